/*
 * Non-fullscreen confirm dialog built on the hint_layout layout. findView caches its title,
 * content, hint, check and button views, and the setters fill them. setListener makes each of the
 * two buttons report LEFT_VIEW or RIGHT_VIEW and then hide the dialog, while the check view
 * toggles isChecked and swaps its drawable. Hiding while checked stores the current time under the
 * "cloudupload" preference key.
 */
package com.gf.p.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gf.p.utils.SPUtil;
import com.ixnovan.R;

import java.util.Date;

/**
 * 通用非全屏dialog
 */
public class CommonDialogLayout extends BaseDialogFrameLayout {
    /**
     * Type codes handed to OnDialogClickListener: LEFT_VIEW for the cancel button, RIGHT_VIEW for
     * the confirm button btnToBind.
     */
    public static final int LEFT_VIEW = 1;
    public static final int RIGHT_VIEW = 2;

    private TextView tvContent, cb, tv_hint_text;
    private LinearLayout plDialogLlt;
    private TextView btnToBind;
    private TextView btnCancel;
    private TextView pl_dialog_pay_confirm_title;
    /**
     * Starts false and is flipped only by taps on cb; setVisibility reads it to decide whether to
     * record the dismissal time.
     */
    private boolean isChecked = false;

    public boolean isChecked() {
        return isChecked;
    }

    public CommonDialogLayout(Context context) {
        super(context);
        init(R.layout.hint_layout);
    }

    public TextView getCb() {
        return cb;
    }
    public TextView getBtnCancel(){
        return btnCancel;
    }

    @Override
    protected void initData() {

    }

    public void setTitle(String title) {
        pl_dialog_pay_confirm_title.setText(title);
    }
    /**
     * Replaces the click handlers on all three widgets. Each button calls the listener first, when
     * it is not null, and only then hides the dialog through setVisibility, so a checked box gets
     * its time saved on the same tap.
     */
    public void setListener(final OnDialogClickListener listener){
        btnCancel.setOnClickListener(v -> {
            if (listener!=null){
                listener.OnViewClick(this, LEFT_VIEW);
            }
            setVisibility(View.GONE);
        });
        btnToBind.setOnClickListener(v -> {
            if (listener!=null){
                listener.OnViewClick(this, RIGHT_VIEW);
            }
            setVisibility(View.GONE);
        });
        // Example: isChecked starts false, so the first tap makes it true and shows the yes
        // drawable, and a second tap returns it to false with the no drawable.
        cb.setOnClickListener(v -> {
            isChecked = !isChecked;
            if (isChecked) {
                cb.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.bm_cloud_yes_checkbox), null, null, null);
            } else {
                cb.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.bm_cloud_no_checkbox), null, null, null);
            }
        });
    }

    /**
     * Runs for every visibility change, not just the button taps. Only checked plus GONE writes
     * the current epoch milliseconds; INVISIBLE writes nothing.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (isChecked && visibility == GONE) {
            //勾选之后不再弹框，保存取消本次弹框的时间
            SPUtil.setLongSharePreference(getContext(), "cloudupload", new Date().getTime());
        }
    }

    /**
     * Assigns every widget field the setters and setListener use, so those need this to have run
     * first. It also starts cb on the unchecked drawable to match isChecked being false.
     */
    @Override
    protected void findView(View mView) {
        cb = mView.findViewById(R.id.pl_dialog_pay_cb);
        pl_dialog_pay_confirm_title = mView.findViewById(R.id.pl_dialog_pay_confirm_title);
        cb.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.bm_cloud_no_checkbox), null, null, null);
        plDialogLlt = mView.findViewById(R.id.pl_dialog_llt);
        plDialogLlt.setBackgroundResource(R.drawable.bm_cashflow_bg);
        tvContent = mView.findViewById(R.id.pl_check_bin_tel_tv);
        btnToBind = mView.findViewById(R.id.pl_check_bind_tel_bt);
        btnCancel = mView.findViewById(R.id.pl_check_bind_tel_cancel_bt);
        tv_hint_text=mView.findViewById(R.id.tv_hint_text);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }
    public void setContent(SpannableString content){
        tvContent.setText(content);
    }

    public void setHintText(String hint){
        // Null or empty hides the hint line instead of showing blank text.
        if(TextUtils.isEmpty(hint)){
            tv_hint_text.setVisibility(View.GONE);
        }else{
            tv_hint_text.setText(hint);
            tv_hint_text.setVisibility(View.VISIBLE);
        }
    }

    public void setCancel(String cancel) {
        btnCancel.setText(cancel);
    }

    public void setConfire(String confire) {
        btnToBind.setText(confire);
    }
    public interface OnDialogClickListener{
        void OnViewClick(CommonDialogLayout view, int type);
    }
}
