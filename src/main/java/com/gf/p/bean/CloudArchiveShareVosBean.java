/*
 * Holds one cloud archive record (an ID, a URL, timestamps as strings, a name and a count) and
 * moves it between Android components as a Parcelable. writeToParcel flattens the fields into a
 * Parcel in a fixed sequence, and CREATOR.createFromParcel rebuilds the object through the
 * protected constructor, which reads them back in that same sequence. The getters and setters read
 * and assign fields directly, with no validation or defaults.
 */
package com.gf.p.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CloudArchiveShareVosBean implements Parcelable {
    private String avatar;
    private String newCloudArchivePath;
    private String description;
    private String nickname;
    private String title;
    private int userId;
    private int shareDays;
    private long id;
    private String shareDate;
    private int archiveHeat;
    private int downloadNum;
    private String archiveShareScreenshotsUrl;

    /**
     * The only constructor, so new instances come from a Parcel through CREATOR or from a
     * subclass. A Parcel stores no field names, so these reads must follow writeToParcel exactly.
     * Swapping the userId and shareDays reads would silently swap their values, and changing one
     * side alone shifts every later field.
     */
    protected CloudArchiveShareVosBean(Parcel in) {
        // readString returns null where writeString stored null, so every String field may come
        // back null.
        avatar = in.readString();
        newCloudArchivePath = in.readString();
        description = in.readString();
        nickname = in.readString();
        title = in.readString();
        userId = in.readInt();
        shareDays = in.readInt();
        // id is a long and must stay a readLong/writeLong pair. Reading it as an int would leave
        // part of the slot unconsumed and misalign shareDate and everything after it.
        id = in.readLong();
        shareDate = in.readString();
        archiveHeat = in.readInt();
        downloadNum = in.readInt();
        archiveShareScreenshotsUrl = in.readString();

    }

    /**
     * Android looks this field up by the exact name CREATOR when unparceling, so it must stay
     * public, static and final.
     */
    public static final Creator<CloudArchiveShareVosBean> CREATOR = new Creator<CloudArchiveShareVosBean>() {
        @Override
        public CloudArchiveShareVosBean createFromParcel(Parcel in) {
            return new CloudArchiveShareVosBean(in);
        }

        @Override
        public CloudArchiveShareVosBean[] newArray(int size) {
            // Lets Parcel array reads build a correctly typed array, with every element null until
            // it is filled.
            return new CloudArchiveShareVosBean[size];
        }
    };

    public int getArchiveHeat() {
        return archiveHeat;
    }

    public void setArchiveHeat(int archiveHeat) {
        this.archiveHeat = archiveHeat;
    }

    public int getShareDays() {
        return shareDays;
    }

    public void setShareDays(int shareDays) {
        this.shareDays = shareDays;
    }

    public String getShareDate() {
        return shareDate;
    }

    public void setShareDate(String shareDate) {
        this.shareDate = shareDate;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getDownloadNum() {
        return downloadNum;
    }

    public void setDownloadNum(int downloadNum) {
        this.downloadNum = downloadNum;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNewCloudArchivePath() {
        return newCloudArchivePath;
    }

    public void setNewCloudArchivePath(String newCloudArchivePath) {
        this.newCloudArchivePath = newCloudArchivePath;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getArchiveShareScreenshotsUrl() {
        return archiveShareScreenshotsUrl;
    }

    public void setArchiveShareScreenshotsUrl(String archiveShareScreenshotsUrl) {
        this.archiveShareScreenshotsUrl = archiveShareScreenshotsUrl;
    }


    @Override
    public int describeContents() {
        // Zero says the flattened contents hold no file descriptors, which holds while every field
        // is a String, int or long.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes follow the constructor's read sequence one to one, with avatar first.
        dest.writeString(avatar);
        dest.writeString(newCloudArchivePath);
        dest.writeString(description);
        dest.writeString(nickname);
        dest.writeString(title);
        dest.writeInt(userId);
        dest.writeInt(shareDays);
        dest.writeLong(id);
        dest.writeString(shareDate);
        dest.writeInt(archiveHeat);
        dest.writeInt(downloadNum);
        // The last slot; a new field appended here must also be read at the end of the
        // constructor.
        dest.writeString(archiveShareScreenshotsUrl );


    }
}
