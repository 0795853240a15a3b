package settings.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.BaseFragment;
import com.drarano.dlinknetworkassistant.base.adapter.ItemAdapter;
import com.drarano.dlinknetworkassistant.base.viewmodel.DeviceDataViewModel;
import com.drarano.dlinknetworkassistant.base.viewmodel.ViewModels;

import ui.divider.ColoredDivider;

/**
 * Base for settings lists. Subclasses supply the adapter, adjust the apply menu and perform the
 * apply.
 */
public abstract class BaseListFragment extends BaseFragment {

    protected DeviceDataViewModel sharedViewModel;
    protected ItemAdapter adapter;

    private RecyclerView list;
    private ColoredDivider dividerDecoration;

    @Override
    public void Y() {
        super.Y();
        // Only the view is detached; the adapter stays in the field and is attached again in
        // a(View, Bundle).
        list.setAdapter(null);
    }

    @Override
    public void Z() {
        super.Z();
        adapter.onCommunityChanged();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_set_ip_multiple, container, false);
    }

    @Override
    public boolean b(MenuItem item) {
        if (item.getItemId() == R.id.edit_apply) {
            // Every apply tap calls applySettings and consumes the event.
            applySettings();
            return true;
        }
        return super.b(item);
    }

    @Override
    public boolean e() {
        return list.n();
    }

    @Override
    public void i(Bundle savedInstanceState) {
        super.i(savedInstanceState);
        i(true);
        dividerDecoration = ColoredDivider.create(G(), R.drawable.shape_dark_divider_horizontal);

        // Unlike EditInfoFragment2, c() is not checked for null here.
        sharedViewModel = ViewModels.getViewModel(c(), DeviceDataViewModel.class);
        // The adapter is created after sharedViewModel is set, so createAdapter may read it.
        adapter = createAdapter();
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        list = view.findViewById(R.id.multiple_set_ip_list);
        list.setLayoutManager(new LinearLayoutManager(u(), LinearLayoutManager.VERTICAL, false));
        // The divider is created once in i() and added to each newly created list.
        list.a(dividerDecoration);
        list.setAdapter(adapter);
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.apply, menu);
        // Runs after inflation so subclasses can find R.id.edit_apply in the menu.
        prepareMenu(menu);
        super.a(menu, inflater);
    }

    public abstract ItemAdapter createAdapter();

    public abstract void prepareMenu(Menu menu);

    public abstract void applySettings();
}
