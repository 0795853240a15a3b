/*
 * Shows an array of supported models as rows in a RecyclerView, one row per model, using the
 * expandable-device row layout. The owner hands over an array with setModels and must then refresh
 * the adapter itself; a null array yields an empty list. Each row's view holder looks up its four
 * text views once, hides the row's arrow, and fills the texts on every bind.
 */
package app.device.support;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.network2.WindowUtils;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.resource.model.SupportModel;

public class SupportDeviceAdapter extends RecyclerView.Adapter<SupportDeviceAdapter.DeviceViewHolder> {

    private SupportModel.Model[] models;

    /**
     * Only swaps the reference and sends no change notification, so the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void setModels(SupportModel.Model[] newModels) {
        this.models = newModels;
    }

    @Override
    public int getItemCount() {
        // A null array counts as zero rows, which is how a collapsed type shows nothing.
        return models == null ? 0 : models.length;
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        if (models != null) {
            holder.bind(models[position]);
        }
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_device, parent, false));
    }

    static class DeviceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView nameText;
        private TextView modelText;
        private TextView ipText;
        private TextView macText;

        DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.expand_device_name);
            modelText = itemView.findViewById(R.id.expand_device_model);
            ipText = itemView.findViewById(R.id.expand_device_ip);
            macText = itemView.findViewById(R.id.expand_device_mac);
            // The arrow from the shared row layout is hidden, so these rows show no expand
            // control.
            itemView.findViewById(R.id.expand_device_arrow).setVisibility(View.GONE);
            WindowUtils.setClickAndDoubleTap(itemView, this);
        }

        void bind(SupportModel.Model model) {
            nameText.setText(model.getModelName());
            // The view ids are reused: the second to fourth fields show the firmware, hardware and
            // DDP versions, each with its prefix, for example FW 1.0.
            modelText.setText(String.format("FW %s", model.getMinFWVersion()));
            ipText.setText(String.format("HW %s", model.getHWVersion()));
            macText.setText(String.format("DDP %s", model.getDDPVersion()));
        }

        @Override
        public void onClick(View v) {

        }
    }
}
