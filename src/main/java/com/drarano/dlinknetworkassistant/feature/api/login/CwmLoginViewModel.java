/*
 * Holds the state for one sign-in. readArguments takes the profile and password from the extras,
 * and signIn checks readiness and input and then calls CwmApi.login. Results come back on
 * tokenResult or as a message. failureResult is built in signIn and reused for every later error,
 * including showError called from the activity, so showError does nothing until signIn has passed
 * the provider check. The activity calls saveProfile and savePassword after a token arrives, and
 * both need profile to be set.
 */
package com.drarano.dlinknetworkassistant.feature.api.login;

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

import lombok.Getter;

import java.util.Date;
import java.util.List;

public class CwmLoginViewModel extends BaseViewModel {
    public MutableLiveData<CwmToken> tokenResult = new MutableLiveData<>();

    @Getter
    private CwmProfile profile;
    @Getter
    private String password;

    private MessageResult failureResult;

    void signIn() {
        // Without a resource provider no strings can be built, so nothing is posted and the caller
        // gets no result.
        if (!hasResourceProvider()) return;
        failureResult = new MessageResult(3);
        failureResult.setTitle(resourceProvider.getTitle(R.string.alert_cwm_sign_in_failed_title));
        failureResult.setOk(resourceProvider.getTitle(R.string.alert_ok));
        if (!resourceProvider.isReady()) {
            postMessage(failureResult, resourceProvider.getTitle(R.string.alert_network_unreachable_content));
            return;
        }

        // A missing profile ends the call silently and leaves the screen open with no result.
        if (profile == null) {
            return;
        }
        if (password.isEmpty()) {
            postMessage(failureResult, resourceProvider.getTitle(R.string.alert_cwm_sign_in_failed_password_empty));
            return;
        }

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
                        // The date is set only on success, and saveProfile later stores this same
                        // updated profile object.
                        profile.setDate(new Date());
                        tokenResult.setValue(token);
                    } else {
                        postMessage(failureResult, getErrorMessage(token.getError()));
                    }
                }
            }
        });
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
        // Removing before adding keeps one entry per equal profile and moves it to the end of the
        // list. If no equal entry exists, remove does nothing and the profile is simply appended.
        profiles.remove(getProfile());
        profiles.add(getProfile());
        PrefsStore.saveList(context, "CWM_PROFILE", profiles);
        AppDelegate.getSharedState().putEntry(getProfile().getName(), getPassword());
    }
}
