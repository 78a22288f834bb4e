/*
 * Lists backup files and refreshes the list after a backup or import. onCreateView builds an
 * ItemAdapter from a view holder factory that wraps the backup manager, fills it, and wires the
 * backup and import buttons. refreshBackupList gathers `.dmabak` entries from up to three sources
 * and joins them in this order: the public external folder, then on Android 10 and later
 * MediaStore files (newest added first) and each user-picked document tree stored in
 * AppPreferences. It then diffs the joined rows against the adapter's current items by title.
 * backupStore must be set before onCreateView runs.
 */
package com.calvotro.daysmatter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.clover_app.R;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;

public class BackupFragment extends BaseFragment {
    /**
     * Null until onCreateView builds it, and refreshBackupList does nothing while it is null.
     */
    public ItemAdapter adapter;
    /**
     * Provides the context for storage queries and runs startBackup. refreshBackupList skips its
     * work when this is null, and onCreateView throws.
     */
    public AbstractBackupManager backupStore;

    /**
     * Compares two snapshots of backup rows for DiffUtil, and counts a null list as empty.
     */
    public static class BackupDiffCallback extends DiffUtil.Callback {
        public List<BackupFileItem> newItems;
        public List<BackupFileItem> oldItems;

        public BackupDiffCallback(List<BackupFileItem> list, List<BackupFileItem> list2) {
            this.oldItems = list;
            this.newItems = list2;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Contents are always reported equal, so DiffUtil sends inserts, removals and moves
            // but never a change event for a row whose title stays.
            return true;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // A row's identity is its title alone, so an entry found by name in two sources
            // matches either one.
            return this.oldItems.get(oldItemPosition).getTitle().equals(this.newItems.get(newItemPosition).getTitle());
        }

        @Override
        public int getNewListSize() {
            // A null list has size 0, so a diff against a missing list reports every row of the
            // other list as inserted or removed.
            List<BackupFileItem> list = this.newItems;
            if (list != null) {
                return list.size();
            }
            return 0;
        }

        @Override
        public int getOldListSize() {
            List<BackupFileItem> list = this.oldItems;
            if (list != null) {
                return list.size();
            }
            return 0;
        }
    }

    /**
     * Turns view types into row holders that share one marker callback and the backup manager.
     */
    public static class BackupViewHolderFactory extends ItemAdapter.ViewHolderFactory {
        public AbstractBackupManager.BackupMarker callback;
        public AbstractBackupManager store;

        public BackupViewHolderFactory(Context context, AbstractBackupManager.BackupMarker backupMarker, AbstractBackupManager abstractBackupManager) {
            super(context);
            this.callback = backupMarker;
            this.store = abstractBackupManager;
        }

        @Override
        public ItemAdapter.ItemViewHolder createViewHolder(View view, int viewType) {
            // Only BackupFileItem.VIEW_TYPE gets a holder; any other view type yields null.
            if (viewType == BackupFileItem.VIEW_TYPE) {
                return new BackupFileItem.ViewHolder(view, this.callback, this.store);
            }
            return null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Stays null below Android 10, so the hint view keeps the visibility it has in the layout.
        String hint;
        View root = layoutInflater.inflate(R.layout.fragment_csbackup, viewGroup, false);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.list_backup);
        Button backupButton = (Button) root.findViewById(R.id.button_backup);
        Button importButton = (Button) root.findViewById(R.id.button_import);
        TextView hintView = (TextView) root.findViewById(R.id.text_hint);
        onPrepareViews();
        onPrepareViews();
        AbstractBackupManager abstractBackupManager = this.backupStore;
        Context context = root.getContext();
        // Fails here with a NullPointerException when no backup manager is set, before any view is
        // wired.
        Objects.requireNonNull(abstractBackupManager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The string resource is used as a MessageFormat pattern, with the folder name filling
            // its first argument.
            hint = MessageFormat.format(context.getResources().getString(R.string.cs_backup_scoped_storage_hint), "DaysMatter");
        } else {
            hint = null;
        }
        if (hint != null) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setText(hint);
        }
        // The adapter has to exist before refreshBackupList runs, because that method returns
        // early while adapter is null.
        this.adapter = new ItemAdapter(new BackupViewHolderFactory(getHostContext(), new BackupItemCallback(this), this.backupStore));
        refreshBackupList();
        recyclerView.setAdapter(this.adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        importButton.setOnClickListener(new BackupImportClickListener(this));
        // The listener keeps the RecyclerView so that it can scroll to the top after its own
        // refresh.
        backupButton.setOnClickListener(new BackupClickListener(this, recyclerView));
        return root;
    }

    public void onPrepareViews() {
    }

    /**
     * Rebuilds the full list on each call, so a file removed from storage drops out of the next
     * diff.
     */
    public void refreshBackupList() {
        if (this.adapter != null) {
            AbstractBackupManager abstractBackupManager = this.backupStore;
            if (abstractBackupManager != null) {
                ArrayList rows = new ArrayList();
                ArrayList folderRows = new ArrayList();
                // listFiles returns null when this folder is missing or unreadable, which the
                // check below treats the same as an empty folder.
                File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory("DaysMatter");
                File[] listFiles = externalStoragePublicDirectory.listFiles();
                if (!(listFiles == null || listFiles.length == 0)) {
                    // Sorting happens before the name filter, so folder rows keep the comparator's
                    // order.
                    Arrays.sort(listFiles, FileModifiedComparator.instance);
                    for (File file : listFiles) {
                        String name = file.getName();
                        // The suffix match is case-sensitive; for example, `a.DMABAK` is skipped.
                        if (name.endsWith(".dmabak")) {
                            String path = file.getPath();
                            Context context = abstractBackupManager.context;
                            // With a null context, String.valueOf turns the missing Uri into the
                            // text "null" instead of throwing.
                            String fileUri = String.valueOf(context != null ? FileProvider.getUriForFile(context, "com.calvotro.daysmatter.fileProvider", file) : null);
                            folderRows.add(new BackupFileItem(name, path, fileUri));
                        }
                    }
                }
                // Folder rows come first. For example, two folder files, one MediaStore file and
                // one tree file give rows [f1, f2, m1, t1].
                rows.addAll(folderRows);
                // With scoped storage, also look in MediaStore and in the folders picked by the user
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ArrayList mediaStoreRows = new ArrayList();
                    String[] projection = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME};
                    // No selection is passed, so every external file is returned newest first and
                    // filtered by name in the loop below.
                    Cursor query = abstractBackupManager.context.getContentResolver().query(MediaStore.Files.getContentUri("external"), projection, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
                    if (query != null) {
                        try {
                            int idColumn = query.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
                            int nameColumn = query.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
                            while (query.moveToNext()) {
                                long id = query.getLong(idColumn);
                                String displayName = query.getString(nameColumn);
                                // The row URI is rebuilt from the numeric id under the same
                                // external files collection.
                                Uri contentUri = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id);
                                // Rows with no display name are skipped.
                                if (displayName != null) {
                                    if (displayName.endsWith(".dmabak")) {
                                        mediaStoreRows.add(new BackupFileItem(displayName, null, contentUri.toString()));
                                    }
                                }
                            }
                        } catch (Throwable th) {
                            // The cursor is closed on the failure path as well, and the original
                            // error is then rethrown.
                            CloseableKt.closeFinally(query, th);
                            throw th;
                        }
                        CloseableKt.closeFinally(query, null);
                    }
                    rows.addAll(mediaStoreRows);
                    // Preferences are loaded once, and only if they are not yet in memory, before
                    // the saved tree list is read.
                    if (!AppPreferences.preferencesLoaded) {
                        AppPreferences.loadPreferences(abstractBackupManager.context);
                    }
                    // Each entry is the string form of a document tree URI, parsed back with
                    // Uri.parse below.
                    Iterable iterable = AppPreferences.customBackupDirs;
                    if (iterable != null) {
                        for (String treeDir : (Iterable<String>) iterable) {
                            Uri treeUri = Uri.parse(treeDir);
                            Context context4 = abstractBackupManager.context;
                            ArrayList treeRows;
                            if (context4 == null) {
                                // Without a context this tree adds no rows; the null skips addAll
                                // below.
                                treeRows = null;
                            } else {
                                // The tree URI is first turned into its root document URI, so its
                                // children can be listed.
                                Uri rootUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri));
                                // A null parent marks this document as the root of the tree.
                                TreeStorageDocument documentsTree = new TreeStorageDocument(null, context4, rootUri);
                                ContentResolver contentResolver = documentsTree.context.getContentResolver();
                                Uri uri = documentsTree.uri;
                                Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
                                ArrayList childUris = new ArrayList();
                                Cursor cursor = null;
                                try {
                                    // Only the document id column is requested; names are read
                                    // later through each StorageDocument.
                                    cursor = contentResolver.query(childrenUri, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null);
                                    while (cursor.moveToNext()) {
                                        String documentId = cursor.getString(0);
                                        childUris.add(DocumentsContract.buildDocumentUriUsingTree(documentsTree.uri, documentId));
                                    }
                                } catch (Exception e) {
                                    String failure = "Failed query: " + e;
                                } finally {
                                    // Closes the cursor whether the query finished or threw.
                                    TreeStorageDocument.closeQuietly(cursor);
                                }
                                Uri[] uriArr = (Uri[]) childUris.toArray(new Uri[childUris.size()]);
                                StorageDocument[] documentArr = new StorageDocument[uriArr.length];
                                for (int i = 0; i < uriArr.length; i++) {
                                    // Each child is wrapped with the root document as its parent.
                                    documentArr[i] = new TreeStorageDocument(documentsTree, documentsTree.context, uriArr[i]);
                                }
                                ArrayList backupDocuments = new ArrayList();
                                for (StorageDocument document : documentArr) {
                                    boolean isBackup = false;
                                    // Documents with no name are not treated as backups.
                                    if (document.getName() != null) {
                                        if (document.getName().endsWith(".dmabak")) {
                                            isBackup = true;
                                        }
                                    }
                                    if (isBackup) {
                                        backupDocuments.add(document);
                                    }
                                }
                                // collectionSizeOrDefault only sizes the new list; here it is the
                                // backup count.
                                treeRows = new ArrayList(CollectionsKt.collectionSizeOrDefault(backupDocuments, 10));
                                Iterator it = backupDocuments.iterator();
                                while (it.hasNext()) {
                                    StorageDocument document2 = (StorageDocument) it.next();
                                    // Tree rows, like MediaStore rows, have no file path and carry
                                    // only a content URI string.
                                    treeRows.add(new BackupFileItem(document2.getName(), null, document2.getUri().toString()));
                                }
                            }
                            if (treeRows != null) {
                                rows.addAll(treeRows);
                            }
                        }
                    }
                }
                ItemAdapter itemAdapter = this.adapter;
                List list = itemAdapter.items;
                if (list != null) {
                    // Move detection is on, so the diff also reports reordering, for example when
                    // an older folder file moves down after a new one appears.
                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new BackupDiffCallback(list, rows), true);
                    ItemAdapter itemAdapter2 = this.adapter;
                    // The new rows go in before dispatchUpdatesTo, because the adapter reads items
                    // while it handles the notifications.
                    itemAdapter2.items = rows;
                    diffResult.dispatchUpdatesTo(itemAdapter2);
                    return;
                }
                // No change notification is sent on this path.
                itemAdapter.items = rows;
            }
        }
    }
}
