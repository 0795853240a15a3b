/*
 * Pairs an ItemInfo state code with a Parcelable payload so results can be passed through a
 * Parcel. resultFor chooses the state of an IP renewal by comparing the renewal with the device's
 * discovered settings. The parcel methods write the payload and then the code, and the Parcel
 * constructor reads them back in that order.
 */
package app.ddp.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarano.ddp.data.Discover_Info;
import com.drarano.ddp.data.Renew_IP_Info;
import com.drarano.resource.model.device.ItemInfo;

public class IpResult<T extends Parcelable> implements Parcelable {

    private int code;

    private T info;

    public IpResult(int code, T info) {
        this.code = code;
        this.info = info;
    }

    static int resultFor(Renew_IP_Info renew, Discover_Info info) {
        if (renew.getIPAddress().equals("0.0.0.0")) {
            return ItemInfo.STATE_BLANK_IP;
        }

        if (info == null) {
            return ItemInfo.STATE_OTHER_ERROR;
        }

        if (sameConfig(info, renew)) {
            return ItemInfo.STATE_SAME_AS_OLD;
        }

        return ItemInfo.STATE_SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return code == ItemInfo.STATE_SUCCESS;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The payload goes first and the code second; the Parcel constructor must read them in
        // that same order.
        dest.writeParcelable(this.info, flags);
        dest.writeInt(this.code);
    }

    private static boolean sameConfig(Discover_Info discoverInfo,
                                      Renew_IP_Info renewInfo) {

        // All four of IP address, DHCP flag, subnet mask and default gateway must match; a
        // difference in any one makes the renewal count as a change.
        if (renewInfo != null && discoverInfo != null &&
                discoverInfo.getIPAddress().equals(renewInfo.getIPAddress()) &&
                discoverInfo.getDHCPEnable() == renewInfo.getDHCPEnable() &&
                discoverInfo.getSubnetMask().equals(renewInfo.getSubnetMask()) &&
                discoverInfo.getDefaultGateway().equals(renewInfo.getDefaultGateway())) {
            return true;
        }
        return false;
    }

    protected IpResult(Parcel in) {
        // The payload is loaded with the Renew_IP_Info class loader.
        this.info = in.readParcelable(Renew_IP_Info.class.getClassLoader());
        this.code = in.readInt();
    }

    public static final Parcelable.Creator<IpResult> CREATOR =
            new Parcelable.Creator<IpResult>() {
                @Override
                public IpResult createFromParcel(Parcel source) {
                    return new IpResult(source);
                }

                @Override
                public IpResult[] newArray(int size) {
                    return new IpResult[size];
                }
            };

    public T getInfo() {
        return info;
    }

    public boolean hasCode(int code) {
        return getCode() == code;
    }
}
