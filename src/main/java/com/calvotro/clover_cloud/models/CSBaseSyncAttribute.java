package com.calvotro.clover_cloud.models;

/** The attribute part of a synced record; its type number says which model it carries. */
public interface CSBaseSyncAttribute {
    int getAttributeType();
}
