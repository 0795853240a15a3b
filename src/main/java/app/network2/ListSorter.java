/*
 * Sorts device, function and setting lists in place by one of four string fields, chosen by a
 * numeric key. It also reads and writes integer values in the default shared preferences.
 */
package app.network2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.drarano.resource.model.device.ItemDevice;
import com.drarano.resource.model.function.FunctionInfo;
import com.drarano.resource.model.setting.ItemSetting;

import java.util.Collections;
import java.util.List;

public class ListSorter {
    /**
     * Keys are 0 system name, 1 IP address, 2 MAC address and 3 model name; any other key leaves
     * the list unchanged. Collections.sort is stable, so items with equal fields keep their order.
     */
    public static void sortFunctions(List<FunctionInfo> items, int sortKey) {
        switch (sortKey) {
            case 0: {
                Collections.sort(items, (f1, f2) ->
                        f1.getDiscoverInfo().getSystemName().compareTo(f2.getDiscoverInfo().getSystemName()));
                break;
            }
            case 1: {
                Collections.sort(items, (f1, f2) ->
                        f1.getDiscoverInfo().getIPAddress().compareTo(f2.getDiscoverInfo().getIPAddress()));
                break;
            }
            case 2: {
                Collections.sort(items, (f1, f2) ->
                        f1.getDiscoverInfo().getMACAddress().compareTo(f2.getDiscoverInfo().getMACAddress()));
                break;
            }
            case 3: {
                Collections.sort(items, (f1, f2) ->
                        f1.getDiscoverInfo().getModelName().compareTo(f2.getDiscoverInfo().getModelName()));
                break;
            }
        }
    }

    /**
     * Uses the same keys as sortFunctions, read from the item's own fields. compareTo is
     * case-sensitive, so uppercase names sort before lowercase ones, and a null field throws
     * NullPointerException.
     */
    public static void sortDevices(List<ItemDevice> items, int sortKey ) {
        switch (sortKey) {
            case 0: {
                Collections.sort(items, (f1, f2) ->
                        f1.name.compareTo(f2.name));
                break;
            }
            case 1: {
                Collections.sort(items, (f1, f2) ->
                        f1.ipAddress.compareTo(f2.ipAddress));
                break;
            }
            case 2: {
                Collections.sort(items, (f1, f2) ->
                        f1.macAddress.compareTo(f2.macAddress));
                break;
            }
            case 3: {
                Collections.sort(items, (f1, f2) ->
                        f1.model.compareTo(f2.model));
                break;
            }
        }
    }

    /**
     * Same four keys and ordering rules as sortDevices, applied to setting items.
     */
    public static void sortSettings(List<ItemSetting> items, int sortKey ) {
        switch (sortKey) {
            case 0: {
                Collections.sort(items, (f1, f2) ->
                        f1.name.compareTo(f2.name));
                break;
            }
            case 1: {
                Collections.sort(items, (f1, f2) ->
                        f1.ipAddress.compareTo(f2.ipAddress));
                break;
            }
            case 2: {
                Collections.sort(items, (f1, f2) ->
                        f1.macAddress.compareTo(f2.macAddress));
                break;
            }
            case 3: {
                Collections.sort(items, (f1, f2) ->
                        f1.model.compareTo(f2.model));
                break;
            }
        }
    }

    public static int getSlideSetting(Context context) {
        // Returns 0 when the key has never been stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("SLIDE_SETTING", 0);
    }

    public static void saveIntPreference(Context context, String key, int value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // apply updates the in-memory preferences at once and writes to disk in the background. So
        // a following read in the same process already sees the value.
        editor.apply();
    }
}
