package cn.solravia.qrcodecontacts.bean;

import android.database.Cursor;
import android.provider.ContactsContract;

/**
 * One structured name row. Besides the shared fields, it stores only the display name.
 */
public class StructuredNameBean extends ContactDataBean{

    public static StructuredNameBean fromCursor(Cursor cursor){
        StructuredNameBean name = new StructuredNameBean();
        name.readFromCursor(cursor);
        return name;
    }

    private String displayName;

    @Override
    public void readFromCursor(Cursor cursor) {
        super.readFromCursor(cursor);
        this.displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
    }
}
