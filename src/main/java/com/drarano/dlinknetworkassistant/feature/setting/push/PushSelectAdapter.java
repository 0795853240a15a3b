/*
 * Extends the shared ItemAdapter with the note row (view type 13) of a PushSelectionList; all
 * other view types are left to ItemAdapter. Taps on the note row arrive in onNoteClick and are
 * passed to the PushSelectListener, chosen by which view was tapped. showProfileName writes a new
 * label into the list and refreshes just that row.
 */
package com.drarano.dlinknetworkassistant.feature.setting.push;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.holder.setting.NoteHolder;
import com.drarano.dlinknetworkassistant.base.adapter.ItemAdapter;
import com.drarano.dlinknetworkassistant.base.contract.ItemTextProvider;
import com.drarano.resource.model.setting.ItemNote;

public class PushSelectAdapter extends ItemAdapter implements NoteHolder.NoteListener {

    private PushSelectionList model;
    private PushSelectListener listener;

    PushSelectAdapter(PushSelectionList list, PushSelectListener provider) {
        super(list, provider);
        // manager and provider are set by the ItemAdapter constructor. They are cast back to the
        // narrower types so this class can call setProfileName and the listener's callbacks.
        this.model = (PushSelectionList) manager;
        this.listener = (PushSelectListener) super.provider;
    }

    /**
     * Updates the note row's text and refreshes that row. Nothing happens when the list has no note
     * row.
     */
    void showProfileName(String profileName) {
        int position = model.setProfileName(profileName);
        if (position != -1) {
            notifyItemChanged(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // 13 is the item type PushSelectionList looks for when it finds its ItemNote.
        if (viewType == 13) {
            return new NoteHolder(inflateLayout(R.layout.item_push_select_note, parent), this);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    public PushSelectionList getModel() {
        return model;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 13) {
            ((NoteHolder) holder).bindNote((ItemNote) model.getItem(position));
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onNoteClick(int source, int position) {
        // Clicks are dropped when ItemAdapter has no provider.
        if (hasProvider()) {
            switch (source) {
                // source is the id of the clicked view. The item area reports the note's current
                // profile name, and the note area calls onNoteClicked.
                case R.id.push_select_item: {
                    ItemNote note = (ItemNote) model.getItem(position);
                    listener.onProfileRowClicked(note.getProfileName());
                    break;
                }
                case R.id.push_select_note: {
                    listener.onNoteClicked();
                    break;
                }
            }
        }
    }

    /**
     * Adds two callbacks to ItemTextProvider for the note row: one for the profile area and one
     * for the note area.
     */
    public interface PushSelectListener extends ItemTextProvider {

        void onProfileRowClicked(String profileName);

        void onNoteClicked();
    }
}
