/*
 * The first test starts SnmpAddDialog as an activity, types a name and presses the toolbar's done
 * button, then reads the warning text and whether the activity is finishing. The second loads one
 * community into an SnmpSingleModel through an Intent shaped like a settings result. It then
 * presses delete on row 0 through the adapter's click handler and reports hasChanges(). DDP
 * version 2 must leave the model unchanged and version 3 must record the deletion.
 */
package com.drarano.dlinknetworkassistant.feature.setting.snmp.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.ddp.device.IpResult;

import com.drarano.ddp.data.Get_SNMP_Configuration_Response;
import com.drarano.ddp.data.SNMP;
import com.drarano.ddp.data.UniConnection_Info;
import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.dialog.SnmpAddDialog;
import com.drarano.dlinknetworkassistant.feature.setting.snmp.SnmpCommunityAdapter;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The add dialog's community name check, and deleting a device's community by DDP version. */
@RunWith(RobolectricTestRunner.class)
public class SnmpRulesTest {

    @Test
    public void communityNameWithSpaceOrSymbolIsRefused() {
        SnmpAddDialog dialog = Robolectric.buildActivity(SnmpAddDialog.class).setup().get();
        EditText name = dialog.findViewById(R.id.edit_info_name);
        TextView warning = dialog.findViewById(R.id.warning_message);

        // "pub lic!" has both a space and a symbol. Refusal shows the community warning and keeps
        // the dialog open.
        name.setText("pub lic!");
        dialog.findViewById(R.id.item_toolbar_done).performClick();
        assertEquals(dialog.getString(R.string.snmp_add_community_warning), warning.getText().toString());
        assertFalse(dialog.isFinishing());

        // Letters and digits only pass, and done then finishes the activity.
        name.setText("public2");
        dialog.findViewById(R.id.item_toolbar_done).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void deviceCommunityIsDeletedOnlyBeyondDdpVersion2() {
        assertFalse(deleteFirstCommunity(2));
        assertTrue(deleteFirstCommunity(3));
    }

    /** Loads one community for a device of the given DDP version, taps its delete and tells whether that is a change. */
    private static boolean deleteFirstCommunity(int ddpVersion) {
        SnmpSingleModel model = new SnmpSingleModel(null);
        // The adapter works on the same model instance, so its delete acts on what loadSettings
        // reads below.
        SnmpCommunityAdapter<SnmpSingleModel> adapter = new SnmpCommunityAdapter<>(model, null);
        ArrayList<IpResult> results = new ArrayList<>();
        // A single code 1 result with one community, "public", so position 0 is the only row there
        // is to delete.
        results.add(new IpResult<>(1, new Get_SNMP_Configuration_Response(0, 0, 0, true, true, false, false,
                1, new SNMP[]{new SNMP(1, "public")}, true)));
        // The version goes both into the connection and into SETTING_TYPE, so the outcome holds
        // whichever of the two the model reads.
        Intent data = new Intent().putParcelableArrayListExtra("SETTING_INFO", results)
                .putExtra("SETTING_DATA", new UniConnection_Info(0, ddpVersion, "00:11:22:33:44:55", "127.0.0.2", "admin", ""))
                .putExtra("SETTING_TYPE", ddpVersion);
        // loadSettings must accept this Intent; the callback ignores its code and info.
        assertTrue(model.loadSettings(data, (code, info) -> { }));

        // Only the id is set on this bare View, so the click is expected to pick the delete action
        // by that id alone.
        View delete = new View(RuntimeEnvironment.getApplication());
        delete.setId(R.id.item_community_delete);
        adapter.onItemClick(delete, 0);
        return model.hasChanges();
    }
}
