/*
 * Groups contact data rows into one bean per contact id, with a separate list for each data kind.
 * groupByContactId walks the cursor and creates a bean the first time a contact id appears. It
 * passes each row to addDataRow, which picks a list by MIME type and builds the matching bean from
 * the current row. The cursor is closed before the method returns.
 */
package cn.solravia.qrcodecontacts.bean;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailBean {
    private static final String TAG = ContactDetailBean.class.getSimpleName();

    /**
     * Each list holds beans of one data kind, in cursor order.
     */
    private List phones = new ArrayList();

    private List emails = new ArrayList();

    private List names = new ArrayList();

    private List organizations = new ArrayList();

    private List sipAddresses = new ArrayList();

    private List nicknames = new ArrayList();

    private List notes = new ArrayList();

    private List websites = new ArrayList();

    private List postalAddresses = new ArrayList();

    private List relations = new ArrayList();

    public ContactDetailBean() {
    }

    /**
     * Returns a map from contact id to bean. If an exception occurs while reading, it is logged at
     * verbose level and the ids gathered so far are returned; a null cursor also lands in the
     * catch and yields an empty array. The finally block closes a non-null cursor, so callers must
     * not use it afterwards.
     */
    public static SparseArray groupByContactId(Cursor cursor) {
        SparseArray array = new SparseArray();

        try {
            // Starts from the first row whatever the cursor's current position, and moveToNext
            // ends the loop after the last row.
            cursor.moveToFirst();
            do {
                int contactId = cursor.getInt(cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
                // Rows of one contact need not be adjacent, because this lookup reuses the bean
                // made for an earlier row.
                ContactDetailBean contactDetailBean = (ContactDetailBean) array.get(contactId);

                if (contactDetailBean == null) {
                    contactDetailBean = new ContactDetailBean();
                    array.put(contactId, contactDetailBean);
                }

                addDataRow(contactDetailBean, cursor);
            } while (cursor.moveToNext());

        } catch (Exception e) {
            Log.v(TAG, e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return array;
    }

    private static void addDataRow(ContactDetailBean contactDetailBean, Cursor cursor) {
        // Rows whose MIME type matches none of the branches are skipped. Each fromCursor reads the
        // current row, so the cursor must not move during this call.
        String type = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.Data.MIMETYPE));
        if (type.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
            contactDetailBean.phones.add(PhoneDataBean.fromCursor(cursor));
        } else if (type.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
            contactDetailBean.emails.add(EmailDataBean.fromCursor(cursor));
        } else if (type.equals(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)) {
            contactDetailBean.organizations.add(OrganizationBean.fromCursor(cursor));
        } else if (type.equals(ContactsContract.CommonDataKinds.SipAddress.CONTENT_ITEM_TYPE)) {
            contactDetailBean.sipAddresses.add(SipAddressBean.fromCursor(cursor));
        } else if (type.equals(ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)) {
            contactDetailBean.websites.add(WebsiteBean.fromCursor(cursor));
        } else if (type.equals(ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)) {
            contactDetailBean.nicknames.add(NicknameBean.fromCursor(cursor));
        } else if (type.equals(ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)) {
            contactDetailBean.notes.add(NoteBean.fromCursor(cursor));
        } else if (type.equals(ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
            contactDetailBean.names.add(StructuredNameBean.fromCursor(cursor));
        } else if (type.equals(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)) {
            contactDetailBean.postalAddresses.add(ContactAddress.fromCursor(cursor));
        } else if (type.equals(ContactsContract.CommonDataKinds.Relation.CONTENT_ITEM_TYPE)) {
            contactDetailBean.relations.add(RelationBean.fromCursor(cursor));
        }
    }

    public List getPhones() {
        return phones;
    }

    public List getEmails() {
        return emails;
    }

    public List getOrganizations() {
        return organizations;
    }

    public List getPostalAddresses() {
        return postalAddresses;
    }
}
