/*
 * Builds encrypted backups of the app's Realm data, writes them to shared storage, and imports
 * such files back. Export runs startBackup or backupToFile, which collects the models into a
 * BackUpModel, serializes it to JSON, and opens a stream for the target version (a legacy file or
 * a MediaStore row). It then encrypts the data through writeBackup and offers share and export
 * buttons in a dialog. Import runs handleImportIntent or importBackupFromUri, which copies the
 * picked file into the backup folder and hands its bytes to importBackupStream for decryption and
 * restore. The fields exportFile and tempExportUri carry the most recent output location from the
 * stream openers to the dialog listeners and launchCreateDocument. The context field must be set
 * before these run.
 */
package com.calvotro.daysmatter

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.format.DateFormat
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.calvotro.clover_app.R
import com.calvotro.daysmatter.models.BackUpModel
import com.calvotro.daysmatter.models.RealmBackgroundImageModel
import com.calvotro.daysmatter.models.RealmDateCateModel
import com.calvotro.daysmatter.models.RealmDateContentModel
import com.calvotro.daysmatter.models.RealmEntriesRelationModel
import com.google.gson.Gson

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.text.MessageFormat
import java.util.Calendar

import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec

/**
 * AbstractBackupManager 抽象类，负责管理数据的备份与恢复操作。
 * 支持备份数据加密写入、导入导出等功能。
 */
abstract class AbstractBackupManager {

    interface BackupMarker

    // 内部类，实现点击监听器，用于处理分享和创建文档对话框的按钮事件
    // 动作类型0为分享，1为创建文档
    class BackupDialogClickListener(
        private val action: Int,
        private val manager: AbstractBackupManager,
        private val activity: Activity,
        private val bytes: ByteArray,
        private val fileName: String,
        private val showToast: Boolean
    ) : DialogInterface.OnClickListener {

        /**
         * Action 0 needs tempExportUri to be non-null, so it depends on the earlier
         * openOutputStream call having produced a URI. Any other action value does nothing.
         */
        override fun onClick(dialog: DialogInterface?, which: Int) {
            when (action) {
                0 -> {
                    // 分享逻辑：触发文件导出完成回调
                    val s = manager.tempExportUri!!.toString()
                    manager.onExportComplete(s)
                }

                // This re-passes the manager's own current location fields, which
                // launchCreateDocument stores again before it starts the picker.
                1 -> manager.launchCreateDocument(
                    activity,
                    manager.exportFile,
                    manager.tempExportUri,
                    fileName
                )
            }
        }
    }

    /**
     * This listener is a stateless singleton, so every dialog can share the one instance.
     */
    object DismissDialogClickListener : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * exportFile is set only on the legacy path. The MediaStore path clears it because a
     * MediaStore row has no File to point at.
     */
    var exportFile: File? = null
    /**
     * This is the last content URI opened for output. The share button reads it, and
     * launchCreateDocument receives it.
     */
    var tempExportUri: Uri? = null
    /**
     * This keeps an import URI whose handling stopped while waiting for the storage permission.
     * Nothing in this class replays it, so the caller must retry after the permission result.
     */
    var pendingImportUri: Uri? = null

    @JvmField
    var context: Context? = null

    /**
     * 获取加密密钥的抽象方法，由子类实现。
     */
    abstract fun getSecretKey(fileName: String): SecretKeySpec

    /**
     * 抽象加密方法，由子类实现。
     */
    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    abstract fun encrypt(key: SecretKeySpec, data: ByteArray): ByteArray

    /**
     * 抽象解密方法，由子类实现。
     */
    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    abstract fun decrypt(key: SecretKeySpec, data: ByteArray): ByteArray

    /**
     * 打开传统输出流（适用于Android 9及以下版本），用于写入备份文件。
     */
    fun openLegacyOutputStream(fileName: String): FileOutputStream? {
        // This is the public top-level folder named by Folder_Name, used only below Android 10.
        val folder = Environment.getExternalStoragePublicDirectory(Folder_Name)
        if (!folder.exists()) folder.mkdirs()

        val file = File(folder, fileName)
        // getUriForFile needs a provider with this authority, and it throws if the path is not
        // covered by that provider's config. openOutputStream catches such a throw and returns
        // null. When context is null, the URI stays null.
        tempExportUri = context?.let {
            FileProvider.getUriForFile(
                it,
                "com.calvotro.daysmatter.fileProvider",
                file
            )
        }
        exportFile = file

        return try {
            // FileOutputStream truncates an existing file of the same name.
            FileOutputStream(file)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 加密并写入备份数据到指定输出流。
     *
     * @param parent 父窗口Activity（用于显示Toast）
     * @param bytes 明文字节数组
     * @param outputStream 输出流
     * @param fileName 文件名（用于生成密钥）
     * @param showToast 是否显示成功/失败提示Toast
     * @return 加密后的字节数组，加密失败时返回null
     */
    open fun writeBackup(
        parent: Activity,
        bytes: ByteArray,
        outputStream: OutputStream,
        fileName: String,
        showToast: Boolean
    ): ByteArray? {
        // Stays null if encryption throws, and is set back to null if the write fails.
        var encryptedBytes: ByteArray? = null
        try {
            // The key is looked up from the file name. importBackupStream passes the imported
            // file's display name, so an import asks getSecretKey for the same name the backup was
            // written under.
            encryptedBytes = encrypt(getSecretKey(fileName), bytes)

            // 写入文件内容到输出流
            outputStream.write(encryptedBytes)

            if (showToast) {
                Toast.makeText(
                    parent,
                    parent.getString(R.string.saved_to) + fileName,
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: IOException) {
            encryptedBytes = null
            if (showToast) {
                Toast.makeText(parent, R.string.saved_failed, Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (showToast) {
                Toast.makeText(parent, R.string.saved_failed, Toast.LENGTH_SHORT).show()
            }
        }
        return encryptedBytes
    }

    /**
     * 开始备份流程，生成带时间戳的文件名并调用备份到文件方法。
     */
    open fun startBackup(parent: Activity) {
        // The pattern gives year_month_day_hourminutesecond, with each field zero-padded, followed
        // by Backup_File_Suffix. Backups made in different seconds therefore get different names.
        val calendar = Calendar.getInstance()
        // 生成带时间戳的文件名
        val fileName =
            DateFormat.format("yyyy_MM_dd_HHmmss", calendar.time).toString() + Backup_File_Suffix

        // showToast is true here, so a successful write also shows the share dialog.
        backupToFile(parent, fileName, true)
    }

    /**
     * 将数据备份到文件，并根据设备版本选择合适的路径。
     */
    open fun backupToFile(parentToShow: Activity, fileName: String, showToast: Boolean) {
        // 请求外部存储写入权限
        if (requestStoragePermission(
                parentToShow,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                parentToShow.getString(R.string.confirm_permission_to_backup),
                10201
            )
        ) return


        var content: String? = null
        var realm = RealmInstance.getInstance()

        // 查询所有未被删除的日期内容模型
        val dateContentModels = realm.copyFromRealm(
            RealmDateContentModel.getAllUnTrashModels(realm)
        )

        // 查询所有自定义分类模型并转换为列表
        val dateCateModels = realm.copyFromRealm(
            RealmDateCateModel.getAllCustomModels(realm)
        )

        // 查询所有背景图片模型并转换为列表
        val backgroundModels = realm.copyFromRealm(
            RealmBackgroundImageModel.getAllModels(realm)
        )

        // 查询所有条目关联模型并转换为列表
        // (the Java model's static field Companion is hidden from Kotlin by its nested class of that
        // name, so a Companion, which holds no state, is made here)
        val entriesRelationModels = realm.copyFromRealm(
            RealmEntriesRelationModel.Companion(null).getAllModels(realm)
        )

        // 构建备份数据模型
        val backupModel = BackUpModel(
            System.currentTimeMillis(),
            106,
            dateContentModels,
            dateCateModels,
            entriesRelationModels,
            backgroundModels
        )

        var closeRealm = true
        // Only non-trashed date contents decide whether a backup is made. With none, content stays
        // null even if categories or images exist, and the method reports saved_null instead of
        // writing.
        if (dateContentModels.size > 0) {
            content = Gson().toJson(backupModel)
            closeRealm = true
        }
        if (closeRealm) {
            realm.close()
        }

        // Backup_File_Charset is UTF-8 unless a subclass overrides it. Restore has to decode the
        // decrypted bytes with the same charset.
        val bytes: ByteArray? = content?.toByteArray(Backup_File_Charset)
        if (bytes == null) {
            if (showToast) {
                Toast.makeText(parentToShow, parentToShow.getString(R.string.saved_null), Toast.LENGTH_SHORT)
                        .show()
            }
            return
        }

        // This picks the legacy file or a MediaStore row and records its location in exportFile
        // and tempExportUri. When it returns null, nothing is written and no message appears.
        val bakOutputStream: FileOutputStream? = openOutputStream(fileName)

        // 写入加密后的备份数据
        bakOutputStream?.use {
            val written = writeBackup(
                parentToShow,
                bytes,
                bakOutputStream,
                fileName,
                showToast
            )

            // A null result means the write failed and writeBackup has already shown its own
            // message, so the dialog appears only after a successful write.
            if (showToast && written != null) {
                // The title path shows where the file went. Below Android 10 it is "/" plus the
                // folder name plus "/" plus the file name. From Android 10 on, the Documents(文档)
                // segment is inserted before the folder, matching the RELATIVE_PATH used in
                // openMediaStoreOutputStream.
                AlertDialog.Builder(parentToShow)
                    .setTitle(
                        MessageFormat.format(
                            context!!.getString(R.string.share_bak_file_alert_title),
                            "/${if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) "" else "Documents(文档)/"}${Folder_Name}" + "/" + fileName
                        )
                    )
                    .setMessage(getBackupDialogMessage())
                    .setPositiveButton(
                        context!!.getString(R.string.cs_share),
                        BackupDialogClickListener(0, this, parentToShow, bytes, fileName, showToast)
                    )
                    .setNeutralButton(
                        context!!.getString(R.string.export_file),
                        BackupDialogClickListener(1, this, parentToShow, bytes, fileName, showToast)
                    )
                    .setNegativeButton(
                        context!!.getString(R.string.confirm),
                        DismissDialogClickListener
                    )
                    .create()
                    .show()
            }
        }
    }

    /**
     * 获取备份完成后对话框的提示消息，由子类实现。
     */
    abstract fun getBackupDialogMessage(): String

    /**
     * 启动系统文档创建界面，用于保存备份文件。
     */
    open fun launchCreateDocument(
        activity: Activity,
        file: File?,
        uri: Uri?,
        fileName: String
    ) {
        // The location is stored before the picker starts, so whoever handles the picker's result
        // can still find the source file or URI.
        exportFile = file
        tempExportUri = uri

        val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "*/*"
            putExtra(Intent.EXTRA_TITLE, fileName)

            // EXTRA_INITIAL_URI exists only from Android 8. It asks the picker to open in the
            // primary storage Download folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                putExtra(
                    DocumentsContract.EXTRA_INITIAL_URI,
                    Uri.parse("content://com.android.externalstorage.documents/document/primary:Download")
                )
            }
        }

        // The chosen destination comes back to the activity's onActivityResult under
        // Create_Document_Request_Code.
        activity.startActivityForResult(intent, Create_Document_Request_Code)
    }

    /**
     * This is called only from the share button, with tempExportUri rendered as a string.
     */
    abstract fun onExportComplete(uri: String)

    /**
     * Any exception, including a failed MediaStore insert or a stream cast, becomes null, so
     * callers treat null as "could not open".
     */
    fun openOutputStream(fileName: String): FileOutputStream? {
        return try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                openLegacyOutputStream(fileName)
            } else {
                openMediaStoreOutputStream(fileName)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 处理外部导入请求（如分享进来的备份文件）。
     */
    open fun handleImportIntent(activity: Activity?, intent: Intent?) {
        if (intent == null || context == null || activity == null) return

        // 提取传入Intent中的URI
        val uri: Uri? = when {
            // A URI in data takes priority. Otherwise the first clipData item is used, and any
            // further items are ignored.
            intent.data != null -> intent.data
            intent.clipData?.getItemAt(0) != null -> intent.clipData!!.getItemAt(0).uri
            else -> null
        }

        uri?.let { importBackupFromUri(activity, it) }
    }

    /**
     * 从给定URI导入备份数据。
     */
    fun importBackupFromUri(activity: Activity, uri: Uri?) {
        if (uri == null || context == null) return

        // 检查是否有写入外部存储权限
        if (requestStoragePermission(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                activity.getString(R.string.confirm_permission_to_backup),
                Import_Backup_Request_Permission_Code
            )
        ) {
            // The URI is parked here so the import can be retried once the permission is granted.
            pendingImportUri = uri
            return
        }

        try {
            // The file descriptor backs a FileInputStream, which makes a FileChannel available for
            // the copy below.
            val parcelFileDescriptor = context!!.contentResolver.openFileDescriptor(uri, "r")!!
            val inputStream = FileInputStream(parcelFileDescriptor.fileDescriptor)

            inputStream.use {
                // The name is taken from the provider's DISPLAY_NAME column. If the query returns
                // nothing, the last segment of the URI path is used instead.
                var displayName = context!!.contentResolver.query(
                    uri,
                    arrayOf(OpenableColumns.DISPLAY_NAME),
                    null,
                    null,
                    null,
                    null
                )?.use {
                    if (it.moveToFirst()) {
                        val index = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                        it.getString(index)
                    } else null
                } ?: File(uri.getPath()).name
                // Wrapping the name in File and taking .name drops any directory part. For
                // example, "a/b/x.dmabak" becomes "x.dmabak".
                displayName = File(displayName).name

                // A file without the backup suffix is ignored without any message to the user.
                if (!displayName.endsWith(Backup_File_Suffix)) {
                    return
                }
                // Besides returning the stream, this overwrites tempExportUri and exportFile with
                // the copy's location.
                // On Android 9 and below the copy target may be the source file itself, so a file
                // of that name already in the backup folder is kept as it is.
                val legacyTarget = File(Environment.getExternalStoragePublicDirectory(Folder_Name), displayName)
                val outputStream = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && legacyTarget.exists()) null
                    else openOutputStream(displayName)

                outputStream?.use {
                    val src = inputStream.channel
                    val dest = outputStream.channel
                    // transferTo with an explicit start position does not move the source
                    // channel's own position. The stream is therefore still at its start when
                    // importBackupStream reads it afterwards.
                    src.transferTo(0, src.size(), dest)
                }

                // 解码并导入备份内容
                importBackupStream(activity, displayName, inputStream)
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Toast.makeText(context, R.string.backup_import_failed, Toast.LENGTH_SHORT).show()
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(context, R.string.backup_import_failed, Toast.LENGTH_SHORT).show()
        }
    }

    abstract fun restoreBackupData(ctx: Context, fileName: String, decryptedBytes: ByteArray)
    /**
     * 从输入流中读取并解密备份数据，并执行导入操作。
     */
    open fun importBackupStream(activity: Activity, fileName: String, inputStream: InputStream) {
        // The whole file is read into memory before decryption.
        val contentBytes: ByteArray

        try {
            contentBytes = inputStream.readBytes()
        } catch (e: IOException) {
            Toast.makeText(activity, R.string.backup_import_failed, Toast.LENGTH_SHORT).show()
            return
        }
        // Decryption or restore failures are reported to the user with a short message.
        try {
            // Exceptions thrown by restoreBackupData are also caught here, so a failure during
            // restore shows the same message as a failed decryption.
            val decryptedBytes = decrypt(getSecretKey(fileName), contentBytes)
            restoreBackupData(activity, fileName, decryptedBytes)
        } catch (e: Exception) {
            // 提示导入失败
            e.printStackTrace()
            Toast.makeText(activity, R.string.backup_import_failed, Toast.LENGTH_SHORT).show()
        }
    }

    // 导出相关常量
    protected open val Backup_File_Suffix = ".dmabak"
    /**
     * These values are open, so a subclass can change the suffix, charset, folder or request
     * codes. Every method here reads them at the time of the call.
     */
    protected open val Backup_File_Charset = Charsets.UTF_8
    protected open val Folder_Name = "DaysMatter"
    protected open val Create_Document_Request_Code = 10301
    protected open val Import_Backup_Request_Permission_Code = 10203

    /**
     * 在Android 10以上版本中通过MediaStore API打开供输出的数据流。
     */
    @TargetApi(29)
    @Throws(FileNotFoundException::class)
    fun openMediaStoreOutputStream(fileName: String): FileOutputStream? {
        // This needs a non-null context. A null one throws, and openOutputStream turns that into a
        // null result.
        val contentResolver = context!!.contentResolver

        val projection = arrayOf(MediaStore.MediaColumns._ID)
        val selection = MediaStore.MediaColumns.DISPLAY_NAME + "=?"
        val selectionArgs = arrayOf(fileName)

        val cursor = contentResolver.query(
            MediaStore.Files.getContentUri("external"),
            projection,
            selection,
            selectionArgs,
            null
        )

        // 遍历同名文件的查询结果，未做处理
        cursor?.use {
            while (it.moveToNext()) {
            }
        }

        // 创建新记录，并设置相关元数据
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, "application/octet-stream")
            // The row is placed under Documents/ plus Folder_Name in shared storage.
            put(MediaStore.MediaColumns.RELATIVE_PATH, "Documents" + File.separator + Folder_Name)
            // With IS_PENDING set to 0, the row is visible to other apps as soon as it is
            // inserted.
            put(MediaStore.MediaColumns.IS_PENDING, 0)
        }

        // insert can return null. In that case the method returns null and tempExportUri is left
        // null.
        tempExportUri = contentResolver.insert(MediaStore.Files.getContentUri("external"), values)
        exportFile = null

        return tempExportUri?.let {
            // The cast assumes the resolver returns a FileOutputStream. Any other type throws, and
            // openOutputStream catches that.
            contentResolver.openOutputStream(it) as FileOutputStream
        }
    }

    /**
     * 检查存储权限，若未授权则申请权限。
     */
    fun requestStoragePermission(
        activity: Activity, permission: String, permissionRequest: String?, requestCode: Int
    ): Boolean {
        // A true result means "a request was just made, stop now". Below Android 6 the result is
        // always false, because permissions are granted at install time.
        var required = false

        // A value of 0 here is PackageManager.PERMISSION_GRANTED, so this branch runs only when
        // the permission is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && ContextCompat.checkSelfPermission(activity, permission) != 0
        ) {
            required = true

            // The rationale toast appears only when the system reports that the user has already
            // declined once, and only if permissionRequest is non-null.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                permissionRequest?.let {
                    Toast.makeText(
                        activity, it, Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // The outcome is delivered to the activity's onRequestPermissionsResult under
            // requestCode. This method does not wait for that result.
            ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
        }

        return required
    }

}
