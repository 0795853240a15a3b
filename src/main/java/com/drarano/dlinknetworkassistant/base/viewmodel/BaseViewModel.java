/*
 * Shared base for view models: it exposes a loading flag and a message LiveData for observers,
 * collects Rx subscriptions so they are all disposed together when the view model is cleared, and
 * turns error codes into text through an optional ItemTextProvider. Subclasses register
 * subscriptions with addDisposable, set the provider before calling getErrorMessage, and publish
 * results through postMessage.
 */
package com.drarano.dlinknetworkassistant.base.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import app.device.connection.api.ItemBinderContract;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.contract.ItemTextProvider;
import com.drarano.resource.model.base.MessageResult;

/**
 * Base view model.
 */
public class BaseViewModel extends ViewModel implements ItemBinderContract {
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public MutableLiveData<MessageResult> message = new MutableLiveData<>();

    /**
     * Subscriptions added here are disposed in onCleared; once a CompositeDisposable is disposed,
     * it disposes any later additions immediately instead of holding them.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    protected ItemTextProvider resourceProvider = null;

    /**
     * Initialize.
     */
    public BaseViewModel() {
        this.loading.setValue(false);
    }

    public void addDisposable(Disposable d) {
        disposables.add(d);
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    public boolean hasResourceProvider() {
        return resourceProvider != null;
    }

    public void clearResourceProvider() {
        resourceProvider = null;
    }

    public void setResourceProvider(ItemTextProvider p) {
        resourceProvider = p;
    }

    /**
     * Codes 1, 2 and 3 return the three sign-in failure texts, and any other code, such as 0 or a
     * negative value, falls through to the network-unreachable text; resourceProvider must be set
     * before this is called.
     */
    protected String getErrorMessage(int errorCode) {
        switch (errorCode) {
            case 1:
                return resourceProvider.getTitle(R.string.alert_cwm_sign_in_failed_invalid_username);
            case 2:
                return resourceProvider.getTitle(R.string.alert_cwm_sign_in_failed_invalid_password);
            case 3:
                return resourceProvider.getTitle(R.string.alert_cwm_sign_in_failed_inactive);
        }
        return resourceProvider.getTitle(R.string.alert_network_unreachable_content);
    }

    /**
     * Changes the passed MessageResult before publishing it, so observers receive that same
     * instance with its message replaced; setValue must be called on the main thread.
     */
    protected void postMessage(MessageResult type, String message) {
        type.setMessage(message);
        this.message.setValue(type);
    }

    public void onReady() {
    }
}
