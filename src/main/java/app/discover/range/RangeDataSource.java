/*
 * Holds the rows of the discovery-range settings list and edits them on behalf of the adapter.
 * loadConfig must run first. It builds three header rows (description, multicast switch, unicast
 * switch) and a full list made of those rows plus the saved ranges, or one default range when none
 * are saved. It also appends an add row while fewer than five ranges are saved. getItems exposes
 * only the header rows while unicast is off, so the row count jumps when the switch flips. Every
 * change is reported through the ItemChangeListener, whose callbacks call trimItems or
 * removeExtraAdd to keep the add row and the switch consistent.
 */
package app.discover.range;

import android.content.Context;
import android.preference.PreferenceManager;

import app.device.connection.api.ItemBinderContract;
import app.network2.PrefsStore;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.contract.ItemChangeListener;
import com.drarano.resource.model.base.Item;
import com.drarano.resource.model.config.ItemAdd;
import com.drarano.resource.model.config.ItemRange;
import com.drarano.resource.model.config.ItemSwitch;
import com.drarano.resource.model.setting.ItemEmpty;

import java.util.ArrayList;
import java.util.List;

public class RangeDataSource implements ItemBinderContract
{
    /**
     * The three header rows only; items starts with these same objects, so a switch changed
     * through items is also what this list shows.
     */
    private List<Item> defaultItems;
    private List<Item> items;
    private ItemChangeListener listener;

    private boolean unicastOn;
    private String defaultIpFrom;
    private String defaultIpTo;

    RangeDataSource(ItemChangeListener listener)
    {
        this.listener = listener;
    }

    public void loadConfig(Context context)
    {
        defaultIpFrom = context.getString(R.string.ip_default_from);
        defaultIpTo = context.getString(R.string.ip_default_to);
        // Only the unicast state comes from preferences; the multicast switch is always built with
        // the same fixed arguments.
        unicastOn = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("DISCOVER_UNICAST_OPEN", false);
        defaultItems = new ArrayList<>();
        items = new ArrayList<>();

        defaultItems.add(new ItemEmpty(context.getString(R.string.discovery_configuration_description)));
        defaultItems.add(new ItemSwitch(R.string.discovery_configuration_multicast, false, true));
        defaultItems.add(new ItemSwitch(R.string.discovery_configuration_unicast, true, unicastOn));
        items.addAll(defaultItems);

        List<ItemRange> ranges = PrefsStore.readList(context, "DISCOVER_CONFIG_LIST", ItemRange.class);
        if (!ranges.isEmpty())
        {
            items.addAll(ranges);
        }
        else
        {
            items.add(createDefaultRange());
        }
        // Example: with no saved range the list is 3 headers + 1 default range + add row = 5 rows;
        // with five saved it is 3 + 5 = 8 rows and no add row, since five is the cap.
        if (ranges.size() < 5)
        {
            items.add(new ItemAdd());
        }
    }

    public List<Item> getItems()
    {
        return unicastOn ? items : defaultItems;
    }

    public boolean hasListener()
    {
        return listener != null;
    }

    boolean isUnicastOn()
    {
        return unicastOn;
    }

    /**
     * Index 2 is the unicast switch; the cast holds only while loadConfig keeps this header order.
     */
    private void updateUnicastSwitch(boolean state)
    {
        unicastOn = state;
        ((ItemSwitch) items.get(2)).selected = state;
    }

    public void clearListener()
    {
        listener = null;
    }

    private ItemRange createDefaultRange()
    {
        return new ItemRange(defaultIpFrom, defaultIpTo);
    }

    public void notifyItemChanged(int position)
    {
        if (hasListener())
        {
            listener.onItemChanged(position);
        }
    }

    public Item getItem(int position)
    {
        return items.get(position);
    }

    /**
     * Tidies the list after a range was removed: drops the add row once no range is left,
     * switches unicast off when only the header rows remain and brings the add row back
     * when there is room for another range.
     *
     * @return true if the list was left unchanged
     */
    boolean trimItems()
    {
        // Row counts include the three header rows: 3 means no range and no add row is left, 4
        // means a single row after the headers, 7 means four ranges with or without an add row.
        switch (items.size())
        {
            // Reached after the add row is removed below; row 2 is refreshed to show unicast off,
            // and returning false keeps the caller from refreshing overlaps on an empty set.
            case 3:
                updateUnicastSwitch(false);
                if (hasListener())
                {
                    listener.onItemChanged(2);
                }
                return false;
            case 4:
                // Type 6 is the add row; its removal notifies again, which re-enters this method
                // with 3 rows and turns unicast off.
                if (items.get(3).getItemType() == 6)
                {
                    items.remove(3);
                    if (hasListener())
                    {
                        listener.onItemRemoved(3);
                    }
                    return false;
                }
                return true;
            // Example: deleting one of five ranges leaves 3 + 4 = 7 rows with no add row, so one
            // is appended; if the last row already is the add row, control falls through to
            // default.
            case 7:
                if (items.get(items.size() - 1).getItemType() != 6)
                {
                    items.add(new ItemAdd());
                    if (hasListener())
                    {
                        listener.onItemInserted(items.size() - 1);
                    }
                    return false;
                }
            default:
                return true;
        }
    }

    List<ItemRange> getRanges()
    {
        List<ItemRange> ranges = new ArrayList<>();
        for (Item item : items)
        {
            if (item instanceof ItemRange)
            {
                ranges.add((ItemRange) item);
            }
        }
        return ranges;
    }

    /**
     * Rows change only while a listener is attached, so after clearListener they stay as they are.
     */
    public void removeRange(int position)
    {
        if (hasListener())
        {
            items.remove(position);
            listener.onItemRemoved(position);
        }
    }

    public void insertRange(int position)
    {
        if (hasListener())
        {
            items.add(position, createDefaultRange());
            listener.onItemInserted(position);
        }
    }

    /**
     * Refused while the listener reports editing; updateUnicastSwitch runs first so getItems
     * already returns the full list when the insertion is announced.
     */
    void setUnicastOn(boolean checked)
    {
        if (hasListener() && !listener.isEditing())
        {
            updateUnicastSwitch(checked);
            if (checked)
            {
                // Three rows means every range was deleted earlier, so a default range and an add
                // row are restored before the rows are shown again.
                if (items.size() == 3)
                {
                    items.add(createDefaultRange());
                    items.add(new ItemAdd());
                }
                listener.onItemRangeInserted(3, items.size() - 2);
            }
            else
            {
                listener.onItemRangeRemoved(3, items.size() - 2);
            }
        }
    }

    /**
     * Drops the add row once the list holds the maximum number of ranges.
     *
     * @return true if the list was left unchanged
     */
    boolean removeExtraAdd()
    {
        // Nine rows are 3 headers, 5 ranges and the add row; after removal the size is 8, which
        // equals the index the add row had.
        if (items.size() == 9)
        {
            items.remove(items.size() - 1);
            if (hasListener())
            {
                listener.onItemRemoved(items.size());
            }
            return false;
        }
        return true;
    }
}
