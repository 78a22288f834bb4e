/*
 * Wraps ORMLite's runtime DAO for date content rows, which are keyed by eventId. It offers
 * single-row, category and pinned lookups, and its list lookups return null instead of an empty
 * list.
 */
package com.calvotro.daysmatter.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.calvotro.daysmatter.models.DateContentModel;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

public class DateContentDao {

    public RuntimeExceptionDao<DateContentModel,Integer> dao;
    public Context context;
    public SharedPreferences preferences;

    public DateContentDao(Context context){
        // Keeps the application context, so a DAO made from an activity does not hold on to that
        // activity.
        this.context = context.getApplicationContext();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.dao = DataBaseHelper.getHelper(this.context).getDateContentRuntimeDao();
    }

    public void createOrUpdate(DateContentModel model){
        dao.createOrUpdate(model);
    }

    public List<DateContentModel> queryAll(){
        return  dao.queryForAll();
    }

    public void deleteAll(){
        dao.delete(queryAll());
    }

    public int deleteById(int eventId) throws  SQLException {
        DeleteBuilder<DateContentModel,Integer> deleteBuilder = dao.deleteBuilder();
        deleteBuilder.where().eq("eventId",eventId);
        // Returns how many rows had this eventId and were deleted.
        return deleteBuilder.delete();
    }

    /**
     * 返回ID对应的Model，如果没有返回null.
     */
    public DateContentModel searchById(int id) throws  SQLException {
        List<DateContentModel> result = dao.queryBuilder().where().eq("eventId", id).query();
        return (result.size() > 0) ? result.get(0) : null;
    }

    /**
     * 返回catId对应的Model列表，如果没有返回null.
     */
    public List<DateContentModel> searchByCatId(int catId) throws SQLException{
        List<DateContentModel> result = dao.queryBuilder().where().eq("categoryId",catId).query();
        // Callers must check for null, because an empty result is returned as null, not as an
        // empty list.
        return ((result != null) && (result.size() >0 ))? result : null;
    }

    public List<DateContentModel> searchByOnTop (boolean onTop) throws SQLException{
        // Selects rows by their alwaysOnTop flag. As with searchByCatId, no match gives null.
        List<DateContentModel> models = dao.queryBuilder().where().eq("alwaysOnTop",onTop).query();
        return (models.size() > 0) ? models : null;
    }

}
