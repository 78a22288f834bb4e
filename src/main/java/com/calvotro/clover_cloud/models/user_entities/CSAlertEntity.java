package com.calvotro.clover_cloud.models.user_entities;

import java.io.Serializable;

/**
 * An alert the host attaches to a reply, shown to the user by its title.
 */
public class CSAlertEntity implements Serializable {
    private String title;
    private String message;

    public String getTitle() { return title; }
    public String getMessage() { return message; }
}
