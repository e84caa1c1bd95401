package unnamed;

import android.content.Context;

/**
 * The rubbish scanner of ScanRubbishActivity, which holds it for the screen's context.
 */
public class RubbishScanner {

    private Context context;

    public RubbishScanner(Context context) {
        this.context = context;
    }
}
