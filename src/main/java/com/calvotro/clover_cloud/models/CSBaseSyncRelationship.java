package com.calvotro.clover_cloud.models;

/**
 * The relationship part ("r") of a commit's data: the ids a synced model points at. Each model
 * type has its own class, found through CSCloudPresenter.OnGetClassListener.
 */
public interface CSBaseSyncRelationship {
}
