/*
 * Base for dialogs built from a layout id. The setContentView(int) override runs the hooks in
 * order, so findView looks views up before setListener wires them and initData fills them. Only
 * this overload runs the hooks.
 */
package com.gf.p.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 布局弹框基类：setContentView 之后依次调用 findView、setListener、initData
 */
public abstract class BaseDialog extends Dialog {
    protected Context mContext;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        findView();
        setListener();
        initData();
    }

    protected abstract void findView();

    protected abstract void setListener();

    protected abstract void initData();
}
