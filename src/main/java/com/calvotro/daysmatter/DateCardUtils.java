/*
 * Turns stored date entries and categories into display items, works out repeat dates and the day
 * and year milestone cards built from them, resolves category icons, covers and names, refreshes
 * home-screen widgets, and moves an old SQLite database into Realm. fillDateCardItem is the core
 * conversion: it asks computeRepeatedDate for the next occurrence of an entry, then derives the
 * day count and the out-of-date flags. toSelectableItems and getUnTrashedDateCards run it over
 * lists and pass the result through sortByPreference. buildBigDateModels pages through milestones
 * with createDayModel and createYearModel, which pin "today" to the current time before delegating
 * to createDayMilestone and createYearMilestone. Almost every member is static; only
 * buildShareText and refreshWidgetsByValue read the instance's appContext, and the database
 * migration runs once behind a persisted preference flag.
 */
package com.calvotro.daysmatter;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.activity.ComponentActivity;

import com.calvotro.clhaze.R;
import com.calvotro.clover_app.models.presentaion.CSAppStateInfoModel;
import com.calvotro.daysmatter.dao.DataBaseHelper;
import com.calvotro.daysmatter.network.NetController;
import com.calvotro.daysmatter.models.BackgroundImageModel;
import com.calvotro.daysmatter.models.BigDateModel;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.DateCateModel;
import com.calvotro.daysmatter.models.DateContentModel;
import com.calvotro.daysmatter.models.PreciseTime;
import com.calvotro.daysmatter.models.RealmBackgroundImageModel;
import com.calvotro.daysmatter.models.RealmDateCateModel;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.models.RealmEntriesRelationModel;
import com.calvotro.daysmatter.models.SelectableDateCardItem;
import com.calvotro.daysmatter.models.recycler_items.CategoryItem;
import com.calvotro.daysmatter.ui.activity.SignInActivity;
import com.calvotro.daysmatter.ui.application.AppApplication;
import com.calvotro.daysmatter.ui.widget.GridEventWidget;
import com.calvotro.daysmatter.ui.widget.ListEventWidget;
import com.calvotro.daysmatter.ui.widget.SingleEventBigWidget;
import com.calvotro.daysmatter.ui.widget.SingleEventMiddleWidget;
import com.calvotro.daysmatter.ui.widget.SingleEventSmallWidget;
import com.calvotro.clover_app.net.CSBaseApiController;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import androidx.biometric.BiometricManager;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Static helpers plus two instance methods; build an instance only to call buildShareText or
 * refreshWidgetsByValue.
 */
public class DateCardUtils {

    /**
     * Holds the application context rather than the context passed in, so an instance kept around
     * does not hold on to an Activity.
     */
    public Context appContext;

    public DateCardUtils(Context context) {
        appContext = context.getApplicationContext();
        PreferenceManager.getDefaultSharedPreferences(context);
    }

    // Icon ids above 57 map to "0"; ids that are not numbers map to "1"
    public static String normalizeNumericString(String rawValue) {
        // Examples: "12" stays "12", "58" becomes "0", and null or "abc" make Integer.valueOf
        // throw NumberFormatException, giving "1". Values at or below 57, negatives included, are
        // returned unchanged.
        String iconId = rawValue;
        try {
            int idInt = Integer.valueOf(rawValue);
            if (idInt > 57) iconId = "0";
        } catch (NumberFormatException e) {
            // Use default icon if missing or invalid
            iconId = "1";
        }
        return iconId;
    }

    /**
     * Builds the feedback page address by taking the base URL from CSBaseApiController and
     * appending a query string. The query carries the device's Settings.Secure android_id, fixed
     * build values, the SDK level, manufacturer, brand and model joined with no separator, and the
     * locale string resource. Each value is appended as it is, and only the literal "&" added
     * between parameters separates them.
     */
    public static String buildFeedbackUrl(Context context) {
        // The return value is ignored; the singleton is then read from the static instance field,
        // and its context supplies both the content resolver and the locale string used below.
        NetController.getInstance(context);
        NetController feedback = NetController.instance;
        StringBuilder sb2 = new StringBuilder();
        String buildCdnUrl = CSBaseApiController.getAppUrlByType(CSBaseApiController.CSAppUrlType.CS_APP_URL_TYPE_FEEDBACK, "idays_android");
        sb2.append(buildCdnUrl);
        sb2.append("?");
        sb2.append("app_udid=" + Settings.Secure.getString(feedback.context.getContentResolver(), "android_id"));
        sb2.append("&");
        sb2.append("app_build=106");
        sb2.append("&");
        sb2.append("app_version=1.10.14");
        sb2.append("&");
        sb2.append("app_os=" + Build.VERSION.SDK_INT);
        sb2.append("&");
        sb2.append("app_model=" + Build.MANUFACTURER + Build.BRAND + Build.MODEL);
        sb2.append("&");
        sb2.append("lang=" + feedback.context.getString(com.calvotro.clover_app.R.string.cs_app_locale));
        sb2.append("&");
        sb2.append("vendor=tencent");

        return sb2.toString();
    }

    /**
     * With an interval of 0 or 1 the plain label from calendar_types is used, and index 0 or
     * interval 0 both fall back to periods[0]. Larger intervals combine the interval prefix, the
     * number and the calendar_interval_types entry, so interval 3 with index 2 gives prefix + "3"
     * + periods[2]. The index must be within both arrays.
     */
    public static String getRepeatUnitLabel(Context context, int index, int interval) {
        if (interval <= 1) {
            String[] periods = context.getResources().getStringArray(R.array.calendar_types);
            if (index != 0 && interval != 0) {
                return periods[index];
            }
            return periods[0];
        }
        String[] periods = context.getResources().getStringArray(R.array.calendar_interval_types);
        return context.getString(R.string.calendar_interval_prefix) + interval + periods[index];
    }

    public static void startSignInIfNeeded(Context context) {
        // A stored user JSON is the only sign of being logged in, the same test
        // generateAppStateInfo uses.
        boolean isUserLogin = CloudSyncManager.getUserJson(context) != null;
        if (!isUserLogin) {
            Bundle typeBundle = new Bundle();
            typeBundle.putInt("PARAM_INIT_TYPE", 0);
            Intent intent = new Intent(context, SignInActivity.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context such as a service or the application, so the flag is added only
            // in that case.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtras(typeBundle);
            context.startActivity(intent);
        }
    }

    /**
     * A null title yields the bare app name; any other title, the empty string included, is
     * returned with a " · " prefix and without the app name.
     */
    public static String getWidgetTitle(Context context, String appWidgetTitle) {
        if (appWidgetTitle == null) {
            return context.getResources().getString(R.string.app_name);
        }
        return " \u00b7 " + appWidgetTitle;
    }

    /**
     * Copies a legacy category into a new Realm model. The numeric id becomes a string, null
     * timestamps are replaced with the current time, and built-in id 0 marks the copy as a user
     * category, which migrateLegacyDatabase later uses to pick the categories it rekeys with
     * UUIDs.
     */
    public static RealmDateCateModel toRealmCategory(DateCateModel legacy) {
        RealmDateCateModel realmCateModel = new RealmDateCateModel();
        String category_id = String.valueOf(legacy.getCategoryId());
        realmCateModel.setCategoryId(category_id);
        realmCateModel.setCatName(legacy.getCatName());
        realmCateModel.setCreatedAt(
                legacy.getCreatedAt() == null ? System.currentTimeMillis()
                        : legacy.getCreatedAt().getTime());
        realmCateModel.setLastModified(
                legacy.getLastModified() == null ? System.currentTimeMillis()
                        : legacy.getLastModified().getTime());
        realmCateModel.setDisplayOrder(legacy.getDisplayOrder());
        realmCateModel.setBuildInCateId(0);
        return realmCateModel;
    }

    public static DateCardItem toDateCardItem(RealmDateContentModel realmContent) {
        // A null model gives a null item, so getDateCardById returns null for an id that is not
        // stored.
        if (realmContent == null) return null;
        DateCardItem dateCard = new DateCardItem();
        fillDateCardItem(dateCard, realmContent);
        return dateCard;
    }

    /**
     * Builds one CategoryItem per category in stored sort order, with icon, resolved name, entry
     * count and cover URL. Categories with a null id are skipped. skipFirstBuildIn also drops the
     * category whose built-in id is 1.
     */
    public static List<CategoryItem> getCategoryItems(Context context, RealmInstance realm, boolean skipFirstBuildIn) {
        ArrayList<CategoryItem> categoryItems = new ArrayList<>();
        for (RealmDateCateModel categoryModel : RealmDateCateModel.getAllModelsSorted(realm)) {
            if (categoryModel.getCategoryId() == null) {
                continue;
            }
            int buildInCateId = categoryModel.getBuildInCateId();
            if (skipFirstBuildIn && buildInCateId == 1) {
                continue;
            }
            String iconId = getCategoryIconId(categoryModel);
            String categoryName = getCategoryName(context, categoryModel);
            String categoryId = categoryModel.getCategoryId();
            List<RealmDateContentModel> contents = EntryDataManager.INSTANCE.getModelsForCategory(realm, categoryId);
            // A null list from the entry manager counts as zero entries instead of failing.
            int count = contents != null ? contents.size() : 0;
            CategoryItem categoryItem = new CategoryItem(buildInCateId, categoryModel.getCategoryId(), categoryName, iconId,
                    count, categoryModel.getCreatedAt());
            categoryItem.setOrder(categoryModel.getDisplayOrder());
            // getDefaultCoverId can return null for a built-in id outside 1-4, and buildCoverUrl
            // turns that into cover "1".
            categoryItem.setCoverUrl(buildCoverUrl(getDefaultCoverId(categoryModel)));
            categoryItems.add(categoryItem);
        }
        return categoryItems;
    }

    /**
     * Splits the distance between target and now into days, hours, minutes and seconds. Days come
     * from AppHelper.daysBetween on dayTarget and are reduced by one when positive. Hours are the
     * total hours of the whole difference, not hours within a day. Example: a difference of 26 h 5
     * min 7 s gives hours 26, minutes 5, seconds 7. All four parts are returned as absolute
     * values.
     */
    public static PreciseTime buildPreciseTime(Calendar target, Calendar dayTarget) {
        long currentTimeMillis = System.currentTimeMillis();
        int days = (int) AppHelper.daysBetween(dayTarget, Calendar.getInstance());
        int fullDays = days > 0 ? days - 1 : days;
        long diffMillis = Math.abs(target.getTimeInMillis() - currentTimeMillis);
        long hours = diffMillis / 3600000L;
        long minutes = diffMillis / 60000L % 60L;
        long seconds = diffMillis / 1000L % 60L;
        return new PreciseTime(Math.abs(fullDays), (int) hours, (int) minutes, (int) seconds);
    }

    // Big-date milestone / day milestone builders
    public static BigDateModel createDayMilestone(Context context, String eventId, String name,
                                                  Calendar baseDate, Calendar today,
                                                  int day, boolean lunar, boolean precise,
                                                  boolean showTitleFormat1, boolean swapTitleFormats) {

        // Cloned so the caller's base date is not moved; day may be negative, placing the
        // milestone that many days before the base date.
        Calendar calendar = (Calendar) baseDate.clone();
        calendar.add(Calendar.DAY_OF_YEAR, day);

        // A positive count marks the milestone as upcoming below; zero or negative sends it to the
        // first branch.
        int daysFromToday = (int) AppHelper.daysBetween(today, calendar);
        boolean isOutOfDate = false;
        boolean isUpcoming = false;
        String title = null;
        String generatedEventName = name;
        // With showTitleFormat1 the title carries the event name and the generated name stays
        // plain. Otherwise the title holds only the day count and the generated name carries both.
        // swapTitleFormats picks the other pair of string resources; buildBigDateModels passes the
        // entry's include-due-date flag into it.
        if (daysFromToday <= 0) {
            if (day > 0) {
                if (!showTitleFormat1) {
                    if (swapTitleFormats) {
                        title = MessageFormat.format(context.getString(2131886130), String.valueOf(day));
                        generatedEventName = MessageFormat.format(context.getString(2131886428), name, String.valueOf(day));
                    } else {
                        title = MessageFormat.format(context.getString(2131886129), String.valueOf(day));
                        generatedEventName = MessageFormat.format(context.getString(2131886427), name, String.valueOf(day));
                    }
                } else {
                    title = swapTitleFormats ? MessageFormat.format(context.getString(2131886428), name, String.valueOf(day))
                            : MessageFormat.format(context.getString(2131886427), name, String.valueOf(day));
                    generatedEventName = name;
                }
            } else if (day == 0) {
                if (name != null) {
                    // A count of exactly zero picks a separate resource from a date that has
                    // already passed.
                    if (daysFromToday == 0) {
                        title = showTitleFormat1 ? MessageFormat.format(context.getString(2131886433), name, String.valueOf(Math.abs(day)))
                                : MessageFormat.format(context.getString(2131886384), name);
                    } else {
                        title = showTitleFormat1 ? MessageFormat.format(context.getString(2131886432), name)
                                : MessageFormat.format(context.getString(2131886136), name);
                    }
                    generatedEventName = name;
                    isOutOfDate = true;
                }
            } else if (!showTitleFormat1) {
                title = MessageFormat.format(context.getString(2131886131), String.valueOf(Math.abs(day)));
                generatedEventName = MessageFormat.format(context.getString(2131886429), name, String.valueOf(Math.abs(day)));
            } else {
                title = MessageFormat.format(context.getString(2131886429), name, String.valueOf(Math.abs(day)));
                generatedEventName = name;
            }
        } else {
            isUpcoming = true;
            if (day > 0) {
                if (swapTitleFormats) {
                    title = MessageFormat.format(context.getString(2131886135), String.valueOf(day));
                    generatedEventName = MessageFormat.format(context.getString(2131886428), name, String.valueOf(day));
                } else {
                    title = MessageFormat.format(context.getString(2131886134), String.valueOf(day));
                    generatedEventName = MessageFormat.format(context.getString(2131886427), name, String.valueOf(day));
                }
            } else {
                isOutOfDate = true;
                title = context.getString(2131886133);
                generatedEventName = name;
            }
        }

        // The stored day count is the absolute distance from today, so days before and after today
        // look the same here; the flags tell them apart.
        BigDateModel bigDateModel = new BigDateModel(eventId, name, title, calendar, Math.abs(daysFromToday), isOutOfDate, isUpcoming, lunar, precise);
        bigDateModel.setGeneratedName(generatedEventName);
        // Milestone days are always recorded in this format. The extra milestone title is set only
        // for cases flagged out of date: day 0 in the first branch with a name, or a non-positive
        // offset in the upcoming branch.
        if (showTitleFormat1) {
            bigDateModel.setMilestoneDays(Math.abs(day));
            if (isOutOfDate) {
                bigDateModel.setMilestoneTitle(MessageFormat.format(context.getString(2131886435), name, String.valueOf(Math.abs(day))));
            }
        }
        return bigDateModel;
    }

    public static DateCardItem getDateCardById(RealmInstance realm, String id) {
        return DateCardUtils.toDateCardItem(RealmDateContentModel.getModelByIdNotManaged(realm, id));
    }

    public static boolean ensurePopupShown(ComponentActivity activity, View popupDecorView) {
        // Returns AppPrefs.isPip unchanged; when it is false the upgrade dialog is shown before
        // returning.
        boolean isProVersion = AppPrefs.isPip(activity);
        if (!isProVersion) {
            showPopup(activity, popupDecorView);
        }
        return isProVersion;
    }

    public static List<DateCardItem> loadAllDateCards(Context context) {
        // The realm is closed when this method returns, and the list from queryCards is handed
        // back after that.
        try (RealmInstance realm = RealmInstance.getDefaultInstance()) {
            DateCardRepository bridge = DateCardRepository.getInstance(context);
            return bridge.queryCards(realm, "CATEGORY_LOCAL_ID_ALL");
        }
    }

    /**
     * Converts each model with fillDateCardItem and keeps null models as null entries, so
     * positions match the input before sorting.
     */
    public static List<SelectableDateCardItem> toSelectableItems(Context context, List<RealmDateContentModel> rawList) {
        List<SelectableDateCardItem> selectableList = new ArrayList<>();
        for (RealmDateContentModel model : rawList) {
            SelectableDateCardItem selectable;
            if (model == null) {
                selectable = null;
            } else {
                selectable = new SelectableDateCardItem();
                fillDateCardItem(selectable, model);
            }
            selectableList.add(selectable);
        }
        // The order depends on the saved list-order preference; see sortByPreference.
        return sortByPreference(context, selectableList);
    }

    public static List<SelectableDateCardItem> getTrashedDateCards(Context context, RealmInstance realm) {
        return toSelectableItems(context, RealmDateContentModel.getAllTrashModels(realm));
    }

    /**
     * A stored icon id always wins. Without one, built-in categories fall back to 1 → "8", 2 → "6"
     * and 4 → "4". Built-in 3, user categories and a null model all end at "1".
     */
    public static String getCategoryIconId(RealmDateCateModel categoryModel) {
        if (categoryModel == null) {
            return "1";
        }
        String categoryId = categoryModel.getIcon();
        if (categoryModel.getBuildInCateId() != 0 && categoryId == null) {
            switch (categoryModel.getBuildInCateId()) {
                case 1:
                    categoryId = "8";
                    break;
                case 2:
                    categoryId = "6";
                    break;
                case 4:
                    categoryId = "4";
                    break;
            }
        }
        if (categoryId == null) {
            return "1";
        }
        return categoryId;
    }

    /**
     * Unlike getCategoryItems, this keeps categories whose id is null, so the list can hold null
     * entries.
     */
    public static List<String> getAllCategoryIds(RealmInstance realm) {
        ArrayList<String> categoryIds = new ArrayList<>();
        for (RealmDateCateModel categoryModel : RealmDateCateModel.getAllModels(realm)) {
            categoryIds.add(categoryModel.getCategoryId());
        }
        return categoryIds;
    }

    /**
     * Builds one page of milestone cards for an entry. Each page covers 20 indices, and one index
     * can add up to five cards (repeating) or two (day plus year milestone). Repeating entries
     * walk their occurrences. Other entries get counting milestones every 100 days up to 1000,
     * then yearly ones, plus countdown cards on the first page. Returns null when a repeat date
     * cannot be computed.
     */
    public static List<BigDateModel> buildBigDateModels(Context context, DateCardItem target, int pageNumber, boolean showTitleFormat1) {
        String eventId = target.getEventId();
        String name = target.getEventName();
        Calendar repeatedDueDate = target.getRepeatedDueDateCalendar();
        Calendar endDate = target.getEndDateOrNull();
        int repeatType = target.getRepeatType();
        int interval = target.getRepeatInterval();
        boolean lunar = target.isLunarCalendar();
        boolean precise = target.isPrecise();
        boolean includeDueDate = target.isIncludeDueDate();
        Calendar todayCal = Calendar.getInstance();
        List<BigDateModel> result = new ArrayList<>();
        // Cloned so the day shift below does not change the entry's repeated due date, which is
        // still used for countdowns and year milestones.
        Calendar calEndDate = (Calendar) repeatedDueDate.clone();
        if (includeDueDate) {
            // When the due day itself counts, milestones are measured from the day before it, so the
            // due day becomes day 1.
            calEndDate.add(Calendar.DAY_OF_MONTH, -1);
        }
        long daysBetweenToday = AppHelper.daysBetween(todayCal, calEndDate);
        // Page 0 covers indices 0-19, page 1 covers 20-39, and so on.
        int start = pageNumber * 20;
        int end = start + 20;
        if (repeatType != 0) {
            for (int i = start; i < end; i++) {
                // Index i is the i-th occurrence after the first one that is not in the past. A
                // null result, which computeRepeatedDate returns for a lunar year past its limit,
                // ends the whole call with null.
                Calendar calendar = computeRepeatedDate(repeatedDueDate, repeatType, interval, i, lunar);
                if (calendar == null) {
                    return null;
                }
                // The first occurrence is measured from today and later ones from the previous
                // occurrence, so the gap is the room available for countdown cards.
                Calendar compareCal = i == 0 ? todayCal : computeRepeatedDate(repeatedDueDate, repeatType, interval, i - 1, lunar);
                long daysToTarget = Math.abs(AppHelper.daysBetween(compareCal, calendar));
                // Only countdowns that fit in the gap are added. Example: a monthly repeat with a
                // 31-day gap gets the -30 and -10 cards plus the day itself, but not -50 or -100.
                if (daysToTarget >= 100) {
                    result.add(createDayModel(context, eventId, name, calendar, -100, lunar, precise, showTitleFormat1, includeDueDate));
                }
                if (daysToTarget >= 50) {
                    result.add(createDayModel(context, eventId, name, calendar, -50, lunar, precise, showTitleFormat1, includeDueDate));
                }
                if (daysToTarget >= 30) {
                    result.add(createDayModel(context, eventId, name, calendar, -30, lunar, precise, showTitleFormat1, includeDueDate));
                }
                if (daysToTarget >= 10) {
                    result.add(createDayModel(context, eventId, name, calendar, -10, lunar, precise, showTitleFormat1, includeDueDate));
                }
                result.add(createDayModel(context, eventId, name, calendar, 0, lunar, precise, showTitleFormat1, includeDueDate));
            }
        } else {
            // Non-repeating entries branch on daysBetweenToday: a positive value takes the
            // counting-milestone path, anything else the countdown path.
            long daysFromRepeatedToToday = Math.abs(daysBetweenToday);
            if (daysBetweenToday > 0) {
                if (pageNumber == 0) {
                    result.add(createDayModel(context, eventId, name, repeatedDueDate, 0, lunar, precise, showTitleFormat1, includeDueDate));
                }
                // When an end date exists and daysBetween from today to it is positive, the
                // first-page card is dropped and one card counting the days from calEndDate to the
                // end date replaces it. The milestone loop below still runs after this.
                if (endDate != null && AppHelper.daysBetween(todayCal, endDate) > 0) {
                    // Replaced by a single entry counting the days up to the end date
                    result.clear();
                    long daysToEnd = AppHelper.daysBetween(calEndDate, endDate);
                    result.add(new BigDateModel(eventId, name,
                            MessageFormat.format(context.getString(2131886132), Long.valueOf(Math.abs(daysToEnd))), calEndDate,
                            (int) Math.abs(daysBetweenToday), true, true, lunar, precise));
                }
                // -1 means no end date; otherwise it caps how far the milestone loop may count.
                long daysBetweenDueAndEnd = -1;
                if (endDate != null) {
                    daysBetweenDueAndEnd = Math.abs(AppHelper.daysBetween(calEndDate, endDate));
                }
                int prevIndex = start - 1;
                // Restores the running total for pages after the first, so the loop continues
                // where the previous page stopped. Indices 1-10 add 100 days each and later ones
                // 365. Example: page 1 starts at index 20, prevIndex 19, so accumulated = 1000 +
                // 365 × 9 = 4285, and index 20 yields 4650.
                int accumulated = prevIndex <= 0 ? 0 : (prevIndex <= 10 ? 100 * prevIndex : 1000 + 365 * (prevIndex - 10));
                for (int i = start; i < end; i++) {
                    if (i != 0) {
                        if (i <= 10) {
                            accumulated += 100;
                            // Stops the page, keeping what has been built, once the next milestone
                            // would fall past the end date.
                            if (daysBetweenDueAndEnd != -1 && accumulated > daysBetweenDueAndEnd) {
                                return result;
                            }
                            result.add(createDayModel(context, eventId, name, calEndDate, accumulated, lunar, precise, showTitleFormat1, includeDueDate));
                            // Between the 100-day steps, index 3 adds the one-year milestone and
                            // index 7 the two-year one.
                            BigDateModel milestoneModel = i == 3 ? createYearModel(context, eventId, name, repeatedDueDate, 1, lunar, precise, showTitleFormat1)
                                    : (i == 7 ? createYearModel(context, eventId, name, repeatedDueDate, 2, lunar, precise, showTitleFormat1) : null);
                            if (milestoneModel != null) {
                                result.add(milestoneModel);
                            }
                        } else {
                            accumulated += 365;
                            if (daysBetweenDueAndEnd != -1 && accumulated > daysBetweenDueAndEnd) {
                                return result;
                            }
                            // From index 11 on, each index adds one more year: index 11 is year 3,
                            // index 12 year 4. createYearModel returns null at the lunar year
                            // limit, and that index is skipped.
                            BigDateModel yearModel = createYearModel(context, eventId, name, repeatedDueDate, 2 + (i - 10), lunar, precise, showTitleFormat1);
                            if (yearModel != null) {
                                result.add(yearModel);
                            }
                        }
                    }
                }
            } else {
                // Countdown cards are added only on the first page, when today is at least that
                // many days from calEndDate, but they are built from repeatedDueDate.
                if (pageNumber == 0 && daysFromRepeatedToToday >= 100) {
                    result.add(createDayModel(context, eventId, name, repeatedDueDate, -100, lunar, precise, showTitleFormat1, includeDueDate));
                }
                if (pageNumber == 0 && daysFromRepeatedToToday >= 50) {
                    result.add(createDayModel(context, eventId, name, repeatedDueDate, -50, lunar, precise, showTitleFormat1, includeDueDate));
                }
                if (pageNumber == 0 && daysFromRepeatedToToday >= 30) {
                    result.add(createDayModel(context, eventId, name, repeatedDueDate, -30, lunar, precise, showTitleFormat1, includeDueDate));
                }
                if (pageNumber == 0 && daysFromRepeatedToToday >= 10) {
                    result.add(createDayModel(context, eventId, name, repeatedDueDate, -10, lunar, precise, showTitleFormat1, includeDueDate));
                }
                if (pageNumber == 0) {
                    result.add(createDayModel(context, eventId, name, repeatedDueDate, 0, lunar, precise, showTitleFormat1, includeDueDate));
                }
                // Counting milestones are added when there is no end date or daysBetween from
                // today to it is not negative.
                if (endDate == null || AppHelper.daysBetween(todayCal, endDate) >= 0) {
                    // Starts at zero on every page. On pages after the first all indices are above
                    // 10, so only year milestones are added and the running total is not used.
                    int accumulated2 = 0;
                    for (int i = start; i < end; i++) {
                        if (i != 0) {
                            if (i <= 10) {
                                accumulated2 += 100;
                                result.add(createDayModel(context, eventId, name, calEndDate, accumulated2, lunar, precise, showTitleFormat1, includeDueDate));
                                BigDateModel milestoneModel2 = i == 3 ? createYearModel(context, eventId, name, repeatedDueDate, 1, lunar, precise, showTitleFormat1) : (i == 7 ? createYearModel(context, eventId, name, repeatedDueDate, 2, lunar, precise, showTitleFormat1) : null);
                                if (milestoneModel2 != null) {
                                    result.add(milestoneModel2);
                                }
                            } else {
                                BigDateModel yearModel2 = createYearModel(context, eventId, name, repeatedDueDate, 2 + (i - 10), lunar, precise, showTitleFormat1);
                                if (yearModel2 != null) {
                                    result.add(yearModel2);
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Same as createYearMilestone with "today" taken from the clock at call time.
     */
    public static BigDateModel createYearModel(Context context, String eventId, String name, Calendar repeatedDueDate, int year, boolean lunar, boolean precise, boolean showTitleFormat1) {
        return createYearMilestone(context, eventId, name, repeatedDueDate, Calendar.getInstance(), year, lunar, precise, showTitleFormat1);
    }

    /**
     * Builds the milestone a whole number of years after repeatedDueDate. Lunar dates are stepped
     * one lunar year at a time and converted back to a solar date; reaching lunar year 2099 or
     * later during the steps returns null, which callers skip. Solar dates just add years to a
     * clone. A year milestone is never flagged out of date.
     */
    public static BigDateModel createYearMilestone(Context context, String eventId, String name, Calendar repeatedDueDate, Calendar today, int year, boolean lunar, boolean precise, boolean showTitleFormat1) {
        Calendar calendar;
        if (lunar) {
            LunarCalendar computeLunarYearEndDate = new LunarCalendar(repeatedDueDate);
            for (int i = 0; i < year; i++) {
                computeLunarYearEndDate.addOneYear();
                if (computeLunarYearEndDate.year >= 2099) {
                    return null;
                }
            }
            calendar = computeLunarYearEndDate.getSolarCalendar();
        } else {
            calendar = (Calendar) repeatedDueDate.clone();
            calendar.add(Calendar.YEAR, year);
        }
        int daysFromToday = (int) AppHelper.daysBetween(today, calendar);
        boolean isUpcoming = false;
        String formatted;
        String finalName;
        // A positive count means upcoming. Title and generated name use the same resource swap as
        // the day milestones: with showTitleFormat1 the name goes into the title and the generated
        // name stays plain.
        if (daysFromToday > 0) {
            isUpcoming = true;
            formatted = MessageFormat.format(context.getString(2131886139), String.valueOf(year));
            finalName = MessageFormat.format(context.getString(2131886437), name, String.valueOf(year));
        } else if (showTitleFormat1) {
            formatted = MessageFormat.format(context.getString(2131886437), name, String.valueOf(year));
            finalName = name;
        } else {
            formatted = MessageFormat.format(context.getString(2131886138), String.valueOf(year));
            finalName = MessageFormat.format(context.getString(2131886437), name, String.valueOf(year));
        }
        BigDateModel bigDateModel = new BigDateModel(eventId, name, formatted, calendar, Math.abs(daysFromToday), false, isUpcoming, lunar, precise);
        bigDateModel.setGeneratedName(finalName);
        // Year milestones in this format always get both the year count and a milestone title,
        // whatever their date.
        if (showTitleFormat1) {
            bigDateModel.setMilestoneYears(year);
            bigDateModel.setMilestoneTitle(MessageFormat.format(context.getString(2131886437), name, String.valueOf(year)));
        }
        return bigDateModel;
    }

    /**
     * Index 0 gives the first occurrence of the repeat that is not before today, or the date
     * itself when the entry does not repeat.
     */
    public static Calendar computeRepeatedDateFromDate(Date dueDate, int repeatType, int interval, boolean lunar) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dueDate);
        return computeRepeatedDate(calendar, repeatType, interval, 0, lunar);
    }

    public static boolean isEnabledForContext(Context context) {
        // Returns true only when canAuthenticate returns 0 for the authenticator flags given.
        return BiometricManager.from(context).canAuthenticate(255) == 0;
    }

    /**
     * Returns the idx-th occurrence of a repeating date counted from the first occurrence that is
     * not in the past. Repeat type 0 and negative intervals return an unchanged copy. Lunar
     * entries step monthly and yearly repeats in lunar dates; every other type, lunar or not, uses
     * plain calendar fields. Example: due Jan 10, monthly, interval 2, today Mar 20: stepping
     * gives Mar 10, then May 10 if Mar 10 still counts as past, and idx 1 adds two more months.
     */
    public static Calendar computeRepeatedDate(Calendar origDue, int repeatType, int interval, int idx, boolean isLunarCalendar) {
        // idx: occurrence index
        // Counts the i-th repeat from orig_due.
        final Calendar now = Calendar.getInstance();
        Calendar return_date = (Calendar) origDue.clone();

        // guards
        if (repeatType == 0) return return_date;
        if (interval < 0) return return_date;
        if (interval == 0) interval = 1;       // default to every 1

        if (isLunarCalendar) {
            // Monthly and yearly repeats are stepped in lunar dates.
            LunarCalendar cursor = new LunarCalendar(origDue);
            // At the lunar limit the caller's own origDue object is returned, not the clone.
            if (cursor.year == 2099) return origDue;

            if (repeatType == 2) {
                // Advance until lunar due >= today
                while (AppHelper.daysBetween(cursor.getSolarCalendar(), now) < 0) {
                    for (int k = 0; k < interval; k++) {
                        // When a lunar step returns null, stepping stops and the date reached so
                        // far is returned; the idx offset is not applied.
                        if (cursor.addOneMonth() == null) return cursor.getSolarCalendar();
                    }
                }
                // Add idx*interval months (lunar space)
                if (idx > 0) {
                    // The idx offset is applied only after catching up to today, so idx counts
                    // from the current occurrence, not from the original due date.
                    for (int k = 0; k < interval * idx; k++) {
                        cursor.addOneMonth();
                    }
                }
                return cursor.getSolarCalendar();

            } else if (repeatType == 3) {
                // Advance until lunar due >= today
                while (AppHelper.daysBetween(cursor.getSolarCalendar(), now) < 0) {
                    for (int k = 0; k < interval; k++) {
                        if (cursor.addOneYear() == null) return cursor.getSolarCalendar();
                    }
                }
                // Add idx*interval years (lunar space)
                if (idx > 0) {
                    for (int k = 0; k < interval * idx; k++) {
                        cursor.addOneYear();
                    }
                }
                // Year stepping can pass the lunar limit during the idx offset, and that case
                // returns null, which buildBigDateModels reports as a null page.
                if (cursor.year > 2099)
                    return null;
                return cursor.getSolarCalendar();
            }
        }

        // Repeat types: 1 weekly, 2 monthly, 3 yearly, 4 daily.
        int mode = -1;
        if (repeatType == 1) {
            mode = Calendar.WEEK_OF_YEAR;
        } else if (repeatType == 2) {
            mode = Calendar.MONTH;
        } else if (repeatType == 3) {
            mode = Calendar.YEAR;
        } else if (repeatType == 4) {
            mode = Calendar.DAY_OF_YEAR;
        }

        // Advance until the date is no longer in the past
        while (mode != -1 && AppHelper.daysBetween(return_date, now) < 0) {

            if (mode == Calendar.DAY_OF_YEAR && interval == 1) {
                // daily, interval = 1 -> due is always today.
                return_date = Calendar.getInstance();
                break;
            } else if (mode == Calendar.WEEK_OF_YEAR) {
                // weekly: add interval * 7 days.
                return_date.add(Calendar.DAY_OF_YEAR, interval * 7);
            } else {
                // add one period
                return_date.add(mode, interval);
            }
        }

        // Add idx*period for the idx-th occurrence.
        if (idx > 0) {
            // Example: weekly, interval 2, idx 3 moves 42 days beyond the current occurrence.
            if (mode == Calendar.WEEK_OF_YEAR) {
                return_date.add(Calendar.DAY_OF_YEAR, interval * 7 * idx);
            } else {
                return_date.add(mode, interval * idx);
            }
        }
        return return_date;
    }

    /**
     * Looper.myQueue reads the calling thread's looper, so this must run on a thread that has one,
     * such as the main thread; the refresh then waits until that queue is idle.
     */
    public static void registerIdleWidgetRefresh(Context context) {
        Looper.myQueue().addIdleHandler(new IdleRefreshHandler(context));
    }

    public static void refreshAllWidgets(Context context) {
        // A null context is ignored, so callers may pass a context that is not yet available.
        if (context == null) return;
        ComponentName smallWidget = new ComponentName(context, SingleEventSmallWidget.class);
        ComponentName middleWidget = new ComponentName(context, SingleEventMiddleWidget.class);
        ComponentName bigWidget = new ComponentName(context, SingleEventBigWidget.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] smallWidgetIds = appWidgetManager.getAppWidgetIds(smallWidget);
        int[] middleWidgetIds = appWidgetManager.getAppWidgetIds(middleWidget);
        int[] bigWidgetIds = appWidgetManager.getAppWidgetIds(bigWidget);
        // Collection widgets are told to reload their data first; each single-event widget of the
        // three sizes is then re-rendered through the same SingleEventWidget.updateWidget call.
        refreshListWidgets(context);
        for (int appWidgetId : smallWidgetIds) {
            SingleEventWidget.updateWidget(context, appWidgetManager, appWidgetId);
        }
        for (int appWidgetId : middleWidgetIds) {
            SingleEventWidget.updateWidget(context, appWidgetManager, appWidgetId);
        }
        for (int appWidgetId : bigWidgetIds) {
            SingleEventWidget.updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Loads a cover into the view with disk and memory caching, clears the old image before
     * loading so a reused view shows no stale cover, and fades the new one in over 500 ms.
     */
    public static void loadCoverImage(ImageView targetImageView, String coverUrl, ImageLoader imageLoader) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheOnDisk(true);
        builder.cacheInMemory(true);
        builder.resetViewBeforeLoading(true);
        builder.displayer(new FadeInBitmapDisplayer(500));
        DisplayImageOptions displayOptions = builder.build();
        ImageViewAware imageViewTarget = new ImageViewAware(targetImageView, true);
        imageLoader.displayImage(coverUrl, imageViewTarget, displayOptions, null, null);
    }

    public static String buildCoverUrl(String coverId) {
        String safeCoverId = coverId == null ? "1" : coverId;
        try {
            int coverIdInt = Integer.valueOf(safeCoverId);
            if (coverIdInt < 1 || coverIdInt > 27) {
                safeCoverId = "1";
            }
        } catch (NumberFormatException e) {
            safeCoverId = "1";
        }
        return "assets://covers/bg_book_" + safeCoverId + "@3x.webp";
    }

    public static String buildIconUrl(String iconId) {
        // The id goes through normalizeNumericString first, so "58" resolves to ico_0 and a
        // non-number to ico_1.
        return "assets://book_icon/ico_" + normalizeNumericString(iconId) + "@3x.png";
    }

    /**
     * A stored cover always wins, and a user category (built-in id 0) without one gets "1".
     * Built-in categories fall back to 1 → "5", 2 → "20", 3 → "1" and 4 → "2". Any other built-in
     * id returns null, which buildCoverUrl still maps to "1".
     */
    public static String getDefaultCoverId(RealmDateCateModel categoryModel) {
        if (categoryModel == null) return null;
        String coverId = categoryModel.getDefaultCover();
        if (categoryModel.getBuildInCateId() == 0 || coverId != null) {
            if (coverId == null) {
                return "1";
            }
            return coverId;
        }
        switch (categoryModel.getBuildInCateId()) {
            case 1:
                return "5";
            case 2:
                return "20";
            case 3:
                return "1";
            case 4:
                return "2";
        }
        return null;
    }

    public static String getCategoryNameById(Context context, RealmInstance realm, String categoryId) {
        return getCategoryName(context, RealmDateCateModel.getModelById(realm, categoryId));
    }

    /**
     * Tells every list and grid widget that its collection data changed, so the RemoteViews
     * collection bound to R.id.cards is rebuilt. The id arrays may be empty when no such widget is
     * placed.
     */
    public static void refreshListWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName listWidget = new ComponentName(context, ListEventWidget.class);
        ComponentName simpleWidget = new ComponentName(context, GridEventWidget.class);
        int[] appWidgetIds1 = appWidgetManager.getAppWidgetIds(listWidget);
        int[] appWidgetIds2 = appWidgetManager.getAppWidgetIds(simpleWidget);
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds1, R.id.cards);
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds2, R.id.cards);
    }

    // Entries that are not the child of another entry
    public static List<SelectableDateCardItem> getUnTrashedDateCards(Context context, RealmInstance realmInstance) {
        // Raw types are used here; every element must be a RealmDateContentModel or the cast below
        // fails.
        Iterable unTrashModels = RealmDateContentModel.getAllUnTrashModels(realmInstance);
        ArrayList result = new ArrayList();
        for (Object element : unTrashModels) {
            RealmDateContentModel realmDateContentModel = (RealmDateContentModel) element;
            RealmEntriesRelationModel.Companion companion = RealmEntriesRelationModel.Companion;
            String eventId = realmDateContentModel.getEventId();
            // An entry with any relation record naming it as the child is left out, so nested
            // entries appear only under their parent.
            Collection modelsByChildId = companion.getModelsByChildId(realmInstance, eventId);
            if (modelsByChildId == null || modelsByChildId.isEmpty()) {
                result.add(element);
            }
        }
        // The filtered list goes through the same conversion and preference sort as the trash
        // list.
        return toSelectableItems(context, result);
    }

    public static PopupWindow showPopup(ComponentActivity activity, View popupDecorView) {
        return UpgradeDialogs.showDialog(activity, popupDecorView);
    }

    public static CSAppStateInfoModel generateAppStateInfo(Context context) {
        boolean isUserLogin = CloudSyncManager.getUserJson(context) != null;
        // The login test matches startSignInIfNeeded; the final argument is always null here.
        return CSAppStateInfoModel.Companion.generateModel(isUserLogin, AppPrefs.isPip(context), AppApplication.initialized
                , Locale.getDefault(), null);
    }

    /**
     * Reads the list-order preference, defaulting to the custom code. Only the custom code
     * triggers sortOutOfDateLast, which returns a new list; the update code and any other value
     * return the input list as it is.
     */
    public static <T extends DateCardItem> List<T> sortByPreference(Context context, List<T> realmDateCelLList) {
        String defaultSortType = context.getString(R.string.settings_list_type_custom_code);
        String sortType = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.pref_main_note_list_order_key)
                , defaultSortType);
        if (!sortType.equals(context.getString(R.string.settings_list_type_update_code))) {
            if (sortType.equals(context.getString(R.string.settings_list_type_custom_code))) {
                return sortOutOfDateLast(realmDateCelLList);
            }
            return realmDateCelLList;
        }
        return realmDateCelLList;
    }

    /**
     * The range starts at the entry's next occurrence from computeRepeatedDateFromDate, not its
     * stored due date. The end date and both out-of-date flags come from the item. A null item
     * gives null.
     */
    public String buildShareText(DateCardItem item) {
        if (item == null) {
            return null;
        }
        return DateTextFormatter.formatDateRangeFromDates(computeRepeatedDateFromDate(item.getDueDate(), item.getRepeatType(), item.getRepeatInterval(), item.isLunarCalendar()).getTime(), item.getEndDate(),
                item.getIsOutOfDate(),
                item.getIsOutOfEndDate(),
                item.isLunarCalendar(), appContext);
    }

    /**
     * Empty hook for no-op.
     */
    public static void emptyHook() {
        // No-op
    }

    /**
     * Fills an item from a stored entry. The next occurrence comes from computeRepeatedDate with
     * index 0, and the signed day difference to today is derived from it. When the end date has
     * been reached, days are counted up to the end date instead. The include-due-date flag can
     * move the count by one, and the sign decides the out-of-date flag. The remaining fields are
     * copied straight from the model.
     */
    public static void fillDateCardItem(DateCardItem item, RealmDateContentModel realmDateContentModel) {
        Calendar dueDate = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        dueDate.setTimeInMillis(realmDateContentModel.getDueDate());
        boolean isLunarCalendar = realmDateContentModel.isLunarCalendar();
        int repeatType = realmDateContentModel.getRepeatType();
        int repeatInterval = realmDateContentModel.getInterval();

        Calendar repeatedDueDate = computeRepeatedDate(
                dueDate,
                repeatType,
                repeatInterval, 0, isLunarCalendar);
        int daysDelta = (int) AppHelper.daysBetween(repeatedDueDate, today);
        // Here the flag only means a non-zero end date is set; it is reassigned below to whether
        // that end date has been reached.
        boolean isOutOfEndDate = realmDateContentModel.isHasEndDate() && realmDateContentModel.getEndDate() != 0;
        Calendar endDateCal = null;
        if (isOutOfEndDate) {
            // Once the end date is reached, days are counted up to the end date.
            endDateCal = Calendar.getInstance();
            endDateCal.setTimeInMillis(realmDateContentModel.getEndDate());

            isOutOfEndDate = (int) AppHelper.daysBetween(endDateCal, today) <= 0;
            if (isOutOfEndDate) {
                daysDelta = (int) AppHelper.daysBetween(repeatedDueDate, endDateCal);
            }
        }
        // Counts the due day itself. Example: a delta of -5 becomes -6 and shows 6 days, while a
        // delta of 0 becomes -1, so the card is flagged out of date and shows 1.
        if (realmDateContentModel.isIncludeDueDate() && daysDelta <= 0) daysDelta -= 1;
        // Out of date when the end date has been reached or the adjusted delta is negative.
        item.setOutOfDate(isOutOfEndDate || daysDelta < 0);

        int requestCodeToday = realmDateContentModel.getAlarmRequestCodeToday();
        int requestCodeYesterday = realmDateContentModel.getAlarmRequestCodeYesterDay();
        item.setRequestCodeToday(requestCodeToday);
        item.setRequestCodeYesterday(requestCodeYesterday);
        // Start date and due date both come from the stored due date; only the repeated due date
        // reflects the repeat.
        item.setStartDate(dueDate.getTime());
        item.setIsOutOfEndDate(isOutOfEndDate);
        item.setDueDate(realmDateContentModel.getDueDate());
        item.setRepeatedDueDate(repeatedDueDate.getTime());
        item.setEndDate(realmDateContentModel.getEndDate());
        // The shown day count is unsigned, so past and future are told apart only by the
        // out-of-date flags.
        item.setDays(Math.abs(daysDelta));
        item.setTitle(realmDateContentModel.getName());
        item.setEventId(realmDateContentModel.getEventId());
        item.setEventName(realmDateContentModel.getName());
        item.setLunarCalendar(realmDateContentModel.isLunarCalendar());
        item.setBuildInCategoryId(realmDateContentModel.getBuildInCategoryId());
        item.setCategoryIdString(realmDateContentModel.getCategoryId());
        item.setOnTop(realmDateContentModel.isAlwaysOnTop());
        item.setHasEndDate(realmDateContentModel.isHasEndDate());
        item.setRepeatType(realmDateContentModel.getRepeatType());
        item.setNotStar(realmDateContentModel.isUnStar());
        int repeatIntervalValue = realmDateContentModel.getInterval();
        // A repeating entry stored with interval 0 is shown with interval 1, matching the default
        // computeRepeatedDate applies.
        if (realmDateContentModel.getRepeatType() != 0 && repeatIntervalValue == 0) {
            repeatIntervalValue = 1;
        }
        item.setRepeatInterval(repeatIntervalValue);
        item.setPrecise(realmDateContentModel.isPrecise());
        item.setIncludeDueDate(realmDateContentModel.isIncludeDueDate());
        item.setIconId(realmDateContentModel.getIconId());
        item.setColorId(realmDateContentModel.getColorId());
    }

    /**
     * Overwrites the item's date fields with a milestone's values so it can be shown as a card
     * flagged as a milestone. A null milestone leaves the item unchanged. The start date is only
     * set when the milestone has one. isPasted becomes the out-of-date flag, and the end-date flag
     * is always cleared.
     */
    public static void fillFromMilestone(DateCardItem item, BigDateModel milestone) {
        if (milestone == null) return;
        milestone.getTitle();
        Calendar date = milestone.getDate();
        Calendar startDate = milestone.getStartDate();
        if (startDate != null) item.setStartDate(startDate.getTime());
        item.setOutOfDate(milestone.isPasted());
        item.setIsOutOfEndDate(false);
        item.setDueDate(date.getTime());
        item.setRepeatedDueDate(date.getTime());
        // The unsigned day count matches the one fillDateCardItem stores.
        item.setDays(Math.abs(milestone.getDays()));
        item.setTitle(milestone.getTitle());
        item.setEventId(milestone.getEventId());
        item.setLunarCalendar(milestone.isLunar());
        item.setPrecise(milestone.isPrecise());
        item.setMilestone(true);
        item.setEventName(milestone.getEventName());
        item.setMilestoneDays(milestone.getMilestoneDays());
        item.setMilestoneYears(milestone.getMilestoneYears());
        item.setMilestoneTodayTitle(milestone.getTitle());
    }

    // Deletes the background image file and its model; a null imagePath is looked up from the stored model.
    public static void deleteBackgroundImage(Context context, RealmInstance backup_realm, String eventId, String imagePath, int mediaType) {
        // The model is kept only to read the path; deletion below is by event id and media type.
        RealmBackgroundImageModel bgImageModel;
        if (imagePath == null) {
            bgImageModel = RealmBackgroundImageModel.getModelByEventId(backup_realm, eventId, mediaType);
            if (bgImageModel != null) {
                imagePath = bgImageModel.getPath();
            }
        } else {
            bgImageModel = null;
        }

        // A null or empty path skips file removal; the return value of File.delete is not checked.
        if (imagePath != null && imagePath.length() != 0) {
            File bgFile = new File(imagePath);
            bgFile.delete();
        }
        // The stored model for this event and media type is removed whether or not a file was
        // deleted.
        RealmBackgroundImageModel.deleteModelByEventIdSync(context, backup_realm, eventId, mediaType);
    }

    // Migrates the old SQLite database into Realm, then deletes the old database.
    public static void migrateLegacyDatabase(Context context, RealmInstance realm) {
        // AppPrefs must be loaded before its oldDbCleaned flag is read.
        if (!AppPrefs.initialized) {
            AppPrefs.loadPreferences(context);
        }
        boolean needMigration = false;
        if (!AppPrefs.oldDbCleaned) {
            // The flag is set and saved before anything else, so the old database is checked at
            // most once, even if the migration below stops part way.
            AppPrefs.oldDbCleaned = true;
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("PREFERENCE_OLD_DB_CLEANED", true).apply();
            SQLiteDatabase db = null;
            try {
                // Opening read-only only tests whether the old file exists; the handle is closed
                // at once, and a file that cannot be opened leaves db null.
                db = SQLiteDatabase.openDatabase(
                        context.getDatabasePath("DaysMatter.db").getPath(),
                        null, SQLiteDatabase.OPEN_READONLY);
                db.close();
            } catch (SQLiteCantOpenDatabaseException e) {
            }
            // A non-null handle means the open succeeded, so there is data to move.
            needMigration = db != null;
        }
        if (!needMigration) return;

        // Ensure DataBaseHelper initialized before DAO queries
        if (DataBaseHelper.instance == null) {
            DataBaseHelper.instance = new DataBaseHelper(context.getApplicationContext());
        }
        DataBaseHelper helper = DataBaseHelper.instance;

        // Migrate old categories
        if (helper.dateCateDao == null) {
            helper.dateCateDao = helper.getRuntimeExceptionDao(DateCateModel.class);
        }
        List<DateCateModel> dateCateModels = helper.dateCateDao.queryForAll();
        // Realm categories are replaced only when legacy categories exist; an empty old table
        // leaves the current Realm categories untouched.
        if (dateCateModels != null && dateCateModels.size() > 0) {
            // Save all 4 built-in categories first, then only add user categories
            RealmDateCateModel.deleteAllModelsSync(context, realm, false);
            // Recreates the four built-in categories, ids 1-4, so legacy rows with those ids are
            // skipped instead of copied.
            for (int builtId = 1; builtId <= 4; builtId++) {
                RealmDateCateModel.saveSync(context, realm, new RealmDateCateModel(builtId), false);
            }
            // Only add non-builtin categories from old DB
            for (DateCateModel dateCateModel : dateCateModels) {
                if (dateCateModel.getCategoryId() <= 4
                        && dateCateModel.getCategoryId() >= 1) {
                    continue; // already saved above
                }
                RealmDateCateModel.saveSync(context, realm, toRealmCategory(dateCateModel), false);
            }
        }

        // Migrate old dates
        if (helper.dateContentDao == null) {
            helper.dateContentDao = helper.getRuntimeExceptionDao(DateContentModel.class);
        }
        List<DateContentModel> dateContentModels = helper.dateContentDao.queryForAll();
        if (dateContentModels != null && dateContentModels.size() > 0) {
            for (DateContentModel dateContentModel : dateContentModels) {
                // Each legacy entry is converted by convertLegacyContent and keeps its numeric
                // event id as a string until the UUID pass below.
                RealmDateContentModel.saveSync(context, realm, convertLegacyContent(context, realm, dateContentModel), false);
            }
        }

        // Migrate old background images
        if (helper.backgroundImageDao == null) {
            helper.backgroundImageDao = helper.getRuntimeExceptionDao(BackgroundImageModel.class);
        }
        List<BackgroundImageModel> backgroundImageModels = helper.backgroundImageDao.queryForAll();
        if (backgroundImageModels != null && backgroundImageModels.size() > 0) {
            for (BackgroundImageModel backgroundImageModel : backgroundImageModels) {
                RealmBackgroundImageModel realmBackgroundImageModel = new RealmBackgroundImageModel();
                realmBackgroundImageModel.setPath(backgroundImageModel.getPath());
                // Images get new UUIDs at once, while their event ids stay numeric strings until
                // the event rekey below moves them along.
                realmBackgroundImageModel.setImageId(generateUuid());
                realmBackgroundImageModel.setEventId(String.valueOf(backgroundImageModel.getEventId()));
                realmBackgroundImageModel.setStyleSheet(backgroundImageModel.getStyleSheetByte());
                RealmBackgroundImageModel.saveSync(context, realm, realmBackgroundImageModel, false);
            }
        }

        // Convert old custom category ids to UUIDs
        for (RealmDateCateModel realmDateCateModel : realm.copyFromRealm(RealmDateCateModel.getAllModels(realm))) {
            if (realmDateCateModel.getBuildInCateId() == 0) {
                String oldCatId = realmDateCateModel.getCategoryId();
                List<RealmDateContentModel> contents = RealmDateContentModel.getModelByCatId(realm, oldCatId);
                String generatedUuid = generateUuid();
                realmDateCateModel.setCategoryId(generatedUuid);

                // Update each date reference
                if (contents != null && contents.size() > 0) {
                    for (RealmDateContentModel realmDateContentModel : contents) {
                        realmDateContentModel.setCategoryId(generatedUuid);
                        RealmDateContentModel.saveSync(context, realm, realmDateContentModel);
                    }
                }

                // Replace the old entry with one under the new id
                RealmDateCateModel.deleteModelById(context, realm, oldCatId, false);
                RealmDateCateModel.saveAsMaxOrder(context, realm, realmDateCateModel);
            }
        }

        // Convert old eventIds to UUIDs
        for (RealmDateContentModel realmDateContentModel : realm.copyFromRealm(RealmDateContentModel.getAllModels(realm))) {
            String oldEventId = realmDateContentModel.getEventId();
            String newEventId = generateUuid();

            RealmBackgroundImageModel modelByEventId = RealmBackgroundImageModel.getModelByEventId(realm, oldEventId);
            if (modelByEventId != null) {
                modelByEventId.setEventId(newEventId);
                RealmBackgroundImageModel.save(context, realm, modelByEventId, true);
            }

            // Replace the old entry with one under the new id
            realmDateContentModel.setEventId(newEventId);
            RealmDateContentModel.deleteModelById(context, realm, oldEventId, false);
            RealmDateContentModel.save(context, realm, realmDateContentModel);
        }

        // The old database file is removed only after every step above has finished.
        context.deleteDatabase("DaysMatter.db");
    }

    /**
     * A stored name always wins. Built-in categories 1-4 without one take book_categories at index
     * id - 1. A user category without a name, and a null model, return null.
     */
    public static String getCategoryName(Context context, RealmDateCateModel dateCateModel) {
        if (dateCateModel == null) {
            return null;
        }
        String name = dateCateModel.getCatName();
        if (dateCateModel.getBuildInCateId() != 0 && name == null) {
            switch (dateCateModel.getBuildInCateId()) {
                case 1:
                    return context.getResources().getStringArray(R.array.book_categories)[0];
                case 2:
                    return context.getResources().getStringArray(R.array.book_categories)[1];
                case 3:
                    return context.getResources().getStringArray(R.array.book_categories)[2];
                case 4:
                    return context.getResources().getStringArray(R.array.book_categories)[3];
            }
        }
        return name;
    }

    /**
     * Puts items that are not out of date first and out-of-date items after them, each group
     * sorted by DateCardItem's natural order. Example: [past B, future A, past A] becomes [future
     * A, past A, past B] when names decide the order. A null or empty list is returned as it is;
     * otherwise a new list is returned.
     */
    public static <E extends DateCardItem> List<E> sortOutOfDateLast(List<E> items) {
        if (items == null || items.size() == 0) {
            return items;
        }
        int size = items.size();
        List<E> upToDateItems = new ArrayList<>();
        List<E> outOfDateItems = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            E dateCardItem = items.get(i);
            if (!dateCardItem.isOutOfDate()) {
                upToDateItems.add(dateCardItem);
            } else {
                outOfDateItems.add(dateCardItem);
            }
        }
        Collections.sort(upToDateItems);
        Collections.sort(outOfDateItems);
        upToDateItems.addAll(outOfDateItems);
        return upToDateItems;
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    // Convert old SQLite DateContentModel → Realm
    public static RealmDateContentModel convertLegacyContent(Context context, RealmInstance realm, DateContentModel oldDate) {
        RealmDateContentModel realmDate = new RealmDateContentModel();

        realmDate.setEventId(String.valueOf(oldDate.getEventId()));
        String newCategoryId;
        int buildInCatId;

        int oldCat = oldDate.getCategoryId();
        buildInCatId = oldCat;
        if (buildInCatId < 2) {
            buildInCatId = 2;
        }

        // built-in category IDs: create if needed, lookup existing otherwise
        if (buildInCatId >= 2 && buildInCatId <= 4) {
            newCategoryId = getOrCreateBuildInCategoryId(realm, buildInCatId);
            realmDate.setBuildInCategoryId(buildInCatId);
        } else {
            // Custom category: old id stored as-is (converted to a UUID later)
            newCategoryId = String.valueOf(buildInCatId);
            realmDate.setBuildInCategoryId(2);
        }
        realmDate.setCategoryId(newCategoryId);

        // The legacy create and due dates are read without a null check, so both must be set on
        // every old row.
        realmDate.setCreateAt(oldDate.getCreateAt().getTime());
        realmDate.setDueDate(oldDate.getDueDate().getTime());
        if (oldDate.getEndDate() != null) {
            realmDate.setEndDate(oldDate.getEndDate().getTime());
            realmDate.setEndDateString(AppUtils.toDateString(oldDate.getEndDate().getTime()));
        } else {
            realmDate.setEndDate(0);
        }
        realmDate.setLunarCalendar(oldDate.isLunarCalendar());
        realmDate.setAlwaysOnTop(oldDate.isAlwaysOnTop());
        realmDate.setHasEndDate(oldDate.isHasEndDate());
        realmDate.setName(oldDate.getName());

        realmDate.setRepeatType(oldDate.getRepeatType());
        // Any repeating legacy entry gets interval 1, and a lunar entry with weekly repeat type 1
        // is stored as non-repeating.
        if (oldDate.getRepeatType() != 0) {
            realmDate.setInterval(1);
            if (oldDate.isLunarCalendar() && oldDate.getRepeatType() == 1) {
                realmDate.setRepeatType(0);
                realmDate.setInterval(0);
            }
        } else {
            realmDate.setInterval(0);
        }

        // Give the two default sample events their fixed start dates.
        String eventName = realmDate.getName();
        String startDate = realmDate.getDueDateString();
        long endDate = realmDate.getEndDate();
        int categoryId = realmDate.getBuildInCategoryId();
        int repeatType = realmDate.getRepeatType();
        // Only non-repeating-ended entries in built-in category 2 with no end date are checked
        // against the two bundled sample events, matched by name from week_names, due-date string
        // and repeat type; a match gets its fixed start date.
        if (eventName != null && startDate != null && categoryId == 2 && endDate == 0) {
            Calendar calendar;
            String[] names = context.getResources().getStringArray(R.array.week_names);
            if (eventName.equals(names[0]) && startDate.equals("2015-06-06") && repeatType == 1) {
                calendar = Calendar.getInstance();
                // clear() resets the time fields so the fixed date starts at midnight instead of
                // the current time of day.
                calendar.clear();
                calendar.set(2011, Calendar.APRIL, 23);
            } else if (eventName.equals(names[2]) && startDate.equals("2015-01-01") && repeatType == 3) {
                calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(2012, Calendar.JANUARY, 1);
            } else {
                return realmDate;
            }
            realmDate.setDueDate(calendar.getTimeInMillis());
        }
        return realmDate;
    }

    // Built-in category IDs: ensure one exists per fixed slot (1-4)
    public static String getOrCreateBuildInCategoryId(RealmInstance realm, int buildInId) {
        if (buildInId < 1 || buildInId > 4) return null;

        // Look up existing by builtInId
        RealmDateCateModel existing = RealmDateCateModel.getModelByBuildInId(realm, buildInId);
        if (existing != null) return existing.getCategoryId();

        // Create the missing built-in category
        RealmDateCateModel model = new RealmDateCateModel();
        model.setBuildInCateId(buildInId);
        RealmDateCateModel.saveSync(null, realm, model);
        return model.getCategoryId();
    }

    // Milestone measured from the current date
    public static BigDateModel createDayModel(Context context, String eventId, String eventName, Calendar repeatedDueDate, int day, boolean lunar, boolean precise, boolean showTitleFormat1, boolean swapTitleFormats) {
        // The milestone is placed day days from repeatedDueDate, and "today" is read fresh on each
        // call, so cards built over several calls can straddle midnight.
        Calendar todayCal = Calendar.getInstance();
        return createDayMilestone(context, eventId, eventName, repeatedDueDate, todayCal, day, lunar, precise, showTitleFormat1, swapTitleFormats);
    }

    /**
     * Always refreshes list and grid widgets first. A null value stops there; otherwise every
     * single-event widget whose saved preference value equals selectValue is re-rendered.
     */
    public void refreshWidgetsByValue(String selectValue) {
        refreshListWidgets(appContext);
        if (selectValue == null) {
            return;
        }
        SharedPreferences sp = SingleEventWidget.getWidgetPreferences(appContext);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(appContext);

        Map<String, ?> all = sp.getAll();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            if (selectValue.equals(entry.getValue())) {
                // Every key in the widget preference file must be a numeric widget id, or
                // Integer.parseInt throws NumberFormatException.
                int appWidgetId = Integer.parseInt(entry.getKey());
                SingleEventWidget.updateWidget(appContext, appWidgetManager, appWidgetId);
            }
        }
    }
}
