/*
 * Single-picture screen. onError, called on each loading event, clears the image and starts a
 * hexagon loading animation. onBitmap stops the animation and shows the received bitmap, scaled
 * down when it is large. The fragment keeps the bitmap it shows and recycles it when a new one
 * arrives, when the fragment is hidden and when it is destroyed.
 */
package com.tencent.tvmanager.media;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.HexagonLoadingView;

import unnamed.AbstractCallback;
import unnamed.TvLogger;

public class ImageFragment extends AbstractCallback {

    @BindView(R.id.img_screen_pic)
    ImageView mScreenPicImg;
    @BindView(R.id.media_loading)
    HexagonLoadingView mMediaLoading;

    private Bitmap bitmap;

    @Override
    public void onError(String title, String json, String description) {
        TvLogger.printConsole("ImageFragment_mediaLoading");
        mScreenPicImg.setImageBitmap(null);
        mMediaLoading.startLoading();

    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        TvLogger.printConsole("mediaShowPicture");
        mMediaLoading.stopLoading();

        // The previous bitmap is recycled before the new one is shown; it was either an earlier
        // received bitmap itself or a scaled copy made from one.
        if (this.bitmap != null) {
            this.bitmap.recycle();
            this.bitmap = null;
        }

        showBitmap(bitmap);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TvLogger.printConsole("doOnCreateView");
        mMediaLoading.setStrokeWidth(5);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vote_screen_image;
    }

    // Scales the bitmap down so that no side exceeds 2048 pixels
    private void  showBitmap(Bitmap b) {
        int[] max = new int[1];
        if (max[0] <= 0) {
            max[0] = 2048;
        }
        // When both sides exceed the limit, the larger ratio wins: 4096x3072 gives ratios 2.0 and
        // 1.5, so both sides are divided by 2.0, giving 2048x1536.
        if (b.getWidth() > max[0] && b.getHeight() > max[0]) {
            float width = 1.0f * b.getWidth() / max[0];
            float height = 1.0f * b.getHeight() / max[0];
            float scale = 1;
            if (width > height) {
                scale = width;
            } else {
                scale = height;
            }
            bitmap = Bitmap.createScaledBitmap(b, (int) (b.getWidth() / scale), (int) (b.getHeight() / scale), true);
        } else if (b.getWidth() > max[0]) {
            float scale = 1.0f * b.getWidth() / max[0];
            bitmap = Bitmap.createScaledBitmap(b, (int) (b.getWidth() / scale), (int) (b.getHeight() / scale), true);
        } else if (b.getHeight() > max[0]) {
            float scale = 1.0f * b.getHeight() / max[0];
            TvLogger.printConsole("height = " + (int) (b.getHeight() / scale));
            bitmap = Bitmap.createScaledBitmap(b, (int) (b.getWidth() / scale), (int) (b.getHeight() / scale), true);
        } else {
            // Small enough, so the received bitmap itself is kept, and it is the one recycled
            // later.
            bitmap = b;
        }

        if (mScreenPicImg != null) {
            mScreenPicImg.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        TvLogger.logMessage("ImageFragment onHiddenChanged = " + hidden);

        if (hidden) {
            releaseBitmap();
        } else {
            // Showing the fragment starts the loading animation, which runs until the next bitmap
            // arrives.
            mMediaLoading.startLoading();
        }
    }

    /**
     * Detaches the bitmap from the view before recycling it, so the view never draws a recycled
     * bitmap, then stops the animation if it is running.
     */
    private void releaseBitmap() {

        if (bitmap != null) {
            if (mScreenPicImg != null) {
                mScreenPicImg.setImageBitmap(null);
            }
            bitmap.recycle();
            bitmap = null;
        }

        if (mMediaLoading != null && mMediaLoading.isLoading()) {
            mMediaLoading.stopLoading();
        }
    }

    @Override
    public void onDestroy() {
        TvLogger.printConsole("ImageFragment onDestroy");
        super.onDestroy();

        releaseBitmap();
    }

}
