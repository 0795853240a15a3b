/*
 * Lists the saved CWM profiles from PrefsStore's "CWM_PROFILE" list, newest first with dateless
 * ones last, in a RecyclerView whose position 0 is a header, so list index is adapter position
 * minus one. profileSource, taken from the "AP_PROFILE_FROM" argument, travels with every call to
 * the host: addProfile from the empty view or menu, and selectProfile when a row is tapped while
 * its status is NORMAL. The options menu toggles edit mode by flipping statuses; the row icon
 * marks one row for deletion and its button removes it and saves the list immediately. With no
 * profiles, the empty view and its add button replace the list.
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
import app.network2.WindowUtils;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.contract.ActivityView;
import com.drarano.dlinknetworkassistant.base.BaseFragment;
import com.drarano.resource.model.cwm.CwmProfile;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ui.divider.SimpleDivider;

public class CwmProfileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Loaded in onViewCreated and shared with the adapter; each profile's status field holds that
     * row's edit state.
     */
    private List<CwmProfile> cwmProfiles;

    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private SimpleDivider divider;
    /**
     * Read from the arguments in onCreate; stays 0 if the fragment has no arguments at all.
     */
    private int profileSource;

    // callbacks
    private CwmProfileActions callbacks;

    /**
     * profileFrom is only stored and handed back to the host unchanged.
     */
    public static CwmProfileFragment newInstance(int profileFrom) {
        Bundle args = new Bundle();
        // Read back in onCreate() under the same key.
        args.putInt("AP_PROFILE_FROM", profileFrom);
        CwmProfileFragment fragment = new CwmProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }


    // callbacks
    public interface CwmProfileActions extends ActivityView {

        /**
         * Called with the tapped profile and the stored profileSource.
         */
        void selectProfile(CwmProfile cp, int profileFrom);

        void addProfile(int profileFrom);
    }


    // === Overrides ===
    @Override public void onDestroyView() {
        // Releases the adapter and layout manager set in onViewCreated after super has run.
        super.onDestroyView();
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(null);
    }


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The second argument is 16dp converted to pixels for this screen, e.g. 32 px at density
        // 2.0.
        divider = new SimpleDivider(getResources().getDrawable(R.drawable.shape_dark_divider_horizontal),
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()),
                0);


        // Falls back to 1 when the arguments lack the key.
        if (getArguments() != null)
            profileSource = getArguments().getInt("AP_PROFILE_FROM", 1);
    }


    @Override public void onClick(View v) {
        // Only the empty view's add button is registered with this listener.
        if (v.getId() == R.id.cwm_profile_Add) {
            if (hasHost())
                callbacks.addProfile(profileSource);
        }
    }

    ///> from BaseFragment
    @Override protected String getSubtitle() {
        return getString(R.string.cwm_history_title);
    }


    @Override public void onAttach(Context ctx) {
        super.onAttach(ctx);
        // Assigned only when hasHost() is true; the cast throws ClassCastException if the host
        // does not implement CwmProfileActions.
        if (hasHost())
            callbacks = (CwmProfileActions) host;
    }


    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add:
                if (hasHost()) callbacks.addProfile(profileSource);
                return true;
            // A NORMAL profile becomes EDITING and any other becomes NORMAL, so this both enters
            // and leaves edit mode.
            case R.id.remove:
            case R.id.done:
                for (CwmProfile cp : cwmProfiles) {
                    cp.setStatus(cp.getStatus() != CwmProfile.STATUS_NORMAL ? CwmProfile.STATUS_NORMAL : CwmProfile.STATUS_EDITING);
                }
                if (recyclerView.getAdapter() != null)
                    recyclerView.getAdapter().notifyItemRangeChanged(1, cwmProfiles.size() + 1);
                // Rebuilding the menu lets onCreateOptionsMenu switch between edit and editing.
                if (getActivity() != null)
                    getActivity().invalidateOptionsMenu();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    // === Overrides-Fragment ===
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view.
        return inflater.inflate(R.layout.fragment_cwm_profile, container, false);
    }


    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must be loaded before the adapter is created, since the adapter reads it for every count
        // and bind.
        cwmProfiles = PrefsStore.readList(getContext(), "CWM_PROFILE", CwmProfile.class);
        // Newest first, by comparing r to l. Profiles without a date go last.
        Collections.sort(cwmProfiles, (l, r) -> r.getDate() == null ? (l.getDate() == null ? 0 : -1)
                : l.getDate() == null ? 1 : r.getDate().compareTo(l.getDate()));

        recyclerView = view.findViewById(R.id.cwm_profile_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(divider);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Uses the view's context for the adapter's inflater.
        recyclerView.setAdapter(new CwmProfileFragment.CwmProfileAdapter(view.getContext()));

        emptyView = view.findViewById(R.id.cwm_profile_Layout);
        // The add button is looked up inside the empty view and reports to this fragment's
        // onClick.
        emptyView.findViewById(R.id.cwm_profile_Add).setOnClickListener(this);

        // The menu is offered only when there are rows, and exactly one of list and empty view is
        // visible.
        if (cwmProfiles.isEmpty()) {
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
     * Any profile that is not NORMAL selects the editing menu, e.g. a single DELETING row.
     */
    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        int menuId = R.menu.edit;
        for (CwmProfile cp : cwmProfiles) {
            if (cp.getStatus() != CwmProfile.STATUS_NORMAL) {
                menuId = R.menu.editing;
                break;
            }
        }
        inflater.inflate(menuId, menu);

        // Enables the first item whenever the editing menu is shown.
        if (menuId == R.menu.editing)
            menu.getItem(0).setEnabled(true);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Position 0 is the header; positions 1 to n map to list indexes 0 to n-1.
     */
    private class CwmProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        LayoutInflater inflater;
        /**
         * -1 keeps the header apart from type 0, which super.getItemViewType returns for the rows.
         */
        private int headerViewType = -1;
        /**
         * getString needs the fragment attached when the adapter is built.
         */
        DateFormat dateFormat = new SimpleDateFormat(getString(R.string.profile_history_fmt_date), Locale.getDefault());

        CwmProfileAdapter(Context ctx) {
            inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        ///> from RecyclerView.Adapter<RecyclerView.ViewHolder>
        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == this.headerViewType) {
                // RecyclerView.ViewHolder is abstract, hence the anonymous subclass for the
                // header.
                return new RecyclerView.ViewHolder(this.inflater.inflate(R.layout.item_cwm_profile_header, parent, false)) {
                    @Override public String toString() {
                        return super.toString();
                    }
                };
            }
            return new CwmProfileFragment.CwmProfileAdapter.CwmProfileViewHolder(this.inflater.inflate(R.layout.item_cwm_profile, parent, false));
        }

        @Override public int getItemCount() {
            // One extra item for the header, e.g. 2 profiles give 3 items.
            return cwmProfiles.size() + 1;
        }

        @Override public int getItemViewType(int position) {
            if (position == 0) {
                return headerViewType;
            }
            return super.getItemViewType(position);
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The header has nothing to bind.
            if (holder.getItemViewType() != headerViewType) {
                CwmProfileViewHolder h = (CwmProfileViewHolder)holder;

                CwmProfile cp = cwmProfiles.get(position - 1);
                h.nameView.setText(cp.getName());
                h.usernameView.setText(cp.getUsername());
                h.hostView.setText(cp.getHost());
                // The date is only formatted when the profile has one.
                if (cp.getDate() != null) {
                    h.dateView.setText(dateFormat.format(cp.getDate()));
                }

                // NORMAL hides both delete controls, EDITING shows the icon, DELETING shows only
                // the confirm button.
                switch (cp.getStatus()) {
                    case CwmProfile.STATUS_NORMAL:
                        h.deleteImageButton.setVisibility(View.GONE);
                        h.deleteButton.setVisibility(View.GONE);
                        break;
                    case CwmProfile.STATUS_EDITING:
                        h.deleteImageButton.setVisibility(View.VISIBLE);
                        h.deleteButton.setVisibility(View.GONE);
                        break;
                    case CwmProfile.STATUS_DELETING:
                        h.deleteImageButton.setVisibility(View.GONE);
                        h.deleteButton.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }


        /**
         * Handles taps on the row and on its two delete controls.
         */
        class CwmProfileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView nameView, usernameView, hostView, dateView;
            ImageButton deleteImageButton;
            Button deleteButton;


            private CwmProfileViewHolder(View itemView) {
                super(itemView);

                nameView = itemView.findViewById(R.id.textViewName);
                usernameView = itemView.findViewById(R.id.textViewUsername);
                hostView = itemView.findViewById(R.id.textViewHost);
                dateView = itemView.findViewById(R.id.textViewDate);

                deleteImageButton = itemView.findViewById(R.id.imageButtonDelete);
                deleteButton = itemView.findViewById(R.id.buttonDelete);

                // The row and both delete controls all report to this holder's onClick through
                // WindowUtils.setClickAndDoubleTap.
                WindowUtils.setClickAndDoubleTap(itemView, this);
                WindowUtils.setClickAndDoubleTap(deleteImageButton, this);
                WindowUtils.setClickAndDoubleTap(deleteButton, this);
            }

            @Override
            public void onClick(View v) {
                // Also drops clicks without a host, since selectProfile below goes through
                // callbacks.
                if (recyclerView.isComputingLayout() || !hasHost())
                    return;

                switch (v.getId()) {
                    case R.id.buttonDelete:
                        // The adapter position is read before any update is dispatched, so both
                        // this index and the notify below refer to the removed row.
                        cwmProfiles.remove(getAdapterPosition() - 1);
                        CwmProfileAdapter.this.notifyItemRemoved(getAdapterPosition());
                        // Saves right away, so the deletion persists even if the fragment closes
                        // next.
                        PrefsStore.saveList(CwmProfileFragment.this.getContext(), "CWM_PROFILE", cwmProfiles);
                        // Deleting the last row switches to the empty view and removes the menu.
                        if (cwmProfiles.isEmpty()) {
                            CwmProfileFragment.this.setHasOptionsMenu(false);
                            recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            ViewAnimations.fadeIn(emptyView);
                        }

                        break;

                    case R.id.imageButtonDelete:
                        // Returns any row already marked for deletion to EDITING so only one
                        // confirm button shows at a time.
                        for (int i = 0; i < cwmProfiles.size(); i++) {
                            if (cwmProfiles.get(i).getStatus() == CwmProfile.STATUS_DELETING) {
                                cwmProfiles.get(i).setStatus(CwmProfile.STATUS_EDITING);
                                CwmProfileAdapter.this.notifyItemChanged(i + 1);
                            }
                        }

                        // The list index is getAdapterPosition() - 1 because of the header.
                        cwmProfiles.get(getAdapterPosition() - 1).setStatus(CwmProfile.STATUS_DELETING);

                        // Redraws the tapped row so it shows its confirm button.
                        CwmProfileAdapter.this.notifyItemChanged(getAdapterPosition());
                        break;

                    case R.id.cwmProfileItem:
                        // In edit mode a tap on the row does nothing; only a NORMAL row is handed
                        // to the host.
                        if (cwmProfiles.get(getAdapterPosition() - 1).getStatus() == CwmProfile.STATUS_NORMAL) {
                            callbacks.selectProfile(cwmProfiles.get(getAdapterPosition() - 1), profileSource);
                        }
                        break;
                }
            }
        }
    }
}
