/*
 * Shows one date setting as a RecyclerView row: a title above a DatePicker. The picker is loaded
 * from a DateItem's stored millis, and each date the user picks goes to the listener along with
 * the row's adapter position. DateItem keeps a title, a formatted date text and epoch millis.
 * setDate refreshes the text and millis together from one Calendar. The name view is filled on
 * bind but stays hidden, so only the title and the picker show.
 */
package com.drarano.dlinknetworkassistant.feature.setting.timeSetting.date;

import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.Logger;
import app.device.connection.api.ItemBinderContract;
import app.network2.DateFormats;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.feature.setting.timeSetting.TimeSettingItems;
import com.drarano.resource.model.base.ItemBase;

import java.util.Calendar;

public class DateHolder extends RecyclerView.ViewHolder implements DatePicker.OnDateChangedListener, ItemBinderContract
{
    private DatePicker datePicker;

    private TextView titleView;
    private TextView nameView;
    private TimeSettingItems.OnDateTimePickedListener listener;

    public DateHolder(View itemView, TimeSettingItems.OnDateTimePickedListener listener)
    {
        super(itemView);
        this.listener = listener;
        LinearLayout dateBar = itemView.findViewById(R.id.date_bar);
        titleView = dateBar.findViewById(R.id.item_edit_title);
        nameView = dateBar.findViewById(R.id.item_edit_name);
        datePicker = itemView.findViewById(R.id.date_picker);
        // Hides the editable marker and the name text, so the bar shows only the title even though
        // bind still writes the date text into nameView.
        dateBar.findViewById(R.id.item_edit_editable).setVisibility(View.GONE);
        nameView.setVisibility(View.GONE);

        // The picker starts at today's date. init is also where this holder registers as the
        // change listener; without that call onDateChanged would never run.
        Calendar calendar = Calendar.getInstance();
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
    }

    private void updatePicker(DateItem dateItem)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateItem.timeMillis);
        // Calendar and DatePicker both count months from zero, so the month passes through
        // unchanged; March is 2 in both. updateDate notifies the listener when the date differs,
        // so binding a new item can also reach onDatePicked.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    public void bind(DateItem dateItem)
    {
        titleView.setText(dateItem.title);
        nameView.setText(dateItem.dateText);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateItem.timeMillis);
        updatePicker(dateItem);
    }

    /**
     * Calendar.getInstance starts from the current moment, and set replaces only year, month and
     * day. Picking 5 March at 14:20 therefore yields 5 March 14:20, keeping the current time of
     * day, seconds and millis.
     */
    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth);
        Logger.logError(String.format("onDateChanged %s ", DateFormats.formatDefaultDate(calendar)));

        // The position is read when the callback fires. RecyclerView reports NO_POSITION (-1) when
        // the holder has no known adapter position.
        listener.onDatePicked(calendar, getAdapterPosition());
    }

    public static class DateItem extends ItemBase
    {
        public String title;
        private String dateText;
        private long timeMillis;

        public DateItem(String title, Calendar calendar)
        {
            this.title = title;
            setDate(calendar);
        }

        /**
         * Only the formatted text and the millis are stored, both from the same Calendar, so they
         * always agree. Later changes to the passed Calendar do not reach the item.
         */
        public void setDate(Calendar calendar)
        {
            dateText = DateFormats.formatDefaultDate(calendar);
            timeMillis = calendar.getTimeInMillis();
        }

        @Override
        public int getItemType()
        {
            // Item type value reported for date rows; TimeItem reports 18.
            return 17;
        }
    }
}
