/*
 * Builds, in code, a 300dp white rounded card that tells the user the game was added to the home
 * screen and that a shortcut permission may need enabling, with two buttons below a divider. Both
 * buttons end by passing false to the shared FloatShortcutUtils instance's show method. The right
 * button first tries to open the system app-details settings page for a package name. The service
 * and listener setters only store their arguments.
 */
package com.gf.p.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gf.p.Py;
import com.gf.p.bmJiasu.DpiConvert;
import com.fennonor.aidl.IMainAppService;
import com.fennonor.aidl.IResultListener;

/**
 * 创建桌面快捷图标 提醒
 */
public class ShortcutDialogView extends FrameLayout {
    public IMainAppService mainAppService;
    private IResultListener.Stub resultListener;

    public ShortcutDialogView(Context context) {
        super(context);
        createView();
    }

    public void setResultListener(IResultListener.Stub resultListener) {
        this.resultListener = resultListener;
    }

    private void createView() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        // The card's width is fixed at 300dp converted through DpiConvert.dp2px, and its height
        // follows its children. It is added to this FrameLayout last, after every child is built.
        LayoutParams layoutParams = new LayoutParams(DpiConvert.dp2px(getContext(), 300), LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // A GradientDrawable gives the white fill rounded 8dp corners, which a plain background
        // color could not do.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DpiConvert.dp2px(getContext(), 8));
        gradientDrawable.setColor(Color.parseColor("#ffffff"));
        linearLayout.setBackground(gradientDrawable);
        linearLayout.setLayoutParams(layoutParams);

        TextView mTextViewTitle = new TextView(getContext());
        LinearLayout.LayoutParams param_mTextViewTitle = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param_mTextViewTitle.leftMargin = DpiConvert.dp2px(getContext(), 20);
        param_mTextViewTitle.topMargin = DpiConvert.dp2px(getContext(), 24);
        mTextViewTitle.setLayoutParams(param_mTextViewTitle);
        mTextViewTitle.setText("创建桌面图标提醒");
        // The text is centered within the width left after the 20dp left margin, so it sits about
        // 10dp right of the card's true center.
        mTextViewTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        mTextViewTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mTextViewTitle.setTextColor(Color.parseColor("#000000"));
        mTextViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        linearLayout.addView(mTextViewTitle);

        TextView mTextViewContent = new TextView(getContext());
        LinearLayout.LayoutParams param_mTextViewContent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mTextViewContent.setLayoutParams(param_mTextViewContent);
        mTextViewContent.setText("已尝试将游戏添加到桌面，您可退回手机桌面查看。若桌面未显示，需开启“创建桌面快捷方式”权限。");
        // Bottom padding is 0 because the divider below brings its own 32dp top margin.
        mTextViewContent.setPadding(DpiConvert.dp2px(getContext(), 20), DpiConvert.dp2px(getContext(), 16), DpiConvert.dp2px(getContext(), 20), 0);
        mTextViewContent.setTextColor(Color.parseColor("#909090"));
        mTextViewContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        linearLayout.addView(mTextViewContent);

        View line = new View(getContext());
        // Both dividers are 2 raw pixels thick, not dp, so they stay 2 px on every screen density.
        LinearLayout.LayoutParams param_Line = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
        param_Line.topMargin = DpiConvert.dp2px(getContext(), 32);
        line.setLayoutParams(param_Line);
        line.setBackgroundColor(Color.parseColor("#E8E8E8"));
        linearLayout.addView(line);


        LinearLayout permissionsParent = new LinearLayout(getContext());
        // The button row has a fixed 48dp height, and both buttons fill it through their
        // MATCH_PARENT heights.
        LinearLayout.LayoutParams param_permissionsParent = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DpiConvert.dp2px(getContext(), 48));
        permissionsParent.setLayoutParams(param_permissionsParent);
        permissionsParent.setOrientation(LinearLayout.HORIZONTAL);


        TextView mTextCacelPermissions = new TextView(getContext());
        // Zero width plus weight 1 on both buttons splits whatever the 2 px divider leaves. In a
        // 600 px row, each button gets (600 − 2) / 2 = 299 px.
        LinearLayout.LayoutParams param_mTextCacelPermissions = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        param_mTextCacelPermissions.weight = 1.0f;
        mTextCacelPermissions.setLayoutParams(param_mTextCacelPermissions);
        mTextCacelPermissions.setText("知道了");
        mTextCacelPermissions.setGravity(Gravity.CENTER);
        mTextCacelPermissions.setTextColor(Color.parseColor("#323232"));
        mTextCacelPermissions.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTextCacelPermissions.setOnClickListener(view -> {
            // The listener is set on this one view, so the id check compares the button with
            // itself. The click then passes false to FloatShortcutUtils' show.
            if (view.getId() == mTextCacelPermissions.getId()) FloatShortcutUtils.get().show(false);
        });
        permissionsParent.addView(mTextCacelPermissions);


        View lineMiddle = new View(getContext());
        LinearLayout.LayoutParams parm_lineMiddle = new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT);
        lineMiddle.setLayoutParams(parm_lineMiddle);
        lineMiddle.setBackgroundColor(Color.parseColor("#E8E8E8"));
        permissionsParent.addView(lineMiddle);

        TextView mTextPermissions = new TextView(getContext());
        LinearLayout.LayoutParams param_mTextPermissions = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        param_mTextPermissions.weight = 1.0f;
        mTextPermissions.setLayoutParams(param_mTextPermissions);
        mTextPermissions.setText("开启权限");
        mTextPermissions.setGravity(Gravity.CENTER);
        mTextPermissions.setTextColor(Color.parseColor("#0089FF"));
        mTextPermissions.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTextPermissions.setOnClickListener(view -> {
            try {
                // TextUtils.isEmpty treats null as empty, so a null or blank Py.bmPackageName
                // falls back to the fixed package name.
                String packageName = TextUtils.isEmpty(Py.bmPackageName) ? "com.zhangkongapp.joke.pellanix" : Py.bmPackageName;
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + packageName);
                intent.setData(uri);
                // FLAG_ACTIVITY_NEW_TASK is needed because getContext() may not be an Activity.
                // Starting an activity from a non-Activity context without this flag throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);

            } catch (Exception e) {
                // Any failure, such as no activity handling the intent, is logged and the user is
                // told to open settings by hand, instead of the click crashing.
                Log.w("devlog", "e:" + e.getMessage());
                Toast.makeText(getContext(), "进入设置页面失败，请手动设置", Toast.LENGTH_SHORT).show();
            }
            // This runs after both success and failure, so show(false) is reached whether or not
            // the settings page opened.
            FloatShortcutUtils.get().show(false);
        });
        permissionsParent.addView(mTextPermissions);


        linearLayout.addView(permissionsParent);
        addView(linearLayout);

    }

    public void bindService(IMainAppService mainAppService) {
        this.mainAppService = mainAppService;
    }
}
