package com.drarano.dlinknetworkassistant.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.network2.NetUtils;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.main.MainActivity;

/***
 * The parent class of the Fragment container Activities.
 */
public class FragmentContainerActivity extends AppCompatActivity {

    /**
     * Orientation is locked by the is_tablet boolean resource. Phones stay portrait. Tablets use
     * sensor landscape, following either landscape direction.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // 呼叫父類別的 onCreate 方法。
        super.onCreate(savedInstanceState);

        // 設定螢幕的模式。如果是手機，則設定成直向；如果是平板，則設定成橫向。
        setRequestedOrientation(getResources().getBoolean(R.bool.is_tablet)
                ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 開啟指定的 Activity，並儲存結果狀態訊息和播放淡出淡入特效。
     * @param intent 前往指定 Activity 的 Intent。
     * @param requestCode 要開啟指定 Activity 的狀態訊息。
     */
    public void startActivityForResultWithAnim(final Intent intent, final int requestCode) {
        // 開啟指定的 Activity，並儲存結果狀態訊息
        super.startActivityForResult(intent, requestCode);
        // 播放淡出淡入的特效
        overridePendingTransition(R.anim.alpha_fade_in, R.anim.alpha_fade_out);
    }

    /**
     * 以子層畫面的方式顯示 Fragment。
     * @param fragment Fragment 實作物件。
     * @param addToBackStack 是否要將 Fragment 加入堆疊。
     */
    protected void addFragmentWithBackStack(final Fragment fragment, final boolean addToBackStack) {
        // 開始子層畫面的 Fragment 切換物件。
        final FragmentTransaction fragmentTransaction = beginChildTransaction(fragment);

        // 若需要存入堆疊。
        if (addToBackStack)
            // 以 Fragment 的類別名稱加入堆疊。
            fragmentTransaction.addToBackStack(fragment.getClass().getName());

        // 提交 Fragment 切換。
        fragmentTransaction.commit();
    }

    /**
     * 以同層畫面的方式置換 Fragment。
     * @param fragment Fragment 實作物件。
     * @param addToBackStack 是否要將 Fragment 加入堆疊。
     */
    protected void replaceFragmentWithBackStack(final Fragment fragment, final boolean addToBackStack) {

        // 開始同層畫面的 Fragment 切換物件。
        final FragmentTransaction fragmentTransaction = beginParentTransaction(fragment);

        // 若需要存入堆疊。
        if (addToBackStack)
            // 以 Fragment 的類別名稱加入堆疊。
            fragmentTransaction.addToBackStack(fragment.getClass().getName());

        // 提交 Fragment 切換。
        fragmentTransaction.commit();
    }

    /**
     * 置換畫面上的 Container，顯示指定的 Fragment，置換前不會加入堆疊。
     * @param fragment Fragment 實作物件。
     */
    protected void replaceFragment(final Fragment fragment) {
        // 開始同層畫面的 Fragment 切換物件，並提交 Fragment 切換。
        beginParentTransaction(fragment).commitAllowingStateLoss();
    }

    /**
     * 回到指定的 Fragment。
     * @param tag 指定 Fragment 的標籤。
     */
    public void popBackStackTo(final String tag) {
        // 回到指定的 Fragment。
        getSupportFragmentManager().popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * 判斷 Wi-Fi 是否有連線。
     * @return 如果 Wi-Fi 連線，則為 true；否則為 false。
     */
    protected boolean isNetworkAvailable() {
        // 回傳網路狀態。
        return NetUtils.isWifiConnected(getApplicationContext());
    }

    /**
     * 用於處理前往 Fragment 的動畫。
     * @param fragment The Fragment that is about to be shown.
     * @return 開始子層畫面的 Fragment 處理物件。
     */
    private FragmentTransaction beginChildTransaction(final Fragment fragment) {
        // 開始切換
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // 設定轉換動畫
        transaction.setCustomAnimations(R.anim.child_enter_transition,
                R.anim.child_exit_transition,
                R.anim.parent_enter_transition,
                R.anim.parent_exit_transition);

        // 置換 Container 以呈現 Fragment。
        transaction.replace(R.id.main_container, fragment);

        // 傳回前往指定 Fragment 的統一處理物件
        return transaction;
    }

    /**
     * 用於處理前往 Fragment 的動畫。
     * @param fragment The Fragment that is about to be shown.
     * @return 開始同層畫面的 Fragment 處理物件。
     */
    private FragmentTransaction beginParentTransaction(final Fragment fragment) {
        // 開始切換
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // 設定轉換動畫
        transaction.setCustomAnimations(R.anim.y_enter_transition,
                R.anim.y_exit_transition,
                R.anim.y_pop_enter_transition,
                R.anim.y_pop_exit_transition);

        // 替換 Container 以呈現 Fragment。
        transaction.replace(R.id.main_container, fragment);

        // 傳回前往指定 Fragment 的統一處理物件
        return transaction;
    }

    /**
     * 回到 MainActivity 的首頁。
     */
    public void returnToMain() {
        // 開始 MainActivity，在堆疊恢復到 MainActivity 之前，所有 Activity 都會被移除。
        startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * 隱藏鍵盤
     */
    public void hideKeyboard() {
        // 確認是否有取得焦點的視圖。
        View view = getCurrentFocus();

        //若是有視圖擁有焦點。
        if (view != null) {
            // 取得軟體鍵盤服務。
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // 隱藏鍵盤。
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 結束此 Activity 的任務，在必要的時候提供進出場動畫。
     */
    public void finishWithTransition() {
        // 結束此 Activity 的任務。
        super.finish();

        //若此 Activity 不是此應用程式根 Activity。
        if(!isTaskRoot())
            // 設定動畫。
            overridePendingTransition(R.anim.parent_enter_transition,
                    R.anim.parent_exit_transition);
    }

    /**
     * Hides the soft keyboard on every pause, before the superclass pause runs.
     */
    @Override
    protected void onPause(){
        // 隱藏鍵盤。
        hideKeyboard();

        // 呼叫父類別的 onPause 方法。
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the action bar Up item, android.R.id.home, is handled here. Every other item goes
        // to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up is routed through onBackPressed, so it gets the same transition as Back. A
                // subclass that overrides onBackPressed also changes Up.
                onBackPressed();
                return true;
        }
        // Items not handled above fall through to the default handling, which reports whether it
        // consumed them.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The parent transition is applied only when this activity is not the root of its task. The
     * root gets the system default.
     */
    @Override
    public void onBackPressed() {
        // 回上頁
        super.onBackPressed();

        // 若此 Activity 不是此應用程式根 Activity。
        if(!isTaskRoot())
            // 設定動畫。
            overridePendingTransition(R.anim.parent_enter_transition,
                    R.anim.parent_exit_transition);
    }
}
