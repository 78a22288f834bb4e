/*
 * Binds a list of inbox entries to recycled row views for an AdapterView such as a ListView. Each
 * row shows nickname, username, an optional title and summary, a date and an unread marker. Avatar
 * loading and row clicks are handed to OnInboxViewListener, so with no listener set neither
 * happens. Data, context and listener are set through chained setters, and the list is held by
 * reference.
 */
package com.calvotro.clover_cloud.ui.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotro.clover_cloud.R;
import com.calvotro.clover_cloud.models.CSInboxEntity;
import com.calvotro.clover_cloud.ui.CSCloudHelper;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class CSInboxListAdapter extends BaseAdapter {

    public List<CSInboxEntity.EntriesEntity> mDataList;
    public Context                           mContext;

    public OnInboxViewListener mOnInboxViewListener;

    public CSInboxListAdapter(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is normally not reached while the list is null.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Items and ids are not exposed; getView reads row data straight from mDataList.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public List<CSInboxEntity.EntriesEntity> getDataList() {
        return mDataList;
    }

    public OnInboxViewListener getOnInboxViewListener() {
        return mOnInboxViewListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mDataList == null) {
            return convertView;
        }
        View view;
        ViewHolder holder;
        // A new row is inflated and its views are looked up once, then cached in a ViewHolder
        // stored as the view's tag. A recycled row reuses those cached views.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so layout attributes on the row's root are ignored.
            view = LayoutInflater.from(mContext).inflate(R.layout.cs_item_inbox, null);
            holder.nicknameText = (TextView) view.findViewById(R.id.text_nickname);
            holder.usernameText = (TextView) view.findViewById(R.id.text_username);
            holder.timeText = (TextView) view.findViewById(R.id.text_time);
            holder.newText = (TextView) view.findViewById(R.id.text_new);
            holder.titleText = (TextView) view.findViewById(R.id.text_title);
            holder.summaryText = (TextView) view.findViewById(R.id.text_summary);
            holder.avatarImage = (ImageView) view.findViewById(R.id.image_avatar);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final CSInboxEntity.EntriesEntity bean = mDataList.get(position);
        holder.nicknameText.setText(bean.getUser_nickname());
        holder.usernameText.setText(bean.getUser_username());
        // Visibility is set in both branches because a recycled row may still carry the state of a
        // previous entry.
        if (bean.getTitle() != null) {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(bean.getTitle());
        } else {
            holder.titleText.setVisibility(View.GONE);
        }

        if (bean.getSummary() != null) {
            holder.summaryText.setVisibility(View.VISIBLE);
            holder.summaryText.setText(bean.getSummary());
        } else {
            holder.summaryText.setVisibility(View.GONE);
        }

        Calendar date = Calendar.getInstance();
        // published_at is in seconds; multiplying by the long 1000L gives milliseconds in long
        // arithmetic, so 90 becomes 90000.
        date.setTimeInMillis(bean.getPublished_at() * 1000L);
        // Shown as year-month-day in the device's default time zone, which Calendar.getInstance
        // uses.
        holder.timeText.setText(DateFormat.format("yyyy-MM-dd", date.getTime()).toString());
        if (bean.isRead()) {
            holder.newText.setVisibility(View.GONE);
        } else {
            holder.newText.setVisibility(View.VISIBLE);
        }

        if (mOnInboxViewListener != null) {
            mOnInboxViewListener.showRoundImage(holder.avatarImage, bean.getUser_avatar_url());
        }

        // The listener is replaced on each bind, so a recycled row reports the entry it currently
        // shows.
        CSCloudHelper.setOnClickListenerWithoutDuplicate(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnInboxViewListener != null) {
                    mOnInboxViewListener.onViewClicked(mContext, v, bean);
                }
            }
        }, 800);
        return view;
    }

    public CSInboxListAdapter setContext(Context context) {
        mContext = context;
        return this;
    }

    public CSInboxListAdapter setDataList(List<CSInboxEntity.EntriesEntity> dataList) {
        this.mDataList = dataList;
        return this;
    }

    public CSInboxListAdapter setOnInboxViewListener(OnInboxViewListener onInboxViewListener) {
        mOnInboxViewListener = onInboxViewListener;
        return this;
    }

    /**
     * showRoundImage is called on every bind, including for recycled rows, with the entry's avatar
     * URL.
     */
    public interface OnInboxViewListener extends Serializable {
        void onViewClicked(Context context, View view, CSInboxEntity.EntriesEntity bean);

        void showRoundImage(ImageView avatarImage, String userAvatarUrl);
    }


    public static class ViewHolder {
        public TextView nicknameText;
        public TextView usernameText;
        public TextView timeText;
        public TextView newText;
        public TextView titleText;
        public TextView summaryText;
        public ImageView avatarImage;
    }
}
