/*
 * One relation row: the base data columns plus the relation type code and the related name, read
 * after the base columns.
 */
package cn.solravia.qrcodecontacts.bean;

import android.database.Cursor;
import android.provider.ContactsContract;

public class RelationBean extends ContactDataBean{

    public static RelationBean fromCursor(Cursor cursor){
        RelationBean relationBean = new RelationBean();
        relationBean.readFromCursor(cursor);
        return relationBean;
    }

    private int type;

    private String name;


    @Override
    public void readFromCursor(Cursor cursor) {
        super.readFromCursor(cursor);
        this.type = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Relation.TYPE));
        this.name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Relation.NAME));
    }
}
