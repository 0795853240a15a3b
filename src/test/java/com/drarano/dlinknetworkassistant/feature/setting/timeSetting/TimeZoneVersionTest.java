/*
 * The test reads the time zone list from the app's asset and picks the last zone whose minimum
 * version is above 2. It builds TimeSettingItems for a version 2 device and for one at exactly
 * that minimum. The labels are set, the model is initialized and the zone is chosen by its index
 * through an Option. buildBundle is then expected to split the devices: the older one goes into
 * results with code 12, and only the other stays in the SETTING_DATA connection list.
 */
package com.drarano.dlinknetworkassistant.feature.setting.timeSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseArray;

import app.ddp.device.IpResult;
import app.network2.ParseUtils;

import com.drarano.ddp.data.Discover_Info;
import com.drarano.ddp.data.Set_Date_Time_Connection_Info;
import com.drarano.resource.model.Option;
import com.drarano.resource.model.TimeZoneModel;
import com.drarano.resource.model.function.FunctionInfo;
import com.drarano.resource.model.setting.ItemSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A zone from timeZoneID.json that needs a newer DDP version than a device gives that device state 12. */
@RunWith(RobolectricTestRunner.class)
public class TimeZoneVersionTest {

    @Test
    public void deviceTooOldForChosenZoneGetsState12() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        List<TimeZoneModel> zones = ParseUtils.loadAssetList(res, "timeZoneID.json", TimeZoneModel.class);
        int newerZone = -1;
        // The loop keeps the last matching index. If no zone needs more than version 2, newerZone
        // stays -1 and the assert fails instead of an index error.
        for (int i = 0; i < zones.size(); i++) {
            if (zones.get(i).getMinVersion() > 2) newerZone = i;
        }
        assertTrue(newerZone >= 0);

        // The second device's version equals the zone's minimum, so it is new enough; the validity
        // callback is ignored.
        TimeSettingItems model = new TimeSettingItems(res, Arrays.asList(device(2), device(zones.get(newerZone).getMinVersion())), valid -> { });
        new TimeSettingAdapter(model, null);
        SparseArray<String> servers = new SparseArray<>();
        // Three labels and an empty server list.
        model.setLabels(new String[]{"date", "time", "type"}, servers);
        model.initFromSelection();
        // The zone is chosen after initFromSelection, as an Option keyed SLIDE_TIME_ZONE whose
        // value is the zone's index in the list.
        model.applyOption(new Option("SLIDE_TIME_ZONE", newerZone));

        List<IpResult> results = new ArrayList<>();
        Bundle args = model.buildBundle(results);
        assertEquals(1, results.size());
        assertEquals(12, results.get(0).getCode());
        // One connection left means only the device at the zone's minimum version is sent.
        assertEquals(1, ((Set_Date_Time_Connection_Info) args.getParcelable("SETTING_DATA")).getConnInfo().length);
    }

    private static ItemSetting device(int ddpVersion) {
        return new ItemSetting(new FunctionInfo(new Discover_Info(0, ddpVersion, "SW", "1.00", "00:00:00:00:00:0" + ddpVersion,
                "sw" + ddpVersion, "127.0.0." + ddpVersion, "255.255.255.0", "127.0.0.1", "", 0, 0, "A1", 0, "", "", 0, 0)), null);
    }
}
