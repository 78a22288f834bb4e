/*
 * Handles the trash screen's four buttons around its select mode. Cancel leaves select mode and
 * clears selections, select-all toggles every item, delete-all asks for confirmation and then
 * deletes every trashed event, and revert either enters select mode or restores the selected
 * events. Before restoring it checks parent and child links: events are restored at once when
 * nothing related stays behind, otherwise a dialog offers to restore the related events too. All
 * state lives on the TrashActivity, whose fields this listener reads and changes directly.
 */
package com.calvotro.daysmatter;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.models.RealmEntriesRelationModel;
import com.calvotro.daysmatter.models.SelectableDateCardItem;
import com.calvotro.daysmatter.ui.activity.TrashActivity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class TrashClickListener implements View.OnClickListener {
    public final TrashActivity trashActivity;

    public TrashClickListener(TrashActivity activity) {
        trashActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by clicked view id; an id outside the four cases does nothing.
        switch (v.getId()) {
            //取消选择
            case R.id.text_cancel: {
                if (!this.trashActivity.isSelectMode) {
                    return;
                }

                // Leaving select mode clears every item's selection, so a later entry starts with
                // nothing selected, and turns off the adapter's select mode before the full
                // refresh.
                this.trashActivity.isSelectMode = false;
                for (SelectableDateCardItem item : this.trashActivity.trashItems) {
                    item.setSelected(false);
                }

                this.trashActivity.adapter.selectMode = false;
                this.trashActivity.adapter.notifyDataSetChanged();

                // The revert button gets back its idle label, border and active color, with
                // delete-all shown and the select-mode buttons hidden.
                this.trashActivity.mTextRevert.setText(R.string.revert_selected);
                this.trashActivity.mTextRevert.setBackgroundResource(R.drawable.bg_trash_btn_border);
                this.trashActivity.mTextRevert.setTextColor(this.trashActivity.getResources().getColor(R.color.menu_item_active_color));
                this.trashActivity.mTextDeleteAll.setVisibility(View.VISIBLE);
                this.trashActivity.mTextCancel.setVisibility(View.GONE);
                this.trashActivity.mTextSelectAll.setVisibility(View.GONE);
                this.trashActivity.getSupportActionBar().setTitle(R.string.with_trash);
                break;
            }
            //全选
            case R.id.text_select_all: {
                // The select-all button's own selected state tracks the toggle: selected means
                // this click clears all items, unselected means it selects them all.
                if (v.isSelected()) {
                    for (SelectableDateCardItem item : this.trashActivity.trashItems) {
                        item.setSelected(false);
                    }
                    v.setSelected(false);
                } else {
                    for (SelectableDateCardItem item : this.trashActivity.trashItems) {
                        item.setSelected(true);
                    }
                    v.setSelected(true);
                }
                // One full refresh redraws all rows after the bulk change.
                this.trashActivity.adapter.notifyDataSetChanged();
                break;
            }

            //全部删除
            case R.id.text_delete_all: {
                // Confirmation dialog; the neutral button has no listener, so cancel just closes
                // it.
                AlertDialog.Builder builder = new AlertDialog.Builder(this.trashActivity);
                builder.setTitle(R.string.delete_warning);
                builder.setNeutralButton(R.string.cancel, null);
                builder.setPositiveButton(R.string.delete_all, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        //获取所有eventId
                        ArrayList<String> eventIds = new ArrayList<>();
                        // Every trashed item is collected, selected or not.
                        for (SelectableDateCardItem item : trashActivity.trashItems) {
                            eventIds.add(item.getEventId());
                        }
                        // An empty list skips the delete call, but the empty-state check below
                        // still runs.
                        if (eventIds.size() > 0) {
                            RealmDateContentModel.deleteModelsById(trashActivity, trashActivity.realm, eventIds, true);
                            trashActivity.trashItems.clear();
                            trashActivity.adapter.notifyDataSetChanged();
                        }
                        // Once no items remain the footer hides and, if the stub field is set, the
                        // empty view is inflated.
                        if (trashActivity.trashItems.size() == 0) {
                            trashActivity.mFooter.setVisibility(View.GONE);
                            if (trashActivity.mStubEmpty != null) {
                                trashActivity.mStubEmpty.inflate();
                            }
                        }
                    }
                });
                builder.show();
                break;
            }
            
            case R.id.text_revert: {
                // The first revert click only enters select mode; a later click restores only
                // while the revert view reports itself selected.
                if (!this.trashActivity.isSelectMode) {

                    this.trashActivity.isSelectMode = true;
                    this.trashActivity.adapter.selectMode = true;
                    this.trashActivity.adapter.notifyDataSetChanged();

                    this.trashActivity.mTextDeleteAll.setVisibility(View.GONE);
                    this.trashActivity.mTextCancel.setVisibility(View.VISIBLE);
                    this.trashActivity.mTextSelectAll.setVisibility(View.VISIBLE);
                    this.trashActivity.getSupportActionBar().setTitle(R.string.manage_items);
                } else {
                    if (v.isSelected()) {
                        // Only items marked selected are restored, and their ids keep list order.
                        ArrayList<String> eventIdList = new ArrayList<>();
                        for (SelectableDateCardItem item : this.trashActivity.trashItems) {
                            if (item.isSelected()) {
                                eventIdList.add(item.getEventId());
                            }
                        }
                        TrashActivity activity = this.trashActivity;
                        RealmInstance realm = activity.realm;
                        // Shared post-restore refresh, run directly here or by the dialog
                        // listeners.
                        TrashRefreshAction refreshAction = new TrashRefreshAction(this);
                        int selectedCount = eventIdList.size();
                        Set<String> topLevelIds = new LinkedHashSet<>();
                        // parentIds collects trashed parents of selected sub events, relatedIds
                        // their other children plus the children of selected parents; linked sets
                        // drop duplicates and keep insertion order.
                        Set<String> parentIds = new LinkedHashSet<>();
                        Set<String> relatedIds = new LinkedHashSet<>();
                        // hasParent marks any selected sub event, noRelations stays true unless
                        // some selected event has a trashed parent or has children, and
                        // parentCount counts selected events that have children.
                        boolean hasParent = false;
                        boolean noRelations = true;
                        int parentCount = 0;
                        boolean hasChildren = false;
                        // Collect trashed parents of sub events and the children of selected parent events
                        for (String eventId : eventIdList) {
                            RealmDateContentModel parent = EntryDataManager.getParentModel(realm, eventId);
                            if (parent != null) {
                                // A parent outside the trash is not restored with its child, so
                                // the sub event is only flagged and left for a direct restore.
                                if (!parent.isInTrash()) {
                                    hasParent = true;
                                    continue;
                                }
                                // Each trashed parent's siblings are gathered once; the current
                                // event is left out, though other selected ids can still enter and
                                // are removed below.
                                if (!parentIds.contains(parent.getEventId())) {
                                    for (RealmEntriesRelationModel relation : RealmEntriesRelationModel.Companion.getModelsByParentId(realm, parent.getEventId())) {
                                        if (!Objects.equals(relation.getSubID(), eventId)) {
                                            relatedIds.add(relation.getSubID());
                                        }
                                    }
                                    parentIds.add(parent.getEventId());
                                }
                                hasParent = true;
                                noRelations = false;
                                continue;
                            }
                            topLevelIds.add(eventId);
                            List<RealmDateContentModel> children = EntryDataManager.getChildModelsDefault(realm, eventId, false, 4);
                            // A selected event with children counts toward parentCount, and each
                            // child id joins relatedIds for the restore-with-children choice.
                            if (!children.isEmpty()) {
                                parentCount++;
                                for (RealmDateContentModel child : children) {
                                    relatedIds.add(child.getEventId());
                                }
                                noRelations = false;
                                hasChildren = true;
                            }
                        }
                        // Related events that were not selected themselves
                        Set<String> remainingIds = new LinkedHashSet<>(parentIds);
                        remainingIds.addAll(relatedIds);
                        // Example: selecting sub event A, whose trashed parent P also has child B,
                        // gives parentIds {P} and relatedIds {B}, so remainingCount is 2; with B
                        // selected too it drops to 1.
                        remainingIds.removeAll(eventIdList);
                        int remainingCount = remainingIds.size();
                        // Restore at once when sub events were selected and every related id is
                        // already in the selection, or when nothing selected has a trashed parent
                        // or any children.
                        if ((hasParent && remainingCount == 0) || noRelations) {
                            for (String eventId : eventIdList) {
                                EntryDataManager.restoreEvent(activity, realm, eventId);
                            }
                            refreshAction.invoke();
                        } else if (hasParent) {
                            String title = MessageFormat.format(activity.getString(R.string.restore_parent_title), Integer.valueOf(selectedCount));
                            String restoreText = MessageFormat.format(activity.getString(R.string.restore_with_parent), Integer.valueOf(selectedCount), Integer.valueOf(remainingCount));
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle(title);
                            builder.setPositiveButton(restoreText, new RestoreRelevantEventsClickListener(eventIdList, parentIds, relatedIds, refreshAction, activity, realm));
                            builder.setNeutralButton(R.string.cancel, null);
                            builder.show();
                        } else if (hasChildren) {
                            String title = MessageFormat.format(activity.getString(R.string.restore_children_title), Integer.valueOf(selectedCount), Integer.valueOf(parentCount));
                            String restoreSelectedText = MessageFormat.format(activity.getString(R.string.restore_selected_only), Integer.valueOf(selectedCount));
                            String restoreAllText = MessageFormat.format(activity.getString(R.string.restore_with_children), Integer.valueOf(selectedCount), Integer.valueOf(relatedIds.size()));
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle(title);
                            builder.setPositiveButton(restoreSelectedText, new RestoreEventsClickListener(eventIdList, activity, realm, refreshAction));
                            builder.setNegativeButton(restoreAllText, new RestoreRelevantEventsClickListener(eventIdList, relatedIds, Collections.emptySet(), refreshAction, activity, realm));
                            builder.setNeutralButton(R.string.cancel, null);
                            builder.show();
                        } else {
                            for (String eventId : eventIdList) {
                                EntryDataManager.restoreEvent(activity, realm, eventId);
                            }
                            refreshAction.invoke();
                        }
                    }
                    // The title resets after any revert click in select mode, even while a restore
                    // dialog is still open.
                    this.trashActivity.getSupportActionBar().setTitle(R.string.with_trash);
                }
                break;
            }
        }
    }

}
