/*
 * Loading progress dialog, constructible only from subclasses or this package.
 */
package xiao.framework.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 加载进度框
 */
public class LoadingDialog extends Dialog{

	protected LoadingDialog(Context context) {
		super(context);
	}

}
