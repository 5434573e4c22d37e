/*
 * Shows a prompt dialog with a title, content text, an optional hint, two buttons and a tickable
 * TextView that acts as a checkbox. findView binds the views from hint_layout and sets the
 * unticked icon. setListener makes each button report LEFT_VIEW or RIGHT_VIEW to the listener and
 * then close the dialog. dismiss stores the current time under "cloudupload" when the box is
 * ticked. The setters use views assigned in findView, so they work only after it has run.
 */
package com.gf.p.view;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gf.p.utils.SPUtil;
import com.ixnovan.R;

import java.util.Date;

/**
 * 权限提示弹框
 */
public class PermissionDialog extends BaseDialog {

    /**
     * Index passed to the listener when btnCancel is tapped; RIGHT_VIEW (2) is passed for
     * btnToBind.
     */
    public static final int LEFT_VIEW     = 1;
    public static final int RIGHT_VIEW    = 2;

    OnDialogClickListener   listener;

    /**
     * Tick state of cb; it starts false to match the unticked icon set in findView.
     */
    private boolean         isChecked     = false;
    private LinearLayout plDialogLlt;
    private TextView tvContent,btnToBind,btnCancel,tv_hint_text,cb,pl_dialog_pay_confirm_title;

    public PermissionDialog(Context context, OnDialogClickListener listener) {
        super(context);
        setContentView(R.layout.hint_layout);
        this.listener = listener;
    }

    public TextView getCb() {
        return cb;
    }

    public TextView getBtnCancel() { return btnCancel; }

    @Override
    protected void initData() {

    }

    public void setTitle(String title){
        pl_dialog_pay_confirm_title.setText(title);
    }

    @Override
    protected void setListener() {
        // The listener runs before dismiss, so the tick timestamp is written after the callback
        // returns.
        btnCancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.OnViewClick(PermissionDialog.this, LEFT_VIEW);
            }
            dismiss();
        });

        btnToBind.setOnClickListener(v -> {
            if (listener != null) {
                listener.OnViewClick(PermissionDialog.this, RIGHT_VIEW);
            }
            dismiss();
        });

        cb.setOnClickListener(v -> {
            // Each tap flips the flag and swaps the left drawable: false to true shows
            // bm_cloud_yes_checkbox, and true to false shows bm_cloud_no_checkbox.
            isChecked = !isChecked;
            if (isChecked) {
                cb.setCompoundDrawablesWithIntrinsicBounds(
                        mContext.getResources().getDrawable(R.drawable.bm_cloud_yes_checkbox), null, null, null);
            } else {
                cb.setCompoundDrawablesWithIntrinsicBounds(
                        mContext.getResources().getDrawable(R.drawable.bm_cloud_no_checkbox), null, null, null);
            }
        });

    }

    public interface OnDialogClickListener {
        void OnViewClick(PermissionDialog v, int index);

    }

    @Override
    public void dismiss() {
        // Both button handlers close through here, so a ticked box saves Date().getTime() in epoch
        // millis under "cloudupload"; an unticked close writes nothing.
        if (isChecked) {
            SPUtil.setLongSharePreference(getContext(), "cloudupload", new Date().getTime());
        }
        super.dismiss();
    }

    @Override
    protected void findView() {
        cb = findViewById(R.id.pl_dialog_pay_cb);
        pl_dialog_pay_confirm_title= findViewById(R.id.pl_dialog_pay_confirm_title);
        cb.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.bm_cloud_no_checkbox),
                null, null, null);
         plDialogLlt= findViewById(R.id.pl_dialog_llt);
        plDialogLlt.setBackgroundResource(R.drawable.bm_cashflow_bg);
        tvContent= findViewById(R.id.pl_check_bin_tel_tv);
        btnToBind= findViewById(R.id.pl_check_bind_tel_bt);
        btnCancel= findViewById(R.id.pl_check_bind_tel_cancel_bt);
        tv_hint_text = findViewById(R.id.tv_hint_text);


    }

    /**
     * 设置文本内容
     */
    public void setContent(String content){

        tvContent.setText(content);
    }
    /**
     * 设置文本内容
     */
    public void setContent(SpannableString content){

        tvContent.setText(content);
    }

    public void setHintText(String hintText) {
        tv_hint_text.setText(hintText);
        // The hint view is made visible only when hint text is set.
        tv_hint_text.setVisibility(View.VISIBLE);
    }

    public void setCancel(String cancel){
        btnCancel.setText(cancel);
    }
    public void setConfire(String confire){
        btnToBind.setText(confire);
    }

}
