/*
 * Binds a list of inbox entries to rows showing sender, optional title and summary, date and an
 * unread badge. Rows are recycled through an InboxViewHolder stored in each view's tag. Avatar
 * loading is delegated to an optional InboxListener. Each bind attaches a fresh click listener
 * tied to that row's entity. The caller fills entries and listener directly, and an adapter with
 * no entries reports zero rows.
 */
package com.calvotro.daysmatter;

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

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class InboxAdapter extends BaseAdapter {
    /**
     * May be null. Both getCount and getView treat null as an empty list.
     */
    public List<CSInboxEntity.EntriesEntity> entries;
    public Context context;
    public InboxListener listener;

    public InboxAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return entries != null ? entries.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Items aren't exposed by position; getView reads entries directly instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (entries == null) {
            // getCount already reports 0 in this case, so a list won't normally request rows.
            return convertView;
        }
        View view;
        InboxViewHolder holder;
        // The first inflation looks up each child once and stores the lookups in the tag, so
        // recycled rows skip findViewById.
        if (convertView == null) {
            holder = new InboxViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.cs_item_inbox, null);
            holder.nickname = (TextView) view.findViewById(R.id.text_nickname);
            holder.username = (TextView) view.findViewById(R.id.text_username);
            holder.time = (TextView) view.findViewById(R.id.text_time);
            holder.newBadge = (TextView) view.findViewById(R.id.text_new);
            holder.titleView = (TextView) view.findViewById(R.id.text_title);
            holder.summaryView = (TextView) view.findViewById(R.id.text_summary);
            holder.avatar = (ImageView) view.findViewById(R.id.image_avatar);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (InboxViewHolder) view.getTag();
        }
        final CSInboxEntity.EntriesEntity entity = entries.get(position);
        holder.nickname.setText(entity.getUser_nickname());
        holder.username.setText(entity.getUser_username());
        // A null title or summary hides its view, so a recycled row never shows the previous
        // entry's text. An empty string stays visible.
        if (entity.getTitle() != null) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(entity.getTitle());
        } else {
            holder.titleView.setVisibility(View.GONE);
        }
        if (entity.getSummary() != null) {
            holder.summaryView.setVisibility(View.VISIBLE);
            holder.summaryView.setText(entity.getSummary());
        } else {
            holder.summaryView.setVisibility(View.GONE);
        }
        Calendar calendar = Calendar.getInstance();
        // The timestamp is in seconds. The 1000L forces long arithmetic, so values above about
        // 2,147,483 seconds can't overflow int.
        calendar.setTimeInMillis(entity.getPublished_at() * 1000L);
        // Calendar and DateFormat both use the device's default time zone, so the shown day can
        // differ between zones.
        holder.time.setText(DateFormat.format("yyyy-MM-dd", calendar.getTime()).toString());
        // The badge appears only for unread entries.
        if (entity.isRead()) {
            holder.newBadge.setVisibility(View.GONE);
        } else {
            holder.newBadge.setVisibility(View.VISIBLE);
        }
        // Without a listener the ImageView is left as is, so a recycled row keeps the previous
        // avatar.
        if (listener != null) {
            listener.loadAvatar(holder.avatar, entity.getUser_avatar_url());
        }
        // The listener is replaced on every bind, so a recycled row's clicks always go to its
        // current entity. It is wrapped in DelayedClickListener with the value 800.
        view.setOnClickListener(new DelayedClickListener(new InboxEntryClickListener(this, entity), 800));
        return view;
    }

    /**
     * Callbacks the caller supplies for entry clicks and avatar loading.
     */
    public interface InboxListener extends Serializable {
        void onEntryClick(Context context, View view, CSInboxEntity.EntriesEntity entity);

        void loadAvatar(ImageView imageView, String avatarUrl);
    }

    public static class InboxViewHolder {
        public TextView nickname;
        public TextView username;
        public TextView time;
        public TextView newBadge;
        public TextView titleView;
        public TextView summaryView;
        public ImageView avatar;
    }
}
