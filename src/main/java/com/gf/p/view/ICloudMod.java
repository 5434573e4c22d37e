/*
 * Declares the cloud file actions: listing own, recent and per-player files, downloading by id or
 * link, uploading, deleting by ids and reporting.
 */
package com.gf.p.view;

public interface ICloudMod {
    void getMyCloudFile(String folderName);

    void getRecentDownFile();

    void getPlayerCloudFile(int playerId);

    void downMyCloudFile(long fileId);

    void downPlayerCloudFile(String fileDownLink, long fileId);

    void uploadCloud(String filePath, String fileName, String folderName);

    void deleteCloudFile(String ids);

    void cloudReport();
}
