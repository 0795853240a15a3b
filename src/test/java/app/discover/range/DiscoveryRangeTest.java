/*
 * Drives RangeListAdapter positions directly to turn unicast on, then fill and add ranges. It
 * checks RangeValidator's verdicts, the saved preferences and what DdpTask.getL3Infos hands to
 * discovery. An adapter reads the saved config when it is built, so a new adapter reflects the
 * earlier save.
 */
package app.discover.range;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ddp.command.DdpTask;
import app.network2.DiscoverConfigStore;

import com.drarano.ddp.data.L3_Info;
import com.drarano.dlinknetworkassistant.R;
import com.drarano.resource.model.config.ItemRange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Unicast ranges are checked as typed, saved on Done, and only valid ones reach discovery. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryRangeTest {
    @Test
    public void rangesAreCheckedSavedAndScanned() {
        Context context = RuntimeEnvironment.getApplication();
        RangeListAdapter adapter = new RangeListAdapter(context);
        // Position 2 is the unicast switch row; once it is on, the first range row sits at 3.
        adapter.onItemSelect(true, R.id.switch_turn, 2);
        RangeValidator.updateRange(adapter, 3, "127.0.0.10", "127.0.0.50");
        View add = new View(context);
        add.setId(R.id.item_add);
        // Clicking the add row at 4 inserts a second range at that position.
        adapter.onItemClick(add, 4);
        RangeValidator.updateRange(adapter, 4, "127.0.0.10", "127.0.1.20");

        List<ItemRange> ranges = adapter.getRanges();
        assertTrue(ranges.get(0).valid);
        assertFalse(ranges.get(1).valid);

        // what RangeFragment's Done does
        DiscoverConfigStore.saveDiscoverConfig(context, adapter.isUnicastOn(), ranges);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("DISCOVER_UNICAST_OPEN", false));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getString("DISCOVER_CONFIG_LIST", "").contains("127.0.1.20"));

        RangeListAdapter reloaded = new RangeListAdapter(context);
        assertTrue(reloaded.isUnicastOn());
        // Both ranges come back, the invalid one included.
        assertEquals(2, reloaded.getRanges().size());
        L3_Info[] scanned = DdpTask.getL3Infos(context);
        assertEquals(1, scanned.length);
        assertEquals("127.0.0.50", scanned[0].getStopIPAddress());
    }

    @Test
    public void fifthRangeRemovesTheAddRowAtItsPosition() {
        Context context = RuntimeEnvironment.getApplication();
        RangeListAdapter adapter = new RangeListAdapter(context);
        adapter.onItemSelect(true, R.id.switch_turn, 2);
        View add = new View(context);
        add.setId(R.id.item_add);
        // Add clicks at 4, 5 and 6 bring the count from one range to four.
        for (int position = 4; position < 7; position++) adapter.onItemClick(add, position);
        List<Integer> removed = new ArrayList<>();
        // Registered after the setup clicks, so it records only removals caused by the last click.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed.add(positionStart);
            }
        });
        adapter.onItemClick(add, 7);
        // The fifth range is inserted at 7, which pushes the add row to 8, and it is removed from
        // there.
        assertEquals(List.of(8), removed);
    }
}
