/*
 * Gathers operations on the Realm store of dated entries (RealmDateContentModel), the parent/child
 * links between them (RealmEntriesRelationModel), categories and background images. Child entries
 * are kept in line with their parent: saveEntry pushes a changed category down to children, and
 * mergeRelations copies the parent's category and trash state onto them. saveEntry ends with
 * invalidateCache, which empties the in-memory card caches and posts an EventBus message. The
 * show...Dialog methods only build confirmation dialogs; the deletions happen in the button
 * listeners they attach.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.calvotro.daysmatter.data.DateCardItemRepository;
import com.calvotro.daysmatter.models.EventBusMessageInvalidateCache;
import com.calvotro.daysmatter.models.EventStyleSheetModel;
import com.calvotro.daysmatter.models.RealmBackgroundImageModel;
import com.calvotro.daysmatter.models.RealmDateCateModel;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.models.RealmEntriesRelationModel;

import io.realm.RealmQuery;
import io.realm.RealmResults;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public final class EntryDataManager {
    /**
     * Stateless shared instance, needed only for mergeRelations, filterRootModels and
     * getModelsForCategory, the three non-static methods.
     */
    public static final EntryDataManager INSTANCE = new EntryDataManager();

    /**
     * Checks every stored relation against the entries it links. A relation whose parent (mainID)
     * is missing goes to orphans along with its child if that exists; one whose child (subID) is
     * missing goes to orphans alone. When both exist, a copy of the child takes the parent's
     * categoryId and built-in category id if either differs, and is marked trashed if the parent
     * is and the child is not. Only changed copies are collected, and both lists go to a single
     * MergeRelationsTransaction.
     */
    public final void mergeRelations(Context context, RealmInstance realmInstance) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(realmInstance, "realm");
        Iterable all = RealmEntriesRelationModel.Companion.getAllModels(realmInstance);
        Intrinsics.checkNotNullParameter(realmInstance, "realm");
        Intrinsics.checkNotNullParameter(all, "relationList");
        ArrayList changedModels = new ArrayList();
        // Raw list that holds both RealmDateContentModel and RealmEntriesRelationModel objects.
        ArrayList orphans = new ArrayList();
        Iterator iterator = all.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            RealmEntriesRelationModel relation = (RealmEntriesRelationModel) next;
            RealmDateContentModel parentModel = RealmDateContentModel.getModelByIdManaged(realmInstance, relation.getMainID());
            RealmDateContentModel childModel = RealmDateContentModel.getModelByIdManaged(realmInstance, relation.getSubID());
            if (parentModel == null) {
                if (childModel != null) {
                    orphans.add(childModel);
                }
                orphans.add(next);
            } else if (childModel != null) {
                // Edits go to this copy while childModel keeps the stored values, so the checks
                // below compare against what is stored.
                RealmDateContentModel offlineChild = realmInstance.copyFromRealm(childModel);
                boolean changed = false;
                if (!Intrinsics.areEqual(parentModel.getCategoryId(), childModel.getCategoryId()) || parentModel.getBuildInCategoryId() != childModel.getBuildInCategoryId()) {
                    offlineChild.setCategoryId(parentModel.getCategoryId());
                    offlineChild.setBuildInCategoryId(parentModel.getBuildInCategoryId());
                    changed = true;
                }
                // Trash flows only downward: a trashed parent trashes its child, but a parent out
                // of the trash never restores one here. Example: parent in category A and trashed,
                // child in B and not trashed, gives one copy with A and inTrash true.
                if (parentModel.isInTrash() && !childModel.isInTrash()) {
                    offlineChild.setInTrash(true);
                    changed = true;
                }
                if (changed) {
                    Intrinsics.checkNotNullExpressionValue(offlineChild, "offlineChild");
                    changedModels.add(offlineChild);
                }
            } else {
                orphans.add(next);
            }
        }
        realmInstance.executeTransaction(new MergeRelationsTransaction(changedModels, context, orphans));
    }

    /**
     * Child ids are first gathered in a LinkedHashSet, so two relations naming the same child
     * yield it once, in first-seen order. Each id is then looked up, with getUnTrashModelById when
     * excludeTrash is true; ids whose lookup returns null are skipped, so the result is empty when
     * the parent has no relations.
     */
    public static final List<RealmDateContentModel> getChildModels(RealmInstance realmInstance, String parentId, boolean excludeTrash) {
        Intrinsics.checkNotNullParameter(realmInstance, "realm");
        Intrinsics.checkNotNullParameter(parentId, "parentId");
        List<RealmEntriesRelationModel> modelsByParentId = RealmEntriesRelationModel.Companion.getModelsByParentId(realmInstance, parentId);
        ArrayList childModels = new ArrayList();
        LinkedHashSet childIds = new LinkedHashSet();
        Iterator iterator = modelsByParentId.iterator();
        while (iterator.hasNext()) {
            childIds.add(((RealmEntriesRelationModel) iterator.next()).getSubID());
        }
        Iterator idIterator = childIds.iterator();
        while (idIterator.hasNext()) {
            String childId = (String) idIterator.next();
            RealmDateContentModel childModel;
            if (excludeTrash) {
                childModel = RealmDateContentModel.getUnTrashModelById(realmInstance, childId);
            } else {
                childModel = RealmDateContentModel.getModelByIdManaged(realmInstance, childId);
            }
            if (childModel != null) {
                childModels.add(childModel);
            }
        }
        return childModels;
    }

    // Bit 4 of the mask means "use the default", which includes trashed children.
    public static List getChildModelsDefault(RealmInstance realmInstance, String parentId, boolean excludeTrash, int mask) {
        // Example: mask 4 or 5 turns a true excludeTrash into false; mask 0 or 1 passes the
        // caller's value through.
        if ((mask & 4) != 0) {
            excludeTrash = false;
        }
        return getChildModels(realmInstance, parentId, excludeTrash);
    }

    /**
     * Counts distinct children that resolve to a stored entry under the same trash rule, not raw
     * relations.
     */
    public static final int countChildModels(RealmInstance realmInstance, String parentId, boolean excludeTrash) {
        Intrinsics.checkNotNullParameter(realmInstance, "realm");
        Intrinsics.checkNotNullParameter(parentId, "parentId");
        return getChildModels(realmInstance, parentId, excludeTrash).size();
    }

    /**
     * Uses only the first relation naming childId as child and ignores any others. Returns null
     * when there is no relation or its mainID resolves to no stored entry.
     */
    public static final RealmDateContentModel getParentModel(RealmInstance realmInstance, String childId) {
        Intrinsics.checkNotNullParameter(realmInstance, "realm");
        Intrinsics.checkNotNullParameter(childId, "childId");
        RealmEntriesRelationModel relation = CollectionsKt.firstOrNull(RealmEntriesRelationModel.Companion.getModelsByChildId(realmInstance, childId));
        if (relation == null) {
            return null;
        }
        return RealmDateContentModel.getModelByIdManaged(realmInstance, relation.getMainID());
    }

    /**
     * Loads a non-managed copy, clears its trash flag and saves it through saveModel with sync
     * true. An unknown id does nothing, and children keep their own trash flags.
     */
    public static final void restoreEvent(Context context, RealmInstance realmInstance, String id) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(realmInstance, "realm");
        Intrinsics.checkNotNullParameter(id, "id");
        RealmDateContentModel modelByIdNotManaged = RealmDateContentModel.getModelByIdNotManaged(realmInstance, id);
        if (modelByIdNotManaged != null) {
            modelByIdNotManaged.setInTrash(false);
            saveModel(context, realmInstance, modelByIdNotManaged, true);
        }
    }

    /**
     * Runs one executeTransaction with a SaveEventTransaction given the context, the model, null
     * and sync. Unlike saveEntry, it does not call invalidateCache itself.
     */
    public static final void saveModel(Context context, RealmInstance realmInstance, RealmDateContentModel realmDateContentModel, boolean sync) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(realmInstance, "realm");
        Intrinsics.checkNotNullParameter(realmDateContentModel, "model");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(realmInstance, "realm");
        Intrinsics.checkNotNullParameter(realmDateContentModel, "model");
        realmInstance.executeTransaction(new SaveEventTransaction(context, realmDateContentModel, null, sync));
    }

    /**
     * Each model gets its own transaction through saveModel, always with sync true; an empty list
     * does nothing.
     */
    public static final void saveModels(Context context, RealmInstance realmInstance, List<? extends RealmDateContentModel> list) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(realmInstance, "realm");
        Intrinsics.checkNotNullParameter(list, "modelList");
        for (RealmDateContentModel realmDateContentModel : list) {
            saveModel(context, realmInstance, realmDateContentModel, true);
        }
    }

    /**
     * Steps run in this order: clear always-on-top on existing top entries, fill a missing
     * due-date string, remember the stored category, save, then either link the entry under
     * parentId or push a changed category to its children, and finally invalidate caches. Only
     * top-level saves (parentId null) move the always-on-top flag or propagate categories.
     */
    public static final void saveEntry(Context context, RealmInstance realmInstance, RealmDateContentModel realmDateContentModel, String parentId, boolean sync) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(realmInstance, "realm");
        Intrinsics.checkNotNullParameter(realmDateContentModel, "model");
        if (parentId == null && realmDateContentModel.isAlwaysOnTop()) {
            List<RealmDateContentModel> topModels = RealmDateContentModel.getTopModels(realmInstance);
            if (topModels != null) {
                int lastIndex = topModels.size() - 1;
                // lastIndex is -1 for an empty list, which skips the loop; otherwise indices 0
                // through lastIndex are visited.
                if (lastIndex >= 0) {
                    int i = 0;
                    while (true) {
                        int nextIndex = i + 1;
                        topModels.get(i).setAlwaysOnTop(false);
                        RealmDateContentModel.saveSyncInTrans(context, realmInstance, topModels.get(i), sync);
                        if (nextIndex > lastIndex) {
                            break;
                        }
                        i = nextIndex;
                    }
                }
            }
        }
        if (realmDateContentModel.getDueDateString() != null) {
            String dueDateString = realmDateContentModel.getDueDateString();
            Intrinsics.checkNotNullExpressionValue(dueDateString, "model.dueDateString");
            // True only for an empty string, so a non-empty due-date string is kept while an empty
            // or null one is rebuilt from getDueDate.
            if (((dueDateString.length() == 0 ? 1 : 0) != 0 ? 1 : 0) != 0) {
                realmDateContentModel.setDueDateString(AppUtils.formatDueDate(realmDateContentModel.getDueDate()));
            }
        } else {
            realmDateContentModel.setDueDateString(AppUtils.formatDueDate(realmDateContentModel.getDueDate()));
        }
        // The stored category is read before saveSyncInTrans, because the comparison below needs
        // the value from before this save; a null result marks a new entry, which never propagates
        // a category.
        RealmDateContentModel modelByIdManaged = RealmDateContentModel.getModelByIdManaged(realmInstance, realmDateContentModel.getEventId());
        String storedCategoryId = modelByIdManaged != null ? modelByIdManaged.getCategoryId() : null;
        RealmDateContentModel.saveSyncInTrans(context, realmInstance, realmDateContentModel, sync);
        if (parentId != null) {
            RealmEntriesRelationModel realmEntriesRelationModel = new RealmEntriesRelationModel(parentId, realmDateContentModel.getEventId());
            RealmEntriesRelationModel.Companion.saveSyncInTrans(context, realmInstance, realmEntriesRelationModel, sync);
        } else {
            if (modelByIdManaged != null && !Intrinsics.areEqual(storedCategoryId, realmDateContentModel.getCategoryId())) {
                // Mask 4 forces trashed children in. Example: an entry moved from category A to B
                // with one active and one trashed child updates both to B.
                List<RealmDateContentModel> childModels = getChildModelsDefault(realmInstance, realmDateContentModel.getEventId(), false, 4);
                for (RealmDateContentModel childModel : childModels) {
                    childModel.setCategoryId(realmDateContentModel.getCategoryId());
                    childModel.setBuildInCategoryId(realmDateContentModel.getBuildInCategoryId());
                }
                realmInstance.insertOrUpdate(childModels);
                if (sync) {
                    AppUtils.uploadCloudData(context, realmInstance, realmInstance.copyFromRealm(childModels));
                }
            }
        }
        // Runs on every path, so each save clears the caches and notifies EventBus subscribers.
        invalidateCache(context);
    }

    /**
     * Keeps models that no relation names as a child, in input order. Example: for [P, C] with a
     * relation P to C it returns [P]. One relation query runs per model.
     */
    public final List<RealmDateContentModel> filterRootModels(List<? extends RealmDateContentModel> list, RealmInstance realmInstance) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        Intrinsics.checkNotNullParameter(realmInstance, "realm");
        ArrayList<RealmDateContentModel> rootModels = new ArrayList<>();
        Iterator<? extends RealmDateContentModel> iterator = list.iterator();
        while (iterator.hasNext()) {
            RealmDateContentModel model = iterator.next();
            RealmEntriesRelationModel.Companion companion = RealmEntriesRelationModel.Companion;
            String eventId = model.getEventId();
            Intrinsics.checkNotNullExpressionValue(eventId, "it.eventId");
            AbstractCollection modelsByChildId = companion.getModelsByChildId(realmInstance, eventId);
            if (modelsByChildId == null || modelsByChildId.isEmpty()) {
                rootModels.add(model);
            }
        }
        return rootModels;
    }

    /**
     * HOME and ALL_PARENT are filtered to root entries; ALL and MILESTONE return every untrashed
     * entry, children included. Any other id is looked up as a category: unknown gives null,
     * built-in id 1 gives all untrashed roots, and others give their own root entries.
     */
    public final List<RealmDateContentModel> getModelsForCategory(RealmInstance realmInstance, String categoryId) {
        List<RealmDateContentModel> allHomeModels;
        Intrinsics.checkNotNullParameter(realmInstance, "realm");
        Intrinsics.checkNotNullParameter(categoryId, "categoryId");
        List<RealmDateContentModel> list = null;
        boolean filterRoots = true;
        switch (categoryId) {
            case "CATEGORY_LOCAL_ID_HOME":
                allHomeModels = RealmDateContentModel.getAllHomeModels(realmInstance);
                break;
            case "CATEGORY_LOCAL_ID_ALL_PARENT":
                allHomeModels = RealmDateContentModel.getAllUnTrashModels(realmInstance);
                break;
            case "CATEGORY_LOCAL_ID_ALL":
                allHomeModels = RealmDateContentModel.getAllUnTrashModels(realmInstance);
                filterRoots = false;
                break;
            case "CATEGORY_LOCAL_ID_MILESTONE":
                allHomeModels = RealmDateContentModel.getAllUnTrashModels(realmInstance);
                filterRoots = false;
                break;
            default: {
                RealmDateCateModel modelById = RealmDateCateModel.getModelById(realmInstance, categoryId);
                if (modelById == null) {
                    allHomeModels = null;
                } else if (modelById.getBuildInCateId() != 1) {
                    allHomeModels = RealmDateContentModel.getModelByCatIdManaged(realmInstance, categoryId);
                } else {
                    allHomeModels = RealmDateContentModel.getAllUnTrashModels(realmInstance);
                }
                break;
            }
        }
        // A null source stays null in both branches, so callers must handle a null result.
        if (filterRoots) {
            if (allHomeModels != null) {
                list = filterRootModels(allHomeModels, realmInstance);
            }
        } else {
            list = allHomeModels;
        }
        return list;
    }

    /**
     * Returns a file URI string when the image file exists. Otherwise
     * DateCardUtils.deleteBackgroundImage is called with the record's event id and path, and null
     * is returned.
     */
    public static final String getBackgroundImageUri(Context context, RealmInstance realmInstance, RealmBackgroundImageModel realmBackgroundImageModel) {
        Intrinsics.checkNotNullParameter(realmBackgroundImageModel, "realmBackgroundImageModel");
        File file = new File(realmBackgroundImageModel.getPath());
        if (!file.exists()) {
            DateCardUtils.deleteBackgroundImage(context, realmInstance, realmBackgroundImageModel.getEventId(), realmBackgroundImageModel.getPath(), 0);
            return null;
        } else {
            return Uri.fromFile(file).toString();
        }
    }

    /**
     * Writes bitmap as a PNG under a new UUID name in the app's files directory and points the
     * event's background record of this type at it. A null bitmap returns null and touches
     * nothing. An existing record has its old file deleted and its path and style sheet replaced;
     * otherwise a new record is made for eventId and type, saved with the last argument false.
     */
    public static final RealmBackgroundImageModel saveBackgroundImage(Context context, RealmInstance realmInstance, String eventId, Bitmap bitmap, int type, EventStyleSheetModel eventStyleSheetModel) {
        OutputStream fileOutputStream = null;
        if (bitmap == null) {
            return null;
        }
        RealmBackgroundImageModel modelByEventId = RealmBackgroundImageModel.getModelByEventId(realmInstance, eventId, type);
        if (modelByEventId != null) {
            String path = modelByEventId.getPath();
            if (path != null) {
                if (path.length() != 0) {
                    new File(path).delete();
                }
            }
        }
        String fileName = DateCardUtils.generateUuid();
        File filesDir = context.getFilesDir();
        filesDir.mkdirs();
        File file = new File(filesDir.getPath(), Intrinsics.stringPlus(fileName, ".png"));
        // A zero-sized bitmap skips all file writing, but the record below is still updated.
        if (bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
            // Only an existing writable file of this name is replaced with an empty one.
            if (file.canWrite() && file.exists()) {
                file.delete();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                fileOutputStream = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Nothing is written when the stream failed to open or the bitmap is recycled, since
            // compress cannot run on a recycled bitmap.
            if (fileOutputStream != null && !bitmap.isRecycled()) {
                // PNG is lossless, so Android ignores the quality value 50 here. A file that
                // could not be written whole is deleted.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 50, fileOutputStream)) {
                    file.delete();
                }
            }
            // Flushed and closed whenever it was opened, whether compress succeeded or not; an
            // IOException is only logged.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (modelByEventId == null) {
            modelByEventId = new RealmBackgroundImageModel();
            modelByEventId.setEventId(eventId);
            modelByEventId.setType(type);
        }
        modelByEventId.setPath(file.getPath());
        modelByEventId.setStyleSheet(eventStyleSheetModel);
        RealmBackgroundImageModel.save(context, realmInstance, modelByEventId, false);
        return modelByEventId;
    }

    /**
     * Does nothing if context, realm or category is null. A non-zero built-in id gets one dialog
     * with DeleteCategoryDialogListener. A user category gets
     * MoveEventsAndDeleteCategoryClickListener when getModelByCatId returns a list, even an empty
     * one, and DeleteCategoryClickListener when it returns null. Each negative button has no
     * listener, so it only dismisses.
     */
    public static final void showCategoryOptionsDialog(Context context, RealmInstance realmInstance, RealmDateCateModel realmDateCateModel, View.OnClickListener listener) {
        if (context != null && realmDateCateModel != null && realmInstance != null) {
            String categoryId = realmDateCateModel.getCategoryId();
            int buildInCateId = realmDateCateModel.getBuildInCateId();
            if (buildInCateId != 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(2131886537);
                builder.setPositiveButton(2131886536, new DeleteCategoryDialogListener(context, realmInstance, buildInCateId, categoryId, listener));
                builder.setNegativeButton(context.getString(2131886167), null);
                builder.show();
            } else {
                List<RealmDateContentModel> modelByCatId = RealmDateContentModel.getModelByCatId(realmInstance, categoryId);
                if (modelByCatId != null) {
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
                    builder2.setTitle(context.getString(2131886188));
                    builder2.setMessage(context.getString(2131886187));
                    MoveEventsAndDeleteCategoryClickListener categoryWithModelsDeleteListener = new MoveEventsAndDeleteCategoryClickListener(modelByCatId, realmInstance, context, categoryId, listener);
                    builder2.setPositiveButton(context.getString(2131886310), categoryWithModelsDeleteListener);
                    builder2.setNegativeButton(context.getString(2131886167), null);
                    builder2.show();
                } else {
                    AlertDialog.Builder builder3 = new AlertDialog.Builder(context);
                    builder3.setTitle(context.getString(2131886188));
                    DeleteCategoryClickListener categoryDeleteListener = new DeleteCategoryClickListener(context, realmInstance, categoryId, listener);
                    builder3.setPositiveButton(context.getString(2131886310), categoryDeleteListener);
                    builder3.setNegativeButton(context.getString(2131886167), null);
                    builder3.show();
                }
            }
        }
    }

    /**
     * Removes all entries, categories and relations, then inserts categories 1 to 4 again. No
     * transaction is opened here, and Realm allows deleteAllFromRealm only inside a write
     * transaction, so callers must already be in one.
     */
    public static final void deleteAllData(Context context, RealmInstance realmInstance) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(realmInstance, "realm");
        realmInstance.checkIfValid();
        RealmResults<RealmDateContentModel> contentModels = new RealmQuery<>(realmInstance, RealmDateContentModel.class).findAll();
        if (contentModels.size() > 0) {
            contentModels.deleteAllFromRealm();
        }
        realmInstance.checkIfValid();
        RealmResults<RealmDateCateModel> cateModels = new RealmQuery<>(realmInstance, RealmDateCateModel.class).findAll();
        if (cateModels.size() > 0) {
            cateModels.deleteAllFromRealm();
        }
        RealmEntriesRelationModel.Companion.deleteAllModelsInTrans(context, realmInstance, false);
        realmInstance.insertOrUpdate(new RealmDateCateModel(1));
        realmInstance.insertOrUpdate(new RealmDateCateModel(2));
        realmInstance.insertOrUpdate(new RealmDateCateModel(3));
        realmInstance.insertOrUpdate(new RealmDateCateModel(4));
    }

    /**
     * Clears ListDataLoader's data, DateCardItemRepository's cache and DateCardRepository's static
     * card and time caches, then posts an EventBusMessageInvalidateCache and queues a
     * HiWearPushMessageRunnable on the shared AppHelper handler, which runs later rather than
     * inside this call.
     */
    public static final void invalidateCache(Context context) {
        ListDataLoader.getInstance(context).datas = null;
        // The home page's cards (HomePageFragment) come from this cache.
        DateCardItemRepository.getInstance(context).invalidate();
        DateCardRepository.getInstance(context);
        if (DateCardRepository.cardCache != null) {
            DateCardRepository.cardCache.clear();
        }
        if (DateCardRepository.cacheTimes != null) {
            DateCardRepository.cacheTimes.clear();
        }
        EventBus.getDefault().post(new EventBusMessageInvalidateCache());
        AppHelper sharedHelper = AppHelper.getSharedHelper();
        sharedHelper.handler.post(new HiWearPushMessageRunnable(context));
    }

    /**
     * Counts untrashed children to pick the message: with 3 it is the resource text with the count
     * filled in by MessageFormat, with none it is the title string. The positive button carries
     * sync and task to DeleteEventDialogListener.
     */
    public static final void showDeleteConfirmDialog(Context context, RealmInstance realmInstance, String eventId, boolean sync, Task task) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(realmInstance, "realm");
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        int count = countChildModels(realmInstance, eventId, true);
        String message;
        if (count > 0) {
            message = MessageFormat.format(context.getString(2131886189), Integer.valueOf(count));
        } else {
            message = context.getString(2131886188);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String title = context.getString(2131886188);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(context.getString(2131886310), new DeleteEventDialogListener(sync, context, realmInstance, eventId, task));
        builder.setNegativeButton(context.getString(2131886167), null);
        builder.show();
    }
}
