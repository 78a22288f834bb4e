/*
 * Abstract class extending BaseDatabase that exposes two DAO getters; syncDao returns the UserDao
 * type, not a separate sync DAO.
 */
package com.calvotro.clover_cloud.sync_attachment.roomDb

import com.calvotro.daysmatter.AttachmentDao
import com.calvotro.daysmatter.BaseDatabase
import com.calvotro.daysmatter.UserDao

abstract class CSSyncAttachmentDatabase : BaseDatabase() {
    abstract fun syncDao(): UserDao
    abstract fun attachmentDao(): AttachmentDao
}
