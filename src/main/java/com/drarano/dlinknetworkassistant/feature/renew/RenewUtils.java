/*
 * Stateless helpers that turn device responses into updates on the passed-in settings.
 * dispatchConnections gathers the successful connection infos and starts a renew countdown whose
 * length depends on the function type. matchFunctions pairs each connection with a discovered
 * FunctionInfo by MAC address and makes an error entry for any connection that has no match.
 * applyResults and applyToTypes then write those entries back onto ItemSettings, clearing the
 * reboot or reset flags they settle.
 */
package com.drarano.dlinknetworkassistant.feature.renew;

import app.ddp.device.IpResult;

import com.drarano.dlinknetworkassistant.base.contract.ActivityView;
import com.drarano.resource.model.ddp.DDpConnInfo;
import com.drarano.resource.model.ddp.DDpFunctionInfo;
import com.drarano.resource.model.device.ItemInfo;
import com.drarano.resource.model.device.ItemType;
import com.drarano.resource.model.function.FunctionInfo;
import com.drarano.resource.model.setting.ItemSetting;

import java.util.ArrayList;
import java.util.List;

public class RenewUtils {

    /**
     * The countdown starts only for a non-null view and at least one successful connection whose
     * info is a DDpConnInfo. Otherwise nothing is dispatched.
     */
    public static void dispatchConnections(int functionType, List<IpResult> results, ActivityView activityView) {
        if (activityView != null) {
            List<DDpConnInfo> connInfoList = collectConnInfo(results);
            if (!connInfoList.isEmpty() && hasConnected(results)) {
                // For example, a reboot gives a 120-second countdown, a factory reset 300, and any
                // other type 0.
                activityView.startRenewCountdown(connInfoList, timeoutFor(functionType));
            }
        }
    }

    private static boolean hasConnected(List<IpResult> results) {
        for (IpResult result : results) {
            if (result.isSuccess()) {
                return true;
            }
        }
        return false;
    }

    public static void applyResults(List<DDpFunctionInfo> results, List<ItemSetting> settings) {
        if (!results.isEmpty()) {
            // The first result's function type governs the whole batch, so all results are treated
            // as one kind of operation.
            int functionType = results.get(0).functionType;
            for (ItemSetting setting : settings) {
                switch (functionType) {
                    case FunctionInfo.Reset_Factory_Setting:
                        // Only settings still flagged as resetting are updated. The flag is
                        // cleared before the result is applied.
                        if (setting.info.isReseting) {
                            for (DDpFunctionInfo result : results) {
                                if (result.macAddress.equals(setting.macAddress)) {
                                    setting.info.setResetting(false);
                                    applyFunctionInfo(setting, result);
                                }
                            }
                        }
                        break;
                    case FunctionInfo.Reboot_Device:
                        if (setting.info.isRebooting) {
                            for (DDpFunctionInfo result : results) {
                                if (result.macAddress.equals(setting.macAddress)) {
                                    setting.info.setRebooting(false);
                                    applyFunctionInfo(setting, result);
                                }
                            }
                        }
                        break;
                    // A renew updates every setting whose MAC matches, whatever its flags.
                    case FunctionInfo.Renew_Handle:
                        for (DDpFunctionInfo result : results) {
                            if (result.macAddress.equals(setting.macAddress)) {
                                applyFunctionInfo(setting, result);
                            }
                        }
                        break;
                }
            }
        }
    }

    private static List<DDpConnInfo> collectConnInfo(List<IpResult> results) {
        List<DDpConnInfo> infoList = new ArrayList<>();
        for (IpResult result : results) {
            // Failed results, and successful ones whose info is not a DDpConnInfo, are skipped.
            if (result.isSuccess() && result.getInfo() instanceof DDpConnInfo) {
                infoList.add((DDpConnInfo) result.getInfo());
            }
        }
        return infoList;
    }

    private static int timeoutFor(int functionType) {
        switch (functionType) {
            case FunctionInfo.Reset_Factory_Setting:
                return 300;
            case FunctionInfo.Reboot_Device:
                return 120;
            default:
                return 0;
        }
    }

    /**
     * A device found again loses its device error. A null functionInfo means no response matched
     * this MAC. It becomes a device error carrying the message set in matchFunctions.
     */
    private static void applyFunctionInfo(ItemSetting setting, DDpFunctionInfo result) {
        if (result.functionInfo != null) {
            setting.updateInfo(result.functionInfo);
            setting.info.setDeviceError(ItemInfo.STATE_INIT, "");
        } else {
            applyErrorCode(setting, result.functionType, result.errorMessage);
        }
    }

    /**
     * Chooses the failure state from the operation. Reboot and reset get their own states, and any
     * other type, renew included, gets STATE_SEVER_ERROR.
     */
    private static void applyErrorCode(ItemSetting setting, int functionType, String error) {
        switch (functionType) {
            case FunctionInfo.Reboot_Device:
                setting.info.setDeviceError(ItemInfo.STATE_REBOOT_FAIL, error);
                break;
            case FunctionInfo.Reset_Factory_Setting:
                setting.info.setDeviceError(ItemInfo.STATE_RESET_FAIL, error);
                break;
            default:
                setting.info.setDeviceError(ItemInfo.STATE_SEVER_ERROR, error);
                break;
        }
    }

    /**
     * True only for factory reset and reboot.
     */
    public static boolean isRebootOrReset(int functionType) {
        switch (functionType) {
            case FunctionInfo.Reset_Factory_Setting:
            case FunctionInfo.Reboot_Device:
                return true;
            default:
                return false;
        }
    }

    /**
     * Each type's devices are copied into an ItemSetting list, but the elements are the same
     * objects, so the updates reach the type's devices. An element that is not an ItemSetting
     * fails the cast inside the loop.
     */
    public static void applyToTypes(List<DDpFunctionInfo> results, List<ItemType> typeList) {
        for (ItemType t : typeList) {
            List<ItemSetting> settings = new ArrayList<>();
            for (ItemSetting setting : (List<ItemSetting>) (List) t.devices) {
                settings.add(setting);
            }
            applyResults(results, settings);
        }
    }

    /**
     * Returns one entry per connection, in connection order, and the first FunctionInfo with an
     * equal MAC wins. With a null functionInfos list, every entry is an error. For example, two
     * connections with only one discovered device give one entry with a FunctionInfo and one with
     * null plus the given error.
     */
    public static List<DDpFunctionInfo> matchFunctions(List<DDpConnInfo> connInfoList, List<FunctionInfo> functionInfos, String error) {
        List<DDpFunctionInfo> results = new ArrayList<>();
        for (DDpConnInfo connInfo : connInfoList) {
            boolean found = false;
            String macAddress = connInfo.getInfo().getMACAddress();
            if (functionInfos != null) {
                for (FunctionInfo functionInfo : functionInfos) {
                    if (macAddress.equals(functionInfo.getDiscoverInfo().getMACAddress())) {
                        results.add(new DDpFunctionInfo(connInfo.getFunctionType(), macAddress, functionInfo));
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                DDpFunctionInfo result = new DDpFunctionInfo(connInfo.getFunctionType(), macAddress, null);
                result.errorMessage = error;
                results.add(result);
            }
        }
        return results;
    }

}
