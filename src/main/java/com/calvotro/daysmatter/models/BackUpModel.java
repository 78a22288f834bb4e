/*
 * Bundles the data lists of one backup on top of the create time and app version passed to
 * CSBaseBackUpModel. It carries two kinds of lists. The first kind holds Realm-model lists for
 * content, categories, entry relations and background images. The second holds plain
 * DateContentModel and DateCateModel lists. The constructor fills only the four Realm lists.
 */
package com.calvotro.daysmatter.models;

import com.calvotro.clover_app.models.CSBaseBackUpModel;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes the list fields along with this object, so every element they hold
 * must be Serializable too, or writing the backup throws NotSerializableException.
 */
public class BackUpModel extends CSBaseBackUpModel implements Serializable {

    public List<RealmBackgroundImageModel> mBackgroundImageModelList;
    /**
     * These two lists are not constructor arguments, so they stay null unless setDateCateModels or
     * setDateContentList is called; readers must check for null before iterating.
     */
    public List<DateCateModel> mDateCateModels;
    public List<DateContentModel> mDateContentList;
    public List<RealmDateContentModel> mNewDateContentList;
    public List<RealmDateCateModel> mNewDateCateModels;
    public List<RealmEntriesRelationModel> mEntriesRelationModels;

    /**
     * Stores the given list references as they are; a null argument leaves the matching field
     * null.
     */
    public BackUpModel(long createTime, int appVersion, List<RealmDateContentModel> newDateContentList, List<RealmDateCateModel> newDateCateModels, List<RealmEntriesRelationModel> entriesRelationModels, List<RealmBackgroundImageModel> backgroundImageModelList) {
        super(createTime, appVersion);
        this.mNewDateContentList = newDateContentList;
        this.mNewDateCateModels = newDateCateModels;
        this.mEntriesRelationModels = entriesRelationModels;
        this.mBackgroundImageModelList = backgroundImageModelList;
    }

    public List<RealmBackgroundImageModel> getBackgroundImageModelList() {
        return mBackgroundImageModelList;
    }

    public List<DateCateModel> getDateCateModels() {
        return mDateCateModels;
    }

    public List<DateContentModel> getDateContentList() {
        return mDateContentList;
    }

    public List<RealmEntriesRelationModel> getEntriesRelationModels() {
        return mEntriesRelationModels;
    }

    public List<RealmDateCateModel> getNewDateCateModels() {
        return mNewDateCateModels;
    }

    public List<RealmDateContentModel> getNewDateContentList() {
        return mNewDateContentList;
    }

    /**
     * Every setter returns this, so a backup can be built in one expression, for example new
     * BackUpModel(...).setDateCateModels(cates).setDateContentList(contents).
     */
    public BackUpModel setBackgroundImageModelList(List<RealmBackgroundImageModel> backgroundImageModelList) {
        mBackgroundImageModelList = backgroundImageModelList;
        return this;
    }

    public BackUpModel setDateCateModels(List<DateCateModel> dateCateModels) {
        mDateCateModels = dateCateModels;
        return this;
    }

    public BackUpModel setDateContentList(List<DateContentModel> dateContentList) {
        mDateContentList = dateContentList;
        return this;
    }

    public BackUpModel setEntriesRelationModels(List<RealmEntriesRelationModel> entriesRelationModels) {
        mEntriesRelationModels = entriesRelationModels;
        return this;
    }

    public BackUpModel setNewDateCateModels(List<RealmDateCateModel> newDateCateModels) {
        mNewDateCateModels = newDateCateModels;
        return this;
    }

    public BackUpModel setNewDateContentList(List<RealmDateContentModel> newDateContentList) {
        mNewDateContentList = newDateContentList;
        return this;
    }
}
