/*
 * Drives the time-setting list, adding spinner, date-picker and time-picker rows to the base
 * ItemAdapter's rows. Clicks are routed by view type. An editable edit row either resyncs the
 * picker rows to the current time or passes edit arguments to the listener. A spinner row passes
 * the listener arguments built by TimeSettingItems. The picker callbacks write the chosen values
 * back into that same TimeSettingItems.
 */
package com.drarano.dlinknetworkassistant.feature.setting.timeSetting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import settings.edit.EditSettingState;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.adapter.ItemAdapter;
import com.drarano.dlinknetworkassistant.base.holder.setting.SpinnerHolder;
import com.drarano.dlinknetworkassistant.base.contract.ItemTextProvider;
import com.drarano.dlinknetworkassistant.feature.setting.timeSetting.date.DateHolder;
import com.drarano.dlinknetworkassistant.feature.setting.timeSetting.time.TimeHolder;
import com.drarano.resource.model.setting.ItemEdit;
import com.drarano.resource.model.setting.ItemSpinner;

import java.util.Calendar;

public class TimeSettingAdapter extends ItemAdapter implements TimeSettingItems.OnDateTimePickedListener {

  private TimeSettingItems timeItems;
  /**
   * Set only when a provider exists, by casting the provider, so any provider must implement
   * TimeSettingListener.
   */
  private TimeSettingListener timeSettingListener;

  TimeSettingAdapter(TimeSettingItems manager, TimeSettingListener listener) {
    super(manager, listener);
    // The manager passed in also holds the items of the picker rows.
    timeItems = (TimeSettingItems) this.manager;
    if (hasProvider()) {
      timeSettingListener = (TimeSettingListener) provider;
    }
  }

  /**
   * The date picker row sits directly below the clicked row and the time picker two below. Both
   * are refilled from the calendar and redrawn.
   */
  private void refreshPickerRows(Calendar calendar, int adapterPosition) {
    // Example: a sync row at position 3 refills the date row at 4 and the time row at 5. Both
    // values are written before either row is redrawn.
    int dateRow = adapterPosition + 1;
    int timeRow = adapterPosition + 2;
    timeItems.applyPickedDate(dateRow, calendar);
    timeItems.applyPickedTime(timeRow, calendar);
    onItemChanged(dateRow);
    onItemChanged(timeRow);
  }

  @Override
  public void onItemClick(View view, int adapterPosition) {
    // Without a provider no click is handled, so the listener is never used while it is null.
    if (hasProvider()) {
      int viewType = getItemViewType(adapterPosition);
      switch (viewType) {
        case 9:
          ItemEdit item = (ItemEdit) manager.getItem(adapterPosition);
          // Rows that are not editable ignore clicks; the sync row refills the pickers from the
          // current time instead of passing edit arguments.
          if (item.editable) {
            if (item.title == R.string.time_setting_sync_title) {
              refreshPickerRows(Calendar.getInstance(), adapterPosition);
            } else {
              timeSettingListener.onEditItemSelected(EditSettingState.createArgs(2, item));
            }
          }
          break;
        case 19:
          // Unlike the edit case, which reads from the manager, this reads from the bound item
          // list.
          ItemSpinner spinner = (ItemSpinner) getBoundItems().get(adapterPosition);
          Bundle args = timeItems.buildPickerArgs(adapterPosition, spinner.title);
          timeSettingListener.onSpinnerItemSelected(args);
          break;
        default:
          super.onItemClick(view, adapterPosition);
          break;
      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // View types 19, 17 and 18 get this adapter's own holders, each with this adapter as its
    // callback; every other type comes from the base adapter.
    switch (viewType) {
      case 19:
        return new SpinnerHolder(inflateLayout(R.layout.item_edit, parent), this);
      case 17:
        return new DateHolder(inflateLayout(R.layout.item_date_picker, parent), this);
      case 18:
        return new TimeHolder(inflateLayout(R.layout.item_time_picker, parent), this);
      default:
        return super.onCreateViewHolder(parent, viewType);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    int viewType = getItemViewType(position);
    switch (viewType) {
      case 19: {
        // If getItemAt returns null, the bind is skipped and the holder keeps its old content.
        ItemSpinner item = getItemAt(position, ItemSpinner.class);
        if (item != null) {
          ((SpinnerHolder) holder).bindSpinner(item);
        }
        break;
      }
      case 17: {
        DateHolder.DateItem date = getItemAt(position, DateHolder.DateItem.class);
        if (date != null) {
          ((DateHolder) holder).bind(date);
        }
        break;
      }
      case 18: {
        TimeHolder.TimeItem time = getItemAt(position, TimeHolder.TimeItem.class);
        if (time != null) {
          ((TimeHolder) holder).bind(time);
        }
        break;
      }
      default:
        super.onBindViewHolder(holder, position);
        break;
    }
  }

  @Override
  public void onTimePicked(Calendar calendar, int adapterPosition) {
    // Picker callbacks write the picked value back into the items at that row.
    timeItems.applyPickedTime(adapterPosition, calendar);
  }

  @Override
  public void onIconClick(int adapterPosition, ImageView imageView) {
    // A position of -1 is skipped. Otherwise the sync row gets the sync icon and every other row,
    // cast to ItemEdit, gets a chevron.
    if (adapterPosition > -1) {
      ItemEdit item = (ItemEdit) manager.getItem(adapterPosition);
      if (item.title == R.string.time_setting_sync_title) {
        imageView.setImageResource(R.drawable.cell_time_sync);
      } else {
        imageView.setImageResource(R.drawable.cell_chevron);
      }
    }
  }

  @Override
  public void onDatePicked(Calendar calendar, int adapterPosition) {
    // Only the item is updated; unlike refreshPickerRows, no redraw is requested.
    timeItems.applyPickedDate(adapterPosition, calendar);
  }

  /**
   * The adapter's provider implements this; both methods receive bundles built from the clicked
   * row.
   */
  interface TimeSettingListener extends ItemTextProvider {

    void onEditItemSelected(Bundle args);

    void onSpinnerItemSelected(Bundle args);
  }
}
