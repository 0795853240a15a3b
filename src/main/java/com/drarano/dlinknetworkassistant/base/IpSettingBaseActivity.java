package com.drarano.dlinknetworkassistant.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.network2.NetUtils;
import app.network2.ViewAnimations;
import app.network2.WindowUtils;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.contract.ItemTextProvider;
import com.drarano.dlinknetworkassistant.base.viewmodel.BaseViewModel;
import com.drarano.dlinknetworkassistant.base.viewmodel.ViewModels;
import com.drarano.resource.model.base.MessageResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The parent class for IP altering Activities.
 */
public abstract class IpSettingBaseActivity extends AppCompatActivity implements ItemTextProvider {
    // 提示訊息的 TextView。
    protected TextView messageView;

    // 倒數的 TextView。
    protected TextView countDownView;

    // 儲存 BaseViewModel。
    private BaseViewModel viewModel;

    /**
     * 取得 BaseViewModel。
     * @param activity 指定的 Activity。
     * @param baseViewModel BaseViewModel 的類別。
     * @param <T> BaseViewModel 的子類別。
     * @return 傳回指定的 BaseViewModel。
     */
    public <T extends BaseViewModel> T getViewModel(FragmentActivity activity, Class<T> baseViewModel) {
        // 取得指定的 BaseViewModel。
        T viewModel = ViewModels.getViewModel(activity, baseViewModel);

        // 將此 Activity 交給 BaseViewModel。
        viewModel.setResourceProvider(this);

        // 設定值。
        this.viewModel = viewModel;

        // 傳回 BaseViewModel。
        return viewModel;
    }

    /**
     * Override this method to handle Extras in an Intent.
     * @param extras The key-value pairs stored in the Extras of the Intent.
     */
    public abstract void handleExtras(final Bundle extras);

    /**
     * Complete the task with the results.
     *
     * @param resultCode The result code.
     * @param data The data to be passed to the parent, or null.
     */
    protected void finishWithResult(final int resultCode, final Intent data) {
        // 若有資料。
        if(data != null)
            // 設定要回傳的資料。
            setResult(resultCode, data);
        // 若無資料。
        else
            // 設定要回傳的狀態訊息。
            setResult(resultCode);

        // 結束此 Activity。
        finish();
    }

    /**
     * Complete the task and send the list back.
     * @param extras The data to be passed to the parent. The value of the data is a list.
     * @param <T> Class of the IP-related informational list values.
     */
    protected <T extends Parcelable> void finishWithSettingInfo(final List<T> extras) {
        // Put the IP-related information list into an Intent and complete the task.
        putSettingInfoAndFinish(new Intent(), extras);
    }

    /**
     * 回傳 Wi-Fi 狀態，確定是否有網路連線。
     * @return 如果 Wi-Fi 連線，則為 true；否則為 false。
     */
    @Override
    public boolean isReady() {
        // 回傳網路狀態。
        return NetUtils.isWifiConnected(this);
    }

    /**
     * Disable the return function.
     */
    @Override
    public void onBackPressed() {}

    /**
     * Set the countdown and display on the screen.
     * @param updatedText Text that is to be displayed in TextView.
     */
    protected void setCountDownText(final String updatedText) {
        // Posted to the UI thread so the countdown can be updated from any thread.
        runOnUiThread(() -> countDownView.setText(updatedText));
    }

    /**
     * Set the message for the TextView.
     * @param message Text that is to be displayed in TextView.
     */
    public void showMessage(final String message) {
        // Unlike the countdown setters, this touches the view directly, so it must be called on
        // the UI thread and only after onCreate has assigned messageView.
        messageView.setText(message);
        // The message view is made visible every time a message is set.
        messageView.setVisibility(View.VISIBLE);
    }

    /**
     * Format the seconds to display on the screen.
     * @param seconds The remaining seconds.
     */
    protected void showCountdownSeconds(final int seconds) {
        // 在使用者介面上排程一個 Runnable 工作。
        runOnUiThread(() ->
                // 設定文字。
                countDownView.setText(
                        // 取得指定格式的字串。
                        getString(R.string.format_seconds,
                                // 格式轉換成字串。
                                String.valueOf(seconds))
                ));
    }

    /**
     * The views are looked up before handleExtras runs, so implementations can already use
     * messageView and countDownView. getIntent().getExtras() is null when the intent has no
     * extras, so handleExtras must accept null.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // 呼叫父類別的 onCreate 方法。
        super.onCreate(savedInstanceState);

        // 設定此 Activity 的樣式。
        setContentView(R.layout.activity_setting_info);

        // 設定狀態列顏色。
        WindowUtils.applyStatusBarColor(getWindow(), getResources(), R.color.darkGradient);

        // 設定倒數的 TextView。
        countDownView = findViewById(R.id.setting_ip_count_down);

        // 設定提示訊息的 TextView。
        messageView = findViewById(R.id.setting_ip_message);

        // 設定旋轉動畫的 ImageView。
        final ImageView animationView = findViewById(R.id.setting_ip_loading);

        // 旋轉 ImageView。
        ViewAnimations.rotateSlowly(animationView);

        // 處理啟動時傳入的參數。
        handleExtras(getIntent().getExtras());
    }

    /**
     * Clears FLAG_KEEP_SCREEN_ON from the window whatever set it; this class never sets it itself.
     */
    @Override
    protected void onDestroy() {
        // 呼叫父類別的 onDestroy 方法。
        super.onDestroy();

        // 確保手機螢幕沒有常亮。
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Complete the task and send the list back.
     * @param data The data to be passed to the parent.
     * @param settingInfo The IP-related information to be returned. This value is in the format of a Parcelable list.
     * @param <T> Class of the IP-related information list values.
     */
    protected <T extends Parcelable> void putSettingInfoAndFinish(final Intent data, final List<T> settingInfo) {
        // Runs on the UI thread so it can be called from background work. An empty list finishes
        // with RESULT_CANCELED and no data. A non-empty list finishes with RESULT_OK and the list
        // under "SETTING_INFO". The list must really be an ArrayList, otherwise the cast throws,
        // and a null list throws on isEmpty.
        runOnUiThread(() -> {
            // 若無設定資訊。
            if (settingInfo.isEmpty()) {
                // 結束此 Activity，並回傳取消的狀態。
                finishWithResult(RESULT_CANCELED, null);
            }
            // 若有設定資訊。
            else {
                // 加入一組 ArrayList 參數。
                data.putParcelableArrayListExtra("SETTING_INFO", (ArrayList<? extends Parcelable>) settingInfo);

                // 結束此 Activity，並回傳設定資訊。
                finishWithResult(RESULT_OK, data);
            }
        });
    }

    /**
     * 結束此 Activity，並回傳提醒對話方塊的文字訊息。
     * @param messageResult 提醒對話方塊的文字訊息。
     */
    protected void finishWithPopup(final MessageResult messageResult) {
        // 若有 ResourceProvider。
        if (viewModel.hasResourceProvider()) {
            // 建立一個 Intent。
            final Intent data = new Intent();
            // 加入提示對話方塊需要用到的訊息。
            data.putExtra("POPUP_MESSAGE", messageResult);
            // 設定要回傳的狀態與資料。
            setResult(RESULT_CANCELED, data);
            // 結束此 Activity。
            finish();
        }
    }

    /**
     * 取得指定的字串。
     * @param resourceId The resource number of the acquired text.
     * @return Text in the corresponding language.
     */
    @Override
    public String getTitle(final int resourceId) {
        // 回傳文字。
        return getString(resourceId);
    }

    /**
     * @return 固定回傳 false。
     */
    @Override
    public boolean isEditing() {
        // 取得編輯狀態。
        return false;
    }
}
