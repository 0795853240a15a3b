/*
 * Shows the saved AP provisioning profiles, read from PrefsStore under "AP_PROVISION_PROFILE" and
 * sorted newest first, in a RecyclerView whose position 0 is a header, so list index is always
 * adapter position minus one. The options menu toggles edit mode by flipping each profile's
 * status, and onCreateOptionsMenu picks the edit or editing menu from those statuses. In edit
 * mode, the row icon marks one row for deletion and its button removes it, saves the list and
 * clears the picked profile if it was that one. With no profiles an empty view offers add or
 * sign-in, depending on whether any CWM profiles are stored; both go to the host through
 * ApProfileActions.
 */
package app.cwm.provision;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network2.PrefsStore;
import app.network2.ViewAnimations;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.contract.ActivityView;
import com.drarano.dlinknetworkassistant.base.BaseFragment;
import com.drarano.resource.model.cwm.ApProfile;
import com.drarano.resource.model.cwm.CwmProfile;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ui.divider.SimpleDivider;

/**
 * Also the click listener for the add and sign-in buttons inside the empty view.
 */
public class ApProfileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Loaded in onViewCreated and shared with the adapter; each profile's status field holds the
     * row's edit state (normal, editing or deleting).
     */
    private List<ApProfile> apProfiles;

    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    /**
     * Built once in onCreate, added to each new RecyclerView in onViewCreated and removed in
     * onDestroyView.
     */
    private SimpleDivider divider;

    // callbacks
    private ApProfileActions callbacks;

    // methods
    public static ApProfileFragment newInstance() {
        // Takes no arguments; everything shown is read from PrefsStore when the view is created.
        return new ApProfileFragment();
    }


    // === Overrides ===


    @Override public void onDestroyView() {
        // super runs first, then the view is detached from the divider, layout manager and adapter
        // it was given in onViewCreated.
        super.onDestroyView();
        recyclerView.removeItemDecoration(divider);
        recyclerView.setLayoutManager(null);
        recyclerView.setAdapter(null);
    }


    @Override public void onDestroy() {
        // Turns the host's drawer back on, but only while a host is still present;
        // setDrawerEnabled comes from ActivityView.
        if (hasHost()) {
            callbacks.setDrawerEnabled(true);
        }
        super.onDestroy();
    }


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The second argument is 16dp converted to pixels for this screen, e.g. 32 px at density
        // 2.0.
        divider = new SimpleDivider(getResources().getDrawable(R.drawable.shape_dark_divider_horizontal),
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()),
                0);
    }


    @Override public void onClick(View v) {
        // Without a host, callbacks may never have been assigned, so the click is dropped.
        if (!hasHost()) return;

        switch (v.getId()) {
            case R.id.imageButtonAdd:
                // Passes 1 as profileFrom, the same value CwmProfileFragment falls back to when
                // "AP_PROFILE_FROM" is absent.
                callbacks.showCwmProfiles(1);
                break;
            case R.id.buttonSignIn:
                callbacks.signIn();
                break;
        }
    }

    ///> from BaseFragment
    @Override protected String getSubtitle() {
        return getString(R.string.drawer_provision_profile);
    }

    @Override public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // callbacks is assigned only when hasHost() is true; the cast throws ClassCastException if
        // the host does not implement ApProfileActions.
        if (hasHost())
            callbacks = (ApProfileActions) host;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add:
                if (hasHost()) callbacks.showCwmProfiles(1);
                return true;
            // Both items share one toggle: a NORMAL profile becomes EDITING and any other becomes
            // NORMAL, so entering edit mode turns every row to EDITING and leaving it returns
            // EDITING and DELETING rows to NORMAL.
            case R.id.remove:
            case R.id.done:
                for (ApProfile ap : apProfiles) {
                    ap.setStatus(ap.getStatus() != ApProfile.STATUS_NORMAL ? ApProfile.STATUS_NORMAL : ApProfile.STATUS_EDITING);
                }
                // Starting at 1 skips the header; with 3 profiles this refreshes positions 1 to 3,
                // the rows whose delete controls changed.
                if (recyclerView.getAdapter() != null)
                    recyclerView.getAdapter().notifyItemRangeChanged(1, apProfiles.size());
                // Makes onCreateOptionsMenu run again so it can switch between the edit and
                // editing menus.
                requireActivity().invalidateOptionsMenu();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_ap_profile, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        apProfiles = PrefsStore.readList(getContext(), "AP_PROVISION_PROFILE", ApProfile.class);
        // Compares r to l so later dates sort first.
        Collections.sort(apProfiles, (l, r) -> r.getDate().compareTo(l.getDate()));

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(divider);
        // The adapter reads apProfiles, so the list must be loaded before this point.
        recyclerView.setAdapter(new ApProfileAdapter(getContext()));

        emptyView = view.findViewById(R.id.linearLayout);

        // The add and sign-in buttons and the description are looked up inside the empty view, not
        // the whole layout.
        ImageButton addButton = emptyView.findViewById(R.id.imageButtonAdd);
        Button signInButton = emptyView.findViewById(R.id.buttonSignIn);
        TextView textViewDesc = emptyView.findViewById(R.id.textViewDescription);

        addButton.setOnClickListener(this);
        signInButton.setOnClickListener(this);

        // Any stored CWM profile means there is something to add from, so the add button is shown;
        // with none, the user is sent to sign in instead.
        List<CwmProfile> cwmProfiles = PrefsStore.readList(getContext(), "CWM_PROFILE", CwmProfile.class);
        if (cwmProfiles.size() > 0) {
            textViewDesc.setText(R.string.provision_profile_empty_description);
            addButton.setVisibility(View.VISIBLE);
            signInButton.setVisibility(View.GONE);
        } else {
            textViewDesc.setText(R.string.provision_profile_sign_in_description);
            addButton.setVisibility(View.GONE);
            signInButton.setVisibility(View.VISIBLE);
        }

        // The menu is offered only when there are rows to edit, and exactly one of the list and
        // the empty view is visible.
        if (apProfiles.isEmpty()) {
            setHasOptionsMenu(false);
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            setHasOptionsMenu(true);
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Any profile that is not NORMAL means edit mode is on, e.g. one row in DELETING is enough to
     * inflate the editing menu.
     */
    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        int menuId = R.menu.edit;
        for (ApProfile ap : apProfiles) {
            if (ap.getStatus() != ApProfile.STATUS_NORMAL) {
                menuId = R.menu.editing;
                break;
            }
        }
        inflater.inflate(menuId, menu);

        // Enables the first item of the editing menu whenever that menu is shown.
        if (menuId == R.menu.editing)
            menu.getItem(0).setEnabled(true);
        super.onCreateOptionsMenu(menu, inflater);
    }



    /**
     * Implemented by the host and cast in onAttach; setDrawerEnabled, used in onDestroy, comes
     * from ActivityView.
     */
    public interface ApProfileActions extends ActivityView {

        void showCwmProfiles(int profileFrom);
        void signIn();
    }



    /**
     * Position 0 is the header and positions 1 to n are the profiles, so there are always n + 1
     * items.
     */
    private class ApProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        LayoutInflater inflater;
        /**
         * Pattern comes from a string resource in the default locale; getString needs the fragment
         * attached when the adapter is built.
         */
        DateFormat dateFormat = new SimpleDateFormat(getString(R.string.profile_history_fmt_date), Locale.getDefault());
        /**
         * -1 keeps the header apart from the default type 0 that super.getItemViewType returns for
         * profile rows.
         */
        private int headerViewType = -1;

        ApProfileAdapter(Context ctx) {
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        ///> from RecyclerView.Adapter<RecyclerView.ViewHolder>
        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == this.headerViewType) {
                // RecyclerView.ViewHolder is abstract, so the header needs this anonymous subclass
                // even though it adds nothing.
                return new RecyclerView.ViewHolder(this.inflater.inflate(R.layout.item_ag_profile_header, parent, false)) {
                    @Override public String toString() {
                        return super.toString();
                    }
                };
            }
            return new ApProfileViewHolder(this.inflater.inflate(R.layout.item_ag_profile, parent, false));
        }


        @Override public int getItemCount() {
            // With 3 profiles this returns 4, the header plus three rows.
            return apProfiles.size() + 1; // 1: header source
        }

        ///> from RecyclerView.Adapter<RecyclerView.ViewHolder>
        @Override public int getItemViewType(int position) {
            if (position == 0)
                return this.headerViewType;
            return super.getItemViewType(position);
        }


        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The header has nothing to bind.
            if (holder.getItemViewType() != headerViewType) {
                ApProfileViewHolder h = (ApProfileViewHolder)holder;

                // Adapter position 1 maps to list index 0 because of the header.
                ApProfile ap = apProfiles.get(position - 1);
                h.siteNetworkView.setText(ap.getSiteNetwork());
                h.nameView.setText(ap.getName());
                h.urlView.setText(ap.getUrl());
                h.dateView.setText(dateFormat.format(ap.getDate()));

                // NORMAL hides both delete controls, EDITING shows only the icon, and DELETING
                // swaps the icon for the confirm button.
                switch (ap.getStatus()) {
                    case ApProfile.STATUS_NORMAL:
                        h.deleteImageButton.setVisibility(View.GONE);
                        h.deleteButton.setVisibility(View.GONE);
                        break;
                    case ApProfile.STATUS_EDITING:
                        h.deleteImageButton.setVisibility(View.VISIBLE);
                        h.deleteButton.setVisibility(View.GONE);
                        break;
                    case ApProfile.STATUS_DELETING:
                        h.deleteImageButton.setVisibility(View.GONE);
                        h.deleteButton.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }

        class ApProfileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView siteNetworkView, nameView, urlView, dateView;
            ImageButton deleteImageButton;
            Button deleteButton;

            private ApProfileViewHolder(View itemView) {
                super(itemView);

                siteNetworkView = itemView.findViewById(R.id.textViewSiteNetwork);
                nameView = itemView.findViewById(R.id.textViewName);
                urlView = itemView.findViewById(R.id.textViewUrl);
                dateView = itemView.findViewById(R.id.textViewDate);

                deleteImageButton = itemView.findViewById(R.id.imageButtonDelete);
                deleteImageButton.setOnClickListener(this);
                deleteButton = itemView.findViewById(R.id.buttonDelete);
                deleteButton.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Changing the adapter while RecyclerView is laying out throws
                // IllegalStateException, so such clicks are ignored.
                if (recyclerView.isComputingLayout())
                    return;

                switch (v.getId()) {
                    case R.id.imageButtonDelete:
                        // Returns any row already in DELETING to EDITING so that at most one row
                        // shows the confirm button; e.g. if list index 2 was deleting, it becomes
                        // EDITING and adapter position 3 is redrawn.
                        for (int i = 0; i < apProfiles.size(); i++) {
                            if (apProfiles.get(i).getStatus() == ApProfile.STATUS_DELETING) {
                                apProfiles.get(i).setStatus(ApProfile.STATUS_EDITING);
                                ApProfileAdapter.this.notifyItemChanged(i + 1);
                            }
                        }
                        // Same header offset: the list index is one less than getAdapterPosition().
                        apProfiles.get(getAdapterPosition() - 1).setStatus(ApProfile.STATUS_DELETING);
                        ApProfileAdapter.this.notifyItemChanged(getAdapterPosition());
                        break;
                    case R.id.buttonDelete:
                        // Removes by list index, one less than the adapter position.
                        ApProfile apProfile = apProfiles.remove(getAdapterPosition() - 1);
                        // If the removed profile equals the one stored as picked, that stored pick
                        // is cleared so it no longer points at a deleted profile.
                        ApProfile apProfilePicked = PrefsStore.readObject(ApProfileFragment.this.getContext(), "AP_PROFILE_PICKED", ApProfile.class);
                        if (apProfile.equals(apProfilePicked))
                            PrefsStore.saveObject(ApProfileFragment.this.getContext(), "AP_PROFILE_PICKED", null);
                        // Writes the shortened list back, so the deletion survives the next time
                        // the view is created.
                        PrefsStore.saveList(ApProfileFragment.this.getContext(), "AP_PROVISION_PROFILE", apProfiles);
                        // The holder's adapter position still reads as before the removal, because
                        // no update has been dispatched yet.
                        ApProfileAdapter.this.notifyItemRemoved(getAdapterPosition());

                        // After the last row is deleted, the screen switches to the empty view and
                        // drops the menu, as onViewCreated does for an empty list.
                        if (apProfiles.isEmpty()) {
                            ApProfileFragment.this.setHasOptionsMenu(false);
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            ViewAnimations.fadeIn(emptyView);
                        }
                        break;
                }
            }
        }
    }

}
