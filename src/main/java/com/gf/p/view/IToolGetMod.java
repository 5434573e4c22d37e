/*
 * Declares four void methods, taking a URL, a package name, a page number, or nothing.
 */
package com.gf.p.view;

public interface IToolGetMod {
    void netNoToolOpenhttDownload(String url);

    void intentBmAppDetail(String bmPackageName);

    //分页
    void getToolModList(int currentPage);

    void toolReport();
}
