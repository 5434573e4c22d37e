/*
 * Builds, entirely in code, a rounded white pop-up that asks the player for real-name
 * authentication. It can switch to a non-service-hours notice (showNonage) or an
 * authentication-pending notice (showAuthing). The info icon, the confirm button and the close
 * icon send requests through the bound IMainAppService, using the listener from setResultListener,
 * so bindService and setResultListener must both be called before those clicks do anything. The
 * flags hasCount, btnNonage and gotBm are shared by the click handlers, the countdown callback and
 * finish. They decide what close and confirm do, and whether finish reports "game_finish" to the
 * service. startCount registers a TimeCountDownUtils callback that updates the countdown label and
 * calls finish when it reports -1.
 */
package com.gf.p.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gf.p.Py;
import com.gf.p.bmJiasu.DpiConvert;
import com.gf.p.utils.DialogUtils;
import com.gf.p.utils.TimeCountDownUtils;
import com.fennonor.aidl.IMainAppService;
import com.fennonor.aidl.IResultListener;
import com.ixnovan.R;

public class AuthenticationDialogView extends FrameLayout {

    /**
     * Set by bindService; while it is null, each getNetData call in this class is skipped.
     */
    private IMainAppService mainAppService;
    /**
     * Passed with every getNetData call; it must also be non-null, or those calls are skipped.
     */
    private IResultListener.Stub resultListener;
    private TextView title;
    private TextView content;
    private TextView hint;
    private TextView confirm;
    private LinearLayout rewardParent;
    private TextView rewardNum;
    /**
     * hasCount is set only by startCount and makes the close icon call the
     * FloatAuthenticationTimeUtils and FloatAuthenticationUtils show methods instead of asking to
     * exit. btnNonage is set only by showNonage. showNonage and showAuthing both clear hasCount.
     */
    private boolean hasCount = false, btnNonage = false;
    /**
     * Becomes true once an info or authentication request has been sent without throwing. From
     * then on finish no longer sends "game_finish" to the service, though it still calls
     * Py.sendChagePlug.
     */
    private boolean gotBm = false;
    private TextView countTime;//倒计时时间

    /**
     * Builds the whole view tree at once, so the setters and show methods work right after
     * construction; no service or listener is attached yet.
     */
    public AuthenticationDialogView(Context context) {
        super(context);
        initCreateView();
    }

    public void setResultListener(IResultListener.Stub resultListener) {
        this.resultListener = resultListener;
    }

    private void initCreateView() {
        // The card is 300dp wide and scrolls vertically when its content is taller than the space
        // it is given.
        ScrollView scrollView = new ScrollView(getContext());
        FrameLayout.LayoutParams scrollLayoutParams = new FrameLayout.LayoutParams(DpiConvert.dp2px(getContext(), 300), FrameLayout.LayoutParams.WRAP_CONTENT);
        scrollView.setLayoutParams(scrollLayoutParams);

        LinearLayout layout = new LinearLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        // White background with 8dp rounded corners for the whole card.
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(DpiConvert.dp2px(getContext(), 8));
        shape.setColor(Color.parseColor("#ffffff"));
        layout.setBackground(shape);
        layout.setLayoutParams(layoutParams);
        scrollView.addView(layout);

        LinearLayout titlelayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titlelayout.setLayoutParams(titleLayoutParams);
        titlelayout.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(titlelayout);

        title = new TextView(getContext());
        LinearLayout.LayoutParams titlelayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titlelayoutParams.leftMargin = DpiConvert.dp2px(getContext(), 20);
        titlelayoutParams.topMargin = DpiConvert.dp2px(getContext(), 24);
        title.setLayoutParams(titlelayoutParams);
        title.setText("实名提醒");
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(Color.parseColor("#000000"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titlelayout.addView(title);

        ImageView imageView = new ImageView(getContext());
        LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imgLayoutParams.leftMargin = DpiConvert.dp2px(getContext(), 4);
        imgLayoutParams.topMargin = DpiConvert.dp2px(getContext(), 28);
        imageView.setPadding(0, 0, DpiConvert.dp2px(getContext(), 10), 0);
        imageView.setImageResource(R.drawable.icon_auth_look);
        imageView.setLayoutParams(imgLayoutParams);
        // Requests "lookinstructions" only when both service and listener are set. gotBm is
        // assigned after the call, so if the call throws, the exception is printed and gotBm keeps
        // its old value.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainAppService != null && resultListener != null) {
                    try {
                        Log.i("lxy", "intentAuth_look: " + resultListener);
                        mainAppService.getNetData("lookinstructions", resultListener);
                        gotBm = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        titlelayout.addView(imageView);

        // An empty view with zero width and weight 1 takes all of the row's spare width, which
        // pushes the close icon to the right end.
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        textViewParams.weight = 1;
        textView.setLayoutParams(textViewParams);
        titlelayout.addView(textView);

        ImageView closeImage = new ImageView(getContext());
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imgParams.rightMargin = DpiConvert.dp2px(getContext(), 16);
        imgParams.topMargin = DpiConvert.dp2px(getContext(), 16);
        closeImage.setPadding(DpiConvert.dp2px(getContext(), 10), 0, 0, 0);
        closeImage.setLayoutParams(imgParams);
        closeImage.setImageResource(R.drawable.icon_auth_close);
        // With hasCount set, the close icon binds the service into FloatAuthenticationTimeUtils,
        // calls its show(true), then calls FloatAuthenticationUtils.show(false, null, null, 0,
        // null). Otherwise it asks through DialogUtils.dialogExit and calls finish only when the
        // callback reports true, so cancelling leaves the dialog as it is.
        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasCount) {
                    FloatAuthenticationTimeUtils.get().bindService(mainAppService);
                    FloatAuthenticationTimeUtils.get().show(true);
                    FloatAuthenticationUtils.get().show(false, null, null, 0, null);
                } else {
                    DialogUtils.dialogExit(getContext(), isExit -> {
                        if (isExit) {
                            AuthenticationDialogView.this.finish();
                        }
                    });
                }
            }
        });
        titlelayout.addView(closeImage);

        content = new TextView(getContext());
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        content.setLayoutParams(contentLayoutParams);
        content.setText("为落实国家防沉迷政策要求，游戏用户需实名认证。如需进入游戏，请提交实名信息。");

        content.setPadding(DpiConvert.dp2px(getContext(), 20), DpiConvert.dp2px(getContext(), 16), DpiConvert.dp2px(getContext(), 20), 0);
        content.setTextColor(Color.parseColor("#909090"));
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        layout.addView(content);

        // Default text about minors' play hours; setContent replaces or hides it.
        hint = new TextView(getContext());
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        hint.setLayoutParams(hintParams);
        hint.setText("未成年用户：仅在周五、周六、周日和法定节假日每日20时至21时提供1小时游戏服务");
        hint.setPadding(DpiConvert.dp2px(getContext(), 20), DpiConvert.dp2px(getContext(), 2), DpiConvert.dp2px(getContext(), 20), 0);
        hint.setTextColor(Color.parseColor("#ff9800"));
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        layout.addView(hint);

        // The reward block stays hidden until showReward gets a non-empty number. A gravity value
        // of 1 equals Gravity.CENTER_HORIZONTAL.
        rewardParent = new LinearLayout(getContext());
        LinearLayout.LayoutParams linelayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linelayoutParams.topMargin = DpiConvert.dp2px(getContext(), 12);
        linelayoutParams.gravity = 1;
        rewardParent.setVisibility(GONE);
        rewardParent.setOrientation(LinearLayout.VERTICAL);
        rewardParent.setLayoutParams(linelayoutParams);

        TextView rewardTv = new TextView(getContext());
        LinearLayout.LayoutParams rewardTvParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        rewardTvParams.gravity = 1;
        rewardTv.setLayoutParams(rewardTvParams);
        rewardTv.setText("完成实名认证，领取超值奖励");
        // The same hint drawable is placed on both the left and the right of the text.
        rewardTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.bm_icon_reward_hint), null,
                getResources().getDrawable(R.drawable.bm_icon_reward_hint), null);
        rewardTv.setCompoundDrawablePadding(DpiConvert.dp2px(getContext(), 8));
        rewardTv.setTextColor(Color.parseColor("#000000"));
        rewardTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        rewardParent.addView(rewardTv);

        LinearLayout rwardLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams rwardLayoutParams = new LinearLayout.LayoutParams(DpiConvert.dp2px(getContext(), 230), DpiConvert.dp2px(getContext(), 48));
        rwardLayoutParams.topMargin = DpiConvert.dp2px(getContext(), 8);
        rwardLayout.setLayoutParams(rwardLayoutParams);
        GradientDrawable rewardLineShape = new GradientDrawable();
        rewardLineShape.setCornerRadius(DpiConvert.dp2px(getContext(), 8));
        rewardLineShape.setColor(Color.parseColor("#F8F9FB"));
        rwardLayout.setBackground(rewardLineShape);
        rwardLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        rwardLayout.setOrientation(LinearLayout.HORIZONTAL);
        ImageView rewardImg = new ImageView(getContext());
        LinearLayout.LayoutParams rewardImgParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rewardImgParams.gravity = Gravity.CENTER;
        rewardImg.setLayoutParams(rewardImgParams);
        rewardImg.setImageResource(R.drawable.bm_icon_reward);
        rewardNum = new TextView(getContext());
        LinearLayout.LayoutParams rewardNumParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rewardNumParams.gravity = Gravity.CENTER;
        rewardNum.setLayoutParams(rewardNumParams);
        // Placeholder amount; showReward overwrites it with a plus sign followed by the given
        // number.
        rewardNum.setText("+100");
        rewardNum.setPadding(DpiConvert.dp2px(getContext(), 4), 0, 0, 0);
        rewardNum.setTypeface(Typeface.DEFAULT_BOLD);
        rewardNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        rewardNum.setTextColor(Color.parseColor("#000000"));
        rwardLayout.addView(rewardImg);
        rwardLayout.addView(rewardNum);
        rewardParent.addView(rwardLayout);
        layout.addView(rewardParent);

        confirm = new TextView(getContext());
        LinearLayout.LayoutParams confirmParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DpiConvert.dp2px(getContext(), 38));
        confirmParams.leftMargin = DpiConvert.dp2px(getContext(), 20);
        confirmParams.rightMargin = DpiConvert.dp2px(getContext(), 20);
        confirmParams.topMargin = DpiConvert.dp2px(getContext(), 10);
        confirmParams.bottomMargin = DpiConvert.dp2px(getContext(), 12);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DpiConvert.dp2px(getContext(), 8));
        gradientDrawable.setColor(Color.parseColor("#0089FF"));
        confirm.setBackground(gradientDrawable);
        confirm.setGravity(Gravity.CENTER);
        confirm.setText("立即认证");
        confirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        confirm.setTextColor(Color.parseColor("#ffffff"));
        confirm.setLayoutParams(confirmParams);
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // After showNonage the button reads "退出游戏" and ends the game. Otherwise it
                // requests authentication, as it does again after showAuthing.
                if (!btnNonage) {
                    if (mainAppService != null && resultListener != null) {
                        try {
                            Log.i("lxy", "intentAuth: " + resultListener);
                            mainAppService.getNetData("gotoauthentication", resultListener);
                            // Reached only when getNetData did not throw, so a failed request
                            // still leaves finish able to report "game_finish".
                            gotBm = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    finish();
                }
            }
        });
        layout.addView(confirm);

        // Hidden at first; showCountTimeText("on") shows it, and the startCount callback rewrites
        // its seconds.
        countTime = new TextView(getContext());
        LinearLayout.LayoutParams countTimeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        countTimeParams.bottomMargin = DpiConvert.dp2px(getContext(), 12);
        countTime.setText("59s后将退出游戏");
        countTime.setVisibility(GONE);
        countTime.setGravity(Gravity.CENTER_HORIZONTAL);
        countTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        countTime.setTextColor(Color.parseColor("#505050"));
        countTime.setLayoutParams(countTimeParams);
        layout.addView(countTime);

        addView(scrollView);
    }

    /**
     * Registers a callback through TimeCountDownUtils.setResultCallBack. A time of -1 calls
     * finish; any other value is written into the label, so 42 becomes "42s后将退出游戏". It also sets
     * hasCount and clears btnNonage. The label is only visible if showCountTimeText("on") was
     * called.
     */
    public void startCount() {
        hasCount = true;
        btnNonage = false;
        TimeCountDownUtils.setResultCallBack(time -> {
            if (time == -1) {
                finish();
            } else {
                if (countTime != null) {
                    countTime.setText(time + "s后将退出游戏");
                }
            }
        });
    }

    /**
     * Ends the game in two steps. First, unless gotBm is set or the service or listener is
     * missing, it sends "game_finish" through getNetData and prints any exception. Then it calls
     * Py.sendChagePlug("game_finish"). When countTime exists, that second step is posted through
     * it to run 500 ms later, so it follows the service request; otherwise it runs at once.
     */
    private void finish() {
        if (mainAppService != null && resultListener != null && !gotBm) {
            try {
                Log.i("lxy", "auth_finish: " + resultListener);
                mainAppService.getNetData("game_finish", resultListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (countTime != null) {
            countTime.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Py.sendChagePlug("game_finish");
                }
            }, 500);

        } else {
            Py.sendChagePlug("game_finish");
        }

    }

    /**
     * Only the exact string "on" shows the countdown label; null, "off" or any other value hides
     * it.
     */
    public void showCountTimeText(String strCountdownSwitch) {
        if (null == countTime) {
            return;
        }
        if ("on".equals(strCountdownSwitch)) {
            countTime.setVisibility(VISIBLE);
        } else {
            countTime.setVisibility(GONE);
        }
    }

    /**
     * A null or empty number hides the reward block; any other value shows it, so "50" is
     * displayed as "+50".
     */
    public void showReward(String number) {
        if (rewardParent == null)
            return;
        Log.w("lxy_auth", "number:" + number);
        if (!TextUtils.isEmpty(number)) {
            rewardParent.setVisibility(VISIBLE);
            rewardNum.setText("+" + number);
        } else {
            rewardParent.setVisibility(GONE);
        }

    }

    /**
     * Hides the hint for null, the empty string or the literal text "null". Any other value shows
     * the hint with that text in place of the default minors' notice.
     */
    public void setContent(String content) {
        if (hint == null) {
            return;
        }
        if (content == null || "null".equals(content) || "".equals(content)) {
            hint.setVisibility(GONE);
        } else {
            hint.setVisibility(VISIBLE);
            hint.setText(content);
        }
    }

    public void bindService(IMainAppService mainAppService) {
        this.mainAppService = mainAppService;
    }

    /**
     * Switches to the non-service-hours notice: the hint and countdown label are hidden, and
     * content, title and confirm get new text. Clearing hasCount means the close icon goes through
     * the exit prompt even if startCount ran earlier.
     */
    public void showNonage() {
        hasCount = false;
        btnNonage = true;
        if (title != null && hint != null && content != null) {
            hint.setVisibility(GONE);
            countTime.setVisibility(GONE);
            content.setText("当前不是未成年人游戏服务时间，请在周五、周六、周日和法宝节假日每日20时至21时再来哦");
            confirm.setText("退出游戏");
            title.setText("非游戏服务时间提示");

        }
    }

    /**
     * Switches to the pending-authentication notice. setContent runs first, so the hint's
     * visibility and text follow strcontent; the main content text is then replaced by a fixed
     * message. Both flags are cleared, so the close icon goes through the exit prompt.
     */
    public void showAuthing(String strcontent) {
        hasCount = false;
        btnNonage = false;
        this.setContent(strcontent);
        if (title != null && content != null) {
            countTime.setVisibility(GONE);
            content.setText("抱歉，您的实名处于认证中，暂不支持玩游戏，请等待实名成功后再玩~");
            confirm.setText("重新认证");
            title.setText("防沉迷提示");
        }
    }
}
