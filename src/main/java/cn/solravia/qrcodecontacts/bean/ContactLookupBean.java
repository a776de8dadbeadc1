/*
 * Holds the lookup key, photo URI, display name, number and raw starred value from one cursor row.
 * fromCursor reads exactly the columns listed by getProjection, so the query should use that
 * projection.
 */
package cn.solravia.qrcodecontacts.bean;

import android.database.Cursor;
import android.provider.ContactsContract;

public class ContactLookupBean {

    public static ContactLookupBean fromCursor(Cursor cursor) {
        ContactLookupBean item = new ContactLookupBean();
        item.lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
        item.photoUri = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));
        item.displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        item.number = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.NUMBER));
        item.starred = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.STARRED));
        return item;
    }

    public static String[] getProjection() {
        return new String[]{
                ContactsContract.Contacts.LOOKUP_KEY,
                ContactsContract.Contacts.PHOTO_URI,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.PhoneLookup.NUMBER,
                ContactsContract.Contacts.STARRED
        };
    }


    private String lookupKey;

    private String photoUri;

    private String displayName;

    private String number;

    /**
     * Keeps the raw STARRED value as read instead of reducing it to a boolean.
     */
    private int starred;

    public String getLookupKey() {
        return lookupKey;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public String getDisplayName() {
        return displayName;
    }
}
