/*
 * Edit form for adding or changing one date event. onCreate copies the arguments and an optional
 * DateCardItem into the fields, resolves the category and clears the time of day on both dates.
 * onCreateView then binds the views and initViews pushes that field state into the widgets.
 * isModelChanged compares the stored RealmDateContentModel with the current fields. It drives both
 * the unsaved-changes dialog in showDeleteDialog and the early exit in onSaveClick. onSaveClick
 * writes the model in a Realm transaction, schedules alarms, refreshes widgets and returns the
 * item to the host activity with result code 2.
 */
package com.calvotro.daysmatter.ui.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;

import androidx.appcompat.app.AlertDialog;
import com.calvotro.daysmatter.AppHelper;
import com.calvotro.daysmatter.BaseActivity2;
import com.calvotro.daysmatter.CalendarCallbackAdapter;
import androidx.transition.TransitionManager;
import com.calvotro.daysmatter.DateCardUtils;
import com.calvotro.daysmatter.DateTextFormatter;
import com.calvotro.daysmatter.DatePickerView;
import com.calvotro.daysmatter.DismissCallbackListener;
import com.calvotro.daysmatter.DismissOnlyListener;
import com.calvotro.daysmatter.EditActivityFragmentListener;
import com.calvotro.daysmatter.FadingPopupWindow;
import com.calvotro.daysmatter.FinishOnClickListener;
import com.calvotro.daysmatter.FlagToggleListener;
import com.calvotro.daysmatter.FocusTitleRunnable;
import com.calvotro.daysmatter.ItemTopToggleListener;
import com.calvotro.daysmatter.R;
import com.calvotro.daysmatter.SaveEventTransaction;
import com.calvotro.daysmatter.SaveDialogListener;
import com.calvotro.daysmatter.SwitchTrackDrawRunnable;
import com.calvotro.daysmatter.ToggleFieldListener;
import com.calvotro.daysmatter.VisibleBaseFragment;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.RealmDateCateModel;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.ui.receiver.AlarmReceiver;

import java.util.Calendar;

/**
 * Widget state and form state live in the public fields below; listener classes constructed with
 * this fragment receive it, and initViews copies field values into the views.
 */
public class EditFragment extends VisibleBaseFragment {
  public static final int RESULT_NONE = 0;
  @BindView(R.id.buttonDelete)
  public Button mButtonDelete;
  @BindView(R.id.imageArrowAdvanced)
  public ImageView mImageArrowAdvanced;
  @BindView(R.id.imageCategoryIcon)
  public ImageView mImageCategoryIcon;
  @BindView(R.id.itemAdvancedSetting)
  public ViewGroup mItemAdvancedSetting;
  @BindView(R.id.itemCategory)
  public ViewGroup mItemCategory;
  @BindView(R.id.itemEndDate)
  public ViewGroup mItemEndDate;
  @BindView(R.id.itemEndDateSwitch)
  public ViewGroup mItemEndDateSwitch;
  @BindView(R.id.itemIncludeDueDateSwitch)
  public ViewGroup mItemIncludeDueDateSwitch;
  @BindView(R.id.itemStar)
  public ViewGroup mItemStar;
  @BindView(R.id.itemTop)
  public ViewGroup mItemTop;
  @BindView(R.id.summaryCategory)
  public TextView mSummaryCategory;
  @BindView(R.id.summaryRepeat)
  public TextView mSummaryRepeat;
  @BindView(R.id.switchEndDate)
  public SwitchCompat mSwitchEndDate;
  @BindView(R.id.switchIncludeDueDate)
  public SwitchCompat mSwitchIncludeDueDate;
  @BindView(R.id.switchIsLunarCalendar)
  public Switch mSwitchIsLunarCalendar;
  @BindView(R.id.switchPrecise)
  public SwitchCompat mSwitchPrecise;
  @BindView(R.id.switchStar)
  public SwitchCompat mSwitchStar;
  @BindView(R.id.switchTop)
  public SwitchCompat mSwitchTop;
  @BindView(R.id.textDueDate)
  public TextView mTextDueDate;
  @BindView(R.id.textEndDate)
  public TextView mTextEndDate;
  @BindView(R.id.textTitle)
  public EditText mTextTitle;
  @BindView(R.id.viewAdvanced)
  public ViewGroup mViewAdvanced;

  /**
   * When false, precise, includeDueDate and hasEndDate are treated as false by both isModelChanged
   * and onSaveClick, whatever the fields hold.
   */
  public boolean advancedVisible;
  /**
   * Defaults to 2, and onCreate replaces a value of 1 with 2 before anything is shown or saved.
   */
  public int buildInCategoryId;
  public String categoryIcon;
  public String categoryId;
  public String categoryName;
  public DateCardItem dateCardItem;
  public DateCardUtils dateHelper;
  public Calendar dueDate;
  /**
   * Saved only when repeatType is 0 and hasEndDate is true; otherwise 0 is stored as the end date.
   */
  public Calendar endDate;
  public String eventId;
  public boolean hasEndDate;
  public boolean hideStar;
  public boolean includeDueDate;
  public boolean isEdit;
  public boolean lunarCalendar;
  public boolean onTop;
  /**
   * A non-null value hides the top, star and category rows, forces starred to false and is handed
   * to SaveEventTransaction.
   */
  public String parentId;
  public boolean precise;
  /**
   * Stored inverted, as the model's unStar flag.
   */
  public boolean starred;
  /**
   * repeatType 0 keeps the end-date and include-due-date rows; any other value hides them and
   * clears hasEndDate on compare and save.
   */
  public int 
      repeatInterval,
      repeatType;
  public String title;

  /**
   * Has no members; showDeleteDialog casts a non-null instance to EditActivityFragmentListener to
   * turn off its swipe-back gesture while the dialog is open.
   */
  public interface DeleteCallback  {
  }

  /**
   * Defaults describe a new, starred, non-repeating event due now; onCreate and initViews can
   * override every one of them.
   */
  public EditFragment() {
    super();

    title = "";

    dueDate = Calendar.getInstance();
    buildInCategoryId = 2;
    lunarCalendar = false;
    onTop = false;
    starred = true;
    repeatType = 0;
    repeatInterval = 0;
    isEdit = false;
    hideStar = false;
    hasEndDate = false;
    advancedVisible = false;
  }

  /**
   * Uses the window token of the given view, so any attached view in the window works; does
   * nothing if the input method service is unavailable.
   */
  public final void hideKeyboard(View view) {
    InputMethodManager inputMethodManager;
    if ((inputMethodManager = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)) != null) {
      inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  /**
   * Records the state in advancedVisible, which decides whether the advanced flags are compared
   * and saved, then shows or hides the panel and rotates the arrow to -90 or 0 degrees over 300
   * ms.
   */
  public final void toggleAdvanced(boolean toggle) {
    if (toggle) {
      advancedVisible = true;
      mViewAdvanced.setVisibility(View.VISIBLE);
      mImageArrowAdvanced.animate()
          .rotation(-90.0f)
          .setDuration(300L)
          .start();
      return;
    }
    advancedVisible = false;
    mViewAdvanced.setVisibility(View.GONE);
    mImageArrowAdvanced.animate()
        .rotation(0.0f)
        .setDuration(300L)
        .start();
  }

  /**
   * Returns true at the first field that differs from the stored model. As a side effect it copies
   * the edit text into title and, for repeating events, clears hasEndDate.
   */
  public final boolean isModelChanged(RealmDateContentModel realmDateContentModel) {
    boolean precise;
    boolean includeDueDate;
    boolean hasEndDate;
    long endDateMillis;
    String storedValue = realmDateContentModel.getName();
    // Reading the title here keeps callers from comparing a stale field value.
    this.title = this.mTextTitle.getText().toString();
    if (storedValue != null) {
        if (!storedValue.equals(this.title)) {
            return true;
        }
    } else if (this.title != null) {
        return true;
    }
    if (realmDateContentModel.getDueDate() != this.dueDate.getTimeInMillis()) {
        return true;
    }
    storedValue = realmDateContentModel.getCategoryId();
    if (storedValue != null) {
        if (!storedValue.equals(this.categoryId)) {
            return true;
        }
    } else if (this.categoryId != null) {
        return true;
    }
    if (realmDateContentModel.isAlwaysOnTop() != this.onTop) {
        return true;
    }
    // Hidden advanced settings count as all false, so a stored precise=true with the panel closed
    // is reported as a change.
    if (this.advancedVisible) {
        precise = this.precise;
        includeDueDate = this.includeDueDate;
        hasEndDate = this.hasEndDate;
    } else {
        precise = false;
        includeDueDate = false;
        hasEndDate = false;
    }
    if (realmDateContentModel.isHasEndDate() != hasEndDate) {
        return true;
    }
    if (realmDateContentModel.isPrecise() != precise) {
        return true;
    }
    if (realmDateContentModel.isIncludeDueDate() != includeDueDate) {
        return true;
    }
    // Java binds != before ^, so this is (isUnStar() != starred) ^ true, which is true exactly
    // when isUnStar() equals starred; e.g. starred true and unStar false gives (true)^true =
    // false, meaning no change.
    if (realmDateContentModel.isUnStar() != starred ^ true) {
        return true;
    }
    if (realmDateContentModel.getRepeatType() != repeatType) {
        return true;
    }
    if (realmDateContentModel.getInterval() != repeatInterval) {
        return true;
    }
    if (realmDateContentModel.isLunarCalendar() != lunarCalendar) {
        return true;
    }
    // Uses the field hasEndDate, not the advanced-adjusted local; repeating events expect a stored
    // end date of 0.
    if (repeatType == 0) {
        if (this.hasEndDate) {
            endDateMillis = endDate.getTimeInMillis();
        } else {
            endDateMillis = 0L;
        }
    } else {
        this.hasEndDate = false;
        endDateMillis = 0L;
    }
    if (realmDateContentModel.getEndDate() != endDateMillis) {
        return true;
    }
    return false;
  }

  /**
   * i is the repeat type and j the interval. A non-zero type hides all three end-date rows. Type 0
   * shows the two switches but only makes the end-date row visible when hasEndDate is set; it
   * never hides that row.
   */
  public final void updateRepeatVisibility(int i, int j) {
    if (i != 0) {
      this.mItemEndDateSwitch.setVisibility(View.GONE);
      this.mItemIncludeDueDateSwitch.setVisibility(View.GONE);
      this.mItemEndDate.setVisibility(View.GONE);
    } else {
      this.mItemEndDateSwitch.setVisibility(View.VISIBLE);
      this.mItemIncludeDueDateSwitch.setVisibility(View.VISIBLE);
      if (hasEndDate) {
        this.mItemEndDate.setVisibility(View.VISIBLE);
      }
    }
    this.mSummaryRepeat.setText(DateCardUtils.getRepeatUnitLabel(getContext(), i, j));
  }

  /**
   * Handles every request code alike; a non-OK result leaves the category untouched.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // data is expected non-null on RESULT_OK.
    if (resultCode == Activity.RESULT_OK) {
      this.categoryId = data.getStringExtra("ResultCategoryId");
      getContext();
      RealmDateCateModel cate = RealmDateCateModel.getModelById(
          this.getHostActivity().realm,
          this.categoryId);
      // An id with no matching category falls back to the name of built-in category 2, and the
      // icon is left as it was.
      if (cate == null) {
        this.buildInCategoryId = 2;
        this.categoryName = DateCardUtils.getCategoryName(getActivity(), 
            RealmDateCateModel.getModelByBuildInId(this.getHostActivity().realm, this.buildInCategoryId));
      } else {
        this.buildInCategoryId = cate.getBuildInCateId();
        this.categoryName = DateCardUtils.getCategoryName(getContext(), cate);
        this.categoryIcon = DateCardUtils.buildIconUrl(DateCardUtils.getCategoryIconId(cate));
        ImageLoader.getInstance().displayImage(this.categoryIcon, this.mImageCategoryIcon);
      }
      mSummaryCategory.setText(categoryName);
    }
  }

  /**
   * Order matters: arguments first, then a DateCardItem overrides them, then category resolution
   * uses the resulting ids, and finally both dates are cleared to the start of the day.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    dateHelper = new DateCardUtils(getActivity());
    Bundle arg = getArguments();
    if(arg != null) {
      isEdit = arg.getBoolean("IsEdit", false);
      hideStar = arg.getBoolean("ARG_HIDE_STAR", false);
      categoryId = arg.getString("CategoryId");
      this.title = arg.getString("ARG_INIT_TITLE");
      parentId = arg.getString("ARG_PARENT_ID");
      long due = arg.getLong("ARG_INIT_DUE_DATE");
      // getLong returns 0 for a missing key, so 0 means no initial due date was passed and the
      // current time is kept.
      if (due != 0) {
        Calendar dueStamp = Calendar.getInstance();
        dueStamp.setTimeInMillis(due);
        this.dueDate = dueStamp;
      }
      dateCardItem = (DateCardItem) arg.getParcelable("ARG_DATE_CARD");
    }
    if (dateCardItem != null) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(dateCardItem.getDueDate());
      dueDate = calendar;
      calendar = Calendar.getInstance();
      // A card without an end date gets the current day as its end date, ready for the switch to
      // be turned on.
      if(dateCardItem.getEndDate() != null) {
        calendar.setTime(dateCardItem.getEndDate());
      }
      endDate = calendar;
      this.title = this.dateCardItem.getTitle();
      this.categoryId = this.dateCardItem.getCategoryIdString();
      this.buildInCategoryId = this.dateCardItem.getBuildInCategoryId();
      this.precise = this.dateCardItem.isPrecise();
      this.includeDueDate = this.dateCardItem.isIncludeDueDate();
      this.repeatType = this.dateCardItem.getRepeatType();
      this.repeatInterval = this.dateCardItem.getRepeatInterval();
      this.eventId = this.dateCardItem.getEventId();
      this.onTop = this.dateCardItem.isOnTop();
      this.starred = !this.dateCardItem.isNotStar();
      this.hasEndDate = this.dateCardItem.getHasEndDate();
      this.lunarCalendar = this.dateCardItem.isLunarCalendar();
      // The advanced panel opens on start only if one of its flags is already set.
      if(this.hasEndDate || this.includeDueDate || this.precise) {
        this.advancedVisible = true;
      }
    } else {
      endDate = Calendar.getInstance();
      buildInCategoryId = 2;
      repeatType = 0;
    }
    getContext();
    RealmDateCateModel cate = RealmDateCateModel.getModelById(
        this.getHostActivity().realm,
        this.categoryId);
    // No category with this id: use the built-in one, with 1 replaced by 2, and adopt its id if it
    // exists. Example: buildInCategoryId 1 and unknown id, so the built-in 2 category is looked
    // up.
    if (cate == null) {
      if (buildInCategoryId == 1) {
        buildInCategoryId = 2;
      }
      cate = RealmDateCateModel.getModelByBuildInId(this.getHostActivity().realm, this.buildInCategoryId);
      if (cate != null) {
        categoryId = cate.getCategoryId();
      }
    } else {
      buildInCategoryId = cate.getBuildInCateId();
      // A stored category that is built-in 1 is swapped for built-in 2, creating it if needed, and
      // reloaded by its new id.
      if (buildInCategoryId == 1) {
        buildInCategoryId = 2;
        categoryId = DateCardUtils.getOrCreateBuildInCategoryId(this.getHostActivity().realm, buildInCategoryId);
        getContext();
        cate = RealmDateCateModel.getModelById(
            this.getHostActivity().realm,
            categoryId);
      }
    }
    categoryName = DateCardUtils.getCategoryName(getContext(), cate);
    categoryIcon = DateCardUtils.buildIconUrl(DateCardUtils.getCategoryIconId(cate));
    AppHelper.clearTimeOfDay(this.dueDate);
    AppHelper.clearTimeOfDay(this.endDate);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_edit, container, false);
    // Views must be bound before initViews, which reads every @BindView field.
    ButterKnife.bind(this, view);
    initViews();
    return view;
  }

  /**
   * Pushes the field state into the views; both the parentId and add/edit branches can change
   * starred before it is applied to the star switch.
   */
  public final void initViews() {
    if (parentId != null) {
      mItemTop.setVisibility(View.GONE);
      mItemStar.setVisibility(View.GONE);
      mItemCategory.setVisibility(View.GONE);
      starred = false;
    }
    if (isEdit) {
      ((BaseActivity2)getActivity()).getSupportActionBar().setTitle(getString(R.string.title_edit_date));
      // Editing keeps the keyboard closed; adding opens it and focuses the title.
      mTextTitle.setText(this.title);
      // Editing keeps the keyboard closed, adding opens it and focuses the title.
      getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
      this.mSwitchTop.setChecked(this.onTop);
      this.mSwitchIsLunarCalendar.setChecked(this.lunarCalendar);
      this.updateRepeatVisibility(this.repeatType, this.repeatInterval);
      if (parentId != null) {
        ((BaseActivity2)getActivity()).getSupportActionBar().setTitle(getString(R.string.title_edit_remind));
      }
    } else {
      mButtonDelete.setVisibility(View.GONE);
      getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
      this.mTextTitle.setText(this.title);
      // Posting runs the focus request after the view is laid out.
      this.mTextTitle.post(new FocusTitleRunnable(this));
      if (parentId == null) {
        ((BaseActivity2)getActivity()).getSupportActionBar().setTitle(getString(R.string.title_add_date));
        // When adding a top-level event, the star row is shown (and starred reset to false) unless
        // hideStar was passed, in which case it is hidden.
        if (hideStar) {
          mItemStar.setVisibility(View.GONE);
        } else {
          mItemStar.setVisibility(View.VISIBLE);
          mItemTop.setVisibility(View.GONE);
          this.starred = false;
        }
      } else {
        ((BaseActivity2)getActivity()).getSupportActionBar().setTitle(getString(R.string.title_add_remind));
      }
    }
    // The listener is set before setChecked so it is notified if starred changes the switch state.
    this.mSwitchStar.setOnCheckedChangeListener(new ItemTopToggleListener(this));
    // The top row ends up hidden on every path, whatever the branches above set.
    this.mItemTop.setVisibility(View.GONE);
    this.mSwitchStar.setChecked(this.starred);
    this.mSwitchTop.setChecked(this.onTop);
    this.mTextDueDate.setText(AppHelper.formatDate(getActivity(), this.dueDate, 2, this.lunarCalendar));
    this.mTextEndDate.setText(AppHelper.formatDate(getActivity(), this.endDate, 2, this.lunarCalendar));
    this.mSummaryCategory.setText(this.categoryName);
    ImageLoader.getInstance().displayImage(this.categoryIcon, this.mImageCategoryIcon);
    this.mSummaryRepeat.setText(DateCardUtils.getRepeatUnitLabel(getContext(), this.repeatType, this.repeatInterval));
    this.mSwitchEndDate.setChecked(this.hasEndDate);

    this.mSwitchIsLunarCalendar.post(new SwitchTrackDrawRunnable(this));
    this.mSwitchIncludeDueDate.setOnCheckedChangeListener(new FlagToggleListener(this));
    this.mSwitchIncludeDueDate.setChecked(this.includeDueDate);
    this.mSwitchPrecise.setOnCheckedChangeListener(new ToggleFieldListener(this));
    this.mSwitchPrecise.setChecked(this.precise);
    // The precise switch does not react to direct taps.
    this.mSwitchPrecise.setClickable(false);
    this.toggleAdvanced(this.advancedVisible);
    // With a null transition TransitionManager uses its default, animating layout changes to the
    // advanced section made after this call.
    TransitionManager.beginDelayedTransition(this.mItemAdvancedSetting, null);
  }

  @Override
  public void onVisibilityChanged() {
    this.showDeleteDialog(null);
  }

  /**
   * Despite its name, this asks to save, discard or cancel. It shows only when the event already
   * exists in Realm and isModelChanged finds a difference; new events return without a dialog.
   */
  public void showDeleteDialog(final DeleteCallback deleteCallback) {
    RealmDateContentModel realmDateContentModel = RealmDateContentModel.getModelByIdNotManaged(this.getHostActivity().realm, eventId);
    if (realmDateContentModel == null) {
      return;
    }
    if (!isModelChanged(realmDateContentModel)) {
      return;
    }
    if (deleteCallback != null) {
      ((EditActivityFragmentListener) deleteCallback).activity.swipeBackActivity.setGestureEnabled(false);
    }
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
    alertDialogBuilder.setTitle(R.string.dialog_add_granted);
    // The callback, which may be null, is handed to the dismiss listener so the caller learns the
    // dialog closed.
    alertDialogBuilder.setOnDismissListener(new DismissCallbackListener(deleteCallback));
    alertDialogBuilder.setPositiveButton(R.string.dialog_confirm_save, new SaveDialogListener(this));
    alertDialogBuilder.setNegativeButton(R.string.dialog_cancel_discard, new FinishOnClickListener(this));
    alertDialogBuilder.setNeutralButton(R.string.dialog_cancel, DismissOnlyListener.INSTANCE);
    alertDialogBuilder.create().show();
  }

  /**
   * initDate is changed in place when a date is set, so the caller's Calendar holds the new date
   * before the listener is called.
   */
  public final void showDatePicker(Context context, View view, String title, Calendar initDate,
      Calendar minDate, final OnDateChangedListener listener, boolean isLunar) {
    hideKeyboard(view);
    // Lunar dates and Chinese regions use the custom picker in a full-width, wrap-height popup at
    // the bottom.
    if (isLunar || DateTextFormatter.isChineseRegion(context)) {
      DatePickerView picker = new DatePickerView(getContext(), null);
      picker.initPicker(title, initDate, minDate, isLunar, new CalendarCallbackAdapter(listener));
      FadingPopupWindow popup = new FadingPopupWindow(context);
      popup.setContentView(picker);
      popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
      popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
      popup.setTouchable(true);
      popup.setFocusable(true);
      popup.setOutsideTouchable(true);
      popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
      return;
    }
    // Samsung devices on API 22 or lower get the platform dialog with the Holo light dialog theme.
    boolean samsungNewApi = false;
    if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
      samsungNewApi = Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1;
    }
    if (samsungNewApi) {
      context = new ContextThemeWrapper(EditFragment.this.getActivity(), android.R.style.Theme_Holo_Light_Dialog);
    }
    DatePickerDialog datePickerDialog = new DatePickerDialog(context,
        new DatePickerDialog.OnDateSetListener() {

          @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
              initDate.set(year, month, day);
              if (listener != null) {
                listener.onDateChanged(initDate);
              }
            }
          },
          initDate.get(Calendar.YEAR),
          initDate.get(Calendar.MONTH),
          initDate.get(Calendar.DAY_OF_MONTH));
      android.widget.DatePicker picker = datePickerDialog.getDatePicker();
      // The picker range runs from minDate, or January 1 of year 0 if none, to December 31, 9999
      // (month 11 is December because Calendar months start at 0).
      Calendar min = Calendar.getInstance();
      Calendar max = Calendar.getInstance();
      max.set(9999, 11, 31);
      if (minDate != null) {
        min = minDate;
      } else {
        // Only the date is reset, so min keeps the current time of day.
        min.set(0, 0 ,1);
      }
      picker.setMinDate(min.getTime().getTime());
      picker.setMaxDate(max.getTime().getTime());
      datePickerDialog.show();
  }

  /**
   * Saves only a non-empty title. A stored event with no changes just finishes the activity; a new
   * event gets a model built from the fields. An existing event gets its fields written plus a new
   * lastModified time.
   */
  @OnClick
  public void onSaveClick() {
    if (getActivity() == null) {
      return;
    }
    if (mTextTitle.getText().toString().length() <= 0) {
      Toast.makeText(getActivity(), getString(R.string.toast_empty_title), Toast.LENGTH_SHORT).show();
      return;
    }
    title = mTextTitle.getText().toString();
    boolean precise = false;
    boolean includeDueDate = false;
    boolean hasEndDate = false;

    long endDateMillis = 0;
    // Example: repeatType 0 with hasEndDate saves endDate's millis; repeatType 1 saves 0 and
    // clears hasEndDate and includeDueDate on the fragment.
    if (this.repeatType == 0) {
      if(this.hasEndDate) {
        endDateMillis = this.endDate.getTimeInMillis();
      }
    } else {
      this.hasEndDate = false;
      this.includeDueDate = false;
    }
    // Runs after those fields are cleared, so the comparison below sees the same values that are
    // saved.
    RealmDateContentModel model = RealmDateContentModel.getModelByIdNotManaged(this.getHostActivity().realm, this.eventId);
    if (model == null) {
      model = new RealmDateContentModel(
                      eventId,
                      categoryId,
                      buildInCategoryId,
                      dueDate.getTimeInMillis(),
                      endDateMillis,
                      lunarCalendar,
                      onTop,
                      this.hasEndDate,
                      title,
                      repeatType,
                      repeatInterval);
    } else {
      if (!isModelChanged(model)) {
          if (getActivity() != null) {
            getActivity().finish();
          }
          return;
      }
      model.setCategoryId(categoryId);
      model.setBuildInCategoryId(buildInCategoryId);
      model.setDueDate(dueDate.getTimeInMillis());
      model.setEndDate(endDateMillis);
      model.setLunarCalendar(lunarCalendar);
      model.setAlwaysOnTop(onTop);
      model.setHasEndDate(this.hasEndDate);
      model.setName(title);
      model.setRepeatType(repeatType);
      model.setInterval(repeatInterval);
      model.setLastModified(System.currentTimeMillis());
    }
    // Advanced flags are saved only while the panel is open; otherwise all three are stored as
    // false.
    if (advancedVisible) {
      precise = this.precise;
      includeDueDate = this.includeDueDate;
      hasEndDate = this.hasEndDate;
    }
    model.setUnStar(starred ^ true);
    model.setPrecise(precise);
    model.setIncludeDueDate(includeDueDate);
    // Overrides the hasEndDate given to the constructor or set above.
    model.setHasEndDate(hasEndDate);

    getHostActivity().realm.executeTransaction(
      new SaveEventTransaction(
        getContext(),
        model,
        parentId,
        true));

    // Alarms and widgets are updated from the saved model after the transaction commits.
    DateCardItem item = DateCardUtils.toDateCardItem(model);
    AlarmReceiver.scheduleAlarms(getActivity(), item);
    dateHelper.refreshWidgetsByValue(this.eventId);

    Intent intent = new Intent();
    intent.putExtra("DateResult", (Parcelable) item);
    // The host activity receives result code 2 with the saved item under "DateResult".
    getActivity().setResult(2, intent);
    getActivity().finish();
  }

  /**
   * In the DatePickerDialog path it receives the same initDate instance after its year, month and
   * day are set.
   */
  public interface OnDateChangedListener {
    void onDateChanged(Calendar calendar);
  }
}
