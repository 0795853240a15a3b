/*
 * Runs the IP and SNMP settings from the Functions tab and checks the outcome both on screen and
 * in the DDP simulator's device fields, which AppHost.sim reads by reflection. open covers the
 * shared path: launch, discovery, the function, the device ticks and sign-in. It leaves main on
 * the function's screen. edit and addCommunity then change values, and press on edit_apply plus
 * runForResult carries out the change. The simulator keeps device state for the whole run, so
 * restoreDevices resets each device after every test and the tests do not depend on their order.
 */
package com.drarano.dlinknetworkassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.drarano.dlinknetworkassistant.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/** IP and SNMP settings from the Functions tab, against the DDP stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IpSnmpSettingTest {
    private MainActivity main;

    private Fragment shown() {
        AppHost.idle();
        // The looper is idled first so that a fragment transaction just committed is visible in
        // main_container.
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** The row of list {@code listId} that shows {@code text}, the list laid out tall enough for every row; or null. */
    private View row(int listId, String text) {
        return AppHost.row(shown().getView().findViewById(listId), text);
    }

    private void click(View view) {
        view.performClick();
        AppHost.idle();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Launch, discovery, Functions tab, the function titled {@code function}; ticks the devices at {@code ips}, Next, signs in. */
    private void open(int function, String password, String... ips) {
        main = (MainActivity) AppHost.launch(true);
        AppHost.runForResult(main, 30000);
        ((ViewPager) main.findViewById(R.id.discover_viewpager)).setCurrentItem(1);
        AppHost.idle();
        click(row(R.id.function_list, str(function)));
        for (String ip : ips) {
            // A switch's row only appears once its "Switches (1)" group is opened, so the group is
            // tapped when the address is not yet shown.
            if (row(R.id.setting_list, ip) == null) click(row(R.id.setting_list, "Switches (1)"));
            click(row(R.id.setting_list, ip).findViewById(R.id.setting_select));
        }
        click(main.findViewById(R.id.setting_next));
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        Activity dialog = AppHost.start(request.intent);
        ((TextView) dialog.findViewById(R.id.auth_username)).setText("admin");
        ((TextView) dialog.findViewById(R.id.auth_password)).setText(password);
        dialog.findViewById(R.id.auth_confirm).performClick();
        // Once the sign-in result is handed back, main shows the function's own screen.
        AppHost.deliver(main, request, dialog);
    }

    /** Taps the row that shows {@code text}, types {@code value} in the field editor and presses Done (ping included). */
    private void edit(int listId, String text, String value) {
        click(row(listId, text));
        ((TextView) shown().getView().findViewById(R.id.ip_info_name)).setText(value);
        press(R.id.config_done);
        // peek leaves the request queued, so runForResult can still take it; only a
        // PingSingleActivity is run here.
        ShadowActivity.IntentForResult ping = shadowOf(main).peekNextStartedActivityForResult();
        if (ping != null && ping.intent.getComponent().getClassName().endsWith("PingSingleActivity"))
            AppHost.runForResult(main, 20000);
    }

    private void press(int menuId) {
        shadowOf(main).clickMenuItem(menuId);
        AppHost.idle();
    }

    private boolean enabled(int menuId) {
        // The enabled state is read from the toolbar menu; edit_apply stays disabled until the
        // required values are set.
        return main.getToolbar().getMenu().findItem(menuId).isEnabled();
    }

    /** Runs the community dialog that the add button opens, with {@code name}. */
    private void addCommunity(String name) {
        click(main.findViewById(R.id.panel_community_add));
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        Activity dialog = AppHost.start(request.intent);
        ((TextView) dialog.findViewById(R.id.edit_info_name)).setText(name);
        dialog.findViewById(R.id.item_toolbar_done).performClick();
        AppHost.deliver(main, request, dialog);
    }

    @Test
    public void staticIpOfOneDeviceIsShownAfterRenew() {
        // Single-device tests sign in with an empty password, while the two-device tests use
        // Admin1234.
        open(R.string.ip_setting_title, "", "127.0.0.11");
        assertFalse(enabled(R.id.edit_apply));
        edit(R.id.ip_edit_list, "127.0.0.11", "127.0.0.20"); // free: the ping doesn't answer
        press(R.id.edit_apply);
        AppHost.runForResult(main, 60000);
        // After the renew, Core-SW can again sit inside a closed group, so the group is opened
        // when needed.
        if (row(R.id.setting_list, "Core-SW") == null) click(row(R.id.setting_list, "Switches (1)"));
        assertTrue(AppHost.texts(row(R.id.setting_list, "Core-SW")).contains("127.0.0.20"));
    }

    @Test
    public void staticRangeForTwoDevicesWithOneEditedOnConfirm() throws Exception {
        open(R.string.ip_setting_title, "Admin1234", "127.0.0.11", "127.0.0.12");
        // Tapping the switch in the DHCP mode row changes the mode; the end check expects dhcp 0
        // on the second device.
        click(row(R.id.multiple_set_ip_list, str(R.string.ip_setting_dhcp_mode)).findViewById(R.id.switch_turn));
        assertFalse(enabled(R.id.edit_apply)); // start IP and gateway still empty
        edit(R.id.multiple_set_ip_list, str(R.string.ip_setting_start_ip_address), "127.0.0.30");
        edit(R.id.multiple_set_ip_list, str(R.string.ip_setting_gateway), "127.0.0.1");
        press(R.id.edit_apply);
        AppHost.runForResult(main, 60000); // free addresses by ping
        // The confirm list proposes consecutive addresses from the start IP: .30 stays with the
        // device ending in 12, and .31 is edited to .35 for the device ending in 11, as the
        // asserts below check.
        edit(R.id.setting_ip_confirm_list, "127.0.0.31", "127.0.0.35");
        press(R.id.edit_apply);
        AppHost.runForResult(main, 60000); // sign-in of the AP
        AppHost.runForResult(main, 60000); // set and renew
        // The simulator's ip field for each device, looked up by MAC address, must hold the
        // applied address.
        assertEquals("127.0.0.35", AppHost.sim("02-00-00-00-00-11", "ip"));
        assertEquals("127.0.0.30", AppHost.sim("02-00-00-00-00-12", "ip"));
        assertEquals(0, AppHost.sim("02-00-00-00-00-12", "dhcp"));
    }

    @Test
    public void communitiesOfOneDeviceAreReadAddedAndDeleted() throws Exception {
        open(R.string.landing_snmp_setting, "", "127.0.0.11");
        AppHost.runForResult(main, 30000); // read
        assertTrue(AppHost.texts(shown().getView()).containsAll(java.util.Arrays.asList("public", "private")));
        addCommunity("public2");
        click(main.findViewById(R.id.panel_community_remove));
        // Remove mode shows a remove icon on each community row; the icon and then the delete
        // button remove "private".
        click(row(R.id.snmp_single_list, "private").findViewById(R.id.item_community_remove_icon));
        click(row(R.id.snmp_single_list, "private").findViewById(R.id.item_community_delete));
        press(R.id.edit_apply);
        AppHost.runForResult(main, 60000);
        // The snmp field maps each community name to a number; after the delete, only public and
        // public2 remain, each with 1.
        assertEquals(Map.of("public", 1, "public2", 1), AppHost.sim("02-00-00-00-00-11", "snmp"));
    }

    @Test
    public void communityIsAddedToTwoDevices() throws Exception {
        open(R.string.landing_snmp_setting, "Admin1234", "127.0.0.11", "127.0.0.12");
        assertFalse(enabled(R.id.edit_apply));
        addCommunity("both9");
        press(R.id.edit_apply);
        AppHost.runForResult(main, 60000);
        assertEquals(1, ((Map<?, ?>) AppHost.sim("02-00-00-00-00-11", "snmp")).get("both9"));
        assertEquals(1, ((Map<?, ?>) AppHost.sim("02-00-00-00-00-12", "snmp")).get("both9"));
    }

    /** Puts addresses and communities back as seeded: the stand-in keeps them for the whole run. */
    @After
    public void restoreDevices() throws Exception {
        Class<?> sim = Class.forName("stubs.ddp.DdpSim");
        Class<?> type = Class.forName("stubs.ddp.DdpSim$Device");
        // load gives the seeded devices afresh, and move is the simulator's own method for setting
        // a device's address.
        Method load = sim.getDeclaredMethod("load");
        Method move = sim.getDeclaredMethod("move", type, String.class);
        load.setAccessible(true);
        move.setAccessible(true);
        // For each seeded device, the live device with the same MAC gets its address through move
        // and the other five fields copied straight across.
        for (Object seed : ((Map<?, ?>) load.invoke(null)).values()) {
            Object d = AppHost.simDevice((String) AppHost.simField(seed, "mac").get(seed));
            move.invoke(null, d, AppHost.simField(seed, "ip").get(seed));
            for (String name : new String[]{"mask", "gateway", "dhcp", "snmp", "snmpState"}) {
                Field f = AppHost.simField(seed, name);
                f.set(d, f.get(seed));
            }
        }
    }
}
