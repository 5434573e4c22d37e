/*
 * Inflates item_shequ_view into this RelativeLayout. bindView then sets the header background and
 * a fixed image, and keeps the home_web_rl view in a package-visible field.
 */
package com.gf.p.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnovan.R;

public class SheQuShowView extends RelativeLayout {
    private Context context;

    View homeWebRl;

    public SheQuShowView(Context context) {
        super(context);
        initView(context);
    }

    public SheQuShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SheQuShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.item_shequ_view, this);
        bindView();
    }


    /**
     * Must run after the inflate, because findViewById searches only children already added to
     * this view.
     */
    private void bindView() {

        homeWebRl = findViewById(R.id.home_web_rl);

        RelativeLayout layout_title = findViewById(R.id.header_root);
        layout_title.setBackgroundResource(R.drawable.bg_blue_title);
        ImageView show_img = findViewById(R.id.show_img);
        show_img.setImageResource(R.drawable.icon_qidai);

    }


}
