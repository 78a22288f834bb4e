/*
 * Declares an abstract database type that exposes a PreservableRequestDao and carries one
 * migration that rebuilds the CSPreservableRequest table. The migration runs its SQL in a fixed
 * order on the wd2 handle it receives: it creates a replacement table keyed on identifier, copies
 * every listed column across by name, then drops the old table and renames the new one into its
 * place. The copy has to run before the drop or the rows are lost, and the rename only succeeds
 * once the original name has been freed.
 */
package com.calvotro.clover_app.preservable

import com.calvotro.daysmatter.om3
import com.calvotro.daysmatter.rf4
import com.calvotro.daysmatter.wd2

abstract class CSPreservableRequestDatabase: rf4() {

    /**
     * Supplied by the concrete database class; callers reach stored requests through this DAO
     * rather than through the table directly.
     */
    abstract val preservableRequestDao: PreservableRequestDao

    companion object {

        /**
         * The INSERT ... SELECT only works if the existing CSPreservableRequest table already has
         * every column it names. Because many target columns are NOT NULL, an old row with a null
         * in, for example, status or userInfo makes the copy fail rather than being silently
         * dropped.
         */
        val MIGRATION_RECREATE_TABLE = object : om3(0) {
            // The new schema repeats the column list in the same order as the copy, so values line
            // up by name. The CREATE has no IF NOT EXISTS, so a CSPreservableRequest_new table
            // left over from an earlier run makes the first statement fail. `index` is quoted
            // because INDEX is an SQL keyword.
            override fun OooO00o(database: wd2) {
                // 创建新表，保持所有字段和主键
                database.execSQL("""
                CREATE TABLE CSPreservableRequest_new (
                    identifier TEXT NOT NULL,
                    needHaze INTEGER,
                    status INTEGER NOT NULL,
                    category TEXT,
                    groupIdentifier TEXT NOT NULL,
                    iconData INTEGER,
                    `index` INTEGER NOT NULL,
                    leftRetryCount INTEGER NOT NULL,
                    mergeIdentifier TEXT,
                    notMergeable INTEGER NOT NULL,
                    parentIdentifiersData TEXT,
                    pendingDate INTEGER NOT NULL,
                    pendingTimes INTEGER NOT NULL,
                    priority INTEGER NOT NULL,
                    progressEnabled INTEGER NOT NULL,
                    progress REAL NOT NULL,
                    title TEXT,
                    userInfo TEXT NOT NULL,
                    method TEXT NOT NULL,
                    URLString TEXT NOT NULL,
                    cancelURLString TEXT,
                    parameters TEXT,
                    header TEXT,
                    localFileURL TEXT,
                    userToken TEXT,
                    requestName TEXT,
                    requestFileName TEXT,
                    mimeType TEXT,
                    fileURL TEXT,
                    downloadURL TEXT,
                    downloadCacheURL TEXT,
                    downloadDestinationURL TEXT,
                    PRIMARY KEY(identifier)
                )
            """.trimIndent())

                // 数据从旧表复制到新表（保持字段名一致）
                database.execSQL("""
                INSERT INTO CSPreservableRequest_new (
                    identifier, needHaze, status, category, groupIdentifier, iconData, `index`, 
                    leftRetryCount, mergeIdentifier, notMergeable, parentIdentifiersData, 
                    pendingDate, pendingTimes, priority, progressEnabled, progress, title, userInfo, 
                    method, URLString, cancelURLString, parameters, header, localFileURL, 
                    userToken, requestName, requestFileName, mimeType, fileURL, downloadURL, 
                    downloadCacheURL, downloadDestinationURL
                ) 
                SELECT 
                    identifier, needHaze, status, category, groupIdentifier, iconData, `index`, 
                    leftRetryCount, mergeIdentifier, notMergeable, parentIdentifiersData, 
                    pendingDate, pendingTimes, priority, progressEnabled, progress, title, userInfo, 
                    method, URLString, cancelURLString, parameters, header, localFileURL, 
                    userToken, requestName, requestFileName, mimeType, fileURL, downloadURL, 
                    downloadCacheURL, downloadDestinationURL 
                FROM CSPreservableRequest
            """.trimIndent())

                // 删除旧表并重命名新表
                database.execSQL("DROP TABLE CSPreservableRequest")
                // After the rename the table keeps its original name, so queries against
                // CSPreservableRequest see the rebuilt schema.
                database.execSQL("ALTER TABLE CSPreservableRequest_new RENAME TO CSPreservableRequest")
            }
        }

    }
}
