/*
 * Adds spacing between items of a RecyclerView laid out by a LinearLayoutManager, leaving no space
 * on the outer edges of the first and last items along the scroll direction.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    // 横间距
    private int horizontalSpacing;
    // 竖间距
    private int verticalSpacing;

    public SpaceItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast requires a LinearLayoutManager or a subclass of it.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter().getItemCount();
        if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            // Each item gets spacing on both sides, so neighbours end up 2 × verticalSpacing
            // apart. With 10, item 0 has top 0 and bottom 10, and item 1 has top 10, giving 20
            // between them. A single item gets 0 on both sides.
            outRect.top = verticalSpacing;
            outRect.bottom = verticalSpacing;
            if (position == 0) {
                outRect.top = 0;
            }
            if (position == count - 1) {
                outRect.bottom = 0;
            }
        } else {
            // Horizontal layouts give the first item right spacing only, the last item left
            // spacing only, and the others both. With a single item the first branch applies, so
            // its right side still gets horizontalSpacing. Top and bottom stay unset.
            if (position == 0) {
                outRect.left = 0;
                outRect.right = horizontalSpacing;
            } else if (position == count - 1) {
                outRect.left = horizontalSpacing;
                outRect.right = 0;
            } else {
                outRect.left = horizontalSpacing;
                outRect.right = horizontalSpacing;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
