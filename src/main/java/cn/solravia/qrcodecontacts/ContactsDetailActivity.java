/*
 * Shows one contact, or the device owner's profile, found by lookup key. Its rows cover
 * organizations, phones, emails and postal addresses, with actions to call, text, email, show an
 * address, copy, share as a QR code, edit, delete or open the call history. loadContact queries
 * Contacts or Profile and reports through contactQueryCallback. loadRawContacts selects by
 * contactRecord's id, so contactRecord must be set first, and it reports through
 * rawContactQueryCallback. bindContact turns contact and contactRecord into the header and list
 * rows.
 */
package cn.solravia.qrcodecontacts;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Profile;
import android.provider.ContactsContract.RawContactsEntity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solravia.capture.ContactKeys;
import cn.solravia.qrcodecontacts.adapter.ContactDetailAdapter;
import cn.solravia.qrcodecontacts.bean.ContactAddress;
import cn.solravia.qrcodecontacts.bean.ContactDataItem;
import cn.solravia.qrcodecontacts.bean.ContactDetailBean;
import cn.solravia.qrcodecontacts.bean.ContactProfileBean;
import cn.solravia.qrcodecontacts.bean.EmailDataBean;
import cn.solravia.qrcodecontacts.bean.OrganizationBean;
import cn.solravia.qrcodecontacts.bean.PhoneDataBean;
import cn.solravia.qrcodecontacts.component.ContactActionDialog;
import cn.solravia.qrcodecontacts.db.ContentResolverHelper;
import cn.solravia.qrcodecontacts.db.CursorCallback;
import cn.solravia.qrcodecontacts.db.ListQueryCallback;
import cn.solravia.qrcodecontacts.util.IntentUtils;
import cn.solravia.qrcodecontacts.util.PermissionUtils;
import cn.solravia.qrcodecontacts.util.StringUtils;

import com.google.zxing.BarcodeFormat;

import java.util.ArrayList;
import java.util.List;

public final class ContactsDetailActivity extends Activity {

  /**
   * Set by buildDataItems, null for a contact without phones, and passed to the call-history
   * screen.
   */
  String defaultPhone;
  ContactDetailAdapter adapter;
  /**
   * contact holds the organization, phone, email and address lists; contactRecord holds the
   * contact row with its id, name, photo and lookup key.
   */
  ContactDetailBean contact;
  ContactProfileBean contactRecord;
  private String lookupKey;
  private boolean isProfile;
  private ImageView headView;
  private TextView nameView;
  private ListQueryCallback contactQueryCallback = new ContactDetailQueryCallback(
      this);
  private CursorCallback rawContactQueryCallback = new ContactDetailRawQueryCallback(
      this);
  private OnClickListener callClickListener = new ContactDetailCallClickListener(
      this);
  private OnClickListener smsClickListener = new ContactDetailSmsClickListener(
      this);
  private OnClickListener qrcodeClickListener = new ContactDetailQrcodeClickListener(
      this);
  private OnClickListener rowClickListener = new ContactDetailRowClickListener(
      this);
  private ContentObserver contactObserver = new ContactDetailObserver(this,
      new Handler());
  private OnItemClickListener itemClickListener = new ContactDetailItemClickListener(
      this);
  private OnItemLongClickListener itemLongClickListener = new ContactDetailItemLongClickListener(
      this);

  /*
   * 检查权限
   */
  private void checkContactsPermission() {
    if (!PermissionUtils.hasPermission(this, Manifest.permission.READ_CONTACTS)) {
      Toast.makeText(this, R.string.msg_need_readcontacts_permission,
          Toast.LENGTH_LONG).show();
      finish();
    }
  }

  /*
   * 显示吐司
   */
  private void showToast(int strId) {
    Toast.makeText(this, getString(strId), Toast.LENGTH_SHORT).show();
  }

  /*
   * 处理数据点击
   */
  final void handleDataClick(ContactDataItem dataItem) {
    // Rows are dispatched by MIME type: phones dial, emails open a message with empty subject and
    // body, and postal addresses go to IntentUtils.showAddress. Any other kind, such as an
    // organization row, is copied to the clipboard with a short toast.
    String mimeType = dataItem.getData().getMimeType();
    if (mimeType.equals(CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
      dial(dataItem.getValue());
    } else if (mimeType.equals(CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
      IntentUtils.sendEmail(this, dataItem.getValue(), "", "");
    } else if (mimeType.equals(CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)) {
      IntentUtils.showAddress(this, dataItem.getValue());
    } else {
      StringUtils.copyToClipboard(this, dataItem.getValue());
      showToast(R.string.msg_already_copy);
    }
  }

  /*
   * 拨打电话
   */
  final void dial(String number) {
    IntentUtils.call(this, number);
  }

  /*
   * 注册内容监听器
   */
  private void registerObserver(boolean register) {
    // Watches Contacts.CONTENT_URI and its descendants; registration is paired with removal in
    // onDestroy.
    if (register)
      getContentResolver().registerContentObserver(Contacts.CONTENT_URI, true,
          contactObserver);
    else
      getContentResolver().unregisterContentObserver(contactObserver);
  }

  /*
   * 初始化视图
   */
  private void initViews() {
    headView = (ImageView) findViewById(R.id.id_contacts_detail_head);
    nameView = (TextView) findViewById(R.id.id_contacts_detail_name);
    // The adapter starts with an empty list; bindContact later replaces its items.
    adapter = new ContactDetailAdapter(this, new ArrayList());
    ListView detailList = (ListView) findViewById(R.id.id_contacts_detail_list);
    detailList.setAdapter(adapter);
    detailList.setOnItemClickListener(itemClickListener);
    detailList.setOnItemLongClickListener(itemLongClickListener);
    findViewById(R.id.id_contacts_detail_call).setOnClickListener(callClickListener);
    findViewById(R.id.id_contacts_detail_sms).setOnClickListener(smsClickListener);
    findViewById(R.id.id_contacts_detail_qrcode_layout).setOnClickListener(qrcodeClickListener);
    findViewById(R.id.id_contacts_detail_row1).setOnClickListener(rowClickListener);

    registerObserver(true);
  }

  /*
   * 显示联系人数据对话框
   */
  final void showDataDialog(ContactDataItem data) {
    // The dialog receives both the contact row and the tapped data item.
    new ContactActionDialog(contactRecord, data).show(getFragmentManager(),
        "ContactsDetailActivity");
  }

  /*
   * 打开发送短信
   */
  final void sendSms(String number) {
    IntentUtils.sendSms(this, number);
  }

  /*
   * 绑定联系人
   */
  final void bindContact() {
    // A null contact ends the screen with a short toast instead of binding rows.
    if (contact == null) {
      finish();
      Toast.makeText(this, R.string.msg_contact_hide, Toast.LENGTH_SHORT)
          .show();
      return;
    }
    adapter.setItems(buildDataItems());
    nameView.setText(contactRecord.getDisplayName());
    // A photo id above zero is taken to mean the contact has a photo, whose URI is then parsed;
    // otherwise a placeholder image is shown.
    if (contactRecord.getPhotoId() > 0)
      headView.setImageURI(Uri.parse(contactRecord.getPhotoUri()));
    else
      headView.setImageResource(R.drawable.empty_user);
  }

  /*
   * 加载联系人数据
   */
  final void loadContact() {
    // Profile data lives under its own URI, so the flag picks the table and the lookup key selects
    // the row.
    Uri uri = isProfile ? Profile.CONTENT_URI : Contacts.CONTENT_URI;
    String[] projection = ContactProfileBean.getProjection();
    String selection = String.format("%s = ?", Contacts.LOOKUP_KEY);
    String[] selectionArgs = new String[] { lookupKey };
    ContentResolverHelper.INSTANCE.query(uri, projection, selection,
        selectionArgs, null, getContentResolver(), contactQueryCallback);
  }

  /*
   * 加载RawContacts
   */
  final void loadRawContacts() {
    // A null projection returns all columns for the raw entities of contactRecord's id, with
    // primary rows first through the descending IS_PRIMARY order.
    Uri uri = isProfile ? RawContactsEntity.PROFILE_CONTENT_URI
        : RawContactsEntity.CONTENT_URI;
    String selection = String.format("%s = ?",
        RawContactsEntity.CONTACT_ID);
    String[] selectionArgs = new String[] { String.valueOf(contactRecord
        .getId()) };
    String sortOrder = String.format("%s desc", RawContactsEntity.IS_PRIMARY);
    ContentResolverHelper.INSTANCE.queryCursor(uri, null, selection,
        selectionArgs, sortOrder, getContentResolver(), rawContactQueryCallback);
  }

  /*
   * 创建联系人数据
   */
  private List buildDataItems() {
    // Rows are built in this order: organizations, phones, emails, postal addresses.
    List<ContactDataItem> dataItems = new ArrayList<ContactDataItem>();
    String orgName;
    for (OrganizationBean org : (List<OrganizationBean>) contact.getOrganizations()) {
      String title = getString(R.string.txt_work);
      // An organization shows as "company,title" under the work label.
      orgName = String.format("%s,%s", org.getCompany(), org.getTitle());
      dataItems.add(new ContactDataItem(title, orgName, org));
    }
    // 没有电话号码的联系人没有默认号码
    defaultPhone = contact.getPhones().isEmpty() ? null
        : ((PhoneDataBean) contact.getPhones().get(0)).getNumber();
    // A primary phone replaces defaultPhone before any row is labelled against it.
    for (PhoneDataBean phone : (List<PhoneDataBean>) contact.getPhones())
      if (phone.isPrimary())
        defaultPhone = phone.getNumber();
    // With phones A and B and only B primary, B becomes the default and only its row gets the
    // extra default tag. With no primary phone, the first phone A gets it. Every phone whose
    // number equals the default is tagged, duplicates included.
    for (PhoneDataBean phone : (List<PhoneDataBean>) contact.getPhones()) {
      if (defaultPhone.equals(phone.getNumber()))
        dataItems.add(new ContactDataItem(
            String.format("%s【%s】【%s】", getString(R.string.txt_phone),
                phone.getTypeLabel(this), getString(R.string.txt_default)), phone.getNumber(),
            phone));
      else
        dataItems.add(new ContactDataItem(String.format("%s【%s】",
            getString(R.string.txt_phone), phone.getTypeLabel(this)), phone.getNumber(), phone));
    }
    // Emails show their address and postal addresses show their formatted text, each labelled with
    // its type label.
    for (EmailDataBean email : (List<EmailDataBean>) contact.getEmails())
      dataItems.add(new ContactDataItem(String.format("%s【%s】",
          getString(R.string.txt_email), email.getTypeLabel(this)), email.getAddress(), email));
    for (ContactAddress address : (List<ContactAddress>) contact.getPostalAddresses())
      dataItems.add(new ContactDataItem(String.format("%s【%s】",
          getString(R.string.txt_address), address.getTypeLabel(this)), address.getFormattedAddress(),
          address));
    return dataItems;
  }

  /*
   * 以二维码分享联系人
   */
  final void shareAsQrcode() {
    Bundle bundle = new Bundle();
    bundle.putString("name", StringUtils.replaceLineBreaks(contactRecord
        .getDisplayName()));
    // Only as many phones as PHONE_KEYS has slots are shared. With five phones and three slots,
    // only the first three go into the bundle.
    int minPhone = Math.min(contact.getPhones().size(),
        ContactKeys.PHONE_KEYS.length);
    // Slot i stores the number under PHONE_KEYS[i] and its type under PHONE_TYPE_KEYS[i]. Emails
    // below follow the same pattern.
    for (int i = 0; i < minPhone; i++) {
      PhoneDataBean phone = (PhoneDataBean) contact.getPhones().get(i);
      bundle.putString(
          ContactKeys.PHONE_KEYS[i],
          StringUtils.replaceLineBreaks(phone
              .getNumber()));
      bundle.putInt(ContactKeys.PHONE_TYPE_KEYS[i],
          phone.getType());
    }
    int minEmail = Math.min(contact.getEmails().size(),
        ContactKeys.EMAIL_KEYS.length);
    for (int i = 0; i < minEmail; i++) {
      EmailDataBean email = (EmailDataBean) contact.getEmails().get(i);
      bundle.putString(
          ContactKeys.EMAIL_KEYS[i],
          StringUtils.replaceLineBreaks(email
              .getAddress()));
      bundle.putInt(ContactKeys.EMAIL_TYPE_KEYS[i],
          email.getType());
    }
    // Only the first postal address is shared.
    if (contact.getPostalAddresses().size() > 0)
      bundle.putString("postal",
          StringUtils.replaceLineBreaks(((ContactAddress) contact.getPostalAddresses().get(0)).getFormattedAddress()));
    // Asks for a contact-type encoding of the bundle, with the QR_CODE format name as the output
    // format.
    Intent intent = new Intent("com.example.encode.ENCODE");
    intent.putExtra("ENCODE_TYPE", "CONTACT_TYPE");
    intent.putExtra("ENCODE_DATA", bundle);
    intent.putExtra("ENCODE_FORMAT",
        BarcodeFormat.QR_CODE.toString());
    startActivity(intent);
  }

  /*
   * 显示删除联系人对话框
   */
  private void showDeleteDialog() {
    new DeleteContactDialog(this).show(getFragmentManager(), getClass()
        .getName());
  }

  /*
   * 删除联系人
   */
  final void deleteContact() {
    // A profile is deleted through deleteProfile and any other contact by its id. The screen
    // finishes in either case.
    if (isProfile)
      IntentUtils.deleteProfile(this);
    else
      IntentUtils.deleteContact(this, contactRecord.getId());
    finish();
  }

  /*
   * 编辑联系人
   */
  final void editContact() {
    // Editing is addressed by lookup key, not by contact id.
    IntentUtils.editContact(this, lookupKey);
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
    if (intent == null) {
      finish();
      return;
    }
    getActionBar().setDisplayHomeAsUpEnabled(true);
    getActionBar().setTitle(R.string.txt_contacts_detail);
    // The profile flag defaults to false when the extra is absent.
    lookupKey = intent.getStringExtra("callrecord_lookupkey");
    isProfile = intent.getBooleanExtra("callrecord_is_profile", false);
    setContentView(R.layout.activity_contacts_detail);
    initViews();
    // The contact query starts before the permission check. Without READ_CONTACTS the activity
    // shows a long toast and finishes.
    loadContact();
    checkContactsPermission();
  }

  /*
   * 创建菜单
   * 
   * @see Activity#onCreateOptionsMenu(android.view.Menu)
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.contacts_detail, menu);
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
    // Removes the observer registered in initViews.
    registerObserver(false);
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
      // Home closes the screen, and break passes the item on to the superclass result.
      finish();
      break;
    case R.id.menu_qrcode_contact:
      // After starting the share, break also returns the superclass result.
      shareAsQrcode();
      break;
    case R.id.menu_edit_contact:
      editContact();
      return true;
    case R.id.menu_delete_contact:
      showDeleteDialog();
      return true;
    case R.id.menu_callrecord_contact:
      // This screen closes before the call history opens. defaultPhone is null here when the
      // contact has no phones.
      finish();
      startActivity(CallRecordIntents.create(contactRecord.getDisplayName(),
          contactRecord.getLookupKey(), defaultPhone, isProfile));
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

}
