/*
 * Builds a floating speed-control panel as a tree of Android views and keeps the current speed and
 * running state in static fields. create() lays out one row of equal-width cells: back, slow down,
 * current speed, speed up, start/pause, more speeds, and a tips cell that starts hidden. Below the
 * row sits a frame holding the close label and a two-column grid of preset speeds that starts
 * hidden. Each click handler updates the shared speed and isState, refreshes the labels, and sends
 * commands through Py.sendChagePlug and the optional IJiasuMod. setMaxSpeed must be called before
 * create(), because the grid size is fixed when it is built.
 */
package com.gf.p.bmJiasu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gf.p.Py;
import com.gf.p.utils.DraggableUtils;
import com.gf.p.view.IJiasuMod;
import com.imuxuan.floatingview.utils.SystemUtils;
import com.ixnovan.R;

import java.util.Locale;

public class CreateFloatView {
    private Context context;
    private LinearLayout container;
    /**
     * These view references are static, so each call to create() replaces them and any earlier
     * panel's handlers then update the newest panel's views.
     */
    private static LinearLayout controlLayout;
    private static ImageView startImageView;
    private static TextView stateView;
    private static TextView speedView;
    /**
     * True while running. It chooses the toggle's label and icon, and a handler calls speedReport
     * only when it moves this from false to true.
     */
    private static boolean isState = false;
    /**
     * ARGB hex string: translucent black with alpha 0xa8. It is used for the grid background and
     * the rounded drawable.
     */
    private static final String colorString = "#a8000000";
    private static final int dp = 10;
    private static FrameLayout secondaryLayout;
    private static GridLayout moreRateExpandLayout;
    /**
     * Preset cell last highlighted in blue. The step buttons reset its colour to white but keep
     * the reference, so the next preset tap recolours it again without harm.
     */
    private TextView tvLastSelectedSpeed;
    /**
     * Static, so the value outlives a panel and seeds speedView when a new one is built. Handlers
     * round it to one decimal by formatting and parsing it back.
     */
    private static float speed = 1.0F;
    public LinearLayout backLinear;
    public TextView tvClose;
    /**
     * Read twice: once when the preset grid is sized in create(), and again at click time as the
     * upper bound for the up button and the presets.
     */
    private float maxSpeed = 5.0F;
    private IJiasuMod iJiasuMod;
    private LinearLayout tipsLinear;

    /**
     * Only affects the preset grid if called before create(). Later calls change only the
     * click-time limits.
     */
    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    /**
     * iJiasuMod may be null. Most handlers check for null before calling it.
     */
    public CreateFloatView(IJiasuMod iJiasuMod) {
        this.iJiasuMod = iJiasuMod;
    }

    /**
     * Returns the root container. The window view, manager and params are only forwarded to
     * makeDraggable for each control cell.
     */
    public View create(Context context, final View mView, final WindowManager mWindowManager, final WindowManager.LayoutParams mParams) {
        this.context = context;

        // Vertical root: the control row goes first and the secondary frame below it, so the
        // preset grid opens under the row.
        container = new LinearLayout(context);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(containerParams);

        // Fixed 290x50 dp row. Each child cell has width 0 and weight 1, so visible cells split
        // the width equally. A GONE cell takes no share.
        controlLayout = new LinearLayout(context);
        controlLayout.setBackgroundResource(R.drawable.shape_bg_popup);
        controlLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams controlLayoutParams = new LinearLayout.LayoutParams(DpiConvert.dp2px(context, 290), DpiConvert.dp2px(context, 50));
        controlLayout.setPadding(DpiConvert.dp2px(context, 5), DpiConvert.dp2px(context, 5), DpiConvert.dp2px(context, 5), DpiConvert.dp2px(context, 5));
        controlLayout.setLayoutParams(controlLayoutParams);
        container.addView(controlLayout);

        // FrameLayout stacks its children in order, so the grid, added after tvClose, is drawn
        // over the close label when it is visible.
        secondaryLayout = new FrameLayout(context);
        FrameLayout.LayoutParams expandParams = new FrameLayout.LayoutParams(DpiConvert.dp2px(context, 290), LinearLayout.LayoutParams.WRAP_CONTENT);
        secondaryLayout.setLayoutParams(expandParams);
        container.addView(secondaryLayout);

        // Public and given no click handler here, so any close action has to be attached from
        // outside.
        tvClose = new TextView(context);
        FrameLayout.LayoutParams tvCloseParams = new FrameLayout.LayoutParams(
                SystemUtils.dp2px(context, 52),
                SystemUtils.dp2px(context, 35));
        tvCloseParams.gravity = Gravity.END | Gravity.RIGHT;
        tvClose.setLayoutParams(tvCloseParams);
        tvClose.setGravity(Gravity.CENTER);
        tvClose.setBackgroundResource(R.drawable.shape_bg_finish);
        tvClose.setTextColor(Color.parseColor("#ffffff"));
        tvClose.setText("关闭");
        tvClose.setTextSize(10);
        secondaryLayout.addView(tvClose);

        // Public and given no click handler here. It is passed to makeDraggable like the other
        // cells.
        backLinear = new LinearLayout(context);
        backLinear.setOrientation(LinearLayout.VERTICAL);
        backLinear.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        backParams.weight = 1;
        backLinear.setLayoutParams(backParams);
        controlLayout.addView(backLinear);
        // Each cell gets its own DraggableUtils instance, all wired to the same window view,
        // manager and params.
        DraggableUtils backDraggableUtils = new DraggableUtils();
        backDraggableUtils.makeDraggable(backLinear, mView, mWindowManager, mParams, null);
        backLayout(context, backLinear);

        LinearLayout downLinear = new LinearLayout(context);
        downLinear.setOrientation(LinearLayout.VERTICAL);
        downLinear.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams downParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        downParams.weight = 1;
        downLinear.setLayoutParams(downParams);
        controlLayout.addView(downLinear);
        downLayout(context, downLinear);
        DraggableUtils dragDownLinear = new DraggableUtils();
        dragDownLinear.makeDraggable(downLinear, mView, mWindowManager, mParams, null);
        // A slow-down tap steps down to the next whole number, never below 0.5. It then resumes
        // running if paused and reports the new speed.
        downLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speed = speed - 0.5f;
                // Subtracting 0.5 and then flooring lowers the value to the whole number below.
                // For example 2.5 -> 2.0 -> 2.0, and 2.0 -> 1.5 -> 1.0.
                speed = (float) Math.floor(speed);
                // The clamp catches the low end: 1.0 -> 0.5 -> floor 0.0 -> 0.5, and 0.5 -> 0.0 ->
                // 0.5.
                if (speed <= 0.5f) {
                    speed = 0.5f;
                }
                if (tvLastSelectedSpeed != null) tvLastSelectedSpeed.setTextColor(Color.WHITE);
                // Locale.US forces a '.' decimal separator, so Float.valueOf can parse the string
                // back. The stored speed then matches the displayed text exactly.
                String strSpeed = String.format(Locale.US, "%.1f", speed);
                speed = Float.valueOf(strSpeed);
                // Two messages go out per change: the bare command first, then the same command
                // with "##" and the formatted speed appended.
                Py.sendChagePlug("jia_sub");
                Py.sendChagePlug("jia_sub##" + strSpeed);
                if (iJiasuMod != null) iJiasuMod.JiaSuHttp("jia_sub");
                if (stateView != null) stateView.setText("暂停");
                if (startImageView != null)
                    startImageView.setBackgroundResource(R.drawable.stop);
                // speedReport runs only when a speed change resumes from the paused or not yet
                // started state. isState is set to true afterwards, so a second change while
                // running does not report again.
                if (!isState) {
                    if (iJiasuMod != null) iJiasuMod.speedReport();
                }
                isState = true;
                // No null check is needed here, because currentLayout assigned speedView earlier
                // in create().
                speedView.setText(strSpeed);
            }
        });

        LinearLayout currentLinear = new LinearLayout(context);
        currentLinear.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams currentParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        currentParams.weight = 1;
        currentLinear.setLayoutParams(currentParams);
        controlLayout.addView(currentLinear);
        currentLayout(context, currentLinear);

        LinearLayout upLinear = new LinearLayout(context);
        upLinear.setOrientation(LinearLayout.VERTICAL);
        upLinear.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams upParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        upParams.weight = 1;
        upLinear.setLayoutParams(upParams);
        controlLayout.addView(upLinear);
        upLayout(context, upLinear);
        DraggableUtils dragUpLinear = new DraggableUtils();
        dragUpLinear.makeDraggable(upLinear, mView, mWindowManager, mParams, null);
        upLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is checked before stepping, so the result can reach maxSpeed. For
                // example, with max 5.0, 4.5 -> 5.0 -> ceil 5.0, and the next tap returns early.
                if (speed >= maxSpeed) return;//如果数字到达上限，则不再操作
                speed = speed + 0.5f;
                // Adding 0.5 and then taking the ceiling moves to the next whole number: 1.0 ->
                // 1.5 -> 2.0, and 2.5 -> 3.0 -> 3.0.
                speed = (float) Math.ceil(speed);
                if (tvLastSelectedSpeed != null) tvLastSelectedSpeed.setTextColor(Color.WHITE);
                String strSpeed = String.format(Locale.US, "%.1f", speed);
                speed = Float.valueOf(strSpeed);
                Py.sendChagePlug("jia_add");
                Py.sendChagePlug("jia_add##" + strSpeed);
                if (iJiasuMod != null) iJiasuMod.JiaSuHttp("jia_add");
                if (stateView != null) stateView.setText("暂停");
                if (startImageView != null)
                    startImageView.setBackgroundResource(R.drawable.stop);
                if (!isState) {
                    if (iJiasuMod != null) iJiasuMod.speedReport();
                }
                isState = true;
                speedView.setText(strSpeed);
            }
        });

        LinearLayout toggleLinear = new LinearLayout(context);
        toggleLinear.setOrientation(LinearLayout.VERTICAL);
        toggleLinear.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams toggleParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        toggleParams.weight = 1;
        toggleLinear.setLayoutParams(toggleParams);
        controlLayout.addView(toggleLinear);

        toggleLayout(context, toggleLinear);
        DraggableUtils dragToggleLinear = new DraggableUtils();
        dragToggleLinear.makeDraggable(toggleLinear, mView, mWindowManager, mParams, null);
        // Flips between running and paused. Only the start branch calls speedReport, and neither
        // branch changes speed.
        toggleLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isState) {
                    stateView.setText("开始");
                    startImageView.setBackgroundResource(R.drawable.start);
                    Py.sendChagePlug("jia_stop");
                    if (iJiasuMod != null) iJiasuMod.JiaSuHttp("jia_stop");
                } else {
                    Py.sendChagePlug("jia_start");
                    if (iJiasuMod != null) iJiasuMod.JiaSuHttp("jia_start");

                    stateView.setText("暂停");
                    startImageView.setBackgroundResource(R.drawable.stop);
                    // Inside this else branch isState is still false, so this check always passes
                    // and speedReport runs on every start.
                    if (!isState) {
                        if (iJiasuMod != null) iJiasuMod.speedReport();
                    }
                }
                // The flip comes after both branches, so each branch above reads the state from
                // before the tap.
                isState = !isState;
            }
        });

        LinearLayout moreRateLayout = new LinearLayout(context);
        moreRateLayout.setOrientation(LinearLayout.VERTICAL);
        moreRateLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams rateParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        rateParams.weight = 1;
        moreRateLayout.setLayoutParams(rateParams);
        controlLayout.addView(moreRateLayout);

        moreRateLayout(context, moreRateLayout);

        // The grid is built once here, using the maxSpeed current at this point, and hidden until
        // the more-speeds cell is tapped.
        moreRateExpandLayout = expandMoreRateLayout(context);
        moreRateExpandLayout.setVisibility(View.GONE);
        secondaryLayout.addView(moreRateExpandLayout);

        DraggableUtils draggableUtils = new DraggableUtils();
        draggableUtils.makeDraggable(moreRateLayout, mView, mWindowManager, mParams, null);
        // A tap toggles only the grid's visibility. No speed or state changes.
        moreRateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreRateExpandLayout != null) {
                    if (moreRateExpandLayout.getVisibility() == View.VISIBLE) {
                        moreRateExpandLayout.setVisibility(View.GONE);
                    } else {
                        moreRateExpandLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Added last, so when shown the tips cell is the rightmost in the row and the other cells
        // narrow to share the width.
        addTipsButton(context);
        return container;
    }

    /**
     * Starts GONE, so it takes no width in the weighted row until showTipsButton makes it visible.
     */
    private void addTipsButton(Context context) {
        tipsLinear = new LinearLayout(context);
        tipsLinear.setOrientation(LinearLayout.VERTICAL);
        tipsLinear.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams toggleParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        toggleParams.weight = 1;
        tipsLinear.setLayoutParams(toggleParams);
        tipsLinear.setVisibility(View.GONE);
        controlLayout.addView(tipsLinear);
        tipsLayout(context, tipsLinear);
        // The click is passed straight to iJiasuMod.showSpeedTips().
        tipsLinear.setOnClickListener(v -> iJiasuMod.showSpeedTips());
    }

    /**
     * Before create() has run, tipsLinear is null and this does nothing.
     */
    public void showTipsButton() {
        if (tipsLinear != null) tipsLinear.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a rounded rectangle with all eight corner radii 10 dp, filled with colorString. With
     * border 0 the inset rectangle is empty on every side.
     */
    private static ShapeDrawable getShapeDrawable(Context context) {
        final int border = 0;
        float[] outR = new float[8];
        float[] inR = new float[8];
        for (int i = 0; i < outR.length; i++) {
            outR[i] = DpiConvert.dp2px(context, 10) + border;
            inR[i] = DpiConvert.dp2px(context, 10);
        }
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(outR, new RectF(border, border, border, border), inR));
        shapeDrawable.getPaint().setColor(Color.parseColor(colorString));
        return shapeDrawable;
    }

    /**
     * The starting icon and label are read from the static isState, so a rebuilt panel shows the
     * current running state rather than always "start".
     */
    private static void toggleLayout(Context context, LinearLayout toggleLinear) {
        RelativeLayout layout = new RelativeLayout(context);  //图片和文字的组合
        LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        layParams.weight = 1;
        layout.setLayoutParams(layParams);

        startImageView = new ImageView(context);
        // Icon 15x15 dp, centred in the upper half. The label fills the lower half, since both
        // halves have height 0 and weight 1.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DpiConvert.dp2px(context, 15), DpiConvert.dp2px(context, 15));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        startImageView.setLayoutParams(layoutParams);
        startImageView.setBackgroundResource(isState ? R.drawable.stop : R.drawable.start);
        layout.addView(startImageView);
        toggleLinear.addView(layout);

        stateView = new TextView(context);
        stateView.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        lay.weight = 1;
        stateView.setLayoutParams(lay);
        stateView.setText(isState ? "暂停" : "开始");
        stateView.setGravity(Gravity.CENTER);
        stateView.setTextSize(11);
        toggleLinear.addView(stateView);
    }

    /**
     * Same two-half layout as the toggle cell, with the tips icon and label. The parameter name is
     * reused but the cell receives tipsLinear.
     */
    private static void tipsLayout(Context context, LinearLayout toggleLinear) {
        RelativeLayout layout = new RelativeLayout(context);  //图片和文字的组合
        LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        layParams.weight = 1;
        layout.setLayoutParams(layParams);

        ImageView tipsImageView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DpiConvert.dp2px(context, 15), DpiConvert.dp2px(context, 15));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tipsImageView.setLayoutParams(layoutParams);
        tipsImageView.setBackgroundResource(R.drawable.icon_speed_tips);
        layout.addView(tipsImageView);
        toggleLinear.addView(layout);

        TextView tipsTv = new TextView(context);
        tipsTv.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        lay.weight = 1;
        tipsTv.setLayoutParams(lay);
        tipsTv.setText("提示");
        tipsTv.setGravity(Gravity.CENTER);
        tipsTv.setTextSize(11);
        toggleLinear.addView(tipsTv);
    }

    /**
     * Icon on top and label below, each with weight 1 in a vertical cell. The arrow icon is 13 dp,
     * a bit smaller than the back and toggle icons.
     */
    private static void upLayout(Context context, LinearLayout upLinear) {
        RelativeLayout layout = new RelativeLayout(context);  //图片和文字的组合
        LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        layParams.weight = 1;
        layout.setLayoutParams(layParams);

        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DpiConvert.dp2px(context, 13), DpiConvert.dp2px(context, 13));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundResource(R.drawable.shiftup);
        layout.addView(imageView);
        upLinear.addView(layout);


        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        lay.weight = 1;
        textView.setLayoutParams(lay);
        textView.setText("加速");
        textView.setTextSize(11);
        textView.setGravity(Gravity.CENTER);
        upLinear.addView(textView);

    }

    /**
     * The shown value starts from the static speed formatted to one decimal, so it matches what
     * the step handlers write later.
     */
    private static void currentLayout(Context context, LinearLayout currentLinear) {
        speedView = new TextView(context);
        speedView.setTextColor(Color.WHITE);
        speedView.setTextSize(14);
        speedView.setText(String.format(Locale.US, "%.1f", speed));
        speedView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        currentLinear.addView(speedView);
    }

    /**
     * Same structure as upLayout, with the down arrow and slow-down label.
     */
    private static void downLayout(Context context, LinearLayout downLinear) {
        RelativeLayout layout = new RelativeLayout(context);  //图片和文字的组合
        LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        layParams.weight = 1;
        layout.setLayoutParams(layParams);


        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DpiConvert.dp2px(context, 13), DpiConvert.dp2px(context, 13));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundResource(R.drawable.shiftdown);
        layout.addView(imageView);
        downLinear.addView(layout);


        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setText("减速");
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        lay.weight = 1;
        textView.setTextSize(11);
        textView.setLayoutParams(lay);
        downLinear.addView(textView);

    }

    /**
     * Same structure as the toggle cell, with the back icon and label.
     */
    private static void backLayout(Context context, LinearLayout backLinear) {
        RelativeLayout layout = new RelativeLayout(context);  //图片和文字的组合
        LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        layParams.weight = 1;
        layout.setLayoutParams(layParams);


        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DpiConvert.dp2px(context, 15), DpiConvert.dp2px(context, 15));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundResource(R.drawable.back);
        layout.addView(imageView);
        backLinear.addView(layout);

        TextView textView = new TextView(context);
        textView.setTextSize(11);
        textView.setTextColor(Color.WHITE);
        textView.setText("返回");
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        lay.weight = 1;
        textView.setLayoutParams(lay);
        backLinear.addView(textView);
    }

    /**
     * Unlike the other labels, the text size here is set explicitly in sp through TypedValue.
     */
    private void moreRateLayout(Context context, LinearLayout moreRateLayout) {
        RelativeLayout layout = new RelativeLayout(context);  //图片和文字的组合
        LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        layParams.weight = 1;
        layout.setLayoutParams(layParams);


        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DpiConvert.dp2px(context, 13), DpiConvert.dp2px(context, 13));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundResource(R.drawable.speed_more);
        layout.addView(imageView);
        moreRateLayout.addView(layout);

        TextView textView = new TextView(context);
        // Same numeric size as the other cells. setTextSize(float) also uses sp, so they render
        // alike.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textView.setTextColor(Color.WHITE);
        textView.setText("更多倍速");
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        lay.weight = 1;
        textView.setLayoutParams(lay);
        moreRateLayout.addView(textView);

    }

    /**
     * Returns null for a null context. Otherwise it returns a two-column grid with one cell per
     * whole unit of maxSpeed.
     */
    private GridLayout expandMoreRateLayout(Context context) {
        if (context == null) return null;


        GridLayout gridLayout = new GridLayout(context);
        gridLayout.setBackgroundColor(Color.parseColor(colorString));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, DpiConvert.dp2px(context, 2), 0, 0);
        gridLayout.setLayoutParams(params);
        // Two columns of 140 dp cells give 280 dp, inside the 290 dp panel width.
        gridLayout.setColumnCount(2);

        // The count truncates maxSpeed. With 5.0 the cells are 0.5, 1.5, 2.5, 3.5 and 4.5, so
        // every preset lies below maxSpeed. A maxSpeed below 1 gives an empty grid.
        float[] arrSpeed = new float[(int) maxSpeed];
        for (int i = 0; i < arrSpeed.length; i++) {
            arrSpeed[i] = 0.5f + i;
        }
        //填充数字区域
        for (float v : arrSpeed) {
            TextView tv = new TextView(context);
            tv.setWidth(DpiConvert.dp2px(context, 140));
            tv.setHeight(DpiConvert.dp2px(context, 30));
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.WHITE);
            // String.valueOf on a float gives text like "2.5", so the cell reads "2.5X". The click
            // handler relies on this trailing X.
            tv.setText(String.format("%sX", String.valueOf(v)));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inside this listener, v is the tapped cell and hides the loop's float v. The
                    // previously selected cell is reset to white before the new one is
                    // highlighted.
                    if (tvLastSelectedSpeed != null)
                        tvLastSelectedSpeed.setTextColor(Color.WHITE);
                    tvLastSelectedSpeed = (TextView) v;
                    String tvSpeedStr = tvLastSelectedSpeed.getText().toString();
//                    tvSpeedStr 是以X结尾，去掉X
                    tvSpeedStr = tvSpeedStr.substring(0, tvSpeedStr.length() - 1);
                    // The text without the X, for example "2.5", parses to 2.5. Unparsable text
                    // falls back to 1.0.
                    float selectSpeed = getStringToFloat(tvSpeedStr, 1);
                    tvLastSelectedSpeed.setTextColor(Color.parseColor("#0089FF"));
                    // A preset is applied only when 0.5 <= speed < maxSpeed. Outside that range
                    // nothing is stored or sent and the display is not updated.
                    if (selectSpeed < 0.5f || selectSpeed >= maxSpeed) return;//如果数字超出范围，则不再操作
                    // Preset speeds are used as they are, without the floor/ceil stepping, so half
                    // values like 2.5 come only from here.
                    speed = selectSpeed;
                    String strSpeed = String.format(Locale.US, "%.1f", speed);
                    if (speedView != null) speedView.setText(strSpeed);
                    // The add command is sent even when the chosen preset is lower than the
                    // current speed.
                    Py.sendChagePlug("jia_add");
                    Py.sendChagePlug("jia_add##" + strSpeed);
                    if (iJiasuMod != null) iJiasuMod.JiaSuHttp("jia_add");
                    if (stateView != null) stateView.setText("暂停");
                    if (startImageView != null)
                        startImageView.setBackgroundResource(R.drawable.stop);
                    if (!isState) {
                        if (iJiasuMod != null) iJiasuMod.speedReport();
                    }
                    isState = true;
                }
            });

            gridLayout.addView(tv);
        }
        return gridLayout;
    }

    //    通用方法： 将String转为Float类型
    public static float getStringToFloat(String string, int defVal) {
        // A null, empty or whitespace-only string returns defVal, widened to a float.
        if (string == null || "".equals(string.trim())) return defVal;
        // Float.parseFloat accepts surrounding whitespace, an exponent and a trailing f or d, for
        // example " 1.5 " -> 1.5.
        try {
//尝试转为浮点型
            return Float.parseFloat(string);
        } catch (NumberFormatException e) {
            //浮点型转化失败
            try {
//尝试转为Double型
                double temp = Double.valueOf(string);
                // Reached only when float parsing threw. The double result is cut to an int,
                // dropping its fraction.
                return (int) temp;
            } catch (NumberFormatException e1) {
                // When both parses fail, the caller gets the default, so callers never see an
                // exception.
                return defVal;
            }
        }
    }

}
