/*
 * One SIP address row: the base data columns plus a type code and the SIP address, filled through
 * fromCursor and the overridden readFromCursor.
 */
package cn.solravia.qrcodecontacts.bean;

import android.database.Cursor;
import android.provider.ContactsContract;

public class SipAddressBean extends ContactDataBean{

    public static SipAddressBean fromCursor(Cursor cursor){
        SipAddressBean sipAddress = new SipAddressBean();
        sipAddress.readFromCursor(cursor);
        return sipAddress;
    }

    private int type;

    private String address;


    @Override
    public void readFromCursor(Cursor cursor) {
        super.readFromCursor(cursor);
        this.type = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.SipAddress.TYPE));
        this.address = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.SipAddress.SIP_ADDRESS));
    }

}
