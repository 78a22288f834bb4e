package com.calvotro.clover_cloud.models.modules;

/**
 * The Realm module of the cloud library's own file (library.commit_wrapper.realm): it holds only
 * CSRealmSyncCommitWrapperModel.
 */
public class CSCommitWarpperModule {
}
