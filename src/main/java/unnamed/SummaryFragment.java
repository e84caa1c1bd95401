/*
 * Shows a summary screen of video, music, pic, apk and file tiles. onCreateView picks one of two
 * layouts from the app channel and records the choice in isCibnLayout, which later decides whether
 * the apk tile gets listeners and whether focus swaps icons. Each resume rebinds the presenter,
 * reloads data and restores focus; category data arrives through onItemChanged, which formats
 * counts and sizes into each tile's info text. A click opens the matching section in the presenter
 * and pushes the tile's position, the same position restoreFocus later maps back to a tile.
 */
package unnamed;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tvmanager.R;

import java.util.ArrayList;

public class SummaryFragment extends BaseFragment implements View.OnClickListener,
        View.OnFocusChangeListener, FragmentView, ItemClickListener {

    private String tag = "SummaryFragment";
    private DiskSummaryPresenter presenter;
    /**
     * Set in onCreateView, which runs before onActivityCreated and any focus change, so later
     * reads see the chosen layout.
     */
    private boolean isCibnLayout = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new DiskSummaryPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup containd,
                             Bundle savedInstanceState) {
        View rootView;
        // Four channel values, compared ignoring case, select the alternate layout; every other
        // channel gets the standard one.
        if(AppConfig.getInstance().getChannel().equalsIgnoreCase("221129") ||
                AppConfig.getInstance().getChannel().equalsIgnoreCase("221141") ||
                AppConfig.getInstance().getChannel().equalsIgnoreCase("221118") ||
                AppConfig.getInstance().getChannel().equalsIgnoreCase("221139")){
            isCibnLayout = true;
            rootView = inflater.inflate(R.layout.fm_summaryfragment_cibn, containd, false);
        }
        else {
            isCibnLayout = false;
            rootView = inflater.inflate(R.layout.fm_summaryfragment, containd, false);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so category info is reloaded each time the screen returns; setView
        // comes first so results can reach this view.
        presenter.setView(this);
        presenter.loadData();
        restoreFocus();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Values are labelled as MB. At 1024 or more they are divided by 1024 and shown as GB, cut to
     * four characters with no rounding: 2048 gives 2.0GB, and 30000 gives 29.296875, cut to
     * 29.2GB. Below 1024 the raw number is shown as MB. The result is the available part, a slash,
     * then the total part.
     */
    public String formatStorageInfo(int available, int total) {
        String textAvailable;
        if(available/1024>0){
            String availableStr = String.valueOf(((float)available)/1024f);
            TvLogger.log(tag,availableStr);
            textAvailable = "可用" +(availableStr.length() > 4 ? availableStr.substring(0, 4): availableStr) + "GB";
        }
        else {
            String availableStr = String.valueOf(available);
            // For values 0 to 1023 the number has at most four characters, so the three-character
            // cut is not reached.
            textAvailable = "可用" + (availableStr.length() > 4 ? availableStr.substring(0, 3): availableStr) + "MB";
        }
        String textTotal;
        if(total/1024>0){
            String totalStr = String.valueOf(((float) total)/1024f);
            TvLogger.log(tag,totalStr);
            textTotal= "总"+ (totalStr.length() > 4 ? totalStr.substring(0, 4): totalStr) +"GB";
        }
        else {
            String totalStr = String.valueOf(total);
            textTotal = "总"+ (totalStr.length() > 4 ? totalStr.substring(0, 3): totalStr) +"MB";
        }
        StringBuilder builder = new StringBuilder();
        String text = builder.append(textAvailable).append("/").append(textTotal).toString();
        return text;
    }

    /**
     * A size of at least 1024*1024 is divided twice and shown as GB cut to four characters. At
     * least 1024 is divided once and shown as whole MB, and anything smaller is shown unchanged as
     * KB. After the prefix, 3500000 gives 3.33GB, 5000 gives 4MB through integer division, and 500
     * gives 500KB.
     */
    public String formatSize(long size, String format){
        String text;
        if(size/1024/1024>0){
            String fileSize = String.valueOf(((float)size)/1024f/1024f);
            TvLogger.log(tag,fileSize);
            text = format+(fileSize.length() > 4 ? fileSize.substring(0,4) :fileSize)+"GB";
        }
        else if(size/1024 == 0)
            text = format+String.valueOf(size)+"KB";
        else
            text = format+String.valueOf(size/1024)+"MB";
        return text;
    }

    /**
     * Category 0 is the storage tile: fileNum and fileSize are read as available and total, with
     * fileSize cast to int. Categories 1 to 4 show the count followed by formatSize with that
     * tile's prefix, so 12 items of size 5000 give 12, the prefix, then 4MB. Other categories
     * change nothing.
     */
    public void updateCategoryInfo(final int category, final int fileNum, final long fileSize) {
        switch(category){
            case 0:
                ((TextView) getActivity().findViewById(R.id.file_info)).setText(
                        formatStorageInfo(fileNum, (int) fileSize));
                break;
            case 1:
                ((TextView) getActivity().findViewById(R.id.video_info)).setText(fileNum+
                        formatSize(fileSize,"个/"));
                break;
            case 2:
                ((TextView) getActivity().findViewById(R.id.music_info)).setText(fileNum+
                        formatSize(fileSize,"首/"));
                break;
            case 3:
                ((TextView) getActivity().findViewById(R.id.pic_info)).setText(fileNum+
                        formatSize(fileSize,"张/"));
                break;
            case 4:
                ((TextView) getActivity().findViewById(R.id.apk_info)).setText(fileNum+
                        formatSize(fileSize,"个/"));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released here, not in onDestroyView, so it survives view rebuilds.
        presenter.release();
        TvLogger.log(tag, "onDestroy");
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
        setTopRightVisible(false);
        getActivity().findViewById(R.id.video_layout).setOnClickListener(this);
        getActivity().findViewById(R.id.music_layout).setOnClickListener(this);
        getActivity().findViewById(R.id.pic_layout).setOnClickListener(this);
        getActivity().findViewById(R.id.file_layout).setOnClickListener(this);
        getActivity().findViewById(R.id.video_layout).setOnFocusChangeListener(this);
        getActivity().findViewById(R.id.music_layout).setOnFocusChangeListener(this);
        getActivity().findViewById(R.id.pic_layout).setOnFocusChangeListener(this);
        getActivity().findViewById(R.id.file_layout).setOnFocusChangeListener(this);
        // The apk tile is wired only in the standard layout, following isCibnLayout from
        // onCreateView.
        if(!isCibnLayout) {
            getActivity().findViewById(R.id.apk_layout).setOnClickListener(this);
            getActivity().findViewById(R.id.apk_layout).setOnFocusChangeListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Presenter section numbers and pushed positions differ. The file tile is section 0 but
        // position 4, while video, music, pic and apk are sections 1 to 4 but positions 0 to 3.
        // The positions are the ones restoreFocus maps back to tiles.
        switch (view.getId()) {
            case R.id.video_layout:
                presenter.showDiskSection(1, null);
                pushCategory(0);
                break;
            case R.id.music_layout:
                presenter.showDiskSection(2, null);
                pushCategory(1);
                break;
            case R.id.pic_layout:
                presenter.showDiskSection(3, null);
                pushCategory(2);
                break;
            case R.id.apk_layout:
                presenter.showDiskSection(4, null);
                pushCategory(3);
                break;
            case R.id.file_layout:
                presenter.showDiskSection(0, null);
                pushCategory(4);
                break;
        }
    }

    private void pushCategory(int pos){
        // One position and one offset are pushed per click, keeping positionStack and offsetStack
        // at the same depth.
        positionStack.push(pos);
        savedPosition = 0;
        offsetStack.push(0);
        savedOffset = 0;
    }

    @Override
    public boolean onKey(int keyCode,  KeyEvent e) {
        TvLogger.log(tag, "onKey:" + keyCode);
        // Only logging happens; every key, menu included, returns true.
        switch(keyCode){
            case KeyEvent.KEYCODE_MENU:
                TvLogger.log(tag, "onKey:KEYCODE_MENU");
                break;
        }
        return true;
    }

    /**
     * This screen has no list, so deleteSelected, refreshAdapter, showFiles, notifyItemChanged,
     * removeItem and onItemClick do nothing.
     */
    @Override
    public void deleteSelected(){

    }

    @Override
    public void refreshAdapter(){

    }

    /**
     * Focus on swaps the tile's icon to its focused drawable and sets the title to 0xFFFFFFFF and
     * the info to 0xFFF5F5F5. Focus off restores the default drawable and sets 0xFF918AB4 on all
     * texts. The icon swap is skipped when imageId is -1 or in the alternate layout, and every
     * call from onFocusChange passes -1 as specialTextId.
     */
    private void updateItemFocus(int imageId, int focusImgId, int defaultImgId, int titleId, int infoId, int specialTextId, boolean hasFocus){
        if(hasFocus) {
            if (imageId != -1 && !isCibnLayout) {
                Drawable cur = getActivity().getResources().getDrawable(focusImgId);
                ((ImageView) getActivity().findViewById(imageId)).setImageDrawable(cur);
            }
            ((TextView) getActivity().findViewById(titleId)).setTextColor(0xFFFFFFFF);
            ((TextView) getActivity().findViewById(infoId)).setTextColor(0xFFF5F5F5);
            if(specialTextId!=-1)
                ((TextView) getActivity().findViewById(specialTextId)).setTextColor(0xFFFFFFFF);
        }
        else {
            if (imageId != -1 && !isCibnLayout) {
                Drawable cur = getActivity().getResources().getDrawable(defaultImgId);
                ((ImageView) getActivity().findViewById(imageId)).setImageDrawable(cur);
            }
            ((TextView) getActivity().findViewById(titleId)).setTextColor(0xFF918AB4);
            ((TextView) getActivity().findViewById(infoId)).setTextColor(0xFF918AB4);
            if(specialTextId!=-1)
                ((TextView) getActivity().findViewById(specialTextId)).setTextColor(0xFF918AB4);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
            case R.id.video_layout:
                updateItemFocus(R.id.video_icon, R.mipmap.fm_summary_videoicon_cur,
                        R.mipmap.fm_summary_videoicon_default, R.id.video_title, R.id.video_info, -1, hasFocus);
                break;
            case R.id.music_layout:
                updateItemFocus(R.id.music_icon, R.mipmap.fm_summary_musicicon_cur,
                        R.mipmap.fm_summary_musicicon_default, R.id.music_title, R.id.music_info, -1, hasFocus);
                break;
            case R.id.pic_layout:
                updateItemFocus(R.id.pic_icon, R.mipmap.fm_summary_picicon_cur,
                        R.mipmap.fm_summary_picicon_default,R.id.pic_title, R.id.pic_info, -1, hasFocus);
                break;
            case R.id.apk_layout:
                updateItemFocus(R.id.apk_icon, R.mipmap.fm_summary_apkicon_cur,
                        R.mipmap.fm_summary_apkicon_default,R.id.apk_title, R.id.apk_info, -1, hasFocus);
                break;
            case R.id.file_layout:
                // Passes -1 for the icon, so only this tile's texts change and its two drawable
                // ids go unused.
                updateItemFocus(-1, R.mipmap.fm_summary_file_bg_cur,
                        R.mipmap.fm_summary_file_bg_default,R.id.file_title, R.id.file_info, -1, hasFocus);
                break;
        }
    }

    /**
     * savedPosition is read as a tile position, 0 for video up to 4 for file, as pushed in
     * onClick; any other value focuses video. Both saved values are then zeroed, so a later
     * restore without a new value focuses video.
     */
    public void restoreFocus(){
        switch(savedPosition){
            case 0:
                getActivity().findViewById(R.id.video_layout).requestFocus();
                break;
            case 1:
                getActivity().findViewById(R.id.music_layout).requestFocus();
                break;
            case 2:
                getActivity().findViewById(R.id.pic_layout).requestFocus();
                break;
            case 3:
                getActivity().findViewById(R.id.apk_layout).requestFocus();
                break;
            case 4:
                getActivity().findViewById(R.id.file_layout).requestFocus();
                break;
            default:
                getActivity().findViewById(R.id.video_layout).requestFocus();
                break;
        }
        savedPosition = 0;
        savedOffset = 0;
    }

    @Override
    public void onItemClick(int position, Object item) {
    }

    @Override
    public Context getHostContext(){
        return getActivity();
    }

    @Override
    public FragmentManager getHostFragmentManager(){
        return getFragmentManager();
    }

    @Override
    public void showFiles(ArrayList<Object> fileList){

    }

    @Override
    public void notifyItemChanged(int position){

    }

    @Override
    public void onItemChanged(final int category, int fileNum, long fileSize){
        // Category updates are written straight into the tile texts by updateCategoryInfo.
        updateCategoryInfo(category, fileNum, fileSize);
    }

    @Override
    public void updateTitle(String backTitle, String title){
        setTitle(backTitle,title);
        // A different statistic is reported depending on whether backTitle contains the given
        // label.
        if(backTitle.contains("本地磁盘"))
            StatReporter.report(810024);
        else
            StatReporter.report(810025);
    }

    @Override
    public void removeItem(int position){

    }
}
