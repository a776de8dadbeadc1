/*
 * One phone row: the base data columns plus number, type code and custom label, filled when
 * fromCursor calls the overridden readFromCursor.
 */
package cn.solravia.qrcodecontacts.bean;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

public class PhoneDataBean extends ContactDataBean{

    public static PhoneDataBean fromCursor(Cursor cursor){
        PhoneDataBean dataBean = new PhoneDataBean();
        dataBean.readFromCursor(cursor);
        return dataBean;
    }

    private String number;

    private int type;

    private String label;

    /**
     * Resolves the type code through the platform's label resource; the stored LABEL column is not
     * used here.
     */
    public String getTypeLabel(Context context){
        return context.getString(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(getType()));
    }

    @Override
    public void readFromCursor(Cursor cursor) {
        super.readFromCursor(cursor);
        this.type = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
        this.number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        this.label = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));
    }

    public int getType() {
        return type;
    }

    public String getNumber() {
        return number;
    }


}
