/*
 * Shows one time setting as a RecyclerView row: a title above a 12-hour TimePicker. The picker's
 * hour and minute are loaded from a TimeItem's stored millis, and each change goes to the listener
 * with the row's adapter position. TimeItem keeps a title, a formatted time text and epoch millis,
 * all refreshed together by setDate. The name view gets the time text but stays hidden.
 */
package com.drarano.dlinknetworkassistant.feature.setting.timeSetting.time;

import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import app.device.connection.api.ItemBinderContract;
import app.network2.DateFormats;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.feature.setting.timeSetting.TimeSettingItems;
import com.drarano.resource.model.base.ItemBase;

import java.util.Calendar;

public class TimeHolder extends RecyclerView.ViewHolder implements TimePicker.OnTimeChangedListener, ItemBinderContract
{
    LinearLayout timeBar;
    private TimePicker timePicker;
    private TextView titleView;
    private TextView nameView;

    private TimeSettingItems.OnDateTimePickedListener listener;


    public TimeHolder(View itemView, TimeSettingItems.OnDateTimePickedListener listener)
    {
        super(itemView);
        timeBar = itemView.findViewById(R.id.time_bar);
        titleView = timeBar.findViewById(R.id.item_edit_title);
        nameView = timeBar.findViewById(R.id.item_edit_name);
        timeBar.findViewById(R.id.item_edit_editable).setVisibility(View.GONE);
        nameView.setVisibility(View.GONE);
        timePicker = itemView.findViewById(R.id.time_picker);
        // The 12-hour setting changes only the display. setHour still takes 0–23, and
        // onTimeChanged still receives 0–23.
        this.timePicker.setIs24HourView(false);
        this.timePicker.setOnTimeChangedListener(this);
        this.listener = listener;
    }

    private void updatePicker(TimeItem item)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(item.getTimeMillis());
        // setHour and setMinute exist only from API 23. On older versions bind leaves the picker
        // at whatever time it already shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // HOUR_OF_DAY is 0–23. Stored millis at 15:40 set hour 15 and minute 40, which the
            // picker shows as 3:40 PM.
            timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(calendar.get(Calendar.MINUTE));
        }
    }

    public void bind(TimeItem item)
    {
        titleView.setText(item.title);
        nameView.setText(item.getTimeText());
        updatePicker(item);
    }

    /**
     * Starts from the current moment and replaces only hour and minute. Picking 09:30 at 14:05:12
     * yields today's date at 09:30:12.
     */
    @Override
    public void onTimeChanged(TimePicker timePicker, int hour, int minute)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);

        listener.onTimePicked(calendar, getAdapterPosition());
    }

    public static class TimeItem extends ItemBase
    {
        public String title;
        private String timeText;
        private long timeMillis;

        public TimeItem(String title, Calendar calendar)
        {
            this.title = title;
            setDate(calendar);
        }

        /**
         * Text and millis come from the same Calendar, so getTimeText and getTimeMillis describe
         * the same instant.
         */
        public void setDate(Calendar calendar)
        {
            timeText = DateFormats.formatTime(calendar, false);
            timeMillis = calendar.getTimeInMillis();
        }

        public long getTimeMillis()
        {
            return timeMillis;
        }

        public String getTimeText()
        {
            return timeText;
        }

        @Override
        public int getItemType()
        {
            // Item type value reported for time rows; DateItem reports 17.
            return 18;
        }

    }
}
