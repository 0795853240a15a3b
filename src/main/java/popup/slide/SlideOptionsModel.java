/*
 * Holds the option list, title, type and selected index for a slide-up options sheet, read from a
 * Bundle shaped by createArguments. The constructor turns each string into an ItemOption and then
 * applies the initial selection. selectItem keeps the index and the item flags in step and tells
 * the adapter which row lost its selection. getListHeight sizes the sheet from the option count.
 */
package popup.slide;

import android.os.Bundle;

import com.drarano.resource.model.setting.ItemOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SlideOptionsModel {

    private List<ItemOption> options;
    /**
     * -1 means nothing is selected. Only selectItem changes this value.
     */
    private int selectedIndex = -1;
    private String title, type;

    SlideOptionsModel(Bundle arguments) {
        options = new ArrayList<>();
        if (arguments != null) {
            String[] items = arguments.getStringArray("SLIDE_OPTIONS");
            title = arguments.getString("POPUP_TITLE");
            // Because of the "" default, type is non-null whenever arguments exist. It stays null
            // when the Bundle itself is null.
            type = arguments.getString("POPUP_TYPE", "");
            int index = arguments.getInt("SELECT_ID", -1);

            loadOptions(items);
            selectItem(index);
        }
    }

    public static Bundle createArguments(String title, String type, String[] options, int selectedId) {
        Bundle bundle = new Bundle();
        bundle.putString("POPUP_TITLE", title);
        bundle.putString("POPUP_TYPE", type);
        bundle.putStringArray("SLIDE_OPTIONS", options);
        bundle.putInt("SELECT_ID", selectedId);
        return bundle;
    }

    // Returns the previously selected index when it was deselected, otherwise -1
    int selectItem(int index) {
        // Out-of-range indexes, including -1, change nothing. Example: with 1 selected,
        // selectItem(3) flags 3, clears 1 and returns 1. Calling selectItem(3) again returns -1,
        // since 3 is already flagged.
        if (index > -1 && index < getOptions().size()) {
            ItemOption item = getOptions().get(index);
            if (!item.selected) {
                item.selected = true;
                int previous = selectedIndex;
                selectedIndex = index;

                if (previous > -1) {
                    getOption(previous).selected = false;
                    return previous;
                }
            }
        }
        return -1;
    }

    /**
     * The index is found by scanning the items' selected flags rather than by reading
     * selectedIndex. The first flagged item's position wins.
     */
    int findSelectedIndex() {
        for (ItemOption item : options) {
            if (item.selected) {
                return options.indexOf(item);
            }
        }
        return -1;
    }

    String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    private void loadOptions(String[] items) {
        List<String> itemKeys = items == null ? null : Arrays.asList(items);
        // A null or empty array leaves the list empty. The sheet then shows its no-items state.
        if (itemKeys == null || itemKeys.isEmpty()) {
            return;
        }
        for (String key : itemKeys) {
            options.add(new ItemOption(key, true));
        }
    }

    // Up to four rows of 44 each; a fixed height when there are no options
    int getListHeight() {
        // Example: 0 options gives 120, 2 options give 2*44+1 = 89, and 7 options are capped at
        // 4*44+1 = 177.
        return options.size() == 0 ? 120 : (options.size() < 4 ? options.size() : 4) * 44 + 1;
    }

    /**
     * This returns the live list, so callers that change it change the model.
     */
    public List<ItemOption> getOptions() {
        return options;
    }

    ItemOption getOption(int index) {
        return options.get(index);
    }
}
