/*
 * Declares mod list fetching, download-or-open reporting from JSON, and downloading a URL.
 */
package com.gf.p.view;

public interface IGetMod {
    void getModList();

    void reportApkDownloadOrOpen(String bmListJson);

    void netNoOpenhttDownload(String url);
}
