package com.drarano.dlinknetworkassistant.base.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.p;

import app.device.connection.api.ItemBinderContract;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.contract.ItemTextProvider;
import com.drarano.resource.model.base.MessageResult;

/**
 * Base view model.
 */
public class BaseViewModel extends ViewModel implements ItemBinderContract {
    public p<Boolean> loading = new p<>();
    public p<MessageResult> message = new p<>();

    private d.b.y.a_2 disposables = new d.b.y.a_2();

    /**
     * Stays null until setResourceProvider is called, so check hasResourceProvider before calling
     * getErrorMessage.
     */
    protected ItemTextProvider resourceProvider = null;

    /**
     * Initialize.
     */
    public BaseViewModel() {
        this.loading.b(false);
    }

    public void addDisposable(d.b.y.b_2 d) {
        disposables.c(d);
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        if (!disposables.a()) {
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
     * Error codes 1 to 3 map to their sign-in alerts, and any other code, including 0, falls back
     * to the network-unreachable text. A resource provider must be set first, because it is used
     * here without a null check.
     */
    protected String getErrorMessage(int errorMessage) {
        switch (errorMessage) {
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
     * Sets the text on the passed result object itself before publishing it, so the caller's
     * instance is changed too.
     */
    protected void postMessage(MessageResult type, String message) {
        type.setMessage(message);
        this.message.b(type);
    }

    public void onReady() {
    }
}
