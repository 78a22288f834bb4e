/*
 * Wraps ORMLite's runtime DAO for date category rows, which are keyed by categoryId. It adds a
 * creation timestamp, lookups by id and by name, bulk deletes, and a reset of the table's
 * autoincrement counter.
 */
package com.calvotro.daysmatter.dao;

import android.content.Context;

import com.calvotro.daysmatter.models.DateCateModel;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;

public class DateCateDao {

    public RuntimeExceptionDao<DateCateModel,Integer> dao;

    public DateCateDao(Context context){
        dao = DataBaseHelper.getHelper(context).getDateCateRuntimeDao();
    }

    public void createOrUpdate(DateCateModel model){
        // Stamps createdAt only when no row has this id yet, so updates keep the original creation
        // time.
        if(!dao.idExists(model.getCategoryId())) {
            model.setCreatedAt(Calendar.getInstance().getTime());
        }
        dao.createOrUpdate(model);
    }

    public List<DateCateModel> queryAll(){
        return  dao.queryForAll();
    }

    public void deleteAll(){
        dao.delete(queryAll());
    }

    public void deleteAllCustomData() throws  SQLException{ dao.delete(queryAllCustom());}

    /**
     * Matches rows on the categoryId column and returns how many rows were deleted.
     */
    public int deleteById(int eventId) throws SQLException{
        DeleteBuilder<DateCateModel,Integer> deleteBuilder = dao.deleteBuilder();
        deleteBuilder.where().eq("categoryId",eventId);
        return deleteBuilder.delete();
    }

    public boolean idExists(int id){
        return  dao.idExists(id);
    }

    /**
     * 返回catId对应的Model，如果没有返回null
     */

    public DateCateModel searchByCatId(int catId) throws SQLException {
        List<DateCateModel> cates = dao.queryBuilder().where().eq("categoryId", catId).query();
        // Returns the first match if several rows share the id.
        return cates.size() > 0 ? cates.get(0) : null;
    }

    /**
     * 返回 name 对应的 Model, 如果没有返回 null
     */
    public  DateCateModel searchByCatName(String name) throws SQLException{
        List<DateCateModel> cates = dao.queryBuilder().where().eq("catName",name).query();
        return cates.size() > 0 ? cates.get(0) : null;
    }

    /**
     *  重置dateCategory class 在 sql 中的自增计数值
     */
    public void resetIndex() throws SQLException {
        // Removes the table's entry from SQLite's sqlite_sequence, so the next autoincrement id
        // starts over as if the table were new.
        dao.executeRawNoArgs("delete from sqlite_sequence where name='dateCategory';");
    }

    public List<DateCateModel> queryAllCustom() throws SQLException{
        // Selects rows whose categoryId is 5 or higher.
        return dao.queryBuilder().where().gt("categoryId", 4).query();
    }



}
