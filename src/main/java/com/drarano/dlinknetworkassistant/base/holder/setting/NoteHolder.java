/*
 * Binds a provisioning-profile row: a selectable item that shows the profile name, with a note in
 * colored link text below it. The constructor fills the fixed parts once (the row title, a visible
 * edit icon and the colored note), so bindNote only has to set the name. Taps on the item or on
 * the note go to NoteListener with the view id and the adapter position, which lets the caller
 * tell the two apart.
 */
package com.drarano.dlinknetworkassistant.base.holder.setting;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.network2.ParseUtils;
import app.network2.WindowUtils;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.resource.model.setting.ItemNote;

public class NoteHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private NoteListener listener;
    private TextView nameView;

    public NoteHolder(View view, NoteListener listener) {
        super(view);
        this.listener = listener;
        // The title, name and edit icon are looked up inside this nested item layout, not in the
        // holder's root view.
        LinearLayout item = view.findViewById(R.id.push_select_item);
        item.findViewById(R.id.item_edit_editable).setVisibility(View.VISIBLE);
        ((TextView) item.findViewById(R.id.item_edit_title))
                .setText(view.getContext().getString(R.string.push_provision_profile));
        nameView = item.findViewById(R.id.item_edit_name);
        TextView activeLink = view.findViewById(R.id.push_select_note);
        showNoteText(view.getContext(), activeLink);
        WindowUtils.setClickAndDoubleTap(activeLink, this);
        WindowUtils.setClickAndDoubleTap(item, this);
    }

    public interface NoteListener {
        void onNoteClick(int viewId, int position);
    }

    /**
     * Passes the note text, the font-tag delimiter and the accent color to
     * ParseUtils.colorAfterDelimiter and shows the styled result.
     */
    private void showNoteText(Context context, TextView view) {
        int color = context.getResources().getColor(R.color.colorAccent);
        String noteWithLink = context.getString(R.string.push_provision_profile_note);
        String fontTag = context.getString(R.string.font_tag);
        view.setText(ParseUtils.colorAfterDelimiter(noteWithLink, fontTag, color));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.push_select_item:
            case R.id.push_select_note:
                if (listener != null) listener.onNoteClick(v.getId(), getAdapterPosition());
                break;
            default:
                break;
        }
    }

    public void bindNote(ItemNote item) {
        // A null item leaves the previous name in place.
        if (item != null) {
            nameView.setText(item.getProfileName());
        }
    }
}
