/*
 * Receives the server's mark-paid response, or null when none came back.
 */
package com.calvotro.daysmatter;

import com.calvotro.clover_cloud.models.user_entities.CSMarkPaidEntity;

public interface PaidCallback {
    void onResult(CSMarkPaidEntity entity);
}
