/*
 * Runs WabiApi against a MockWebServer, through a Retrofit whose RxJava2 call adapter is wrapped
 * by WBErrorHandlerAdapterFactory, and checks which error each kind of answer becomes. A fresh
 * server starts before each test and shuts down after it. unsupportedCalls counts the calls to the
 * handler lambda given to the factory, so a test can tell whether the unsupported-version path
 * fired.
 */
package com.melveria.wabi.wad.network.wabi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.melveria.wabi.wad.network.wabi.error.WBApiError;
import com.melveria.wabi.wad.network.wabi.error.WBNetworkError;
import com.melveria.wabi.wad.network.wabi.model.request.BusinessJoinRequest;
import com.melveria.wabi.wad.network.wabi.service.api.WabiApi;

import java.io.IOException;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class WBErrorHandlerAdapterFactoryTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Raised only by the handler lambda passed to the factory in setUp.
     */
    private int unsupportedCalls;
    private WabiApi api;

    @Before
    public void setUp() throws IOException {
        server.start();
        Gson gson = new Gson();
        api = new Retrofit.Builder()
                .baseUrl(server.url("/"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(WBErrorHandlerAdapterFactory.create(gson, RxJava2CallAdapterFactory.create(),
                        () -> unsupportedCalls++))
                .build()
                .create(WabiApi.class);
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    private Throwable errorFor(MockResponse response) {
        server.enqueue(response);
        // ignoreElement drops any value, and Completable.blockingGet returns the error or null on
        // success, so each answer maps to one Throwable.
        return api.businessJoinRequestPost(new BusinessJoinRequest("WAD", "n", "e", null, "+1", null))
                .ignoreElement().blockingGet();
    }

    private static String body(String code) {
        // Every error body has the same shape, with the message built from the code: body("X")
        // carries error_message "Message of X".
        return "{\"status\":\"ERROR\",\"error_code\":\"" + code + "\",\"error_message\":\"Message of " + code + "\"}";
    }

    @Test
    public void errorsBecomeTypedErrors() {
        WBApiError httpError = (WBApiError) errorFor(new MockResponse().setResponseCode(400).setBody(body("BAD_EMAIL")));
        assertEquals("BAD_EMAIL", httpError.getCode());
        assertEquals("Message of BAD_EMAIL", httpError.getMessage());

        // MockResponse defaults to code 200, so a status of ERROR in a successful answer still
        // becomes a WBApiError.
        WBApiError statusError = (WBApiError) errorFor(new MockResponse().setBody(body("DUPLICATE")));
        assertEquals("DUPLICATE", statusError.getCode());
        assertEquals("Message of DUPLICATE", statusError.getMessage());

        // A 502 whose body is not the error JSON becomes a WBNetworkError, not a WBApiError.
        assertTrue(errorFor(new MockResponse().setResponseCode(502).setBody("<html>Bad gateway</html>"))
                instanceof WBNetworkError);
        // A connection that fails is passed on as it is.
        assertTrue(errorFor(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START))
                instanceof IOException);
        // A SUCCESS body completes without error, so blockingGet gives null.
        assertNull(errorFor(new MockResponse().setBody("{\"status\":\"SUCCESS\"}")));
        // None of the answers above has the unsupported-version code, so the handler never ran.
        assertEquals(0, unsupportedCalls);
    }

    @Test
    public void unsupportedVersionCallsTheHandler() {
        WBApiError error = (WBApiError) errorFor(new MockResponse().setResponseCode(400)
                .setBody(body("UNSUPPORTED_CLIENT_VERSION")));
        assertEquals("UNSUPPORTED_CLIENT_VERSION", error.getCode());
        // The handler runs once, and the caller still receives the typed error.
        assertEquals(1, unsupportedCalls);
    }
}
