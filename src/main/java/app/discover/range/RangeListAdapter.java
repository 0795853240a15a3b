/*
 * Adapts the range data source to a RecyclerView and relays its change callbacks as RecyclerView
 * notifications. Holders report clicks and switch changes back here, and they are forwarded to the
 * data source only when no edit is in progress. After each single-row insert or removal, the
 * adapter asks the data source to tidy the add row. Only when that leaves the list unchanged does
 * it rerun RangeValidator.refreshOverlaps, so overlaps are refreshed once, after all follow-up
 * edits. It is also the validator's RangeHost, turning overlap changes into row updates.
 */
package app.discover.range;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.holder.setting.EmptyHolder;
import com.drarano.dlinknetworkassistant.base.contract.ItemChangeListener;
import app.ui.holder.RangeHolder;
import app.ui.holder.RowClickHolder;
import app.ui.holder.SwitchHolder;
import app.device.connection.api.ItemBinderContract;
import com.drarano.resource.model.base.Item;
import com.drarano.resource.model.config.ItemRange;
import com.drarano.resource.model.config.ItemSwitch;
import com.drarano.resource.model.setting.ItemEmpty;

import java.util.List;

public class RangeListAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ItemChangeListener, RangeHolder.RangeActionListener, RangeValidator.RangeHost,
                SwitchHolder.SwitchLabelProvider, ItemBinderContract
{
    private RangeDataSource dataSource;
    private RangeEditListener listener;

    public interface RangeEditListener
    {
        void finishEdit();

        boolean isEditing();
    }

    RangeListAdapter(Context context)
    {
        dataSource = new RangeDataSource(this);
        dataSource.loadConfig(context);
        // Marks overlapping saved ranges before the first bind; the resulting row notifications go
        // out before any RecyclerView is attached.
        RangeValidator.refreshOverlaps(this);
    }

    void setListener(RangeEditListener l)
    {
        listener = l;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // view types: 4 switch, 5 range, 6 add row, 10 description
        switch (viewType)
        {
            case 10:
                return new EmptyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty, parent, false));
            case 5:
                return new RangeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_range, parent, false), dataSource, this);
            case 4:
                SwitchHolder switchHolder = new SwitchHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_switch, parent, false), this);
                // Clicking a switch row pulls focus from any range text field and ends editing,
                // which hides the keyboard.
                switchHolder.getView().setOnClickListener(v -> { v.requestFocus(); onClear(); });
                return switchHolder;
            case 6:
                return new RowClickHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add, parent, false), this);
            // Type 0, returned for NO_POSITION, also lands here and gets a range holder.
            default:
                return new RangeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_range, parent, false), dataSource, this);
        }
    }

    @Override
    public int getItemCount()
    {
        // Only 3 while unicast is off, because the data source then returns just the header rows.
        return dataSource.getItems().size();
    }

    public boolean hasListener()
    {
        return listener != null;
    }

    boolean isUnicastOn()
    {
        return dataSource.isUnicastOn();
    }

    public void clearListener()
    {
        listener = null;
        dataSource.clearListener();
    }

    List<ItemRange> getRanges()
    {
        return dataSource.getRanges();
    }

    @Override
    public boolean isEditing()
    {
        // False without a listener, so clicks go on to the data source.
        return hasListener() && listener.isEditing();
    }

    @Override
    public void onItemClick(View view, int position)
    {
        if (!isEditing())
        {
            switch (view.getId())
            {
                // Editing is ended before the row is removed.
                case R.id.range_delete:
                    onClear();
                    dataSource.removeRange(position);
                    break;
                case R.id.item_add:
                    // The add row's position becomes the new range's position, pushing the add row
                    // down by one.
                    dataSource.insertRange(position);
                    break;
            }
        }
    }

    @Override
    public void onItemSelect(boolean isSelected, int id, int position)
    {
        if (id == R.id.switch_turn)
        {
            dataSource.setUnicastOn(isSelected);
        }
    }

    @Override
    public void onItemChanged(int position)
    {
        notifyItemChanged(position);
    }

    @Override
    public void onItemRemoved(int position)
    {
        notifyItemRemoved(position);
        // trimItems returning false means it made a further change whose own callback comes back
        // here, so the refresh waits for that last call. Example: deleting the only range leaves 4
        // rows; the add row is removed, this runs again with 3 rows and unicast is switched off.
        if (dataSource.trimItems())
        {
            RangeValidator.refreshOverlaps(this);
        }
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount)
    {
        notifyItemRangeRemoved(positionStart, itemCount);
    }

    @Override
    public void onItemInserted(int position)
    {
        notifyItemInserted(position);
        // Example: adding a fifth range gives 9 rows; the add row is removed, onItemRemoved runs
        // with 8 rows, trimItems leaves them unchanged and overlaps are refreshed there.
        if (dataSource.removeExtraAdd())
        {
            RangeValidator.refreshOverlaps(this);
        }
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount)
    {
        notifyItemRangeInserted(positionStart, itemCount);
        RangeValidator.refreshOverlaps(this);
    }

    @Override
    public void onValidityChanged(boolean isValidChanged, boolean isValid)
    {
    }

    @Override
    public int getItemViewType(int position)
    {
        // NO_POSITION must not reach the data source.
        return position == RecyclerView.NO_POSITION ? 0 : dataSource.getItem(position).getItemType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        // Add rows (type 6) and type 0 are not bound here; the add row's holder needs only the
        // click listener it got at creation.
        switch (getItemViewType(position))
        {
            case 10:
                ((EmptyHolder) holder).bindEmpty((ItemEmpty) dataSource.getItem(position));
                break;
            case 5:
                ((RangeHolder) holder)
                        .bind((ItemRange) dataSource.getItem(position));
                break;
            case 4:
                ((SwitchHolder) holder).bind((ItemSwitch) dataSource.getItem(position));
                break;
        }
    }

    @Override
    public String getOnText(Context c)
    {
        return c.getString(R.string.discovery_configuration_on);
    }

    @Override
    public String getOffText(Context c)
    {
        return c.getString(R.string.discovery_configuration_off);
    }

    @Override
    public void onOverlapChanged(int pos)
    {
        // An overlap change only re-binds the row so its holder shows the new flag.
        notifyItemChanged(pos);
    }

    @Override
    public List<Item> getItems()
    {
        return dataSource.getItems();
    }

    @Override
    public void onClear()
    {
        if (hasListener())
        {
            listener.finishEdit();
        }
    }
}
