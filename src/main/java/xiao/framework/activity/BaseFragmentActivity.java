/*
 * Builds the screen through a delegate from createDelegate: the subclass layout is inflated into
 * the delegate, whose view becomes the content view and is bound by ButterKnife. initData then
 * initViews run after that, and the status bar is styled last when useStatusBar is set.
 */
package xiao.framework.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import unnamed.ContentView;
import unnamed.StatusBarUtil;
import unnamed.ViewInflater;

public abstract class BaseFragmentActivity extends RxAppCompatActivity{

	/** Activity引用 */
	protected Activity activity;

	/** 界面ID */
	protected abstract int getLayoutId();
	/** 初始化视图 */
	protected abstract void initViews(Bundle savedInstanceState);

	/** 外部类处理Activity扩展功能 */
	protected ContentView delegate;
	/** Activity内容视图 */
	protected View contentView;
	/** 使用沉浸式状态栏 */
	protected boolean useStatusBar = false;
	/** 沉浸式状态栏颜色 */
	protected int statusBarColor = 17170443;
	protected boolean statusBarDark = false;

	/** 视图used by ButterKnife */
	private Unbinder unbinder;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, as window features cannot be requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 注意：初始化委托与内容视图
		activity = this;
		delegate = createDelegate();
		// 用外部委托实现Activity
		if(delegate != null) {
			// A layout ID of 0 skips inflation; the delegate view is still shown.
			if(getLayoutId() != 0) {
				// 通过Activity代理类实现用户布局整合
				contentView = ViewInflater.inflate(activity, getLayoutId(), null, false);
				delegate.addView(contentView);
			}
			// 视图注入view
			setContentView(delegate.getView());
			// 视图注册used by ButterKnife
			unbinder = ButterKnife.bind(this);
		}

		// 初始化数据视图
		initData(savedInstanceState);
		initViews(savedInstanceState);

		// 沉浸式状态栏
		if(useStatusBar) {
			StatusBarUtil.setStatusBar(this, statusBarColor, statusBarDark);
		}
	}

	/** 初始化数据 */
	protected void initData(Bundle savedInstanceState) {
	}

	protected abstract ContentView createDelegate();

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onDestroy() {
		// 解除视图 used by ButterKnife
		if(unbinder != null) {
			unbinder.unbind();
		}
		super.onDestroy();
	}
}
