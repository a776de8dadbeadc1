/*
 * Drives the profile header row at the top of the contact list, showing the owner's name and
 * avatar. The constructor finds the views, attaches the click listeners and registers
 * ProfileObserver on the profile URI. loadProfile queries that URI, and ProfileLoaderCallback
 * stores the first row in contact and calls refresh. Every profile change reruns loadProfile until
 * the owner calls stopObserving, as ContactsFragment does in onDestroyView.
 */
package cn.solravia.qrcodecontacts.fragments;

import android.app.FragmentManager;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solravia.qrcodecontacts.R;
import cn.solravia.qrcodecontacts.bean.ContactProfileBean;
import cn.solravia.qrcodecontacts.db.ContentResolverHelper;
import cn.solravia.qrcodecontacts.db.ListQueryCallback;
import cn.solravia.qrcodecontacts.util.StringUtils;

final class ProfileHolder {

    /**
     * The loaded profile, or null before the first load and when no row matched; the click
     * listeners read it.
     */
    ContactProfileBean contact;
    private Context context;
    private View rootView;
    private TextView nameView;
    private ImageView avatarView;
    /**
     * Used by the long-click listener to show the contact dialog.
     */
    FragmentManager fragmentManager;

    private ListQueryCallback loaderCallback = new ProfileLoaderCallback(this);
    private View.OnClickListener clickListener = new ProfileClickListener(this);
    private View.OnLongClickListener longClickListener = new ProfileLongClickListener(this);
    private ContentObserver observer = new ProfileObserver(this, new Handler());

    public ProfileHolder(Context context, FragmentManager fragmentManager, View rootView) {
        this.context = context;
        this.rootView = rootView;
        this.fragmentManager = fragmentManager;
        init();
    }

    private void setObserving(boolean register) {
        if (register) {
            getContext().getContentResolver().registerContentObserver(ContactsContract.Profile.CONTENT_URI,
                    true, observer);
        } else {
            getContext().getContentResolver().unregisterContentObserver(observer);
        }
    }

    private void init() {
        nameView = (TextView) getRootView().findViewById(R.id.id_contacts_name);
        avatarView = (ImageView) getRootView().findViewById(R.id.id_contacts_head);
        getRootView().setOnClickListener(clickListener);
        getRootView().setOnLongClickListener(longClickListener);
        setObserving(true);
    }

    final void refresh() {
        // With no profile, shows the placeholder avatar and the add-profile text. A profile with a
        // blank photo URI keeps its name but gets the placeholder avatar.
        if (contact == null) {
            avatarView.setImageResource(R.drawable.empty_user);
            nameView.setText(R.string.txt_add_profile);
        } else {
            nameView.setText(contact.getDisplayName());
            if (!StringUtils.isBlank(contact.getPhotoUri())) {
                avatarView.setImageURI(Uri.parse(contact.getPhotoUri()));
            } else {
                avatarView.setImageResource(R.drawable.empty_user);
            }
        }
    }

    public void loadProfile() {
        Uri uri = ContactsContract.Profile.CONTENT_URI;
        String[] projections = ContactProfileBean.getProjection();
        // Uses the same projection, has_phone_number filter and sort as the contact list, but
        // against the profile URI; only the first row is used.
        String strWhere = String.format("%s = 1", ContactsContract.Contacts.HAS_PHONE_NUMBER);
        ContentResolverHelper.INSTANCE.query(uri, projections, strWhere, null, "sort_key asc", getContext().getContentResolver(), loaderCallback);
    }

    public void stopObserving() {
        setObserving(false);
    }

    public View getRootView() {
        return rootView;
    }

    public Context getContext() {
        return context;
    }
}
