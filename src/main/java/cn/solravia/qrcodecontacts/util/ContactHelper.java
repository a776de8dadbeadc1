/*
 * Looks up contact data through the contacts provider. getContactId turns a lookup key into the id
 * of a contact or of the user profile, and getPhoneNumbers uses that id to read every phone row
 * among the raw-contact entities. findContactByNumber goes the other way, from a number to its
 * contact, through phone lookup. Each query closes its cursor and treats a null cursor as no
 * result.
 */
package cn.solravia.qrcodecontacts.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.RawContactsEntity;

import cn.solravia.qrcodecontacts.bean.ContactLookupBean;

import java.util.ArrayList;
import java.util.List;

public final class ContactHelper {

    private ContactHelper() {
    }

    /**
     * The contact's phone numbers as StringUtils.formatPhoneNumber gives them, empty when the
     * lookup key finds no contact.
     */
    public static List getPhoneNumbers(Context context, String lookupKey, boolean isProfile) {
        List<String> numbers = new ArrayList<>();
        long contactId = getContactId(context, lookupKey, isProfile);
        if (contactId < 0) {
            return numbers;
        }
        // The profile has its own URIs, so isProfile must match the kind of contact the key
        // belongs to, or no rows are found.
        Uri uri = isProfile ? RawContactsEntity.PROFILE_CONTENT_URI : RawContactsEntity.CONTENT_URI;
        String selection = String.format("%s = ? and %s = ?", RawContactsEntity.CONTACT_ID,
                RawContactsEntity.MIMETYPE);
        // Phone rows keep the number in DATA1 and are picked out by the phone item type; every raw
        // contact's numbers are read, and repeats are kept.
        String[] selectionArgs = {String.valueOf(contactId),
                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE};
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{RawContactsEntity.DATA1}, selection, selectionArgs, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                numbers.add(StringUtils.formatPhoneNumber(cursor.getString(0)));
            }
            cursor.close();
        }
        return numbers;
    }

    /**
     * The id of the contact (or profile) with this lookup key, -1 when there is none.
     */
    public static long getContactId(Context context, String lookupKey, boolean isProfile) {
        long contactId = -1L;
        if (StringUtils.isBlank(lookupKey)) {
            return contactId;
        }
        Uri uri = isProfile ? ContactsContract.Profile.CONTENT_URI : ContactsContract.Contacts.CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.Contacts._ID},
                String.format("%s = ?", ContactsContract.Contacts.LOOKUP_KEY), new String[]{lookupKey}, null);
        if (cursor != null) {
            // When several rows match, the first row's id is used.
            if (cursor.moveToFirst()) {
                contactId = cursor.getLong(0);
            }
            cursor.close();
        }
        return contactId;
    }

    /**
     * The contact that owns the phone number, null when none does.
     */
    public static ContactLookupBean findContactByNumber(Context context, String number) {
        ContactLookupBean contact = null;
        if (StringUtils.isBlank(number)) {
            return contact;
        }
        // The number is encoded as one path segment, so signs such as + or # cannot break the URI.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(uri, ContactLookupBean.getProjection(),
                null, null, null);
        if (cursor != null) {
            // When several contacts share the number, only the first is returned.
            if (cursor.moveToFirst()) {
                contact = ContactLookupBean.fromCursor(cursor);
            }
            cursor.close();
        }
        return contact;
    }
}
