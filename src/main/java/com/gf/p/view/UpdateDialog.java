/*
 * A two-button text-entry panel inflated from a layout. Construction inflates it, finds its views
 * and wires a character counter. setUpdateDialog must then be called to set the hint, button
 * labels and callbacks, and whether the cancel button shows. The confirm button passes non-empty
 * input to its callback and clears the field, while the cancel button passes an empty string.
 */
package com.gf.p.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gf.p.PluginCallback;
import com.ixnovan.R;

public class UpdateDialog extends FrameLayout {
    private EditText etToBind;
    private TextView btnCancel;
    private TextView btnToBind;

    private String bindText;
    private String cancelText;
    private TextView count;
    private LinearLayout plDialogLlt;
    private View centerView;

    public UpdateDialog(Context context) {
        super(context);
        initView(context);
    }

    public UpdateDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UpdateDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * isVisibility hides or shows the cancel button and the center view together. The two window
     * calls let the soft keyboard appear for the field by removing FLAG_ALT_FOCUSABLE_IM and
     * asking for the visible input state.
     */
    public void setUpdateDialog(Activity activity, boolean isVisibility, String hintText, String confirm, String cancel, PluginCallback confirmBindtel, PluginCallback canelBindTel) {
        if (isVisibility) {
            btnCancel.setVisibility(View.VISIBLE);
            centerView.setVisibility(View.VISIBLE);
        } else {
            btnCancel.setVisibility(View.GONE);
            centerView.setVisibility(View.GONE);
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        etToBind.setHint(hintText);
        btnToBind.setText(confirm);
        btnCancel.setText(cancel);
        btnToBind.setOnClickListener(view -> {
                    // Empty input only shows a toast. Otherwise the text goes to the confirm
                    // callback and the field is cleared, which fires the watcher and resets the
                    // counter to 0/8.
                    if (TextUtils.isEmpty(etToBind.getText())) {
                        Toast.makeText(activity, "名称不能为空", Toast.LENGTH_LONG).show();
                    } else {
                        confirmBindtel.callback(etToBind.getText().toString());
                        etToBind.setText("");
                    }
                }
        );
        btnCancel.setOnClickListener(view -> {
            canelBindTel.callback("");
        });
    }


    private void initView(Context context) {
        // Inflation into this view must come before findView, and findView before setListener,
        // since the listener uses the count and input views that findView looks up.
        View.inflate(context, R.layout.script_update_name, this);
        findView();
        setListener();
    }


    protected void setListener() {
        etToBind.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
                // The counter shows the current length over a fixed 8, so 5 characters give 5/8.
                // This code does not stop input past 8.
                count.setText(text.length() + "/8");
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    protected void findView() {
        plDialogLlt = findViewById(R.id.pl_dialog_llt);
        plDialogLlt.setBackgroundResource(R.drawable.bm_cashflow_bg);
        etToBind = findViewById(R.id.script_update_content);
        btnToBind = findViewById(R.id.script_update_confirm_bt);
        btnToBind.setBackgroundResource(R.drawable.bg_blue_button);
        btnCancel = findViewById(R.id.script_update_cancel_bt);
        btnCancel.setBackgroundResource(R.drawable.bg_blue_button);
        centerView = findViewById(R.id.pl_check_bin_tel_view);

        count = findViewById(R.id.script_update_content_count);
    }
}
