/*
 * Hosts the drawer list. On attach it takes the context as the DrawerListener and builds the
 * divider. Once the view exists it sets up a vertical list with that divider and a new
 * DrawerAdapter, and it detaches both when the view is torn down.
 */
package app.drawer;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.BaseFragment;
import com.drarano.dlinknetworkassistant.base.contract.ActivityView;

import ui.divider.SimpleDivider;

public class DrawerFragment extends  BaseFragment
{

	private RecyclerView recyclerView;

	private DrawerListener listener;

	private SimpleDivider divider;

	@Override
	public void onDestroyView()
	{
		// Clearing the adapter lets the RecyclerView release its holders, each of which keeps a
		// reference to the listener.
		recyclerView.setAdapter( null );
		recyclerView.setLayoutManager( null );
		super.onDestroyView();
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach( context );
		// The attaching context must implement DrawerListener, or this cast throws
		// ClassCastException.
		listener = ( DrawerListener )context;

		// 60 dp is converted to pixels for the current display, 120 px at a density of 2.0, and
		// passed as the divider's second argument.
		divider = new SimpleDivider( getResources().getDrawable( R.drawable.shape_light_divider_horizontal ), ( int )TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 60.0F, getResources().getDisplayMetrics() ), 0 );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		return inflater.inflate( R.layout.fragment_drawer, container, false );
	}

	@Override
	public void onViewCreated( View view, Bundle savedInstanceState )
	{
		recyclerView = view.findViewById( R.id.drawer_list );
		recyclerView.addItemDecoration( divider );
		recyclerView.setLayoutManager( new LinearLayoutManager( getContext(), RecyclerView.VERTICAL, false ) );
		recyclerView.setAdapter( new DrawerAdapter( listener ) );
	}

	public interface DrawerListener extends ActivityView
	{
		void onDrawerItemSelected( int index );
	}
}
