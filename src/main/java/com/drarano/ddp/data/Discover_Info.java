/*
 * Holds one discovered device record of eighteen fields, mixing int codes and strings, and makes
 * it Parcelable. The constructor takes every field by position. writeToParcel writes the fields in
 * declaration order, and the Parcel constructor reads them back in that same order, so the field
 * list, the write order and the read order must stay aligned. CREATOR rebuilds records from a
 * Parcel through the protected constructor.
 */
package com.drarano.ddp.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Discover_Info implements Parcelable {
    /**
     * The int fields (connectType, DDPVersion, DHCPEnable, productCategory, managedByNMS,
     * managementStatus, managerType) are kept exactly as given, with no range check, and this
     * class assigns them no meaning of its own.
     */
    private int connectType;
    private int DDPVersion;
    /**
     * The string fields are stored as given and never parsed, and writeString and readString also
     * carry null, so absent values survive a round trip.
     */
    private String modelName;
    private String firmwareVersion;
    private String MACAddress;
    private String systemName;
    private String IPAddress;
    private String subnetMask;
    private String defaultGateway;
    private String primaryDNS;
    private int DHCPEnable;
    private int productCategory;
    private String hardwareVersion;
    private int managedByNMS;
    private String NMSUrl;
    private String agentGroupUUID;
    private int managementStatus;
    private int managerType;

    /**
     * The argument order matches the field order. Eight consecutive parameters are Strings and
     * several ints sit side by side, so swapped arguments still compile but store values in the
     * wrong fields.
     */
    public Discover_Info(int connectType, int DDPVersion, String modelName, String firmwareVersion,
                         String MACAddress, String systemName, String IPAddress, String subnetMask,
                         String defaultGateway, String primaryDNS, int DHCPEnable,
                         int productCategory, String hardwareVersion, int managedByNMS,
                         String NMSUrl_, String agentGroupUUID, int managementStatus,
                         int managerType) {
        this.connectType = connectType;
        this.DDPVersion = DDPVersion;
        this.modelName = modelName;
        this.firmwareVersion = firmwareVersion;
        this.MACAddress = MACAddress;
        this.systemName = systemName;
        this.IPAddress = IPAddress;
        this.subnetMask = subnetMask;
        this.defaultGateway = defaultGateway;
        this.primaryDNS = primaryDNS;
        // DHCPEnable is an int, not a boolean, so any value passed in is stored as it is rather
        // than reduced to on or off.
        this.DHCPEnable = DHCPEnable;
        this.productCategory = productCategory;
        this.hardwareVersion = hardwareVersion;
        this.managedByNMS = managedByNMS;
        // The parameter is named NMSUrl_, so this bare assignment reaches the field without this.
        NMSUrl = NMSUrl_;
        this.agentGroupUUID = agentGroupUUID;
        this.managementStatus = managementStatus;
        this.managerType = managerType;
    }

    public String getAgentGroupUUID() {
        return agentGroupUUID;
    }

    public int getConnectType() {
        return connectType;
    }

    public int getDDPVersion() {
        return DDPVersion;
    }

    public int getDHCPEnable() {
        return DHCPEnable;
    }

    public String getDefaultGateway() {
        return defaultGateway;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public String getIPAddress() {
        return IPAddress;
    }

    public String getMACAddress() {
        return MACAddress;
    }

    public int getManagedByNMS() {
        return managedByNMS;
    }

    public int getManagementStatus() {
        return managementStatus;
    }

    public int getManagerType() {
        return managerType;
    }

    public String getModelName() {
        return modelName;
    }

    public String getNMSUrl() {
        return NMSUrl;
    }

    public String getPrimaryDNS() {
        return primaryDNS;
    }

    public int getProductCategory() {
        return productCategory;
    }

    public String getSubnetMask() {
        return subnetMask;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setAgentGroupUUID(String agentGroupUUID) {
        this.agentGroupUUID = agentGroupUUID;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    public void setDDPVersion(int DDPVersion) {
        this.DDPVersion = DDPVersion;
    }

    public void setDHCPEnable(int DHCPEnable) {
        this.DHCPEnable = DHCPEnable;
    }

    public void setDefaultGateway(String defaultGateway) {
        this.defaultGateway = defaultGateway;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public void setIPAddress(String IPAddress) {
        this.IPAddress = IPAddress;
    }

    public void setMACAddress(String MACAddress) {
        this.MACAddress = MACAddress;
    }

    public void setManagedByNMS(int managedByNMS) {
        this.managedByNMS = managedByNMS;
    }

    public void setManagementStatus(int managementStatus) {
        this.managementStatus = managementStatus;
    }

    public void setManagerType(int managerType) {
        this.managerType = managerType;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    /**
     * Unlike the constructor, this setter names its parameter NMSUrl and so needs this to reach
     * the field.
     */
    public void setNMSUrl(String NMSUrl) {
        this.NMSUrl = NMSUrl;
    }

    public void setPrimaryDNS(String primaryDNS) {
        this.primaryDNS = primaryDNS;
    }

    public void setProductCategory(int productCategory) {
        this.productCategory = productCategory;
    }

    public void setSubnetMask(String subnetMask) {
        this.subnetMask = subnetMask;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is connectType and DDPVersion, then eight strings from modelName to
        // primaryDNS, then DHCPEnable, productCategory, hardwareVersion, managedByNMS, NMSUrl,
        // agentGroupUUID, managementStatus and managerType.
        dest.writeInt(this.connectType);
        dest.writeInt(this.DDPVersion);
        dest.writeString(this.modelName);
        dest.writeString(this.firmwareVersion);
        dest.writeString(this.MACAddress);
        dest.writeString(this.systemName);
        dest.writeString(this.IPAddress);
        dest.writeString(this.subnetMask);
        dest.writeString(this.defaultGateway);
        dest.writeString(this.primaryDNS);
        // A new field must be added at the same position here and in the Parcel constructor.
        // Inserting it in only one place shifts every later read, for example reading an int where
        // a string was written.
        dest.writeInt(this.DHCPEnable);
        dest.writeInt(this.productCategory);
        dest.writeString(this.hardwareVersion);
        dest.writeInt(this.managedByNMS);
        dest.writeString(this.NMSUrl);
        dest.writeString(this.agentGroupUUID);
        dest.writeInt(this.managementStatus);
        dest.writeInt(this.managerType);
    }

    /**
     * Each field is read with the same type call used to write it. The reads are positional, so
     * this sequence mirrors writeToParcel line for line.
     */
    protected Discover_Info(Parcel in) {
        this.connectType = in.readInt();
        this.DDPVersion = in.readInt();
        this.modelName = in.readString();
        this.firmwareVersion = in.readString();
        this.MACAddress = in.readString();
        this.systemName = in.readString();
        this.IPAddress = in.readString();
        this.subnetMask = in.readString();
        this.defaultGateway = in.readString();
        this.primaryDNS = in.readString();
        this.DHCPEnable = in.readInt();
        this.productCategory = in.readInt();
        this.hardwareVersion = in.readString();
        this.managedByNMS = in.readInt();
        this.NMSUrl = in.readString();
        this.agentGroupUUID = in.readString();
        this.managementStatus = in.readInt();
        this.managerType = in.readInt();
    }

    /**
     * Android calls createFromParcel to rebuild one record and newArray to size an array of null
     * slots for typed-array reads.
     */
    public static final Parcelable.Creator<Discover_Info> CREATOR = new Parcelable.Creator<Discover_Info>() {
        @Override
        public Discover_Info createFromParcel(Parcel source) {
            return new Discover_Info(source);
        }

        @Override
        public Discover_Info[] newArray(int size) {
            return new Discover_Info[size];
        }
    };
}
