/*
 * Receives the result of an update check, or notice that a download failed.
 */
package cn.solravia.qrcodecontacts.util;

import cn.solravia.qrcodecontacts.bean.UpdateInfo;

public interface UpdateListener {

    void onUpdateChecked(UpdateInfo updateInfo);

    void onDownloadFailed();
}
