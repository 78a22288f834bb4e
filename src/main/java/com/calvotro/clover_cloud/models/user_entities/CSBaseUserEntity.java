package com.calvotro.clover_cloud.models.user_entities;

import java.io.Serializable;

/**
 * Base of the account replies (sign in, refresh, update) and of the user: an optional alert.
 * Serializable, so entities can travel in fragment arguments.
 */
public class CSBaseUserEntity implements Serializable {
    private CSAlertEntity alert;

    public CSAlertEntity getAlert() { return alert; }
}
