/*
 * The test fills the last two edit rows of a PasswordItemList, used as new password and
 * confirmation, first with different values and then with the same 32-character value. Once the
 * pair matches, buildSubmitBundle splits the two devices. Each device it leaves out gets an entry
 * in the list passed in, and the rest go into the returned Bundle under SETTING_DATA.
 */
package com.drarano.dlinknetworkassistant.feature.setting.password.change2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import app.ddp.device.IpResult;

import com.drarano.ddp.data.Discover_Info;
import com.drarano.resource.model.function.FunctionInfo;
import com.drarano.resource.model.setting.ItemEdit;
import com.drarano.resource.model.setting.ItemSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** New must equal confirm, and a password over 31 characters goes only to DDP version 6 devices. */
@RunWith(RobolectricTestRunner.class)
public class MultiPasswordTest {

    @Test
    public void mismatchAndTooLongPassword() {
        PasswordItemList list = new PasswordItemList("devices", Arrays.asList(device(2), device(6)));
        // The password rows are counted from the end: new password at last - 1 and confirmation at
        // last.
        int last = list.getItemCount() - 1;

        ((ItemEdit) list.getItem(last - 1)).name = "1234";
        ((ItemEdit) list.getItem(last)).name = "12345";
        assertFalse(list.passwordsMatch());

        // 32 characters, one over the 31 limit, so only the DDP version 6 device may take it.
        String longPassword = "12345678901234567890123456789012";
        ((ItemEdit) list.getItem(last - 1)).name = longPassword;
        ((ItemEdit) list.getItem(last)).name = longPassword;
        assertTrue(list.passwordsMatch());
        List<IpResult> results = new ArrayList<>();
        Bundle args = list.buildSubmitBundle(results);
        // The version 2 device is refused with code 11, and only the version 6 device is left to
        // send.
        assertEquals(1, results.size());
        assertEquals(11, results.get(0).getCode());
        assertEquals(1, args.getParcelableArrayList("SETTING_DATA").size());
    }

    private static ItemSetting device(int ddpVersion) {
        ItemSetting setting = new ItemSetting(new FunctionInfo(new Discover_Info(0, ddpVersion, "SW", "1.00", "00:00:00:00:00:0" + ddpVersion,
                "sw" + ddpVersion, "127.0.0." + ddpVersion, "255.255.255.0", "127.0.0.1", "", 0, 0, "A1", 0, "", "", 0, 0)), null);
        setting.username = "admin";
        setting.password = "";
        return setting;
    }
}
