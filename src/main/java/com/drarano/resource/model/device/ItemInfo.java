/*
 * Holds per-device details from a discovery reply plus mutable status: reboot and reset flags, a
 * device-level error code with a message, and a map of per-function states keyed by an int.
 * Function states use the STATE_ codes, where 0 means no result yet, 1 means success and anything
 * above 1 is an error. hasState, isSuccess and isError all rely on that numeric order.
 */
package com.drarano.resource.model.device;

import android.text.TextUtils;
import android.util.SparseIntArray;

import app.network2.IpUtils;

import com.drarano.ddp.DDPDef;
import com.drarano.resource.model.base.ItemBase;

public class ItemInfo extends ItemBase{
    /**
     * Shared by deviceError and functionStates. Checks compare these values numerically, so
     * STATE_INIT must stay 0 and STATE_SUCCESS 1.
     */
    public static final int STATE_AUTH_ERROR = 3;
    public static final int STATE_BLANK_IP = 6;
    public static final int STATE_INIT = 0;
    public static final int STATE_OTHER_ERROR = 5;
    public static final int STATE_PASSWORD_EMPTY = 10;
    public static final int STATE_PASSWORD_LENGTH_OVER_LIMIT = 11;
    public static final int STATE_REBOOT_FAIL = 8;
    public static final int STATE_RESET_FAIL = 9;
    public static final int STATE_SAME_AS_OLD = 7;
    public static final int STATE_SEVER_ERROR = 4;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_TIMEOUT = 2;
    public static final int STATE_TIMEZONE_VERSION_UNSUPPORTED = 12;

    public String firmware;
    public String hardware;
    public String protocol;
    public boolean isDHCP;
    public boolean isRebooting;
    public boolean isReseting;
    public int managedByNMS;
    private int deviceError = 0;
    private SparseIntArray functionStates;
    public String errorMessage;

    public ItemInfo(String firmware, boolean isDHCP, String hardware, String protocol, int managedByNMS) {
        // Lower-cases the value before IpUtils.extractPart so it has the same form as
        // ItemFirmware's latest version. Null or empty becomes an empty string.
        this.firmware = TextUtils.isEmpty(firmware) ? "" : IpUtils.extractPart(firmware.toLowerCase());
        this.isDHCP = isDHCP;
        this.hardware = hardware;
        this.protocol = protocol;
        this.managedByNMS = managedByNMS;

        functionStates = new SparseIntArray();
    }

    public void setManagedByNMS(int managedByNMS){
        this.managedByNMS = managedByNMS;
    }

    public void setResetting(boolean isReset){
        this.isReseting = isReset;
    }

    public void setRebooting(boolean isReboot){
        this.isRebooting = isReboot;
    }

    public int getDeviceError(){
        return deviceError;
    }

    /**
     * Unlike setState, this overwrites errorMessage even when message is null.
     */
    public void setDeviceError(int error, String message){
        deviceError = error;
        errorMessage = message;
    }

    /**
     * Only auth, server, reboot and reset failures count here. Timeout, other errors and the
     * password states do not.
     */
    public boolean isDeviceError(){
        return deviceError == STATE_AUTH_ERROR
                || deviceError == STATE_SEVER_ERROR
                || deviceError == STATE_REBOOT_FAIL
                || deviceError == STATE_RESET_FAIL;
    }

    /**
     * Any value other than the NOT_MANAGED and UNREGISTERED codes counts as managed.
     */
    public boolean isManaged(){
        return managedByNMS != DDPDef.MANAGED_BY_NMS.NOT_MANAGED && managedByNMS != DDPDef.MANAGED_BY_NMS.UNREGISTERED;
    }

    /**
     * A null message keeps the previous errorMessage.
     */
    public void setState(int key, int state, String message){
        functionStates.put(key, state);
        if(message != null) {
            errorMessage = message;
        }
    }

    public boolean hasState(int key) {
        // SparseIntArray.get returns 0 for an unknown key, which equals STATE_INIT, so a key that
        // was never set reports no state.
        return  functionStates.get(key) > STATE_INIT;
    }

    public boolean isSuccess(int key){
        return functionStates.get(key) == STATE_SUCCESS;
    }

    public boolean isError(int key){
        // Every code above STATE_SUCCESS counts as an error, for example STATE_TIMEOUT (2) or
        // STATE_SAME_AS_OLD (7), unlike the narrower isDeviceError.
        return functionStates.get(key) > STATE_SUCCESS;
    }

    @Override
    public int getItemType() {
        return INFO;
    }

    /**
     * Returns the map itself, so changes made by the caller affect this item.
     */
    public SparseIntArray getFunctionStates(){
        return functionStates;
    }
}
