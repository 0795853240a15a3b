/*
 * Walks the drawer's CWM screens from start to end: it registers a CWM profile against a local
 * CwmServer, downloads two AP profiles, then deletes one of them and checks what stays saved. The
 * helpers click a view by id or a list row by index and then idle the main looper. Screens started
 * for a result are finished through AppHost.runForResult. The main field is set by the test and
 * shared with every helper, so the helpers only work after launch.
 */
package com.drarano.dlinknetworkassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.network2.PrefsStore;

import com.drarano.resource.model.base.MessageResult;
import com.drarano.resource.model.cwm.ApProfile;
import com.sun.net.httpserver.HttpsServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import popup.slide.SlideOptionsSheet;
import stub.cwm.CwmServer;

/** CWM register, download, sign-in and delete, from the drawer against the CWM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CwmDrawerFlowTest {
    private Activity main;

    /** Register (admin) -> download, listed -> sign in again with the kept password -> delete one of two. */
    @Test
    public void registerDownloadSignInAgainDelete() throws Exception {
        HttpsServer server = CwmServer.start(0);
        try {
            main = AppHost.launch(true);
            // The activity that main starts for a result after launch has to finish before the
            // drawer's entries can be reached.
            AppHost.runForResult(main, 30000);
            // The next clicks need the screen opened by drawer row index 1.
            drawer(1);
            click(R.id.buttonSignIn);
            click(R.id.cwm_profile_Add);
            // The values go into the name, host, username and password fields in that order. The
            // host uses the port this server actually bound.
            fill("Office", "127.0.0.1:" + server.getAddress().getPort(), "admin", "admin123");
            // The sign-in that register triggers runs in a screen started for a result.
            AppHost.runForResult(main, 20000);
            download(0);
            assertTrue(AppHost.texts(root()).contains("HQ_Lobby"));

            // The add menu item and row 1 of the profile list start the second download, and no
            // password is typed this time.
            shadowOf(main).clickMenuItem(R.id.add);
            AppHost.idle();
            row(R.id.cwm_profile_list, 1);
            AppHost.runForResult(main, 20000);
            download(1);

            drawer(1);
            shadowOf(main).clickMenuItem(R.id.remove);
            AppHost.idle();
            // The row's delete icon comes first and then its buttonDelete; both are needed before
            // row 1 is gone.
            row(R.id.recyclerView, 1, R.id.imageButtonDelete);
            row(R.id.recyclerView, 1, R.id.buttonDelete);
            // The saved list is read straight from the preferences under AP_PROVISION_PROFILE.
            // Only HQ_Lobby, the first download, is left after row 1 is removed.
            List<ApProfile> left = PrefsStore.readList(main, "AP_PROVISION_PROFILE", ApProfile.class);
            assertEquals(1, left.size());
            assertEquals("HQ_Lobby", left.get(0).getSiteNetwork());
        } finally {
            server.stop(0);
        }
    }

    /** Fetches the sites, picks HQ and one of its networks, downloads, checks the popup and answers Back. */
    private void download(int network) {
        // The first screen started for a result fetches the sites; the second runs the download
        // after the picks.
        AppHost.runForResult(main, 20000);
        pick(R.id.item_site, 0);
        pick(R.id.item_network, network);
        click(R.id.cwm_site_download);
        AppHost.runForResult(main, 20000);
        // The download ends with a popup request whose intent carries a MessageResult under
        // POPUP_MESSAGE. The popup is never started: the test reads the extra and answers
        // RESULT_CANCELED, as Back would.
        ShadowActivity.IntentForResult done = shadowOf(main).getNextStartedActivityForResult();
        MessageResult message = done.intent.getParcelableExtra("POPUP_MESSAGE");
        // Network index 0 must name HQ_Lobby, and any other index HQ_Office.
        assertTrue(message.getMessage(), message.getMessage().contains(network == 0 ? "HQ_Lobby" : "HQ_Office"));
        shadowOf(main).receiveResult(done.intent, Activity.RESULT_CANCELED, null);
        AppHost.idle();
    }

    private View root() {
        return main.getWindow().getDecorView().getRootView();
    }

    private void drawer(int row) {
        RecyclerView list = main.findViewById(R.id.drawer_list);
        list.getChildAt(row).performClick();
        AppHost.idle();
    }

    private void row(int list, int position, int... child) {
        View row = ((RecyclerView) main.findViewById(list)).getChildAt(position);
        (child.length > 0 ? row.findViewById(child[0]) : row).performClick();
        AppHost.idle();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        AppHost.idle();
    }

    private void fill(String... values) {
        int[] ids = {R.id.cwm_register_name, R.id.cwm_register_host, R.id.cwm_register_username, R.id.cwm_register_password};
        // values needs at least four entries, matched by position to the four register fields.
        for (int i = 0; i < ids.length; i++) ((EditText) main.findViewById(ids[i])).setText(values[i]);
        click(R.id.cwm_register_start);
    }

    /** Opens a slide list by its row and confirms one option. */
    private void pick(int row, int option) {
        click(row);
        SlideOptionsSheet sheet = null;
        // The last SlideOptionsSheet in the fragment list is used. The click must have shown one,
        // or sheet stays null.
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof SlideOptionsSheet) sheet = (SlideOptionsSheet) f;
        }
        // The sheet's content lives in its dialog's window, not the activity's, so the lookup goes
        // through getDialog.
        View content = sheet.getDialog().findViewById(R.id.slide_list);
        ((RecyclerView) content).getChildAt(option).performClick();
        sheet.getDialog().findViewById(R.id.slide_toolbar_ok).performClick();
        AppHost.idle();
    }
}
