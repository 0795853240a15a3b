/*
 * Exercises CwmApi's login, site listing and AG profile download over HTTPS against a server from
 * CwmServer, which listens on a free local port for each test. Every request goes through call,
 * which hands CwmApi a SingleObserver and then drives Robolectric's paused main looper while
 * sleeping, so answers posted to the main thread get delivered. The second test chains the calls.
 * The login token feeds fetchSiteInfo, and the first site's first network supplies the id and
 * agent UUID for the profile request. ApProfile then decodes the data of that response.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drarano.resource.model.api.AgRequest;
import com.drarano.resource.model.api.AgResponse;
import com.drarano.resource.model.api.CwmSiteInfo;
import com.drarano.resource.model.api.CwmToken;
import com.drarano.resource.model.cwm.ApProfile;
import com.drarano.resource.model.cwm.CwmProfile;
import com.sun.net.httpserver.HttpsServer;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.cwm.CwmServer;

/** CwmApi as the app calls it, over https against the CWM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CwmApiTest {
    private HttpsServer server;
    private String host;

    @Before
    public void start() throws Exception {
        server = CwmServer.start(0);
        host = "127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        // A zero delay stops the server at once, so the next test starts its own on a new port.
        server.stop(0);
    }

    @Test
    public void adminSignsInAndWrongPasswordGivesError2() {
        CwmToken token = call(o -> CwmApi.login(new CwmProfile("Office", host, "admin"), "admin123", o));
        assertTrue(token.isSuccess());
        assertTrue(token.isAdmin());
        assertNotNull(token.getToken());

        // The same profile with a wrong password still reaches onSuccess, since call would throw
        // on onError. The refusal is carried inside the token, with error code 2.
        CwmToken wrong = call(o -> CwmApi.login(new CwmProfile("Office", host, "admin"), "nope", o));
        assertFalse(wrong.isSuccess());
        assertEquals(2, wrong.getError());
    }

    @Test
    public void downloadedProfileDecodesToTheStandInValues() {
        String token = this.<CwmToken>call(o -> CwmApi.login(new CwmProfile("Office", host, "admin"), "admin123", o)).getToken();
        CwmSiteInfo sites = call(o -> CwmApi.fetchSiteInfo(host, token, o));
        // The test relies on the server's first site and that site's first network being the one
        // checked as HQ_Lobby below.
        CwmSiteInfo.CwmSiteNetwork lobby = sites.getData().get(0).getNetworks().get(0);
        AgResponse response = call(o -> CwmApi.fetchAgProfile(host, token, new AgRequest(lobby.get_id(), lobby.getAgentUUID()), o));
        assertTrue(response.getSuccess());

        // The profile is built from the nested data of the response plus the profile, site and
        // network names. The asserts pin the URL, UUID, interval and site network that the server
        // hands out.
        ApProfile profile = new ApProfile(response.getData().getData(), "Office", "HQ", lobby.getName());
        assertEquals("https://nms.example.test/lobby", profile.getUrl());
        assertEquals("5f1c0d2a9b7e4c3f8a6d1e2b3c4d5e6f", profile.getUuid());
        assertEquals(30, profile.getInterval());
        assertEquals("HQ_Lobby", profile.getSiteNetwork());
    }

    /** Runs a call and the main looper until its observer gets a result; an error fails the test. */
    private <T> T call(Consumer<SingleObserver<T>> request) {
        // The type is Object rather than T, so the one slot can hold either the value or the
        // Throwable from onError; null means no answer yet.
        AtomicReference<Object> result = new AtomicReference<>();
        request.accept(new SingleObserver<T>() {
            @Override public void onSubscribe(Disposable d) { }
            @Override public void onSuccess(T value) { result.set(value); }
            @Override public void onError(Throwable e) { result.set(e); }
        });
        // There are at most 500 rounds. Each round advances the main looper's clock by 20 ms and
        // runs what is due, then sleeps 20 ms so the network thread can progress, which gives
        // about 10 seconds of sleeping in all.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        // An error from the call becomes an AssertionError with the original cause, so the test
        // fails showing the network exception.
        if (result.get() instanceof Throwable) throw new AssertionError((Throwable) result.get());
        @SuppressWarnings("unchecked") T value = (T) result.get();
        // When the loop ran out with no answer, the value is still null and the test fails here.
        assertNotNull(value);
        return value;
    }
}
