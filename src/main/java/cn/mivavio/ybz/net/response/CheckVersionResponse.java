/*
 * Version-check answer: the update flag plus what UpdateDialog shows, namely the version in its
 * title, the description, and the download link.
 */
package cn.mivavio.ybz.net.response;

public class CheckVersionResponse extends BaseResponse {
    /** 1 when a newer version than the caller's exists. */
    public int isupdate;
    public String version;
    public String description;
    public String downloadUrl;

    public int getIsupdate() { return isupdate; }
    public String getVersion() { return version; }
    public String getDescription() { return description; }
    public String getDownloadUrl() { return downloadUrl; }
}
