/*
 * Shows string options in a bottom sheet, lets the user pick one and publishes the choice.
 * onCreate builds the model and adapter from the fragment arguments. setupDialog relies on both
 * when it inflates the layout, wires the toolbar buttons, attaches the list and sets the peek
 * height. OK posts an Option holding the type and selected index to the activity's
 * DeviceDataViewModel, then dismisses the sheet. For the "SLIDE_SETTING" type it also saves that
 * index as a preference.
 */
package popup.slide;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network2.ListSorter;
import app.network2.WindowUtils;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.viewmodel.DeviceDataViewModel;
import com.drarano.dlinknetworkassistant.base.viewmodel.ViewModels;
import com.drarano.resource.model.Option;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ui.divider.ColoredDivider;

public class SlideOptionsSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    private SlideOptionsModel model;
    private OptionAdapter adapter;
    private Button okButton;
    private RecyclerView optionList;
    private TextView noItemsView;
    private ColoredDivider dividerDecoration;

    /**
     * The arguments should come from SlideOptionsModel.createArguments, because the model reads
     * exactly those keys.
     */
    public static SlideOptionsSheet newInstance(Bundle arguments) {
        SlideOptionsSheet sheet = new SlideOptionsSheet();
        sheet.setArguments(arguments);
        return sheet;
    }

    /**
     * With no options, the list is hidden and the empty message is shown, with a sites-specific
     * text for the SLIDE_AP_SITE type. Otherwise OK is enabled only if an option is already
     * flagged, so a valid SELECT_ID makes OK usable before any click.
     */
    private void refreshState() {
        if (model.getOptions().isEmpty()) {
            optionList.setVisibility(View.GONE);
            if ("SLIDE_AP_SITE".equals(model.getType())) {
                noItemsView.setText(getString(R.string.ap_download_no_sites_found));
            }
            noItemsView.setVisibility(View.VISIBLE);
        } else if (model.findSelectedIndex() > -1) {
            okButton.setEnabled(true);
            okButton.setAlpha(1.0f);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter and model live as long as the fragment, so they are unhooked from the
        // destroyed list here.
        optionList.setAdapter(null);
        optionList.setLayoutManager(null);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.frgment_slide_filter, null);
        dialog.setContentView(contentView);
        // This is the behavior of the sheet's container view, which is cast to BottomSheetBehavior
        // below.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent())
                .getLayoutParams()).getBehavior();
        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));

        TextView itemTitle = contentView.findViewById(R.id.slide_title);
        if (model.getTitle() != null) itemTitle.setText(model.getTitle());
        noItemsView = contentView.findViewById(R.id.slide_no_item_description);

        // Both toolbar buttons route to onClick, which tells them apart by view id.
        WindowUtils.setClickAndDoubleTap(contentView.findViewById(R.id.slide_toolbar_ok), this);
        WindowUtils.setClickAndDoubleTap(contentView.findViewById(R.id.slide_toolbar_cancel), this);
        okButton = contentView.findViewById(R.id.slide_toolbar_ok);
        // OK starts disabled at half alpha. Either an adapter click or refreshState enables it.
        okButton.setEnabled(false);
        okButton.setAlpha(0.5f);
        // The adapter needs the button before any row is clicked, or the first click will not
        // enable OK.
        adapter.setApplyButton(okButton);

        optionList = contentView.findViewById(R.id.slide_list);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        optionList.setLayoutManager(manager);
        optionList.addItemDecoration(dividerDecoration);
        optionList.setAdapter(adapter);
        manager.scrollToPosition(model.findSelectedIndex());

        int toolBarHeight = contentView.findViewById(R.id.slide_toolbar).getLayoutParams().height;
        if (behavior != null) {
            BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
            // The peek height is the list height converted to pixels plus the toolbar's layout
            // height. For example, 3 options give 133 before conversion.
            bottomSheetBehavior.setPeekHeight(WindowUtils.toPixels(getResources(), model.getListHeight()) + toolBarHeight);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }

        // This runs last because it uses okButton, optionList and noItemsView, all assigned above.
        refreshState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dividerDecoration = ColoredDivider.create(getResources(), R.drawable.shape_dark_divider_horizontal);
        // The model and adapter must exist before setupDialog, which reads both.
        model = new SlideOptionsModel(getArguments());
        adapter = new OptionAdapter(model);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.slide_toolbar_cancel:
                dismiss();
                break;
            case R.id.slide_toolbar_ok:
                if (model != null) {
                    // Only this type is also stored as a preference, keyed by the type string.
                    if (model.getType().equals("SLIDE_SETTING")) {
                        ListSorter.saveIntPreference(getContext(), model.getType(), model.findSelectedIndex());
                    }
                    ViewModels.getViewModel(getActivity(), DeviceDataViewModel.class)
                            .option.setValue(new Option(model.getType(), model.findSelectedIndex()));
                    dismiss();
                }
                break;
            default:
                break;
        }
    }
}
