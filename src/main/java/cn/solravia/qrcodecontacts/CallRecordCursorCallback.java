/*
 * Passes each cursor the query loads straight to the call-record activity's bindCursor.
 */
package cn.solravia.qrcodecontacts;

import android.database.Cursor;

import cn.solravia.qrcodecontacts.db.CursorCallback;

final class CallRecordCursorCallback extends CursorCallback {

  final CallRecordActivity activity;

  CallRecordCursorCallback(CallRecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCursorLoaded(Cursor cursor) {
    activity.bindCursor(cursor);
  }
}
