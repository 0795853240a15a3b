/*
 * Opens PopupDialog and AuthDialog as real activities, clicks their buttons and reads the result
 * code and extras from each activity's shadow. These are the results a screen receives in
 * onActivityResult.
 */
package com.drarano.dlinknetworkassistant.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.resource.model.base.MessageResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The answers PopupDialog and AuthDialog hand back to the screen that opened them. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * Builds a PopupDialog of the given type with both button labels set and clicks button. It
     * asserts the dialog finishes, then returns the shadow that holds its result.
     */
    private static ShadowActivity press(int type, int button) {
        MessageResult message = new MessageResult("title", "message", type);
        message.setOk("ok");
        message.setCancel("cancel");
        PopupDialog dialog = Robolectric.buildActivity(PopupDialog.class, PopupDialog.createIntent(
                RuntimeEnvironment.getApplication(), message, null)).setup().get();
        dialog.findViewById(button).performClick();
        assertTrue(dialog.isFinishing());
        return shadowOf(dialog);
    }

    @Test
    public void popupAnswersPerButton() {
        // OK answers RESULT_OK and echoes the message type in POPUP_TYPE; the -1 default makes a
        // missing extra fail. Cancel answers RESULT_CANCELED.
        ShadowActivity ok = press(0, R.id.popupOk);
        assertEquals(Activity.RESULT_OK, ok.getResultCode());
        assertEquals(0, ok.getResultIntent().getIntExtra("POPUP_TYPE", -1));
        assertEquals(Activity.RESULT_CANCELED, press(0, R.id.popupCancel).getResultCode());
        // type 2 shows the vertical buttons
        ShadowActivity vertical = press(2, R.id.popupOk_v);
        assertEquals(Activity.RESULT_OK, vertical.getResultCode());
        assertEquals(2, vertical.getResultIntent().getIntExtra("POPUP_TYPE", -1));
        assertEquals(Activity.RESULT_CANCELED, press(2, R.id.popupCancel_v).getResultCode());
    }

    @Test
    public void authConfirmNeedsUsername() {
        // Confirm is enabled only while the username is not empty, and toggles back when the text
        // is cleared.
        AuthDialog dialog = Robolectric.buildActivity(AuthDialog.class).setup().get();
        EditText username = dialog.findViewById(R.id.auth_username);
        assertFalse(dialog.findViewById(R.id.auth_confirm).isEnabled());
        username.setText("admin");
        assertTrue(dialog.findViewById(R.id.auth_confirm).isEnabled());
        username.setText("");
        assertFalse(dialog.findViewById(R.id.auth_confirm).isEnabled());

        username.setText("admin");
        dialog.findViewById(R.id.auth_confirm).performClick();
        ShadowActivity result = shadowOf(dialog);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertEquals("admin", result.getResultIntent().getStringExtra("USERNAME"));
        // The password field was never filled, so the result carries an empty string rather than
        // null.
        assertEquals("", result.getResultIntent().getStringExtra("PASSWORD"));
    }
}
