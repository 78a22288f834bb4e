/*
 * Holds one CSInboxEntity as a message payload; the setter returns this so that creating and
 * updating the message can be chained.
 */
package com.calvotro.clover_cloud.models.message;

import com.calvotro.clover_cloud.models.CSInboxEntity;

public class CSMessageInbox {
    public CSInboxEntity mInboxEntity;

    public CSMessageInbox(CSInboxEntity inboxEntity) {
        this.mInboxEntity = inboxEntity;
    }

    public CSInboxEntity getInboxEntity() {
        return mInboxEntity;
    }

    public CSMessageInbox setInboxEntity(CSInboxEntity inboxEntity) {
        mInboxEntity = inboxEntity;
        return this;
    }
}
