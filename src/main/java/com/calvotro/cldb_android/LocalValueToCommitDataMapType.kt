/*
 * Gson type token that captures Map<Any, Any?> so Gson can deserialize into that generic map type
 * despite erasure.
 */
package com.calvotro.cldb_android

import com.google.gson.reflect.TypeToken

class LocalValueToCommitDataMapType : TypeToken<Map<Any, Any?>>()
