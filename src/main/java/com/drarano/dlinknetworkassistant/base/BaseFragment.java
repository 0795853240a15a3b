package com.drarano.dlinknetworkassistant.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import app.util.Logger;
import app.device.connection.api.ItemBinderContract;
import app.network2.NetUtils;
import app.network2.WindowUtils;

import com.drarano.ddp.data.UniConnection_Info;
import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.contract.ActivityView;
import com.drarano.dlinknetworkassistant.base.contract.ItemTextProvider;
import com.drarano.dlinknetworkassistant.base.viewmodel.BaseViewModel;
import com.drarano.dlinknetworkassistant.base.viewmodel.ViewModels;
import com.drarano.dlinknetworkassistant.dialog.PopupDialog;
import com.drarano.dlinknetworkassistant.dialog.UserVerifyDialog;
import com.drarano.resource.model.base.MessageResult;

import java.util.ArrayList;
import java.util.List;

/***
 * This is the Parent Fragment Class
 */
public class BaseFragment extends Fragment implements ItemTextProvider, ItemBinderContract {
    // 紀錄 LiveData 列表。
    private List<MutableLiveData> observedLiveData;

    // 儲存 BaseViewModel。
    private BaseViewModel viewModel;

    // 儲存 ActivityView。
    protected ActivityView host;

    /**
     * Hides the keyboard every time this callback runs, after the superclass has done its part.
     */
    @Override
    public void onDestroyView() {
        // 呼叫父類別的 onDestroyView 方法。
        super.onDestroyView();

        // 隱藏鍵盤。
        hideKeyboard();
    }

    /**
     * Drops the host and releases the view model's resource provider. It also resets every
     * LiveData registered through observeLiveData, so none of them keep calling back into this
     * fragment.
     */
    @Override
    public void onDestroy() {
        // 呼叫父類別的 onDestroy 方法。
        super.onDestroy();

        // 移除 ActivityView。
        detachHost();

        // 若有 BaseViewModel。
        if(viewModel != null) {
            // 清除 ResourceProvider。
            viewModel.clearResourceProvider();
            viewModel.onReady();
        }

        // 若有 LiveData 列表。
        if(observedLiveData != null) {
            // 巡覽列表中的 LiveData。
            for (MutableLiveData liveData : observedLiveData)
                WindowUtils.resetLiveData(liveData, getActivity());
        }
    }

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

        // 將此 Fragment 交給 BaseViewModel。
        viewModel.setResourceProvider(this);

        // 設定值。
        this.viewModel = viewModel;

        // 傳回 BaseViewModel。
        return viewModel;
    }

    /**
     * 有網路時，開啟使用者驗證對話方塊。
     * @param uniConnectionInfo UniConnection_Info 連線資訊。
     */
    protected void showUserVerifyDialog(final UniConnection_Info uniConnectionInfo) {
        // 若有網路。
        if (isReady()) {
            // 若有連線資訊。
            if (uniConnectionInfo != null) {
                // 建立一個前往 UserVerifyDialog 的 Intent。
                final Intent intent = new Intent(getContext(), UserVerifyDialog.class);
                // 設定參數。
                intent.putExtras(UserVerifyDialog.createArguments(uniConnectionInfo));
                // 開啟使用者驗證對話方塊。
                startActivityForResult(intent, 18);
            }
        }
        // 若無網路。
        else {
            // 開啟提醒對話方塊。
            showPopup(10, new MessageResult(1));
        }
    }

    /**
     * 回傳網路狀態，確定是否有網路連線。
     * @return 回傳網路狀態。如果網路連線，則為 true；如果沒有網路連線，則為 false。
     */
    @Override
    public boolean isReady() {
        // 回傳網路狀態。
        return NetUtils.isNetworkAvailable(getContext());
    }

    /**
     * The back callback is created enabled and tied to this fragment as lifecycle owner, so it is
     * removed when the fragment is destroyed. It is not registered when getActivity() returns null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 呼叫父類別的 onCreate 方法。
        super.onCreate(savedInstanceState);

        // 若有 Activity。
        if(getActivity() != null)
            // 新增回上頁的監聽。
            requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                // While this enabled callback is registered, the activity's default back action
                // does not run. handleBack is the only back handling.
                @Override
                public void handleOnBackPressed() {
                    // 執行回上頁。
                    handleBack();
                }
            });
    }

    /**
     * Show the various errors of IP settings.
     *
     * @param errorCode 要顯示的錯誤。
     */
    protected void showSettingError(final int errorCode) {
        // 開啟提醒對話方塊。
        showPopup(10, new MessageResult(
                getString(R.string.failed_title),                                                    //輸出標題：失敗
                getString(errorCode == 2 ? R.string.ip_setting_status_timeout                        //若是逾時錯誤 輸出：IP設定 - 逾時
                        : R.string.ip_setting_status_error),                                         //若不是上述錯誤 輸出：IP設定 - 錯誤
                5));
    }

    /**
     * Hide the keyboard.
     */
    protected void hideKeyboard() {
        // 若有 Activity。
        if(getActivity() != null)
            // 若是 FragmentContainerActivity。
            if (getActivity() instanceof FragmentContainerActivity)
                // 隱藏鍵盤。
                ((FragmentContainerActivity) getActivity()).hideKeyboard();
    }

    /**
     * 判斷 ActivityView 是否有被指定。
     * @return 如果 ActivityView 有被指定，則為 true；如果 ActivityView 沒有被指定，則為 false。
     */
    public boolean hasHost() {
        // 判斷 ActivityView 是否有被指定。
        return host != null;
    }

    /**
     * 判斷 Wi-Fi 是否有連線。
     * @return 如果 Wi-Fi 連線，則為 true；否則為 false。
     */
    public boolean isNetworkAvailable() {
        // 回傳網路狀態。
        return NetUtils.isWifiConnected(getContext());
    }

    /**
     * By default, back makes the host go back one screen. Without a host it does nothing.
     */
    protected void handleBack() {
        if(hasHost())
            host.goBack();
    }

    /**
     * 設定 ActivityView 為空。
     */
    public void detachHost() {
        // Called from onDestroy, so after that point the fragment holds no reference to its activity.
        host = null;
    }

    /**
     * 加入對 LiveData 的觀察。
     * @param activity 指定的 Activity。
     * @param liveData 指定的 LiveData。
     * @param onValueListener 指定的 ValueListener。
     * @param <T> LiveData 的值的類別。
     */
    protected <T> void observeLiveData(final FragmentActivity activity, final MutableLiveData<T> liveData, final WindowUtils.ValueListener<T> onValueListener) {
        // 加入對 LiveData 的觀察。
        WindowUtils.observeValue(activity, liveData, onValueListener);

        // 若無 LiveData 列表。
        if(observedLiveData == null)
            // 建立一個新的列表儲存 LiveData。
            observedLiveData = new ArrayList<>();

        // 將 LiveData 加入到列表。
        observedLiveData.add(liveData);
    }

    /**
     * 開啟指定的 Activity，並儲存結果狀態訊息和播放淡出淡入特效。
     * @param intent 前往指定 Activity 的 Intent。
     * @param requestCode 要開啟指定 Activity 的狀態訊息。
     */
    public void startActivityForResultWithAnim(final Intent intent, final int requestCode) {
        // 開啟指定的 Activity，並儲存結果狀態訊息。
        super.startActivityForResult(intent, requestCode);
        // 並設定播放淡出淡入特效。
        requireActivity().overridePendingTransition(R.anim.alpha_fade_in, R.anim.alpha_fade_out);
    }

    /**
     * Keeps the context as host when it is an ActivityView.
     * @param context
     */
    @Override
    public void onAttach(final Context context) {
        // host is set only when the context implements ActivityView. Otherwise it keeps its
        // previous value, so callers check hasHost first.
        super.onAttach(context);
        // 若 context 是 ActivityView。
        if(context instanceof ActivityView)
            // 將 context 轉型成 ActivityView 並指定給 host。
            host = (ActivityView) context;
    }

    /**
     * Sets the subtitle on the host.
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // Pushes getSubtitle to the host once per view creation. The value is null unless a
        // subclass overrides getSubtitle.
        super.onViewCreated(view, savedInstanceState);
        // 判斷ActivityView 是否有被指定。
        if(hasHost())
            // 設置標題。
            host.setToolbarTitle(getSubtitle());

    }

    /**
     * 開啟指定 Activity，並設定參數。
     * @param extras 要設定的參數。
     * @param activity 指定的 Activity。
     * @param requestCode 開啟指定 Activity 的狀態訊息。
     */
    protected void startActivityWithBundle(final Bundle extras, final Class<?> activity, final int requestCode) {
        // 紀錄指令。
        Logger.logError(String.format("start command: %s", activity.getSimpleName()));

        // 建立一個前往指定 Activity 的 Intent。
        final Intent intent = new Intent(getContext(), activity);
        // 儲存參數。
        intent.putExtras(extras);
        // 開啟指定 Activity。
        this.startActivityForResultWithAnim(intent, requestCode);
    }

    /**
     * 開啟對話方塊。
     * @param requestCode 要開啟指定 Activity 的狀態訊息。
     * @param messageResult 提醒對話方塊的文字訊息。
     */
    protected void showPopup(final int requestCode, final MessageResult messageResult) {
        // 建立一個前往 PopupDialog 的 Intent。
        final Intent intent = new Intent(getContext(), PopupDialog.class);
        // 儲存文字訊息。
        intent.putExtra("POPUP_MESSAGE", messageResult);

        // 若不需要接收狀態訊息。
        if(requestCode == 0)
            // 開啟 PopupDialog。
            this.startActivity(intent);
        // 若需要接收狀態訊息。
        else
            // 開啟 PopupDialog。
            this.startActivityForResult(intent, requestCode);
    }

    /**
     * 取得指定的字串。
     * @param resourceId 要取得的字串編號。
     * @return 指定的字串。
     */
    @Override
    public String getTitle(final int resourceId) {
        // 取得指定的字串。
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

    /**
     * Default has no subtitle. Override to give the host a subtitle.
     */
    protected String getSubtitle() {
        return null;
    }
}
