package com.calvotro.daysmatter.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The look of an event's card over its background image: the text colour mode and the font. Kept
 * as Parcel bytes in RealmBackgroundImageModel / BackgroundImageModel (setStyleSheet, getStyleSheet).
 */
public class EventStyleSheetModel implements Parcelable {
    private int textColor;
    private String fontId;

    public EventStyleSheetModel() {
    }

    /** Reads the bytes setStyleSheet wrote; null or empty bytes give the default style. */
    public EventStyleSheetModel(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return;
        }
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        textColor = parcel.readInt();
        fontId = parcel.readString();
        parcel.recycle();
    }

    protected EventStyleSheetModel(Parcel in) {
        textColor = in.readInt();
        fontId = in.readString();
    }

    public static final Creator<EventStyleSheetModel> CREATOR = new Creator<EventStyleSheetModel>() {
        @Override
        public EventStyleSheetModel createFromParcel(Parcel in) {
            return new EventStyleSheetModel(in);
        }

        @Override
        public EventStyleSheetModel[] newArray(int size) {
            return new EventStyleSheetModel[size];
        }
    };

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String getFontId() {
        return fontId;
    }

    public void setFontId(String fontId) {
        this.fontId = fontId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(textColor);
        dest.writeString(fontId);
    }
}
