package app.network;

import com.drarano.resource.model.api.AgRequest;
import com.drarano.resource.model.api.AgResponse;
import com.drarano.resource.model.api.CwmSiteInfo;
import com.drarano.resource.model.api.CwmToken;
import com.drarano.resource.model.api.CwmUserInfo;
import com.drarano.resource.model.cwm.CwmProfile;

import d.b.u;
import d.b.v;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public class CwmApi {


    /**
     * Builds a new Retrofit for every call and overwrites the static field, so no instance is
     * shared between hosts.
     */
    private static CwmService createService(String baseHost) {
        retrofit = new Retrofit.Builder()
                .baseUrl(baseHost)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(ClientFactory.create())
                .build();
        return retrofit.create(CwmService.class);
    }

    private static CwmService createServiceForHost(String host) {
        // The host is given without a scheme. Requests always use https.
        return createService(String.format("https://%s", host));
    }

    /**
     * The password goes in the request body alongside the profile's username.
     */
    public static void login(CwmProfile profile, String password, v<CwmToken> observer) {
        CwmService service = createServiceForHost(profile.getHost());
        CwmUserInfo.UserInfo userInfo = new CwmUserInfo.UserInfo(profile.getUsername(), password);
        subscribe(service.getAppToken(new CwmUserInfo(userInfo)), observer);
    }

    public static void fetchSiteInfo(String host, String token, v<CwmSiteInfo> observer) {
        CwmService service = createServiceForHost(host);
        // The token is sent as "Bearer <token>" in the header named "Authentication", as declared
        // in CwmService.
        subscribe(service.getSiteAndNetworks(String.format("Bearer %s", token)), observer);
    }

    public static void fetchAgProfile(String host, String token, AgRequest request, v<AgResponse> observer) {
        CwmService service = createServiceForHost(host);
        subscribe(service.getAgProfile(String.format("Bearer %s", token), request), observer);
    }

    private static <T> void subscribe(u<T> observable, v<T> observer) {
        observable
                .b(d.b.f0.b_2.b())
                .a(d.b.x.b.a_2.a())
                .a(observer);
    }

    /**
     * Holds only the most recently built instance.
     */
    private static Retrofit retrofit;

    public interface CwmService {
        /**
         * The leading slash resolves each path against the host root, not any path in the base
         * URL.
         */
        @POST("/api/web/auth/getAppToken")
        u<CwmToken> getAppToken(@Body CwmUserInfo body);

        @POST("/api/web/dnc/app/getSiteAndNetworks")
        u<CwmSiteInfo> getSiteAndNetworks(@Header("Authentication") String token);

        @POST("/api/web/dnc/app/getAGProfile")
        u<AgResponse> getAgProfile(@Header("Authentication") String token, @Body AgRequest body);

    }
}
