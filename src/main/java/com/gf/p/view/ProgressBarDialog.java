/*
 * Dialog built on BaseDialogFrameLayout from the dialog_progress layout. Its only changeable part
 * is a tip line set through setTip, and initData does nothing.
 */
package com.gf.p.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnovan.R;

public class ProgressBarDialog extends BaseDialogFrameLayout {
    private TextView tvContent;

    public ProgressBarDialog(Context context) {
        super(context);
        init(R.layout.dialog_progress);
    }

    @Override
    protected void initData() {}

    @Override
    protected void findView(View view) {
        tvContent = view.findViewById(R.id.id_tv_dialog_progress_tips);
    }

    public void setTip(String tip) {
        tvContent.setText(tip);
    }
}
