/*
 * Shows the call history of one number or one contact, with actions to call, text, add the number
 * as a contact or open the contact. onCreate reads the lookup key, title, number and profile flag
 * from the intent and builds the list. refreshCallRecords then starts an oldest-first call-log
 * query over every number found, and the result returns through queryCallback into bindCursor,
 * which fills the adapter. Observers on the call log and on contacts are registered in initViews
 * and unregistered in onDestroy. Every onResume marks missed calls from those numbers as read.
 */
package cn.solravia.qrcodecontacts;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.Contacts;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;
import android.widget.Toast;

import cn.solravia.qrcodecontacts.adapter.CallRecordAdapter;
import cn.solravia.qrcodecontacts.bean.CallRecordBean;
import cn.solravia.qrcodecontacts.bean.ContactLookupBean;
import cn.solravia.qrcodecontacts.component.AddContactDialog;
import cn.solravia.qrcodecontacts.db.ContentResolverHelper;
import cn.solravia.qrcodecontacts.db.CursorCallback;
import cn.solravia.qrcodecontacts.util.ContactHelper;
import cn.solravia.qrcodecontacts.util.IntentUtils;
import cn.solravia.qrcodecontacts.util.PermissionUtils;
import cn.solravia.qrcodecontacts.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CallRecordActivity extends Activity {

  /**
   * Starts as the number from the intent. bindCursor overwrites it with the number of the newest
   * record, which can differ when a contact has several numbers.
   */
  String phone;
  /**
   * A blank lookupKey means the number belongs to no contact. It decides the title source, which
   * menu is inflated and whether getPhoneNumbers asks ContactHelper for numbers.
   */
  private String lookupKey, title;
  private boolean isProfile;
  private ListView listView;
  CallRecordAdapter adapter;
  /**
   * Each helper is constructed with this activity during field initialisation, before onCreate
   * runs.
   */
  private CursorCallback queryCallback = new CallRecordCursorCallback(this);
  private OnClickListener callClickListener = new CallRecordCallClickListener(
      this);
  private OnClickListener smsClickListener = new CallRecordSmsClickListener(
      this);
  private OnItemLongClickListener itemLongClickListener = new CallRecordItemLongClickListener(
      this);
  /**
   * Each observer gets its own Handler, created on the thread that constructs the activity.
   */
  private ContentObserver callLogObserver = new CallRecordLogObserver(this,
      new Handler());
  private ContentObserver contactsObserver = new CallRecordContactsObserver(
      this, new Handler());

  /*
   * 检查权限
   */
  private void checkCallLogPermission() {
    if (!PermissionUtils.hasPermission(this, Manifest.permission.READ_CALL_LOG)) {
      Toast.makeText(this, R.string.msg_need_readcalllog_permission,
          Toast.LENGTH_LONG).show();
      finish();
    }
  }

  /*
   * 绑定查询结果
   */
  final void bindCursor(Cursor cursor) {
    // The query sorts by date ascending, so the last row is the newest call; its number becomes
    // phone and the list scrolls to the end. A null or empty cursor keeps the previous phone.
    if (cursor != null && cursor.getCount() > 0) {
      cursor.moveToLast();
      phone = CallRecordBean.fromCursor(cursor).getNumber();
      listView.setSelection(cursor.getCount());
    }
    // A non-contact is titled with its number and a contact with its stored title.
    if (StringUtils.isBlank(lookupKey))
      setActionBarTitle(phone);
    else
      setActionBarTitle(title);
    // The adapter receives every cursor, including null or empty ones.
    adapter.changeCursor(cursor);
  }

  /*
   * 修改标题
   */
  private void setActionBarTitle(String title) {
    getActionBar().setTitle(title);
  }

  /*
   * 将这些号码的未接来电标记为已读
   */
  private void markCallsRead(List phoneNumberList) {
    Uri uri = CallLog.Calls.CONTENT_URI;
    StringBuilder sb = new StringBuilder();
    // Each number is cut to its last eleven digits, turned into a where clause and followed by "
    // or ".
    Iterator iterator = phoneNumberList.iterator();
    while (iterator.hasNext()) {
      String number = (String) iterator.next();
      sb.append(StringUtils.formatWhereClause(Calls.NUMBER,
          StringUtils.lastElevenDigits(number))).append(" or ");
    }
    // Removes the trailing four-character " or ", so "c1 or c2 or " becomes "c1 or c2".
    // getPhoneNumbers returns at least one number, so at least one clause is there to trim.
    sb.delete(sb.length() - 4, sb.length());
    // Only missed calls still flagged as new that match one of the numbers are updated: NEW
    // becomes 0 and IS_READ becomes 1.
    String selection = String.format("%s=? and %s=? and (%s)", Calls.TYPE,
        Calls.NEW, sb.toString());
    String[] selectionArgs = new String[] { String.valueOf(Calls.MISSED_TYPE),
        String.valueOf(1) };
    ContentValues values = new ContentValues();
    values.put(Calls.NEW, 0);
    values.put(Calls.IS_READ, 1);
    ContentResolverHelper.INSTANCE.update(uri, values, selection,
        selectionArgs, getContentResolver());
  }

  /*
   * 注册内容监听器
   */
  private void registerObservers(boolean register) {
    if (register) {
      // Both observers also watch descendant URIs. Every registration here is paired with the
      // unregistration in onDestroy.
      getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI,
          true, callLogObserver);
      getContentResolver().registerContentObserver(Contacts.CONTENT_URI, true,
          contactsObserver);
    } else {
      getContentResolver().unregisterContentObserver(callLogObserver);
      getContentResolver().unregisterContentObserver(contactsObserver);
    }
  }

  /*
   * 初始化视图
   */
  private void initViews() {
    listView = (ListView) findViewById(R.id.id_activity_callrecord_list);
    listView.setOnItemLongClickListener(itemLongClickListener);
    findViewById(R.id.id_activity_callrecord_call).setOnClickListener(callClickListener);
    findViewById(R.id.id_activity_callrecord_sms).setOnClickListener(smsClickListener);
    // The adapter starts without a cursor; rows appear once the first query result reaches
    // bindCursor.
    adapter = new CallRecordAdapter(this, null, 0);
    listView.setAdapter(adapter);
    registerObservers(true);
  }

  /*
   * 发送短信
   */
  final void sendSms(String number) {
    IntentUtils.sendSms(this, number);
  }

  /*
   * 查询电话信息
   */
  private void queryCallRecords(List phoneNumberList) {
    Uri uri = CallLog.Calls.CONTENT_URI;
    String[] projection = CallRecordBean.getProjection();
    StringBuilder sb = new StringBuilder();
    Iterator iterator = phoneNumberList.iterator();
    while (iterator.hasNext()) {
      String number = (String) iterator.next();
      sb.append(StringUtils.formatWhereClause(Calls.NUMBER,
          StringUtils.lastElevenDigits(number))).append(" or ");
    }
    // Same trimming as in markCallsRead. No selection arguments are passed, so the clauses from
    // formatWhereClause carry the numbers themselves.
    sb.delete(sb.length() - 4, sb.length());
    String selection = sb.toString();
    // bindCursor depends on the ascending date order to find the newest call at the end.
    ContentResolverHelper.INSTANCE.queryCursor(uri, projection, selection,
        null, "date ASC", getContentResolver(), queryCallback);
  }

  /*
   * 刷新呼叫电话记录
   */
  final void refreshCallRecords() {
    queryCallRecords(getPhoneNumbers());
  }

  /*
   * 标志通话已读
   */
  private void markCurrentCallsRead() {
    markCallsRead(getPhoneNumbers());
  }

  /*
   * 获得电话号码
   */
  private List getPhoneNumbers() {
    List phoneNumberList = new ArrayList();
    // The result is never empty. A non-contact contributes phone, and a contact with no stored
    // numbers falls back to phone in getCallNumbers.
    if (StringUtils.isBlank(lookupKey)) {
      phoneNumberList.add(phone);
    } else {
      phoneNumberList.addAll(getCallNumbers());
    }
    return phoneNumberList;
  }

  /*
   * 获得号码
   */
  private List getCallNumbers() {
    List phoneNumberList = ContactHelper.getPhoneNumbers(this, lookupKey, isProfile);
    if (phoneNumberList.size() <= 0)
      phoneNumberList.add(phone);
    return phoneNumberList;
  }

  /*
   * 改变联系人信息
   */
  final void resolveContact() {
    // A negative id from the current lookup key means the key no longer resolves to a contact.
    long contactId = ContactHelper.getContactId(this, lookupKey, isProfile);
    ContactLookupBean contactLookup = ContactHelper.findContactByNumber(this, phone);
    // A contact matching the number supplies the name and key, even when the old key still
    // resolves. Only when neither resolves does the screen fall back to a plain-number view.
    if (contactLookup != null) {
      title = contactLookup.getDisplayName();
      lookupKey = contactLookup.getLookupKey();
    } else if (contactId < 0)
      clearContactInfo();
  }

  /*
   * 清除联系人信息
   */
  private void clearContactInfo() {
    // Leaves the screen in the non-contact state, titled by the number.
    isProfile = false;
    lookupKey = null;
    title = phone;
  }

  /*
   * 添加联系人对话框
   */
  private void showAddContactDialog() {
    // The dialog gets the current phone, which bindCursor may already have replaced.
    new AddContactDialog(phone).show(getFragmentManager(), getClass().getName());
  }

  /*
   * 拨打电话
   */
  final void callPhone() {
    IntentUtils.call(this, phone);
  }

  /*
   * 创建时调用
   * 
   * @see Activity#onCreate(android.os.Bundle)
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    // Without an intent there are no extras to show, so the activity closes at once.
    if (intent == null) {
      finish();
      return;
    }
    // 显示返回
    getActionBar().setDisplayHomeAsUpEnabled(true);
    lookupKey = intent.getStringExtra("callrecord_lookupkey");
    title = intent.getStringExtra("callrecord_title");
    phone = intent.getStringExtra("callrecord_phone");
    isProfile = intent.getBooleanExtra("callrecord_isprofile", false);
    // The layout has to exist before initViews looks up its views.
    setContentView(R.layout.activity_callrecord);
    setActionBarTitle(title);
    initViews();
    // The first query is started before the permission check. Without READ_CALL_LOG the activity
    // shows a long toast and finishes.
    refreshCallRecords();
    checkCallLogPermission();
  }

  /*
   * 创建菜单
   * 
   * @see Activity#onCreateOptionsMenu(android.view.Menu)
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = getMenuInflater();
    // The menu is chosen from lookupKey as it stands when the menu is created.
    if (StringUtils.isBlank(lookupKey))
      inflater.inflate(R.menu.callrecord_not_contacts, menu);
    else
      inflater.inflate(R.menu.callrecord_contacts, menu);
    return super.onCreateOptionsMenu(menu);
  }

  /*
   * 销毁时调用
   * 
   * @see Activity#onDestroy()
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    // Stops both observers, and the null cursor lets the adapter let go of the last query result.
    registerObservers(false);
    adapter.changeCursor(null);
  }

  /*
   * 菜单点击
   * 
   * @see Activity#onOptionsItemSelected(android.view.MenuItem)
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
    case android.R.id.home:
      // Home closes the screen, and break hands the item on to the superclass result.
      finish();
      break;
    case R.id.menu_add_contact:
      showAddContactDialog();
      return true;
    case R.id.menu_contact_detail:
      startActivity(ContactDetailIntents.create(lookupKey, isProfile));
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /*
   * 恢复时调用
   * 
   * @see Activity#onResume()
   */
  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, so missed calls that arrive while the screen is open are marked read
    // when the user comes back.
    markCurrentCallsRead();
  }
}
