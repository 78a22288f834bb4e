/*
 * Holds two nullable counts; Serializable, so instances can cross Java serialization.
 */
package com.calvotro.clover_cloud.models.user_entities

import java.io.Serializable

class CSConfirmEntity: Serializable {
    var digits: Int? = null
    var retry: Int? = null
}
