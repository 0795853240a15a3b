/*
 * Calls three HTTPS endpoints of a cloud management host: login to get an app token, then
 * site-and-network data and an AG profile using that token. Each call builds a fresh Retrofit
 * service for the given host with Gson conversion and the ClientFactory client. It then runs the
 * request on the io scheduler and delivers the result or error to the observer on the Android main
 * thread. Callers pass a host name without a scheme.
 */
package app.network;

import com.drarano.resource.model.api.AgRequest;
import com.drarano.resource.model.api.AgResponse;
import com.drarano.resource.model.api.CwmSiteInfo;
import com.drarano.resource.model.api.CwmToken;
import com.drarano.resource.model.api.CwmUserInfo;
import com.drarano.resource.model.cwm.CwmProfile;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public class CwmApi {


    private static CwmService createService(String baseHost) {
        // A new Retrofit is built for each request and stored in the static field, replacing the
        // previous one.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseHost)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(ClientFactory.create())
                .build();
        return retrofit.create(CwmService.class);
    }

    private static CwmService createServiceForHost(String host) {
        return createService(String.format("https://%s", host));
    }

    public static void login(CwmProfile profile, String password, SingleObserver<CwmToken> observer) {
        CwmService service = createServiceForHost(profile.getHost());
        CwmUserInfo.UserInfo userInfo = new CwmUserInfo.UserInfo(profile.getUsername(), password);
        subscribe(service.getAppToken(new CwmUserInfo(userInfo)), observer);
    }

    public static void fetchSiteInfo(String host, String token, SingleObserver<CwmSiteInfo> observer) {
        CwmService service = createServiceForHost(host);
        // The token goes in the Authentication header as Bearer followed by the token.
        subscribe(service.getSiteAndNetworks(String.format("Bearer %s", token)), observer);
    }

    public static void fetchAgProfile(String host, String token, AgRequest request, SingleObserver<AgResponse> observer) {
        CwmService service = createServiceForHost(host);
        subscribe(service.getAgProfile(String.format("Bearer %s", token), request), observer);
    }

    private static <T> void subscribe(Single<T> observable, SingleObserver<T> observer) {
        // Network work runs on the io scheduler, and the observer is called on the main thread, so
        // it may update views.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    private static Retrofit retrofit;

    public interface CwmService {
        @POST("/api/web/auth/getAppToken")
        Single<CwmToken> getAppToken(@Body CwmUserInfo body);

        @POST("/api/web/dnc/app/getSiteAndNetworks")
        Single<CwmSiteInfo> getSiteAndNetworks(@Header("Authentication") String token);

        @POST("/api/web/dnc/app/getAGProfile")
        Single<AgResponse> getAgProfile(@Header("Authentication") String token, @Body AgRequest body);

    }
}
