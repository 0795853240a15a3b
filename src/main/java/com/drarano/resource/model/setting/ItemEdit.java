/*
 * A row model with a string-resource title, a text value and an editable flag, which it keeps
 * through a Parcel round trip along with hasCheck from ItemBase.
 */
package com.drarano.resource.model.setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarano.resource.model.base.ItemBase;

/**
 * A titled text row; item type 9.
 */
public class ItemEdit extends ItemBase implements Parcelable {
    public int title;
    public String name;
    public boolean editable;

    public ItemEdit(int id, int title, String name, boolean editable) {
        this.id = id;
        this.title = title;
        this.name = name;
        this.editable = editable;
    }

    @Override
    public ItemEdit clone() {
        // Copies every field, including hasCheck from ItemBase, which the constructor does not
        // set.
        ItemEdit item = new ItemEdit(id, title, name, editable);
        item.hasCheck = hasCheck;
        return item;
    }

    @Override
    public int getItemType() {
        return 9;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.title);
        dest.writeString(this.name);
        // Field order here must match the Parcel constructor: id, title, name, editable, then
        // hasCheck.
        dest.writeByte((byte) (this.editable ? 1 : 0));
        dest.writeByte((byte) (this.hasCheck ? 1 : 0));
    }

    protected ItemEdit(Parcel in) {
        // Java evaluates the constructor arguments from left to right, so these reads follow the
        // write order.
        this(in.readInt(), in.readInt(), in.readString(), in.readByte() != 0);
        this.hasCheck = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ItemEdit> CREATOR = new Parcelable.Creator<ItemEdit>() {
        @Override
        public ItemEdit createFromParcel(Parcel source) {
            return new ItemEdit(source);
        }

        @Override
        public ItemEdit[] newArray(int size) {
            return new ItemEdit[size];
        }
    };
}
