/*
 * Lists the eight setting functions as icon-and-title rows and forwards a tapped row's position to
 * a FunctionClickListener. The listener is stored on the adapter and copied into each holder when
 * the holder is created, so it must be set before the list creates its rows. clearListener lets
 * the owner drop the adapter's reference when its view goes away.
 */
package app.function;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.resource.model.function.ItemFunction;

public class FunctionAdapter extends  RecyclerView.Adapter< FunctionAdapter.FunctionViewHolder >
{

	/**
	 * Holders keep the listener they were given when created; this changes only what later holders
	 * receive.
	 */
	void setListener( FunctionClickListener listener )
	{
		this.listener = listener;
	}

	@Override
	public int getItemCount()
	{
		// Always 8, the length of the fixed functions array.
		return functions.length;
	}

	private FunctionClickListener listener;

	void clearListener()
	{
		listener = null;
	}

	@Override
	public void onBindViewHolder( @NonNull FunctionViewHolder holder, int position )
	{
		ItemFunction function = functions[ position ];

		holder.title.setText( function.title );

		holder.icon.setImageResource( function.icon );
	}

	@NonNull
	@Override
	public FunctionViewHolder onCreateViewHolder( @NonNull ViewGroup parent, int viewType )
	{
		// Passes the adapter's current listener, which may be null, into the new holder.
		return new FunctionViewHolder( LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_function, parent, false ), listener );
	}

	static class FunctionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{

		private TextView title;

		private ImageView icon;

		private FunctionClickListener listener;

		FunctionViewHolder( @NonNull View itemView, FunctionClickListener listener )
		{
			super( itemView );
			title = itemView.findViewById( R.id.item_function_title );
			icon = itemView.findViewById( R.id.item_function_icon );

			itemView.setOnClickListener( this );
			this.listener = listener;
		}

		@Override
		public void onClick( View v )
		{
			if( listener != null )
			{
				// The position goes out unchanged as a function index, so row 0 stands for the
				// first entry of functions.
				listener.onFunctionSelected( getAdapterPosition() );
			}
		}
	}

	interface FunctionClickListener
	{
		void onFunctionSelected( int index );
	}

	/**
	 * Order matters. FunctionFragment passes the tapped position straight into switches on the
	 * FunctionInfo index constants, so each row must sit at the position of its matching constant.
	 */
	private ItemFunction[] functions = {
			new ItemFunction( R.drawable.cell_function_ip_settings, R.string.landing_ip_setting ),

			new ItemFunction( R.drawable.cell_function_snmp_setting, R.string.landing_snmp_setting ),

			new ItemFunction( R.drawable.cell_function_timezone_setting, R.string.landing_timezone_setting ),

			new ItemFunction( R.drawable.cell_function_change_device_password, R.string.landing_change_password ),

			new ItemFunction( R.drawable.cell_function_change_system_name, R.string.landing_change_name ),

			new ItemFunction( R.drawable.cell_function_reboot_device, R.string.landing_reboot ),

			new ItemFunction( R.drawable.cell_function_reset_factory_setting, R.string.landing_reset ),

			new ItemFunction( R.drawable.cell_function_push_provision_profile, R.string.landing_push_provision )
	};

}
