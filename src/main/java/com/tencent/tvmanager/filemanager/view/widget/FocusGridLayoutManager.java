/*
 * Grid layout manager that turns left and right focus moves into jumps of spanCount positions.
 * Moves past either end of the adapter are refused, and targets beyond the last visible item are
 * scrolled into view before the default focus search runs.
 */
package com.tencent.tvmanager.filemanager.view.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

public class FocusGridLayoutManager extends GridLayoutManager {
  private int spanCount = 1;

  public FocusGridLayoutManager(Context context, int spanCount) {
    super(context, spanCount);
    this.spanCount = spanCount;
  }

  @Override public View onInterceptFocusSearch(View focused, int direction) {
    int itemCount = getItemCount();
    int curPos = getPosition(focused);
    int lastItemPos = findLastVisibleItemPosition();
    int targetPos = curPos;
    switch (direction) {
      case View.FOCUS_LEFT:
        targetPos -= spanCount;
        break;
      case View.FOCUS_RIGHT:
        targetPos += spanCount;
        break;
    }

    // Returning the focused view keeps focus in place; with 10 items and span 3, moving right from
    // position 8 targets 11 and stays put.
    if (targetPos < 0 || targetPos >= itemCount) {
      return focused;
    }

    if (targetPos > lastItemPos) {
      scrollToPosition(targetPos);
    }

    return super.onInterceptFocusSearch(focused, direction);
  }
}
