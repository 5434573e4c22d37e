/*
 * Declares three operations that return nothing; only JiaSuHttp takes input, an account ID string.
 */
package com.gf.p.view;

public interface IJiasuMod {
    void JiaSuHttp(String accountId);

    void speedReport();

    void showSpeedTips();
}
