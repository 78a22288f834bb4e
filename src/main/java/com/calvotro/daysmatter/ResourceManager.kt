package com.calvotro.daysmatter

/**
 * The resources of a sync screen (BaseSyncActivity.getResourceManager); no member is called.
 */
interface ResourceManager
