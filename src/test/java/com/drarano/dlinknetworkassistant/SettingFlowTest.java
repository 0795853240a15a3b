/*
 * Drives whole setting functions through the real screens, from launch to the simulated devices'
 * stored fields. openFunction must run first, because it sets main, which every helper reads. The
 * helpers then follow the user's path: tick devices, press Next (signing in when asked), edit
 * rows, apply and wait for the task's result. Dialogs and popups are started as activities, so the
 * helpers take their intents from main's shadow in the order they were started. Device fields
 * changed by an apply are restored by keeping, even when an assertion inside it fails.
 */
package com.drarano.dlinknetworkassistant;

import static com.drarano.dlinknetworkassistant.AppHost.laidOut;
import static com.drarano.dlinknetworkassistant.AppHost.row;
import static com.drarano.dlinknetworkassistant.AppHost.sim;
import static com.drarano.dlinknetworkassistant.AppHost.simDevice;
import static com.drarano.dlinknetworkassistant.AppHost.simField;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.cwm.CwmRegisterFragment;
import app.network2.CountdownController;
import app.network2.PrefsStore;

import com.drarano.resource.model.base.MessageResult;
import com.drarano.resource.model.cwm.ApProfile;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The other settings from the start: launch, discovery, Functions tab, a function, devices ticked, Next, the function's screens,
 * against the DDP stand-in. Its devices keep their state for the whole run, so each test puts back what it changed.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFlowTest {
    private static final String SWITCH = "02-00-00-00-00-11";
    /**
     * MAC of the simulated AP, ticked as 127.0.0.12.
     */
    private static final String AP = "02-00-00-00-00-12";
    /**
     * Set by openFunction and read by every helper, so a test that skips openFunction fails on
     * null.
     */
    private AppCompatActivity main;

    /**
     * Launches the app, waits up to 30000 ms for discovery, switches the pager to page 1 (the
     * Functions tab) and clicks the function at list position row. The tests use 2 for time, 3 for
     * password, 4 for system name, 5 for reboot, 6 for factory reset and 7 for profile push.
     */
    private void openFunction(int row) {
        main = (AppCompatActivity) AppHost.launch(true);
        AppHost.runForResult(main, 30000);
        ((ViewPager) main.findViewById(R.id.discover_viewpager)).setCurrentItem(1);
        AppHost.idle();
        laidOut(main.findViewById(R.id.function_list)).getChildAt(row).performClick();
        AppHost.idle();
    }

    /**
     * Returns the row of the setting list that shows the text ip, or null when no such row is
     * shown; tick relies on that null.
     */
    private View device(String ip) {
        return row(main.findViewById(R.id.setting_list), ip);
    }

    /** Ticks the device at {@code ip}, opening the switches' group when it is closed. */
    private void tick(String ip) {
        // A null row means the device is hidden inside a closed group, so the group header, whose
        // label counts one switch, is clicked first.
        if (device(ip) == null) device("Switches (1)").performClick();
        device(ip).findViewById(R.id.setting_select).performClick();
        AppHost.idle();
    }

    /** Next; signs in as admin with {@code password} when asked. */
    private void next(String password) {
        main.findViewById(R.id.setting_next).performClick();
        AppHost.idle();
        // Peeking leaves the request queued, so dialog can take it with
        // getNextStartedActivityForResult; the password is unused when no AuthDialog was asked
        // for.
        ShadowActivity.IntentForResult asked = shadowOf(main).peekNextStartedActivityForResult();
        if (asked != null && asked.intent.getComponent().getClassName().endsWith("AuthDialog"))
            dialog(auth -> {
                ((EditText) auth.findViewById(R.id.auth_username)).setText("admin");
                ((EditText) auth.findViewById(R.id.auth_password)).setText(password);
                auth.findViewById(R.id.auth_confirm).performClick();
            });
    }

    /** Runs the dialog that the screen opened for a result, and hands its answer back. */
    private void dialog(Consumer<Activity> user) {
        // Taking the request consumes it, so the next helper call sees the request started after
        // it.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        Activity dialog = AppHost.start(request.intent);
        user.accept(dialog);
        AppHost.deliver(main, request, dialog);
    }

    private void popupOk() {
        // PopupDialog shows either the horizontal or the vertical button pair, depending on the
        // message type (DialogsTest shows type 2 using the vertical pair), so this clicks
        // whichever OK is shown.
        dialog(popup -> popup.findViewById(popup.findViewById(R.id.popupOk).isShown() ? R.id.popupOk : R.id.popupOk_v).performClick());
    }

    /**
     * Runs the toolbar menu action as a tap would, for example config_done to confirm an edit row
     * or edit_apply to start the task.
     */
    private void press(int menuItem) {
        ((Toolbar) main.findViewById(R.id.main_toolbar)).getMenu().performIdentifierAction(menuItem, 0);
        AppHost.idle();
    }

    private void type(int field, String text) {
        ((EditText) main.findViewById(field)).setText(text);
        AppHost.idle();
    }

    /** Picks the option showing {@code text} in the slide sheet. */
    private void pick(String text) {
        // The sheet is found by its fragment tag; the chosen option only takes effect after the
        // sheet's own OK is clicked.
        Dialog sheet = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SlideOptionsSheet")).getDialog();
        row(sheet.findViewById(R.id.slide_list), text).performClick();
        sheet.findViewById(R.id.slide_toolbar_ok).performClick();
        AppHost.idle();
    }

    /**
     * Opens row row of list, types the password and confirms it with config_done, leaving the
     * screen back on list.
     */
    private void password(int list, int row, String password) {
        laidOut(main.findViewById(list)).getChildAt(row).performClick();
        AppHost.idle();
        type(R.id.password_info_name, password);
        press(R.id.config_done);
    }

    /**
     * Popups that only inform are started without a result, so this consumes the next plain
     * started activity and reads its MessageResult extra.
     */
    private String popupMessage() {
        return ((MessageResult) shadowOf(main).getNextStartedActivity().getParcelableExtra("POPUP_MESSAGE")).getMessage();
    }

    /**
     * Ends the running reboot/reset countdowns now (CountdownController ticks on a java.util.Timer, not on the looper
     * clock; one that already ended is left alone) and waits until rediscovery marks the device at {@code lostIp} as
     * not found again.
     */
    private void endCountdown(String lostIp) throws Exception {
        // renewTimers is a private field of the activity, so it is reached through reflection.
        Field timers = main.getClass().getDeclaredField("renewTimers");
        timers.setAccessible(true);
        // The loop walks a copy, so it stays valid even if stopping or restarting a timer changes
        // the activity's list.
        for (CountdownController timer : new ArrayList<>((List<CountdownController>) timers.get(main))) {
            if (timer.isIdle()) continue;
            timer.stop();
            timer.start(0);
        }
        // Up to 600 rounds of 50 ms give rediscovery about 30 s. The looper is idled each round
        // because results posted from the Timer thread are only handled when the main looper runs.
        for (int i = 0; i < 600 && !lost(lostIp); i++) {
            AppHost.idle();
            Thread.sleep(50);
        }
        assertTrue(lost(lostIp));
    }

    /** True when the row under the device at {@code ip} (IP, MAC, then its state) says it was not found again. */
    private boolean lost(String ip) {
        List<String> texts = AppHost.texts(laidOut(main.findViewById(R.id.setting_list)));
        int state = texts.indexOf(ip) + 2;
        return state < texts.size() && texts.get(state).equals(main.getString(R.string.ip_setting_status_renew_error));
    }

    /**
     * Like Runnable, but allowed to throw checked exceptions, so lambdas passed to keeping can
     * call endCountdown and reflection.
     */
    private interface Job {
        void run() throws Exception;
    }

    /** Runs {@code job} and puts the simulated devices' fields back afterwards. */
    private static void keeping(Job job, String... macs) throws Exception {
        List<Map<Field, Object>> saved = new ArrayList<>();
        for (String mac : macs) {
            Map<Field, Object> fields = new HashMap<>();
            for (Field f : simDevice(mac).getClass().getDeclaredFields()) fields.put(simField(simDevice(mac), f.getName()), sim(mac, f.getName()));
            saved.add(fields);
        }
        try {
            job.run();
        } finally {
            // Index i pairs each snapshot with the MAC it was taken from.
            for (int i = 0; i < macs.length; i++)
                for (Map.Entry<Field, Object> e : saved.get(i).entrySet()) e.getKey().set(simDevice(macs[i]), e.getValue());
        }
    }

    /**
     * An NTP server name with a space is refused with a popup and the edit row stays open, so a
     * valid name is typed next. The zone picked here is expected on the switch as timeZoneId 11.
     */
    @Test
    public void timeZoneAndNtpServer() throws Exception {
        openFunction(2);
        tick("127.0.0.11");
        next("");
        AppHost.runForResult(main, 30000); // reads the device's date and time
        RecyclerView rows = main.findViewById(R.id.time_setting_list);
        row(rows, "Time zone").performClick();
        AppHost.idle();
        pick("(GMT-05:00) Eastern Time");
        row(rows, "pool.ntp.org").performClick();
        AppHost.idle();
        type(R.id.edit_info_name, "ntp server");
        press(R.id.config_done);
        assertEquals(main.getString(R.string.alert_modify_domain_fail), popupMessage());
        type(R.id.edit_info_name, "pool.example");
        press(R.id.config_done);
        // Only the apply changes the device, so only it runs inside keeping; the edits before it
        // are local to the screen.
        keeping(() -> {
            press(R.id.edit_apply);
            AppHost.runForResult(main, 30000);
            assertEquals("pool.example", sim(SWITCH, "ntpServer"));
            assertEquals(11, sim(SWITCH, "timeZoneId"));
        }, SWITCH);
    }

    /**
     * Row 0 takes the new password and row 1 its repeat. A mismatch is caught on apply with a
     * popup, before any task starts.
     */
    @Test
    public void passwordOfOneDevice() throws Exception {
        openFunction(3);
        tick("127.0.0.11");
        next("");
        password(R.id.password_change_list, 0, "1234");
        password(R.id.password_change_list, 1, "12345");
        press(R.id.edit_apply);
        assertEquals(main.getString(R.string.alert_change_password_repeat_password_not_match), popupMessage());
        password(R.id.password_change_list, 1, "1234");
        keeping(() -> {
            press(R.id.edit_apply);
            AppHost.runForResult(main, 30000);
            assertEquals("1234", sim(SWITCH, "password"));
        }, SWITCH);
    }

    /**
     * With two devices, Next signs in as admin, and the password rows sit at positions 2 and 3 of
     * the multiple-device list.
     */
    @Test
    public void passwordOfTwoDevices() throws Exception {
        openFunction(3);
        tick("127.0.0.11");
        tick("127.0.0.12");
        next("Admin1234");
        // Apply returns to the device list, so the second round ticks both devices again and signs
        // in with the new password 1234.
        password(R.id.multiple_set_ip_list, 2, "1234");
        password(R.id.multiple_set_ip_list, 3, "1234");
        keeping(() -> {
            press(R.id.edit_apply);
            AppHost.runForResult(main, 30000);
            assertEquals("1234", sim(SWITCH, "password"));
            assertEquals("1234", sim(AP, "password"));
            // Too long for both: the older switch is refused by the app, the AP answers 1012; each failed row says so.
            tick("127.0.0.11");
            tick("127.0.0.12");
            next("1234");
            // 70 characters is too long for both devices; the test expects the failure on each
            // row, which makes the error text appear exactly twice in the list.
            String tooLong = String.join("", Collections.nCopies(70, "1"));
            password(R.id.multiple_set_ip_list, 2, tooLong);
            password(R.id.multiple_set_ip_list, 3, tooLong);
            press(R.id.edit_apply);
            AppHost.runForResult(main, 30000);
            List<String> texts = AppHost.texts(laidOut(main.findViewById(R.id.setting_list)));
            assertEquals(2, Collections.frequency(texts, main.getString(R.string.error_password_is_over_limit)));
        }, SWITCH, AP);
    }

    /**
     * An empty name disables config_done. After confirming, the name row shows the new name before
     * apply sends it to the switch.
     */
    private void rename(String name) {
        tick("127.0.0.11");
        next("");
        main.findViewById(R.id.system_change_name).performClick();
        AppHost.idle();
        type(R.id.edit_info_name, "");
        assertFalse(((Toolbar) main.findViewById(R.id.main_toolbar)).getMenu().findItem(R.id.config_done).isEnabled());
        type(R.id.edit_info_name, name);
        press(R.id.config_done);
        assertEquals(name, ((TextView) main.findViewById(R.id.system_change_name).findViewById(R.id.item_edit_name)).getText().toString());
        press(R.id.edit_apply);
        AppHost.runForResult(main, 30000);
    }

    /**
     * There is no keeping here, so the second rename is what puts the switch's name back.
     */
    @Test
    public void systemName() {
        openFunction(4);
        rename("Core-SW-1");
        assertTrue(AppHost.texts(device("127.0.0.11")).contains("Core-SW-1"));
        rename("Core-SW");
        assertTrue(AppHost.texts(device("127.0.0.11")).contains("Core-SW"));
    }

    /**
     * popupOk confirms the reboot warning. Afterwards the AP's downUntil lies in the future.
     * Zeroing only the switch's downUntil lets rediscovery find the switch while the AP stays lost
     * once the countdowns end.
     */
    @Test
    public void rebootFindsTheSwitchAndNotTheAp() throws Exception {
        openFunction(5);
        tick("127.0.0.11");
        tick("127.0.0.12");
        next("Admin1234");
        popupOk(); // warning 12
        keeping(() -> {
            AppHost.runForResult(main, 30000);
            assertTrue((Long) sim(AP, "downUntil") > System.currentTimeMillis());
            simField(simDevice(SWITCH), "downUntil").set(simDevice(SWITCH), 0L); // the switch is back, the AP still booting
            endCountdown("127.0.0.12"); // state 8
            assertFalse(lost("127.0.0.11"));
        }, SWITCH, AP);
    }

    /**
     * Each getBooleanExtra default is the opposite of the expected value, so a missing
     * KEEP_IP_CONFIGURATION extra fails the assertion. Confirming without toggling switch_turn
     * sends false; toggling it sends true. The switch is expected to still be missing after its
     * countdown.
     */
    @Test
    public void factoryResetAndReset() throws Exception {
        openFunction(6);
        tick("127.0.0.11");
        next("");
        keeping(() -> {
            dialog(warning -> warning.findViewById(R.id.warning_confirm).performClick()); // keep IP off
            assertFalse(shadowOf(main).peekNextStartedActivityForResult().intent.getBooleanExtra("KEEP_IP_CONFIGURATION", true));
            AppHost.runForResult(main, 30000);
            endCountdown("127.0.0.11"); // still restarting: state 9
            tick("127.0.0.12");
            next("Admin1234");
            dialog(warning -> {
                ((CompoundButton) warning.findViewById(R.id.switch_turn)).toggle();
                warning.findViewById(R.id.warning_confirm).performClick();
            });
            assertTrue(shadowOf(main).peekNextStartedActivityForResult().intent.getBooleanExtra("KEEP_IP_CONFIGURATION", false));
            AppHost.runForResult(main, 30000);
            endCountdown("127.0.0.12");
        }, SWITCH, AP);
    }

    /**
     * With no stored profile, choosing one leads through popup OK to CwmRegisterFragment, and back
     * returns to the push screen. The saved profile then appears as its name joined to its
     * siteNetwork, and apply sends its url and uuid to the AP.
     */
    @Test
    public void pushProfile() throws Exception {
        openFunction(7);
        tick("127.0.0.12");
        next("Admin1234");
        row(main.findViewById(R.id.push_select_list), "None").findViewById(R.id.push_select_item).performClick();
        AppHost.idle();
        popupOk(); // none stored: popup 9, Download
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof CwmRegisterFragment);
        main.getOnBackPressedDispatcher().onBackPressed();
        AppHost.idle();
        PrefsStore.saveList(main, "AP_PROVISION_PROFILE", Collections.singletonList(new Gson().fromJson("{name: 'Office',"
                + " url: 'https://127.0.0.1/nms', date: 'Jan 1, 2026 0:00:00 AM', uuid: 'ag-1', siteNetwork: 'HQ_Lobby', interval: 30}",
                ApProfile.class))); // as a CWM download stores it
        AppHost.idle();
        keeping(() -> {
            row(main.findViewById(R.id.push_select_list), "None").findViewById(R.id.push_select_item).performClick();
            AppHost.idle();
            pick("Office_HQ_Lobby");
            press(R.id.edit_apply);
            AppHost.runForResult(main, 30000);
            assertEquals("https://127.0.0.1/nms", sim(AP, "nmsUrl"));
            assertEquals("ag-1", sim(AP, "agentGroup"));
        }, AP);
        // Clears the stored profile so later tests start without one; this line runs only when the
        // assertions above pass.
        PreferenceManager.getDefaultSharedPreferences(main).edit().clear().commit();
    }
}
