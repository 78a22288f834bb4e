/*
 * Wraps an ORMLite DAO of DateContentModel rows with three reads: all rows, rows with a given
 * categoryId, and rows with a given alwaysOnTop flag. The two filtered reads return null rather
 * than an empty list when nothing matches.
 */
package com.calvotro.daysmatter;

import android.content.Context;
import android.preference.PreferenceManager;

import com.calvotro.daysmatter.models.DateContentModel;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.List;

public class DateContentRepository {
  public Context context;
  public RuntimeExceptionDao<DateContentModel, Integer> dao;
  public DateContentRepository(Context context){
    // The application context is kept instead of the caller's, so the repository does not hold a
    // reference to an activity.
    this.context = context.getApplicationContext();
    PreferenceManager.getDefaultSharedPreferences(this.context);
  }

  public List<DateContentModel> getAll(){
    return dao.queryForAll();
  }

  public List<DateContentModel> getByCategory(int categoryId) throws SQLException{
    List<DateContentModel> models = dao.queryBuilder().where().eq("categoryId", categoryId).query();
    // An empty result becomes null, so callers must check for null rather than for an empty list.
    if(models != null && models.size() > 0){
      return models;
    }
    return null;
  }

  public List<DateContentModel> getAlwaysOnTop(boolean alwaysOnTop) throws SQLException{
    // Same null-for-empty rule as getByCategory, for rows whose alwaysOnTop column equals the
    // flag.
    List<DateContentModel> models = dao.queryBuilder().where().eq("alwaysOnTop", alwaysOnTop).query();
    if(models.size() > 0){
      return models;
    }
    return null;
  }
}
