/*
 * Parcelable message holding a title, body text, ok and cancel labels, and an int type that
 * defaults to 0. Constructors go through the setters, and the type-only constructor leaves every
 * text field null.
 */
package com.drarano.resource.model.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Message Result
 */
public class MessageResult implements Parcelable {


    public static final Creator<MessageResult> CREATOR = new Creator<MessageResult>() {
        @Override
        public MessageResult createFromParcel(Parcel in) {
            return new MessageResult(in);
        }

        @Override
        public MessageResult[] newArray(int size) {
            return new MessageResult[size];
        }
    };

    private int type = 0;
    private String title;
    private String message;
    private String ok;
    private String cancel;

    public MessageResult(String title, String message, int type) {
        setTitle(title);
        setMessage(message);
        setType(type);
    }

    public MessageResult(int type) {
        setType(type);
    }

    /**
     * Reads title, message, cancel, ok, type, the same order writeToParcel uses. Cancel comes
     * before ok, so swapping either side alone would exchange the two labels. Null strings written
     * with writeString come back as null.
     */
    protected MessageResult(Parcel in) {
        title = in.readString();
        message = in.readString();
        cancel = in.readString();
        ok = in.readString();
        type = in.readInt();
    }

    public String getCancel() {
        return cancel;
    }

    public String getMessage() {
        return message;
    }

    public String getOk() {
        return ok;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOk(String ok) {
        this.ok = ok;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(cancel);
        dest.writeString(ok);
        dest.writeInt(type);
    }
}
