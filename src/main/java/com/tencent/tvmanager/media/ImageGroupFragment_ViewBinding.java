/*
 * Binds the fragment's pager field to the view with id viewpager and clears it on unbind.
 * findRequiredViewAsType fails when that view is missing or has another type.
 */
package com.tencent.tvmanager.media;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.media.viewpager.MyViewPager;

public class ImageGroupFragment_ViewBinding<T extends ImageGroupFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ImageGroupFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", MyViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mViewPager = null;

        this.target = null;
    }
}
