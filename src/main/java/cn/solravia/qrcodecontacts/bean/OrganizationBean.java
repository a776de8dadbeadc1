/*
 * One organization row: the base data columns plus company and title, filled when fromCursor calls
 * the overridden readFromCursor.
 */
package cn.solravia.qrcodecontacts.bean;

import android.database.Cursor;
import android.provider.ContactsContract;

public class OrganizationBean extends ContactDataBean {

    public static OrganizationBean fromCursor(Cursor cursor){
        OrganizationBean orgBean = new OrganizationBean();
        orgBean.readFromCursor(cursor);
        return orgBean;
    }

    private String company;

    private String title;

    @Override
    public void readFromCursor(Cursor cursor) {
        // super runs first, so the MIME type, data id and primary flag are set before the
        // organization fields.
        super.readFromCursor(cursor);
        company = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
        title = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));
    }

    public String getCompany() {
        return company;
    }

    public String getTitle() {
        return title;
    }
}
