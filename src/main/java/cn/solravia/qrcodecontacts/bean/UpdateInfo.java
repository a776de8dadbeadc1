package cn.solravia.qrcodecontacts.bean;

/**
 * What the update server's version file says: the newest version name and where its apk is.
 */
public class UpdateInfo {

    private final String version;

    private final String downloadUrl;

    public UpdateInfo(String version, String downloadUrl) {
        this.version = version;
        this.downloadUrl = downloadUrl;
    }

    public String getVersion() {
        return version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
