package cn.solravia.qrcodecontacts;

import android.content.Intent;

/**
 * The intent that opens ContactsDetailActivity for a contact or the profile.
 */
public final class ContactDetailIntents {

  private ContactDetailIntents() {
  }

  public static Intent create(String lookupKey, boolean isProfile) {
    Intent intent = new Intent();
    intent.setClassName(ContactsDetailActivity.class.getPackage().getName(),
        ContactsDetailActivity.class.getName());
    intent.putExtra("callrecord_lookupkey", lookupKey);
    intent.putExtra("callrecord_is_profile", isProfile);
    return intent;
  }
}
