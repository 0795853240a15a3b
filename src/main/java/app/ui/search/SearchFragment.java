/*
 * Search screen over a list of supported models passed in as fragment arguments. onCreate builds a
 * ModelFilter and an adapter that shows every model, and onViewCreated wires the list and
 * registers this fragment as the input's text watcher. Each finished edit re-filters the models,
 * swaps them into the adapter, toggles the empty-result text and shows the clear button only when
 * there is text. onDestroyView undoes that wiring.
 */
package app.ui.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.support.SupportDeviceAdapter;
import ui.divider.ColoredDivider;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.BaseFragment;
import com.drarano.resource.model.SupportModel;

public class SearchFragment extends BaseFragment implements TextWatcher, View.OnClickListener {

    private SupportDeviceAdapter adapter;

    private ImageButton clearButton;

    private ColoredDivider decoration;

    private ModelFilter modelFilter;

    private EditText inputView;

    private RecyclerView recyclerView;

    private TextView emptyView;




    public static SearchFragment newInstance(SupportModel.Model[] models) {
        SearchFragment searchFragment = new SearchFragment();
        Bundle args = new Bundle();
        // onCreate reads the array back under the same key.
        args.putParcelableArray("SUPPORT_DEVICES", models);
        searchFragment.setArguments(args);
        return searchFragment;
    }

    @Override
    public void onDestroyView() {
        // The decoration and adapter live as long as the fragment and are attached again by the
        // next onViewCreated, so they are detached from the old list here and the watcher is
        // removed from the old input.
        recyclerView.removeItemDecoration(decoration);
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(null);
        inputView.removeTextChangedListener(this);
        super.onDestroyView();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        SupportModel.Model[] filtered = modelFilter.filter(String.valueOf(s));
        // INVISIBLE hides the empty text while keeping its layout space.
        emptyView.setVisibility((filtered.length>0) ? View.INVISIBLE :  View.VISIBLE);
        adapter.setModels(filtered);
        // The whole list is redrawn because the filtered array can differ at any position.
        adapter.notifyDataSetChanged();
        clearButton.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            SupportModel.Model[] models = (SupportModel.Model[]) getArguments()
                    .getParcelableArray("SUPPORT_DEVICES");
            modelFilter = new ModelFilter(models);
            adapter = new SupportDeviceAdapter();
            adapter.setModels(models);
        }
        // Created once per fragment rather than once per view, which is why onDestroyView removes
        // it before the view is rebuilt.
        decoration = ColoredDivider.create(getResources(),R.drawable.shape_dark_divider_horizontal);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inputView = view.findViewById(R.id.search_input);
        clearButton = view.findViewById(R.id.search_clear);
        recyclerView = view.findViewById(R.id.search_list);
        emptyView = view.findViewById(R.id.textViewEmptyData);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        clearButton.setOnClickListener(this);
        inputView.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_clear) {
            // Clearing goes through the text watcher, so afterTextChanged restores the full list
            // and hides the clear button.
            inputView.setText("");
        }
    }
}
