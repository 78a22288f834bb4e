/*
 * Read-only view of an account-host error reply: its private fields have no setters, so each holds
 * only what parsing put in and otherwise stays at Java's default, false or null.
 */
package com.calvotro.clover_cloud.models;

import com.calvotro.clover_cloud.models.user_entities.CSAlertEntity;
import com.calvotro.clover_cloud.models.user_entities.CSErrorsEntity;

import java.util.List;

/**
 * Error body of the account host: {"success":false,"alert":{"title":...},"errors":[{"message":...}]}.
 */
public class CSErrorEntity {
    private boolean success;
    private CSAlertEntity alert;
    private List<CSErrorsEntity> errors;

    public boolean isSuccess() { return success; }
    public CSAlertEntity getAlert() { return alert; }
    public List<CSErrorsEntity> getErrors() { return errors; }
}
