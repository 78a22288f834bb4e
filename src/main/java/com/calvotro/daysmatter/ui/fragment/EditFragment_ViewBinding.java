/*
 * Wires the edit screen's views into EditFragment fields and attaches the click and check-change
 * handlers that change the fragment's date, repeat, calendar and flag state. The constructor looks
 * up each view in source, stores most of them on the target, and installs anonymous listeners that
 * read and write fields such as dueDate, endDate, repeatType, repeatInterval and lunarCalendar.
 * Several listeners use fields that are bound further down the constructor. They can do so because
 * they only run on user input, after the constructor has returned. unbind removes every listener
 * it installed and clears the view fields, and it does nothing when called a second time.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import com.calvotro.daysmatter.AppHelper;
import butterknife.internal.Utils;
import com.calvotro.daysmatter.DateCardUtils;
import butterknife.internal.DebouncingOnClickListener;
import com.calvotro.daysmatter.EndDateSetListener;
import com.calvotro.daysmatter.DueDateSetListener;
import com.calvotro.daysmatter.EntryDataManager;
import com.calvotro.daysmatter.FadingPopupWindow;
import com.calvotro.daysmatter.FinishWithResultAction;
import com.calvotro.daysmatter.LunarCalendar;
import com.calvotro.daysmatter.PickerDismissListener;
import com.calvotro.daysmatter.PickerItemClickListener;
import com.calvotro.daysmatter.PickerItemClickListener2;
import com.calvotro.daysmatter.PickerPositionListener;
import com.calvotro.daysmatter.PickerScrollListener;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.RepeatAdapter;
import com.calvotro.daysmatter.models.DataRepeat;
import com.calvotro.daysmatter.ui.activity.EditActivity;
import com.calvotro.daysmatter.ui.views.PickerListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class EditFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which then treats a null target as already unbound.
     */
    private EditFragment target;
    /**
     * Root view that all lookups run against; unbind searches it again to remove the listeners.
     */
    private View source;

    /**
     * Each required lookup throws an exception that names the description string if the id is
     * absent from source. Each castView throws if the view is not of the given class, so a layout
     * mismatch shows up here and not as a null field later.
     */
    public EditFragment_ViewBinding(final EditFragment target, View source) {
        this.target = target;
        this.source = source;
        target.mTextTitle = Utils.castView(
                Utils.findRequiredView(source, R.id.textTitle, "field 'mTextTitle'"), 
                R.id.textTitle, "field 'mTextTitle'", EditText.class);
        target.mTextDueDate = Utils.castView(
                Utils.findRequiredView(source, R.id.textDueDate, "field 'mTextDueDate'"), 
                R.id.textDueDate, "field 'mTextDueDate'", TextView.class);
        target.mSummaryCategory = Utils.castView(
                Utils.findRequiredView(source, R.id.summaryCategory, "field 'mSummaryCategory'"), 
                R.id.summaryCategory, "field 'mSummaryCategory'", TextView.class);
        target.mImageCategoryIcon = Utils.castView(
                Utils.findRequiredView(source, R.id.imageCategoryIcon, "field 'mImageCategoryIcon'"), 
                R.id.imageCategoryIcon, "field 'mImageCategoryIcon'", ImageView.class);
        target.mSummaryRepeat = Utils.castView(
                Utils.findRequiredView(source, R.id.summaryRepeat, "field 'mSummaryRepeat'"), 
                R.id.summaryRepeat, "field 'mSummaryRepeat'", TextView.class);
        View topSwitch = Utils.findRequiredView(source, R.id.switchTop, "field 'mSwitchTop' and method 'onIsOnTopSwitchClick'");
        target.mSwitchTop = Utils.castView(topSwitch, R.id.switchTop, "field 'mSwitchTop'", SwitchCompat.class);
        ((CompoundButton) topSwitch).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener reads the switch instead of isChecked; both hold the same value
                // here. Flipping the switch in code, as the itemTop row does, also runs this
                // listener and keeps onTop in step.
                target.onTop = target.mSwitchTop.isChecked();
            }
        });
        target.mSwitchStar = Utils.castView(
                Utils.findRequiredView(source, R.id.switchStar, "field 'mSwitchStar'"), 
                R.id.switchStar, "field 'mSwitchStar'", SwitchCompat.class);
        View endDateSwitch = Utils.findRequiredView(source, R.id.switchEndDate, "field 'mSwitchEndDate' and method 'onIsEndDateSwitchClick'");
        target.mSwitchEndDate = Utils.castView(endDateSwitch, R.id.switchEndDate, "field 'mSwitchEndDate'", SwitchCompat.class);
        ((CompoundButton) endDateSwitch).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The end-date row follows the flag directly, so this listener leaves the row
                // visible exactly when hasEndDate is true.
                target.hasEndDate = target.mSwitchEndDate.isChecked();
                target.mItemEndDate.setVisibility(target.hasEndDate ? View.VISIBLE : View.GONE);
            }
        });
        View lunarSwitch = Utils.findRequiredView(source, R.id.switchIsLunarCalendar, "field 'mSwitchIsLunarCalendar' and method 'onIsLunarCalendarSwitchClick'");
        target.mSwitchIsLunarCalendar = Utils.castView(lunarSwitch, R.id.switchIsLunarCalendar, "field 'mSwitchIsLunarCalendar'", Switch.class);
        ((CompoundButton) lunarSwitch).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the lunar calendar on may change the due date and the repeat type;
                // turning it off only redraws the two dates with the flag off.
                target.lunarCalendar = target.mSwitchIsLunarCalendar.isChecked();
                if (target.lunarCalendar) {
                    // A due date before the fixed cutoff calendar is replaced by the solar
                    // calendar that LunarCalendar returns for it, so the stored date changes, not
                    // just its label.
                    if (target.dueDate.compareTo(new GregorianCalendar(1900, 0, 31)) < 0) {
                        target.dueDate = new LunarCalendar(target.dueDate).getSolarCalendar();
                    }
                    // Repeat type 1 is not offered in the repeat picker while the lunar calendar
                    // is on, so it is reset to type 0 with interval 0 and the summary text is
                    // rebuilt from those values.
                    if (target.repeatType == 1) {
                        target.repeatType = 0;
                        target.repeatInterval = 0;
                        target.mSummaryRepeat.setText(DateCardUtils.getRepeatUnitLabel(target.getContext(), target.repeatType, target.repeatInterval));
                    }
                }
                // Both labels are redrawn in format 2 with the current calendar flag, whether the
                // switch was turned on or off.
                target.mTextDueDate.setText(AppHelper.formatDate(target.getActivity(), target.dueDate, 2, target.lunarCalendar));
                target.mTextEndDate.setText(AppHelper.formatDate(target.getActivity(), target.endDate, 2, target.lunarCalendar));
            }
        });
        View categoryItem = Utils.findRequiredView(source, R.id.itemCategory, "field 'mItemCategory' and method 'onCategoryClick'");
        target.mItemCategory = Utils.castView(categoryItem, R.id.itemCategory, "field 'mItemCategory'", ViewGroup.class);
        categoryItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Opens EditActivity on its category page and passes the current categoryId; the
                // result comes back to the fragment under request code 0.
                Intent intent = new Intent(target.getActivity(), EditActivity.class);
                intent.putExtra("EditPage", 1);
                intent.putExtra("ARG_CATEGORY_PAGE_MODE", 2);
                intent.putExtra("CategoryId", target.categoryId);
                target.startActivityForResult(intent, 0);
            }
        });
        View repeatItem = Utils.findRequiredView(source, R.id.itemRepeat, "field 'mItemRepeat' and method 'onRepeatTypeClick'");
        Utils.castView(repeatItem, R.id.itemRepeat, "field 'mItemRepeat'", ViewGroup.class);
        repeatItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The current interval, type and calendar flag are read once, before the popup is
                // built, and are used only to place the pickers.
                Context context = target.getContext();
                View rootView = target.getView();
                int currentInterval = target.repeatInterval;
                int currentType = target.repeatType;
                boolean isLunar = target.lunarCalendar;
                
                // The keyboard is hidden before the bottom popup appears.
                target.hideKeyboard(rootView);
                View popupView = LayoutInflater.from(context).inflate(R.layout.layout_num_picker_popup, null);
                TextView textTitle = popupView.findViewById(R.id.textTitle);
                PickerListView picker0 = popupView.findViewById(R.id.listViewPicker0);
                PickerListView picker1 = popupView.findViewById(R.id.listViewPicker1);
                final RepeatAdapter adapter0 = new RepeatAdapter(context);
                final RepeatAdapter adapter1 = new RepeatAdapter(context);
                textTitle.setText(R.string.repeat);
                adapter0.itemHeight = (int) context.getResources().getDimension(R.dimen.repeat_picker_item_height);
                adapter1.itemHeight = (int) context.getResources().getDimension(R.dimen.repeat_picker_item_height);
                String[] daysOfWeek = context.getResources().getStringArray(R.array.days_of_week);
                // Interval entries: two blank rows at each end surround 100 real entries whose
                // values run from 0 to 99. The first is labelled with the first days_of_week
                // string and the rest with the day_after text plus the number; value 5, for
                // example, reads as that text followed by 5.
                ArrayList repeats0 = new ArrayList();
                repeats0.add(new DataRepeat("", "", 0));
                repeats0.add(new DataRepeat("", "", 0));
                repeats0.add(new DataRepeat(daysOfWeek[0], 0));
                for (int i = 1; i <= 99; i++) {
                    repeats0.add(new DataRepeat(context.getString(R.string.day_after) + i, i));
                }
                repeats0.add(new DataRepeat("", "", 0));
                repeats0.add(new DataRepeat("", "", 0));
                adapter0.repeats = repeats0;
                // Type entries are padded the same way and carry types 0 to 4, except that type 1
                // is left out under the lunar calendar.
                String[] repeatTypes = context.getResources().getStringArray(R.array.repeat_types);
                ArrayList repeats1 = new ArrayList();
                repeats1.add(new DataRepeat("", "", 0));
                repeats1.add(new DataRepeat("", "", 0));
                repeats1.add(new DataRepeat(repeatTypes[0], 0));
                if (!isLunar) {
                    repeats1.add(new DataRepeat(repeatTypes[1], 1));
                }
                repeats1.add(new DataRepeat(repeatTypes[2], 2));
                repeats1.add(new DataRepeat(repeatTypes[3], 3));
                repeats1.add(new DataRepeat(repeatTypes[4], 4));
                repeats1.add(new DataRepeat("", "", 0));
                repeats1.add(new DataRepeat("", "", 0));
                adapter1.repeats = repeats1;
                picker0.setAdapter(adapter0);
                picker1.setAdapter(adapter1);
                // The interval is passed straight as the position, since each real entry's value
                // equals its index among the real entries.
                picker0.setPosition(currentInterval);
                // With type 1 missing from a lunar list, every later type moves up by one: type 3
                // goes to position 2, while type 0 stays at 0.
                int posToSet = currentType;
                if (isLunar && currentType != 0) {
                    posToSet = currentType - 1;
                }
                picker1.setPosition(posToSet);
                final FadingPopupWindow popup = new FadingPopupWindow(context);
                popup.setContentView(popupView);
                popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popup.setTouchable(true);
                popup.setFocusable(true);
                popup.setOutsideTouchable(true);
                
                // Each picker gets its own click listener, and each position-change listener is
                // handed the other picker, so moving one picker can act on its partner.
                picker0.setOnItemClickListener(new PickerItemClickListener2(target, picker0));
                picker1.setOnItemClickListener(new PickerItemClickListener(target, picker1));
                picker0.setOnCurrentPosChangeListener(new PickerPositionListener(target, picker1));
                picker1.setOnCurrentPosChangeListener(new PickerScrollListener(target, picker0));
                popup.setOnDismissListener(new PickerDismissListener(target, adapter0, picker0, adapter1, picker1));
                // The popup sits at the bottom of anchorView's window.
                popup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            }
        });
        View endDateSwitchItem = Utils.findRequiredView(source, R.id.itemEndDateSwitch, "field 'mItemEndDateSwitch' and method 'onIsEndDate'");
        target.mItemEndDateSwitch = Utils.castView(endDateSwitchItem, R.id.itemEndDateSwitch, "field 'mItemEndDateSwitch'", ViewGroup.class);
        endDateSwitchItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Tapping the row flips the switch, which runs the switchEndDate listener above
                // and so updates hasEndDate and the end-date row.
                target.mSwitchEndDate.setChecked(!target.mSwitchEndDate.isChecked());
            }
        });
        View includeDueDateItem = Utils.findRequiredView(source, R.id.itemIncludeDueDateSwitch, "field 'mItemIncludeDueDateSwitch' and method 'onIncludeDueDateClick'");
        target.mItemIncludeDueDateSwitch = Utils.castView(includeDueDateItem, R.id.itemIncludeDueDateSwitch, "field 'mItemIncludeDueDateSwitch'", ViewGroup.class);
        includeDueDateItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // No check-change listener is set on mSwitchIncludeDueDate in this class, so this
                // only changes the switch's own state.
                target.mSwitchIncludeDueDate.setChecked(!target.mSwitchIncludeDueDate.isChecked());
            }
        });
        View saveButton = Utils.findRequiredView(source, R.id.buttonSave, "field 'mButtonSave' and method 'onSaveClick'");
        // The cast result is not stored; the call only checks that the view is a Button.
        Utils.castView(saveButton, R.id.buttonSave, "field 'mButtonSave'", Button.class);
        saveButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSaveClick();
            }
        });
        View deleteButton = Utils.findRequiredView(source, R.id.buttonDelete, "field 'mButtonDelete' and method 'onDeleteClick'");
        target.mButtonDelete = Utils.castView(deleteButton, R.id.buttonDelete, "field 'mButtonDelete'", Button.class);
        deleteButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Deletion is offered only for an existing event while the fragment still has a
                // context. The confirmation dialog uses the host activity's realm and hands
                // FinishWithResultAction for the fragment as its completion action.
                if (target.eventId != null && target.getContext() != null) {
                    EntryDataManager.showDeleteConfirmDialog(target.getContext(), target.getHostActivity().realm, target.eventId, true, new FinishWithResultAction(target));
                }
            }
        });
        View endDateItem = Utils.findRequiredView(source, R.id.itemEndDate, "field 'mItemEndDate' and method 'onEndDateClick'");
        target.mItemEndDate = Utils.castView(endDateItem, R.id.itemEndDate, "field 'mItemEndDate'", ViewGroup.class);
        endDateItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The copies carry the date at midnight. The end-date picker gets the due date as its
                // extra date argument.
                target.showDatePicker(target.getContext(), target.mTextEndDate, target.getString(R.string.end_date), 
                    new GregorianCalendar(target.endDate.get(Calendar.YEAR), target.endDate.get(Calendar.MONTH), target.endDate.get(Calendar.DAY_OF_MONTH)), 
                    new GregorianCalendar(target.dueDate.get(Calendar.YEAR), target.dueDate.get(Calendar.MONTH), target.dueDate.get(Calendar.DAY_OF_MONTH)), 
                    new EndDateSetListener(target), target.lunarCalendar);
            }
        });
        View topItem = Utils.findRequiredView(source, R.id.itemTop, "field 'mItemTop' and method 'onIsOnTopClick'");
        target.mItemTop = Utils.castView(topItem, R.id.itemTop, "field 'mItemTop'", ViewGroup.class);
        topItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Flips the top switch, whose listener then updates onTop.
                target.mSwitchTop.setChecked(!target.mSwitchTop.isChecked());
            }
        });
        View starItem = Utils.findRequiredView(source, R.id.itemStar, "field 'mItemStar' and method 'onIsStarClick'");
        target.mItemStar = Utils.castView(starItem, R.id.itemStar, "field 'mItemStar'", ViewGroup.class);
        starItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The star switch has no listener in this class, so its state is held only by the
                // switch.
                target.mSwitchStar.setChecked(!target.mSwitchStar.isChecked());
            }
        });
        View advancedItem = Utils.findRequiredView(source, R.id.itemAdvancedSetting, "field 'mItemAdvancedSetting' and method 'onAdvancedSettingsClick'");
        target.mItemAdvancedSetting = Utils.castView(advancedItem, R.id.itemAdvancedSetting, "field 'mItemAdvancedSetting'", ViewGroup.class);
        advancedItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the opposite of the current advancedVisible flag, so each tap toggles the
                // advanced section.
                target.toggleAdvanced(!target.advancedVisible);
            }
        });
        target.mViewAdvanced = Utils.castView(
                Utils.findRequiredView(source, R.id.viewAdvanced, "field 'mViewAdvanced'"), 
                R.id.viewAdvanced, "field 'mViewAdvanced'", ViewGroup.class);
        target.mTextEndDate = Utils.castView(
                Utils.findRequiredView(source, R.id.textEndDate, "field 'mTextEndDate'"), 
                R.id.textEndDate, "field 'mTextEndDate'", TextView.class);
        target.mSwitchIncludeDueDate = Utils.castView(
                Utils.findRequiredView(source, R.id.switchIncludeDueDate, "field 'mSwitchIncludeDueDate'"), 
                R.id.switchIncludeDueDate, "field 'mSwitchIncludeDueDate'", SwitchCompat.class);
        target.mSwitchPrecise = Utils.castView(
                Utils.findRequiredView(source, R.id.switchPrecise, "field 'mSwitchPrecise'"), 
                R.id.switchPrecise, "field 'mSwitchPrecise'", SwitchCompat.class);
        target.mImageArrowAdvanced = Utils.castView(
                Utils.findRequiredView(source, R.id.imageArrowAdvanced, "field 'mImageArrowAdvanced'"), 
                R.id.imageArrowAdvanced, "field 'mImageArrowAdvanced'", ImageView.class);
        // The due-date row gets no field; it is bound only for its click.
        View dueDateSection = Utils.findRequiredView(source, R.id.itemDueDate, "method 'onDueDateClick'");
        dueDateSection.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Uses the same picker as the end date, but passes null as the extra date and lets
                // DueDateSetListener handle the result.
                target.showDatePicker(target.getContext(), target.mTextDueDate, target.getString(R.string.due_date), 
                    new GregorianCalendar(target.dueDate.get(Calendar.YEAR), target.dueDate.get(Calendar.MONTH), target.dueDate.get(Calendar.DAY_OF_MONTH)), 
                    null, new DueDateSetListener(target), target.lunarCalendar);
            }
        });
        View preciseItem = Utils.findRequiredView(source, R.id.itemPrecise, "method 'onPreciseClick'");
        preciseItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The precise switch is flipped only when ensurePopupShown returns true. Otherwise
                // the switch is disabled and left as it is, and it stays disabled until a later
                // tap succeeds.
                if (DateCardUtils.ensurePopupShown(target.getActivity(), target.mSwitchPrecise)) {
                    target.mSwitchPrecise.setEnabled(true);
                    target.mSwitchPrecise.setChecked(!target.mSwitchPrecise.isChecked());
                } else {
                    target.mSwitchPrecise.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void unbind() {
        // Local copies are taken before the fields are cleared, so a second call finds target null
        // and returns at once.
        EditFragment target = this.target;
        View source = this.source;
        if (target == null) {
            return;
        }
        this.target = null;
        this.source = null;
        ((CompoundButton) source.findViewById(R.id.switchTop)).setOnCheckedChangeListener(null);
        ((CompoundButton) source.findViewById(R.id.switchEndDate)).setOnCheckedChangeListener(null);
        ((CompoundButton) source.findViewById(R.id.switchIsLunarCalendar)).setOnCheckedChangeListener(null);
        // These are the twelve views that got DebouncingOnClickListeners in the constructor.
        // Clearing their listeners, like the three check-change listeners above, drops the
        // anonymous classes that hold the fragment. Each id must still be found in source, since
        // the lookup result is used without a null check.
        int[] clickIds = {R.id.itemCategory, R.id.itemRepeat, R.id.itemEndDateSwitch, R.id.itemIncludeDueDateSwitch,
                R.id.buttonSave, R.id.buttonDelete, R.id.itemEndDate, R.id.itemTop, R.id.itemStar,
                R.id.itemAdvancedSetting, R.id.itemDueDate, R.id.itemPrecise};
        for (int id : clickIds) {
            source.findViewById(id).setOnClickListener(null);
        }
        // Only fields that the constructor assigned are cleared; the repeat row, save button,
        // due-date row and precise row were never stored.
        target.mTextTitle = null;
        target.mTextDueDate = null;
        target.mSummaryCategory = null;
        target.mImageCategoryIcon = null;
        target.mSummaryRepeat = null;
        target.mSwitchTop = null;
        target.mSwitchStar = null;
        target.mSwitchEndDate = null;
        target.mSwitchIsLunarCalendar = null;
        target.mItemCategory = null;
        target.mItemEndDateSwitch = null;
        target.mItemIncludeDueDateSwitch = null;
        target.mButtonDelete = null;
        target.mItemEndDate = null;
        target.mItemTop = null;
        target.mItemStar = null;
        target.mItemAdvancedSetting = null;
        target.mViewAdvanced = null;
        target.mTextEndDate = null;
        target.mSwitchIncludeDueDate = null;
        target.mSwitchPrecise = null;
        target.mImageArrowAdvanced = null;
    }
}
