// Stand-in for the TvRecyclerView library (com.owen.tvrecyclerview), which no registry reachable
// here serves: the white-list screens use it as a plain RecyclerView (layout manager, item
// decoration, adapter, focus), so it is one.
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class TvRecyclerView extends RecyclerView {

    public TvRecyclerView(Context context) {
        super(context);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TvRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
