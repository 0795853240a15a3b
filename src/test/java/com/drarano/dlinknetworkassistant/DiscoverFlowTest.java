/*
 * Drives the discovery screens from the launcher, with the DDP simulator answering for the
 * devices. It covers the no-network popup, the discovery list, unicast range settings, function
 * selection with sign-in, and the drawer. Screens started for a result are built by hand: open
 * keeps the request in a one-element array, so the test can later hand the child's result back
 * with AppHost.deliver. The helpers idle the main looper before reading views, because posted
 * updates are otherwise not yet shown. discovered is the common start: launch on Wi-Fi and run
 * discovery for up to 30 s.
 */
package com.drarano.dlinknetworkassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.drawer.DrawerFragment;

import com.drarano.dlinknetworkassistant.feature.discover.DiscoverActivity;
import com.drarano.dlinknetworkassistant.feature.setting.ip.list.IpSettingFragment;
import com.drarano.dlinknetworkassistant.main.MainActivity;
import com.drarano.dlinknetworkassistant.main.MainFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * Discovery, unicast ranges, functions, device sign-in and the drawer, from the launcher against the DDP stand-in
 * (devices in stubs/ddp/devices.json).
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverFlowTest {
    private static List<String> texts(Activity a) {
        AppHost.idle();
        return AppHost.texts(a.getWindow().getDecorView());
    }

    private static Fragment shown(Activity main) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** The shown row of a list that holds the text, scrolling to the end of the list if needed. */
    private static View row(Activity a, int list, String text) {
        AppHost.idle();
        RecyclerView view = a.findViewById(list);
        // The first pass checks the rows that exist now. The second pass runs after scrolling to
        // the last position, and a miss after both passes fails with every text of the list.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < view.getChildCount(); i++)
                if (AppHost.texts(view.getChildAt(i)).contains(text)) return view.getChildAt(i);
            view.scrollToPosition(view.getAdapter().getItemCount() - 1);
            AppHost.idle();
        }
        throw new AssertionError(text + " not in " + AppHost.texts(view));
    }

    private static void menu(Activity main, int item) {
        AppHost.idle();
        // performIdentifierAction returns false when no item with that id handled the action, so a
        // missing or inactive item fails here.
        assertTrue(((Toolbar) main.findViewById(R.id.main_toolbar)).getMenu().performIdentifierAction(item, 0));
        AppHost.idle();
    }

    private static void type(Activity a, View row, int field, String text) {
        // A null row searches the whole window for the field.
        EditText edit = (row == null ? a.getWindow().getDecorView() : row).findViewById(field);
        edit.requestFocus();
        edit.setText(text);
        AppHost.idle();
    }

    /** Starts the dialog or screen that {@code from} asked a result of last. */
    private static Activity open(Activity from, ShadowActivity.IntentForResult[] request) {
        AppHost.idle();
        // The array works as an out parameter, keeping the request for the later deliver call.
        request[0] = shadowOf(from).getNextStartedActivityForResult();
        return AppHost.start(request[0].intent);
    }

    private static Activity discovered() {
        Activity main = AppHost.launch(true);
        AppHost.runForResult(main, 30000);
        return main;
    }

    private static void functions(Activity main, int function) {
        ((TabLayout) main.findViewById(R.id.discover_tab_layout)).getTabAt(1).select();
        row(main, R.id.function_list, main.getString(function)).performClick();
    }

    @Test
    public void discoveryListsTheLocalDevicesWithTheirDetails() {
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        // With no network, main starts the unreachable-network popup for a result instead of
        // discovery.
        Activity main = AppHost.launch(false);
        Activity popup = open(main, request);
        assertTrue(texts(popup).contains(main.getString(R.string.alert_network_unreachable_wifi_title)));
        popup.findViewById(R.id.popupCancel).performClick();
        // Cancelling and handing the result back leaves main on MainFragment.
        AppHost.deliver(main, request[0], popup);
        assertTrue(shown(main) instanceof MainFragment);

        AppHost.wifi(true);
        // With Wi-Fi on, Retry starts the next activity normally (not for a result), and that
        // activity then runs its own scan for a result.
        main.findViewById(R.id.main_retry).performClick();
        main = AppHost.next(main);
        AppHost.runForResult(main, 30000);
        List<String> list = texts(main);
        assertTrue(list.toString(), list.containsAll(List.of("Access points (1)", "127.0.0.12", "Switches (1)")));
        assertFalse(list.contains("127.0.0.13")); // found only by a unicast range

        // Tapping the group opens it, tapping the device opens its details, and the detail row
        // found by one of its texts must hold the other two as well.
        row(main, R.id.discover_list, "Switches (1)").performClick();
        row(main, R.id.discover_list, "127.0.0.11").performClick();
        assertTrue(AppHost.texts(row(main, R.id.discover_list, "1.20.004")).containsAll(List.of("1.20.004", "A1", "v2.27")));

        // Refresh starts a new MainActivity, which runs discovery again.
        menu(main, R.id.discover_refresh);
        Activity again = AppHost.next(main);
        assertTrue(again instanceof MainActivity);
        AppHost.runForResult(again, 30000);
        assertTrue(texts(again).contains("127.0.0.12"));
    }

    @Test
    public void scanScreenClosedMidScanIsNotCalledBack() throws Exception {
        Activity main = AppHost.launch(true);
        AppHost.idle();
        ActivityController<DiscoverActivity> scan;
        // The scan activity is created, then paused, stopped and destroyed while the DdpSim class
        // monitor is held.
        synchronized (Class.forName("stubs.ddp.DdpSim")) { // the devices answer once the screen is gone
            scan = Robolectric.buildActivity(DiscoverActivity.class,
                    shadowOf(main).getNextStartedActivityForResult().intent).setup();
            scan.pause().stop().destroy();
        }
        // A 5 s wait must end without the destroyed screen being finished, meaning no late answer
        // reached it.
        assertFalse(AppHost.awaitFinish(scan.get(), 5000));
    }

    @Test
    public void rangeIsCheckedKeptAndReachesTheRoutedDevice() {
        Activity main = discovered();
        menu(main, R.id.discover_setting);
        row(main, R.id.discover_config_list, main.getString(R.string.discovery_configuration_unicast))
                .findViewById(R.id.switch_turn).performClick();
        View range = row(main, R.id.discover_config_list, "to");
        type(main, range, R.id.range_ip_from, "127.0.0.10");
        type(main, range, R.id.range_ip_to, "127.0.1.20");
        String invalid = main.getString(R.string.discovery_configuration_invalid_ip);
        assertTrue(texts(main).contains(invalid));
        type(main, range, R.id.range_ip_to, "127.0.0.50");
        assertFalse(texts(main).contains(invalid));
        menu(main, R.id.config_done);
        // Done stores the switch as DISCOVER_UNICAST_OPEN in the default preferences.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("DISCOVER_UNICAST_OPEN", false));

        Activity restarted = discovered();
        assertTrue(texts(restarted).toString(), texts(restarted).containsAll(List.of("Access points (2)", "127.0.0.13", "127.0.0.12")));
        menu(restarted, R.id.discover_setting);
        assertTrue(texts(restarted).containsAll(List.of("127.0.0.10", "127.0.0.50")));
    }

    @Test
    public void functionSortAndTwoDevicesAskForCredentialsThenOpenTheSetting() {
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        Activity main = discovered();
        functions(main, R.string.ip_setting_title);
        menu(main, R.id.filter);
        // The filter opens the sheet under the tag SlideOptionsSheet. Option 1 plus OK is then
        // stored as SLIDE_SETTING 1.
        DialogFragment sheet = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag("SlideOptionsSheet");
        View sheetView = sheet.getDialog().getWindow().getDecorView();
        ((RecyclerView) sheetView.findViewById(R.id.slide_list)).getChildAt(1).performClick();
        AppHost.idle();
        sheetView.findViewById(R.id.slide_toolbar_ok).performClick();
        AppHost.idle();
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getInt("SLIDE_SETTING", 0));

        // Next stays disabled until at least one device is ticked.
        assertFalse(main.findViewById(R.id.setting_next).isEnabled());
        row(main, R.id.setting_list, "127.0.0.12").performClick(); // folds its details: the test screen is short
        row(main, R.id.setting_list, "127.0.0.12").findViewById(R.id.setting_select).performClick();
        row(main, R.id.setting_list, "127.0.0.11").findViewById(R.id.setting_select).performClick();
        main.findViewById(R.id.setting_next).performClick();
        // With two devices ticked, Next asks for credentials, and confirm stays disabled until
        // both fields are filled.
        Activity auth = open(main, request);
        assertFalse(auth.findViewById(R.id.auth_confirm).isEnabled());
        type(auth, null, R.id.auth_username, "admin");
        type(auth, null, R.id.auth_password, "Admin1234");
        auth.findViewById(R.id.auth_confirm).performClick();
        AppHost.deliver(main, request[0], auth);
        // Once the auth result is handed back, main shows IpSettingFragment.
        assertTrue(shown(main) instanceof IpSettingFragment);
    }

    @Test
    public void wrongThenRightPasswordSignsInToTheAccessPoint() {
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        Activity main = discovered();
        functions(main, R.string.reboot_title);
        row(main, R.id.setting_list, "127.0.0.12").findViewById(R.id.setting_select).performClick();
        main.findViewById(R.id.setting_next).performClick();
        Activity auth = open(main, request);
        type(auth, null, R.id.auth_username, "admin");
        type(auth, null, R.id.auth_password, "wrong");
        auth.findViewById(R.id.auth_confirm).performClick();
        // The auth screen accepts the wrong password. The refusal only comes after the warning
        // popup is confirmed with OK and the reboot runs.
        AppHost.deliver(main, request[0], auth);
        Activity warning = open(main, request);
        warning.findViewById(R.id.popupOk_v).performClick();
        AppHost.deliver(main, request[0], warning);
        AppHost.runForResult(main, 30000); // the device refuses the reboot
        assertTrue(texts(main).contains(main.getString(R.string.ip_setting_status_auth_error)));
        // Ticking the failed row again opens the verify screen instead of the plain auth screen.
        row(main, R.id.setting_list, "127.0.0.12").findViewById(R.id.setting_select).performClick();
        Activity verify = open(main, request);
        type(verify, null, R.id.verify_username, "admin");
        type(verify, null, R.id.verify_password, "wrong");
        verify.findViewById(R.id.verify_confirm).performClick();
        // Verify checks the password in a screen it started for a result, and on a refusal it
        // stays open showing the sign-in error.
        AppHost.runForResult(verify, 20000);
        assertTrue(texts(verify).contains(verify.getString(R.string.ag_profile_push_sign_in_error)));
        type(verify, null, R.id.verify_password, "Admin1234");
        verify.findViewById(R.id.verify_confirm).performClick();
        AppHost.runForResult(verify, 20000);
        assertTrue(verify.isFinishing());
        AppHost.deliver(main, request[0], verify);
        // After the right password, the row's key icon is hidden with GONE.
        assertEquals(View.GONE, row(main, R.id.setting_list, "127.0.0.12").findViewById(R.id.setting_key).getVisibility());
    }

    @Test
    public void drawerAboutShowsTheVersion() {
        Activity main = discovered();
        // android.R.id.home is the item that opens the drawer.
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)); // the burger
        AppHost.idle();
        ((RecyclerView) main.findViewById(R.id.drawer_list)).getChildAt(2).performClick();
        assertTrue(texts(main).toString(), texts(main).toString().contains(main.getString(R.string.format_about_version, "1.1.6")));
    }

    @Test
    public void recreatedScreenKeepsOneDrawer() {
        AppHost.startProcess();
        AppHost.wifi(true);
        // MainActivity is built directly, not from the launcher, to keep a controller that can
        // recreate it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.runForResult(main.get(), 30000);
        // recreate destroys the activity and rebuilds it from its saved state, and after that only
        // one DrawerFragment may be attached.
        main.recreate();
        AppHost.idle();
        assertEquals(1, main.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DrawerFragment).count());
    }
}
