/*
 * Each check builds the editor's arguments, loads them into an EditSettingState, sets the text and
 * runs validate(). error() turns the outcome into the reported message or null. Time servers are
 * checked by the item's title (domain name, IPv4 or IPv6), and the password limit depends on the
 * DDP version of the device being changed. The system name check runs the real EditNameFragment
 * inside an activity to see the input capped. It then uses EditInfoModel to see which names count
 * as a change.
 */
package settings.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.drarano.ddp.data.Discover_Info;
import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.feature.setting.password.PasswordSettingUtils;
import com.drarano.resource.model.function.FunctionInfo;
import com.drarano.resource.model.setting.ItemEdit;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the editor refuses for a time server, a new password and a system name. */
@RunWith(RobolectricTestRunner.class)
public class SettingEditorChecksTest {
    /**
     * The application context serves both to read the expected strings and as the context
     * validate() gets.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void timeServerMustFitItsFormat() {
        // A space is not allowed in a domain name, so "ntp server" is refused with the domain
        // message.
        assertEquals(context.getString(R.string.alert_modify_domain_fail),
                error(EditSettingState.createArgs(2, server(R.string.time_setting_server_domain_name)), "ntp server"));
        assertEquals(null, error(EditSettingState.createArgs(2, server(R.string.time_setting_server_domain_name)), "pool.example"));
        // An octet of 300 is above 255, so the IPv4 form is refused.
        assertEquals(context.getString(R.string.alert_modify_ip_failed),
                error(EditSettingState.createArgs(2, server(R.string.time_setting_server_ipv4_title)), "127.0.0.300"));
        assertEquals(null, error(EditSettingState.createArgs(2, server(R.string.time_setting_server_ipv4_title)), "127.0.0.1"));
        // The same text under the IPv6 title gets the IP message, not the domain one.
        assertEquals(context.getString(R.string.alert_modify_ip_failed),
                error(EditSettingState.createArgs(2, server(R.string.time_setting_server_ipv6_title)), "ntp server"));
    }

    @Test
    public void passwordLengthLimitIs31OrWith65DdpVersion6() {
        // 32 characters: over 31, but within the 65 allowed for version 6.
        String password32 = "12345678901234567890123456789012";
        String invalid = context.getString(R.string.alert_not_valid_password);
        assertEquals(invalid, error(PasswordSettingUtils.createChangeArguments(password(), Collections.singletonList(device(2))), password32));
        assertEquals(null, error(PasswordSettingUtils.createChangeArguments(password(), Collections.singletonList(device(6))), password32));
    }

    @Test
    public void systemNameIsAtMost63AndMustChange() {
        ItemEdit name = new ItemEdit(0, R.string.ip_setting_system_name, "sw-1", false);
        EditNameFragment editor = EditNameFragment.newInstance(EditInfoModel.createArguments(name));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment before returning, so getView() on the next line is not
        // null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, editor).commitNow();

        EditText input = editor.getView().findViewById(R.id.edit_info_name);
        // The string is 70 NUL characters turned into 70 'a's; the field keeps 63, so the input
        // itself caps the length.
        input.setText(new String(new char[70]).replace('\0', 'a'));
        assertEquals(63, input.getText().length());
        EditInfoModel model = new EditInfoModel(EditInfoModel.createArguments(name));
        // An empty name and the current "sw-1" both count as no change; only a different,
        // non-empty name does.
        assertFalse(model.isNameChanged(""));
        assertFalse(model.isNameChanged("sw-1"));
        assertTrue(model.isNameChanged("Core-SW-1"));
    }

    /** The editor's error message for the given text, or null when the text passes. */
    private String error(android.os.Bundle args, String text) {
        EditSettingState state = new EditSettingState(args);
        state.setName(text);
        // The one-element array lets the lambda store the message. If validate() reports several,
        // the last one wins; if it reports none, null is returned.
        String[] message = {null};
        state.validate(context, (title, m) -> message[0] = m);
        return message[0];
    }

    private static ItemEdit server(int title) {
        // Each time server item starts with an empty value and the flag set to true.
        return new ItemEdit(0, title, "", true);
    }

    private static ItemEdit password() {
        return new ItemEdit(0, R.string.change_password_new, "", true);
    }

    private static FunctionInfo device(int ddpVersion) {
        return new FunctionInfo(new Discover_Info(0, ddpVersion, "SW", "1.00", "00:00:00:00:00:0" + ddpVersion,
                "sw", "127.0.0.2", "255.255.255.0", "127.0.0.1", "", 0, 0, "A1", 0, "", "", 0, 0));
    }
}
