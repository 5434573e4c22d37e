// Stand-in for the floating-view library's listener type: stored by this project, never called.
package com.imuxuan.floatingview;

/**
 * The stub declares no methods, unlike the library's listener, which has onClick and onRemove
 * callbacks.
 */
public interface MagnetViewListener {
}
