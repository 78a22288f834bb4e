/*
 * Maps one row of the ORMLite table dateImage, which holds an event id as the key, an image path
 * and a style sheet kept as bytes. setStyleSheet turns an EventStyleSheetModel into those bytes
 * through a Parcel, and getStyleSheet builds a fresh model from them on each call.
 */
package com.calvotro.daysmatter.models;

import android.content.Context;
import android.os.Parcel;

import com.calvotro.daysmatter.EmptyHolderC;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.Objects;

@Deprecated
@DatabaseTable(tableName = "dateImage")
public class BackgroundImageModel {

    /**
     * Marked id = true, so eventId is the primary key of dateImage and is supplied by the caller
     * rather than generated.
     */
    @DatabaseField(id = true)
    private int eventId;
    @DatabaseField
    private String path;

    private static EmptyHolderC mImageDao;

    public static void add(Context context,BackgroundImageModel backgroundImageModel){
        Objects.requireNonNull(getImageDao(context));
        throw null;
    }

    public static int deleteModelById(Context context,int backgroundImageId) throws SQLException {
        Objects.requireNonNull(getImageDao(context));
        throw null;
    }

    public static BackgroundImageModel getModelById(Context context,int backgroundImageId) throws SQLException {
        Objects.requireNonNull(getImageDao(context));
        throw null;
    }

    public static boolean isModelExist(Context context,int backgroundImageId) throws SQLException {
        Objects.requireNonNull(getImageDao(context));
        throw null;
    }

    public static void deleteAll(Context context) throws SQLException {
        Objects.requireNonNull(getImageDao(context));
        throw null;
    }

    public BackgroundImageModel() {
    }

    /**
     * Calls setStyleSheet, so styleSheetModel must not be null or writeToParcel throws
     * NullPointerException.
     */
    public BackgroundImageModel(String path, int eventId, EventStyleSheetModel styleSheetModel) {
        this.path = path;
        this.eventId = eventId;
        setStyleSheet(styleSheetModel);
    }

    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    private byte[] styleSheet;


    /**
     * Creates the EmptyHolderC on the first call and hands back that same object on every later
     * call.
     */
    private static EmptyHolderC getImageDao(Context context){
        if(mImageDao== null){
            mImageDao = new EmptyHolderC();
        }
        return mImageDao;
    }

    public int getEventId() {
        return eventId;
    }

    public String getPath() {
        return path;
    }

    /**
     * Creates a new EventStyleSheetModel from the stored bytes on every call. Changes made to the
     * returned object are kept only if it is passed back to setStyleSheet.
     */
    public EventStyleSheetModel getStyleSheet() {
        return new EventStyleSheetModel(styleSheet);
    }

    public byte[] getStyleSheetByte() {
        return styleSheet;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * marshall copies the parcel contents into a new array. recycle returns the parcel to its
     * pool, so it must come after marshall, and the parcel must not be touched afterwards.
     */
    public void setStyleSheet(EventStyleSheetModel styleSheetModel) {
        //序列化输出字节数组
        Parcel parcel = Parcel.obtain();
        styleSheetModel.writeToParcel(parcel, 0);
        this.styleSheet = parcel.marshall();
        parcel.recycle(); //释放资源
    }
}
