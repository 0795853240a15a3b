/*
 * Binds each option of a SlideOptionsModel to an OptionHolder row and handles row clicks by moving
 * the single selection in the model and redrawing the affected rows. The apply button is optional.
 * Once setApplyButton has given it one, any click at a non-negative position enables that button
 * and makes it fully opaque.
 */
package popup.slide;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.holder.setting.BaseHolder;
import com.drarano.dlinknetworkassistant.base.holder.setting.OptionHolder;

public class OptionAdapter extends RecyclerView.Adapter<OptionHolder> implements BaseHolder.ItemListener {

    private SlideOptionsModel model;
    private Button applyButton = null;

    OptionAdapter(SlideOptionsModel model) {
        this.model = model;
    }

    @Override
    public void onItemSelect(boolean selected, int viewId, int position) {
    }

    @Override
    public void onBindViewHolder(OptionHolder holder, int position) {
        holder.bindOption(model.getOption(position));
    }

    @Override
    public int getItemCount() {
        return model.getOptions().size();
    }

    @Override
    public void onItemClick(View view, int position) {
        // A click at -1, or a click before setApplyButton has run, leaves the button as it was.
        // The selection below is still updated.
        if (position > -1 && applyButton != null) {
            applyButton.setEnabled(true);
            applyButton.setAlpha(1.0f);
        }

        // Refresh the newly selected row and the one that lost its selection
        int previous = model.selectItem(position);
        notifyItemChanged(position);
        // selectItem returns -1 when the row was already selected or nothing was selected before,
        // so in those cases only the clicked row is redrawn.
        if (previous > -1) notifyItemChanged(previous);
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder gets this adapter as its listener, which is how row clicks reach onItemClick.
        return new OptionHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false), this);
    }

    public void setApplyButton(Button applyButton) {
        this.applyButton = applyButton;
    }
}
