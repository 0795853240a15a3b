/*
 * Renders a failure header for an ItemFail, such as "<prefix> (2)" when it holds two devices. The
 * prefix text and its color are resolved once in the constructor.
 */
package com.drarano.dlinknetworkassistant.base.holder.setting;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.resource.model.setting.ItemFail;

public class FailHolder extends RecyclerView.ViewHolder {
    private TextView failTitle;
    private String titlePrefix;
    private int titleColor;

    public FailHolder(View view) {
        super(view);
        failTitle = view.findViewById(R.id.item_fail);
        titlePrefix = view.getResources().getString(R.string.failed_title);
        titleColor = view.getResources().getColor(R.color.colorPinkRed);
    }

    public void bindFail(ItemFail item) {
        SpannableString fails = new SpannableString(String.format("%s (%s)",
                titlePrefix, String.valueOf(item.devices.size())));
        // The span starts at the prefix's length, so only the space and the bracketed count are
        // colored. For a six-character prefix and two devices the text is 10 characters long, and
        // characters 6 to 10 get the color.
        fails.setSpan(new ForegroundColorSpan(titleColor),
                titlePrefix.length(),
                fails.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        failTitle.setText(fails);
    }
}
