/*
 * Shows one editable name with a clear button and a done menu item, and hands the edited text to
 * the activity-wide DeviceDataViewModel before going back. onCreate turns the arguments into an
 * EditInfoModel, which supplies the starting name, the hint and the type that picks the subtitle.
 * The fragment watches its own EditText: each change rebuilds the options menu, where
 * isNameChanged decides whether done is enabled, and toggles the clear button. onViewCreated must
 * look up both views and attach the watcher before calling setText, and onDestroyView detaches it
 * again.
 */
package settings.edit;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.BaseFragment;
import com.drarano.dlinknetworkassistant.base.viewmodel.DeviceDataViewModel;
import com.drarano.dlinknetworkassistant.base.viewmodel.ViewModels;

/**
 * Edits one name. The done item is enabled only when the text is non-empty and differs from the
 * stored name.
 */
public class EditNameFragment extends BaseFragment implements TextWatcher, View.OnClickListener {
    /**
     * Built from the fragment arguments in onCreate; every later callback reads it.
     */
    private EditInfoModel model;
    /**
     * The title written on done lands in this activity-scoped view model, so it outlives this
     * fragment.
     */
    private DeviceDataViewModel sharedViewModel;

    /**
     * Assigned in onViewCreated; the menu and text callbacks read it, so they depend on the view
     * existing.
     */
    private EditText nameInput;
    private ImageView clearButton;

    /**
     * Attaches the given Bundle as arguments; onCreate later reads them into EditInfoModel.
     */
    public static EditNameFragment newInstance(Bundle arguments) {
        EditNameFragment fragment = new EditNameFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the addTextChangedListener call in onViewCreated.
        nameInput.removeTextChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_info, container, false);
    }

    @Override
    protected String getSubtitle() {
        // 4 is the type EditInfoModel.createArguments writes; any other type shows no subtitle.
        if (model.getType() == 4) {
            return getString(R.string.landing_change_name);
        }
        return null;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Text changes are ignored while no host is attached.
        if (!hasHost()) return;
        if (editable != null) {
            // This flag only drives the clear button; whether done is enabled is decided
            // separately by isNameChanged in onCreateOptionsMenu.
            boolean enabled = !editable.toString().isEmpty();
            // Requests a menu rebuild so onCreateOptionsMenu re-evaluates whether done is
            // enabled for the current text.
            requireActivity().invalidateOptionsMenu();
            clearButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.config_done) {
            if (hasHost()) {
                // The edited text goes to the shared view model only when a host is attached; the
                // tap is consumed either way.
                sharedViewModel.title.setValue(nameInput.getText().toString());
                host.goBack();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Names are limited to 63 characters
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(63)});
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onViewCreated needs the name and the hint.
        model = new EditInfoModel(getArguments());
        // Without this call the fragment's menu callbacks are not invoked.
        setHasOptionsMenu(true);
        if (getActivity() != null) {
            // sharedViewModel stays null when getActivity() returns null.
            sharedViewModel = ViewModels.getViewModel(getActivity(), DeviceDataViewModel.class);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Index 0 of setting_config is taken as the done item, whose tap arrives as config_done.
        inflater.inflate(R.menu.setting_config, menu);
        // Done is enabled only for a non-empty name that differs from the stored one.
        menu.getItem(0).setEnabled(model.isNameChanged(nameInput.getText().toString()));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameInput = view.findViewById(R.id.edit_info_name);
        clearButton = view.findViewById(R.id.edit_info_clear);
        // The watcher is attached before setText, so the initial name already sets the clear
        // button's visibility.
        nameInput.addTextChangedListener(this);
        clearButton.setOnClickListener(this);

        nameInput.setText(model.getName());
        // The model's title doubles as the hint, which shows once the field is emptied.
        nameInput.setHint(model.getTitle());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.edit_info_clear) {
            // Empty text hides the clear button and disables done through afterTextChanged.
            nameInput.setText("");
        }
    }

    /**
     * Unused; the work happens in beforeTextChanged and afterTextChanged.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
    }
}
