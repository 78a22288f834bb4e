/*
 * Wraps ORMLite's runtime DAO for history rows, which are looked up and deleted by their date
 * column.
 */
package com.calvotro.daysmatter.dao;

import android.content.Context;

import com.calvotro.daysmatter.models.HistoryModel;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class HistoryDao {

    public RuntimeExceptionDao<HistoryModel,Integer> dao;

    public HistoryDao(Context context) {
        dao = DataBaseHelper.getHelper(context).getRuntimeExceptionDao(HistoryModel.class);
    }

    public void createOrUpdate(HistoryModel model){
        dao.createOrUpdate(model);
    }

    public List<HistoryModel> queryAll() {
        return dao.queryForAll();
    }

    public  void deleteAll(){
        dao.delete(queryAll());
    }

    public int deleteByDate(Date date) throws SQLException{
        DeleteBuilder<HistoryModel,Integer> deleteBuilder = dao.deleteBuilder();
        // Deletes only rows whose date exactly equals the given Date, and returns how many were
        // deleted.
        deleteBuilder.where().eq("date",date);
        return deleteBuilder.delete();
    }

    public List<HistoryModel> searchByDate(String date) throws SQLException {
        // The date is passed as a string and compared as stored; no match returns null instead of
        // an empty list.
        List<HistoryModel> result = dao.queryBuilder().where().eq("date", date).query();
        return (result.size() > 0) ? result : null;
    }



}
