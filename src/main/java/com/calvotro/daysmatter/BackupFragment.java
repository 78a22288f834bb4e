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

/**
 * Lists .dmabak backups from the public DaysMatter folder and, on API 29 and later, also from
 * MediaStore and from user-picked document trees. Its buttons start a backup or an import.
 */
public class BackupFragment extends BaseFragment {
    public ItemAdapter adapter;
    public AbstractBackupManager backupStore;

    public static class BackupDiffCallback extends DiffUtil.Callback {
        public List<BackupFileItem> newItems;
        public List<BackupFileItem> oldItems;

        public BackupDiffCallback(List<BackupFileItem> list, List<BackupFileItem> list2) {
            this.oldItems = list;
            this.newItems = list2;
        }

        /**
         * Always true, so a row whose title matches is never redrawn, even if its path or URI
         * changed.
         */
        @Override
        public boolean areContentsTheSame(int i, int i2) {
            return true;
        }

        @Override
        public boolean areItemsTheSame(int i, int i2) {
            // A row's identity is its title alone, so same-named backups from different sources
            // are treated as the same item.
            return this.oldItems.get(i).getTitle().equals(this.newItems.get(i2).getTitle());
        }

        @Override
        public int getNewListSize() {
            // A null list counts as empty, so a diff against an unset list still works.
            List<BackupFileItem> list = this.newItems;
            if (list != null) {
                return list.size();
            }
            return 0;
        }

        @Override
        public int getOldListSize() {
            // Same null-as-empty rule as the new list.
            List<BackupFileItem> list = this.oldItems;
            if (list != null) {
                return list.size();
            }
            return 0;
        }
    }

    public static class BackupViewHolderFactory extends ItemAdapter.ViewHolderFactory {
        public AbstractBackupManager.BackupMarker callback;
        public AbstractBackupManager store;

        public BackupViewHolderFactory(Context context, AbstractBackupManager.BackupMarker backupMarker, AbstractBackupManager abstractBackupManager) {
            super(context);
            this.callback = backupMarker;
            this.store = abstractBackupManager;
        }

        @Override
        public ItemAdapter.ItemViewHolder createViewHolder(View view, int i) {
            // Only the backup row type is supported; any other view type yields null.
            if (i == BackupFileItem.VIEW_TYPE) {
                return new BackupFileItem.ViewHolder(view, this.callback, this.store);
            }
            return null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        String str;
        View inflate = layoutInflater.inflate(R.layout.fragment_csbackup, viewGroup, false);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.list_backup);
        Button button = (Button) inflate.findViewById(R.id.button_backup);
        Button button2 = (Button) inflate.findViewById(R.id.button_import);
        TextView textView = (TextView) inflate.findViewById(R.id.text_hint);
        onPrepareViews();
        onPrepareViews();
        AbstractBackupManager abstractBackupManager = this.backupStore;
        Context context = inflate.getContext();
        // backupStore must be set before the view is created, or this throws NullPointerException.
        Objects.requireNonNull(abstractBackupManager);
        // The hint is shown only on API 29 and later. On older versions the text view keeps its
        // layout default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // MessageFormat puts the folder name into the hint's first placeholder.
            str = MessageFormat.format(context.getResources().getString(R.string.cs_backup_scoped_storage_hint), "DaysMatter");
        } else {
            str = null;
        }
        if (str != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(str);
        }
        this.adapter = new ItemAdapter(new BackupViewHolderFactory(getHostContext(), new BackupItemCallback(this), this.backupStore));
        // The list is filled before the adapter is attached, so the first layout already has rows.
        // refreshBackupList does nothing while adapter is null.
        refreshBackupList();
        recyclerView.setAdapter(this.adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        button2.setOnClickListener(new BackupImportClickListener(this));
        button.setOnClickListener(new BackupClickListener(this, recyclerView));
        return inflate;
    }

    public void onPrepareViews() {
    }

    /**
     * Collects rows in this order: the public folder (sorted by FileModifiedComparator),
     * MediaStore, then each custom tree. Duplicates across sources are kept. Does nothing if
     * adapter or backupStore is null.
     */
    public void refreshBackupList() {
        if (this.adapter != null) {
            AbstractBackupManager abstractBackupManager = this.backupStore;
            if (abstractBackupManager != null) {
                ArrayList arrayList = new ArrayList();
                ArrayList arrayList2 = new ArrayList();
                File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory("DaysMatter");
                File[] listFiles = externalStoragePublicDirectory.listFiles();
                // listFiles returns null for a missing or unreadable folder. Both that case and an
                // empty folder skip to the other sources.
                if (!(listFiles == null || listFiles.length == 0)) {
                    Arrays.sort(listFiles, FileModifiedComparator.instance);
                    for (File file : listFiles) {
                        String name = file.getName();
                        if (name.endsWith(".dmabak")) {
                            String name2 = file.getName();
                            String path = file.getPath();
                            Context context = abstractBackupManager.context;
                            // Without a context the URI is null, so String.valueOf stores the text
                            // "null" as the row's URI.
                            String next = String.valueOf(context != null ? FileProvider.getUriForFile(context, "com.calvotro.daysmatter.fileProvider", file) : null);
                            arrayList2.add(new BackupFileItem(name2, path, next));
                        }
                    }
                }
                arrayList.addAll(arrayList2);
                // With scoped storage, also look in MediaStore and in the folders picked by the user
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ArrayList arrayList3 = new ArrayList();
                    // The name is used for the extension test, and the id to build the row's
                    // content URI.
                    String[] strArr = {"_id", "_display_name"};
                    Context context2 = abstractBackupManager.context;
                    // Results come newest-added first.
                    Cursor query = context2.getContentResolver().query(MediaStore.Files.getContentUri("external"), strArr, null, null, "date_added DESC");
                    if (query != null) {
                        try {
                            int columnIndexOrThrow = query.getColumnIndexOrThrow("_id");
                            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("_display_name");
                            while (query.moveToNext()) {
                                long j = query.getLong(columnIndexOrThrow);
                                String string = query.getString(columnIndexOrThrow2);
                                Uri withAppendedId = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), j);
                                if (string != null) {
                                    if (string.endsWith(".dmabak")) {
                                        // MediaStore rows carry no file path, only the content
                                        // URI.
                                        arrayList3.add(new BackupFileItem(string, null, withAppendedId.toString()));
                                    }
                                }
                            }
                        } catch (Throwable th) {
                            // The cursor is closed before the exception is rethrown. On normal
                            // exit it is closed below.
                            CloseableKt.closeFinally(query, th);
                            throw th;
                        }
                        CloseableKt.closeFinally(query, null);
                    }
                    arrayList.addAll(arrayList3);
                    Context context3 = abstractBackupManager.context;
                    // Preferences are loaded once, before customBackupDirs is read.
                    if (!AppPreferences.preferencesLoaded) {
                        AppPreferences.loadPreferences(context3);
                    }
                    Iterable iterable = AppPreferences.customBackupDirs;
                    if (iterable != null) {
                        // Each entry is a tree URI; only the direct children of its root document
                        // are listed, without recursion.
                        for (String str : (Iterable<String>) iterable) {
                            Uri parse = Uri.parse(str);
                            Context context4 = abstractBackupManager.context;
                            ArrayList arrayList4;
                            if (context4 == null) {
                                arrayList4 = null;
                            } else {
                                Uri buildDocumentUriUsingTree = DocumentsContract.buildDocumentUriUsingTree(parse, DocumentsContract.getTreeDocumentId(parse));
                                TreeStorageDocument documentsTree = new TreeStorageDocument(null, context4, buildDocumentUriUsingTree);
                                ContentResolver contentResolver = documentsTree.context.getContentResolver();
                                Uri uri = documentsTree.uri;
                                Uri buildChildDocumentsUriUsingTree = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
                                ArrayList arrayList5 = new ArrayList();
                                Cursor cursor = null;
                                try {
                                    // Any failure here, including a null cursor, is caught, so
                                    // that directory contributes no rows; finally still closes the
                                    // cursor.
                                    cursor = contentResolver.query(buildChildDocumentsUriUsingTree, new String[]{"document_id"}, null, null, null);
                                    while (cursor.moveToNext()) {
                                        String string2 = cursor.getString(0);
                                        arrayList5.add(DocumentsContract.buildDocumentUriUsingTree(documentsTree.uri, string2));
                                    }
                                } catch (Exception e) {
                                    String failure = "Failed query: " + e;
                                } finally {
                                    TreeStorageDocument.closeQuietly(cursor);
                                }
                                Uri[] uriArr = (Uri[]) arrayList5.toArray(new Uri[arrayList5.size()]);
                                StorageDocument[] documentArr = new StorageDocument[uriArr.length];
                                for (int i = 0; i < uriArr.length; i++) {
                                    Context context5 = documentsTree.context;
                                    Uri uri2 = uriArr[i];
                                    // Each child keeps the tree document as its parent.
                                    documentArr[i] = new TreeStorageDocument(documentsTree, context5, uri2);
                                }
                                ArrayList arrayList6 = new ArrayList();
                                for (StorageDocument document : documentArr) {
                                    boolean z = false;
                                    // Documents without a name are dropped before the extension
                                    // test.
                                    if (document.getName() != null) {
                                        String name3 = document.getName();
                                        if (name3.endsWith(".dmabak")) {
                                            z = true;
                                        }
                                    }
                                    if (z) {
                                        arrayList6.add(document);
                                    }
                                }
                                arrayList4 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList6, 10));
                                Iterator it = arrayList6.iterator();
                                while (it.hasNext()) {
                                    StorageDocument document2 = (StorageDocument) it.next();
                                    String name4 = document2.getName();
                                    // Tree rows also lack a path; the document URI identifies
                                    // them.
                                    arrayList4.add(new BackupFileItem(name4, null, document2.getUri().toString()));
                                }
                            }
                            if (arrayList4 != null) {
                                arrayList.addAll(arrayList4);
                            }
                        }
                    }
                }
                ItemAdapter itemAdapter = this.adapter;
                List list = itemAdapter.items;
                // The first fill assigns items with no diff. Later refreshes diff old against new
                // by title.
                if (list != null) {
                    DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new BackupDiffCallback(list, arrayList), true);
                    ItemAdapter itemAdapter2 = this.adapter;
                    // Items are swapped before dispatch so rebound holders read the new list.
                    itemAdapter2.items = arrayList;
                    diffResult.dispatchUpdatesTo(itemAdapter2);
                    return;
                }
                itemAdapter.items = arrayList;
            }
        }
    }
}
