/*
 * Declares only a private TAG string for this file.
 */
package com.calvotro.daysmatter.models

private val TAG = "RealmBackgroundImageModel"
