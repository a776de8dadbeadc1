package cn.solravia.qrcodecontacts.bean;

import android.database.Cursor;
import android.provider.ContactsContract;

/**
 * One website row. Besides the shared fields, it stores only the URL.
 */
public class WebsiteBean extends ContactDataBean{

    public static WebsiteBean fromCursor(Cursor cursor){
        WebsiteBean website = new WebsiteBean();
        website.readFromCursor(cursor);
        return website;
    }

    private String url;

    @Override
    public void readFromCursor(Cursor cursor) {
        super.readFromCursor(cursor);
        this.url = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Website.URL));
    }
}
