/*
 * Checks discovery IP ranges and marks overlaps among them, working on the rows a RangeHost
 * supplies. updateRange stores edited endpoints in one range and recomputes its valid flag.
 * refreshOverlaps compares every pair of valid ranges and reports each row whose overlap flag
 * changed. Invalid ranges take no part in overlap checks.
 */
package app.discover.range;

import app.network2.IpAddressUtils;
import app.network2.IpUtils;

import com.drarano.resource.model.base.Item;
import com.drarano.resource.model.config.ItemRange;

import java.util.ArrayList;
import java.util.List;

public class RangeValidator
{
    public static void updateRange(RangeHost host, int position, String from, String to)
    {
        boolean validChanged = false;
        boolean isValid = false;
        ItemRange range = (ItemRange) host.getItems().get(position);
        // A null argument keeps that endpoint, so one field can be edited at a time.
        if (from != null)
        {
            range.ipFrom = from;
        }
        if (to != null)
        {
            range.ipTo = to;
        }
        // Valid needs both endpoints to be usable, non-reserved addresses and the pair to pass
        // IpUtils.isVersionAtMost.
        if (IpUtils.isVersionAtMost(range.ipFrom, range.ipTo) &&
                IpUtils.isUsableNonReservedIp(range.ipFrom) && IpUtils.isUsableNonReservedIp(range.ipTo))
        {
            isValid = true;
        }
        if (isValid != range.valid)
        {
            range.valid = isValid;
            if (!isValid) //reset overlap state
            {
                // refreshOverlaps skips invalid ranges, so this is the only place their overlap
                // flag is cleared.
                range.isOverlaid = false;
            }
            validChanged = true;
        }
        // Called on every update, with validChanged true only when the flag flipped.
        host.onValidityChanged(validChanged, isValid);
    }

    public static void refreshOverlaps(RangeHost host)
    {
        List<ItemRange> itemRanges = new ArrayList<>();
        List<Boolean> overlapped = new ArrayList<>();
        // Only range rows (type 5) are collected, in display order; with unicast off the host
        // returns no range rows and nothing changes.
        for (Item item : host.getItems())
        {
            if (item.getItemType() == 5)
            {
                overlapped.add(false);
                itemRanges.add((ItemRange) item);
            }
        }

        for (ItemRange itemRange : itemRanges)
        {
            if (!itemRange.valid)
            {
                continue;
            }
            int prevIndex = itemRanges.indexOf(itemRange);
            int nextIndex = prevIndex + 1;
            if (nextIndex == itemRanges.size())
            {
                break;
            }
            // Addresses become numbers through IpAddressUtils.ipToLong so the bounds compare
            // numerically.
            long current = IpAddressUtils.ipToLong(itemRange.ipFrom);
            long currentTo = IpAddressUtils.ipToLong(itemRange.ipTo);
            for (; nextIndex < itemRanges.size(); nextIndex++)
            {
                ItemRange nextItemRange = itemRanges.get(nextIndex);
                if (!nextItemRange.valid)
                {
                    continue;
                }
                long next = IpAddressUtils.ipToLong(nextItemRange.ipFrom);
                // Closed intervals overlap when each starts no later than the other ends. Example:
                // 1..50 against 40..90 gives 1 <= 90 and 50 >= 40, so both are marked; 1..50
                // against 51..90 fails 50 >= 51.
                if (current <= IpAddressUtils.ipToLong(nextItemRange.ipTo) && currentTo >= next)
                {
                    overlapped.set(prevIndex, true);
                    overlapped.set(nextIndex, true);
                }
            }
        }

        for (int i = 0; i < itemRanges.size(); i++)
        {
            ItemRange range = itemRanges.get(i);
            // Only valid ranges have their flag updated and reported.
            if (range.valid)
            {
                Boolean isOverlapped = overlapped.get(i);
                if (range.isOverlaid != isOverlapped)
                {
                    range.isOverlaid = isOverlapped;
                    // ranges follow the three header rows
                    host.onOverlapChanged(i + 3);
                }
            }
        }
    }

    public interface RangeHost
    {
        List<Item> getItems();

        void onOverlapChanged(int position);

        void onValidityChanged(boolean isValidChanged, boolean isValid);
    }
}
