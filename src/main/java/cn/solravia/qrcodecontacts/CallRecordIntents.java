/*
 * Builds an explicit intent for CallRecordActivity, carrying the title, lookup key, phone and
 * profile flag as extras under callrecord_ keys; any of the strings may be null and is stored as a
 * null extra.
 */
package cn.solravia.qrcodecontacts;

import android.content.Intent;

/**
 * The intent that opens CallRecordActivity for a number or a contact.
 */
public final class CallRecordIntents {

  private CallRecordIntents() {
  }

  public static Intent create(String title, String lookupKey, String phone, boolean isProfile) {
    Intent intent = new Intent();
    intent.setClassName(CallRecordActivity.class.getPackage().getName(),
        CallRecordActivity.class.getName());
    intent.putExtra("callrecord_title", title);
    intent.putExtra("callrecord_lookupkey", lookupKey);
    intent.putExtra("callrecord_phone", phone);
    intent.putExtra("callrecord_isprofile", isProfile);
    return intent;
  }
}
