/*
 * Shows one picture from a list full-screen, with the left and right keys stepping through the
 * list. The caller fills the public fields items, position and sourceType before the view is
 * created, because onCreateView calls showCurrentImage, which reads them. showCurrentImage decodes
 * a downscaled bitmap, shows the file's modification time as the title and updates the arrow
 * visibility. The host background turns black in onCreateView and is put back in onDestroy.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tvmanager.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PicShowFragment extends BaseFragment {
    private String tag = "PicShowFragment";
    /**
     * Holds ImageRecord entries when sourceType is 0 and path Strings otherwise.
     */
    public ArrayList<Object> items;
    /**
     * Index into items; onKey keeps it between 0 and items.size() - 1.
     */
    public int position = 0;
    /**
     * 0 selects ImageRecord entries, and any other value selects plain String paths.
     */
    public int sourceType = 0;
    private View rootView = null;
    /**
     * Looked up again on every showCurrentImage call.
     */
    public ImageView imageView = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fm_picshowfragment, container, false);
        try{
            // If the host has no such view or no activity is attached, the exception is ignored
            // and the background stays as it was.
            getActivity().findViewById(R.id.fm_background).setBackgroundColor(Color.BLACK);
        }catch (Exception e){

        }

        // If items has not been set yet, the resulting error is logged and the view stays blank.
        showCurrentImage();

        return rootView;
    }


    /**
     * Reads the bounds first, then decodes with a sample size taken from the longer side. For
     * example, 4000x3000 gives 4000/1080 = 3.7, truncated to 3, which BitmapFactory rounds down to
     * 2. If the longer side is under 1080, the image decodes at full size, e.g. 1000x800.
     */
    static Bitmap decodeBitmap(String path){
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile returns null and only fills in outWidth and
        // outHeight.
        Bitmap bmp = BitmapFactory.decodeFile(path, op);
        int sampleSize = 0;
        float w = op.outWidth;
        float h = op.outHeight;
        float max = h>w?h:w;
        int newSAmple = (int)(max/100f);
        // If the bounds cannot be read, BitmapFactory reports -1 sizes, which also take this
        // branch and decode at full size.
        if(max < 1080 ){
            sampleSize = 1;
        }else{
            // Any side from 1080 up to 2159 truncates to 1; for example, 2000/1080 = 1.85 gives 1,
            // so the image decodes at full size.
            float newFactor = (max / 1080);
            sampleSize = (int)newFactor;
        }

        op.inSampleSize = sampleSize;
        op.inJustDecodeBounds = false;
        // The second decode returns the actual bitmap, or null if the file cannot be decoded.
        bmp = BitmapFactory.decodeFile(path, op);
        return bmp;
    }

    /**
     * Hides the left arrow at the first picture and the right arrow at the last, and hides both
     * when there is only one picture. Nothing changes when items is null.
     */
    private void updateArrows(){
        if(items != null){
            if(items.size() == 1){
                rootView.findViewById(R.id.left).setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.right).setVisibility(View.INVISIBLE);
            }else if(position == 0){
                rootView.findViewById(R.id.left).setVisibility(View.INVISIBLE);
                rootView.findViewById(R.id.right).setVisibility(View.VISIBLE);
            }else if(position >= items.size() - 1){
                rootView.findViewById(R.id.left).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.right).setVisibility(View.INVISIBLE);
            }else{
                rootView.findViewById(R.id.left).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.right).setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Shows the picture at position, decoded through decodeBitmap, along with its modification
     * time.
     */
    public void showCurrentImage(){
        try{
            String path;
            imageView = (ImageView) rootView.findViewById(R.id.image);

            // sourceType decides which cast applies; a mismatched item type throws, and the
            // failure is logged below.
            if(sourceType == 0){
                path = ((DiskSpaceInfo.ImageRecord)items.get(position)).path;
            }else{
                path = (String)items.get(position);
            }
            File file = new File(path);
            Bitmap picture = decodeBitmap(path);
            imageView.setImageBitmap(picture);

            // File.lastModified() returns 0 for a missing file, so the title then shows the epoch
            // in the default time zone.
            long mTime = file.lastModified();

            Date date = new Date(mTime);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String str = sdf.format(date);
            ((TextView)rootView.findViewById(R.id.title)).setText(str);
            updateArrows();
        }catch(OutOfMemoryError oom){
            TvLogger.log(tag, "loadImageFile:OutOfMemoryError:" + oom.toString());
        }catch(Error e){
            TvLogger.log(tag, "loadImageFile:Error:" + e.toString());
        }catch(Exception e){
            TvLogger.log(tag, "loadImageFile:error:" + e.toString());
        }
    }

    @Override
    public boolean onKey(int keyCode, KeyEvent event) {
        TvLogger.log(tag, "onKey:" + keyCode );
        switch (keyCode){
            case KeyEvent.KEYCODE_MENU:
                TvLogger.log(tag, "onKey:KEYCODE_MENU");
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Left stops at index 0.
                if(position != 0){
                    position -=1;
                    showCurrentImage();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Right stops at the last index; this reads items.size(), so items must be set.
                if(position < items.size() - 1){
                    position += 1;
                    showCurrentImage();
                }
                break;
            default:
                break;
        }
        // Returns false even when the picture changed, so the key is never reported as consumed.
        return false;

    }

    @Override
    public void deleteSelected() {

    }

    @Override
    public void refreshAdapter() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TvLogger.log(tag, "onDestroy");
        try{
            // SDK_INT 16 and above selects the mipmap background, and lower levels select the
            // drawable; either replaces the black set in onCreateView.
            if(android.os.Build.VERSION.SDK_INT >= 16){
                getActivity().findViewById(R.id.fm_background).setBackgroundResource(R.mipmap.bg);
            }else{
                getActivity().findViewById(R.id.fm_background).setBackgroundResource(R.drawable.dialog_shadow);
            }


        }catch (Exception e){}
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TvLogger.log(tag, "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        TvLogger.log(tag, "onDetach");


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TvLogger.log(tag, "onActivityCreated");
    }
}
