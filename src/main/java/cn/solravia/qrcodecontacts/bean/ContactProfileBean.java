/*
 * Builds a sortable contact profile from one Contacts row: id, name, photo, lookup key, starred
 * value, and whether the row is the user's own profile. fromCursor reads the columns from
 * getProjection and then replaces a non-blank sort key with its pinyin form. Ordering therefore
 * compares the converted keys in natural string order.
 */
package cn.solravia.qrcodecontacts.bean;

import android.database.Cursor;
import android.provider.ContactsContract;

import cn.solravia.qrcodecontacts.util.PinyinUtils;
import cn.solravia.qrcodecontacts.util.StringUtils;

public class ContactProfileBean implements Comparable {
    private long id;

    private String displayName;

    private String sortKey;

    private Long photoId;

    private String lookupKey;

    private String photoUri;

    private int starred;

    /**
     * True when the IS_USER_PROFILE column is positive.
     */
    private boolean isUserProfile;

    public static ContactProfileBean fromCursor(Cursor contactProfileCursor) {
        ContactProfileBean contactProfile = new ContactProfileBean();
        contactProfile.displayName = contactProfileCursor.getString(contactProfileCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        contactProfile.sortKey = contactProfileCursor.getString(contactProfileCursor.getColumnIndex(ContactsContract.Contacts.SORT_KEY_PRIMARY));
        contactProfile.id = contactProfileCursor.getLong(contactProfileCursor.getColumnIndex(ContactsContract.Contacts._ID));
        contactProfile.photoId = contactProfileCursor.getLong(contactProfileCursor.getColumnIndex(ContactsContract.Contacts.PHOTO_ID));
        contactProfile.lookupKey = contactProfileCursor.getString(contactProfileCursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
        contactProfile.photoUri = contactProfileCursor.getString(contactProfileCursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));
        contactProfile.isUserProfile = contactProfileCursor.getInt(contactProfileCursor.getColumnIndex(ContactsContract.Profile.IS_USER_PROFILE)) > 0;
        contactProfile.starred = contactProfileCursor.getInt(contactProfileCursor.getColumnIndex(ContactsContract.Contacts.STARRED));

        // Converts only a non-blank key; a blank key is kept as read.
        if (!StringUtils.isBlank(contactProfile.getSortKey())) {
            contactProfile.sortKey = PinyinUtils.toPinyin(contactProfile.sortKey);
        }
        return contactProfile;
    }

    public static String[] getProjection() {
        return new String[]{
                ContactsContract.Contacts._ID,
                ContactsContract.Profile.IS_USER_PROFILE,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.SORT_KEY_PRIMARY,
                ContactsContract.Contacts.PHOTO_ID,
                ContactsContract.Contacts.PHOTO_URI,
                ContactsContract.Contacts.STARRED,
                ContactsContract.Contacts.LOOKUP_KEY
        };
    }

    /**
     * Uses plain String.compareTo on the converted keys. Both keys must be non-null, and compareTo
     * needs a ContactProfileBean argument.
     */
    public int compareWith(ContactProfileBean another) {
        return this.getSortKey().compareTo(another.getSortKey());
    }

    public long getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getSortKey() {
        return sortKey;
    }

    @Override
    public int compareTo(Object another) {
        return compareWith((ContactProfileBean) another);
    }

    public Long getPhotoId() {
        return photoId;
    }

    public String getLookupKey() {
        return lookupKey;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public boolean isUserProfile() {
        return isUserProfile;
    }
}
