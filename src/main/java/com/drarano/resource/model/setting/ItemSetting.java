/*
 * Extends ItemDevice with the device's FunctionInfo, sign-in fields and two flags. updateInfo
 * copies the name, model and addresses from the discovery info each time it is called. clone
 * builds a new item from the same FunctionInfo and info, then copies every field, so any new field
 * also needs a line there. The Parcel write and read add the extra fields after ItemDevice's own,
 * in the same order.
 */
package com.drarano.resource.model.setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarano.ddp.data.Discover_Info;
import com.drarano.resource.model.device.ItemDevice;
import com.drarano.resource.model.device.ItemInfo;
import com.drarano.resource.model.function.FunctionInfo;

/**
 * A device in a setting list, with the sign-in it is set with; item type 7.
 */
public class ItemSetting extends ItemDevice {
    public FunctionInfo functionInfo;
    public String username;
    public String password;
    public boolean verified;
    public boolean isChecked;

    public ItemSetting(FunctionInfo functionInfo, ItemInfo info) {
        // updateInfo runs straight away, so functionInfo must not be null; its discovery info is
        // read at once.
        super(null, null, null, null, info);
        updateInfo(functionInfo);
    }

    /**
     * Takes the name and addresses from the device's discovery info.
     */
    public void updateInfo(FunctionInfo functionInfo) {
        this.functionInfo = functionInfo;
        // Each later call replaces the name, model and both addresses with the discovery info's
        // current values.
        Discover_Info discoverInfo = functionInfo.getDiscoverInfo();
        name = discoverInfo.getSystemName();
        model = discoverInfo.getModelName();
        ipAddress = discoverInfo.getIPAddress();
        macAddress = discoverInfo.getMACAddress();
    }

    /**
     * After a reset the device no longer takes the stored sign-in.
     */
    public void clearUserInfo(int settingType) {
        // Empty strings, not null, are stored, and verified is reset with them.
        username = "";
        password = "";
        verified = false;
    }

    @Override
    public Object clone() {
        // The constructor runs updateInfo again, and the lines below overwrite those values with
        // this item's current ones.
        ItemSetting item = new ItemSetting(functionInfo, info);
        item.name = name;
        item.model = model;
        item.ipAddress = ipAddress;
        item.macAddress = macAddress;
        item.category = category;
        item.id = id;
        item.selected = selected;
        item.username = username;
        item.password = password;
        item.verified = verified;
        item.isChecked = isChecked;
        return item;
    }

    @Override
    public int getItemType() {
        return 7;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ItemDevice's fields go first; the Parcel constructor reads them back through super(in)
        // at the same point.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.functionInfo, flags);
        dest.writeString(this.username);
        dest.writeString(this.password);
        dest.writeByte((byte) (this.verified ? 1 : 0));
        dest.writeByte((byte) (this.isChecked ? 1 : 0));
    }

    protected ItemSetting(Parcel in) {
        super(in);
        // FunctionInfo's class loader is passed so that its class can be found when the item is
        // rebuilt.
        this.functionInfo = in.readParcelable(FunctionInfo.class.getClassLoader());
        this.username = in.readString();
        this.password = in.readString();
        this.verified = in.readByte() != 0;
        // The two flags are read back from bytes, where any nonzero byte means true.
        this.isChecked = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ItemSetting> CREATOR = new Parcelable.Creator<ItemSetting>() {
        @Override
        public ItemSetting createFromParcel(Parcel source) {
            return new ItemSetting(source);
        }

        @Override
        public ItemSetting[] newArray(int size) {
            return new ItemSetting[size];
        }
    };
}
