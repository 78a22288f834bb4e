/*
 * Holds one app's editable fields keyed by an immutable, non-empty appId, with a single dirty flag
 * shared by all setters. Each setter compares the incoming value with the stored one and ORs the
 * result into dirty, so one real change keeps the record marked until code outside this class
 * resets it; no method here clears it. Alias, category and coverImage fold empty strings into null
 * before comparing, and tags are stored as a private copy. Construction and every accessor must
 * happen on the scheduler thread owned by the host.
 */
package com.calvotro.daysmatter;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

// Per-app record: every access is checked against the scheduler thread, and each setter marks the record dirty when its value changes.
public final class PendingBatch {
    /**
     * Fixed at construction and checked non-empty, so it identifies the record for its whole life.
     */
    public final String appId;
    public final AppContext host;

    public String appName;
    public String label;

    public boolean archived;
    public String category;
    public String iconUrl;
    public long targetDate;
    public long bundleIndex;
    public String coverImage;
    public String description;
    public List<String> tags;
    public Boolean starred;
    public boolean hidden;
    public String alias;
    public long sortOrder;
    public boolean pinned;
    public long position;
    public String pendingMessage;
    public String note;
    public long createdAt;
    public long reminderTime;

    public long startTime;
    public long repeatInterval;

    public long lastSyncTime;
    public long lastUploadTime;
    public long uploadAttempts;
    public long eventCount;
    public long errorCount;
    public long retryCount;

    /**
     * Only ever ORed with true in this class, so it accumulates changes rather than reflecting the
     * latest call.
     */
    public boolean dirty;
    public long cacheVersion;
    public long lastModified;

    public PendingBatch(AppContext host, String appId) {
        Objects.requireNonNull(host, "null reference");
        Preconditions.checkNotEmpty(appId);
        this.host = host;
        this.appId = appId;
        // Runs after the fields are assigned, so a record built off the scheduler thread fails
        // only once its state is already set.
        this.host.getScheduler().checkOnThread();
    }

    public final void setStarred(Boolean bool) {
        this.host.getScheduler().checkOnThread();
        boolean z = false;
        // Null-safe comparison: both null counts as equal, stored null against a non-null argument
        // counts as different, otherwise Boolean.equals decides; e.g. stored TRUE with argument
        // null gives TRUE.equals(null) = false, so the value changed.
        if (!((this.starred == null && bool == null) ? true : this.starred == null ? false : this.starred.equals(bool))) {
            z = true;
        }
        this.dirty = z | this.dirty;
        // Assigned even when equal, unlike setTags, which leaves the field untouched on no change.
        this.starred = bool;
    }

    public final void setTags(List<String> list) {
        this.host.getScheduler().checkOnThread();
        boolean z = false;
        // List.equals compares element by element, so a new list with the same strings in the same
        // order is not a change.
        if (!((this.tags == null && list == null) ? true : this.tags == null ? false : this.tags.equals(list))) {
            z = true;
        }
        if (z) {
            this.dirty = true;
            // Copying means later edits to the caller's list neither alter this record nor set
            // dirty.
            this.tags = list != null ? new ArrayList<>(list) : null;
        }
    }

    public final void incrementBundleIndex() {
        this.host.getScheduler().checkOnThread();
        // Keeps the index within int range; e.g. at 2147483647 the next step would be 2147483648,
        // so it logs and wraps to 0 instead.
        if (this.bundleIndex + 1 > 2147483647L) {
            this.host.getLogger().error.log("Bundle index overflow. appId", Logger.wrapString(this.appId));
            this.bundleIndex = 0;
        } else {
            this.bundleIndex++;
        }
        // Both branches change the value, so dirty is set without comparing.
        this.dirty = true;
    }

    public final boolean isArchived() {
        this.host.getScheduler().checkOnThread();
        return this.archived;
    }

    public final void setSortOrder(long j) {
        boolean z = true;
        this.host.getScheduler().checkOnThread();
        if (this.sortOrder == j) {
            z = false;
        }
        this.dirty = z | this.dirty;
        this.sortOrder = j;
    }

    public final void setAppName(String str) {
        this.host.getScheduler().checkOnThread();
        // Dirty follows whatever BundleConverter.areEqual reports; a difference marks the record,
        // and an equal value leaves an earlier mark in place.
        this.dirty |= !BundleConverter.areEqual(this.appName, str);
        this.appName = str;
    }

    // Returns the pending message and clears it.
    public final String consumePendingMessage() {
        this.host.getScheduler().checkOnThread();
        // The value is read before clearing, and clearing goes through setPendingMessage so a
        // non-null message being removed marks the record dirty.
        String str = this.pendingMessage;
        setPendingMessage(null);
        return str;
    }

    public final void setPinned(boolean z) {
        this.host.getScheduler().checkOnThread();
        this.dirty |= this.pinned != z;
        this.pinned = z;
    }

    public final long getReminderTime() {
        this.host.getScheduler().checkOnThread();
        return this.reminderTime;
    }

    public final boolean isHidden() {
        this.host.getScheduler().checkOnThread();
        return this.hidden;
    }

    public final Boolean getStarred() {
        this.host.getScheduler().checkOnThread();
        return this.starred;
    }

    /**
     * Returns the stored list without copying, so changes made through it do not set dirty.
     */
    public final List<String> getTags() {
        this.host.getScheduler().checkOnThread();
        return this.tags;
    }

    public final void setCacheVersion(long j) {
        boolean z = true;
        this.host.getScheduler().checkOnThread();
        if (this.cacheVersion == j) {
            z = false;
        }
        this.dirty = z | this.dirty;
        this.cacheVersion = j;
    }

    public final void setHidden(boolean z) {
        this.host.getScheduler().checkOnThread();
        this.dirty |= this.hidden != z;
        this.hidden = z;
    }

    public final void setAlias(String str) {
        String str2 = null;
        this.host.getScheduler().checkOnThread();
        // Empty and null input both store null, so passing "" when the alias is already null
        // compares null with null.
        if (!TextUtils.isEmpty(str)) {
            str2 = str;
        }
        this.dirty |= !BundleConverter.areEqual(this.alias, str2);
        this.alias = str2;
    }

    public final String getAppId() {
        this.host.getScheduler().checkOnThread();
        return this.appId;
    }

    public final void setCreatedAt(long j) {
        boolean z = true;
        this.host.getScheduler().checkOnThread();
        if (this.createdAt == j) {
            z = false;
        }
        this.dirty = z | this.dirty;
        this.createdAt = j;
    }

    public final void setArchived(boolean z) {
        this.host.getScheduler().checkOnThread();
        this.dirty |= this.archived != z;
        this.archived = z;
    }

    public final void setCategory(String str) {
        String str2 = null;
        this.host.getScheduler().checkOnThread();
        // Same empty-to-null folding as setAlias, applied before the dirty comparison.
        if (!TextUtils.isEmpty(str)) {
            str2 = str;
        }
        this.dirty |= !BundleConverter.areEqual(this.category, str2);
        this.category = str2;
    }

    public final String getAppName() {
        this.host.getScheduler().checkOnThread();
        return this.appName;
    }

    public final void setDescription(String str) {
        this.host.getScheduler().checkOnThread();
        this.dirty |= !BundleConverter.areEqual(this.description, str);
        this.description = str;
    }

    public final void setCoverImage(String str) {
        String str2 = null;
        this.host.getScheduler().checkOnThread();
        if (!TextUtils.isEmpty(str)) {
            str2 = str;
        }
        this.dirty |= !BundleConverter.areEqual(this.coverImage, str2);
        this.coverImage = str2;
    }

    /**
     * The modification stamp is tracked like any other field, so updating it alone marks the
     * record dirty.
     */
    public final void setLastModified(long j) {
        boolean z = true;
        this.host.getScheduler().checkOnThread();
        if (this.lastModified == j) {
            z = false;
        }
        this.dirty = z | this.dirty;
        this.lastModified = j;
    }

    public final String getAlias() {
        this.host.getScheduler().checkOnThread();
        return this.alias;
    }

    public final void setTargetDate(long j) {
        boolean z = true;
        this.host.getScheduler().checkOnThread();
        if (this.targetDate == j) {
            z = false;
        }
        this.dirty = z | this.dirty;
        this.targetDate = j;
    }

    public final void setPosition(long j) {
        boolean z = true;
        this.host.getScheduler().checkOnThread();
        if (this.position == j) {
            z = false;
        }
        this.dirty = z | this.dirty;
        this.position = j;
    }

    public final String getCategory() {
        this.host.getScheduler().checkOnThread();
        return this.category;
    }

    public final void setIconUrl(String str) {
        this.host.getScheduler().checkOnThread();
        this.dirty |= !BundleConverter.areEqual(this.iconUrl, str);
        this.iconUrl = str;
    }

    public final void setBundleIndex(long j) {
        boolean z = true;
        // The range check runs before the thread check, so a negative index is rejected by
        // Preconditions.checkArgument regardless of calling thread; values above int range are
        // accepted here and only wrapped later by incrementBundleIndex.
        Preconditions.checkArgument(j >= 0);
        this.host.getScheduler().checkOnThread();
        // The old flag is captured first and ORed with the comparison result, giving the same
        // outcome as the other setters.
        boolean z2 = this.dirty;
        if (this.bundleIndex == j) {
            z = false;
        }
        this.dirty = z | z2;
        this.bundleIndex = j;
    }

    public final String getCoverImage() {
        this.host.getScheduler().checkOnThread();
        return this.coverImage;
    }

    public final void setLabel(String str) {
        this.host.getScheduler().checkOnThread();
        this.dirty |= !BundleConverter.areEqual(this.label, str);
        this.label = str;
    }

    public final String getDescription() {
        this.host.getScheduler().checkOnThread();
        return this.description;
    }

    public final long getLastModified() {
        this.host.getScheduler().checkOnThread();
        return this.lastModified;
    }

    public final void setRepeatInterval(long j) {
        boolean z = true;
        this.host.getScheduler().checkOnThread();
        if (this.repeatInterval == j) {
            z = false;
        }
        this.dirty = z | this.dirty;
        this.repeatInterval = j;
    }

    public final void setStartTime(long j) {
        boolean z = true;
        this.host.getScheduler().checkOnThread();
        if (this.startTime == j) {
            z = false;
        }
        this.dirty = z | this.dirty;
        this.startTime = j;
    }

    public final void setNote(String str) {
        this.host.getScheduler().checkOnThread();
        this.dirty |= !BundleConverter.areEqual(this.note, str);
        this.note = str;
    }

    public final String getIconUrl() {
        this.host.getScheduler().checkOnThread();
        return this.iconUrl;
    }

    /**
     * Unlike setAlias, an empty string is stored as given and is not folded into null.
     */
    public final void setPendingMessage(String str) {
        this.host.getScheduler().checkOnThread();
        this.dirty |= !BundleConverter.areEqual(this.pendingMessage, str);
        this.pendingMessage = str;
    }

    public final long getSortOrder() {
        this.host.getScheduler().checkOnThread();
        return this.sortOrder;
    }

    public final String getLabel() {
        this.host.getScheduler().checkOnThread();
        return this.label;
    }

    public final long getCacheVersion() {
        this.host.getScheduler().checkOnThread();
        return this.cacheVersion;
    }

    public final long getCreatedAt() {
        this.host.getScheduler().checkOnThread();
        return this.createdAt;
    }

    public final String getNote() {
        this.host.getScheduler().checkOnThread();
        return this.note;
    }

    public final boolean isPinned() {
        this.host.getScheduler().checkOnThread();
        return this.pinned;
    }

    /**
     * Comparison is on exact long equality; setting the same timestamp again leaves dirty
     * unchanged.
     */
    public final void setReminderTime(long j) {
        boolean z = true;
        this.host.getScheduler().checkOnThread();
        if (this.reminderTime == j) {
            z = false;
        }
        this.dirty = z | this.dirty;
        this.reminderTime = j;
    }

    public final long getTargetDate() {
        this.host.getScheduler().checkOnThread();
        return this.targetDate;
    }

    public final long getPosition() {
        this.host.getScheduler().checkOnThread();
        return this.position;
    }

    public final long getBundleIndex() {
        this.host.getScheduler().checkOnThread();
        return this.bundleIndex;
    }

    public final long getRepeatInterval() {
        this.host.getScheduler().checkOnThread();
        return this.repeatInterval;
    }

    /**
     * Like every getter, fails the thread check when called off the scheduler thread even though
     * it only reads.
     */
    public final long getStartTime() {
        this.host.getScheduler().checkOnThread();
        return this.startTime;
    }
}
