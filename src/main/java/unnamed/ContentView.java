/*
 * Abstract holder for a context-bound view: getView returns the held view and addView places a
 * child into it.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public abstract class ContentView {

    protected Context context;

    public ContentView(Context context) {
        this.context = context;
    }

    public abstract View getView();  // get the view we hold

    public abstract void addView(View view);

}
