/*
 * Holds "on this day" history entries, each with a date key, a year label, a numeric year and
 * content text. getHistoryModelFromNet fetches the data with Retrofit and hands the response to
 * HistoryJsonTask on a thread pool; dealWithJsonData parses a JSON map from date key to entry list
 * and saves it in one transaction through saveHistoryMap. saveHistoryMap replaces the whole table,
 * assigns ids, and posts today's entries on the default EventBus through postMessage. The
 * remaining static methods query by id or date, clear the table, or save one model.
 */
package com.calvotro.daysmatter.models;

import android.content.Context;

import com.calvotro.clover_common.CSThreadpoolExecutorHelper;
import com.calvotro.clover_common.URLHelper;
import com.calvotro.daysmatter.AnalyticsLogger;
import com.calvotro.daysmatter.ApiCallback2;
import com.calvotro.daysmatter.AppHelper;
import org.greenrobot.eventbus.EventBus;
import com.calvotro.daysmatter.HistoryJsonTask;
import com.calvotro.daysmatter.IndexedList;
import com.calvotro.daysmatter.network.NetController;
import com.calvotro.daysmatter.RealmHistoryProxy;
import com.calvotro.daysmatter.RealmInstance;
import com.calvotro.daysmatter.RealmObject;
import com.calvotro.daysmatter.RealmResults;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmQuery;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RealmHistoryModel extends RealmObject implements RealmHistoryProxy
{
  /**
   * Map keys used in the messages built by postMessage.
   */
  public static final String FIELD_CONTENT = "content";
  public static final String FIELD_WEIBO = "weibo";

  public static final String FIELD_YEAR = "year";

  /**
   * Date key the entry belongs to; saveHistoryMap sets it from the JSON map key.
   */
  private String date;
  private String year;
  private int year_ce;
  private String content;

  private String id;

  /**
   * Static flag set once saveHistoryMap has finished storing a full map; it is shared by all
   * instances.
   */
  private static boolean mIsLoadEnd = false;

  public String getDate()
  {
    return realmGet$date();
  }

  public RealmHistoryModel setDate(String date)
  {
    realmSet$date(date);
    return this;
  }

  public String getYear()
  {
    return realmGet$year();
  }

  public RealmHistoryModel setYear(String year)
  {
    realmSet$year(year);
    return this;
  }

  public int getYearCe()
  {
    return realmGet$year_ce();
  }

  public RealmHistoryModel setYearCe(int year_ce)
  {
    realmSet$year_ce(year_ce);
    return this;
  }

  public String getContent()
  {
    return realmGet$content();
  }

  public RealmHistoryModel setContent(String content)
  {
    realmSet$content(content);
    return this;
  }

  public String getId()
  {
    return realmGet$id();
  }

  public RealmHistoryModel setId(String id)
  {
    realmSet$id(id);
    return this;
  }

  public RealmHistoryModel()
  {
    // Gson uses this no-argument constructor, so an entry whose JSON omits year_ce keeps
    // Integer.MAX_VALUE.
    realmSet$year_ce(Integer.MAX_VALUE);
  }

  /**
   * Sends the request asynchronously and returns at once. Failures are ignored, and a response of
   * any status goes to HistoryJsonTask on a pool thread, keeping parsing off the calling thread.
   */
  public static void getHistoryModelFromNet(final Context context)
  {
    // 创建回调实例
    ApiCallback2<ResponseBody> callback = new ApiCallback2<ResponseBody>()
    {
      @Override
      public void doOnFailure(Call<ResponseBody> call, Throwable t)
      {
      }

      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
      {
        // 在子线程处理返回结果
        CSThreadpoolExecutorHelper.getInstance().execute(
            new HistoryJsonTask(response, context));
      }
    };

    // Called for its side effect of setting up the shared instance, which the next line reads.
    NetController.getInstance(context);
    NetController client = NetController.instance;
    client.initRetrofit();
    Call<ResponseBody> call = client.appService
        .getByUrl(URLHelper.addUrlParams(client.context, com.calvotro.daysmatter.utils.CommonApis.host("https://cdn.example/app/on_this_day"), "tencent", 106), new HashMap<String, String>());
    call.enqueue(callback);
  }

  /**
   * Expects JSON shaped as an object from date key to an array of entries. Unparseable input is
   * logged and dropped, a null parse result (e.g. blank input) is ignored, and otherwise the whole
   * map is stored in one transaction.
   */
  public static void dealWithJsonData(final Context context,
                                      RealmInstance realm,
                                      String json)
  {

    Map<String, List<RealmHistoryModel>> customObjs = null;

    Gson g = new Gson();

    Type type;

    type = new TypeToken<HashMap<String, List<RealmHistoryModel>>>()
    {
    }.getType();

    try
    {
      customObjs = g.fromJson(json, type);
    } catch (Exception e)
    {
      AnalyticsLogger.logError("dealWithHistoryJsonData", json);
      return;
    }
    if (customObjs == null)
    {
      return;
    }
    final Map<String, List<RealmHistoryModel>> finalCustomObjs = customObjs;
    realm.executeTransaction(new RealmInstance.Transaction()
    {
      @Override
      public void execute(RealmInstance realm)
      {
        saveHistoryMap(finalCustomObjs, context, realm);
      }
    });


  }

  // Replaces all stored entries and posts today's entries
  public static void saveHistoryMap(Map<String, List<RealmHistoryModel>> modelMap, Context context,
                                    RealmInstance realm)
  {
    int index;
    List<RealmHistoryModel> todayModels = null;
    realm.checkIfValid();
    RealmQuery<RealmHistoryModel> query = new RealmQuery<>(realm, RealmHistoryModel.class);
    // Every old row is deleted before the new ones are inserted, so entries from earlier loads
    // that are absent from modelMap disappear.
    final IndexedList<RealmHistoryModel> oldResults = query.findAll();
    if (oldResults.size() > 0)
    {
      oldResults.deleteAllFromRealm();
    }

    for (Map.Entry<String, List<RealmHistoryModel>> entry : modelMap.entrySet())
    {
      String key = entry.getKey();
      index = 0;
      for (RealmHistoryModel model : modelMap.get(key))
      {
        // Ids are the key plus the position in its list, so key "K" with three entries yields
        // "K0", "K1" and "K2"; reloading the same map reproduces the same ids.
        model.setId(key + String.valueOf(index));
        model.setDate(entry.getKey());
        realm.copyToRealmOrUpdate(model);
        index++;
      }
      String todayFormat;
      // Formatted for each key; when no key equals today's short date, todayModels stays null and
      // postMessage posts nothing.
      todayFormat = AppHelper.formatDateShort(context, Calendar.getInstance(), false);

      if (todayFormat != null && todayFormat.equals(key))
      {
        todayModels = modelMap.get(entry.getKey());
      }
    }
    mIsLoadEnd = true;
    postMessage(todayModels);
  }


  /**
   * Returns live results tied to realm, not detached copies.
   */
  public static List<RealmHistoryModel> getModelsById(RealmInstance realm,
                                                      String modelId)
  {
    realm.checkIfValid();
    RealmQuery<RealmHistoryModel> query;

    query = new RealmQuery<>(realm, RealmHistoryModel.class);
    query.equalTo("id", modelId);
    IndexedList<RealmHistoryModel> resultList = query.findAll();

    return resultList;
  }

  public static List<RealmHistoryModel> getModelsByDate(RealmInstance realm,
                                                        String modelDate)
  {
    realm.checkIfValid();
    RealmQuery<RealmHistoryModel> query;
    query = new RealmQuery<>(realm, RealmHistoryModel.class);
    query.equalTo("date", modelDate);
    return query.findAll();
  }

  /**
   * Opens and commits its own transaction, and only when there are rows to delete.
   */
  public static void deleteAllModeslSync(RealmInstance realm)
  {
    realm.checkIfValid();
    RealmQuery<RealmHistoryModel> query;
    query = new RealmQuery<>(realm, RealmHistoryModel.class);
    IndexedList<RealmHistoryModel> oldResults = query.findAll();
    if (oldResults.size() > 0)
    {
      realm.beginTransaction();
      oldResults.deleteAllFromRealm();
      realm.commitTransaction();
    }
  }

  /**
   * A null model is ignored; otherwise the model is inserted or updated within its own
   * transaction.
   */
  public static void saveSync(RealmInstance realm, RealmHistoryModel model)
  {
    if (model != null)
    {
      realm.beginTransaction();
      realm.copyToRealmOrUpdate(model);
      realm.commitTransaction();
    }
  }

  /**
   * Turns each entry into a map holding only year and content, then posts one
   * EventBusMessageHistory. A null list posts nothing, while an empty list posts a message with an
   * empty list.
   */
  public static void postMessage(List<RealmHistoryModel> models)
  {
    if (models != null)
    {
      List<Map<String, String>> messageList = new ArrayList<>();
      int size = models.size();
      for (int i = 0; i < size; i++)
      {
        Map<String, String> map = new HashMap<>();
        map.put(FIELD_YEAR, models.get(i).getYear());
        map.put(FIELD_CONTENT, models.get(i).getContent());
        messageList.add(map);
      }
      EventBusMessageHistory message = new EventBusMessageHistory(messageList);
      EventBus.getDefault().post(message);

    }

  }

  @Override
  public String realmGet$date()
  {
    return this.date;
  }

  @Override
  public void realmSet$date(String date)
  {
    this.date = date;
  }

  @Override
  public String realmGet$year()
  {
    return this.year;
  }

  @Override
  public void realmSet$year(String year)
  {
    this.year = year;
  }

  @Override
  public int realmGet$year_ce()
  {
    return this.year_ce;
  }

  @Override
  public void realmSet$year_ce(int year_ce)
  {
    this.year_ce = year_ce;
  }

  @Override
  public String realmGet$content()
  {
    return this.content;
  }

  @Override
  public void realmSet$content(String content)
  {
    this.content = content;
  }

  @Override
  public String realmGet$id()
  {
    return this.id;
  }

  @Override
  public void realmSet$id(String id)
  {
    this.id = id;
  }

}
