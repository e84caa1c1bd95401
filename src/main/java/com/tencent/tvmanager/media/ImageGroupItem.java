/*
 * Shows one pager page. It reads its URL and position from the arguments, then downloads the bytes
 * on a new thread. The bytes are written to a file under the download directory, read for EXIF
 * rotation, decoded and rotated, and the file is then deleted. It posts a type-1 DownloadEvent
 * when the download starts and a type-2 event with a success flag when it ends, which
 * ImageGroupFragment uses for auto-paging. View changes are handed to RxHelper.execute, showing
 * either the bitmap or an error image.
 */
package com.tencent.tvmanager.media;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.HexagonLoadingView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

import unnamed.BaseBindingFragment;
import unnamed.DownloadEvent;
import unnamed.ImageUtils;
import unnamed.ResultProvider;
import unnamed.RxHelper;
import unnamed.StoragePaths;

public class ImageGroupItem extends BaseBindingFragment {

    @BindView(R.id.img_screen_pic)
    ImageView mScreenPicImg;
    @BindView(R.id.media_loading)
    HexagonLoadingView mMediaLoading;

    /**
     * Written by the worker thread, shown by updateViews and recycled in onDestroy.
     */
    private Bitmap bitmap;
    private String url;
    private int position;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mMediaLoading.setStrokeWidth(5);
        url = getArguments().getString("url");
        position = getArguments().getInt("postion");
        loadImage();
    }

    public void loadImage() {
        if (!TextUtils.isEmpty(url)) {
            mMediaLoading.startLoading();
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Posted before any network access, so the fragment hears of the start even
                    // when the download then fails.
                    EventBus.getDefault().post(new DownloadEvent(1, position, url));
                    byte[] data = null;
                    try {
                        data = downloadImage(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Null means downloadImage caught an exception and returned nothing.
                    if (data == null) {
                        EventBus.getDefault().post(new DownloadEvent(2, position, url, false));
                        RxHelper.execute(new ResultProvider<Void>() {
                            @Override
                            public Void get() {
                                return updateViews();
                            }

                            public Void updateViews() {
                                // The view fields are checked because the binding's unbind sets
                                // them to null if the views are gone before the download ends.
                                if (mMediaLoading != null) {
                                    mMediaLoading.stopLoading();
                                    mScreenPicImg.setImageResource(R.mipmap.ic_default_error_image);
                                }
                                return null;
                            }
                        });
                    } else {
                        bitmap = decodeImage(data);
                        // Success is reported only when decoding produced a bitmap, so undecodable
                        // bytes also count toward the fragment's failure limit.
                        EventBus.getDefault().post(new DownloadEvent(2, position, url, bitmap != null));
                        RxHelper.execute(new ResultProvider<Void>() {
                            @Override
                            public Void get() {
                                return updateViews();
                            }

                            public Void updateViews() {
                                if (mScreenPicImg != null) {
                                    mMediaLoading.stopLoading();
                                    if (bitmap != null) {
                                        mScreenPicImg.setImageBitmap(bitmap);
                                    } else {
                                        mScreenPicImg.setImageResource(R.mipmap.ic_default_error_image);
                                    }
                                }
                                return null;
                            }
                        });
                    }
                }
            });
            thread.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_group_image_item;
    }

    /**
     * Returns null on any exception. This includes HTTP error responses, where getInputStream
     * throws.
     */
    private byte[] downloadImage(String data) {
        byte[] imageBytes = null;
        HttpURLConnection con = null;
        InputStream is = null;
        try {
            con = (HttpURLConnection) new URL(data).openConnection();
            // The connect and read timeouts are both set, at 6 s.
            con.setConnectTimeout(6 * 1000);
            con.setReadTimeout(6 * 1000);
            con.setDoInput(true);
            con.setUseCaches(false);
            con.connect();
            is = con.getInputStream();
            imageBytes = readStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }
        return imageBytes;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1 and closes it. The whole image
     * is held in memory.
     */
    public byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = inStream.read(buffer)) != -1) {
            outSteam.write(buffer, 0, len);
        }
        inStream.close();
        return outSteam.toByteArray();
    }


    /**
     * The bytes go to a file so ExifInterface can read the orientation from a path and ImageUtils
     * can decode a sampled bitmap. The file is named after the loading thread id, the last url
     * segment and ".jpg", so "/a/pic.png" becomes "<thread id>_pic.png.jpg".
     */
    private Bitmap decodeImage(byte[] data) {
        int rotation = 0;
        String filePath = "";
        String[] strings = url.split("/");
        if (strings.length > 0) {
            String path = StoragePaths.getDownloadDir() + "/imagegroup/";
            String name = strings[strings.length - 1];
            // The thread id keeps two pages with the same URL apart. Example: with one URL in the
            // list, positions 0 and 1 load it at the same time, and each writes its own file.
            name = Thread.currentThread().getId() + "_" + name + ".jpg";
            saveFile(path, name, data);
            filePath = path + name;
            rotation = readExifRotation(filePath);
        }
        Bitmap bitmap = ImageUtils.decodeSampled(filePath, 1024, 1920);
        //删除文件
        new File(filePath).delete();
        if (rotation > 0 && bitmap != null) {
            Bitmap rotationBitmap = rotateBitmap(bitmap, rotation);
            if (rotationBitmap != null) {
                // The unrotated original is recycled only when rotation gave a new bitmap.
                bitmap.recycle();
                return rotationBitmap;
            } else {
                return bitmap;
            }
        } else {
            return bitmap;
        }
    }


    /**
     * Creates the directories and replaces any existing file. I/O errors are printed and ignored,
     * so the later decode just finds no usable file.
     */
    public void saveFile(String storePath, String fileName, byte[] bitmap) {
        File file;
        FileOutputStream fos = null;
        try {
            file = new File(storePath);
            if (!file.exists())
                file.mkdirs();
            if (new File(storePath + fileName).exists()) {
                new File(storePath + fileName).delete();
            }
            fos = new FileOutputStream(storePath + fileName);
            fos.write(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private int readExifRotation(String filePath) {
        int rotation = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif != null) {
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            // Only the 90, 180 and 270 orientations map to a rotation. Mirrored, undefined or
            // unreadable EXIF gives 0.
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        }
        return rotation;
    }

    private Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (degrees != 0) {
            // clockwise
            final Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // The filtered copy fits the rotated bounds, so for 90 or 270 the width and height
            // swap.
            Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            return result;
        }
        return bitmap;
    }
}
