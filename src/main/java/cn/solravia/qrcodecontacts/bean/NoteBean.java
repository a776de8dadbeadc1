/*
 * One note row: the base data columns plus the note text, filled through fromCursor and the
 * overridden readFromCursor.
 */
package cn.solravia.qrcodecontacts.bean;

import android.database.Cursor;
import android.provider.ContactsContract;

public class NoteBean extends ContactDataBean{

    public static NoteBean fromCursor(Cursor cursor){
        NoteBean note = new NoteBean();
        note.readFromCursor(cursor);
        return note;
    }

    private String note;


    @Override
    public void readFromCursor(Cursor cursor) {
        super.readFromCursor(cursor);
        this.note = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE));
    }
}
