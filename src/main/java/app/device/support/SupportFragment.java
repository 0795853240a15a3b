/*
 * Shows the supported models from the bundled DNASupportModel.json asset as four collapsible
 * sections (access point, switch, router and controller), each a header plus its own RecyclerView.
 * SupportGroups sorts the models into those four groups in onCreate and tracks which section is
 * open. Header clicks go through it, and it calls back onSelectionChanged, which refills and
 * resizes the matching list. The search menu item hands all grouped models to the host activity
 * through SupportSearchListener.
 */
package app.device.support;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.Logger;
import ui.divider.ColoredDivider;
import app.network2.ParseUtils;
import app.network2.WindowUtils;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.BaseFragment;
import com.drarano.dlinknetworkassistant.base.contract.ActivityView;
import com.drarano.resource.model.SupportModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SupportFragment extends BaseFragment implements View.OnClickListener, SupportGroups.SelectionListener {

    /**
     * Index i in each of these lists is section i, following the SupportGroups index order.
     */
    private List<RecyclerView> recyclerViews = new ArrayList<>();
    private List<SupportDeviceAdapter> adapters = new ArrayList<>();
    private SupportGroups grouper;
    private SupportSearchListener listener;
    private List<View> typeHeaders = new ArrayList<>();
    /**
     * Tallest a list may grow, in pixels, set once the root view has been laid out.
     */
    private float maxListHeight;
    /**
     * Section last opened; starts at 0, the access point section that SupportGroups marks open at
     * creation.
     */
    private int expandedIndex;

    private void setupRecyclerViews() {
        for (int i = 0; i < recyclerViews.size(); i++) {
            RecyclerView list = recyclerViews.get(i);
            list.setHasFixedSize(true);
            list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            list.addItemDecoration(ColoredDivider.create(getResources(), R.drawable.shape_dark_divider_horizontal));
            SupportDeviceAdapter adapter = new SupportDeviceAdapter();
            list.setAdapter(adapter);
            // Adapters are appended in the same order as recyclerViews, so adapters.get(i) feeds
            // list i.
            adapters.add(adapter);
        }
    }

    private void setupTypeHeaders() {
        for (View header : typeHeaders) {
            int index = typeHeaders.indexOf(header);
            TextView title = header.findViewById(R.id.type_title);
            int label = SupportGroups.indexToLabel(index);
            // indexToLabel returns 0 for an index outside 0–3, and in that case the title keeps
            // its layout text.
            if (label > 0) {
                title.setText(label);
            }
            View expand = header.findViewById(R.id.type_expand);
            // Both the header and its expand button carry the label as their tag, so onClick can
            // map a tap on either back to a section through typeToIndex.
            header.setTag(label);
            expand.setTag(label);
            WindowUtils.setClickAndDoubleTap(header, this);
            WindowUtils.setClickAndDoubleTap(expand, this);
        }
    }

    /**
     * The add order must match the SupportGroups section order, because lists and headers are
     * looked up by index.
     */
    private void bindViews(View parent) {
        recyclerViews.add(parent.findViewById(R.id.support_access_list));
        recyclerViews.add(parent.findViewById(R.id.support_switch_list));
        recyclerViews.add(parent.findViewById(R.id.support_router_list));
        recyclerViews.add(parent.findViewById(R.id.support_controller_list));
        typeHeaders.add(parent.findViewById(R.id.support_access_point));
        typeHeaders.add(parent.findViewById(R.id.support_switch));
        typeHeaders.add(parent.findViewById(R.id.support_router));
        typeHeaders.add(parent.findViewById(R.id.support_controller));
    }

    public static SupportFragment newInstance() {
        return new SupportFragment();
    }

    @Override
    public void onDestroyView() {
        for (RecyclerView list : recyclerViews) {
            list.setAdapter(null);
        }
        // Cleared because onViewCreated appends again for a new view, and stale entries would
        // shift every index.
        adapters.clear();
        recyclerViews.clear();
        typeHeaders.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Detaching makes later select calls return early, so no selection callback reaches this
        // fragment afterwards.
        grouper.detach();
        if (hasHost()) {
            listener.setDrawerEnabled(true);
        }
        super.onDestroy();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (hasHost()) {
            listener = (SupportSearchListener) host;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<SupportModel> models = ParseUtils.loadAssetList(getResources(), "DNASupportModel.json", SupportModel.class);
        grouper = new SupportGroups(this);
        // Only the first element of the asset list is grouped. With no element, SupportGroups
        // holds no groups.
        if (models != null && !models.isEmpty()) {
            grouper.group(getResources(), models.get(0));
        }
        setHasOptionsMenu(true);
    }

    @Override
    public void onClick(View v) {
        // A tag that is not a known label maps to -1, which select ignores.
        grouper.select(SupportGroups.typeToIndex(v.getTag()));
    }

    @Override
    protected String getSubtitle() {
        return getString(R.string.drawer_supported_device);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setupTypeHeaders();
        setupRecyclerViews();
        // Posted so it runs after layout, when the root view has a real height; 244 dp is
        // subtracted from that height, and then the saved section is opened.
        view.post(() -> {
            maxListHeight = view.getHeight() - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 244, getResources().getDisplayMetrics());
            expandType(expandedIndex, true);
        });
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.support_search) {
            List<SupportModel.Model> models = new ArrayList<>();
            // Gathers the four groups, in section order, into one list for the host's search.
            for (int i = 0; i < 4; i++) {
                models.addAll(Arrays.asList(grouper.getModels(i)));
            }
            if (hasHost()) {
                listener.onSearchResults(models);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void expandType(int index, boolean expand) {
        View header = typeHeaders.get(index);
        View expander = header.findViewById(R.id.type_expand);
        if (expander != null) {
            expander.setSelected(expand);
            SupportDeviceAdapter adapter = adapters.get(index);
            adapter.setModels(expand ? grouper.getModels(index) : null);
            // The height estimate uses 44 dp per row, so a collapsed or empty adapter gives 0.
            float listHeight = adapter.getItemCount() * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
            Logger.logInfo("Height: " + listHeight + " Max height: " + maxListHeight);
            if (expand) {
                expandedIndex = index;
                RecyclerView list = recyclerViews.get(index);
                ViewGroup.LayoutParams params = list.getLayoutParams();
                // Example: 10 rows estimate 440 dp. If maxListHeight is the pixel size of 300 dp,
                // the list is fixed at that height and scrolls, while 3 rows (132 dp) wrap their
                // content.
                params.height = listHeight > maxListHeight ? (int) maxListHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
                list.setLayoutParams(params);
            } else {
                RecyclerView list = recyclerViews.get(index);
                ViewGroup.LayoutParams params = list.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                list.setLayoutParams(params);
            }
            // Needed because setModels does not notify the adapter itself.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_support, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.support, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onSelectionChanged(int index, boolean expand) {
        expandType(index, expand);
    }

    public interface SupportSearchListener extends ActivityView {
        void onSearchResults(List<SupportModel.Model> models);
    }
}
