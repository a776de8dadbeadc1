/*
 * Flattens one phone data row, together with its contact columns, into a summary. It holds the
 * ids, name, sort key, photo, lookup key, and the number with its type and primary flag.
 * fromCursor reads the columns named by getProjection. Instances sort by the raw sort key, which
 * is not converted before comparing.
 */
package cn.solravia.qrcodecontacts.bean;

import android.database.Cursor;
import android.provider.ContactsContract;

public class ContactSummaryBean implements Comparable {

    /**
     * Contact id, read as a string.
     */
    private String id;

    private String rawContactId;

    private String displayName;

    private String sortKey;

    private Long photoId;

    private String lookupKey;

    private String photoUri;

    private String number;

    /**
     * Phone type code from Phone.TYPE.
     */
    private int dataType;

    /**
     * Raw IS_PRIMARY value; nonzero marks the primary number.
     */
    private int isPrimary;

    public static ContactSummaryBean fromCursor(Cursor cursor) {
        ContactSummaryBean item = new ContactSummaryBean();
        item.displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        item.sortKey = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.SORT_KEY_PRIMARY));
        item.id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
        item.rawContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
        item.photoId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_ID));
        item.lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
        item.photoUri = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));
        // Phone.IS_PRIMARY in the projection and Data.IS_PRIMARY here name the same data column.
        item.isPrimary = cursor.getInt(cursor.getColumnIndex(ContactsContract.Data.IS_PRIMARY));
        item.dataType = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
        item.number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        return item;
    }

    public static String[] getProjection(){
        return new String[]{
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.SORT_KEY_PRIMARY,
                ContactsContract.Contacts._ID,
                ContactsContract.Data.RAW_CONTACT_ID,
                ContactsContract.Contacts.PHOTO_ID,
                ContactsContract.Contacts.LOOKUP_KEY,
                ContactsContract.Contacts.PHOTO_URI,
                ContactsContract.CommonDataKinds.Phone.IS_PRIMARY,
                ContactsContract.CommonDataKinds.Phone.TYPE,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };
    }

    /**
     * Natural string order on the sort keys, which must both be non-null.
     */
    public int compareWith(ContactSummaryBean another){
        return this.getSortKey().compareTo(another.getSortKey());
    }


    public String getDisplayName() {
        return displayName;
    }

    public String getNumber() {
        return number;
    }

    public String getSortKey() {
        return sortKey;
    }

    @Override
    public int compareTo(Object another) {
        return this.compareWith((ContactSummaryBean) another);
    }

    public String getLookupKey() {
        return lookupKey;
    }

    public String getPhotoUri(){
        return photoUri;
    }
}
