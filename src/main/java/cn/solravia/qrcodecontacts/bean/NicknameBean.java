/*
 * One nickname row: the base data columns plus the nickname name, read by the overridden
 * readFromCursor that fromCursor calls.
 */
package cn.solravia.qrcodecontacts.bean;

import android.database.Cursor;
import android.provider.ContactsContract;

public class NicknameBean extends ContactDataBean{

    public static NicknameBean fromCursor(Cursor cursor){
        NicknameBean nickname = new NicknameBean();
        nickname.readFromCursor(cursor);
        return nickname;
    }

    private String nickname;

    @Override
    public void readFromCursor(Cursor cursor) {
        super.readFromCursor(cursor);
        this.nickname = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Nickname.NAME));
    }
}
