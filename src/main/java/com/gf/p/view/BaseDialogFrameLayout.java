/*
 * Abstract base for dialog views that fill themselves from a layout resource; it keeps the
 * creating context in mContext for subclasses.
 */
package com.gf.p.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract  class BaseDialogFrameLayout extends FrameLayout {

    protected Context mContext;

    public BaseDialogFrameLayout(Context context) {
        super(context);
        mContext=context;
    }

    public BaseDialogFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext=context;
    }

    public BaseDialogFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
    }

    /**
     * Inflates the layout into this view, then calls findView on the root and only after that
     * initData, so subclasses can use the views they found inside initData.
     */
    public void init(int layoutResID){
        View root = View.inflate(mContext, layoutResID, this);
        findView(root);
        initData();
    }

    protected abstract void findView(View root);

    protected abstract void initData();
}
