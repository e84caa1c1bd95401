/*
 * Base for the file-manager fragments. It draws the activity title, opens the menu activity and
 * routes its result to the subclass's deleteSelected or refreshAdapter. It also reads the focused
 * RecyclerView position and notifies an adapter after a removal. Static stacks shared by every
 * subclass carry a scroll position and offset: saveScrollPosition pushes a pair before leaving,
 * and onDestroy pops a pair into savedPosition and savedOffset.
 */
package unnamed;

import android.app.Fragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.focuslayout.DrawingOrderRecyclerView;
import com.tencent.tvmanager.filemanager.view.activity.MenuActivity;

import java.util.Stack;

public abstract class BaseFragment extends Fragment {
    private String tag = "BaseFragment";

    public static int titleTextSize = 28;
    public static int subTitleTextSize = 14;

    /**
     * Request code that onActivityResult compares against to recognise results from MenuActivity.
     */
    public static int menuRequestCode = 23456;

    /**
     * positionStack and offsetStack are pushed and popped together here, so they stay the same
     * size. Being static, they are shared by all fragment instances.
     */
    public static Stack<Integer> positionStack = new Stack<Integer>();
    public static int savedPosition = 0;

    public static Stack<Integer> offsetStack = new Stack<Integer>();
    public static int savedOffset = 0;

    public void setTitle(String root, String current) {
        TextView _title = (TextView) getActivity().findViewById(R.id.fmactivity_title);
        _title.setVisibility(View.VISIBLE);
        // With no root, only the current segment is shown. Otherwise the root is drawn in a muted
        // colour ahead of it. Two leading spaces separate the segments.
        if (root == null) {
            current = "  " + current;
            _title.setText(Html.fromHtml("</font><font size=\"38px\" color=\"#ffffff\">" + current + "</font>"));
        } else {
            current = "  " + current;
            _title.setText(Html.fromHtml("<font size=\"36px\" color=\"#6e79a3\">" + root + "</font><font size=\"38px\" color=\"#ffffff\">" + current + "</font>"));
        }
    }

    public void setTopRightVisible(boolean visible) {
        TextView topRight = (TextView) getActivity().findViewById(R.id.top_right);
        if (visible) {
            topRight.setVisibility(View.VISIBLE);
        } else {
            topRight.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only label is sent to MenuActivity, as the "path" extra; type and pos appear only in the log
     * line. Errors, including OutOfMemoryError, are logged rather than thrown.
     */
    public void showMenuActivity(int type, int pos, String label, Presenter presenter) {
        try {
            TvLogger.log(tag, "showMenuActivity: type:" + type + " pos:" + pos + " path:" + label);
            Intent intent = new Intent(getActivity(), MenuActivity.class);
            intent.putExtra("path", label);
            startActivityForResult(intent, menuRequestCode);
        } catch (OutOfMemoryError e) {
            TvLogger.log(tag, "showMenuActivity:OutOfMemoryError:" + e.toString());
        } catch (Error e) {
            TvLogger.log(tag, "showMenuActivity:Error:" + e.toString());
        } catch (Exception e) {
            TvLogger.log(tag, "showMenuActivity:error:" + e.toString());
        }
    }

    public abstract void deleteSelected();

    public abstract void refreshAdapter();

    public abstract boolean onKey(int keyCode, KeyEvent event);

    /**
     * Returns the adapter position of the focused item view, or -1 when nothing inside the list
     * has focus or the lookup throws.
     */
    public int getCurrentPosition(DrawingOrderRecyclerView drawingOrderRecyclerView) {
        int currentFocusPos = -1;
        try {
            View focusView = drawingOrderRecyclerView.findFocus();
            if (focusView != null) {
                currentFocusPos = drawingOrderRecyclerView.getChildAdapterPosition(focusView);
            }
        } catch (Exception e) {
            TvLogger.log("BaseFragment", "getDrawingOrderRecyclerViewCurrentPos:error:" + e.toString());
        }
        return currentFocusPos;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The menu reports its choice in the "return" extra. 1 deletes the selected item and 2
        // refreshes the adapter. A missing extra reads as 0, and 0 or any other value does
        // nothing.
        if (requestCode == menuRequestCode && data != null) {
            int ret = data.getIntExtra("return", 0);
            if (ret == 1) {
                deleteSelected();
            } else if (ret == 2) {
                refreshAdapter();
            }
        }
    }


    /**
     * Expects the adapter's data to have already lost the item at pos. The items after pos are
     * rebound so their positions stay correct: with 4 items left after removing index 2, positions
     * 2 to 3 (count 4 - 2 = 2) are rebound. An emptied list gets a full data-set change instead.
     */
    public void removeItemAt(DrawingOrderRecyclerView recyclerView, int pos) {
        try {
            recyclerView.getAdapter().notifyItemRemoved(pos);
            int count = recyclerView.getAdapter().getItemCount();
            if (count == 0) {
                recyclerView.getAdapter().notifyDataSetChanged();
            } else {
                recyclerView.getAdapter().notifyItemRangeChanged(pos, count - pos);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        // Pops the pair pushed by the matching saveScrollPosition into savedPosition and
        // savedOffset; with nothing saved, both reset to 0.
        if (!positionStack.isEmpty()) {
            savedPosition = positionStack.pop();
            savedOffset = offsetStack.pop();
        } else {
            savedPosition = savedOffset = 0;
        }
        super.onDestroy();
    }

    /**
     * Records position and the left edge of the focused child, or 0 when no child has focus, and
     * clears the current saved values. A null RecyclerView records nothing.
     */
    public void saveScrollPosition(RecyclerView recyclerView, int position) {
        if (recyclerView != null) {
            View view = recyclerView.getFocusedChild();
            positionStack.push(position);
            savedPosition = 0;
            offsetStack.push(view != null ? view.getLeft() : 0);
            savedOffset = 0;
        }
    }
}
