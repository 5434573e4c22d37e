package com.gf.p.view;

import android.view.ViewGroup;

import com.imuxuan.floatingview.MagnetViewListener;

/**
 * The setters return the FloatingView itself so calls chain. In FloatingView they do nothing until
 * a view exists.
 */
public interface IFloatingView {
    /**
     * 获取悬浮球
     *
     * @return 返回悬浮球
     */
    public EnFloatingView getView();

    /**
     * 设置悬浮球图标,id资源
     *
     * @param resId
     * @return 构造者模式返回自身 {@link FloatingView}
     */
    FloatingView icon(int resId);

    /**
     * 设置悬浮球的宽高
     *
     * @param params
     * @return 构造者模式返回自身 {@link FloatingView}
     */
    FloatingView layoutParams(ViewGroup.LayoutParams params);

    /**
     * 设置悬浮球的事件接口
     *
     * @param magnetViewListener
     * @return 构造者模式返回自身 {@link FloatingView}
     */
    FloatingView listener(MagnetViewListener magnetViewListener);
}
