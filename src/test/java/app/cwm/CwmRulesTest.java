/*
 * Drives MainActivity and the CWM API activities under Robolectric to check profile registration,
 * profile ordering, sign-in outcomes and the rule that a site must be picked before a network.
 * Outcomes are read from the intents of started activities: each error is a MessageResult under
 * POPUP_MESSAGE, and a valid registration starts CwmRegisterApiActivity with the profile. setUp
 * reports a connected Wi-Fi network, starts the main activity and empties the started-activity
 * queue, so each test sees only the intents its own steps cause. The role check runs against
 * CwmServer over HTTPS, polling until the API activity finishes.
 */
package app.cwm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.network2.PrefsStore;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.feature.api.login.CwmLoginApiActivity;
import com.drarano.dlinknetworkassistant.feature.api.register.CwmRegisterApiActivity;
import com.drarano.dlinknetworkassistant.main.MainActivity;
import com.drarano.resource.model.base.MessageResult;
import com.drarano.resource.model.cwm.CwmProfile;
import com.sun.net.httpserver.HttpsServer;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import stub.cwm.CwmServer;

/** The rules the CWM sign-in, registration and download screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class CwmRulesTest {
    /**
     * The Robolectric application; PrefsStore, the intents and the expected strings all use it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void setUp() {
        // Reports a connected Wi-Fi network as active before the activity starts.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops intents queued during startup, so later getNextStartedActivity calls return only
        // what a test triggers.
        drain();
    }

    @Test
    public void registrationChecksRunInOrderThenSubmitWithTheStrippedHost() {
        // A stored profile named Office makes the third input row fail on the duplicate-name
        // check.
        PrefsStore.saveList(context, "CWM_PROFILE", Collections.singletonList(new CwmProfile("Office", "h", "u")));
        // After this, the register form's fields are looked up in main by fillRegister.
        main.addProfile(1);
        idle();
        // Each row fixes the field the previous row failed on and breaks the next one, so the
        // checks fire in this order: empty name, a 33-character name, duplicate name, a host that
        // is only a scheme, a malformed host, empty username, empty password.
        String[][] inputs = {{"", "", "", ""}, {"123456789012345678901234567890123", "", "", ""}, {"Office", "", "", ""},
                {"Lab", "https://", "", ""}, {"Lab", "not a host", "", ""}, {"Lab", "https://cwm.example.test:8443", "", ""},
                {"Lab", "https://cwm.example.test:8443", "admin", ""}};
        int[] messages = {R.string.alert_cwm_sign_in_failed_cwm_name_empty, R.string.alert_cwm_sign_in_failed_cwm_name_failed,
                R.string.alert_cwm_sign_in_failed_cwm_name_duplicate, R.string.alert_cwm_sign_in_failed_host_empty,
                R.string.alert_cwm_sign_in_failed_host_invalid, R.string.alert_cwm_sign_in_failed_username_empty,
                R.string.alert_cwm_sign_in_failed_password_empty};
        for (int i = 0; i < inputs.length; i++) {
            fillRegister(inputs[i]);
            // messages[i] is the popup text each failing row must start.
            assertEquals("check " + i, context.getString(messages[i]), popupMessage(shadowOf(main).getNextStartedActivity()));
        }
        fillRegister(new String[] {"Lab", "https://cwm.example.test:8443", "admin", "pw"});
        Intent submit = shadowOf(main).getNextStartedActivity();
        assertEquals(CwmRegisterApiActivity.class.getName(), submit.getComponent().getClassName());
        assertEquals("cwm.example.test:8443", submit.<CwmProfile>getParcelableExtra("CWM_PROFILE").getHost());
    }

    @Test
    public void profileKeepsItsDateThroughAParcel() {
        CwmProfile profile = new CwmProfile("Lab", "h", "u");
        Parcel parcel = Parcel.obtain();
        profile.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the first byte written.
        parcel.setDataPosition(0);
        assertEquals(profile.getDate(), CwmProfile.CREATOR.createFromParcel(parcel).getDate());
    }

    @Test
    public void storedProfileWithoutDateIsListedLast() {
        CwmProfile undated = new CwmProfile("Old", "h", "u");
        undated.setDate(null);
        PrefsStore.saveList(context, "CWM_PROFILE", Arrays.asList(undated, new CwmProfile("Lab", "h", "u")));
        main.showCwmProfiles(1);
        idle();
        RecyclerView list = main.findViewById(R.id.cwm_profile_list);
        // With one dated and one undated profile stored, the undated one must be the row at child
        // 2, after Lab.
        assertEquals("Old", ((TextView) list.getChildAt(2).findViewById(R.id.textViewName)).getText().toString());
    }

    @Test
    public void onlyAdminAccountsContinue() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from the server address.
        HttpsServer server = CwmServer.start(0);
        try {
            String host = "127.0.0.1:" + server.getAddress().getPort();
            // The viewer account must be refused with RESULT_CANCELED and the permission popup.
            Activity viewer = signIn(CwmRegisterApiActivity.class, new CwmProfile("Lab", host, "viewer"), "viewer123");
            assertEquals(Activity.RESULT_CANCELED, shadowOf(viewer).getResultCode());
            assertEquals(context.getString(R.string.alert_cwm_sign_in_failed_permission),
                    popupMessage(shadowOf(viewer).getResultIntent()));

            Activity admin = signIn(CwmRegisterApiActivity.class, new CwmProfile("Lab2", host, "admin"), "admin123");
            // The admin account must finish with RESULT_OK and a CWM_BASE_URL extra.
            assertEquals(Activity.RESULT_OK, shadowOf(admin).getResultCode());
            assertNotNull(shadowOf(admin).getResultIntent().getStringExtra("CWM_BASE_URL"));
        } finally {
            // Runs even when an assertion fails, so the port is released.
            server.stop(0);
        }
    }

    @Test
    public void emptyPasswordStopsSignIn() {
        // No server runs here, so the popup must come from the empty-password check alone.
        Activity login = signIn(CwmLoginApiActivity.class, new CwmProfile("Lab", "cwm.example.test", "admin"), "");
        assertEquals(context.getString(R.string.alert_cwm_sign_in_failed_password_empty),
                popupMessage(shadowOf(login).getResultIntent()));
    }

    @Test
    public void networkPickedBeforeSiteGivesPopup() {
        // Calls the login callback directly with a token and profile instead of going through a
        // sign-in screen.
        main.onLogin("token", new CwmProfile("Lab", "cwm.example.test", "admin"), 1);
        idle();
        // Drains intents caused by the login, so the next started activity is the one from the
        // click.
        drain();
        main.findViewById(R.id.item_network).performClick();
        assertEquals(context.getString(R.string.alert_provision_profile_download_empty_site),
                popupMessage(shadowOf(main).getNextStartedActivity()));
    }

    /**
     * Fills name, host, username and password from values, which must hold four entries. It then
     * presses start and idles the looper so any resulting intent is queued.
     */
    private void fillRegister(String[] values) {
        int[] ids = {R.id.cwm_register_name, R.id.cwm_register_host, R.id.cwm_register_username, R.id.cwm_register_password};
        for (int i = 0; i < ids.length; i++) ((EditText) main.findViewById(ids[i])).setText(values[i]);
        main.findViewById(R.id.cwm_register_start).performClick();
        idle();
    }

    /** Starts an API screen with the profile and password and waits until it finishes. */
    private Activity signIn(Class<? extends Activity> screen, CwmProfile profile, String password) {
        Intent intent = new Intent(context, screen).putExtra("CWM_PROFILE", profile).putExtra("PASSWORD", password);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        // Polls at most 500 times with 20 ms sleeps, about 10 seconds in all, idling the main
        // looper each round so posted work can finish the screen.
        for (int i = 0; i < 500 && !controller.get().isFinishing(); i++) {
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
            idle();
        }
        // Fails if the screen is still open after the wait.
        assertTrue(controller.get().isFinishing());
        return controller.get();
    }

    private static String popupMessage(Intent intent) {
        assertNotNull(intent);
        // A missing extra leaves result null, so getMessage throws.
        MessageResult result = intent.getParcelableExtra("POPUP_MESSAGE");
        return result.getMessage();
    }

    private void drain() {
        // Each call removes one queued intent, so the empty loop ends once none remain.
        while (shadowOf(main).getNextStartedActivity() != null) { }
    }

    private static void idle() {
        // Runs everything queued on the main looper at this point.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
