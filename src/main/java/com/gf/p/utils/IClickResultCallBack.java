/*
 * Generic one-method callback that hands one result value to its caller.
 */
package com.gf.p.utils;

public interface IClickResultCallBack<T> {
    void onResult(T t);
}
