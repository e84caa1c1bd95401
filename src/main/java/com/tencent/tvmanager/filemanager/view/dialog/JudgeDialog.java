package com.tencent.tvmanager.filemanager.view.dialog;

import android.content.Context;

import unnamed.ItemClickListener;

/**
 * Delete confirmation of the file manager's menu. OK reports position 1 to the listener, cancel
 * position 0.
 */
public class JudgeDialog extends InstallConfirmDialog {

    public JudgeDialog(Context context, final ItemClickListener listener) {
        super(context, "确定删除吗？", new ConfirmListener() {
            @Override
            public void onCancel() {
                listener.onItemClick(0, null);
            }

            @Override
            public void onConfirm() {
                listener.onItemClick(1, null);
            }
        });
    }
}
