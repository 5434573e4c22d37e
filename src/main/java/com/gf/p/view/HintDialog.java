/*
 * FrameLayout that inflates the hint_layout layout into itself from every constructor and looks up
 * its message text, confirm and cancel buttons and the divider between them. setHintDialog then
 * fills the texts, shows or hides the cancel side, and binds the two PluginCallback handlers.
 */
package com.gf.p.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gf.p.PluginCallback;
import com.ixnovan.R;

public class HintDialog extends FrameLayout{
    private TextView tvToBind;
    private LinearLayout plDialogLlt;
    private TextView btnToBind;
    private TextView btnCancel;
    private View centerView;
    private String bindText;
    private String cancelText;

    public HintDialog(Context context) {
        super(context);
        initView(context);

    }

    public HintDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public HintDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }



    /**
     * Texts and visibility apply at once. The callbacks become click handlers that are invoked
     * with an empty string, without a null check, when a button is tapped. isCancel false hides
     * both the cancel button and the divider centerView.
     */
    public void setHintDialog(Context context,boolean isCancel,String message,String bindText,String cancelText,PluginCallback callback,PluginCallback cancelCallback){
        this.bindText = bindText;
        this.cancelText = cancelText;
        tvToBind.setText(message);
        if(isCancel){
            btnCancel.setVisibility(View.VISIBLE);
            centerView.setVisibility(View.VISIBLE);
        }else{
            btnCancel.setVisibility(View.GONE);
            centerView.setVisibility(View.GONE);
        }
        btnToBind.setText(bindText);
        btnCancel.setText(cancelText);
        btnToBind.setOnClickListener(view -> {
            callback.callback("");
        });
        btnCancel.setOnClickListener(view -> {
            cancelCallback.callback("");
        });
    }

    protected void initView(Context context) {
        inflate(context, R.layout.hint_layout, this);
        findView();

    }

    protected void setListener() {
    }

    /**
     * Runs from initView right after inflation, so the fields are ready before any setHintDialog
     * call; both buttons get the blue background.
     */
    protected void findView(){
        plDialogLlt=findViewById(R.id.pl_dialog_llt);
        plDialogLlt.setBackgroundResource(R.drawable.bm_cashflow_bg);
        tvToBind=findViewById(R.id.pl_check_bin_tel_tv);
        btnToBind=findViewById(R.id.pl_check_bind_tel_bt);
        btnToBind.setBackgroundResource(R.drawable.bg_blue_button);
        btnCancel=findViewById(R.id.pl_check_bind_tel_cancel_bt);
        btnCancel.setBackgroundResource(R.drawable.bg_blue_button);
        centerView=findViewById(R.id.pl_check_bin_tel_view);
    }

}
