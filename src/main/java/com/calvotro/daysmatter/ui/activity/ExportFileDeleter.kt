/*
 * Runs the export session's file deletion on the IO dispatcher, so callers suspend instead of
 * blocking their thread.
 */
package com.calvotro.daysmatter.ui.activity

import com.calvotro.daysmatter.ExportSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class ExportFileDeleter(private val exportSession: ExportSession) {
    suspend fun deleteExportFile(file: File) = withContext(Dispatchers.IO) {
        exportSession.deleteFile(file)
    }
}
