package cn.solravia.qrcodecontacts.adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.solravia.qrcodecontacts.R;
import cn.solravia.qrcodecontacts.util.UriUtils;

import java.util.List;

/**
 * A list adapter that is also its list's scroll listener: photos are set only while the list is
 * idle, and the visible rows get theirs when it comes to rest.
 */
abstract class IdlePhotoAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    final Context context;

    private List data;

    private boolean idle = true;

    IdlePhotoAdapter(Context context, List data) {
        this.context = context;
        this.data = data;
    }

    public void setData(List data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A blank photo URI, or a list in motion, shows the placeholder.
     */
    final void setPhoto(ImageView photoView, String photoUri) {
        Uri uri = UriUtils.parseUri(photoUri);
        if (idle && uri != null) {
            photoView.setImageURI(uri);
        } else {
            photoView.setImageResource(R.drawable.empty_user);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        idle = scrollState == SCROLL_STATE_IDLE;
        if (idle) {
            // Binds the visible rows again, now with their photos.
            notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
