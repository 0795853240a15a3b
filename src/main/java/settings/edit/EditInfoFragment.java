/*
 * Screen for editing one setting's text value, held in an EditSettingState built from the fragment
 * arguments. Each text change writes into the edited data and rebuilds the options menu, whose
 * done item is enabled only when hasChanges is true. Done runs validate, which shows an error
 * popup and stops on failure. Otherwise a changed type 0 value whose text differs from the stored
 * info first goes to PingSingleActivity, and its result decides between saving and a conflict
 * popup. Saving posts the edited data on the shared view model and navigates back.
 */
package settings.edit;

import android.app.Activity;
import android.content.Intent;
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

import app.network2.IpUtils;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.BaseFragment;
import com.drarano.dlinknetworkassistant.base.viewmodel.DeviceDataViewModel;
import com.drarano.dlinknetworkassistant.base.viewmodel.ViewModels;
import com.drarano.dlinknetworkassistant.feature.setting.ip.ping.PingSingleActivity;
import com.drarano.resource.model.base.MessageResult;

public class EditInfoFragment extends BaseFragment implements TextWatcher, View.OnClickListener {

    private DeviceDataViewModel presenter;

    private EditSettingState settings;

    private EditText nameInput;

    private ImageView clearButton;

    public static EditInfoFragment newInstance(Bundle args) {
        EditInfoFragment infoFragment = new EditInfoFragment();
        infoFragment.setArguments(args);
        return infoFragment;
    }

    /**
     * Posts the edited data on the view model's itemEdit before leaving the screen.
     */
    private void saveAndExit() {
        presenter.itemEdit.setValue(settings.getEditedData());
        host.goBack();
    }

    /**
     * Request code 20 brings the ping outcome back to onActivityResult; with no network a popup
     * with code 10 is shown instead.
     */
    private void launchPing() {
        if (isNetworkAvailable()) {
            Intent iLaunchPingSingle = new Intent(getContext(), PingSingleActivity.class);
            iLaunchPingSingle.putExtra("SETTING_INFO", settings.getEditedData().name);
            startActivityForResultWithAnim(iLaunchPingSingle, 20);
        } else {
            showPopup(10, new MessageResult(1));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        nameInput.removeTextChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Type 3 uses the password layout, which has no clear button; every other type, including
        // -1, uses the general edit layout.
        switch (settings.getType()) {
            case 3:
                return inflater.inflate(R.layout.fragment_password_info, container, false);
            default:
                return inflater.inflate(R.layout.fragment_edit_info, container, false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (hasHost() && s != null) {
            settings.setName(s.toString());

            // Rebuilding the menu reruns onCreateOptionsMenu, so the done item tracks hasChanges
            // as the user types.
            getActivity().invalidateOptionsMenu();

            if (clearButton != null) {
                clearButton.setVisibility(s.toString().isEmpty() ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.config_done) {
            if (hasHost()) {
                MessageResult result = new MessageResult(3);

                // validate returns true when it has reported an error, so the popup stays up and
                // nothing is saved.
                if (settings.validate(getContext(), (title, message) -> {
                    result.setTitle(title);
                    result.setMessage(message);
                    showPopup(0, result);
                })) {
                    return true;
                }

                // With no change, done does nothing but still consumes the menu event.
                if (settings.hasChanges()) {
                    if (settings.isType(0)) {
                        if (settings.getInfo() != null && !settings.getInfo().equals(settings.getEditedData().name)) {
                            launchPing();
                        } else {
                            saveAndExit();
                        }
                    } else {
                        saveAndExit();
                    }
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settings = new EditSettingState(getArguments());
        // Looked up with the activity, so other screens that ask with the same activity get the
        // same instance.
        presenter = ViewModels.getViewModel(getActivity(), DeviceDataViewModel.class);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_info_clear:
            case R.id.ip_info_clear:
                nameInput.setText("");
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasHost() && s != null) {
            // Only the password field filters input. Text within getMaxLength or all ASCII gets the
            // length filter. Otherwise the inserted run is cut out: "abXYc" with start 2, count 2
            // becomes "abc", with the cursor at 2.
            if (settings.getType() == 3) {
                String current = nameInput.getText().toString();
                if (settings.isValidText(current) ||
                        IpUtils.isAscii(current)) {
                    nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(settings.getMaxLength())});
                } else {
                    // drop the characters that were just typed
                    String changed = String.format("%s%s",
                            current.substring(0, start),
                            current.substring(count + start));
                    nameInput.setText(changed);
                    nameInput.setSelection(start);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected String getSubtitle() {
        return (settings.getOriginalData().title > 0)
                ? getString(settings.getOriginalData().title)
                : null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the general layout has a clear button, so clearButton stays null for type 3 and
        // afterTextChanged checks it.
        if (settings.getType() == 3) {
            nameInput = view.findViewById(R.id.password_info_name);
        } else {
            nameInput = view.findViewById(R.id.edit_info_name);
            clearButton = view.findViewById(R.id.edit_info_clear);
            clearButton.setOnClickListener(this);
        }

        nameInput.addTextChangedListener(this);

        if (settings.getEditedData() != null) {
            // The watcher is already attached, so this setText writes the name back into the
            // edited data and refreshes the menu.
            nameInput.setText(settings.getEditedData().name);

            if (settings.isDomainName()) {
                nameInput.setHint(getString(R.string.time_setting_domain_name_hint));
            } else if (settings.getEditedData().title > 0) {
                nameInput.setHint(settings.getEditedData().title);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 10 is the one launchPing gives the no-network popup; an OK result tries the
            // ping again.
            case 10:
                if (resultCode == Activity.RESULT_OK) {
                    launchPing();
                }
                break;
            case 20:
                // OK from the ping screen saves; a cancel shows the IP conflict popup, and any
                // other result code does nothing.
                if (resultCode == Activity.RESULT_OK) {
                    saveAndExit();
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    showPopup(0,
                            new MessageResult(
                                    getString(R.string.failed_title),
                                    getString(R.string.alert_modify_ip_conflict),
                                    3));
                }
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.setting_config, menu);
        // The done item stays disabled until the text differs from the original.
        menu.getItem(0).setEnabled(settings.hasChanges());
        super.onCreateOptionsMenu(menu, inflater);
    }
}
