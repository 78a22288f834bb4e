/*
 * Wraps ORMLite's runtime DAO for background image rows, each of which points to a file path.
 * Deleting by id removes the file from disk as well as the database rows.
 */
package com.calvotro.daysmatter.dao;

import android.content.Context;

import com.calvotro.daysmatter.models.BackgroundImageModel;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

public class ImageDao {

    public RuntimeExceptionDao<BackgroundImageModel, Integer> dao;

    public ImageDao (Context context) {
        dao = DataBaseHelper.getHelper(context).getImageRuntimeDao();
    }

    public void createOrUpdate(BackgroundImageModel model){
        dao.createOrUpdate(model);
    }

    public List<BackgroundImageModel> queryAll(){
        return  dao.queryForAll();
    }

    public void deleteAll(){
        dao.delete(queryAll());
    }

    public int deleteById(int eventId) throws SQLException {
        // If no row has this id, the file step is skipped and the delete below returns 0.
        if ( searchById(eventId) != null ) {
            // The image file is deleted before the row, while its path can still be read from the
            // database.
            File palette = new File(searchById(eventId).getPath());
            if (palette.exists()){
                palette.delete();
            }
        }

        DeleteBuilder<BackgroundImageModel,Integer> deleteBuilder = dao.deleteBuilder();
        deleteBuilder.where().eq("eventId",eventId);
        // Returns how many rows with this eventId were deleted.
        return deleteBuilder.delete();
    }

    public boolean idExists(int id){
        return  dao.idExists(id);
    }


    /**
     * 返回ID对应的ImagerModel，如果没有返回null.
     */
    public BackgroundImageModel searchById(int id) throws SQLException {
        List<BackgroundImageModel> result = dao.queryBuilder().where().eq("eventId", id).query();
        // Returns the first row if several share the same eventId.
        return (result.size() > 0) ? result.get(0) : null;
    }


}
