/*
 * Turns each SelectableDateCardItem in the shared list into a trash card through a view holder
 * kept in the row's tag, and decides what a tap does only when the tap happens. In select mode a
 * tap flips the item's selected flag. The checkbox listener then recounts the whole list and
 * passes select-all and revert states to the OnActionListener. Outside select mode the tap loads
 * the event's trashed children from the realm and offers delete or restore. realm, actionListener
 * and reloadAction are read inside click handlers, so they must be set through the fluent setters
 * before the user taps.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.models.SelectableDateCardItem;

import java.util.List;

/**
 * Lists trashed event cards (TrashActivity). In select mode a tap toggles selection. Otherwise a
 * tap opens a dialog to delete the event for good or recover it (with its trashed children).
 */
public class EntryAdapter extends BaseAdapter {

    /**
     * Read twice: at bind time for checkbox visibility, and again at tap time. A change affects
     * taps at once, but the checkbox only shows or hides after the next rebind.
     */
    public boolean selectMode;
    public OnActionListener actionListener;
    /**
     * Used only on the non-select tap path, to load children, delete and restore; a tap outside
     * select mode needs it set.
     */
    public RealmInstance realm;
    /** Reloads the trash list after a restore. */
    public Task reloadAction;
    public Context mContext;
    /**
     * Selection flags live on these items, so the checkbox listener's recount always sees the
     * current state, and a delete removes from this same list.
     */
    public List<SelectableDateCardItem> items;
    /**
     * When true, unselected cards are drawn grey and selected ones in their normal colour; when
     * false every card keeps its normal colour.
     */
    public boolean mIsNeedGreyCard = true;

    public EntryAdapter(Context context, List<SelectableDateCardItem> dateList) {
        this.mContext = context;
        this.items = dateList;
    }

    // needGrey takes precedence over the out-of-date colouring
    private void resetCardBg(TrashCardViewHolder holder, boolean isOutOfDate, boolean needGrey) {

        // Example: isOutOfDate true with needGrey false gives the red shapes; with needGrey true
        // the same card is grey.
        if (needGrey) {
            holder.daysView.setBackground(mContext.getResources().getDrawable(R.drawable.trash_card_dark_shape));
            holder.countView.setBackground(mContext.getResources().getDrawable(R.drawable.trash_card_light_shape));
        } else if (isOutOfDate) {
            holder.daysView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_countdown_card_red));
            holder.countView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_countdown_count_red));
        } else {
            holder.daysView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_countdown_card_blue));
            holder.countView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_countdown_count));
        }
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    public List<SelectableDateCardItem> getDateList() {
        return items;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Returns the same listener that setOnAllSelectedListener stores, despite the name.
     */
    public OnActionListener getOnAllSelectedListener() {
        return actionListener;
    }

    public RealmInstance getRealm() {
        return realm;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TrashCardViewHolder cardViewHolder;

        if (convertView == null) {
            cardViewHolder = new TrashCardViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_selectable_trash_card, null);
            cardViewHolder.checkBox = (RadioButton) convertView.findViewById(R.id.trashSelected);
            cardViewHolder.daysView = (TextView) convertView.findViewById(R.id.trashDateCardDays);
            cardViewHolder.titleText = (TextView) convertView.findViewById(R.id.trashDateCardTitle);
            cardViewHolder.countView = (TextView) convertView.findViewById(R.id.trashDateCardCount);

            View topSpacer = convertView.findViewById(R.id.topSpace);
            View bottomContainer = convertView.findViewById(R.id.trashDateCardBottomContainer);
            // Runs once per inflated view, since recycled views skip this branch. It sets the
            // bottom container's height to the spacer's height plus its top and bottom margins,
            // e.g. 20 + 4 + 6 = 30.
            convertView.post(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams topSpacerParam = (FrameLayout.LayoutParams) topSpacer.getLayoutParams();
                    LinearLayout.LayoutParams bottomContainerParam = (LinearLayout.LayoutParams) bottomContainer.getLayoutParams();
                    bottomContainerParam.height = topSpacerParam.height +
                            topSpacerParam.topMargin +
                            topSpacerParam.bottomMargin;
                    bottomContainer.setLayoutParams(bottomContainerParam);
                }
            });

            // The tag carries the holder so recycled views skip the findViewById calls.
            convertView.setTag(cardViewHolder);
        } else {
            cardViewHolder = (TrashCardViewHolder) convertView.getTag();
        }

        // A recycled view without a holder tag is handed back unbound.
        if (cardViewHolder == null) {
            return convertView;
        }

        // A final copy lets the anonymous listeners below capture the holder.
        final TrashCardViewHolder holder = cardViewHolder;
        SelectableDateCardItem item = items.get(position);
        holder.daysView.setText(String.valueOf(item.getDays()));

        String title = item.getTitle();
        holder.titleText.setText(DateTextFormatter.formatTitle(title, item.isToday(), item.isOutOfDate(), item.getIsOutOfEndDate(), false, mContext, false));

        // Sets the grey or normal baseline first; a selected card in select mode is recoloured
        // below.
        resetCardBg(holder, item.isOutOfDate(), mIsNeedGreyCard);
        // The plural form is chosen from the day count, e.g. 1 versus 5.
        holder.countView.setText(mContext.getResources().getQuantityString(R.plurals.days, item.getDays()));

        if (selectMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(item.isSelected());
            // setChecked above runs while the previous bind's listener is still attached. That
            // listener only recounts items and ignores its row, so its result is the same.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The result depends on every item, not this row. On an empty list allSelected
                    // stays true and hasData false.
                    if (actionListener != null) {
                        boolean hasData = false;
                        boolean allSelected = true;

                        for (SelectableDateCardItem card : items) {
                            if (card.isSelected()) {
                                hasData = true;
                            } else {
                                allSelected = false;
                            }
                        }

                        actionListener.updateSelectAllButton(allSelected);
                        actionListener.updateRevertButton(hasData);
                    }
                }
            });

            // Otherwise a selected card would keep the grey baseline set above.
            if (item.isSelected() && mIsNeedGreyCard) {
                resetCardBg(holder, item.isOutOfDate(), false);
            }
        } else {
            // The listener from an earlier select-mode bind stays attached, but a hidden checkbox
            // is not changed by taps here.
            holder.checkBox.setVisibility(View.GONE);
        }

        // A new listener each bind captures the item at this position, so a recycled view always
        // acts on its current item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode) {
                    // setChecked below changes the checkbox state, which fires the listener
                    // attached at bind, and that listener refreshes the select-all and revert
                    // buttons.
                    boolean isChecked = !item.isSelected();
                    item.setSelected(isChecked);
                    holder.checkBox.setChecked(item.isSelected());
                    // Example with greying on: selecting a card shows its red or blue colours;
                    // deselecting turns it grey again.
                    if (mIsNeedGreyCard) {
                        if (item.isSelected()) {
                            resetCardBg(holder, item.isOutOfDate(), false);
                        } else {
                            resetCardBg(holder, item.isOutOfDate(), true);
                        }
                    }
                } else {
                    // Loaded before the dialog is built because whether the list is empty decides
                    // which restore listener the positive button gets.
                    List<RealmDateContentModel> children = EntryDataManager.getChildModelsDefault(realm, item.getEventId(), false, 4);
                    new AlertDialog.Builder(mContext)
                            .setTitle(item.getTitle())
                            .setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The record is deleted by id first, then the same item object
                                    // is dropped from the list and the view refreshed.
                                    RealmDateContentModel.deleteModelById(mContext, realm, item.getEventId());
                                    items.remove(item);
                                    notifyDataSetChanged();
                                    // Only deleting the last remaining card triggers the empty
                                    // state.
                                    if (actionListener != null && items.size() == 0) {
                                        actionListener.showEmptyState();
                                    }
                                }
                            })
                            // An event trashed with its children comes back with them; the list
                            // is then reloaded.
                            .setPositiveButton(R.string.recover, children.isEmpty()
                                    ? new RestoreEventClickListener(mContext, realm, item.getEventId(), reloadAction)
                                    : new RestoreEventWithChildrenClickListener(item.getEventId(), children, mContext, realm, reloadAction))
                            .setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }
        });

        return convertView;
    }


    /**
     * Alias for selectMode, as setEditMode is.
     */
    public boolean isEditMode() {
        return selectMode;
    }

    public boolean isNeedGreyCard() {
        return mIsNeedGreyCard;
    }

    public EntryAdapter setContext(Context context) {
        this.mContext = context;
        return this;
    }

    public EntryAdapter setDateList(List<SelectableDateCardItem> dateList) {
        this.items = dateList;
        return this;
    }

    public EntryAdapter setEditMode(boolean isEditMode) {
        this.selectMode = isEditMode;
        return this;
    }

    /**
     * Takes effect on the next bind; cards already drawn keep their colours until then.
     */
    public EntryAdapter setNeedGreyCard(boolean isFirstGrey) {
        this.mIsNeedGreyCard = isFirstGrey;
        return this;
    }

    public EntryAdapter setOnAllSelectedListener(OnActionListener onAllSelectedListener) {
        this.actionListener = onAllSelectedListener;
        return this;
    }

    public EntryAdapter setRealm(RealmInstance realm) {
        this.realm = realm;
        return this;
    }

    /**
     * updateSelectAllButton and updateRevertButton are always called together after a checkbox
     * change in select mode. showEmptyState is called only after a delete empties the list.
     */
    public interface OnActionListener {

        void updateSelectAllButton(boolean isAllSelected);

        void updateRevertButton(boolean hasSelected);

        void showEmptyState();
    }

    /**
     * Caches the row's views. checkBox is a RadioButton even though it toggles like a checkbox.
     */
    public static class TrashCardViewHolder {

        public RadioButton checkBox;
        public TextView countView;
        public TextView daysView;
        public TextView titleText;

    }
}
