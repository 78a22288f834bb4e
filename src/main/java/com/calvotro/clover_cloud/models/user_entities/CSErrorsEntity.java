package com.calvotro.clover_cloud.models.user_entities;

/**
 * One entry of an error reply's "errors" list.
 */
public class CSErrorsEntity {
    private String field;
    private String message;

    public String getField() { return field; }
    public String getMessage() { return message; }
}
