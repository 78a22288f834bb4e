/*
 * Keeps event images as Realm rows keyed by a random imageId, with eventId and an int type used to
 * find them. Static helpers query through RealmQuery on a RealmInstance. Reads return either a
 * copyFromRealm copy or the raw results. Writes either open their own transaction or, in the
 * InTrans variants, run inside the caller's. The style sheet is stored as Parcel bytes, and
 * effects, metadata, location and stickers as Gson JSON strings. These are decoded on every getter
 * call, so edits to a returned object persist only after its setter and a save.
 */
package com.calvotro.daysmatter.models;

import android.content.Context;
import android.os.Parcel;

import com.calvotro.daysmatter.AppHelper;
import com.calvotro.daysmatter.IndexedList;
import com.calvotro.daysmatter.ModelContract;
import com.calvotro.daysmatter.RealmInstance;
import com.calvotro.daysmatter.RealmEntity;
import com.calvotro.daysmatter.ResultCollection;
import com.calvotro.daysmatter.RealmDateContentModelRealmProxyInterface;

import com.google.gson.Gson;

import io.realm.RealmQuery;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class RealmBackgroundImageModel extends RealmEntity implements Serializable, ModelContract {

    /**
     * Kept only in source and carrying no value list, it labels ints meant to hold one of the
     * IMAGE_TYPE_* constants; nothing here rejects other numbers.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ImageType {}
    /**
     * Also the type field's default: a model never given setType reads back as 0 and is what the
     * two-argument getModelByEventId and saveFontId find.
     */
    public static final int IMAGE_TYPE_EVENT_BG = 0;
    public static final int IMAGE_TYPE_CATEGORY_FG = 1;
    public static final int IMAGE_TYPE_CATEGORY_BG = 2;
    /** A photo of an event's album (CamPresenter.savePhoto). */
    public static final int IMAGE_TYPE_ALBUM_PHOTO = 3;

    /**
     * Every new instance gets a fresh random imageId; since imageId is the primary key,
     * copyToRealmOrUpdate adds it as a new row unless setImageId later gives it an existing key.
     */
    public RealmBackgroundImageModel() {
        // Set up the proxy state when this instance is a managed proxy
        if (this instanceof RealmDateContentModelRealmProxyInterface) {
            ((RealmDateContentModelRealmProxyInterface) this).initRealmProxy();
        }

        this.realmSet$imageId(AppHelper.randomUuid());
    }

    /**
     * this() has already assigned the imageId; a null styleSheet is skipped by setStyleSheet,
     * leaving the stored bytes null.
     */
    public RealmBackgroundImageModel(String eventId, String path, EventStyleSheetModel styleSheet) {
        this();
        if (this instanceof RealmDateContentModelRealmProxyInterface) {
            ((RealmDateContentModelRealmProxyInterface) this).initRealmProxy();
        }
        this.realmSet$eventId(eventId);
        this.realmSet$path(path);
        setStyleSheet(styleSheet);
    }

    /**
     * Stores the bytes as given, null included, unlike the EventStyleSheetModel overload.
     */
    public RealmBackgroundImageModel(String eventId, String path, byte[] styleSheet) {
        this();
        if (this instanceof RealmDateContentModelRealmProxyInterface) {
            ((RealmDateContentModelRealmProxyInterface) this).initRealmProxy();
        }
        this.realmSet$eventId(eventId);
        this.realmSet$path(path);
        this.realmSet$styleSheet(styleSheet);
    }

    /**
     * Hands copyToRealmOrUpdate to executeTransactionAsync with null for both trailing arguments,
     * while saveSync begins and commits the transaction itself before returning.
     */
    public static void save(Context context, RealmInstance realm, RealmBackgroundImageModel model, boolean flush) {
        realm.executeTransactionAsync(new RealmInstance.Transaction() {
            @Override
            public void execute(RealmInstance realm) {
                realm.copyToRealmOrUpdate(model);
            }
        }, null, null);
    }

    /**
     * Upserts by imageId: a row with the same primary key is overwritten, otherwise a new row is
     * added.
     */
    public static void saveSync(Context context, RealmInstance realm, RealmBackgroundImageModel model, boolean flush) {
        realm.beginTransaction();
        realm.copyToRealmOrUpdate(model);
        realm.commitTransaction();
    }

    public static RealmBackgroundImageModel getModelByEventId(RealmInstance realm, String eventId) {
        return getModelByEventId(realm, eventId, IMAGE_TYPE_EVENT_BG);
    }

    /**
     * Both filters apply, and only the first match is returned, as a copyFromRealm copy; null when
     * nothing matches. For an event holding a background (type 0) and three album photos (type 3),
     * the two-argument overload returns the background, and type 3 returns whichever photo the
     * query lists first.
     */
    public static RealmBackgroundImageModel getModelByEventId(RealmInstance realm, String eventId, @ImageType int type) {
        realm.checkValid();
        RealmQuery<RealmBackgroundImageModel> imageQuery = new RealmQuery<>(realm, RealmBackgroundImageModel.class);
        imageQuery.equalTo("eventId", eventId);
        imageQuery.equalTo("type", type);
        IndexedList<RealmBackgroundImageModel> imageList = imageQuery.findAll();

        RealmBackgroundImageModel model = null;

        if (imageList.size() > 0) {
            model = realm.copyFromRealm(imageList.get(0));
        }
        return model;
    }

    /**
     * Unlike getModelByEventId, the query results are returned without copying, covering every
     * event and type.
     */
    public static List<RealmBackgroundImageModel> getAllModels(RealmInstance realm) {
        realm.checkValid();
        RealmQuery<RealmBackgroundImageModel> imageQuery = new RealmQuery<>(realm, RealmBackgroundImageModel.class);
        return imageQuery.findAll();
    }

    /**
     * A null realm yields false before any query. The type is not filtered, so an event with only
     * album photos gives true here while getModelByEventId(realm, eventId) returns null.
     */
    public static boolean isModelExist(RealmInstance realm, String eventId) {
        if (realm == null) {
            return false;
        }

        realm.checkValid();
        RealmQuery<RealmBackgroundImageModel> contentQuery = new RealmQuery<>(realm, RealmBackgroundImageModel.class);
        contentQuery.equalTo("eventId", eventId);
        IndexedList<RealmBackgroundImageModel> contentList = contentQuery.findAll();

        return contentList.size() > 0;
    }

    public static void deleteModelByImageId(final Context context,final RealmInstance realm,final String imageId) {
        deleteModelByImageId(context, realm, imageId, true);
    }

    /**
     * The query runs before the transaction; executeTransaction is entered only when at least one
     * row matches, so an unknown id opens no transaction.
     */
    public static void deleteModelByImageId(final Context context,final RealmInstance realm, final String id, boolean async) {
        realm.checkValid();
        RealmQuery<RealmBackgroundImageModel> imageQuery = new RealmQuery<>(realm, RealmBackgroundImageModel.class);
        imageQuery.equalTo("imageId", id);
        final ResultCollection<RealmBackgroundImageModel> imageList = imageQuery.findAll();

        if (imageList.size() > 0) {
            realm.executeTransaction(new RealmInstance.Transaction() {
                @Override
                public void execute(RealmInstance realm) {
                    imageList.deleteAllFromRealm();
                }
            });
        }
    }

    /**
     * Deletes without opening a transaction, unlike deleteModelByImageId, so it is meant for a
     * caller that already holds one.
     */
    public static void deleteModelByImageIdInTrans(final Context context, final RealmInstance realm, final String id, boolean b) {
        realm.checkValid();
        RealmQuery<RealmBackgroundImageModel> imageQuery = new RealmQuery<>(realm, RealmBackgroundImageModel.class);
        imageQuery.equalTo("imageId", id);
        final IndexedList<RealmBackgroundImageModel> imageList = imageQuery.findAll();

        if (imageList.size() > 0) {
            imageList.deleteAllFromRealm();
        }
    }

    /**
     * Query and delete both run inside the transaction, which is opened even when no row matches;
     * every type for the event is removed, album photos included.
     */
    public static void deleteModelByEventId(final Context context, final RealmInstance realm,final String id) {
        realm.executeTransaction(new RealmInstance.Transaction() {
            @Override
            public void execute(RealmInstance realm) {
                realm.checkValid();
                RealmQuery<RealmBackgroundImageModel> imageQuery = new RealmQuery<>(realm, RealmBackgroundImageModel.class);
                imageQuery.equalTo("eventId", id);
                IndexedList<RealmBackgroundImageModel> imageList = imageQuery.findAll();

                if (imageList.size() > 0) {
                    imageList.deleteAllFromRealm();
                }
            }
        });
    }

    /**
     * Only rows of the given type for the event are deleted, in a transaction begun and committed
     * here, and only when some exist.
     */
    public static void deleteModelByEventIdSync(final Context context, final RealmInstance realm, final String id, int type) {
        realm.checkValid();
        RealmQuery<RealmBackgroundImageModel> imageQuery = new RealmQuery<>(realm, RealmBackgroundImageModel.class);
        imageQuery.equalTo("eventId", id);
        imageQuery.equalTo("type", type);
        IndexedList<RealmBackgroundImageModel> imageList = imageQuery.findAll();

        if (imageList.size() > 0) {
            realm.beginTransaction();
            imageList.deleteAllFromRealm();
            realm.commitTransaction();
        }
    }

    /**
     * Removes every image of every event and type; the transaction is entered only when the table
     * has rows.
     */
    public static void deleteAllModel(final Context context,final RealmInstance realm, boolean isAsync) {
        realm.checkValid();
        RealmQuery<RealmBackgroundImageModel> imageQuery = new RealmQuery<>(realm, RealmBackgroundImageModel.class);
        final ResultCollection<RealmBackgroundImageModel> imageList = imageQuery.findAll();

        if (imageList.size() > 0) {
            realm.executeTransaction(new RealmInstance.Transaction() {
                @Override
                public void execute(RealmInstance realm) {
                    imageList.deleteAllFromRealm();
                }
            });
        }
    }

    /**
     * Same result as deleteAllModel, with the transaction begun and committed directly instead of
     * through executeTransaction.
     */
    public static void deleteAllModelsSync(final Context context,final RealmInstance realm, boolean isAsync) {
        realm.checkValid();
        RealmQuery<RealmBackgroundImageModel> imageQuery = new RealmQuery<>(realm, RealmBackgroundImageModel.class);
        final IndexedList<RealmBackgroundImageModel> imageList = imageQuery.findAll();

        if (imageList.size() > 0) {
            realm.beginTransaction();
            imageList.deleteAllFromRealm();
            realm.commitTransaction();
        }
    }

    /**
     * Needs an enclosing transaction from the caller, as it opens none.
     */
    public static void deleteAllModelsSyncInTrans(final RealmInstance realm) {
        realm.checkValid();
        RealmQuery<RealmBackgroundImageModel> imageQuery = new RealmQuery<>(realm, RealmBackgroundImageModel.class);
        final IndexedList<RealmBackgroundImageModel> imageList = imageQuery.findAll();

        if (imageList.size() > 0) {
            imageList.deleteAllFromRealm();
        }
    }

    public String getEventId() {
        return realmGet$eventId();
    }

    /** The font of the event's card (EditColorActivity); "fontA" unless one was saved. */
    public String getFontNameId() {
        return fontNameId != null ? fontNameId : "fontA";
    }

    /** The event's background image model, read from the default realm. */
    public static RealmBackgroundImageModel findBackgroundImageModel(String eventId) {
        // Try-with-resources closes the default instance on return; what leaves the block is the
        // copy made by getModelByEventId.
        try (RealmInstance realm = RealmInstance.getDefaultInstance()) {
            return getModelByEventId(realm, eventId);
        }
    }

    /** Saves fontId on the event's background image model; an event without one keeps the default font. */
    public static void saveFontId(Context context, String eventId, String fontId) {
        try (RealmInstance realm = RealmInstance.getDefaultInstance()) {
            // Only the event's type-0 image gets the font; when there is none, nothing is written.
            RealmBackgroundImageModel model = getModelByEventId(realm, eventId);
            if (model != null) {
                // The copy is edited and then written back by saveSync, which replaces the stored
                // row with the same imageId, so every other field of that row is rewritten from
                // the copy too.
                model.fontNameId = fontId;
                saveSync(context, realm, model, false);
            }
        }
    }

    public String getImageId() {
        return realmGet$imageId();
    }

    public String getPath() {
        return realmGet$path();
    }

    public byte[] getStyleSheetByte() {
        return realmGet$styleSheet();
    }

    public EventStyleSheetModel getStyleSheet() {
        // Builds a new EventStyleSheetModel from the stored bytes on every call; changing it does
        // nothing to this model until setStyleSheet writes it back.
        return new EventStyleSheetModel(this.realmGet$styleSheet());
    }

    public int getType() {
        return realmGet$type();
    }

    /** The day (millis) an album photo stands at in the event's timeline. */
    public long getDateInAlbum() {
        return dateInAlbum;
    }

    public void setDateInAlbum(long dateInAlbum) {
        this.dateInAlbum = dateInAlbum;
    }

    /** The photo editor's effects (filter, adjustments, crop), stored as JSON; null when never edited. */
    public EffectInfoData getEffectInfoModel() {
        // Each call parses the JSON into a new object, so edits to it persist only through
        // setEffectInfoModel; a null field gives null, and passing null stores null.
        return effectInfo == null ? null : new Gson().fromJson(effectInfo, EffectInfoData.class);
    }

    public void setEffectInfoModel(EffectInfoData model) {
        this.effectInfo = model == null ? null : new Gson().toJson(model);
    }

    /** The stored effects' JSON, as the album rows compare them. */
    public String getEffectInfo() {
        return effectInfo;
    }

    /** Whether the photo's file is on this device (the album rows show it, else a placeholder). */
    public boolean isLocalImageFileExist() {
        // False for a null path and for a path naming a directory or a missing file.
        return getPath() != null && new java.io.File(getPath()).isFile();
    }

    /** When the photo's file was last written (0: no file); a changed time reloads the rows' bitmap. */
    public long getLocalImageFileTimestamp() {
        // File.lastModified already returns 0 for a missing file, so a null path and an absent
        // file both give 0.
        return getPath() == null ? 0L : new java.io.File(getPath()).lastModified();
    }

    /** The photo's sizes (original and edited) and colour, stored as JSON. */
    public MetaData getMetaDataModel() {
        // A new object per call, as with the other JSON getters, so changes need setMetaDataModel
        // to be kept.
        return metaData == null ? null : new Gson().fromJson(metaData, MetaData.class);
    }

    public void setMetaDataModel(MetaData model) {
        this.metaData = model == null ? null : new Gson().toJson(model);
    }

    /** The photo's note and place (CamPhotoEditInfoActivity); the place is stored as its Gson JSON. */
    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public Location getLocationModel() {
        // Parses the stored JSON into a new Location on each call; null when no place was set.
        return location == null ? null : new Gson().fromJson(location, Location.class);
    }

    public void setLocationModel(Location model) {
        this.location = model == null ? null : new Gson().toJson(model);
    }

    /** The day (millis) the photo's stickers show, kept with the photo's day in the album. */
    public void updateStickerInfoTimestamp(long millis) {
        // Decodes the stickers, sets each one's timestamp to millis as a double (1000 becomes
        // 1000.0) and re-encodes them; with no stickers it returns before touching the field. The
        // change reaches the database only when the model is saved.
        StickerData stickers = getStickerDataModel();
        if (stickers == null) return;
        for (DMCStickerInfo info : stickers) info.setTimestamp((double) millis);
        setStickerDataModel(stickers);
    }

    /**
     * The stickers placed on an album photo (CamStickerEditActivity), each with its place and size
     * as ratios of the photo; null when none was saved. Stored as its Gson JSON.
     */
    public StickerData getStickerDataModel() {
        return stickerData == null ? null : new Gson().fromJson(stickerData, StickerData.class);
    }

    public void setStickerDataModel(StickerData stickerDataModel) {
        this.stickerData = stickerDataModel == null ? null : new Gson().toJson(stickerDataModel);
    }

    public RealmBackgroundImageModel setEventId(String eventId) {
        this.realmSet$eventId(eventId);
        return this;
    }

    public RealmBackgroundImageModel setImageId(String imageId) {
        this.realmSet$imageId(imageId);
        return this;
    }

    public RealmBackgroundImageModel setPath(String path) {
        this.realmSet$path(path);
        return this;
    }

    public RealmBackgroundImageModel setStyleSheet(byte[] styleSheet) {
        this.realmSet$styleSheet(styleSheet);
        return this;
    }

    public void setStyleSheet(EventStyleSheetModel styleSheet) {
        // Null leaves the stored bytes as they were, whereas the byte[] setter would clear them.
        if (null == styleSheet) {
            return;
        }

        // The parcel comes from Android's pool and is recycled once marshall has copied out its
        // bytes; getStyleSheet reads those bytes back through the EventStyleSheetModel
        // constructor.
        Parcel parcel = Parcel.obtain();
        styleSheet.writeToParcel(parcel, 0);
        this.realmSet$styleSheet(parcel.marshall());
        parcel.recycle();
    }

    public RealmBackgroundImageModel setType(@ImageType int type) {
        this.realmSet$type(type);
        return this;
    }
    //
    // Realm
    //
    private String eventId;
    /**
     * imageId is the key that copyToRealmOrUpdate matches on; eventId is not unique, so one event
     * can own several rows of different or equal types.
     */
    @PrimaryKey
    private String imageId;
    private String path;
    /**
     * Raw Parcel bytes written by setStyleSheet(EventStyleSheetModel) or passed in directly.
     */
    private byte[] styleSheet;

    /**
     * Defaults to 0, IMAGE_TYPE_EVENT_BG.
     */
    @ImageType
    private int type;
    private long dateInAlbum;
    /**
     * effectInfo, metaData, stickerData and location hold Gson JSON strings, decoded by their
     * *Model getters and encoded by the matching setters.
     */
    private String effectInfo;
    private String metaData;
    private String stickerData;
    private String fontNameId;
    private String memo;
    private String location;

    /**
     * These realmGet$/realmSet$ pairs read and write the fields directly; the public getters and
     * setters for these fields go through them rather than touching the fields.
     */
    @Override
    public String realmGet$eventId() {
        return eventId;
    }

    @Override
    public String realmGet$imageId() {
        return imageId;
    }

    @Override
    public String realmGet$path() {
        return path;
    }

    @Override
    public byte[] realmGet$styleSheet() {
        return styleSheet;
    }
    @ImageType
    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$eventId(String eventId) {
        this.eventId = eventId;
    }

    @Override
    public void realmSet$imageId(String imageId) {
        this.imageId = imageId;
    }

    @Override
    public void realmSet$path(String path) {
        this.path = path;
    }

    @Override
    public void realmSet$styleSheet(byte[] styleSheetInByte) {
        this.styleSheet = styleSheetInByte;
    }

    @Override
    public void realmSet$type(@ImageType int type) {
        this.type = type;
    }
}
