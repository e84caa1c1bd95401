/*
 * Shows two names and two logos taken from the fragment arguments "country1", "logo1", "country2"
 * and "logo2". Non-empty names go into the text views. Non-empty logo strings are loaded into the
 * image views through ImageLoader, with one shared placeholder and error image. An empty or
 * missing value clears the matching view instead.
 */
package com.tencent.tvmanager.modulenewmain.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.tencent.tvmanager.R;

import unnamed.BaseBindingFragment;
import unnamed.ImageConfig;
import unnamed.ImageLoader;

public class WorldCupInfoFragment extends BaseBindingFragment {

    @BindView(R.id.name1)
    TextView mName1Text;

    @BindView(R.id.name2)
    TextView mName2Text;

    @BindView(R.id.img1)
    ImageView mImg1;

    @BindView(R.id.img2)
    ImageView mImg2;


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Without arguments nothing is set, and the views keep whatever the layout defines.
        if (getArguments() != null) {
            String country1 = getArguments().getString("country1");
            String logo1 = getArguments().getString("logo1");
            String country2 = getArguments().getString("country2");
            String logo2 = getArguments().getString("logo2");

            ImageConfig options = ImageLoader.defaultOptions()
                    //设置加载过程中显示的图片
                    .setPlaceholderRes(R.mipmap.world_cup_place)
                    //设置加载失败显示的图片
                    .setErrorRes(R.mipmap.world_cup_place)
                    .build();


            // TextUtils.isEmpty treats null and "" alike, so a missing key and an empty string
            // both blank the name.
            if (!TextUtils.isEmpty(country1)) {
                mName1Text.setText(country1);
            } else {
                mName1Text.setText("");
            }

            if (!TextUtils.isEmpty(logo1)) {
                ImageLoader.load(this, logo1, mImg1, options);
            } else {
                // With no logo string the image is left empty rather than showing the placeholder
                // image.
                mImg1.setImageDrawable(null);
            }

            if (!TextUtils.isEmpty(country2)) {
                mName2Text.setText(country2);
            } else {
                mName2Text.setText("");
            }

            if (!TextUtils.isEmpty(logo2)) {
                ImageLoader.load(this, logo2, mImg2, options);
            } else {
                mImg2.setImageDrawable(null);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_world_cup_info;
    }

}
