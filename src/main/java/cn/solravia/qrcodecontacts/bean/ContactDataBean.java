/*
 * Base for one contact data row. It holds the MIME type, the data row id and the primary flag, and
 * subclasses call this readFromCursor before reading their own columns.
 */
package cn.solravia.qrcodecontacts.bean;

import android.database.Cursor;
import android.provider.ContactsContract;

public class ContactDataBean {

    private String mimeType;

    private long dataId;

    private boolean primary;

    public String getMimeType() {
        return mimeType;
    }

    public void readFromCursor(Cursor cursor) {
        this.mimeType = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.Data.MIMETYPE));
        this.dataId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts.Entity.DATA_ID));
        this.primary = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.Data.IS_PRIMARY)) > 0;
    }

    public long getDataId() {
        return dataId;
    }

    public boolean isPrimary() {
        return primary;
    }
}
