/*
 * Lists contacts that have a phone number, with the owner's profile as a header row, a count
 * footer, and a letter side bar that jumps through the list. onCreateView builds the list, the
 * side bar and the letter overlay, and registers ContactsObserver. onActivityCreated then queries
 * the contacts and, through ProfileHolder, the profile. Results reach ContactsLoaderCallback,
 * which sorts them, fills the adapter and calls updateCount. Both observers rerun their queries on
 * change until onDestroyView unregisters them, and the listener classes work through the
 * package-private listView, contactsAdapter and letterView fields.
 */
package cn.solravia.qrcodecontacts.fragments;

import android.app.Fragment;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.solravia.qrcodecontacts.R;
import cn.solravia.qrcodecontacts.adapter.ContactsAdapter;
import cn.solravia.qrcodecontacts.bean.ContactProfileBean;
import cn.solravia.qrcodecontacts.component.SideBar;
import cn.solravia.qrcodecontacts.component.SideBarListener;
import cn.solravia.qrcodecontacts.db.ContentResolverHelper;
import cn.solravia.qrcodecontacts.db.ListQueryCallback;

import java.util.ArrayList;

public final class ContactsFragment extends Fragment {

    /**
     * Package-private so the click, long-click and side bar listeners can read header counts and
     * scroll the list.
     */
    ListView listView;
    ContactsAdapter contactsAdapter;
    TextView letterView;

    /**
     * Footer row whose count text updateCount rewrites after each load.
     */
    private View footerView;
    private ProfileHolder profileHolder;
    private ListQueryCallback loaderCallback = new ContactsLoaderCallback(this);
    private AdapterView.OnItemClickListener itemClickListener = new ContactsItemClickListener(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new ContactsItemLongClickListener(this);
    private SideBarListener sideBarListener = new SideBarLetterListener(this);
    private ContentObserver observer = new ContactsObserver(this, new Handler());

    private void setupViews(LayoutInflater inflater, View view) {
        setupList(inflater, view);
        setupSideBar(inflater, view);
        setupLetterView(inflater, view);
        // Register observer
        setObserving(true);
    }

    private void setObserving(boolean register) {
        if (register) {
            getActivity().getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, observer);
        } else {
            getActivity().getContentResolver().unregisterContentObserver(observer);
        }
    }

    private String[] letters(){
        // Index 0 is "#", followed by A to Z: 27 entries in the order the side bar shows them.
        return new String[]{"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    }

    /**
     * getString needs an attached fragment, and a load can finish after detaching. The adapter
     * count excludes the header and footer rows, so 42 contacts show "42" followed by the
     * txt_contacts_num text.
     */
    final void updateCount() {
        // When the fragment attached.
        if (isAdded()) {
            ((TextView) footerView.findViewById(R.id.id_contacts_num)).setText(contactsAdapter.getCount() + getString(R.string.txt_contacts_num));
        }
    }

    private void setupList(LayoutInflater inflater, View view) {
        View headerView = inflater.inflate(R.layout.contacts_header, null);
        profileHolder = new ProfileHolder(getActivity(), getFragmentManager(), headerView);
        footerView = inflater.inflate(R.layout.contacts_footer, null);
        contactsAdapter = new ContactsAdapter(getActivity(), new ArrayList<ContactProfileBean>());
        listView = (ListView) view.findViewById(R.id.id_contacts_list);
        // Header and footer are added as not selectable, so the list's item listeners never fire
        // for them; the header takes its own clicks through ProfileHolder. Both are added before
        // setAdapter, which older platform versions require.
        listView.addHeaderView(headerView, null, false);
        listView.addFooterView(footerView, null, false);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        listView.setAdapter(contactsAdapter);
        listView.setOnScrollListener(contactsAdapter);
    }

    final void loadContacts() {
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        String[] projections = ContactProfileBean.getProjection();
        // Builds "has_phone_number = 1", so only contacts with at least one number are listed,
        // ordered by sort_key.
        String strWhere = String.format("%s = 1", ContactsContract.Contacts.HAS_PHONE_NUMBER);
        ContentResolverHelper.INSTANCE.query(uri, projections, strWhere, null, "sort_key asc", getActivity().getContentResolver(), loaderCallback);
    }

    private void setupSideBar(LayoutInflater inflater, View view) {
        String[] letters = letters();
        SideBar sideBar = (SideBar) view.findViewById(R.id.id_contacts_sidebar);
        sideBar.setShowString(letters);
        sideBar.setOnLetterTouchListener(sideBarListener);
    }

    private void setupLetterView(LayoutInflater inflater, View view) {
        letterView = (TextView) view.findViewById(R.id.id_contacts_letterview);
        // Hidden until the side bar reports a touch.
        letterView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the adapter, footer and header views that the results are
        // written into already exist.
        loadContacts();
        profileHolder.loadProfile();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts, container, false);
        setupViews(inflater, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both observers are removed with the view that registered them; the profile one was
        // registered in the ProfileHolder constructor.
        setObserving(false);
        profileHolder.stopObserving();
    }

}
