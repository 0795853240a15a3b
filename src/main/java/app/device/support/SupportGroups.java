/*
 * Sorts supported models into four type groups and tracks which group is open. group() fills one
 * array per type from a parsed SupportModel by matching category text. select() opens a type,
 * closes the others, and reports each change to a SelectionListener, which detach() drops. Indexes
 * 0–3 follow the typeLabels order, and header tags use the landing labels mapped by typeToIndex
 * and indexToLabel.
 */
package app.device.support;

import android.content.res.Resources;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.resource.model.SupportModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupportGroups {

    /**
     * One entry per type, in typeLabels order; a type without matching entries gets an empty array.
     */
    private List<SupportModel.Model[]> groups;
    /**
     * Open state per index. It starts with index 0 open, so select(0) sends no callback.
     */
    private boolean[] selected;
    private static int[] typeLabels = new int[]{
            R.string.type_access_point,
            R.string.type_switch,
            R.string.type_router,
            R.string.type_controller,
    };
    private SelectionListener listener;

    SupportGroups(SelectionListener listener) {
        this.listener = listener;
        groups = new ArrayList<>();
        selected = new boolean[]{true, false, false, false};
    }

    /**
     * Runs after a new index opens: each other index that was open is closed and reported as
     * collapsed.
     */
    private void clearOthers(int selected) {
        for (int i = 0; i < groups.size(); i++) {
            if (i != selected && this.selected[i]) {
                this.selected[i] = false;
                listener.onSelectionChanged(i, false);
            }
        }
    }

    /**
     * Appends one array per type, so index i means type i only after a single call.
     */
    void group(Resources resources, SupportModel model) {
        // Merge the models of every support entry whose category contains a type label
        Map<String, SupportModel.Model[]> models = new HashMap<>();
        if (model != null) {
            SupportModel.Support[] supports = model.getSupportList();
            if (supports != null) {
                for (SupportModel.Support support : supports) {
                    for (int label : typeLabels) {
                        String title = resources.getString(label);
                        // Substring match on the localized title, so an entry whose category names
                        // several types lands in each of them.
                        if (!support.getCategory().contains(title)) {
                            continue;
                        }
                        if (models.get(title) == null) {
                            models.put(title, support.getModels());
                        } else {
                            // Models of later entries are appended: an entry with 3 switch models,
                            // then one with 2, gives a switch group of 5, with duplicates kept.
                            SupportModel.Model[] old = models.get(title);
                            List<SupportModel.Model> list = new ArrayList<>(Arrays.asList(old));
                            list.addAll(Arrays.asList(support.getModels()));
                            SupportModel.Model[] nodes = new SupportModel.Model[list.size()];
                            list.toArray(nodes);
                            models.put(title, nodes);
                        }
                    }
                }
            }
        }
        for (int label : typeLabels) {
            String title = resources.getString(label);
            SupportModel.Model[] list = models.get(title);
            groups.add(list != null ? list : new SupportModel.Model[0]);
        }
    }

    public SupportModel.Model[] getModels(int index) {
        // Returns null for an index past the groups built, which covers every index before group()
        // runs.
        return index < groups.size() ? groups.get(index) : null;
    }

    static int typeToIndex(Object v) {
        if (v instanceof Integer) {
            switch ((Integer) v) {
                case R.string.landing_access_point:
                    return 0;
                case R.string.landing_switch:
                    return 1;
                case R.string.landing_router:
                    return 2;
                case R.string.landing_controller:
                    return 3;
            }
        }
        return -1;
    }

    public void select(int index) {
        // Ignored for an unknown index, after detach, or when the index is already open, so repeat
        // taps on an open section do nothing.
        if (index == -1 || listener == null || index >= selected.length || selected[index]) {
            return;
        }
        selected[index] = true;
        // An empty group is reported with expand false, so it is marked open but its list stays
        // collapsed.
        listener.onSelectionChanged(index, groups.get(index).length != 0);
        clearOthers(index);
    }

    void detach() {
        listener = null;
    }

    static int indexToLabel(int index) {
        switch (index) {
            case 0:
                return R.string.landing_access_point;
            case 1:
                return R.string.landing_switch;
            case 2:
                return R.string.landing_router;
            case 3:
                return R.string.landing_controller;
        }
        // 0 marks an index outside 0–3, and callers check for label > 0.
        return 0;
    }

    public interface SelectionListener {
        void onSelectionChanged(int index, boolean selected);
    }
}
