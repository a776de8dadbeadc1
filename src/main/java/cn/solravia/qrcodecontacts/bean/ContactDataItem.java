package cn.solravia.qrcodecontacts.bean;

/**
 * One row of the contact detail list: a title, the value shown under it, and the data row.
 */
public class ContactDataItem {

    private final String title;

    private final String value;

    private final ContactDataBean data;

    public ContactDataItem(String title, String value, ContactDataBean data) {
        this.title = title;
        this.value = value;
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public ContactDataBean getData() {
        return data;
    }
}
