/*
 * Checks the support list in two ways. One test follows the full flow from drawer row 0 through
 * SupportFragment's search item to SearchFragment filtering. The other runs SupportGroups on a
 * parsed SupportModel alone. find locates shown fragments by class, and the main looper is idled
 * after each step that adds a fragment.
 */
package app.device.support;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.search.SearchFragment;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.main.MainActivity;
import com.drarano.resource.model.SupportModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

/** Drawer row 0 lists the supported models from the asset; search finds a listed one, "zzzz" none. */
@RunWith(RobolectricTestRunner.class)
public class SupportSearchTest {
    @Test
    public void searchFindsListedModelsOnly() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onDrawerItemSelected(0);
        shadowOf(Looper.getMainLooper()).idle();
        // A RoboMenuItem with the search id takes the same path as tapping the search item.
        find(activity, SupportFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.support_search));
        shadowOf(Looper.getMainLooper()).idle();
        View view = find(activity, SearchFragment.class).getView();
        RecyclerView list = view.findViewById(R.id.search_list);
        EditText input = view.findViewById(R.id.search_input);

        // Filtering follows each text change: sw-1024 must match exactly one listed model and hide
        // the empty-data text.
        input.setText("sw-1024");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.textViewEmptyData).getVisibility());

        input.setText("zzzz");
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view.findViewById(R.id.textViewEmptyData).getVisibility());
    }

    @Test
    public void typeWithoutModelsKeepsTheOtherTypesInPlace() {
        // Only a Router category with one model is given, so every other type has no models.
        SupportModel model = new Gson().fromJson(
                "{\"SupportList\":[{\"Category\":\"Router\",\"Models\":[{\"ModelName\":\"R-1\"}]}]}", SupportModel.class);
        List<String> changes = new ArrayList<>();
        // The listener records each expand or collapse as index:expand.
        SupportGroups groups = new SupportGroups((index, expand) -> changes.add(index + ":" + expand));
        groups.group(RuntimeEnvironment.getApplication().getResources(), model);
        groups.select(2);
        // Router is expected at group 2 even though it is the only category in the JSON, so types
        // without models keep their places.
        assertEquals("R-1", groups.getModels(2)[0].getModelName());
        // Selecting group 2 expands it and collapses group 0, in that order.
        assertEquals(List.of("2:true", "0:false"), changes);
    }

    /**
     * Returns the first attached fragment of the class and fails with the class name when none is
     * shown.
     */
    private static <T extends Fragment> T find(MainActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }
}
