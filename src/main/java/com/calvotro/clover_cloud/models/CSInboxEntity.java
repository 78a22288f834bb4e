/*
 * Holds an inbox reply in two parts, the totals and the message list, read through getters named
 * after the snake_case JSON keys.
 */
package com.calvotro.clover_cloud.models;

import java.util.List;

/**
 * The inbox as the host sends it: counts under "inbox" and the messages under "entries". Also kept
 * raw under CS_PREFERENCE_KEY_INBOX.
 */
public class CSInboxEntity {
    private InboxEntity inbox;
    private List<EntriesEntity> entries;

    public InboxEntity getInbox() { return inbox; }
    public List<EntriesEntity> getEntries() { return entries; }

    public static class InboxEntity {
        /**
         * This counts unread messages only, while count is the total; both default to 0 in Java.
         */
        private int unread_count;
        private int count;

        public int getUnread_count() { return unread_count; }
        public int getCount() { return count; }
    }

    public static class EntriesEntity {
        private String token;
        private String title;
        private String summary;
        private String url;
        private boolean read;
        private long published_at;
        private String user_nickname;
        private String user_username;
        private String user_avatar_url;

        public String getToken() { return token; }
        public String getTitle() { return title; }
        public String getSummary() { return summary; }
        public String getUrl() { return url; }
        public boolean isRead() { return read; }
        /**
         * The only setter; it returns the entry, so a read flag can be set inline while the entry
         * is passed on.
         */
        public EntriesEntity setRead(boolean read) { this.read = read; return this; }
        public long getPublished_at() { return published_at; }
        public String getUser_nickname() { return user_nickname; }
        public String getUser_username() { return user_username; }
        public String getUser_avatar_url() { return user_avatar_url; }
    }
}
