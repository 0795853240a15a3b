/*
 * Shows a fixed three-entry drawer list whose rows swap to a pressed icon while touched. A tap
 * goes through the row's holder to the DrawerListener given at construction, which receives the
 * row position.
 */
package app.drawer;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarano.dlinknetworkassistant.R;

public class DrawerAdapter extends  RecyclerView.Adapter< DrawerAdapter.DrawerViewHolder >
{

	/**
	 * May be null; each holder gets this reference and ignores clicks while it is null.
	 */
	private DrawerFragment.DrawerListener listener;

	DrawerAdapter( DrawerFragment.DrawerListener listener )
	{
		this.listener = listener;
	}

	@Override
	public int getItemCount()
	{
		// Always 3, the length of the fixed items array.
		return items.length;
	}

	@NonNull
	@Override
	public DrawerAdapter.DrawerViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType )
	{
		LayoutInflater inflater = ( LayoutInflater )parent.getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		// attachToRoot is false because RecyclerView attaches the row itself; the listener is
		// handed to each new holder.
		return new DrawerViewHolder( inflater.inflate( R.layout.item_drawer, parent, false),listener);
	}

	@Override
	public void onBindViewHolder( @NonNull DrawerAdapter.DrawerViewHolder holder, int position )
	{
		DrawerItem item = items[ position ];

		// The pressed state must be added before the empty state set. StateListDrawable uses the
		// first entry that matches, and the empty set matches every state, so reversing the order
		// would never show the pressed icon.
		StateListDrawable icon = new StateListDrawable();
		icon.addState( new int[]{android.R.attr.state_pressed},holder.itemView.getResources().getDrawable( item.pressedIcon ) );
		icon.addState( new int[]{},holder.itemView.getResources().getDrawable(item.icon ) );

		holder.icon.setImageDrawable(icon);

		holder.title.setText( item.title );
	}

	static class DrawerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{

		ImageView icon;

		TextView title;

		DrawerFragment.DrawerListener listener;

		DrawerViewHolder( View itemView, DrawerFragment.DrawerListener listener )
		{
			super( itemView );
			this.listener = listener;
			icon = itemView.findViewById( R.id.drawer_icon );
			title = itemView.findViewById( R.id.drawer_title );
			itemView.setOnClickListener( this );
		}

		@Override
		public void onClick( View v )
		{
			if( listener != null )
			{
				// Sends the adapter position, so 0 is the first entry of items, 1 the second and
				// so on.
				listener.onDrawerItemSelected( getAdapterPosition() );
			}
		}
	}


	class DrawerItem
	{
		int icon;

		int pressedIcon;

		int title;

		DrawerItem( int icon, int pressedIcon, int title )
		{
			this.icon = icon;
			this.pressedIcon = pressedIcon;
			this.title = title;
		}
	}

	/**
	 * The order of these rows is the order of the indexes passed to onDrawerItemSelected.
	 */
	private DrawerItem[] items = {
			new DrawerItem( R.drawable.icon_slidemenu_supported_devices,R.drawable.icon_slidemenu_supported_devices_pressed, R.string.drawer_supported_device ),

			new DrawerItem( R.drawable.icon_slidemenu_profile, R.drawable.icon_slidemenu_profile_pressed, R.string.drawer_provision_profile ),

			new DrawerItem( R.drawable.icon_slidemenu_about, R.drawable.icon_slidemenu_about_pressed, R.string.drawer_about )
	};
}
