/*
 * Drives JoinBusinessIndexActivity against a local MockWebServer that answers both the
 * place-details lookup and the join endpoint. setUp runs RxJava's io work on the calling thread
 * and starts the activity, so each click followed by a main-looper idle completes the whole
 * validate, request and response round trip before the assertions. Tests pick a place by feeding a
 * fake autocomplete result, choose the join response through joinAnswer, and read what the app
 * posted from joinBody.
 */
package com.melveria.wabi.wad.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.material.textfield.TextInputLayout;
import com.melveria.wabi.wad.R;
import com.melveria.wabi.wad.network.wabi.service.WBUnsupportedVersionHandler;

import fr.ganfra.materialspinner.MaterialSpinner;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.InetAddress;

import jonathanfinerty.once.Once;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = JoinBusinessIndexActivityTest.ShadowPlayServices.class)
public class JoinBusinessIndexActivityTest {

    /** Play services is installed and usable. */
    @Implements(GoogleApiAvailability.class)
    public static class ShadowPlayServices {
        /**
         * Replaces the availability check for every GoogleApiAvailability in these tests, so the
         * activity always sees Play services as present.
         */
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /**
     * A details answer whose components hold a route and a country with a short name. The join
     * body built from it carries the route as street, the country's long name as country, and its
     * short name as iso_country.
     */
    private static final String ROME = "{\"status\":\"OK\",\"result\":{\"formatted_address\":\"Via Roma 1, Rome, Italy\","
            + "\"address_components\":[{\"long_name\":\"Via Roma\",\"short_name\":\"Via Roma\",\"types\":[\"route\"]},"
            + "{\"long_name\":\"Italy\",\"short_name\":\"IT\",\"types\":[\"country\",\"political\"]}]}}";
    /**
     * A details answer with a natural feature but no country component, which the form rejects
     * with address_must_contain_country.
     */
    private static final String SEA = "{\"status\":\"OK\",\"result\":{\"formatted_address\":\"Tyrrhenian Sea\","
            + "\"address_components\":[{\"long_name\":\"Tyrrhenian Sea\",\"types\":[\"natural_feature\"]}]}}";

    private final MockWebServer server = new MockWebServer();
    /**
     * Volatile because the dispatcher reads joinAnswer and writes joinBody on the server's thread,
     * while the test thread sets and reads them.
     */
    private volatile MockResponse joinAnswer;
    /**
     * Stays null until a join POST arrives, so null after the clicks proves no request was sent.
     */
    private volatile String joinBody;
    private ActivityController<JoinBusinessIndexActivity> controller;
    private JoinBusinessIndexActivity activity;

    @Before
    public void setUp() throws IOException {
        // Work subscribed on Schedulers.io() runs at once on the subscribing thread, so no request
        // is still in flight when a test asserts; tearDown resets this so it does not carry over
        // to other tests.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The place id is matched in the path: the id sea followed by another parameter
                // gets SEA, and every other id gets ROME.
                if (request.getPath().startsWith("/places/details/json?placeid=")) {
                    return new MockResponse().setBody(request.getPath().contains("=sea&") ? SEA : ROME);
                }
                // Only a POST to the join path records its body and gets the answer the test set;
                // any other request gets 404.
                if (request.getPath().equals("/wabiz/businesses/join") && request.getMethod().equals("POST")) {
                    joinBody = request.getBody().readUtf8();
                    return joinAnswer;
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 8089);
        controller = Robolectric.buildActivity(JoinBusinessIndexActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
        RxJavaPlugins.reset();
    }

    /**
     * Idles after the click, so handlers posted by it, and with the trampoline scheduler any
     * request they make, complete before returning.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private CharSequence error(int id) {
        return ((TextView) activity.findViewById(id)).getError();
    }

    /**
     * The address error sits on the surrounding TextInputLayout, not on the text field as for the
     * other fields.
     */
    private CharSequence addressError() {
        return ((TextInputLayout) activity.findViewById(R.id.business_address_layout)).getError();
    }

    private MaterialSpinner spinner() {
        return activity.findViewById(R.id.category_spinner);
    }

    /** Taps the address, answers the autocomplete screen with that place, lets the details arrive. */
    private void pickPlace(String placeId) {
        click(R.id.business_address);
        // The tap must have started the autocomplete screen for a result; its request intent is
        // the one answered below.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PlaceAutocomplete.ACTION_AUTOCOMPLETE, request.getAction());
        // Answering RESULT_OK with the place id makes the activity ask the server for that place's
        // details; the address extra is what the field then shows.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PlaceAutocomplete.EXTRA_PLACE_ID, placeId)
                .putExtra(PlaceAutocomplete.EXTRA_PLACE_ADDRESS, "Address of " + placeId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Leaves every field valid: spinner index 2, a number with its country code, an email with a
     * dotted domain, and the rome place, which has a country.
     */
    private void fillValidForm() {
        spinner().setSelection(2);
        type(R.id.business_name, "Pizzeria Roma");
        type(R.id.business_number, "+1 650-253-0000");
        type(R.id.business_email, "info@pizzeria.example.com");
        pickPlace("rome");
    }

    @Test
    public void sendPostsRequestThanksAndFinishes() {
        // Set before the click because the dispatcher returns whatever joinAnswer holds when the
        // request arrives.
        joinAnswer = new MockResponse().setBody("{\"status\":\"SUCCESS\"}");
        fillValidForm();
        assertEquals("Address of rome", ((TextView) activity.findViewById(R.id.business_address)).getText().toString());
        click(R.id.send_btn);

        // Compared as an exact string, so field order matters: source, name, email, category for
        // spinner index 2, the number with spaces and dashes removed, then the address built from
        // ROME's components.
        assertEquals("{\"source\":\"WAD\",\"name\":\"Pizzeria Roma\",\"email\":\"info@pizzeria.example.com\","
                + "\"category\":\"SHOP\",\"wab_phone\":\"+16502530000\",\"address\":{\"formatted_address\":"
                + "\"Via Roma 1, Rome, Italy\",\"street\":\"Via Roma\",\"country\":\"Italy\",\"iso_country\":\"IT\"}}",
                joinBody);
        assertEquals(activity.getString(R.string.thank_you), ShadowToast.getTextOfLatestToast());
        // The sent marker is recorded in Once only after a SUCCESS answer, as the failure test
        // confirms.
        assertTrue(Once.beenDone("SENT_BUSINESS_JOIN_REQUEST"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyFieldShowsItsOwnError() {
        // With nothing filled in, one click flags all five fields at once rather than stopping at
        // the first.
        click(R.id.send_btn);
        assertEquals(activity.getString(R.string.please_select_one), spinner().getError());
        assertEquals(activity.getString(R.string.name_cannot_blank), error(R.id.business_name));
        assertEquals(activity.getString(R.string.num_cannot_blank), error(R.id.business_number));
        assertEquals(activity.getString(R.string.email_cannot_blank), error(R.id.business_email));
        assertEquals(activity.getString(R.string.addr_cannot_blank), addressError());

        fillValidForm();
        // Index 0 counts as no choice, so the spinner still shows an error although the rest of
        // the form is filled.
        spinner().setSelection(0);
        // A cut-short number and an email without a dotted domain fail on format, not on being
        // blank.
        type(R.id.business_number, "+1 650-253");
        type(R.id.business_email, "info@pizzeria");
        pickPlace("sea");
        click(R.id.send_btn);
        assertEquals(activity.getString(R.string.please_select_one), spinner().getError());
        assertNull(error(R.id.business_name));
        assertEquals(activity.getString(R.string.invalid_num), error(R.id.business_number));
        assertEquals(activity.getString(R.string.invalid_email), error(R.id.business_email));
        assertEquals(activity.getString(R.string.address_must_contain_country), addressError());

        // A number without "+" is read with its country code; fixed fields lose their errors.
        spinner().setSelection(1);
        // The name is emptied so the form stays invalid, while this round checks that the other
        // fields' errors clear.
        type(R.id.business_name, "");
        type(R.id.business_number, "16502530000");
        type(R.id.business_email, "info@pizzeria.example.com");
        pickPlace("rome");
        click(R.id.send_btn);
        assertEquals(activity.getString(R.string.name_cannot_blank), error(R.id.business_name));
        assertNull(spinner().getError());
        assertNull(error(R.id.business_number));
        assertNull(error(R.id.business_email));
        assertNull(addressError());
        // No round reached the server: any invalid field blocks the request.
        assertNull(joinBody);
    }

    @Test
    public void failedSendShowsErrorAndOldVersionOpensUpdateScreen() {
        fillValidForm();
        // An ERROR status answer shows its error_message in an alert dialog.
        joinAnswer = new MockResponse().setBody("{\"status\":\"ERROR\",\"error_code\":\"DUPLICATE\","
                + "\"error_message\":\"This business is already listed\"}");
        click(R.id.send_btn);
        assertEquals("This business is already listed",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A 503 with a body that is not JSON falls back to the generic network message, and the
        // activity neither finishes nor records the sent marker.
        joinAnswer = new MockResponse().setResponseCode(503).setBody("Service Unavailable");
        click(R.id.send_btn);
        assertEquals(activity.getString(R.string.error_network),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(activity.isFinishing());
        assertFalse(Once.beenDone("SENT_BUSINESS_JOIN_REQUEST"));

        joinAnswer = new MockResponse().setResponseCode(400).setBody("{\"status\":\"ERROR\","
                + "\"error_code\":\"UNSUPPORTED_CLIENT_VERSION\",\"error_message\":\"Please update\"}");
        // The update screen is started through the application, so earlier starts there are
        // cleared first; the next read is then the one this click caused.
        shadowOf(activity.getApplication()).clearNextStartedActivities();
        click(R.id.send_btn);
        Intent update = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(NewVersionActivity.class.getName(), update.getComponent().getClassName());

        // In the background the update screen is not opened.
        controller.pause().stop();
        // The handler is called directly after pause and stop, and must start nothing.
        new WBUnsupportedVersionHandler().handleUnsupportedVersion();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void getBusinessNumberLinkOpensGetWabi() {
        click(R.id.get_wab_num);
        assertEquals(GetWabiActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
