/*
 * Hosts the app's fragment flow behind a navigation drawer. On first creation it launches
 * discovery as a separate activity and, from the result, shows either the discovery results or the
 * main screen. Callbacks from the drawer, the function and settings lists, cloud profile login and
 * registration, and provisioning all arrive here and become fragment changes on the back stack.
 * Setting activities started for a result publish their outcome into the shared
 * DeviceDataViewModel. Starts attempted while offline go through a popup whose retry rebuilds the
 * intent with IntentFactory. Reboot and reset flows run countdown timers and discovery tasks,
 * which are kept in lists so onRetryClicked can stop them and onDestroy can drop them.
 */
package com.drarano.dlinknetworkassistant.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PersistableBundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.util.Logger;
import app.ddp.command.DdpTask;
import app.ddp.command.DiscoveryTask;
import app.ddp.device.IpResult;
import app.network2.CountdownController;
import app.network2.NetUtils;
import app.network2.WindowUtils;
import app.about.AboutFragment;
import app.cwm.CwmLoginFragment;
import app.cwm.CwmRegisterFragment;
import app.drawer.DrawerFragment;
import app.function.FunctionFragment;
import app.cwm.provision.ApProfileFragment;
import app.cwm.provision.CwmProfileFragment;
import app.cwm.provision.ProvisionProfileFragment;
import app.discover.range.RangeFragment;
import app.ui.search.SearchFragment;
import settings.edit.EditInfoFragment;
import settings.edit.EditNameFragment;
import settings.edit.EditInfoResultListener;
import popup.slide.SlideOptionsSheet;
import app.device.support.SupportFragment;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.BaseFragment;
import com.drarano.dlinknetworkassistant.base.FragmentContainerActivity;
import com.drarano.dlinknetworkassistant.base.contract.ActivityView;
import com.drarano.dlinknetworkassistant.base.viewmodel.DeviceDataViewModel;
import com.drarano.dlinknetworkassistant.base.viewmodel.ViewModels;
import com.drarano.dlinknetworkassistant.dialog.PopupDialog;
import com.drarano.dlinknetworkassistant.feature.discover.DiscoverActivity;
import com.drarano.dlinknetworkassistant.feature.discover.DiscoverBaseFragment;
import com.drarano.dlinknetworkassistant.feature.renew.RenewUtils;
import com.drarano.dlinknetworkassistant.feature.setting.ip.edit.IpEditFragment;
import com.drarano.dlinknetworkassistant.feature.setting.ip.info.IpInfoFragment;
import com.drarano.dlinknetworkassistant.feature.setting.ip.list.IpSettingFragment;
import com.drarano.dlinknetworkassistant.feature.setting.ip.multi.confirm.IpConfirmFragment;
import com.drarano.dlinknetworkassistant.feature.setting.list.SettingListFragment;
import com.drarano.dlinknetworkassistant.feature.setting.password.change.ChangePasswordFragment;
import com.drarano.dlinknetworkassistant.feature.setting.push.PushSelectFragment;
import com.drarano.dlinknetworkassistant.feature.setting.snmp.multiedit.SnmpMultiEditFragment;
import com.drarano.dlinknetworkassistant.feature.setting.snmp.d.SnmpSingleFragment;
import com.drarano.dlinknetworkassistant.feature.setting.systemName.SystemNameFragment;
import com.drarano.dlinknetworkassistant.feature.setting.timeSetting.TimeSettingFragment;
import com.drarano.resource.model.SupportModel;
import com.drarano.resource.model.base.MessageResult;
import com.drarano.resource.model.cwm.CwmProfile;
import com.drarano.resource.model.ddp.DDpConnInfo;
import com.drarano.resource.model.ddp.RenewConnsInfo;
import com.drarano.resource.model.function.FunctionInfo;
import com.drarano.resource.model.setting.ItemSetting;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainActivity extends FragmentContainerActivity implements DrawerFragment.DrawerListener, SupportFragment.SupportSearchListener
        , FunctionFragment.FunctionResultListener, ActivityView, SettingListFragment.OnSettingListener, EditInfoResultListener
        , ApProfileFragment.ApProfileActions, CwmLoginFragment.LoginCallback, CwmRegisterFragment.RegisterCallback
        , CwmProfileFragment.CwmProfileActions, ProvisionProfileFragment.ProvisionListener, PushSelectFragment.ProvisionListener
        , MainFragment.MainFragmentHost, IpSettingFragment.UserVerifyNavigator
{
    private DrawerLayout drawerLayout;
    /**
     * Kept in a field so onDestroy can unregister the same instance that onCreate added.
     */
    private DrawerShiftListener drawerShiftListener;

    private Toolbar toolbar;
    private TextView titleView;
    /**
     * Set in onCreate through initSortTitles; getSortTitles returns null before that.
     */
    private String[] sortTitles;

    /**
     * Each startRenewCountdown call appends one timer here; onRetryClicked stops them and
     * onDestroy replaces the list with null.
     */
    private List<CountdownController> renewTimers = new ArrayList<CountdownController>();
    /**
     * Tasks started by renewConnections. Its result callback checks this field for null, which is
     * how results that arrive after onDestroy are dropped.
     */
    private List<DiscoveryTask> renewTasks = new ArrayList<DiscoveryTask>();

    private void initSortTitles()
    {
        // getSortTitles returns the titles in this order.
        sortTitles = new String[]{getString(R.string.ip_setting_system_name), getString(R.string.ip_setting_ip_address)
                , getString(R.string.sort_mac_address), getString(R.string.ip_setting_model_name)};
    }

    /**
     * The drawer is locked closed while DiscoverActivity runs and is unlocked again in
     * onActivityResult case 1. Offline, the dialog uses request code 22: OK retries openDiscover
     * and cancel shows MainFragment.
     */
    public void openDiscover()
    {
        if (isNetworkAvailable())
        {
            setDrawerEnabled(false);
            Intent intent = new Intent(this, DiscoverActivity.class);
            intent.putExtras(DiscoveryTask.createArguments(true));
            startActivityForResultWithAnim(intent, 1);
        }
        else
        {
            showDialog(22, new MessageResult(1), null);
        }
    }

    /**
     * Shared by onLogin and onRegisterResult; profileFrom is passed to the provisioning fragment
     * unchanged.
     */
    private void openProfile(String cwmToken, CwmProfile profile, int profileFrom)
    {
        // Both the token and the profile are required; if either is null, nothing opens.
        if (cwmToken != null && profile != null)
        {
            // open profile provisioning in place of the current fragment
            getSupportFragmentManager().popBackStack();
            addFragmentWithBackStack(ProvisionProfileFragment.newInstance(profile, cwmToken, profileFrom), true);
        }
    }

    public void closeDrawer()
    {
        if (drawerLayout != null)
        {
            drawerLayout.closeDrawers();
        }
    }

    /**
     * A null title leaves the current toolbar text as it is.
     */
    @Override
    public void setToolbarTitle(String title)
    {
        if (title != null)
        {
            titleView.setText(title);
        }
    }

    @Override
    public Toolbar getToolbar()
    {
        return toolbar;
    }

    /**
     * With one or more back-stack entries only the top entry is popped. With none, the activity
     * itself finishes with its transition.
     */
    @Override
    public void goBack()
    {
        int backCount = getSupportFragmentManager().getBackStackEntryCount();
        if(backCount >= 1)
        {
            getSupportFragmentManager().popBackStack();
        }
        else
        {
            finishWithTransition();
        }
    }

    /**
     * Step 3 goes through onBackPressed, so an open drawer closes instead of popping a fragment.
     * Every step other than 2 and 3 pops back to the AP profile screen.
     */
    @Override
    public void goToStep(int step)
    {
        switch (step)
        {
            case 2:
                // pop to CWM profile
                popBackStackTo(CwmProfileFragment.class.getName());
                break;
            case 3:
                onBackPressed();
                break;
            default:
                // pop to AP profile
                popBackStackTo(ApProfileFragment.class.getName());
                break;
        }
    }

    @Override
    public void onSearchResults(List<SupportModel.Model> results)
    {
        // Copies the list into an array of exactly its size for SearchFragment; an empty list
        // gives an empty array.
        SupportModel.Model[] modelArray = new SupportModel.Model[results.size()];
        results.toArray(modelArray);
        addFragmentWithBackStack(SearchFragment.newInstance(modelArray), true);
    }

    @Override
    public void onFunctionResult(int functionIndex, String title, List<FunctionInfo> functions)
    {
        addFragmentWithBackStack(SettingListFragment.newInstance(title, functionIndex, functions), true);
    }

    @Override
    public void deliverBundleResult(int requestCode, Bundle bundle)
    {
        // Code 0 opens the info screen and 4 the name editor. Every other value opens the field
        // editor.
        switch (requestCode)
        {
            case 0:
                addFragmentWithBackStack(IpInfoFragment.newInstance(bundle), true);
                break;
            case 4:
                addFragmentWithBackStack(EditNameFragment.newInstance(bundle), true);
                break;
            default:
                addFragmentWithBackStack(EditInfoFragment.newInstance(bundle), true);
                break;
        }
    }

    @Override
    public void deliverIntentResult(int requestCode, Intent intent)
    {
        // Offline, the intent is not started. Its extras go to the retry popup (code 10) with
        // requestCode as RETRY_TYPE, so a retry can rebuild the intent through IntentFactory.
        if (isNetworkAvailable())
        {
            startActivityForResultWithAnim(intent, requestCode);
        }
        else
        {
            showPopup(requestCode, intent.getExtras());
        }
    }

    @Override
    public void returnToFragment(String fragmentTag)
    {
        popBackStackTo(fragmentTag);
    }

    /**
     * A null message shows nothing. dialogCode becomes the request code, so the dialog's result is
     * routed by onActivityResult; codes 22 and 19 are handled there.
     */
    public void showDialog(int dialogCode, MessageResult errorMessage, Parcelable errorData)
    {
        if (errorMessage != null)
        {
            startActivityForResult(PopupDialog.createIntent(this, errorMessage, errorData), dialogCode);
        }
    }

    /**
     * Builds the PopupDialog intent directly instead of through createIntent, so it can carry the
     * caller's extras alongside the message and RETRY_TYPE. Null extras start from an empty
     * bundle. The popup's result returns under request code 10.
     */
    private void showPopup(int popupCode, Bundle extras)
    {
        Intent intent = new Intent(this, PopupDialog.class);

        if(extras == null)
        {
            extras = new Bundle();
        }
        extras.putParcelable("POPUP_MESSAGE", new MessageResult(1));
        extras.putInt("RETRY_TYPE", popupCode);
        intent.putExtras(extras);
        startActivityForResult(intent, 10);
    }

    @Override
    public void setSecureWindow(boolean secure)
    {
        if (secure)
        {
            WindowUtils.enableSecureWindow(getWindow());
        }
        else
        {
            WindowUtils.disableSecureWindow(getWindow());
        }
    }

    /**
     * Locking the drawer closed blocks the swipe gesture, and removing the navigation icon hides
     * the burger button, so the drawer stays shut during discovery.
     */
    @Override
    public void setDrawerEnabled(boolean enabled)
    {
        drawerLayout.setDrawerLockMode(enabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        toolbar.setNavigationIcon(enabled ? getResources().getDrawable(R.drawable.nav_burger) : null);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            // Result of DiscoverActivity started by openDiscover.
            case 1:
                if (resultCode == Activity.RESULT_OK)
                {
                    boolean hasResults = false;
                    if (data != null)
                    {
                        List<DDpConnInfo> discoverResults = data.getParcelableArrayListExtra("DISCOVER_RESULT");
                        if (discoverResults != null && !discoverResults.isEmpty())
                        {
                            hasResults = true;
                        }
                        setDrawerEnabled(true);

                        if (hasResults)
                        {
                            // The whole result bundle, including DISCOVER_RESULT, becomes the new
                            // fragment's arguments, and the fragment replaces whatever screen was
                            // shown.
                            replaceFragment(DiscoverBaseFragment.newInstance(data.getExtras()));
                        }
                        else
                        {
                            replaceFragment(MainFragment.newInstance());
                        }
                    }
                }
                else if (resultCode == Activity.RESULT_CANCELED)
                {
                    replaceFragment(MainFragment.newInstance());
                    setDrawerEnabled(true);
                }
                break;
            // Answer from the offline dialog shown by openDiscover.
            case 22:
                if(resultCode == Activity.RESULT_OK)
                {
                    openDiscover();
                }
                else if (resultCode == Activity.RESULT_CANCELED)
                {
                    replaceFragment(MainFragment.newInstance());
                }
                break;
            case 10:
                // A retry happens only on OK with POPUP_TYPE 1. RETRY_TYPE falls back to 0 if
                // missing. deliverIntentResult checks the network again, so if the device is still
                // offline the retry popup comes back under code 10.
                if(resultCode == Activity.RESULT_OK && data != null && data.getIntExtra("POPUP_TYPE", 0) == 1)
                {
                    if(data.getExtras() != null)
                    {
                        int type = data.getExtras().getInt("RETRY_TYPE", 0);
                        deliverIntentResult(type, IntentFactory.createSettingIntent(type, this, data.getExtras()));
                    }
                }
                break;
            // Result of the renew dialog.
            case 19:
                if(data != null)
                {
                    RenewConnsInfo renewInfo = data.getParcelableExtra("POPUP_DATA");
                    switch (resultCode)
                    {
                        case Activity.RESULT_OK:
                            if(renewInfo != null)
                            {
                                // Without Wi-Fi, the dialog is shown again under code 19 with a
                                // new RenewConnsInfo over the same connections, so the user's next
                                // answer returns here.
                                if(NetUtils.isWifiConnected(this))
                                {
                                    renewConnections(renewInfo.getConnInfoList());
                                }
                                else
                                {
                                    showDialog(19, new MessageResult(1)
                                            , new RenewConnsInfo(renewInfo.getConnInfoList()));
                                }
                            }
                            break;
                        case Activity.RESULT_CANCELED:
                            // On cancel, the connections are matched against an empty function
                            // list, so no discovered device is paired with them.
                            sendRenew(renewInfo.getConnInfoList(), Collections.emptyList());
                            break;
                    }
                }
                break;
            // For these codes the current screen is left through goBack first. They then
            // share the result delivery below with 12 and 13, which keep the screen.
            case 4:
            case 5:
            case 6:
            case 11:
            case 17:
            case 18:
                goBack();
                // falls through to deliver the setting result
            case 12:
            case 13:
                // OK publishes the SETTING_INFO list, or null if that extra is absent. Cancel
                // publishes null. Any other result code publishes nothing. setValue fits here
                // because onActivityResult runs on the main thread.
                switch (resultCode)
                {
                    case Activity.RESULT_OK:
                        if (data != null)
                        {
                            ArrayList<IpResult> settings = data.getParcelableArrayListExtra("SETTING_INFO");
                            ViewModels.getViewModel(this, DeviceDataViewModel.class).signInResults.setValue(settings);
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        ViewModels.getViewModel(this, DeviceDataViewModel.class).signInResults.setValue(null);
                        break;
                }
        }
    }

    @Override
    public void onBackPressed()
    {
        // An open drawer takes the back press first; only a closed drawer lets back reach the
        // fragment back stack.
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
        {
            closeDrawer();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewGroup mainContent = findViewById(R.id.main_page);
        drawerLayout = findViewById(R.id.main_drawerLayout);
        titleView = findViewById(R.id.toolbarTitle);
        toolbar = findViewById(R.id.main_toolbar);

        WindowUtils.applyStatusBarColor(getWindow(), getResources(), R.color.colorPrimary);

        setSupportActionBar(toolbar);
        // The listener keeps the main content only through a weak reference, so it does not hold
        // the view alive.
        drawerShiftListener = new DrawerShiftListener(mainContent);
        drawerLayout.addDrawerListener(drawerShiftListener);

        initSortTitles();

        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // After recreation the fragment manager restores the drawer fragment itself. Adding it
        // only when it is absent avoids a second copy in the container.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_drawer);
        if (fragment == null)
        {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.main_drawer, new DrawerFragment());
            ft.commit();
        }

        // Discovery starts only on a fresh launch, not when the activity is rebuilt from saved
        // state.
        if(savedInstanceState == null)
        {
            openDiscover();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // onRetryClicked has to run before the lists are nulled, because it does nothing when
        // renewTimers is null. Nulling renewTasks afterwards makes late discovery results skip
        // sendRenew.
        onRetryClicked();
        renewTimers = null;
        renewTasks = null;
        drawerLayout.removeDrawerListener(drawerShiftListener);
    }

    /**
     * Handles the discover menu that MainFragment inflates. Refresh calls returnToMain, the
     * setting item opens the range screen, and home opens the drawer.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.discover_refresh:
                returnToMain();
                return true;
            case R.id.discover_setting:
                replaceFragmentWithBackStack(RangeFragment.newInstance(), true);
                return true;
            case android.R.id.home:
                if(drawerLayout != null)
                {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Positions 0 to 2 open Support, AP Profile and About. Any other position only closes the
     * drawer.
     */
    @Override
    public void onDrawerItemSelected(int typePosition)
    {
        closeDrawer();
        switch (typePosition)
        {
            case 0:
                addFragmentWithBackStack(SupportFragment.newInstance(), true);
                break;
            case 1:
                addFragmentWithBackStack(ApProfileFragment.newInstance(), true);
                break;
            case 2:
                addFragmentWithBackStack(AboutFragment.newInstance(), true);
                break;
        }
    }

    @Override
    public void onRegisterResult(String cwmToken, CwmProfile profile, int profileFrom)
    {
        openProfile(cwmToken, profile, profileFrom);
    }



    @Override
    public void onLogin(String cwmToken, CwmProfile profile, int profileFrom)
    {
        openProfile(cwmToken, profile, profileFrom);
    }

    @Override
    public void addProfile(int profileFrom)
    {
        addFragmentWithBackStack(CwmRegisterFragment.newInstance(profileFrom), true);
    }

    @Override
    public void showCwmProfiles(int profileFrom)
    {
        addFragmentWithBackStack(CwmProfileFragment.newInstance(profileFrom), true);
    }

    /**
     * Starts registration with profileFrom 1, while signIn shows the profile list with profileFrom
     * 2.
     */
    @Override
    public void onProvisionRequested()
    {
        addProfile(1);
    }

    @Override
    public void selectProfile(CwmProfile cwmProfile, int profileFrom)
    {
        addFragmentWithBackStack(CwmLoginFragment.newInstance(cwmProfile, profileFrom), true);
    }

    @Override
    public void signIn()
    {
        showCwmProfiles(2);
    }

    /**
     * Only the PersistableBundle variant is overridden with an empty body. Android calls it only
     * for activities with a persistable mode, and the single-bundle onSaveInstanceState is not
     * overridden here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState)
    {
    }

    @Override
    public void onSettingApply(int settingType, List<ItemSetting> items)
    {
        // get view model, and post items
        DeviceDataViewModel viewModel = ViewModels.getViewModel(this, DeviceDataViewModel.class);
        // Items are posted before the fragment is created, so the new screen can read them from
        // the shared view model.
        viewModel.itemSettings.setValue(items);

        BaseFragment fragment = null;
        // the number of items decides between single and multi edit fragments
        switch (settingType)
        {
            case FunctionInfo.IP_Setting:
                // A list of 0 or 1 items uses the single editor and 2 or more use the multi-device
                // screen; for example, 3 IP items open IpSettingFragment. Password and SNMP follow
                // the same rule.
                if (items.size() <= 1)
                {
                    fragment = IpEditFragment.newInstance();
                }
                else
                {
                    fragment = IpSettingFragment.newInstance();
                }
                break;
            case FunctionInfo.SNMP_Setting:
                if (items.size() <= 1)
                {
                    fragment = SnmpSingleFragment.newInstance();
                }
                else
                {
                    fragment = SnmpMultiEditFragment.newInstance();
                }
                break;
            case FunctionInfo.Change_Device_Password:
                if (items.size() <= 1)
                {
                    fragment = ChangePasswordFragment.newInstance();
                }
                else
                {
                    fragment = com.drarano.dlinknetworkassistant.feature.setting.password.change2.ChangePasswordFragment.newInstance();
                }
                break;
            case FunctionInfo.Time_Zone_Setting:
                fragment = TimeSettingFragment.newInstance();
                break;
            case FunctionInfo.Change_System_Name:
                fragment = SystemNameFragment.newInstance();
                break;
            case FunctionInfo.Push_Provision_Profile:
                fragment = PushSelectFragment.newInstance();
                break;
        }

        // An unlisted setting type opens nothing, but its items are still posted to the view
        // model.
        if(fragment != null)
        {
            replaceFragmentWithBackStack(fragment, true);
        }
    }

    /**
     * Called by MainFragment's retry button and by onDestroy. Tasks are cancelled only while
     * renewTimers is non-null. Stopped timers and cancelled tasks remain in their lists.
     */
    @Override
    public void onRetryClicked()
    {
        // stops the renew timers and the pending discovery tasks
        if(renewTimers != null)
        {
            for(CountdownController timer : renewTimers)
            {
                timer.stop();
                timer.clearListener();
            }

            if(renewTasks != null)
            {
                for(DiscoveryTask task : renewTasks)
                {
                    task.cancel();
                }
            }
        }
    }

    /**
     * Runs a new discovery for the given connections and keeps the task in renewTasks so
     * onRetryClicked can cancel it. Countdown ticks are ignored. When the functions arrive they
     * are matched to connInfos and published, unless onDestroy has already run.
     */
    private void renewConnections(final List<DDpConnInfo> connInfos)
    {
        DiscoveryTask discoveryTask = new DiscoveryTask(new DdpTask.ResultCallback<FunctionInfo>()
        {
            @Override
            public void onResults(List<FunctionInfo> list)
            {
                if (renewTasks != null)
                {
                    sendRenew(connInfos, list);
                }
            }

            @Override
            public void onCountdown(int secondsLeft)
            {

            }
        });
        renewTasks.add(discoveryTask);
        discoveryTask.startDiscovery(false, DdpTask.buildDiscoverInfo(this));
    }

    /**
     * postValue lets this run from the discovery callback, since postValue is allowed on any
     * thread and LiveData delivers the value on the main thread.
     */
    private void sendRenew(List<DDpConnInfo> connInfos, List<FunctionInfo> functionInfos)
    {
        ViewModels.getViewModel(this, DeviceDataViewModel.class).ddpFunctions.postValue(RenewUtils.matchFunctions(connInfos
                , functionInfos, getString(R.string.ip_setting_status_renew_error)));
    }

    /**
     * Each call adds and starts a separate timer; earlier timers keep running. The timer is given
     * the connections, and onFinish gets them back as devices.
     */
    @Override
    public void startRenewCountdown(List<DDpConnInfo> connInfos, int seconds)
    {
        CountdownController timer = new CountdownController(new CountdownController.CountdownListener()
        {
            @Override
            public void onTick(int second)
            {
                Logger.logError(String.format("on timer seconds %s", second));
            }

            @Override
            public void onFinish(List<DDpConnInfo> devices)
            {
                // The first device's function type decides the whole batch. Only reboot and
                // factory reset trigger a fresh discovery; every other type finishes without doing
                // anything.
                int functionType = devices.get(0).getFunctionType();
                switch (functionType)
                {
                    case FunctionInfo.Reboot_Device:
                    case FunctionInfo.Reset_Factory_Setting:
                        renewConnections(devices);
                        break;
                }
            }
        });
        renewTimers.add(timer);
        timer.setItems(connInfos);
        timer.start(seconds);
    }

    @Override
    public void openUserVerify(Bundle bundle)
    {
        addFragmentWithBackStack(IpConfirmFragment.newInstance(bundle), true);
    }

    /**
     * Static, so it holds no reference to the activity. The content view is held only weakly.
     */
    static class DrawerShiftListener implements DrawerLayout.DrawerListener
    {
        private WeakReference<ViewGroup> parentRef;

        DrawerShiftListener(ViewGroup parentGroup)
        {
            parentRef = new WeakReference<ViewGroup>(parentGroup);
        }

        @Override
        public void onDrawerOpened(View drawerView)
        {

        }

        @Override
        public void onDrawerClosed(View drawerView)
        {

        }

        @Override
        public void onDrawerStateChanged(int newState)
        {

        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset)
        {
            // The weak reference can be cleared once the content view is gone; a null parent skips
            // the shift.
            ViewGroup parent = parentRef.get();

            if (parent != null)
            {
                // shift the main content along with the drawer
                parent.setTranslationX(drawerView.getWidth() * slideOffset);
            }
        }
    }

    @Override
    public void showSlideOptions(Bundle args)
    {
        SlideOptionsSheet dialog = SlideOptionsSheet.newInstance(args);
        // The sheet is shown under the class's simple name as its fragment tag.
        dialog.show(getSupportFragmentManager(), SlideOptionsSheet.class.getSimpleName());
    }

    @Override
    public String[] getSortTitles()
    {
        return sortTitles;
    }
}
