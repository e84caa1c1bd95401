/*
 * ContentView backed by a LinearLayout made from the given context; getView returns that layout
 * and addView appends children to it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class LinearContentView extends ContentView {
    protected LinearLayout container;

    public LinearContentView(Context context) {
        super(context);
        this.context = context;
        container = new LinearLayout(this.context);
    }

    @Override
    public void addView(View view) {
        // Each child is added with MATCH_PARENT width and height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        container.addView(view, params);
    }

    @Override
    public View getView() {
        return container;
    }
}
