/*
 * Declares a single-method callback that receives one result string.
 */
package com.gf.p;

public interface PluginCallback {
    void callback(String result);
}
