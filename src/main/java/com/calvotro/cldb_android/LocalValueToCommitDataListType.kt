/*
 * Gson type token that captures a list of maps with Any keys and nullable values, keeping the
 * generic type past erasure for deserialization.
 */
package com.calvotro.cldb_android

import com.google.gson.reflect.TypeToken

class LocalValueToCommitDataListType : TypeToken<List<Map<Any, Any?>>>()
