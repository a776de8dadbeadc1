/*
 * One email row: the base data columns plus address and type. fromCursor calls the overridden
 * readFromCursor, so the base and email columns are filled in one pass.
 */
package cn.solravia.qrcodecontacts.bean;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

public class EmailDataBean extends ContactDataBean {

    public static EmailDataBean fromCursor(Cursor cursor){
        EmailDataBean dataBean = new EmailDataBean();
        dataBean.readFromCursor(cursor);
        return dataBean;
    }

    /**
     * 邮箱地址
     */
    private String address;

    /**
     * 邮箱类型
     */
    private int type;

    /**
     * Maps the stored type code to the platform's label resource and resolves it in the given
     * context's language.
     */
    public String getTypeLabel(Context context){
        return context.getString(ContactsContract.CommonDataKinds.Email.getTypeLabelResource(getType()));
    }

    @Override
    public void readFromCursor(Cursor cursor) {
        super.readFromCursor(cursor);
        // Runs after super, so the base fields are already set.
        this.type = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
        this.address = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
    }

    public String getAddress() {
        return address;
    }

    public int getType() {
        return type;
    }
}
