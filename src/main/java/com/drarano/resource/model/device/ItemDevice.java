/*
 * Describes a device found on the network by name, model, IP and MAC address, with an optional
 * ItemInfo holding its firmware, hardware and status details. Equality uses the MAC address alone.
 * clone makes a shallow copy that shares the same info. The Parcelable methods carry the four
 * address fields and category, but not info.
 */
package com.drarano.resource.model.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarano.resource.model.base.ItemBase;

public class ItemDevice extends ItemBase implements Parcelable {
    /**ddp协议接收包抽象包*/
    public ItemInfo info;
    public String name;
    public String model;
    public String ipAddress;
    public String macAddress;
    /** 扩展--type中的类别 */
    public int category = -1;

    public ItemDevice(String name, String model, String ip, String mac, ItemInfo info) {
        this.name = name;
        this.model = model;
        this.ipAddress = ip;
        this.macAddress = mac;
        this.info = info;
    }

    /**
     * The new item shares the same ItemInfo reference. category is copied separately because the
     * constructor does not take it.
     */
    @Override
    protected Object clone() {
        ItemDevice item = new ItemDevice(name, model, ipAddress, macAddress, info);
        item.category = category;
        return item;
    }

    /**
     * Two devices are equal when their MAC addresses match, whatever their name, model or IP.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // instanceof如果obj是一个实例对象,则返回true,并且obj不为null
        if (obj instanceof ItemDevice) {
            ItemDevice tmp = (ItemDevice) obj;
            return tmp.macAddress.equals(this.macAddress);
        }
        return false;
    }

    /**
     * Goes through getInfo, so a subclass that overrides it, such as ItemFirmware, changes what
     * counts as having info.
     */
    public boolean hasInfo(){
        return getInfo() != null;
    }

    @Override
    public int getItemType() {
        return DEVICE;
    }

    public ItemBase getInfo() {
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor. info is not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.model);
        dest.writeString(this.ipAddress);
        dest.writeString(this.macAddress);
        dest.writeInt(this.category);
    }

    /**
     * Reads fields in the order writeToParcel wrote them. info stays null, so hasInfo is false for
     * an ItemDevice restored from a parcel.
     */
    protected ItemDevice(Parcel in) {
        this.name = in.readString();
        this.model = in.readString();
        this.ipAddress = in.readString();
        this.macAddress = in.readString();
        this.category = in.readInt();
    }

    public static final Parcelable.Creator<ItemDevice> CREATOR = new Parcelable.Creator<ItemDevice>() {
        @Override
        public ItemDevice createFromParcel(Parcel source) {
            return new ItemDevice(source);
        }

        @Override
        public ItemDevice[] newArray(int size) {
            return new ItemDevice[size];
        }
    };
}
