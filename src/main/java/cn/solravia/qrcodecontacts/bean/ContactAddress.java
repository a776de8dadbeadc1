/*
 * Holds one postal-address data row, read from a cursor already positioned on that row, and turns
 * its type code into a localized label.
 */
package cn.solravia.qrcodecontacts.bean;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

/**
 * One postal address row. fromCursor calls the overridden readFromCursor, so the shared fields and
 * the address fields are filled together.
 */
public class ContactAddress extends ContactDataBean {

    public static ContactAddress fromCursor(Cursor cursor){
        ContactAddress address = new ContactAddress();
        address.readFromCursor(cursor);
        return address;
    }

    /**
     * 格式化的地址
     */
    private String formattedAddress;

    /**
     * 地址类型
     */
    private int type;

    public String getTypeLabel(Context context){
        // An unknown code or TYPE_CUSTOM maps to the generic custom label, and the row's own LABEL
        // column is not read.
        return context.getString(ContactsContract.CommonDataKinds.StructuredPostal.getTypeLabelResource(type));
    }

    @Override
    public void readFromCursor(Cursor cursor) {
        super.readFromCursor(cursor);
        // Both columns must be in the cursor's projection, since a missing one makes
        // getColumnIndex return -1.
        this.type = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE));
        this.formattedAddress = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS));
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }
}
