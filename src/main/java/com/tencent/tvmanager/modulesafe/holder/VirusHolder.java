/*
 * Binds one flagged app's record to a card in a RecyclerView and turns the card's two buttons into
 * actions. bindData fills in the icon, name, risk label, description and level image. It also
 * installs a focus handler that resets the neighbouring cards and scrolls the focused card into
 * view. The uninstall button opens the system uninstall prompt and reports to the presenter's
 * listener. The whitelist button calls the presenter's ignore and then opens AppWhiteListDialog,
 * whose choice goes to the same listener along with the card's adapter position.
 */
package com.tencent.tvmanager.modulesafe.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.base.view.VirusCardRelativeLayout;
import com.tencent.tvmanager.modulesafe.dialog.AppWhiteListDialog;

import unnamed.ItemViewHolder;
import unnamed.PackageUtils;
import unnamed.VirusInfo;
import unnamed.VirusListAdapter;
import unnamed.VirusPresenter;

public class VirusHolder extends ItemViewHolder<VirusInfo, VirusListAdapter> {
    @BindView(R.id.layout)
    VirusCardRelativeLayout mLayout;
    @BindView(R.id.img_icon)
    ImageView mIconImg;
    @BindView(R.id.text_app_name)
    TextView mAppName;
    @BindView(R.id.text_virus_type)
    TextView mVirusTypeText;
    @BindView(R.id.img_virus_level)
    ImageView mVirusLevelImg;
    @BindView(R.id.text_desc)
    TextView mDescText;
    @BindView(R.id.btn_uninstall)
    Button mUninstallBtn;
    @BindView(R.id.btn_add_white_list)
    Button mAddWhiteListBtn;
    private VirusInfo data;
    private VirusListAdapter virusAdapter;
    /**
     * This is taken from the adapter once, at construction, and each click action skips its
     * presenter calls when it is null.
     */
    private VirusPresenter callback;

    public VirusHolder(Context context, VirusListAdapter adapter, ViewGroup parent, View itemView, int viewType) {
        super(context, adapter, parent, itemView, viewType);
        virusAdapter = adapter;
        callback = adapter.presenter;
    }

    @Override
    protected void initView() {

    }

    public void bindData(VirusInfo data) {
        this.data = data;
        mLayout.resetStyle();
        // The listener is set again on every bind, so a recycled card drops the handler from its
        // previous item.
        mLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {

                    // The position is read when focus arrives rather than at bind time, and it
                    // decides which neighbours get reset. The first item resets only the next
                    // card, the last item resets only the previous card, and any other item resets
                    // both. In a list of five, focusing position 2 resets cards 1 and 3.
                    int position = getAdapterPosition();
                    if (position == 0) {
                        //第一个，处理下面一个
                        View nextView = virusAdapter.getRecyclerView().getLayoutManager().findViewByPosition(position + 1);
                        if (nextView != null) {
                            VirusCardRelativeLayout nextLayout = (VirusCardRelativeLayout) nextView.findViewById(R.id.layout);
                            if (nextLayout != null) {
                                // Only the adjacent cards are reset; cards further away keep
                                // whatever style they had.
                                nextLayout.setBackgroundResource(R.mipmap.ic_viruc_card_bg);
                                nextLayout.resetStyle();
                            }
                        }
                    } else if (position == virusAdapter.getItemCount() - 1) {
                        //最后一个
                        View preView = virusAdapter.getRecyclerView().getLayoutManager().findViewByPosition(position - 1);
                        if (preView != null) {
                            VirusCardRelativeLayout preLayout = (VirusCardRelativeLayout) preView.findViewById(R.id.layout);
                            if (preLayout != null) {
                                preLayout.setBackgroundResource(R.mipmap.ic_viruc_card_bg);
                                preLayout.resetStyle();
                            }
                        }
                    } else {
                        //处理上下
                        View nextView = virusAdapter.getRecyclerView().getLayoutManager().findViewByPosition(position + 1);
                        if (nextView != null) {
                            VirusCardRelativeLayout nextLayout = (VirusCardRelativeLayout) nextView.findViewById(R.id.layout);
                            if (nextLayout != null) {
                                nextLayout.setBackgroundResource(R.mipmap.ic_viruc_card_bg);
                                nextLayout.resetStyle();
                            }
                        }
                        View preView = virusAdapter.getRecyclerView().getChildAt(position - 1);
                        preView = virusAdapter.getRecyclerView().getLayoutManager().findViewByPosition(position - 1);
                        if (preView != null) {
                            VirusCardRelativeLayout preLayout = (VirusCardRelativeLayout) preView.findViewById(R.id.layout);
                            if (preLayout != null) {
                                preLayout.setBackgroundResource(R.mipmap.ic_viruc_card_bg);
                                preLayout.resetStyle();
                            }
                        }
                    }
                    // Scrolls to the focused position so that the focused card stays in view as
                    // focus moves through the list.
                    virusAdapter.getRecyclerView().smoothScrollToPosition(position);
                }
            }
        });
        Drawable drawable = PackageUtils.getAppIcon(context, data.packageName);
        if (drawable != null)
            mIconImg.setImageDrawable(drawable);
        mAppName.setText(data.appName);
        // Each state from 1 to 6 sets the type label and a default description. Any other state
        // leaves the label untouched and the default text empty.
        String text = "";
        switch (data.state) {
            case 1:
                mVirusTypeText.setText("恶意软件");
                text = "恶意软件，可能导致系统崩溃";
                break;
            case 2:
                mVirusTypeText.setText("支付风险");
                text = "存在盗取支付信息风险";
                break;
            case 3:
                mVirusTypeText.setText("帐号风险");
                text = "存在泄露账号信息风险";
                break;
            case 4:
                mVirusTypeText.setText("其它隐患");
                text = "存在安全隐患，造成系统不稳定";
                break;
            case 5:
                mVirusTypeText.setText("非官方");
                text = "非正版软件，有泄露信息风险";
                break;
            case 6:
                mVirusTypeText.setText("广告");
                text = "存在广告插件";
                break;
        }
        // A non-empty virusName takes priority over the default text. For example, state 2 with no
        // virusName shows the payment-risk sentence.
        if (TextUtils.isEmpty(data.virusName)) {
            mDescText.setText(text);
        } else {
            mDescText.setText(data.virusName);
        }
        // riskLevel 1, 2 and 3 pick the low, middle and high icons; any other value leaves the
        // current image.
        switch (data.riskLevel) {
            case 1:
                mVirusLevelImg.setImageResource(R.mipmap.ic_virus_low);
                break;
            case 2:
                mVirusLevelImg.setImageResource(R.mipmap.ic_virus_middle);
                break;
            case 3:
                mVirusLevelImg.setImageResource(R.mipmap.ic_virus_high);
                break;
        }
    }

	/**
	 * ACTION_DELETE with a package: URI opens the system uninstall prompt. The listener is told as
	 * soon as the prompt starts, without waiting for the user's answer.
	 */
	@OnClick(R.id.btn_uninstall)
    public void onUninstall() {
        if (callback != null) {
            //应用卸载
            Uri uri = Uri.parse("package:" + data.packageName);
            Intent intent = new Intent(Intent.ACTION_DELETE, uri);
            context.startActivity(intent);
            callback.listener.onUninstall(data.packageName, getAdapterPosition());
        }
    }


    /**
     * ignore runs as soon as the button is pressed, before the dialog shows and whatever the user
     * picks. The dialog still shows when the presenter is absent, and then its buttons only close
     * it.
     */
    @OnClick(R.id.btn_add_white_list)
    public void onAddWhiteList() {
        if (callback != null) {
            callback.ignore(data.packageName);
        }
        AppWhiteListDialog dialog = new AppWhiteListDialog(context);
        dialog.setListener(new AppWhiteListDialog.OnActionListener() {
            @Override
            public void onConfirm() {
                //添加白名单
                if (callback != null) {
                    callback.listener.onAddWhiteList(data.packageName, getAdapterPosition());
                }
            }

            @Override
            public void onUninstall() {
                //应用卸载
                if (callback != null) {
                    callback.listener.onDialogUninstall(data.packageName, getAdapterPosition());
                }
            }
        });
        dialog.show();
    }
}
