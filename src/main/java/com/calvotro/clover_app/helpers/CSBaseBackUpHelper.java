/*
 * Saves, lists, deletes, imports and exports encrypted backup files in a public external-storage
 * directory, while subclasses supply the plaintext data, the directory, the file suffix, the key
 * and the restore logic. Saving passes getBackupData through CSEncryptHelper.encrypt into a
 * timestamped file. Importing copies a picked document into the same directory, decrypts it, reads
 * mTimeStamp and an optional item array from the JSON, and hands the text to setupBackup once the
 * user confirms. Permission prompts and document pickers finish in Activity callbacks, so the host
 * must forward them to dealWithPermission and dealWithResult, and the pending fields carry the
 * file name, export file or import URI across that gap. setContext must be called first, since
 * several paths use the context field for strings, toasts and the content resolver.
 */
package com.calvotro.clover_app.helpers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.text.format.DateFormat;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calvotro.clover_app.R;
import com.calvotro.clover_app.models.CSBackupListItem;
import com.calvotro.clover_app.ui.fragment.CSBackupFragment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.channels.FileChannel;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public abstract class CSBaseBackUpHelper {

    /**
     * Request codes passed to startActivityForResult and requestPermissions; dealWithResult and
     * dealWithPermission match on the same values, so each must stay distinct from the others and
     * from any codes the host Activity uses itself.
     */
    public final static int EXPORT_FILE = 10301;
    public final static int IMPORT_FILE = 10302;
    public final static int REQUEST_PERMISSION = 10201;
    /**
     * Only checkPermissionBeforeEdit requests this code, and its callback resumes nothing; it just
     * shows a toast when the permission is denied.
     */
    public final static int REQUEST_PERMISSION_FOR_EXPORT_FILE = 10202;
    public final static int REQUEST_PERMISSION_FOR_IMPORT_FILE = 10203;

    /**
     * Application context set by setContext; the import paths return early while it is null, but
     * doBackup's success dialog, exportToUri and dealWithPermission use it without a null check,
     * so it must be set before they run.
     */
    public Context context;
    /**
     * Set by exportFile just before the save-as picker opens and read back in dealWithResult under
     * EXPORT_FILE, so only the most recent export request is remembered.
     */
    public File pendingExportFile;
    /**
     * Set by importBackupFromUri when it has to ask for storage permission, then replayed by
     * dealWithPermission once the import permission is granted.
     */
    public Uri pendingImportUri;
    /**
     * Hold doBackup's arguments while the permission dialog is up; dealWithPermission reuses them,
     * and falls back to a fresh name with the hint shown when no name was stored.
     */
    private String pendingBackupFileName;
    private boolean pendingBackupShowHint = true;

    /**
     * Fills placeholder {0} of the share text resource with the file path.
     */
    public static String getBackupShareText(Context context, String filePath) {
        String text = context.getString(R.string.cs_share_backup_text);
        return MessageFormat.format(text, filePath);
    }

    /**
     * Arguments go in the opposite order to the parameters: the path fills {0} and the name fills
     * {1} of the alert text resource.
     */
    public static String getBackupHintText(Context context, String backupName, String backupPath) {
        String backupFileAlertText = context.getString(R.string.cs_bak_file_alert_text);
        return MessageFormat.format(backupFileAlertText, backupPath, backupName);
    }

    /**
     * Formats the current local time as year_month_day_hourminutesecond with zero-padded fields
     * and appends the subclass suffix; a second backup in the same second gets the same name, and
     * writeBackupFile then replaces the earlier file.
     */
    public String buildBackupFileName() {
        Calendar c = Calendar.getInstance();
        String stringDate = DateFormat.format("yyyy_MM_dd_HHmmss", c.getTime()).toString();
        return stringDate + getBackupFileSuffix();
    }

    /**
     * Shorthand that always generates a new timestamped name and shows the hints and the share
     * dialog.
     */
    public void doBackup(final Activity activity) {
        doBackup(activity, buildBackupFileName(), true);
    }

    /**
     * On API 23 and later, when write permission is missing, this only asks for it and returns;
     * the actual save resumes from dealWithPermission with the stored name and hint flag.
     */
    public void doBackup(final Activity activity, final String fileName, final boolean showHint) {
        // Check if we have write permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The rationale toast appears only when the system reports that the user has
                // refused before; the permission request follows either way.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    String permissionRationale = activity.getString(R.string.confirm_permission_to_backup);
                    if (permissionRationale != null) {
                        Toast.makeText(activity, permissionRationale, Toast.LENGTH_SHORT).show();
                    }
                }

                // Stored before requestPermissions so dealWithPermission can repeat this exact
                // backup rather than generate a new name.
                pendingBackupFileName = fileName;
                pendingBackupShowHint = showHint;
                ActivityCompat.requestPermissions(activity,
                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
                return;
            }
        }

        // Save to the public external storage directory named by getBackupDirectoryName()
        File backupRootDirectory = Environment.getExternalStoragePublicDirectory(getBackupDirectoryName());
        // The mkdirs result is ignored; if the directory cannot be made, the write below throws
        // and writeBackupFile returns null.
        backupRootDirectory.mkdirs();
        final File writeFile = writeBackupFile(activity, backupRootDirectory, fileName, showHint);
        // A null result means the save failed or there was no data, and writeBackupFile has
        // already shown any toast, so no dialog follows; with showHint false the caller gets no UI
        // at all.
        if (!showHint || writeFile == null) {
            return;
        }
        // The title's {0} placeholder receives the path of the written file.
        String alertTitleText = context.getString(R.string.share_bak_file_alert_title);
        String alertContentText = getBackupSuccessMessage();
        alertTitleText = MessageFormat.format(alertTitleText, writeFile.getPath());

        // The three buttons do different things: share hands the file to the subclass, export
        // opens the system save-as picker through exportFile, and confirm just closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(alertTitleText)
                .setMessage(alertContentText)
                .setPositiveButton(context.getString(R.string.cs_share), (dialog, which) ->
                        shareBackup(writeFile))
                .setNeutralButton(context.getString(R.string.export_file), (dialog, which) ->
                        exportFile(activity, writeFile))
                .setNegativeButton(context.getString(R.string.confirm),
                        (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    /**
     * Asks for confirmation first; the listener fires only when File.delete returns true, and a
     * failed delete gives no feedback.
     */
    public void deleteBackup(final Activity activity, File writeFile,
                             final OnDeleteSuccessListener onDeleteSuccess) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.delete_backup_title)
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    if (writeFile.delete() && onDeleteSuccess != null) {
                        onDeleteSuccess.onDeleteSuccess();
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                .show();

    }

    /**
     * Remembers the file before launching the picker, because the chosen URI arrives later in
     * dealWithResult under EXPORT_FILE, where exportToUri copies this file into it; the file's own
     * name is offered as the document title.
     */
    public void exportFile(final Activity activity, final File writeFile) {
        pendingExportFile = writeFile;
        createDocument(activity, "*/*", pendingExportFile.getName());
    }

    /**
     * Lists only the entries whose names end with the subclass suffix, newest modification first,
     * as name and path pairs; a missing directory makes listFiles return null and yields an empty
     * list.
     */
    public List<CSBackupListItem> getBackupList() {
        List<CSBackupListItem> backupLists = new ArrayList<>();
        File backupRootDirectory = Environment.getExternalStoragePublicDirectory(getBackupDirectoryName());
        File[] rootBackDirectoryFiles = backupRootDirectory.listFiles();
        if (rootBackDirectoryFiles != null && rootBackDirectoryFiles.length != 0) {
            // Newest first
            Arrays.sort(rootBackDirectoryFiles, (o1, o2) -> {
                // Returns the sign of the long difference rather than casting it to int, which
                // could overflow; for example, times 5000 and 3000 give a diff of 2000, so -1 puts
                // the 5000 file first.
                long diff = o1.lastModified() - o2.lastModified();
                if (diff > 0) {
                    return -1;
                } else if (diff < 0) {
                    return 1;
                } else {
                    return 0;
                }
            });
            for (File file : rootBackDirectoryFiles) {
                if (file.getName().endsWith(getBackupFileSuffix())) {
                    backupLists.add(new CSBackupListItem(file.getName(), file.getPath()));
                }
            }
        }
        return backupLists;
    }

    public Context getContext() {
        return context;
    }

    /**
     * A missing file only logs the stack trace; the user sees nothing.
     */
    public void loadBackupDataASync(final Activity activity, File file) {
        try {
            loadBackupDataASync(activity, new FileReader(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole stream on the calling thread and joins lines without separators, which suits
     * the single-line hex text that writeBackupFile produces; a read error shows the import-failed
     * toast and stops.
     */
    public void loadBackupDataASync(final Activity activity, FileReader fileReader) {
        if (fileReader != null) {
            StringBuilder outputStringBuilder = new StringBuilder();
            try {
                BufferedReader reader = new BufferedReader(fileReader);
                String line;
                while ((line = reader.readLine()) != null) {
                    outputStringBuilder.append(line);
                }
                reader.close();
            } catch (IOException e) {
                Toast toast = Toast.makeText(activity, R.string.backup_import_failed,
                        Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
            String expandString;
            long timeStamp;
            int eventCount;
            try {
                // Uses the same key choice as writeBackupFile (the subclass string key when
                // present, else the default byte key), so saving and loading must use the same key
                // set.
                if (getEncryptionKey() != null) {
                    expandString = CSEncryptHelper.decrypt(getEncryptionKey(),
                            outputStringBuilder.toString());
                } else {
                    expandString = CSEncryptHelper.decrypt(getDefaultEncryptionKey(),
                            outputStringBuilder.toString());
                }

                // Any failure in decryption, JSON parsing, a missing mTimeStamp or a missing item
                // array ends in the catch below as an import-failed toast.
                JSONObject jsonObject = new JSONObject(expandString);

                timeStamp = jsonObject.getLong("mTimeStamp");

                String itemsArrayKey = getItemsArrayKey();
                // -1 marks that the subclass has no item array key, which selects the shorter
                // dialog text without a count.
                eventCount = -1;
                if (itemsArrayKey != null) {
                    eventCount = jsonObject.getJSONArray(itemsArrayKey).length();
                }
            } catch (Exception e) {
                Toast.makeText(activity, R.string.backup_import_failed,
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // A zero timestamp ends the import silently, with no toast or dialog.
            if (timeStamp == 0) { // Invalid backup data
                // TODO: Popup warning?
                return;
            }

            // The data has parsed by this point; the dialog built below restores nothing until the
            // user confirms, and then passes the decrypted JSON text to setupBackup.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timeStamp);
            // Example: a timestamp from 9:05 in the morning renders its time part as 09:05 after
            // the underscored date; this text fills {0} of the message and the item count fills
            // {1}.
            String stringDate = DateFormat.format("yyyy_MM_dd_HH:mm", c.getTime()).toString();
            Resources res = activity.getResources();
            String loadAlertTitleText = "";
            if (eventCount != -1) {
                loadAlertTitleText = res.getString(R.string.load_backup_title);
                loadAlertTitleText = MessageFormat.format(loadAlertTitleText, stringDate, eventCount);
            } else {
                loadAlertTitleText = res.getString(R.string.load_backup_title_short);
                loadAlertTitleText = MessageFormat.format(loadAlertTitleText, stringDate);
            }
            // Create the AlertDialog
            new AlertDialog.Builder(activity)
                    .setMessage(loadAlertTitleText)
                    // Add the buttons
                    .setPositiveButton(R.string.confirm, (dialog, id) ->
                            setupBackup(activity, expandString))
                    .setNegativeButton(R.string.cancel, (dialog, id) ->
                            dialog.cancel())
                    .show();
        }
    }

    /**
     * Opens the system document picker for any file type; the chosen URI comes back through
     * dealWithResult under IMPORT_FILE.
     */
    public void selectImportBackup(final Activity activity) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(intent, IMPORT_FILE);
        return;
    }

    /**
     * Stores the application context rather than the given one, so the helper keeps no Activity
     * reference; returns this for chaining.
     */
    public CSBaseBackUpHelper setContext(Context context) {
        this.context = context.getApplicationContext();
        return this;
    }

    /**
     * Subclass hooks: the directory name is resolved under public external storage, and the
     * success message becomes the body of doBackup's share dialog.
     */
    public abstract String getBackupDirectoryName();
    public abstract String getBackupSuccessMessage();

    /**
     * setupBackup receives decrypted JSON text whose mTimeStamp is already known to be nonzero;
     * getBackupData returns the plaintext to encrypt, and null makes writeBackupFile skip the
     * save; the suffix both ends new file names and filters getBackupList.
     */
    public abstract void setupBackup(Context context, String backupStr);
    public abstract void shareBackup(File backupFile);
    public abstract String getBackupData();
    public abstract String getBackupFileSuffix();

    /**
     * A null string key switches both encryption and decryption to getDefaultEncryptionKey;
     * subclasses that return null here need to override that method, because SecretKeySpec rejects
     * a null byte key and the save or import then fails.
     */
    public abstract String getEncryptionKey();
    public byte[] getDefaultEncryptionKey() {
        return null;
    }

    /**
     * Name of the JSON array whose length appears as the item count in the import dialog; null
     * drops the count.
     */
    public abstract String getItemsArrayKey();

    /**
     * Overload for hosts that have no backup list fragment to refresh.
     */
    public void dealWithResult(final Activity activity, int requestCode, int resultCode, Intent resultData) {
        dealWithResult(activity, requestCode, resultCode, resultData, null);
    }

    /**
     * Call this from the host's onActivityResult; cancelled pickers return here without touching
     * the pending fields, and unknown request codes are ignored.
     */
    public void dealWithResult(final Activity activity, int requestCode, int resultCode, Intent resultData, CSBackupFragment fragment) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch(requestCode) {
            case EXPORT_FILE:
                exportToUri(resultData, pendingExportFile);
                break;
            case IMPORT_FILE:
                // Unless permission must first be requested, the copy into the backup directory
                // finishes before this returns, so the refresh already sees the new file;
                // setupBackup runs only later, if the user confirms.
                importBackupDataASync(activity, resultData);
                if (fragment != null) {
                    fragment.refreshBackupData();
                }
                break;
        }
    }

    /**
     * Takes the URI from getData or, failing that, from the first clip item; with neither, or with
     * a null activity or context, nothing happens.
     */
    public void importBackupDataASync(final Activity activity, Intent resultData) {
        if (resultData == null || context == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        Uri uri = null;
        if (resultData.getData() != null) {
            uri = resultData.getData();
        } else if (resultData.getClipData() != null && resultData.getClipData().getItemAt(0) != null) {
            uri = resultData.getClipData().getItemAt(0).getUri();
        } else {
            return;
        }

        importBackupFromUri(activity, uri);
    }

    /**
     * Entry point for importing a known URI; it needs the context field for the content resolver.
     */
    public final void importBackupFromUri(Activity activity, Uri uri) {
        if (uri == null || context == null) {
            return;
        }
        if (activity == null) {
            return;
        }

        // Same permission gate as doBackup; the URI is kept in pendingImportUri so
        // dealWithPermission can retry the import after the grant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    String permissionRationale = activity.getString(R.string.confirm_permission_to_backup);
                    if (permissionRationale != null) {
                        Toast.makeText(activity, permissionRationale, Toast.LENGTH_SHORT)
                                .show();
                    }
                }

                ActivityCompat.requestPermissions(activity,
                        new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_PERMISSION_FOR_IMPORT_FILE);

                pendingImportUri = uri;

                return;
            }
        }

        try {
            ParcelFileDescriptor parcelFileDescriptor =
                    context.getContentResolver().openFileDescriptor(uri, "r");
            FileInputStream fileInputStream =
                    new FileInputStream(parcelFileDescriptor.getFileDescriptor());

            File backupRootDirectory = Environment.getExternalStoragePublicDirectory(getBackupDirectoryName());
            backupRootDirectory.mkdirs();

            // The copy takes the provider's display name; when the query finds no row, the fixed
            // fallback name is used.
            String toFileName = null;
            Cursor returnCursor =
                    context.getContentResolver().query(uri, null, null, null, null, null);
            if (returnCursor != null && returnCursor.moveToFirst()) {
                int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                toFileName = returnCursor.getString(nameIndex);
            }
            if (returnCursor != null) {
                returnCursor.close();
            }
            if (toFileName == null) {
                toFileName = "default.ibtr";
            }

            // Keep only the last path segment so the copy stays inside the backup directory
            File importedBackupFile = new File(backupRootDirectory, new File(toFileName).getName());

            // An existing file with the same name is kept and not replaced; either way, the picked
            // document is what gets loaded below, and the copy only makes the backup show up in
            // getBackupList.
            if (!importedBackupFile.exists()) {
                FileChannel inChannel = fileInputStream.getChannel();
                FileChannel outChannel =
                        new FileOutputStream(importedBackupFile).getChannel();
                // transferTo leaves the input channel's position unchanged, so the FileReader
                // opened later on the same descriptor still reads from the start of the document.
                inChannel.transferTo(0, inChannel.size(), outChannel);
                outChannel.close();
            }
            if (parcelFileDescriptor != null) {
                loadBackupDataASync(activity, new FileReader(parcelFileDescriptor.getFileDescriptor()));
            }
        } catch (FileNotFoundException e) {
            // Both failure kinds show the same import-failed toast through the application
            // context.
            e.printStackTrace();
            Toast toast = Toast.makeText(context, R.string.backup_import_failed,
                    Toast.LENGTH_SHORT);
            toast.show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast toast = Toast.makeText(context, R.string.backup_import_failed,
                    Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Returns the written file, or null when the activity is null, when getBackupData gives null,
     * or when encryption or writing throws; with showHint false every outcome is silent.
     */
    public File writeBackupFile(Activity activity, File directory, String fileName, boolean showHint) {
        if (activity == null) {
            return null;
        }
        String backupData = getBackupData();
        if (backupData != null) {
            // Overwrites to the same filename
            File writeFile = new File(directory, fileName);

            try {
                String encryptedData;
                if (getEncryptionKey() != null) {
                    encryptedData = CSEncryptHelper.encrypt(getEncryptionKey(), backupData);
                } else {
                    encryptedData = CSEncryptHelper.encrypt(getDefaultEncryptionKey(), backupData);
                }
                // The createNewFile result is ignored; the FileOutputStream then truncates any
                // existing file, so an older backup with the same name is replaced.
                writeFile.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(writeFile);
                // The writer uses the platform default charset; the hex text is plain ASCII, so
                // the bytes are the same either way.
                OutputStreamWriter osw = new OutputStreamWriter(fileOutputStream);
                osw.append(encryptedData);
                osw.close();
                fileOutputStream.flush();
                fileOutputStream.close();

                if (showHint) {
                    Toast.makeText(activity, activity.getString(R.string.saved_to)
                            + writeFile.getPath(), Toast.LENGTH_SHORT).show();
                }
                return writeFile;
            } catch (IOException e) {
                if (showHint) {
                    Toast toast = Toast.makeText(activity, R.string.saved_failed,
                            Toast.LENGTH_SHORT);
                    toast.show();
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                if (showHint) {
                    Toast.makeText(activity, R.string.saved_failed,
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            if (showHint) {
                Toast toast = Toast.makeText(activity, R.string.saved_null, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
        return null;
    }

    /**
     * Copies the saved backup byte for byte into the document chosen in the save-as picker, opened
     * in write mode; a null intent, URI or file returns without feedback.
     */
    public final void exportToUri(Intent resultData, File writeFile) {
        if (resultData == null || writeFile == null) {
            return;
        }
        Uri uri = resultData.getData();
        if (uri == null) {
            return;
        }

        try (FileInputStream fileInputStream = new FileInputStream(writeFile);
             ParcelFileDescriptor parcelFileDescriptor =
                     context.getContentResolver().openFileDescriptor(uri, "w");
             FileOutputStream fileOutputStream =
                     new FileOutputStream(parcelFileDescriptor.getFileDescriptor())) {
            FileChannel inChannel = fileInputStream.getChannel();
            FileChannel outChannel = fileOutputStream.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
            fileOutputStream.close();
            parcelFileDescriptor.close();
            inChannel.close();
            outChannel.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.saved_failed, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.saved_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Launches the system save-as picker with a suggested title; the result always arrives under
     * EXPORT_FILE, so dealWithResult treats it as an export of pendingExportFile.
     */
    public static void createDocument(Activity activity, String mimeType, String fileName) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_TITLE, fileName);
        activity.startActivityForResult(intent, EXPORT_FILE);
    }

    /**
     * Call this from the host's onRequestPermissionsResult; only the first grant result is read,
     * because every request here asks for a single permission.
     */
    public void dealWithPermission(final Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION: {
                // If permission is canceled, the result array is empty.
                if (grantResults.length == 0) {
                    return;
                }

                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, yay! Do the work related to the permission.
                    if (pendingBackupFileName != null) {
                        // Reuses the stored name and hint flag, so the retry writes the same file
                        // the original call asked for.
                        doBackup(activity, pendingBackupFileName, pendingBackupShowHint);
                    } else {
                        doBackup(activity);
                    }
                } else {
                    Toast.makeText(context, context.getString(R.string.confirm_permission_to_backup),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Granting here resumes nothing; a caller that got true from checkPermissionBeforeEdit
            // must start its action again.
            case REQUEST_PERMISSION_FOR_EXPORT_FILE: {
                // If permission is canceled, the result array is empty.
                if (grantResults.length == 0) {
                    return;
                }

                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, nothing else to do here.
                } else {
                    Toast.makeText(context, context.getString(R.string.confirm_permission_to_edit_backup),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case REQUEST_PERMISSION_FOR_IMPORT_FILE: {
                // If permission is canceled, the result array is empty.
                if (grantResults.length == 0) {
                    return;
                }

                // Replays the import with the remembered URI; a null URI makes importBackupFromUri
                // return at once.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, yay! Do the work related to the permission.
                    importBackupFromUri(activity, pendingImportUri);
                } else {
                    Toast.makeText(context, context.getString(R.string.confirm_permission_to_import_backup),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    /**
     * Returns true when a permission request was just launched, so the caller should stop and
     * wait, and false when write access is already held or the device is below API 23.
     */
    public boolean checkPermissionBeforeEdit(Activity activity) {
        return requestPermissionIfNeeded(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                activity.getString(R.string.confirm_permission_to_edit_backup),
                REQUEST_PERMISSION_FOR_EXPORT_FILE);
    }

    /**
     * Below API 23 permissions are granted at install, so nothing is asked; the non-null rationale
     * toast is shown only when the system says the user has refused before.
     */
    public static boolean requestPermissionIfNeeded(Activity activity, String permission,
                                                    String rationale, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity,
                    permission) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        permission)) {
                    if (rationale != null) {
                        Toast.makeText(activity, rationale, Toast.LENGTH_SHORT).show();
                    }
                }

                ActivityCompat.requestPermissions(activity,
                        new String[] {permission}, requestCode);
                return true;
            }
        }
        return false;
    }

    /**
     * Callback for deleteBackup, fired only after the file has actually been removed.
     */
    public interface OnDeleteSuccessListener {
        void onDeleteSuccess();
    }

}
