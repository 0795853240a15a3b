/*
 * Keeps the profile, password and failure message for one sign-in and performs it through
 * CwmApi.login. readArguments must run first. signIn then posts a token on tokenResult or a
 * message, and the activity calls saveProfile and savePassword once a token arrives. Unlike the
 * login flow, an empty password is not rejected here and is sent as it is.
 */
package com.drarano.dlinknetworkassistant.feature.api.register;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import app.network.CwmApi;
import app.network2.PrefsStore;

import com.drarano.dlinknetworkassistant.R;
import com.drarano.dlinknetworkassistant.base.AppDelegate;
import com.drarano.dlinknetworkassistant.base.viewmodel.BaseViewModel;
import com.drarano.resource.model.api.CwmToken;
import com.drarano.resource.model.base.MessageResult;
import com.drarano.resource.model.cwm.CwmProfile;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.Date;
import java.util.List;

public class CwmRegisterViewModel extends BaseViewModel {
    public MutableLiveData<CwmToken> tokenResult = new MutableLiveData<>();


    private CwmProfile profile;
    private String password;

    /**
     * Created by signIn and reused for every later error, so showError posts nothing if signIn
     * never ran.
     */
    private MessageResult failureResult;

    public void signIn() {
        failureResult = new MessageResult(3);
        failureResult.setTitle(resourceProvider.getTitle(R.string.alert_cwm_sign_in_failed_title));
        if (!hasResourceProvider()) return;

        // A provider that is not ready gets the unreachable message. With a ready provider but no
        // profile, nothing is posted and the screen stays open.
        if (!resourceProvider.isReady()) {
            postMessage(failureResult, resourceProvider.getTitle(R.string.alert_network_unreachable_content));
        } else if (profile != null) {
            CwmApi.login(profile, password, new SingleObserver<CwmToken>() {

                @Override
                public void onError(Throwable e) {
                    if (hasResourceProvider()) {
                        postMessage(failureResult, resourceProvider.getTitle(R.string.alert_network_unreachable_content));
                    }
                }

                @Override
                public void onSubscribe(Disposable d) {
                    addDisposable(d);
                }

                // Receives the sign-in token
                @Override
                public void onSuccess(CwmToken token) {
                    if (hasResourceProvider()) {
                        if (token.isSuccess()) {
                            // Stamps the sign-in time on the profile object that saveProfile later
                            // appends.
                            profile.setDate(new Date());
                            tokenResult.setValue(token);
                        } else {
                            postMessage(failureResult, getErrorMessage(token.getError()));
                        }
                    }
                }
            });
        }
    }

    void savePassword() {
        AppDelegate.getSharedState().putEntry(profile.getName(), password);
    }

    public void readArguments(Bundle extras) {
        if (extras != null) {
            profile = extras.getParcelable("CWM_PROFILE");
            password = extras.getString("PASSWORD", "");
        }
    }

    void showError(String message) {
        if (failureResult != null) {
            postMessage(failureResult, message);
        }
    }

    void saveProfile(Context context) {
        List<CwmProfile> profiles = PrefsStore.readList(context, "CWM_PROFILE", CwmProfile.class);
        // Each call adds one element to the stored list, whether or not an equal profile is
        // already there.
        profiles.add(profile);
        PrefsStore.saveList(context, "CWM_PROFILE", profiles);
    }
}
