/*
 * Activity that shows a modal message built from a MessageResult passed in the extras and reports
 * which button was pressed through its activity result. createIntent packs the message and an
 * optional Parcelable payload; onCreate reads them, picks the horizontal or vertical button row
 * from the message type, and fills the texts either from fixed resources or from the MessageResult
 * itself. onClick echoes the type, the payload and all original extras back with OK or CANCELED.
 * Back is ignored, and without a message the activity finishes at once.
 */
package com.drarano.dlinknetworkassistant.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.resource.model.base.MessageResult;

/**
 * Popup dialog.
 */
public class PopupDialog extends FragmentActivity implements View.OnClickListener {
    /**
     * Type read from the MessageResult; it picks the button row and the text template, and it is
     * returned to the caller as POPUP_TYPE.
     */
    private int type = 0;

    private Parcelable data;

    public static Intent createIntent(Context c, MessageResult result, Parcelable data) {
        Intent intent = new Intent(c, PopupDialog.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("POPUP_MESSAGE", result);
        if (data != null) {
            bundle.putParcelable("POPUP_DATA", data);
        }
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Clears keep-screen-on before finishing, so that flag does not stay on this window once the
     * dialog closes.
     */
    private void finishWithResult(int resultCode, Intent intent) {
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setResult(resultCode, intent);
        this.finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("POPUP_TYPE", this.type);
        if (this.data != null) {
            intent.putExtra("POPUP_DATA", this.data);
        }

        // The original extras are copied after POPUP_TYPE and POPUP_DATA are set; putExtras
        // overwrites equal keys, so the caller gets its own POPUP_DATA and POPUP_MESSAGE back next
        // to the new POPUP_TYPE.
        if (this.getIntent().getExtras() != null) {
            intent.putExtras(this.getIntent().getExtras());
        }

        switch (v.getId()) {
            case R.id.popupOk:
            case R.id.popupOk_v:
                this.finishWithResult(Activity.RESULT_OK, intent);
                break;

            case R.id.popupCancel:
            case R.id.popupCancel_v:
                this.finishWithResult(Activity.RESULT_CANCELED, intent);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_popup_hint);

        if (this.getIntent() != null) {
            MessageResult result = null;
            if (this.getIntent().getExtras() != null) {
                this.data = this.getIntent().getExtras().getParcelable("POPUP_DATA");
                result = this.getIntent().getExtras().getParcelable("POPUP_MESSAGE");
                this.type = result == null ? 0 : result.getType();
            }

            // Without a message there is nothing to show, so the activity closes without calling
            // setResult, which the caller receives as canceled.
            if (result == null) {
                this.finish();
            } else {
                View hLayer = this.findViewById(R.id.h_button_layout);
                // Type 2 shows the vertical row and every other type shows the horizontal row;
                // only the buttons of the visible row get click listeners.
                hLayer.setVisibility(this.isVerticalButtons() ? View.GONE : View.VISIBLE);
                View vLayer = this.findViewById(R.id.v_button_layout);
                vLayer.setVisibility(this.isVerticalButtons() ? View.VISIBLE : View.GONE);

                Button okButton = this.findViewById(this.isVerticalButtons() ? R.id.popupOk_v : R.id.popupOk);
                Button cancelButton = this.findViewById(this.isVerticalButtons() ? R.id.popupCancel_v : R.id.popupCancel);
                TextView titleView = this.findViewById(R.id.popupTitle);
                TextView messageView = this.findViewById(R.id.popupMessage);

                okButton.setOnClickListener(this);
                cancelButton.setOnClickListener(this);

                // Types 1 and 4 ignore the MessageResult texts and use fixed resources; types 3
                // and 5 set button labels on the result before applying it; every other type,
                // including 2, shows the result as it was passed.
                switch (this.type) {
                    case 1:
                        // network unreachable.
                        okButton.setText(R.string.alert_retry);
                        cancelButton.setText(R.string.alert_cancel);

                        titleView.setText(R.string.alert_network_unreachable_wifi_title);
                        messageView.setText(R.string.alert_network_unreachable_wifi_content);
                        break;


                    case 3:
                        // Only the OK label is set here, so the cancel button stays hidden unless
                        // the result already carried a cancel text.
                        result.setOk(this.getString(R.string.alert_ok));
                        this.applyResult(result, titleView, messageView, okButton, cancelButton);
                        break;
                    case 4:
                        okButton.setText(R.string.notice_positive_button);
                        cancelButton.setText(R.string.notice_negative_button);

                        titleView.setText(R.string.notice_title);
                        messageView.setText(R.string.notice_content);
                        break;
                    case 5:
                        // retry
                        result.setOk(this.getString(R.string.alert_retry));
                        result.setCancel(this.getString(R.string.alert_cancel));
                        this.applyResult(result, titleView, messageView, okButton, cancelButton);
                        break;
                    default:
                        this.applyResult(result, titleView, messageView, okButton, cancelButton);
                        break;

                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // prevent user exit from back key.
    }

    /**
     * Check if this template is vertical buttons.
     *
     * @return true when the type is 2 (vertical).
     */
    boolean isVerticalButtons() {
        return this.type == 2;
    }

    /**
     * An empty or null title hides the title view, a null message keeps the layout's text, and a
     * null ok or cancel label hides that button, so a result with neither label shows no buttons
     * at all.
     */
    private void applyResult(MessageResult result, TextView title, TextView message, Button ok, Button cancel) {
        if (result.getTitle() == null || result.getTitle().isEmpty()) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(result.getTitle());
        }

        if (result.getMessage() != null) {
            message.setText(result.getMessage());
        }

        if (result.getCancel() == null) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setText(result.getCancel());
        }

        if (result.getOk() == null) {
            ok.setVisibility(View.GONE);
        } else {
            ok.setText(result.getOk());
        }
    }
}
