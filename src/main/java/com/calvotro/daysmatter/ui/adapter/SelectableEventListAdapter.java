package com.calvotro.daysmatter.ui.adapter;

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

import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.models.EventBusMessageLocalRefresh;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.models.SelectableDateCardItem;
import com.calvotro.daysmatter.presenter.ModelPresenter;
import com.calvotro.daysmatter.utils.FormatHelper;

import io.realm.Realm;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists trashed event cards. In edit mode a tap toggles selection. Otherwise a tap opens a dialog
 * to delete the event for good or recover it.
 */
public class SelectableEventListAdapter extends BaseAdapter {

    public boolean mIsEditMode;
    public OnAllSelectedListener mOnAllSelectedListener;
    public Realm mRealm;
    public Context mContext;
    public List<SelectableDateCardItem> mDateList;
    /**
     * With this on, every card is drawn grey except cards selected in edit mode.
     */
    public boolean mIsNeedGreyCard = true;

    public SelectableEventListAdapter(Context context, List<SelectableDateCardItem> dateList) {
        this.mContext = context;
        this.mDateList = dateList;
    }

    // needGrey takes precedence over the out-of-date colouring
    private void resetCardBg(TrashCardViewHolder holder, boolean isOutOfDate, boolean needGrey) {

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
        return mDateList != null ? mDateList.size() : 0;
    }

    public List<SelectableDateCardItem> getDateList() {
        return mDateList;
    }

    @Override
    public Object getItem(int position) {
        return mDateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public OnAllSelectedListener getOnAllSelectedListener() {
        return mOnAllSelectedListener;
    }

    public Realm getRealm() {
        return mRealm;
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
            // Posted so it runs after the current pass, once per inflated view. The bottom
            // container is made as tall as the spacer plus its vertical margins: height 10 with
            // margins 4 and 6 gives 20. The casts require a FrameLayout parent for the spacer and
            // a LinearLayout parent for the container.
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

            convertView.setTag(cardViewHolder);
        } else {
            cardViewHolder = (TrashCardViewHolder) convertView.getTag();
        }

        // A recycled view without this tag is returned unbound.
        if (cardViewHolder == null) {
            return convertView;
        }

        final TrashCardViewHolder holder = cardViewHolder;
        SelectableDateCardItem item = mDateList.get(position);
        holder.daysView.setText(String.valueOf(item.getDays()));

        String title = item.getTitle();
        holder.titleText.setText(FormatHelper.getDateCardTitle(title, item.isToday(), item.isOutOfDate(), item.getIsOutOfEndDate(), mContext));

        // The card is drawn grey first. A selected card is re-coloured further down.
        resetCardBg(holder, item.isOutOfDate(), mIsNeedGreyCard);
        // The plural form is chosen by the day count.
        holder.countView.setText(mContext.getResources().getQuantityString(R.plurals.days, item.getDays()));

        if (mIsEditMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(item.isSelected());
            // setChecked above runs while the previous bind's listener is still attached. That
            // listener only recounts mDateList and ignores its row, so its result is the same.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // This only reports state and never changes selection. It reads
                    // item.isSelected(), so the item must be updated before setChecked for the
                    // count to include the toggle.
                    if (mOnAllSelectedListener != null) {
                        boolean hasData = false;
                        boolean allSelected = true;

                        // For an empty list this reports allSelected true and hasData false.
                        for (SelectableDateCardItem card : mDateList) {
                            if (card.isSelected()) {
                                hasData = true;
                            } else {
                                allSelected = false;
                            }
                        }

                        mOnAllSelectedListener.onAllSelected(allSelected);
                        mOnAllSelectedListener.onHasSelected(hasData);
                    }
                }
            });

            if (item.isSelected() && mIsNeedGreyCard) {
                resetCardBg(holder, item.isOutOfDate(), false);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // Replaced on every bind because views are recycled. It captures this position's item and
        // holder.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsEditMode) {
                    // The item is updated before setChecked so the checkbox listener counts the
                    // new state. The listener fires only if the checked state actually changes.
                    boolean isChecked = !item.isSelected();
                    item.setSelected(isChecked);
                    holder.checkBox.setChecked(item.isSelected());
                    if (mIsNeedGreyCard) {
                        if (item.isSelected()) {
                            resetCardBg(holder, item.isOutOfDate(), false);
                        } else {
                            resetCardBg(holder, item.isOutOfDate(), true);
                        }
                    }
                } else {
                    new AlertDialog.Builder(mContext)
                            .setTitle(item.getTitle())
                            .setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The event is removed from Realm first, then from the list.
                                    // onEmpty fires only when this delete leaves the list empty.
                                    RealmDateContentModel.deleteModelById(mContext, mRealm, item.getEventId());
                                    mDateList.remove(item);
                                    notifyDataSetChanged();
                                    if (mOnAllSelectedListener != null && mDateList.size() == 0) {
                                        mOnAllSelectedListener.onEmpty();
                                    }
                                }
                            })
                            .setPositiveButton(R.string.recover, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Recovery happens only if the model still exists; otherwise
                                    // the card stays. The trash flag is cleared and saved, and the
                                    // refresh event tells other screens to reload.
                                    RealmDateContentModel model = RealmDateContentModel.getModelById(mRealm, item.getEventId());
                                    if (model != null) {
                                        model.setInTrash(false);
                                        ModelPresenter.saveDateContent(mContext, mRealm, model, true);
                                        EventBus.getDefault().post(new EventBusMessageLocalRefresh());
                                        mDateList.remove(item);
                                        notifyDataSetChanged();
                                    }
                                }
                            })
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


    public boolean isEditMode() {
        return mIsEditMode;
    }

    public boolean isNeedGreyCard() {
        return mIsNeedGreyCard;
    }

    public SelectableEventListAdapter setContext(Context context) {
        this.mContext = context;
        return this;
    }

    public SelectableEventListAdapter setDateList(List<SelectableDateCardItem> dateList) {
        this.mDateList = dateList;
        return this;
    }

    /**
     * Takes effect only when rows are next bound. The caller must refresh the list to redraw.
     */
    public SelectableEventListAdapter setEditMode(boolean isEditMode) {
        this.mIsEditMode = isEditMode;
        return this;
    }

    public SelectableEventListAdapter setNeedGreyCard(boolean isFirstGrey) {
        this.mIsNeedGreyCard = isFirstGrey;
        return this;
    }

    public SelectableEventListAdapter setOnAllSelectedListener(OnAllSelectedListener onAllSelectedListener) {
        this.mOnAllSelectedListener = onAllSelectedListener;
        return this;
    }

    public SelectableEventListAdapter setRealm(Realm realm) {
        this.mRealm = realm;
        return this;
    }

    /**
     * onAllSelected and onHasSelected are always called together after a checkbox change in edit
     * mode. onEmpty is called only after a delete empties the list.
     */
    public interface OnAllSelectedListener {

        void onAllSelected(boolean isAllSelected);

        void onHasSelected(boolean hasSelected);

        void onEmpty();
    }

    public static class TrashCardViewHolder {

        public RadioButton checkBox;
        public TextView countView;
        public TextView daysView;
        public TextView titleText;

    }
}
