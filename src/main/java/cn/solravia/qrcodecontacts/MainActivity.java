package cn.solravia.qrcodecontacts;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.Toast;

import cn.solravia.qrcodecontacts.bean.UpdateInfo;
import cn.solravia.qrcodecontacts.fragments.CallRecordFragment;
import cn.solravia.qrcodecontacts.fragments.ContactsFragment;
import cn.solravia.qrcodecontacts.fragments.DialFragment;
import cn.solravia.qrcodecontacts.service.CallLogService;
import cn.solravia.qrcodecontacts.util.UpdateListener;
import cn.solravia.qrcodecontacts.util.UpdateManager;

/**
 * The launcher: three tabs (dial pad, call log, contacts). It asks for the permissions, starts the
 * call-log service and checks for an update.
 */
public final class MainActivity extends Activity implements ActionBar.TabListener, UpdateListener {

  private static final String[] PERMISSIONS = { Manifest.permission.READ_CONTACTS,
      Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CALL_LOG,
      Manifest.permission.WRITE_CALL_LOG, Manifest.permission.CALL_PHONE };

  private final Fragment[] fragments = { new DialFragment(), new CallRecordFragment(),
      new ContactsFragment() };

  private final int[] tabTitles = { R.string.txt_tab_dial, R.string.txt_tab_callrecord,
      R.string.txt_tab_contacts };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // All three are created at once; the tabs show one and hide the others.
    FragmentTransaction transaction = getFragmentManager().beginTransaction();
    for (Fragment fragment : fragments) {
      transaction.add(android.R.id.content, fragment).hide(fragment);
    }
    transaction.commit();
    ActionBar actionBar = getActionBar();
    actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
    for (int title : tabTitles) {
      actionBar.addTab(actionBar.newTab().setText(title).setTabListener(this));
    }
    requestPermissions(PERMISSIONS, 0);
    startService(new Intent(this, CallLogService.class));
    UpdateManager.INSTANCE.addListener(this);
    UpdateManager.INSTANCE.checkUpdate(this);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // The service reads the call log again, now that it may.
    startService(new Intent(this, CallLogService.class));
    // The contacts tab and its profile header queried before the answer: their observers load them
    // again.
    if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
      getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
      getContentResolver().notifyChange(ContactsContract.Profile.CONTENT_URI, null);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    UpdateManager.INSTANCE.removeListener(this);
  }

  @Override
  public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
    transaction.show(fragments[tab.getPosition()]);
  }

  @Override
  public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {
    transaction.hide(fragments[tab.getPosition()]);
  }

  @Override
  public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {
  }

  @Override
  public void onUpdateChecked(UpdateInfo updateInfo) {
    // downloadUpdate itself skips a version that is not newer.
    UpdateManager.INSTANCE.downloadUpdate(this);
  }

  @Override
  public void onDownloadFailed() {
    Toast.makeText(this, R.string.msg_download_fail, Toast.LENGTH_SHORT).show();
  }
}
