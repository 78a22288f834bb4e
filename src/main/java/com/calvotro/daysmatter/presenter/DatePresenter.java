/*
 * Turns stored events and categories from a Realm store into display cards and milestone lists,
 * and computes the next repeat date of an event. It also maps categories to names, icon ids and
 * cover ids, and moves data out of a legacy SQL database into Realm. It refreshes home-screen
 * widgets and runs the upgrade popup and its payment callbacks. fillDateCard builds every card; it
 * calls getRepeatedDueDateNew and then sortCardsByPreference orders the cards. getBigDateModels
 * builds a page of milestones through createBigDateModel and createYearBigDateModel. The static
 * popupRef is the one piece of shared state: showUpgradeWindow sets it, and the payment callbacks
 * in initPayHelper read it to update or close the open window.
 */
package com.calvotro.daysmatter.presenter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.biometric.BiometricManager;
import androidx.transition.ChangeBounds;
import androidx.transition.ChangeImageTransform;
import androidx.transition.Fade;
import androidx.transition.Scene;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.calvotro.clover_app.CSPopupWindow;
import com.calvotro.clover_app.helpers.CSThreadpoolHelper;
import com.calvotro.clover_app.helpers.UserPrivacyDialogHelper;
import com.calvotro.clover_app.net.CSBaseApiController;
import com.calvotro.clover_cloud.helpers.CSPayHelper;
import com.calvotro.clover_cloud.helpers.googleBillingUtils.IabResult;
import com.calvotro.clover_cloud.helpers.googleBillingUtils.Purchase;
import com.calvotro.clover_cloud.models.user_entities.CSMarkPaidEntity;
import com.calvotro.clover_cloud.models.user_entities.CSUserEntity;
import com.calvotro.clover_cloud.presenter.CSCloudPresenter;
import com.calvotro.clover_common.CSThreadpoolExecutorHelper;
import com.calvotro.clover_common.R;
import com.calvotro.clover_common.URLHelper;
import com.calvotro.clover_common.ViewHelper;
import com.calvotro.daysmatter.dao.DataBaseHelper;
import com.calvotro.daysmatter.models.BackgroundImageModel;
import com.calvotro.daysmatter.models.BigDateModel;
import com.calvotro.daysmatter.models.DataRepeat;
import com.calvotro.daysmatter.models.DateCardItem;
import com.calvotro.daysmatter.models.DateCateModel;
import com.calvotro.daysmatter.models.DateContentModel;
import com.calvotro.daysmatter.models.RealmBackgroundImageModel;
import com.calvotro.daysmatter.models.RealmDateCateModel;
import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.models.RealmHistoryModel;
import com.calvotro.daysmatter.models.SelectableDateCardItem;
import com.calvotro.daysmatter.models.recycler_items.CategoryItem;
import com.calvotro.daysmatter.network.CloudNetController;
import com.calvotro.daysmatter.network.NetController;
import com.calvotro.daysmatter.ui.activity.SignInActivity;
import com.calvotro.daysmatter.ui.activity.WebViewActivity;
import com.calvotro.daysmatter.ui.application.AppApplication;
import com.calvotro.daysmatter.ui.widget.ListEventWidget;
import com.calvotro.daysmatter.ui.widget.SingleEventBigWidget;
import com.calvotro.daysmatter.ui.widget.SingleEventMiddleWidget;
import com.calvotro.daysmatter.ui.widget.SingleEventSmallWidget;
import com.calvotro.daysmatter.ui.widget.SingleEventWidget;
import com.calvotro.daysmatter.AnalyticsLogger;
import com.calvotro.daysmatter.utils.CommonFeilds;
import com.calvotro.daysmatter.AppHelper;
import com.calvotro.daysmatter.DateTextFormatter;
import com.calvotro.daysmatter.utils.IOHelper;
import com.calvotro.daysmatter.Logger;
import com.calvotro.daysmatter.LunarCalendar;
import com.calvotro.daysmatter.AppPrefs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import io.realm.Realm;

import java.io.File;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Most members are static and take a Context and a Realm from the caller; only the legacy SQL
 * accessors and the widget refresh helpers need an instance, and they use appContext.
 */
public class DatePresenter {

    /**
     * Holds the application context, never the passed Activity, so an instance kept by a
     * long-lived caller does not keep a screen alive.
     */
    public Context appContext;
    public SharedPreferences prefs;

    /**
     * Weak handle to the upgrade window currently shown, so the payment callbacks can reach it
     * without keeping it alive; null or cleared once the window is closed or collected.
     */
    public static WeakReference<CSPopupWindow> popupRef;

    public DatePresenter(final Context context) {
        appContext = context.getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Called from the Ali payment callback when marking the purchase paid fails; it only reveals
     * the notice on the open popup.
     */
    public static void showPayFailedHint() {
        showPopupHint();
    }

    public static void dismissPopup() {
        closePopupWindow();
    }

    /**
     * Does nothing when no popup was opened or the window has been collected; otherwise shows the
     * notice text and turns the upgrade button into a clickable already-paid button. A missing
     * view is skipped, not treated as an error.
     */
    public static void showPopupHint() {
        if (popupRef == null || popupRef.get() == null) {
            return;
        }
        View contentView = popupRef.get().getContentView();
        if (contentView != null) {
            TextView tvNotice = (TextView) contentView.findViewById(R.id.tv_notice);
            TextView buyButton = (TextView) contentView.findViewById(R.id.tv_upgrade);
            if (tvNotice != null) {
                tvNotice.setVisibility(View.VISIBLE);
            }
            if (buyButton != null) {
                buyButton.setClickable(true);
                buyButton.setText(R.string.already_baid);
            }
        }
    }

    /**
     * Clears popupRef after dismissing, so a later showPopupHint or second close becomes a no-op
     * instead of touching a dismissed window.
     */
    public static void closePopupWindow() {
        if (popupRef != null && popupRef.get() != null) {
            popupRef.get().dismiss();
            popupRef = null;
        }
    }

    /**
     * Clamps an icon id to the bundled asset range: numbers above 54 become "0", text that is not
     * a number (null included, since Integer.valueOf throws NumberFormatException for it) becomes
     * "1", and anything else is returned unchanged. For example "60" gives "0", "abc" gives "1",
     * "12" stays "12".
     */
    public static String checkIconId(String iconId) {
        try {
            int intValue = Integer.valueOf(iconId);
            if (intValue > 54) {
                return "0";
            }
        } catch (NumberFormatException e) {
            return "1";
        }
        return iconId;
    }

    /**
     * Null input gives null; otherwise a fresh card is filled by fillDateCard, so repeat date, day
     * count and out-of-date flags are computed at the moment of the call.
     */
    public static DateCardItem dateContentToDateCard(final RealmDateContentModel content) {
        if (content == null) {
            return null;
        } else {
            DateCardItem ret = new DateCardItem();
            fillDateCard(ret, content);
            return ret;
        }
    }

    /**
     * Same as dateContentToDateCard but fills the selectable card subtype, which the load-in and
     * trash lists use.
     */
    public static SelectableDateCardItem dateContentToSelectableDateCard(RealmDateContentModel content) {
        if (content == null) {
            return null;
        } else {
            SelectableDateCardItem ret = new SelectableDateCardItem();
            fillDateCard(ret, content);
            return ret;
        }
    }

    /**
     * Returns null, not an empty list, for a null or empty source; callers passing the result to
     * sortCardsByPreference must accept null.
     */
    public static List<DateCardItem> dateContentsToDateCard(final List<RealmDateContentModel> contents) {
        if (contents == null || contents.size() == 0) {
            return null;
        } else {
            List<DateCardItem> ret = new ArrayList<>();
            for (RealmDateContentModel content : contents) {
                ret.add(dateContentToDateCard(content));
            }
            return ret;
        }
    }

    /**
     * Removes background images whose event no longer exists: for each image record whose event id
     * finds no content, the file is deleted first and then the record. Records of living events
     * are left alone.
     */
    public static void deleteAllUselessImage(final Context context, Realm realm) {
        List<RealmBackgroundImageModel> models = RealmBackgroundImageModel.getAllModels(realm);
        for (RealmBackgroundImageModel model : models
                ) {
            if (RealmDateContentModel.getModelByIdManaged(realm, model.getEventId()) == null) {
                deleteBackgroundFile(realm, model.getEventId(), model.getPath());
                RealmBackgroundImageModel.deleteModelByImageId(context, realm, model.getImageId());
            }
        }
    }

    /**
     * Shortcut that deletes with type 0 through the five-argument overload.
     */
    public static void deleteBackGroundImage(final Context context, Realm realm, String eventId, String imgId) {
        deleteBackGroundImage(context, realm, eventId, imgId, 0);
    }

    public static String generateRandomId() {
        return UUID.randomUUID().toString();
    }

    /**
     * The base address gets the channel parameters appended by addChannelParams.
     */
    public static String getAdUrl(final Context context) {
        String adUrl = "https://app-cdn.example/app/idays_android/app_ad/v2";
        return addChannelParams(context, adUrl);
    }

    public static List<CategoryItem> getAllCategoryItems(Context context, Realm realm) {
        return getAllCategoryItems(context, realm, false);
    }

    /**
     * Ids come out in the order RealmDateCateModel.getAllModels returns them, so they line up
     * index for index with getAllDateCategoryNameString.
     */
    public static List<String> getAllDateCategoryId(Realm realm) {
        List<String> ret = new ArrayList<>();
        List<RealmDateCateModel> cates = RealmDateCateModel.getAllModels(realm);
        for (RealmDateCateModel cate : cates) {
            ret.add(cate.getCategoryId());
        }
        return ret;
    }

    /**
     * Each name is resolved through getCategoryNameById, so built-in categories without a stored
     * name get their localized name from resources.
     */
    public static List<String> getAllDateCategoryNameString(Context context, Realm realm) {
        List<String> ret = new ArrayList<>();
        List<RealmDateCateModel> cates = RealmDateCateModel.getAllModels(realm);
        for (RealmDateCateModel cate : cates) {
            ret.add(getCategoryNameById(context, realm, cate.getCategoryId()));
        }
        return ret;
    }

    public static String getAppUrlByType(CSBaseApiController.CSAppUrlType urlType) {
        return CSBaseApiController.getAppUrlByType(urlType, "idays_android");
    }

    /**
     * Points at a folder named DaysMatter in the public external storage; the folder is not
     * created here.
     */
    public static File getBackupFile() {
        return Environment.getExternalStoragePublicDirectory("DaysMatter");
    }

    /**
     * Builds one page of milestone entries for an event. Pages hold a window of twenty loop
     * indexes, and page 0 also carries the event itself. Non-repeating events get hundred-day and
     * yearly milestones, plus countdown entries when the date has passed. Repeating events get,
     * for each repeat, countdown entries before it and the repeat itself. offSet is the day count
     * from today to the due date, and its sign picks the branch.
     */
    public static List<BigDateModel> getBigDateModels(final Context context, final String id, final String name, final Calendar dueDate,
                                                      final Calendar endDate, final int repeatType, final int repeatInterval, final int page, final boolean isLunar) {
        Calendar today = Calendar.getInstance();
        // 未来为正, 过去为负
        long offSet = AppHelper.daysBetween(today, dueDate);

        List<BigDateModel> eventList = new ArrayList<>();
        // Page n covers loop indexes 20n up to 20n + 19; for example page 1 runs x from 20 to 39.
        int beginVal = page * 20;
        int endVal = beginVal + 20;

        // if not repeat
        if (repeatType == 0) {
            // 还没到时间
            if (offSet > 0) {
                // Only the first page starts with the event's own entry; later pages carry
                // milestones alone.
                if (page == 0) {
                    eventList.add(createBigDateModel(context, dueDate, name, 0, isLunar));
                }
                // With an end date whose day count from today is positive, the list is replaced by
                // a single entry built from the due-to-end span; otherwise the page holds just the
                // event entry, with no milestones.
                if (endDate != null) {
                    if (AppHelper.daysBetween(today, endDate) > 0) {
                        // 还没结束
                        eventList.clear();
                        long offSetDate = AppHelper.daysBetween(dueDate, endDate);
                        eventList.add(new BigDateModel(id, name, MessageFormat.format(context.getString(R.string.already_baid_title),
                                Math.abs(offSetDate)), dueDate, (int) Math.abs(offSet), true, true, isLunar, false));
                        return eventList;
                    } else {
                        return eventList;
                    }
                } else {
                    // endCal is advanced but never read; the milestone dates come from dueDate
                    // passed to the create methods.
                    Calendar endCal = (Calendar) dueDate.clone();
                    int weekCount = 0;
                    // On page 0, index 0 is skipped, x 1 to 10 add the 100th to 1000th day, year 1
                    // is added after day 300 (x 3) and year 2 after day 700 (x 7), and x 11 to 19
                    // add years 3 to 11. That makes 21 milestones plus the event entry. weekCount
                    // restarts at 0 on every call, but only page 0 reaches x of 10 or less.
                    for (int x = beginVal; x < endVal; x++) {
                        if (x == 0) {
                            continue;
                        }
                        if (x <= 10) {
                            weekCount += 100;
                            // 每 100 天提示
                            eventList.add(createBigDateModel(context, dueDate, weekCount, isLunar));
                            BigDateModel bigDate = null;
                            if (x == 3) {
                                bigDate = createYearBigDateModel(context, dueDate, 1, isLunar);
                            } else if (x == 7) {
                                bigDate = createYearBigDateModel(context, dueDate, 2, isLunar);
                            }
                            if (bigDate != null) {
                                eventList.add(bigDate);
                            }
                        } else {
                            // 周年提示
                            int annualCount = x - 10 + 2;
                            endCal.add(Calendar.YEAR, annualCount);
                            // annualCount is x - 8, so x 11 gives year 3 and x 20 on page 1 gives
                            // year 12; a null from createYearBigDateModel (lunar past its range)
                            // is skipped.
                            BigDateModel bigDate = createYearBigDateModel(context, dueDate, annualCount,
                                    isLunar);
                            if (bigDate != null) {
                                eventList.add(bigDate);
                            }
                        }
                    }
                    return eventList;
                }
            } else {
                // 已过当前时间
                long offsetAbs = Math.abs(offSet);

                // A zero or negative offSet lands here. Countdown entries relative to the due date
                // are added for each threshold the elapsed days reach. For example, 60 days gives
                // -50, -30 and -10 but not -100.
                if (offsetAbs >= 100) {
                    eventList.add(createBigDateModel(context, dueDate, -100, isLunar));
                }
                if (offsetAbs >= 50) {
                    eventList.add(createBigDateModel(context, dueDate, -50, isLunar));
                }
                if (offsetAbs >= 30) {
                    eventList.add(createBigDateModel(context, dueDate, -30, isLunar));
                }
                if (offsetAbs >= 10) {
                    eventList.add(createBigDateModel(context, dueDate, -10, isLunar));
                }

                // The event's own entry follows the countdown entries, and only on page 0.
                if (page == 0) {
                    eventList.add(createBigDateModel(context, dueDate, name, 0, isLunar));
                }

                // When the end date's day count from today is negative, no milestones are added
                // and the page stops at the countdown and event entries.
                if (endDate != null) {
                    if (AppHelper.daysBetween(today, endDate) < 0) {
                        return eventList;
                    }
                }

                Calendar endCal = (Calendar) dueDate.clone();
                int weekCount = 0;
                // Same milestone walk as the other branch: hundred-day entries with years 1 and 2
                // mixed in up to x 10, then yearly entries from year 3 upward.
                for (int x = beginVal; x < endVal; x++) {
                    if (x == 0) {
                        continue;
                    }
                    if (x <= 10) {
                        weekCount += 100;
                        // 每 100 天提示
                        eventList.add(createBigDateModel(context, dueDate, weekCount, isLunar));
                        BigDateModel bigDate = null;
                        if (x == 3) {
                            bigDate = createYearBigDateModel(context, dueDate, 1, isLunar);
                        } else if (x == 7) {
                            bigDate = createYearBigDateModel(context, dueDate, 2, isLunar);
                        }
                        if (bigDate != null) {
                            eventList.add(bigDate);
                        }
                    } else {
                        // 周年提示
                        int annualCount = x - 10 + 2;
                        endCal.add(Calendar.YEAR, annualCount);
                        BigDateModel bigDate1 = createYearBigDateModel(context, dueDate, annualCount,
                                isLunar);
                        if (bigDate1 != null) {
                            eventList.add(bigDate1);
                        }
                    }
                }
                return eventList;
            }
        } else {  // repeatType != 0
            // Each index i is the i-th repeat from the next one due, so page 1 asks for repeats 20
            // to 39. A null repeat date (lunar beyond range) makes the whole method return null
            // rather than a partial list.
            for (int i = beginVal; i < endVal; i++) {
                Calendar repeatDueDate = getRepeatedDueDateNew(dueDate, repeatType, repeatInterval, i, isLunar);
                if (repeatDueDate == null) {
                    return null;
                }
                Calendar previousRepeatDueDate;
                // For the first repeat the gap is measured from today; for later ones it is
                // measured from the repeat before it, recomputed here on each loop turn.
                if (i == 0) {
                    previousRepeatDueDate = today;
                } else {
                    previousRepeatDueDate = getRepeatedDueDateNew(dueDate,
                            repeatType, repeatInterval, i - 1, isLunar);
                }
                // The countdown entries added depend on the gap length. A yearly repeat with a gap
                // of about 365 days gets all four (-100, -50, -30, -10). A monthly repeat with a
                // 30-day gap gets -30 and -10, and a 28-day month gets only -10.
                long dimOffsetFuture = Math.abs(AppHelper.daysBetween(previousRepeatDueDate, repeatDueDate));
                // 按与上一次日期的间隔生成提前提醒
                if (dimOffsetFuture >= 100) {
                    eventList.add(createBigDateModel(context, repeatDueDate, -100, isLunar));
                }
                if (dimOffsetFuture >= 50) {
                    eventList.add(createBigDateModel(context, repeatDueDate, -50, isLunar));
                }
                if (dimOffsetFuture >= 30) {
                    eventList.add(createBigDateModel(context, repeatDueDate, -30, isLunar));
                }
                if (dimOffsetFuture >= 10) {
                    eventList.add(createBigDateModel(context, repeatDueDate, -10, isLunar));
                }

                // Every repeat ends with its own named entry, so each index adds one to five
                // entries.
                BigDateModel bigDate = createBigDateModel(context, repeatDueDate, name, 0, isLunar);
                eventList.add(bigDate);
            }
            return eventList;
        }
    }

    /**
     * 根据 category id 取得该分类的 build in id
     * 分类不存在时返回 0
     * @param realm
     * @param catId
     * @return
     */
    public static int getBuildInIdByCategoryId(Realm realm, String catId) {
        RealmDateCateModel cate = RealmDateCateModel.getModelById(realm, catId);
        if (cate == null) {
            return 0;
        } else {
            return cate.getBuildInCateId();
        }
    }

    /**
     * 获取分类封面图
     * */
    public static String getCategoryCoverByCategory(RealmDateCateModel model) {
        // A custom category (build-in id 0) or one with a stored cover returns that cover, or "1"
        // when none is stored. Built-in ids 1 to 4 without a stored cover map to "1", "6", "1" and
        // "2". Any other built-in id, and a null model, give null.
        if (model != null) {
            String cover = model.getDefaultCover();
            if (model.getBuildInCateId() == 0 || cover != null) {
                if (cover == null) {
                    cover = "1";
                }
                return cover;
            } else {
                int id = model.getBuildInCateId();
                if (id == 1) {
                    return "1";
                } else if (id == 2) {
                    return "6";
                } else if (id == 3) {
                    return "1";
                } else if (id == 4) {
                    return "2";
                }
            }
        }

        return null;
    }

    /**
     * 根据分类封面图 ID 获取分类封面图
     * Cover ID 为 null 或无效时使用 "1"
     * */
    public static String getCategoryCoverUrl(String coverId) {
        if (coverId == null) {
            coverId = "1";
        }

        String id;

        try {
            int intId = Integer.valueOf(coverId);
            // Only whole numbers 1 to 19 keep their value; "0", "25" or "x" all fall back to the
            // first cover.
            if (intId < 1 || intId > 19) {
                id = "1";
            } else {
                id = coverId;
            }
        } catch (NumberFormatException e) {
            id = "1";
        }

        return "assets://covers/bg_book_" + id + "@3x.webp";
    }

    /**
     * 获取分类图标图片的 ID
     * @param model
     * @return
     */
    public static String getCategoryIconIdByCategory(RealmDateCateModel model) {
        // Same rule as the cover lookup but for icons: built-in 1 to 4 without a stored icon map
        // to "8", "6", "1" and "4". A null model or an unknown built-in id falls through to "1",
        // so the result is never null.
        if (model != null) {
            String iconId = model.getIcon();
            if (model.getBuildInCateId() == 0 || iconId != null) {
                if (iconId == null) {
                    iconId = "1";
                }
                return iconId;
            } else {
                int id = model.getBuildInCateId();
                if (id == 1) {
                    return "8";
                } else if (id == 2) {
                    return "6";
                } else if (id == 3) {
                    return "1";
                } else if (id == 4) {
                    return "4";
                }
            }
        }

        return "1";
    }

    /**
     * 根据分类图片的 ID 得到图片的 url
     * @param id
     * @return
     */
    public static String getCategoryIconUrl(String id) {
        // The id is clamped by checkIconId first, so an out-of-range or non-numeric id still
        // resolves to a bundled asset path.
        id = checkIconId(id);
        return "assets://book_icon/ico_" + id + "@3x.png";
    }

    /**
     * A missing category gives a null model, which getCategoryIconIdByCategory turns into icon
     * "1".
     */
    public static String getCategoryIconUrlByCategoryId(Context context, Realm realm, String catId) {
        RealmDateCateModel category = getCategoryModelById(context, realm, catId);
        String id = getCategoryIconIdByCategory(category);
        if (id != null) {
            return getCategoryIconUrl(id);
        }

        return null;
    }

    /**
     * 获取内建分类的 category id, 分类不存在时新建
     * @param buildInId     分类的 build in id, 取值范围 1-4
     * @return              id
     */
    public static String getCategoryIdByBuildInId(Realm realm, int buildInId) {
        // A missing built-in category is created on the spot and saved with saveSync, so callers
        // always receive an id for 1 to 4. saveSync opens its own write, so this must not run
        // inside an open transaction; use the InTrans variant there.
        if (buildInId >= 1 && buildInId <= 4) {
            RealmDateCateModel cate = RealmDateCateModel.getModelByBuildInId(realm, buildInId);
            if (cate == null) {
                cate = new RealmDateCateModel();
                cate.setBuildInCateId(buildInId);
                RealmDateCateModel.saveSync(null, realm, cate);
            }
            return cate.getCategoryId();
        }

        // buildInId 值错误
        return null;
    }

    /**
     * 获取内建分类的 category id, 在已开启的 transaction 中保存新建的分类
     * @see #getCategoryIdByBuildInId
     * @param realm
     * @param buildInId
     * @return
     */
    public static String getCategoryIdByBuildInIdInTrans(Realm realm, int buildInId) {
        // Saves through saveSyncInTrans, which expects the caller to already be inside a Realm
        // transaction.
        if (buildInId >= 1 && buildInId <= 4) {
            RealmDateCateModel cate = RealmDateCateModel.getModelByBuildInId(realm, buildInId);
            if (cate == null) {
                cate = new RealmDateCateModel();
                cate.setBuildInCateId(buildInId);
                RealmDateCateModel.saveSyncInTrans(null, realm, cate, false);
            }
            return cate.getCategoryId();
        }

        // buildInId 值错误
        return null;
    }

    /**
     * 根据内建分类的 build in id 获取 category model
     * @param realm
     * @param buildInId     分类的 build in id
     * @return
     */
    public static RealmDateCateModel getCategoryModelByBuildInId(Realm realm, int buildInId) {
        return RealmDateCateModel.getModelByBuildInId(realm, buildInId);
    }

    /**
     * 根据 category ID 获取 category model
     * @param realm
     * @param categoryId
     * @return
     */
    public static RealmDateCateModel getCategoryModelById(Context context, Realm realm, String categoryId) {
        return RealmDateCateModel.getModelById(realm, categoryId);
    }

    public static String getCategoryNameByBuildInId(Context context, Realm realm, int buildInId) {
        RealmDateCateModel model = getCategoryModelByBuildInId(realm, buildInId);
        return getCategoryNameByCategory(context, model);
    }

    /**
     * A stored name wins, and so does any custom category, even when its name is null. Built-in
     * ids 1 to 4 without a name read entry id - 1 of the build_in_category_name array. A null
     * model or another id gives null.
     */
    public static String getCategoryNameByCategory(Context context, RealmDateCateModel model) {
        if (model != null) {
            String catName = model.getCatName();
            int buildInId = model.getBuildInCateId();
            if (buildInId == 0 || catName != null) {
                return catName;
            }

            if (buildInId == 1) {
                return context.getResources().getStringArray(R.array.build_in_category_name)[0];
            } else if (buildInId == 2) {
                return context.getResources().getStringArray(R.array.build_in_category_name)[1];
            } else if (buildInId == 3) {
                return context.getResources().getStringArray(R.array.build_in_category_name)[2];
            } else if (buildInId == 4) {
                return context.getResources().getStringArray(R.array.build_in_category_name)[3];
            }
        }

        return null;
    }

    public static String getCategoryWhiteIconUrl(String id) {
        id = checkIconId(id);
        return "assets://book_icon/ico_white_" + id + "@3x.png";
    }

    /**
     * Searches all events including trashed ones; getUnTrashDateCardById is the variant that
     * leaves trash out.
     */
    public static DateCardItem getDateCardById(Realm realm, String eventId) {
        return dateContentToDateCard(RealmDateContentModel.getModelByIdManaged(realm, eventId));
    }

    /**
     * An empty category yields null here, because dateContentsToDateCard returns null for an empty
     * list.
     */
    public static List<DateCardItem> getDateCardsByBuildInCategory(final Context context, Realm realm, int buildInId) {
        return sortCardsByPreference(context, dateContentsToDateCard(RealmDateContentModel.getModelByBuildInCatId(realm, buildInId)));
    }

    public static List<DateCardItem> getDateCardsByCategory(final Context context, final Realm realm, final String categoryId) {
        return sortCardsByPreference(context, dateContentsToDateCard(RealmDateContentModel.getModelByCatId(realm, categoryId)));
    }

    public static int getDateContentNumByBuildInCategoryId(final Realm realm, int buildInId) {
        return RealmDateContentModel.getCountByBuildInCatId(realm, buildInId);
    }

    public static int getDateContentNumByCategoryId(Realm realm, String categoryId) {
        return RealmDateContentModel.getCountByCatId(realm, categoryId);
    }

    /**
     * The default category is built-in 2, created if it does not exist yet.
     */
    public static String getDefaultCategoryId(Realm realm) {
        return getCategoryIdByBuildInId(realm, 2);
    }

    /**
     * Keys use bracketed form-field names. device_name joins brand and model with no separator,
     * and the pro flag is sent as the text "true" or "false".
     */
    public static Map<String, String> getDeviceInfo(final Context context) {
        HashMap<String, String> mapInfo = new HashMap<>();
        mapInfo.put("device[device_model]", "Android");
        mapInfo.put("device[device_uuid]", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        mapInfo.put("device[device_name]", Build.BRAND + Build.MODEL);
        mapInfo.put("device[client_info][pro]", String.valueOf(AppPrefs.isPip(context)));
        return mapInfo;
    }

    /**
     * Builds one item per category in the sorted order from getAllModelsSorted. Rows with a null
     * id are dropped, and built-in 1 is dropped when skipTreasure is set. Each item carries its
     * name, icon id, event count, creation time, display order and resolved cover URL.
     */
    public static List<CategoryItem> getAllCategoryItems(Context context, Realm realm, boolean skipTreasure) {
        List<CategoryItem> infoList = new ArrayList<>();
        List<RealmDateCateModel> cateList = RealmDateCateModel.getAllModelsSorted(realm);
        for (RealmDateCateModel model : cateList) {
            if (model.getCategoryId() == null) {
                continue;
            }
            int buildInId = model.getBuildInCateId();
            if (skipTreasure && buildInId == 1) {
                continue;
            }
            String categoryName = getCategoryNameByCategory(context, model);
            String categoryIcon = getCategoryIconIdByCategory(model);
            int num;
            // Built-in categories are counted by build-in id and custom ones by category id, since
            // events of built-in categories are looked up by build-in id.
            if (buildInId != 0) {
                num = getDateContentNumByBuildInCategoryId(realm, buildInId);
            } else {
                num = getDateContentNumByCategoryId(realm, model.getCategoryId());
            }

            CategoryItem item = new CategoryItem(
                    buildInId,
                    model.getCategoryId(),
                    categoryName,
                    categoryIcon,
                    num,
                    model.getCreatedAt());
            item.setOrder(model.getDisplayOrder());
            item.setCoverUrl(getCategoryCoverUrl(getCategoryCoverByCategory(model)));
            infoList.add(item);
        }

        return infoList;
    }

    /**
     * The feedback address comes from NetController, with the fixed version text passed in.
     */
    public static String getFeedBackUrl(final Context context) {
        return NetController.getInstance(context).getFeedBackUrl("0.6.7");
    }

    /**
     * When the list-order preference triggers sortOutOfDateLast, an empty home set comes back as
     * null.
     */
    public static List<DateCardItem> getHomeDateCards(Context context) {
        Realm realm = Realm.getDefaultInstance();
        List<RealmDateContentModel> contents = RealmDateContentModel.getAllHomeModels(realm);
        realm.close();
        List<DateCardItem> cards = new ArrayList<>();
        for (RealmDateContentModel content : contents) {
            cards.add(dateContentToDateCard(content));
        }

        return sortCardsByPreference(context, cards);
    }

    /**
     * Counts by loading every home model and taking the list size.
     */
    public static int getHomeDateContentNum(final Realm realm) {
        return RealmDateContentModel.getAllHomeModels(realm).size();
    }

    public static String getHistoryUrl(final Context context) {
        String urlHistory = "https://history-cdn.example/app/idays/on_this_day";
        return addChannelParams(context, urlHistory);
    }

    public static String getHonoredUrl(final Context context) {
        String url = getAppUrlByType(CSBaseApiController.CSAppUrlType.CS_APP_URL_TYPE_HONORED);
        return addChannelParams(context, url);
    }

    /**
     * Lists every event not in trash as selectable cards, ordered by the list-order preference.
     */
    public static List<SelectableDateCardItem> getLoadInDateCards(final Context context, final Realm realm) {
        return getSelectableDateCards(context, RealmDateContentModel.getAllUnTrashModels(realm));
    }

    /**
     * Builds the interval picker rows. Two empty rows come first, then the first repeat_interval
     * text with value 0, then the every_word prefix with 1 to 99, then two more empty rows: 104
     * rows in total.
     */
    public static List<DataRepeat> getRepeatIntervalDataList(Context context) {
        String[] repeatIntervalList = context.getResources().getStringArray(R.array.repeat_interval);
        List<DataRepeat> data = new ArrayList<>();
        data.add(new DataRepeat("", "", 0));
        data.add(new DataRepeat("", "", 0));
        data.add(new DataRepeat(repeatIntervalList[0], 0));

        for (int i = 1; i <= 99; i++) {
            data.add(new DataRepeat(context.getString(R.string.every_word) + i, i));
        }
        data.add(new DataRepeat("", "", 0));
        data.add(new DataRepeat("", "", 0));
        return data;
    }

    /**
     * Interval 0 or 1: repeat type 0 or interval 0 reads the first repeat_interval entry, and
     * other types read the entry at the repeat type. Larger intervals join every_word, the number
     * and the repeat_interval_time entry. For example, interval 3 with type 2 gives every_word +
     * "3" + repeat_interval_time[2].
     */
    public static String getRepeatString(final Context context, int repeatType, int repeatInterval) {
        String[] repeatIntervalTimesList;

        if (repeatInterval <= 1) {
            String[] repeatIntervalList = context.getResources().getStringArray(R.array.repeat_interval);
            if (repeatType == 0 || repeatInterval == 0) {
                return repeatIntervalList[0];
            }
            return repeatIntervalList[repeatType];
        } else {
            repeatIntervalTimesList = context.getResources().getStringArray(R.array.repeat_interval_time);
        }

        return context.getString(R.string.every_word) + repeatInterval + repeatIntervalTimesList[repeatType];
    }

    /**
     * Lunar events leave out type 1, which getRepeatedDueDateNew steps in weeks. The value carried
     * by each row is the repeat type itself, so row positions shift but values stay stable.
     */
    public static List<DataRepeat> getRepeatTypeDataList(Context context, boolean isLunar) {
        String[] repeatTypeList = context.getResources().getStringArray(R.array.repeat_interval_time);
        List<DataRepeat> data = new ArrayList<>();
        data.add(new DataRepeat("", "", 0));
        data.add(new DataRepeat("", "", 0));
        data.add(new DataRepeat(repeatTypeList[0], 0));
        if (!isLunar) {
            data.add(new DataRepeat(repeatTypeList[1], 1));
        }
        data.add(new DataRepeat(repeatTypeList[2], 2));
        data.add(new DataRepeat(repeatTypeList[3], 3));
        data.add(new DataRepeat(repeatTypeList[4], 4));
        data.add(new DataRepeat("", "", 0));
        data.add(new DataRepeat("", "", 0));
        return data;
    }

    /**
     * Wraps a Date in a Calendar in the default time zone and asks for the next repeat with no
     * extra periods.
     */
    public static Calendar getRepeatedDueDateNew(Date dueDate, int repeatType, int interval, boolean isLunar) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(dueDate);
        return getRepeatedDueDateNew(cal, repeatType, interval, isLunar);
    }

    /**
     * Order follows the sort preference; an empty models list can come back as null from
     * sortOutOfDateLast.
     */
    public static List<SelectableDateCardItem> getSelectableDateCards(Context context, List<RealmDateContentModel> models) {
        List<SelectableDateCardItem> data = new ArrayList<>();
        for (RealmDateContentModel model : models) {
            data.add(dateContentToSelectableDateCard(model));
        }
        return sortCardsByPreference(context, data);
    }

    /**
     * A null category gives the app name; otherwise only the name with a leading dot separator is
     * returned, for appending to an existing title.
     */
    public static String getToolbarTitleByCateName(final Context context, String categoryName) {
        String title;
        if (categoryName == null) {
            title = context.getResources().getString(R.string.app_name);
        }else{
            title = " · " + categoryName;
        }
        return title;
    }

    /**
     * The card is filled before realm.close(), so its copied fields stay readable after the
     * instance closes.
     */
    public static DateCardItem getTopDateCard() {
        Realm realm = Realm.getDefaultInstance();
        DateCardItem ret = dateContentToDateCard(RealmDateContentModel.getTopModel(realm));
        realm.close();
        return ret;
    }

    public static List<SelectableDateCardItem> getTrashDateCards(Context context, Realm realm) {
        return getSelectableDateCards(context, RealmDateContentModel.getAllTrashModels(realm));
    }

    public static DateCardItem getUnTrashDateCardById(Realm realm, String eventId) {
        return dateContentToDateCard(RealmDateContentModel.getUnTrashModelById(realm, eventId));
    }

    /**
     * 检查更新
     * @param context
     */
    public static void getUpdateInfo(final Context context, boolean force) {
        NetController.getInstance(context).requestUpdateInfo(force);
    }

    /**
     * Runs only when at most four categories exist, which is true of a fresh store. It saves
     * built-in categories 1 to 4 and three sample events, with names taken from the default_data
     * array in order.
     */
    public static void initBuildInData(Context context, Realm realm) {
        if (RealmDateCateModel.getAllCateCount(realm) <= 4) {
            RealmDateCateModel.saveSync(context, realm, new RealmDateCateModel(1));
            RealmDateCateModel.saveSync(context, realm, new RealmDateCateModel(2));
            RealmDateCateModel.saveSync(context, realm, new RealmDateCateModel(3));
            RealmDateCateModel.saveSync(context, realm, new RealmDateCateModel(4));

            // 默认数据
            // 默认提醒
            Calendar dueDate = Calendar.getInstance();
            // clear() drops the current time of day so each sample date starts at midnight;
            // Calendar months are zero-based in set().
            dueDate.clear();
            dueDate.set(2011, 3, 23);
            // 默认记念
            Calendar mDueDate = Calendar.getInstance();
            mDueDate.clear();
            mDueDate.set(1998, 9, 4);
            // 默认按年重复的日期
            Calendar todoDueDate = Calendar.getInstance();
            todoDueDate.clear();
            todoDueDate.set(2012, 0, 1);

            // The category ids are looked up after the four built-ins were saved above, so
            // getCategoryIdByBuildInId finds them rather than creating new ones.
            String[] list = context.getResources().getStringArray(R.array.default_data);
            RealmDateContentModel.save(context, realm, new RealmDateContentModel(
                    getCategoryIdByBuildInId(realm, 2),
                    2,
                    dueDate.getTimeInMillis(),
                    0,
                    false,
                    true,
                    list[0],
                    1, 1));
            RealmDateContentModel.save(context, realm, new RealmDateContentModel(
                    getCategoryIdByBuildInId(realm, 4),
                    4,
                    mDueDate.getTimeInMillis(),
                    0,
                    false,
                    false,
                    list[1],
                    0, 0));
            RealmDateContentModel.save(context, realm, new RealmDateContentModel(
                    getCategoryIdByBuildInId(realm, 2),
                    2,
                    todoDueDate.getTimeInMillis(),
                    0,
                    false,
                    false,
                    list[2],
                    3, 1));
        }
    }

    /**
     * Registers the global payment listener once; when one is already set, the call leaves it in
     * place.
     */
    public static void initPayHelper(Context context) {
        if (context == null) {
            return;
        }
        // The listener outlives any screen, so it captures the application context rather than the
        // Activity passed in.
        final Context appContext = context.getApplicationContext();
        if (CSPayHelper.getOnPayResultListener() == null) {
            CSPayHelper.setOnPayResultListener(new CSPayHelper.CSOnPayResultListener() {
                @Override
                public void onAliPaySuccess(CSMarkPaidEntity markPaidEntity) {
                    Logger.logMessage("onAliPaySuccess", "isMainThread: " + CSThreadpoolHelper.isMainThread());
                    String products_info = null;
                    if (markPaidEntity != null) {
                        products_info = markPaidEntity.getProducts_info().toString();
                    }
                    Logger.logMessage("onAliPaySuccess", "productInfo: " + products_info + " \n " + AppHelper.getCallerTrace(this));
                    // A missing or unsuccessful paid entity shows an error toast and reveals the
                    // already-paid notice on the open popup; a successful one records the pro
                    // flag. The analytics event is logged in both cases.
                    if (markPaidEntity != null && markPaidEntity.isSuccess()) {
                        AppPrefs.setPip(appContext, true);
                    } else {
                        Toast.makeText(appContext, appContext.getString(R.string.pay_error_info), Toast.LENGTH_LONG).show();
                        DatePresenter.showPayFailedHint();
                    }
                    AnalyticsLogger.logEvent("onPayFinished", "AliPay", products_info + "|Pay");
                }

                @Override
                public void onGooglePayConsumeFinished(IabResult result, Purchase purchase) {
                    if (result.isSuccess()) {
                        String thankyouInfo = appContext.getString(R.string.quick_pay_success_hint);
                        Toast.makeText(appContext, thankyouInfo, Toast.LENGTH_LONG).show();
                        AnalyticsLogger.logEvent("onPayConsumeFinished", "GooglePaySuccess", result.toString() + "|Consume");
                    } else {
                        AnalyticsLogger.logEvent("onPayConsumeFinished", "GooglePayFailed", result.toString() + "|Consume");
                        Toast.makeText(appContext, "Error while consuming: " + result, Toast.LENGTH_LONG).show();
                    }

                    // close the window
                    DatePresenter.dismissPopup();
                }

                @Override
                public void onGooglePaySuccess(IabResult result, final Purchase purchase) {
                    // On success the purchase is consumed through the cloud controller, posted to
                    // the main-thread executor; a failure only shows a toast.
                    if (result.isFailure()) {
                        String failedInfo = appContext.getString(R.string.pay_failed);
                        Toast.makeText(appContext, failedInfo, Toast.LENGTH_LONG).show();
                    } else {
                        AnalyticsLogger.logEvent("onPayFinished", "GooglePaySuccess", result.toString() + "|Pay");
                        CSThreadpoolExecutorHelper.getMainThreadInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                CSPayHelper.consumePurchaseFromClover(CloudNetController.getInstance(appContext), purchase, appContext.getPackageName());
                            }
                        });
                    }

                }
            });
        }

    }

    /**
     * True only when BiometricManager reports BIOMETRIC_SUCCESS; no enrolled credential or no
     * hardware gives false.
     */
    public static boolean isBiometricSuccess(Context context) {
        return BiometricManager.from(context).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
    }

    /**
     * True when today is a later calendar day than the day stored by setHistoryOpenTime. With
     * nothing stored, the default 0 is read as the epoch.
     */
    public static boolean isHaveHistoryBadge(Context context) {
        long tempLastOpenDate = PreferenceManager.getDefaultSharedPreferences(context).getLong("PREFERENCE_LAST_OPEN_HIS_DATE", 0);
        Calendar now = Calendar.getInstance();
        Calendar lastOpenDate = Calendar.getInstance();
        lastOpenDate.setTimeInMillis(tempLastOpenDate);
        return now.get(Calendar.YEAR) > lastOpenDate.get(Calendar.YEAR)
                || (now.get(Calendar.YEAR) == lastOpenDate.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) > lastOpenDate.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * Compares the main looper with the looper bound to the calling thread; threads without a
     * looper get null and so count as not main.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Null context or url does nothing. resolveActivity is checked first, so with no app to handle
     * the view intent nothing starts instead of startActivity throwing.
     */
    public static void openUrlByPhone(final Context context, final String url) {
        if (context == null || url == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Refreshes every placed widget: list widgets get their card collection invalidated and are
     * redrawn with style 0, and the three single-event sizes are each redrawn through
     * SingleEventWidget.updateAppWidget.
     */
    public static void refreshAllWidgets(Context context) {
        if (context == null) {
            return;
        }
        ComponentName widget = new ComponentName(context, ListEventWidget.class);
        ComponentName singleEventSmallWidget = new ComponentName(context, SingleEventSmallWidget.class);
        ComponentName singleEventMediumWidget = new ComponentName(context, SingleEventMiddleWidget.class);
        ComponentName singleEventLargeWidget = new ComponentName(context, SingleEventBigWidget.class);
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        int[] ids = widgetManager.getAppWidgetIds(widget);
        int[] singleWidgetSmallIds = widgetManager.getAppWidgetIds(singleEventSmallWidget);
        int[] singleWidgetMediumIds = widgetManager.getAppWidgetIds(singleEventMediumWidget);
        int[] singleWidgetLargeIds = widgetManager.getAppWidgetIds(singleEventLargeWidget);
        // Marks the list widgets' R.id.cards collection as changed so their data is reloaded,
        // separately from the full redraw below.
        widgetManager.notifyAppWidgetViewDataChanged(ids, R.id.cards);

        for (int id : ids) {
            ListEventWidget.updateWidgetWithStyle(context, widgetManager, id, 0);
        }

        for (int singleWidgetSmallId : singleWidgetSmallIds) {
            SingleEventWidget.updateAppWidget(context, widgetManager, singleWidgetSmallId);
        }
        for (int singleWidgetMediumId : singleWidgetMediumIds) {
            SingleEventWidget.updateAppWidget(context, widgetManager, singleWidgetMediumId);
        }
        for (int singleWidgetLargeId : singleWidgetLargeIds) {
            SingleEventWidget.updateAppWidget(context, widgetManager, singleWidgetLargeId);
        }
    }

    /**
     * Unless a detail page is shown, today's cached history entries are posted right away, keyed
     * by the short date string. A network fetch follows in both cases.
     */
    public static void requestHistory(final Context context, final Realm realm, boolean isShowDetailPage) {
        if (!isShowDetailPage) {
            String date = AppHelper.formatDateShort(context, Calendar.getInstance(), false);
            RealmHistoryModel.postMessage(RealmHistoryModel.getModelsByDate(realm, date));
        }
        RealmHistoryModel.getHistoryModelFromNet(context);
    }

    public static void requestHonoredInfos(Context context) {
        NetController.getInstance(context).requestHonoredInfos();
    }

    /**
     * 将用户自定义分类和所有记念日的旧 id 替换为新生成的 uuid
     * @param realm
     */
    public static void resetOldId(Context context, Realm realm) {
        // 取得所有分类
        List<RealmDateCateModel> categories = realm.copyFromRealm(RealmDateCateModel.getAllModels(realm));
        // Only user-created categories (build-in id 0) get new ids; built-in categories keep
        // theirs because events find them by build-in id. The list was copied out of Realm, so
        // setCategoryId edits a detached object.
        for (RealmDateCateModel cate : categories) {
            if (cate.getBuildInCateId() == 0) {
                // 该分类是用户自定义新建的分类
                String oldCateId = cate.getCategoryId();
                // 旧 category 下的所有纪念日
                List<RealmDateContentModel> contents = RealmDateContentModel.getModelByCatId(realm, oldCateId);
                // 修改 category 的 id
                String newId = generateRandomId();
                // The detached category keeps its new id in memory until saveAsMaxOrder writes it
                // back below, after the old row has been deleted.
                cate.setCategoryId(newId);

                // 修改旧 category 下的 content 所对应的 category id 为新的 id
                if (contents != null && contents.size() > 0) {
                    // Every event of the old category is re-pointed and saved before the old
                    // category row is deleted, so no saved event is left pointing at a missing
                    // category.
                    for (RealmDateContentModel content : contents) {
                        content.setCategoryId(newId);
                        RealmDateContentModel.saveSync(context, realm, content);
                    }
                }

                // 删除旧的 category
                RealmDateCateModel.deleteModelById(context, realm, oldCateId, false);
                // 将新的 category 放到尾部
                RealmDateCateModel.saveAsMaxOrder(context, realm, cate);
            }
        }

        // 取得所有记念日
        List<RealmDateContentModel> allContents = realm.copyFromRealm(RealmDateContentModel.getAllModels(realm));
        // Events are copied after the category pass, so the copies already carry the new category
        // ids. Each gets a fresh id, and its background image is re-keyed first. The old row is
        // then deleted and the copy saved under the new id.
        for (RealmDateContentModel content : allContents) {
            String oldContentId = content.getEventId();
            String newId = generateRandomId();

            // 找到该记念日对应的背景图
            RealmBackgroundImageModel bgImage = RealmBackgroundImageModel.getModelByEventId(realm, oldContentId);
            // The image record follows the event to its new id; events without a custom background
            // skip this.
            if (bgImage != null) {
                // 有自定义背景图
                // 修改背景图所对应的 event id 为新的 id
                bgImage.setEventId(newId);
                RealmBackgroundImageModel.save(context, realm, bgImage, true);
            }

            // 修改记念日的 event id
            content.setEventId(newId);

            // 删除旧的记念日
            RealmDateContentModel.deleteModelById(context, realm, oldContentId, false);
            // 保存
            RealmDateContentModel.save(context, realm, content);
        }
    }

    /**
     * Thin wrapper; converted is passed straight to RealmBackgroundImageModel.save.
     */
    public static void saveBackGroundImage(final Context context, final Realm realm, final RealmBackgroundImageModel model, final boolean converted) {
        RealmBackgroundImageModel.save(context, realm, model, converted);
    }

    /**
     * Writes new display orders for the custom categories that report a change. Built-in items are
     * skipped before their change flag is reset, so their flag stays as it was.
     */
    public static void saveCategoryOrder(final Context context, final Realm realm, List<CategoryItem> cates, boolean isRemoteSync) {
        List<RealmDateCateModel> cateList = new ArrayList<>();
        // 更新表中的顺序
        for (CategoryItem item : cates) {
            int displayOrder = item.getOrder();
            if (item.getBuildInId() != 0) {
                continue;
            }
            if (item.isHasChanged()) {
                RealmDateCateModel cate = RealmDateCateModel.getModelById(realm, item.getCategoryId());
                if (cate == null) {
                    continue;
                }
                // The managed row is copied out before setDisplayOrder so the change is written
                // only by the batch save below, not on a managed object outside a transaction.
                cate = realm.copyFromRealm(cate);
                cate.setDisplayOrder(displayOrder);
                cateList.add(cate);
            }
            // Every processed custom item is marked unchanged, including one whose category was
            // not found.
            item.setHasChanged(false);
        }

        // isRemoteSync picks saveSync over save for the whole batch; an empty batch still goes
        // through the same call.
        if (isRemoteSync) {
            RealmDateCateModel.saveSync(context, realm, cateList, true);
        } else {
            RealmDateCateModel.save(context, realm, cateList, true);
        }
    }

    /**
     * 为默认分类 RealmModel 补上缺少的属性
     * 如名称、封面图、图标等
     * @param context
     * @param model
     */
    public static void setCategoryModelByDefault(Context context, RealmDateCateModel model) {
        // Fills only fields that are null, in the order name, icon, cover. Each default comes from
        // the build-in id, so custom categories get the "1" fallbacks for icon and cover and keep
        // a null name.
        if (model != null) {
            if (model.getCatName() == null) {
                model.setCatName(getCategoryNameByCategory(context, model));
            }
            if (model.getIcon() == null) {
                model.setIcon(getCategoryIconIdByCategory(model));
            }
            if (model.getDefaultCover() == null) {
                model.setDefaultCover(getCategoryCoverByCategory(model));
            }
        }
    }

    /**
     * isHaveHistoryBadge compares the stored value by calendar day, so any time of day on the same
     * day clears the badge.
     */
    public static void setHistoryOpenTime(final Context context, long time) {
        // save open date
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong("PREFERENCE_LAST_OPEN_HIS_DATE", time);
        editor.apply();
    }

    /**
     * The dialog is posted to the decor view so it runs after the current frame, once the window
     * is set up. Cancelling sets RESULT_CANCELED on the root activity, and the two link callbacks
     * open web pages with URLs from NetController.
     */
    public static void showPrivacyDialog(final Activity activity) {
        if (activity == null) {
            return;
        }

        activity.getWindow().getDecorView().post(() -> UserPrivacyDialogHelper.tryShowPrivacyDialog(
                activity,
                activity.getWindow().getDecorView(),
                new UserPrivacyDialogHelper.OnPrivacyClickListener() {
                    @Override
                    public void onConfirmClick(View v, Activity rootActivity) {}

                    @Override
                    public void onCancelClick(View v, Activity rootActivity) {
                        rootActivity.setResult(Activity.RESULT_CANCELED);
                    }

                    @Override
                    public void onPrivacyClick(View v) {
                        WebViewActivity.start(activity, NetController.getInstance(activity).getPrivacyUrl());
                    }

                    @Override
                    public void onUserAgentClick(View v) {
                        WebViewActivity.start(activity, NetController.getInstance(activity).getUserAgentUrl());
                    }
                }
        ));
    }

    /**
     * 显示圆角头像
     * @param view      目标 image view
     * @param url       图片网址
     */
    public static void showRoundImage(final ImageView view, final String url) {
        showRoundImage(view, url, ImageLoader.getInstance());
    }

    /**
     * 弹出升级界面
     * */
    public static PopupWindow showUpgradeWindow(final ComponentActivity activity, View view, final boolean startDiscountAnim) {
        // Builds and shows the upgrade popup centred over the given view, and stores it in
        // popupRef. Non-pro users with startDiscountAnim first see a discount layout whose button
        // moves into the upgrade layout. Everyone else gets the upgrade layout at once. Returns
        // null for a null activity.
        if (activity == null) {
            return null;
        }

        final CSPopupWindow window = new CSPopupWindow(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        ViewGroup popupWindowView = (ViewGroup) inflater.inflate(R.layout.window_upgrade, null);

        // The price shown comes from the billing price map only under Google billing; otherwise,
        // or when no price is cached, a fixed fallback text is used.
        String skuPrice = null;
        if (CommonFeilds.CS_IS_GOOGLE_BILLING && CSPayHelper.getGoogleSkuPrice() != null) {
            skuPrice = (String) CSPayHelper.getGoogleSkuPrice().get("com.prilelin.daysmatter.pro");
        }
        if (skuPrice == null) {
            skuPrice = "\uffe518";
        }

        boolean isPro = AppPrefs.isPip(activity);
        String upgradePrice = null;
        if (isPro) {
            upgradePrice = activity.getString(R.string.is_pro);
        } else {
            upgradePrice = MessageFormat.format(activity.getString(R.string.upgrade_pro), skuPrice);
        }
        // The discount path wires only its own two buttons here; the pay buttons and star
        // animations are set up after the scene change, in the click handler.
        if (startDiscountAnim && !isPro) {
            final ViewGroup discountView = (ViewGroup) inflater.inflate(R.layout.window_upgrade_discount, null);
            popupWindowView.addView(discountView);
            // The scene is built on popupWindowView, so moving to it swaps the discount layout for
            // the upgrade layout inside the same window.
            final Scene scene = Scene.getSceneForLayout(popupWindowView, R.layout.window_upgrade_upgrade, activity);

            TextView tvUpgrade = (TextView) popupWindowView.findViewById(R.id.tv_upgrade);
            TextView cancelButton = (TextView) popupWindowView.findViewById(R.id.cancel_button);
            ImageView bookCover = (ImageView) popupWindowView.findViewById(R.id.iv_book_cover);

            // animations
            ObjectAnimator bookCoverAnim = (ObjectAnimator) AnimatorInflater
                    .loadAnimator(activity, R.animator.upgrade_book_cover_anim);
            bookCoverAnim.setTarget(bookCover);
            bookCoverAnim.start();

            tvUpgrade.setText(upgradePrice);
            final String curButtonText = upgradePrice;

            // The transition first moves the root into the upgrade layout. The new root's button
            // text is then set again and its buttons are wired as non-pro, because this path only
            // runs for non-pro users.
            tvUpgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TransitionManager manager = new TransitionManager();

                    TransitionSet set = new TransitionSet();
                    TransitionSet localTransitionSet = set.setOrdering(TransitionSet.ORDERING_TOGETHER).addTransition(new ChangeBounds())
                            .addTransition(new ChangeImageTransform())
                            .addTransition(new Fade(Fade.IN));
                    manager.setTransition(scene, localTransitionSet);
                    manager.transitionTo(scene);
                    // reset the view
                    ViewGroup newSceneRoot = scene.getSceneRoot();
                    TextView tv = (TextView) newSceneRoot.findViewById(R.id.tv_upgrade);
                    tv.setText(curButtonText);
                    setupUpgradeButtons(activity, window, newSceneRoot, false);
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                }
            });

        } else {
            // Direct path: the upgrade layout is inflated once, and isPro decides whether its
            // button just closes the window or starts payment.
            ViewGroup upgradeView = (ViewGroup) inflater.inflate(R.layout.window_upgrade_upgrade, null);

            TextView tvUpgrade = (TextView) upgradeView.findViewById(R.id.tv_upgrade);
            if (tvUpgrade != null) {
                tvUpgrade.setText(upgradePrice);
            }

            popupWindowView.addView(upgradeView);
            setupUpgradeButtons(activity, window, upgradeView, isPro);
        }

        // Wrap-content size with focusable and outside-touchable lets a tap outside the content
        // close the window.
        window.setContentView(popupWindowView);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setTouchable(true);
        window.setFocusable(true);
        window.setOutsideTouchable(true);

        // The reference is stored before showing, so a payment result can reach the window as soon
        // as it appears.
        popupRef = new WeakReference<>(window);

        window.showAtLocation(view, Gravity.CENTER, 0, 0);

        return window;
    }

    /**
     * The old numeric event id becomes its text form, and a new random image id is assigned;
     * resetOldId later re-keys the event id to a UUID.
     */
    public static RealmBackgroundImageModel transOldBgImage(BackgroundImageModel oldModel) {
        RealmBackgroundImageModel newImage = new RealmBackgroundImageModel();
        newImage.setPath(oldModel.getPath());
        newImage.setImageId(generateRandomId());
        newImage.setEventId(String.valueOf(oldModel.getEventId()));
        newImage.setStyleSheet(oldModel.getStyleSheetByte());
        return newImage;
    }

    /**
     * 将旧版内建记念日的日期 (2015-06-06 / 2015-01-01) 替换为新的默认日期
     * @param model
     */
    public static void transOldBuildInContent(Context context, RealmDateContentModel model) {
        // Moves the due date of two legacy sample events onto the new sample dates. Only built-in
        // category 2 events with a name, a due-date string and no end date are looked at.
        if (model == null) {
            return;
        }
        String name = model.getName();
        String dueDate = model.getDueDateString();
        long endDate = model.getEndDate();
        int buildInId = model.getBuildInCategoryId();
        int oldId = model.getRepeatType();
        // Any event failing these checks is left untouched.
        if (name == null || dueDate == null || buildInId != 2 || endDate != 0) {
            // 不符要求的记念日
            return;
        }
        String[] contents = context.getResources().getStringArray(R.array.default_data);
        // The first sample (default_data entry 0, repeat type 1) and the third (entry 2, repeat
        // type 3) are matched on name, old date text and repeat type; anything else returns
        // unchanged.
        if (!name.equals(contents[0]) || !dueDate.equals("2015-06-06") || oldId != 1) {
            if (name.equals(contents[2]) && dueDate.equals("2015-01-01") && oldId == 3) {
                Calendar todoDueDate = Calendar.getInstance();
                todoDueDate.clear();
                todoDueDate.set(2012, 0, 1);

                model.setDueDate(todoDueDate.getTimeInMillis());
            }
            return;
        }

        Calendar dueDate2 = Calendar.getInstance();
        dueDate2.clear();
        dueDate2.set(2011, 3, 23);
        // set to new due date
        model.setDueDate(dueDate2.getTimeInMillis());
    }

    /**
     * 是否存在老版中的数据库, 只检查一次
     * @param context
     * @return
     */
    public static boolean hasOldDatabase(Context context) {
        // The check runs once: the flag is recorded through setOldDbCleaned before the open
        // attempt, so even a failed open counts as checked. The legacy file is opened read-only
        // and closed at once; reaching close means it exists.
        if (AppPrefs.oldDbCleaned) {
            return false;
        }
        // 只需要判断一次
        AppPrefs.setOldDbCleaned(context, true);
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(context.getDatabasePath("DaysMatter.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
            db.close();
        } catch (SQLiteCantOpenDatabaseException e) {
        }

        // db is still null only when openDatabase threw SQLiteCantOpenDatabaseException, so a
        // non-null handle means the file opened.
        return db != null;
    }

    /**
     * 记念日从旧数据到 realm 数据的转换和合并
     * @param context
     * @param realm
     */
    public static void transOldDataToRealm(Context context, Realm realm) {
        // Order matters: categories first, so converted events find their built-in categories;
        // then events, then images. resetOldId then swaps every legacy numeric id for a UUID,
        // keeping images tied to their events. Last, the old database file is deleted so migration
        // does not repeat.
        if (!hasOldDatabase(context)) {
            return;
        }
        // 有旧数据库, 开始数据转换和合并
        DataBaseHelper helper = DataBaseHelper.getHelper(context);

        // When legacy categories exist, all Realm categories are replaced: the four built-ins are
        // recreated, and only legacy rows outside ids 1 to 4 are copied as custom categories.
        List<DateCateModel> oldDateCates = helper.getDateCateRuntimeDao().queryForAll();
        if (oldDateCates != null && oldDateCates.size() > 0) {
            // 有旧版分类数据, 此时删除所有 realm 中的分类
            RealmDateCateModel.deleteAllModelsSync(context, realm, false);
            // 新建 realm 默认分类
            RealmDateCateModel.saveSync(context, realm, new RealmDateCateModel(1), false);
            RealmDateCateModel.saveSync(context, realm, new RealmDateCateModel(2), false);
            RealmDateCateModel.saveSync(context, realm, new RealmDateCateModel(3), false);
            RealmDateCateModel.saveSync(context, realm, new RealmDateCateModel(4), false);
            for (DateCateModel cate : oldDateCates) {
                if (cate.getCategoryId() > 4 || cate.getCategoryId() < 1) {
                    RealmDateCateModel.saveSync(context, realm, transOldDateCate(cate), false);
                }
            }
        }


        // Each legacy event is converted with transOldDateContent, which resolves its category id
        // as it goes.
        List<DateContentModel> oldDateContents = helper.getDateContentRuntimeDao().queryForAll();
        if (oldDateContents != null && oldDateContents.size() > 0) {
            for (DateContentModel cont : oldDateContents) {
                RealmDateContentModel.saveSync(context, realm, transOldDateContent(context, realm, cont), false);
            }
        }

        // Images keep their legacy event id as text here; resetOldId re-keys them together with
        // their events.
        List<BackgroundImageModel> oldImgModels = helper.getImageRuntimeDao().queryForAll();
        if (oldImgModels != null && oldImgModels.size() > 0) {
            for (BackgroundImageModel img : oldImgModels) {
                RealmBackgroundImageModel.saveSync(context, realm, transOldBgImage(img), false);
            }
        }

        // 用新的 uuid 替换旧 id
        resetOldId(context, realm);

        // 删除数据库
        context.deleteDatabase("DaysMatter.db");
    }

    /**
     * 旧版分类数据转新版
     * @param oldDateCate
     * @return
     */
    public static RealmDateCateModel transOldDateCate(DateCateModel oldDateCate) {
        // The legacy numeric id becomes the text id, and missing creation or modification times
        // are set to now. The result is always a custom category with build-in id 0.
        RealmDateCateModel newCate = new RealmDateCateModel();
        newCate.setCategoryId(String.valueOf(oldDateCate.getCategoryId()));
        newCate.setCatName(oldDateCate.getCatName());
        newCate.setCreatedAt(oldDateCate.getCreatedAt() == null ? System.currentTimeMillis() :
                oldDateCate.getCreatedAt().getTime());
        newCate.setLastModified(oldDateCate.getLastModified() == null ? System.currentTimeMillis() :
                oldDateCate.getLastModified().getTime());
        newCate.setDisplayOrder(oldDateCate.getDisplayOrder());
        newCate.setBuildInCateId(0);
        return newCate;
    }

    /**
     * 旧版记念日数据转新版
     * @param oldDateContent
     * @return
     */
    public static RealmDateContentModel transOldDateContent(Context context, Realm realm, DateContentModel oldDateContent) {
        RealmDateContentModel newContent = new RealmDateContentModel();
        newContent.setEventId(String.valueOf(oldDateContent.getEventId()));

        // Legacy category ids below 2 fold into built-in 2. Ids 2 to 4 map to their built-in
        // category. Larger ids keep their number as text, matching the ids transOldDateCate gives
        // custom categories, but are still tagged with build-in id 2. For example, legacy category
        // 7 becomes category id "7" with build-in id 2.
        int buildInId = oldDateContent.getCategoryId();
        if (buildInId < 2) {
            // 小于 2 的全部归入内建分类 2
            buildInId = 2;
        }
        String id;
        if (buildInId >= 2 && buildInId <= 4) {
            // 内建分类
            id = getCategoryIdByBuildInId(realm, buildInId);
            newContent.setBuildInCategoryId(buildInId);
        } else {
            // 自定义分类
            id = String.valueOf(buildInId);
            newContent.setBuildInCategoryId(2);
        }
        newContent.setCategoryId(id);

        // Creation and due dates are read without a null check, so the legacy row must have both.
        newContent.setCreateAt(oldDateContent.getCreateAt().getTime());
        newContent.setDueDate(oldDateContent.getDueDate().getTime());
        if (oldDateContent.getEndDate() != null) {
            newContent.setEndDate(oldDateContent.getEndDate().getTime());
            newContent.setEndDateString(CloudPresenter.localTimeToTimeString(oldDateContent
                    .getEndDate().getTime()));
        } else {
            //未设置结束时间默认是 0
            newContent.setEndDate(0);
        }
        newContent.setLunarCalendar(oldDateContent.isLunarCalendar());
        newContent.setAlwaysOnTop(oldDateContent.isAlwaysOnTop());
        newContent.setHasEndDate(oldDateContent.isHasEndDate());
        newContent.setName(oldDateContent.getName());
        // 不重复日期的间隔为 0, 重复日期的间隔为 1
        newContent.setRepeatType(oldDateContent.getRepeatType());
        // Legacy rows carry no interval, so repeating events get interval 1 and non-repeating ones
        // 0.
        if (oldDateContent.getRepeatType() == 0) {
            newContent.setInterval(0);
        } else {
            newContent.setInterval(1);
            // Lunar events with repeat type 1 become non-repeating, since the lunar type list
            // leaves out type 1.
            if (oldDateContent.isLunarCalendar() && oldDateContent.getRepeatType() == 1) {
                newContent.setRepeatType(0);
                newContent.setInterval(0);
            }
        }

        // Runs on the converted model so the sample-date check sees the new build-in id and end
        // date.
        transOldBuildInContent(context, newContent);

        return newContent;
    }

    /**
     * The instance methods from here use appContext to reach the legacy SQL models by numeric id.
     */
    public int deleteCategoryById(int id) throws SQLException {
        return DateCateModel.deleteModelById(appContext, id);
    }

    public List<DateCateModel> getAllDateCategory() {
        return DateCateModel.getAll(appContext);
    }

    public List<DateContentModel> getAllDateContent() {
        return DateContentModel.getAll(appContext);
    }

    public BackgroundImageModel getBackGroundImage(int eventId) throws SQLException {
        return BackgroundImageModel.getModelById(appContext, eventId);
    }

    /**
     * Looks up the legacy category by its name and returns its numeric id.
     */
    public int getCategoryIdByName(String name) throws SQLException {
        DateCateModel cate = DateCateModel.getModelByName(appContext, name);
        return cate.getCategoryId();
    }

    /**
     * Legacy ids 1 to 4 always return the localized built-in name, even over a stored name; an
     * unknown id gives null.
     */
    @Deprecated
    public String getCategoryNameById(int id) throws SQLException {
        DateCateModel cate = DateCateModel.getModelById(appContext, id);

        String name = null;
        if (cate != null) {
            name = cate.getCatName();
            int catId = cate.getCategoryId();
            if (catId == 1) {
                name = appContext.getResources().getStringArray(R.array.build_in_category_name)[0];
            } else if (catId == 2) {
                name = appContext.getResources().getStringArray(R.array.build_in_category_name)[1];
            } else if (catId == 3) {
                name = appContext.getResources().getStringArray(R.array.build_in_category_name)[2];
            } else if (catId == 4) {
                name = appContext.getResources().getStringArray(R.array.build_in_category_name)[3];
            }
        }

        return cate != null ? name : null;
    }

    public DateCateModel getDateCategoryById(int id) throws SQLException {
        return DateCateModel.getModelById(appContext, id);
    }

    public DateContentModel getDateContentById(int eventId) throws SQLException {
        return DateContentModel.getModelById(appContext, eventId);
    }

    public int getDateContentNumByCategoryId(int categoryId) throws SQLException {
        return DateContentModel.getNumByCatId(appContext, categoryId);
    }

    public List<DateContentModel> getDateContentsByCategory(int categoryId) throws SQLException {
        return DateContentModel.getModelByCatId(appContext, categoryId);
    }

    /**
     * The short date text is built from the next repeat date, not the stored due date, with the
     * card's out-of-date, ended and lunar flags.
     */
    public String getDueDateShortStringByCard(DateCardItem card) {
        Date dueDate = card.getDueDate();
        Date endDate = card.getEndDate();
        int repeatType = card.getRepeatType();
        int repeatInterval = card.getRepeatInterval();
        boolean isOut = card.isOutOfDate();
        boolean isOutEnd = card.getIsOutOfEndDate();
        boolean isLunar = card.isLunarCalendar();
        Date repeatedDueDate = getRepeatedDueDate(dueDate, repeatType, repeatInterval, isLunar).getTime();
        return DateTextFormatter.formatShortDateRangeFromDates(repeatedDueDate, endDate, isOut, isOutEnd, isLunar, appContext);
    }

    /**
     * Same as the short form but with the long formatter; a null card gives null.
     */
    public String getDueDateStringByCard(DateCardItem card) {
        if (card == null) {
            return null;
        }
        return DateTextFormatter.formatDateRangeFromDates(getRepeatedDueDate(card.getDueDate(), card.getRepeatType(),
                card.getRepeatInterval(), card.isLunarCalendar()).getTime(), card.getEndDate(),
                card.getIsOutOfDate(), card.getIsOutOfEndDate(), card.isLunarCalendar(), appContext);
    }

    public List<DateCardItem> getNormalDateCards() {
        return getNormalDateCards(appContext);
    }

    /**
     * Instance variant taking a Date; it always asks for the next repeat with no extra periods.
     */
    public Calendar getRepeatedDueDate(Date dueDate, int repeatType, int repeatInterval, boolean isLunar) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(dueDate);
        return getRepeatedDueDate(cal, repeatType, repeatInterval, isLunar);
    }

    public String getTitleStringByCard(DateCardItem card) {
        return DateTextFormatter.formatCardTitle(card, appContext);
    }

    /**
     * Checks the legacy image table by numeric event id.
     */
    public boolean isBackGroundImageExist(int eventId) throws SQLException {
        return BackgroundImageModel.isModelExist(appContext, eventId);
    }

    @Deprecated
    public boolean isCategoryExist(int categoryId) throws SQLException {
        return DateCateModel.isModelExist(appContext, categoryId);
    }

    /**
     * 列表小部件的刷新
     */
    public void refreshListWidgets() {
        // Only invalidates the list widgets' card collection; it does not redraw them or touch
        // single-event widgets.
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(appContext);
        ComponentName singleWidget = new ComponentName(appContext, ListEventWidget.class);
        int[] ids = widgetManager.getAppWidgetIds(singleWidget);
        widgetManager.notifyAppWidgetViewDataChanged(ids, R.id.cards);
    }

    /**
     * 根据事件 id 刷新单个事件的小部件
     * @param eventId
     */
    @Deprecated
    public void refreshWidgetByEventId(final int eventId) {
        // Deprecated path for numeric event ids. The widget preferences map each widget id key to
        // an event id, so matching values name the widgets to redraw, and the list widgets are
        // refreshed afterwards.
        Map<String, ?> savedEventIds = SingleEventWidget.getSharedPreference(appContext).getAll();
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(appContext);
        for (Map.Entry<String, ?> entry: savedEventIds.entrySet()) {
            if (eventId == ((Integer) entry.getValue()).intValue()) {
                SingleEventWidget.updateAppWidget(appContext, widgetManager, Integer.parseInt(entry.getKey()));
            }
        }
        refreshListWidgets();
    }

    /**
     * Pinning a new event unpins every event already pinned and saves each one, so at most one
     * legacy event stays on top.
     */
    public void saveDateContent(DateContentModel dateContent) throws SQLException {
        if (dateContent.isAlwaysOnTop()) {
            List<DateContentModel> modelList = DateContentModel.getTopModels(appContext);
            if (modelList != null) {
                for (int i = 0; i < modelList.size(); i++) {
                    modelList.get(i).setAlwaysOnTop(false);
                    DateContentModel.add(appContext, modelList.get(i));
                }
            }
        }
        DateContentModel.add(appContext, dateContent);
    }

    /**
     * Reads the list-order preference, defaulting to the primary order text. Only when it equals
     * the primary order, and differs from the created-time value, are out-of-date cards moved
     * last. Any other value returns the list as given, including null. On the sorting path an
     * empty list becomes null.
     */
    public static <T extends DateCardItem> List<T> sortCardsByPreference(Context context, List<T> source) {
        String primaryValue = context.getString(R.string.primary_date_card_list_order);
        String value = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.sort_date_card_list_by_key), primaryValue);
        if (!value.equals(context.getString(R.string.by_created_time))
                && value.equals(context.getString(R.string.primary_date_card_list_order))) {
            source = sortOutOfDateLast(source);
        }
        return source;
    }

    /**
     * Builds the year-th anniversary entry. Lunar dates are advanced one lunar year at a time and
     * turned back into a solar date. The result is null once the lunar year reaches 2099, because
     * lunar conversion stops there. The description and show flag follow the sign of the day count
     * from today, and days is its absolute value.
     */
    public static BigDateModel createYearBigDateModel(final Context context, Calendar dueDate, int year, boolean isLunar) {
        String description;
        String date;
        Calendar offsetDate;

        if (isLunar) {
            LunarCalendar lunarDate = new LunarCalendar(dueDate);
            for (int i = 0; i < year; i++) {
                lunarDate.addOneYear();
                // Checked after every added year, so a lunar due date near the end of the range
                // gives null even for small year counts.
                if (lunarDate.getYear() >= 2099) {
                    return null;
                }
            }
            offsetDate = lunarDate.getSolarCalendar();
        } else {
            offsetDate = ((Calendar) dueDate.clone());
            offsetDate.add(Calendar.YEAR, year);
        }

        Calendar today = Calendar.getInstance();
        int offset = (int) AppHelper.daysBetween(today, offsetDate);
        boolean show;

        // A positive count from today uses the upcoming-anniversary text and is shown; zero or
        // negative uses the past-anniversary text and is hidden.
        if (offset > 0) {
            show = true;
            description = MessageFormat.format(context.getString(R.string.this_date_after_annual), year);
        } else {
            show = false;
            description = MessageFormat.format(context.getString(R.string.this_date_annual), year);
        }

        date = AppHelper.formatDate(context, offsetDate, 8, isLunar);
        return new BigDateModel("", "", description, offsetDate, Math.abs(offset), false, show, isLunar, false);
    }

    /**
     * The file goes first, because deleteBackgroundFileByEvent may read the path from the record
     * this call deletes next.
     */
    public static void deleteBackGroundImage(final Context context, Realm realm, String eventId, String imgId, int type) {
        deleteBackgroundFileByEvent(realm, eventId, imgId, type);
        RealmBackgroundImageModel.deleteModelByEventIdSync(context, realm, eventId, type);
    }

    public static RealmBackgroundImageModel getBackGroundImage(Realm realm, String eventId) {
        return RealmBackgroundImageModel.getModelByEventId(realm, eventId);
    }

    public static List<RealmDateContentModel> getDateContentsByCategory(final Realm realm, String categoryId) {
        return RealmDateContentModel.getModelByCatId(realm, categoryId);
    }

    /**
     * Each card is filled while the Realm is still open; the finished cards keep copied values and
     * stay readable after realm.close().
     */
    public static List<DateCardItem> getNormalDateCards(final Context context) {
        Realm realm = Realm.getDefaultInstance();
        List<RealmDateContentModel> contents = RealmDateContentModel.getAllUnTrashModels(realm);
        List<DateCardItem> cards = new ArrayList<>();
        for (RealmDateContentModel content : contents) {
            cards.add(dateContentToDateCard(content));
        }
        realm.close();
        return sortCardsByPreference(context, cards);
    }

    public static boolean isBackGroundImageExist(Realm realm, String eventId) {
        return RealmBackgroundImageModel.isModelExist(realm, eventId);
    }

    public static boolean isCategoryExist(Realm realm, String categoryId) {
        return RealmDateCateModel.isModelExist(realm, categoryId);
    }

    /**
     * Displays the image through a circle displayer, cached in memory and on disk, with the view
     * cleared before loading so a recycled view does not show an old picture.
     */
    public static void showRoundImage(final ImageView view, final String url, final ImageLoader imageLoader) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .displayer(new CircleBitmapDisplayer())
                .build();
        imageLoader.displayImage(url, new ImageViewAware(view, true), options);
    }

    public static RealmBackgroundImageModel getBackGroundImage(final Realm realm, final String eventId, final int imgId) {
        return RealmBackgroundImageModel.getModelByEventId(realm, eventId, imgId);
    }

    /**
     * Next repeat from today with no extra periods; the same as the instance getRepeatedDueDate.
     */
    public static Calendar getRepeatedDueDateNew(Calendar dueDate, int repeatType, int repeatInterval,
                                                 boolean isLunar) {
        return getRepeatedDueDateNew(dueDate, repeatType, repeatInterval, 0, isLunar);
    }

    public Calendar getRepeatedDueDate(Calendar dueDate, int repeatType, int repeatInterval, boolean isLunar) {
        return getRepeatedDueDateNew(dueDate, repeatType, repeatInterval, 0, isLunar);
    }

    /**
     * 获取从今天起的下一次重复日期, 再向后推 repeatTimes 个周期
     *
     * @param dueDate           原定日期
     * @param repeatType        重复类型
     * @param repeatInterval    重复间隔
     * @param repeatTimes       向后推的周期数
     * @param isLunar           是不是阴历
     * @return                  下次日期, 阴历超出范围时为 null
     */
    public static Calendar getRepeatedDueDateNew(Calendar dueDate, int repeatType, int repeatInterval,
                                                 int repeatTimes, boolean isLunar) {
        // A null return happens only on the lunar yearly path. The lunar monthly path ends early
        // at the last representable month instead of returning null.
        Calendar today = Calendar.getInstance();
        Calendar repeatedDueDate = (Calendar) dueDate.clone();
        // No repeat, or a negative interval, returns a copy of the due date unchanged; interval 0
        // is read as 1.
        if (repeatType == 0 || repeatInterval < 0) {
            return repeatedDueDate;
        }
        if (repeatInterval == 0) {
            repeatInterval = 1;
        }

        if (isLunar) {
            LunarCalendar calendar = new LunarCalendar(dueDate);
            // A lunar date already in year 2099 returns the passed Calendar itself, not a copy, so
            // callers must not change it.
            if (calendar.getYear() == 2099) {
                return dueDate;
            }
            // Lunar monthly: whole intervals of lunar months are added while daysBetween(solar
            // date, today) is negative. Then repeatInterval * repeatTimes more months are added
            // for later repeats. If addOneMonth returns null during catch-up, the current date is
            // returned as is.
            if (repeatType == 2) {
                while (AppHelper.daysBetween(calendar.getSolarCalendar(), today) < 0) {
                    for (int i = 0; i < repeatInterval; i++) {
                        if (calendar.addOneMonth() == null) {
                            return calendar.getSolarCalendar();
                        }
                    }
                }

                if (repeatTimes > 0) {
                    for (int i = 0; i < repeatInterval * repeatTimes; i++) {
                        calendar.addOneMonth();
                    }
                }

                return calendar.getSolarCalendar();
            } else if (repeatType == 3) {
                // Lunar yearly works the same in lunar years. Other lunar repeat types fall
                // through to the solar stepping below.
                while (AppHelper.daysBetween(calendar.getSolarCalendar(), today) < 0) {
                    for (int i = 0; i < repeatInterval; i++) {
                        if (calendar.addOneYear() == null) {
                            return calendar.getSolarCalendar();
                        }
                    }
                }

                if (repeatTimes > 0) {
                    for (int i = 0; i < repeatInterval * repeatTimes; i++) {
                        calendar.addOneYear();
                    }
                }

                // The extra repeatTimes years can push past 2099; that gives null, and
                // getBigDateModels stops its page there.
                if (calendar.getYear() > 2099) {
                    return null;
                }
                return calendar.getSolarCalendar();
            }
        }


        // Solar stepping: type 1 steps in whole weeks, 2 in months, 3 in years, 4 in days; any
        // other type leaves the date where it is in the loop.
        int repeatItem = -1;
        if (repeatType == 0) {
            repeatItem = -1;
        } else if (repeatType == 1) {
            repeatItem = Calendar.WEEK_OF_YEAR;
        } else if (repeatType == 2) {
            repeatItem = Calendar.MONTH;
        } else if (repeatType == 3) {
            repeatItem = Calendar.YEAR;
        } else if (repeatType == 4) {
            repeatItem = Calendar.DAY_OF_YEAR;
        }

        // Advances by one interval at a time while daysBetween(date, today) is negative. For
        // example, a monthly repeat with interval 2 moves two months per turn until the test
        // fails.
        while (repeatItem != -1 && AppHelper.daysBetween(repeatedDueDate, today) < 0) {
            // A daily repeat with interval 1 jumps straight to the current moment, time of day
            // included, instead of walking day by day.
            if (repeatItem == Calendar.DAY_OF_YEAR && repeatInterval == 1) {
                // 每天重复, 下一次日期就是今天
                repeatedDueDate = Calendar.getInstance();
                break;
            }
            // Weeks are added as 7 * interval days of DAY_OF_YEAR, so a step across a year
            // boundary keeps the weekday.
            if (repeatItem == Calendar.WEEK_OF_YEAR) {
                repeatedDueDate.add(Calendar.DAY_OF_YEAR, 7 * repeatInterval);
            } else {
                repeatedDueDate.add(repeatItem, repeatInterval);
            }
        }

        // Later repeats are reached in one jump. For example, monthly, interval 2 and repeatTimes
        // 3 add 6 months after the catch-up.
        if (repeatTimes > 0) {
            if (repeatItem == Calendar.WEEK_OF_YEAR) {
                repeatedDueDate.add(Calendar.DAY_OF_YEAR, 7 * repeatInterval * repeatTimes);
            } else {
                repeatedDueDate.add(repeatItem, repeatInterval * repeatTimes);
            }
        }

        return repeatedDueDate;
    }

    /**
     * 排列日期卡片, 过期的日期放在列表的最后。
     * 未过期与过期的日期分别排序。
     * @param source    源列表
     * @param <E>       DateCard 的子类
     * @return          排序好的列表, 源列表为空时为 null
     */
    public static <E extends DateCardItem> List<E> sortOutOfDateLast(List<E> source) {
        if (source == null || source.size() == 0) {
            return null;
        }

        int sourceLen = source.size();
        List<E> tempNormalList = new ArrayList<>();
        List<E> tempOutOfDateList = new ArrayList<>();
        // Each card goes to one of two lists by isOutOfDate, keeping its original position in that
        // list before sorting.
        for (int i = 0; i < sourceLen; i++) {
            DateCardItem card = source.get(i);
            if (!card.isOutOfDate()) {
                // 正常日期
                tempNormalList.add(source.get(i));
            } else {
                // 过期日期
                tempOutOfDateList.add(source.get(i));
            }
        }

        // Both halves use the cards' natural ordering, so the order inside each group comes from
        // DateCardItem's compareTo.
        Collections.sort(tempNormalList);
        Collections.sort(tempOutOfDateList);

        tempNormalList.addAll(tempOutOfDateList);

        return tempNormalList;
    }

    /**
     * A missing category id gives a null model and so a null name.
     */
    public static String getCategoryNameById(final Context context, Realm realm, String catId) {
        RealmDateCateModel cate = getCategoryModelById(context, realm, catId);
        return getCategoryNameByCategory(context, cate);
    }

    /**
     * 更新所有添加了这个事件的widget
     * @param eventId
     */
    public void refreshWidgetByEventId(String eventId) {
        // List widgets are invalidated even for a null id; single-event widgets are redrawn only
        // for keys whose stored value equals the id text, so numeric values from the older scheme
        // never match.
        refreshListWidgets();
        if (eventId == null) {
            return;
        }
        Map<String, ?> savedEventIds = SingleEventWidget.getSharedPreference(appContext).getAll();
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(appContext);
        for (Map.Entry<String, ?> entry: savedEventIds.entrySet()) {
            if (eventId.equals(entry.getValue())) {
                SingleEventWidget.updateAppWidget(appContext, widgetManager, Integer.parseInt(entry.getKey()));
            }
        }
    }

    /**
     * 用记念日数据填充日期卡片
     *
     * @param card
     * @param content
     */
    public static void fillDateCard(DateCardItem card, RealmDateContentModel content) {
        // Computes everything a card shows from one event: the next repeat date, whether it is out
        // of date, whether it has ended, and the day count. The rest of the fields are copied
        // across. Either argument null leaves the card untouched.
        if (card == null || content == null) {
            return;
        }

        Calendar today = Calendar.getInstance();
        Calendar temp = Calendar.getInstance();
        // The stored due date is epoch milliseconds, read in the device's time zone.
        temp.setTimeInMillis(content.getDueDate());

        boolean isLunar = content.isLunarCalendar();
        // The card is based on the next repeat from today, so a yearly event shows this year's or
        // next year's date, not the original one.
        Calendar repeatedDueDate = getRepeatedDueDateNew(temp, content.getRepeatType(),
                content.getInterval(), isLunar);
        // A negative day count from the repeat date to today marks the card out of date; the same
        // count, made positive, becomes the card's days unless the end date has passed.
        int setOfferSet = (int) AppHelper.daysBetween(repeatedDueDate, today);

        card.setOutOfDate(setOfferSet < 0);

        // 判断是否超过了结束时间
        boolean isOutOfEndDate = false;
        int endOffset = 0;
        // 没开结束时间的就是 0
        if (content.isHasEndDate() && content.getEndDate() != 0) {
            Calendar endDate = Calendar.getInstance();
            endDate.setTimeInMillis(content.getEndDate());
            // The end date is used only when the event has an end date flag and a non-zero value.
            // A negative count from the end date to today marks the event ended, and days is then
            // measured from the repeat date to the end date.
            endOffset = (int) AppHelper.daysBetween(endDate, today);
            if (endOffset < 0) {
                // 已结束时, 天数改为重复日期到结束时间的间隔
                setOfferSet = (int) AppHelper.daysBetween(repeatedDueDate, endDate);
            }
        }
        // Alarm request codes are copied as stored so code working on the card can refer to the
        // event's scheduled alarms.
        int requestCodeToday = content.getAlarmRequestCodeToday();
        int requestCodeYesterDay = content.getAlarmRequestCodeYesterDay();
        card.setRequestCodeToday(requestCodeToday);
        card.setRequestCodeYesterday(requestCodeYesterDay);

        // Without an end date endOffset stays 0, so the event never counts as ended.
        isOutOfEndDate = endOffset < 0;

        card.setIsOutOfEndDate(isOutOfEndDate);
        card.setDueDate(content.getDueDate());
        card.setRepeatedDueDate(repeatedDueDate.getTime());
        card.setEndDate(content.getEndDate());
        // Days is always non-negative; whether it counts forward or back is carried by the
        // out-of-date flags.
        card.setDays(Math.abs(setOfferSet));
        card.setTitle(content.getName());
        card.setEventId(content.getEventId());
        card.setEventName(content.getName());
        card.setLunarCalendar(content.isLunarCalendar());
        card.setBuildInCategoryId(content.getBuildInCategoryId());
        card.setCategoryIdString(content.getCategoryId());
        card.setOnTop(content.isAlwaysOnTop());
        card.setHasEndDate(content.isHasEndDate());
        card.setRepeatType(content.getRepeatType());
        card.setNotStar(content.isUnStar());
        // A repeating event stored with interval 0 shows interval 1, matching how
        // getRepeatedDueDateNew treats 0.
        int interval = content.getInterval();
        // 排除没设定重复间隔却开启了重复的可能
        card.setRepeatInterval(content.getRepeatType() != 0 && interval == 0 ? 1 : interval);
        card.setIconId(content.getIconId());
        card.setColorId(content.getColorId());
    }

    /**
     * Entries without a name are milestones or countdowns; only the named form can produce the
     * today or expired text for the event itself.
     */
    public static BigDateModel createBigDateModel(final Context context, Calendar dueDate, int offSetDay,
                                                   boolean isLunar) {
        return createBigDateModel(context, dueDate, null, offSetDay, isLunar);
    }

    /**
     * @param context      context
     * @param dueDate      date
     * @param name         记念日目标的名字
     * @param offSetDay    偏移日子
     * @param isLunar      是不是阴历
     * @return             构造好的日子
     */
    public static BigDateModel createBigDateModel(final Context context, Calendar dueDate,
                                                   String name, int offSetDay, boolean isLunar) {
        // The entry date is the due date moved by offSetDay days; the Calendar passed in is cloned
        // and not changed.
        Calendar offsetDate = ((Calendar) dueDate.clone());
        offsetDate.add(Calendar.DAY_OF_YEAR, offSetDay);

        Calendar today = Calendar.getInstance();
        // offset is the day count from today to the entry date; its sign picks the description and
        // show flag, and its absolute value becomes days.
        int offset = (int) AppHelper.daysBetween(today, offsetDate);
        String description;

        boolean show;
        boolean payOnceShow = false;

        // Positive offset: a positive offSetDay gives the away text with the milestone number, and
        // zero or negative gives the close-at-hand text with payOnceShow set. For example,
        // milestone 300 with offset 5 reads as the 300-day text and shows 5 days.
        if (offset > 0) {
            if (offSetDay > 0) {
                description = MessageFormat.format(context.getString(R.string.this_date_offset_away), offSetDay);
            } else {
                description = context.getString(R.string.this_date_close_at_hand);
                payOnceShow = true;
            }
            show = true;
        } else {
            // Zero or negative offset: positive milestones use the ago text, countdowns the after
            // text with their absolute number. offSetDay 0 uses the today text when offset is 0
            // and the expired text otherwise, or a null description when no name is given.
            if (offSetDay > 0) {
                description = MessageFormat.format(context.getString(R.string.this_date_offset_ago), offSetDay);
            } else if (offSetDay == 0) {
                if (name != null) {
                    if (offset != 0) {
                        // 日期不是今天
                        description = MessageFormat.format(context.getString(R.string.this_date_expire), name);
                    } else {
                        // 日期是今天
                        description = MessageFormat.format(context.getString(R.string.this_date_today), name);
                    }
                    payOnceShow = true;
                } else {
                    description = null;
                }
            } else {
                description = MessageFormat.format(context.getString(R.string.this_date_offset_after), Math.abs(offSetDay));
            }
            show = false;
        }

        // The id is always empty here and a null name is stored as empty text.
        return new BigDateModel("", name == null ? "" : name, description, offsetDate, Math.abs(offset), payOnceShow,
                show, isLunar, false);
    }

    /**
     * Opens sign-in only for a user who is not signed in; otherwise nothing happens.
     */
    public static void startSignInIfNeeded(Context context) {
        if (!CloudPresenter.isUserSigned(context)) {
            SignInActivity.SignInLauncher.start(context, SignInActivity.DEFAULT_TYPE);
        }
    }

    /**
     * Wires the upgrade layout's close button, star and cover animations, and pay button. Pro
     * users' button just closes the window. Otherwise the button runs the payment flow and is
     * first marked already paid when an Ali result is pending. The window's dismiss listener is
     * replaced here so closing it stops the animations.
     */
    public static void setupUpgradeButtons(final Activity activity, final CSPopupWindow window,
                                            final ViewGroup upgradeLayout, boolean isPro) {
        final TextView upgradeButton = (TextView) upgradeLayout.findViewById(R.id.tv_upgrade);
        ImageView bookCover = (ImageView) upgradeLayout.findViewById(R.id.iv_book_cover);
        ImageView cancelButton = (ImageView) upgradeLayout.findViewById(R.id.iv_close_button);
        final TextView notice = (TextView) upgradeLayout.findViewById(R.id.tv_notice);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        final List<AnimatorSet> starAnimList = new ArrayList<>();
        Random rand = new Random();
        // The four star views are found by resource name image_star1 to image_star4; each gets its
        // own animator copy with a random start delay of 0 to 999 ms, so they twinkle out of step.
        for (int i = 1; i <= 4; i++) {
            int id = activity.getResources().getIdentifier("image_star" + i,
                    "id", activity.getPackageName());
            ImageView image = (ImageView) upgradeLayout.findViewById(id);
            AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(activity, R.animator.star_anim);
            set.setTarget(image);
            set.setStartDelay(rand.nextInt(1000));
            set.start();
            starAnimList.add(set);
        }

        final ObjectAnimator bookCoverAnim = (ObjectAnimator) AnimatorInflater
                .loadAnimator(activity, R.animator.upgrade_book_cover_anim);
        bookCoverAnim.setTarget(bookCover);
        bookCoverAnim.start();

        // The animators run endlessly otherwise, so cancelling on dismiss stops them from running
        // on views no longer shown.
        window.setOnDismissListener(() -> {
            bookCoverAnim.cancel();
            for (Animator anim : starAnimList) {
                anim.cancel();
            }
        });

        if (isPro) {
            upgradeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                }
            });
        } else {
            final Activity context = activity;
            // The payment listener is installed before any payment can start, so results reaching
            // CSPayHelper have a handler.
            initPayHelper(context);
            // A pending Ali result from an earlier attempt turns the button into already paid and
            // shows the notice before the user taps.
            if (CSPayHelper.hasAlipayResult(context)) {
                upgradeButton.setText(R.string.already_baid);
                if (notice != null) {
                    notice.setVisibility(View.VISIBLE);
                }
            }
            // The click flow: a signed-out user is sent to sign-in. A pending Ali result is
            // checked again, with the button disabled and showing please-wait. Otherwise payment
            // starts through Google billing or through the Ali path, as CS_IS_GOOGLE_BILLING
            // decides.
            ViewHelper.setOnClickListenerWithoutDuplicate(upgradeButton, new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // 如果没有登录, 则跳转登录界面
                    if (!CloudPresenter.isUserSigned(context)) {
                        startSignInIfNeeded(context);
                        return;
                    }
                    // 支付宝付款重新验证
                    if (CSPayHelper.hasAlipayResult(context)) {
                        view.setClickable(false);
                        upgradeButton.setText(R.string.please_wait);
                        CSPayHelper.requestAlipaySuccessIfExist(context, CloudNetController.getInstance(context));
                        return;
                    }
                    if (CommonFeilds.CS_IS_GOOGLE_BILLING) {
                        CSUserEntity user = CSCloudPresenter.getSignedInUser(context);
                        // Without a signed-in user the token stays empty and payWithGoogle still
                        // runs.
                        String token = "";
                        if (user != null) {
                            token = CSCloudPresenter.getCachedUserToken(context);
                        }
                        // Any exception from starting Google billing shows the market hint toast
                        // instead of crashing.
                        try {
                            CSPayHelper.payWithGoogle(context, "com.prilelin.daysmatter.pro", token);
                        } catch (Exception e) {
                            Toast.makeText(context, context.getString(R.string.google_pay_market_hint), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        AppApplication.CN.booleanValue();
                        CSPayHelper.payWithAli(context, CloudNetController.getInstance(context), "dmtr_pro_1", "com.calvotro.daysmatter");
                    }
                }
            });
        }
    }

    /**
     * A null path is looked up from the event's image record. If neither a path nor a record
     * exists, the null path is still passed to IOHelper.deleteByPath.
     */
    public static void deleteBackgroundFile(Realm realm, String eventId, String path) {
        if (path == null) {
            RealmBackgroundImageModel model = getBackGroundImage(realm, eventId);
            if (model != null) {
                path = model.getPath();
            }
        }

        IOHelper.deleteByPath(path);
    }

    /**
     * Same as deleteBackgroundFile but picks the image record by its type among the event's
     * images.
     */
    public static void deleteBackgroundFileByEvent(Realm realm, String eventId, String path, int type) {
        if (path == null) {
            RealmBackgroundImageModel model = getBackGroundImage(realm, eventId, type);
            if (model != null) {
                path = model.getPath();
            }
        }

        IOHelper.deleteByPath(path);
    }

    /**
     * Adds the channel from CommonFeilds and the fixed number to the URL through
     * URLHelper.addUrlParams.
     */
    public static String addChannelParams(Context context, String url) {
        return URLHelper.addUrlParams(context, url, CommonFeilds.getChannel(context), 48);
    }
}
