/*
 * Shows the call log in a ListView and keeps it current. onCreateView builds the list around a
 * CallRecordAdapter2 and registers CallRecordObserver on the call log URI and its descendants.
 * onActivityCreated then initialises IntentUtils and runs the first query. Each query goes through
 * ContentResolverHelper with CallRecordLoaderCallback, whose onListLoaded hands the rows to
 * updateList and so to the adapter. The observer reruns loadCalls on every change until
 * onDestroyView unregisters it, and the click and long-click listeners read the package-private
 * adapter field to find the tapped record.
 */
package cn.solravia.qrcodecontacts.fragments;

import android.app.Fragment;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.solravia.qrcodecontacts.R;
import cn.solravia.qrcodecontacts.adapter.CallRecordAdapter2;
import cn.solravia.qrcodecontacts.bean.CallLogFormatter;
import cn.solravia.qrcodecontacts.bean.TempCallLogBean;
import cn.solravia.qrcodecontacts.db.ContentResolverHelper;
import cn.solravia.qrcodecontacts.db.ListQueryCallback;
import cn.solravia.qrcodecontacts.db.provider.CallLogContract;
import cn.solravia.qrcodecontacts.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public final class CallRecordFragment extends Fragment {

    /**
     * Package-private so the listener and callback classes can reach it. It is created in
     * onCreateView, before any query is issued.
     */
    CallRecordAdapter2 adapter;

    private AdapterView.OnItemClickListener itemClickListener = new CallRecordItemClickListener(this);

    private AdapterView.OnItemLongClickListener itemLongClickListener = new CallRecordItemLongClickListener(this);

    /**
     * The Handler is created when the fragment is constructed, so onChange is delivered on that
     * thread's looper.
     */
    private ContentObserver observer = new CallRecordObserver(this, new Handler());

    private ListQueryCallback loaderCallback = new CallRecordLoaderCallback(this);

    final void loadCalls() {
        Uri uri = CallLogContract.CONTENT_URI;
        String[] projections = TempCallLogBean.getProjection();
        // Produces "top desc,date desc": rows with the larger top value come first, and among
        // equal top values the latest date comes first.
        String sortOrder = String.format("%s desc,%s desc", "top", "date");
        ContentResolverHelper
                .INSTANCE
                .query(uri, projections, null, null, sortOrder, getActivity().getContentResolver(), loaderCallback);
    }

    void updateList(List list) {
        adapter.setData(list);
    }

    private void setObserving(boolean register) {
        if (register) {
            getActivity().getContentResolver().registerContentObserver(CallLogContract.CONTENT_URI, true, this.observer);
        } else {
            getActivity().getContentResolver().unregisterContentObserver(this.observer);
        }
    }

    private void initCallUtils() {
        IntentUtils.init(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initCallUtils();
        loadCalls();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_callrecord, container, false);
        adapter = new CallRecordAdapter2(getActivity(), new ArrayList<CallLogFormatter>());
        ListView listView = (ListView) view.findViewById(R.id.id_callrecord_list);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        // Registered once the view exists and unregistered with it in onDestroyView.
        setObserving(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        setObserving(false);
    }
}
