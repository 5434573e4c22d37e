/*
 * Carries one cloud archive file record (an ID, a URL, modified and upload times as strings, an
 * identification, a name and a count) across Android components as a Parcelable. writeToParcel
 * writes the fields in a fixed sequence, and CREATOR passes the Parcel to the protected
 * constructor, which reads them back in the same sequence. The accessors assign and return fields
 * directly.
 */
package com.gf.p.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MyCloudFileEntity implements Parcelable {
    private long id;
    private String cloudArchiveUrl;
    private String lastModifiedTime;
    private String identification;
    private String uploadDate;
    private String archiveName;
    private int archiveNum;

    /**
     * Reads must mirror writeToParcel field for field: the long id first, then five Strings, then
     * the int archiveNum. Any mismatch shifts the later values.
     */
    protected MyCloudFileEntity(Parcel in) {
        id = in.readLong();
        cloudArchiveUrl = in.readString();
        lastModifiedTime = in.readString();
        identification = in.readString();
        uploadDate = in.readString();
        archiveName = in.readString();
        archiveNum = in.readInt();
    }

    /**
     * Found by name when unparceling, so the name and modifiers must not change.
     */
    public static final Creator<MyCloudFileEntity> CREATOR = new Creator<MyCloudFileEntity>() {
        @Override
        public MyCloudFileEntity createFromParcel(Parcel in) {
            return new MyCloudFileEntity(in);
        }

        @Override
        public MyCloudFileEntity[] newArray(int size) {
            return new MyCloudFileEntity[size];
        }
    };

    public String getArchiveName() {
        return archiveName;
    }

    public void setArchiveName(String archiveName) {
        this.archiveName = archiveName;
    }

    public String getUploadDate() {
        return uploadDate;
    }

    public void setUploadDate(String uploadDate) {
        this.uploadDate = uploadDate;
    }

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getArchiveNum() {
        return archiveNum;
    }

    public void setArchiveNum(int archiveNum) {
        this.archiveNum = archiveNum;
    }

    public String getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(String lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public String getCloudArchiveUrl() {
        return cloudArchiveUrl;
    }

    public void setCloudArchiveUrl(String cloudArchiveUrl) {
        this.cloudArchiveUrl = cloudArchiveUrl;
    }


    @Override
    public int describeContents() {
        // Zero reports no file descriptors among the contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is written first as a long to match the constructor's readLong.
        dest.writeLong(id);
        dest.writeString(cloudArchiveUrl);
        dest.writeString(lastModifiedTime);
        dest.writeString(identification);
        dest.writeString(uploadDate);
        dest.writeString(archiveName);
        // The int archiveNum closes the record; a new field added after it must be read after
        // archiveNum in the constructor.
        dest.writeInt(archiveNum);

    }
}
