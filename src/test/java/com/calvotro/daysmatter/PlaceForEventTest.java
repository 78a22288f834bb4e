/*
 * Drives the share flow end to end. An event saved through RealmDateContentModel.saveSync is
 * opened from the launcher's first card, and its share screen's location text starts
 * LocationActivity for a result. Once permission is granted and a location is simulated, the
 * picker lists the address that the GeocoderAnswer shadow returns. Clicking that row must end the
 * picker with RESULT_OK, and the result fed back to the share screen must set both the card's text
 * and its location field. noEventsYet runs before and after the test, clearing stored events and
 * the shadow's address.
 */
package com.calvotro.daysmatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calvotro.daysmatter.models.RealmDateContentModel;
import com.calvotro.daysmatter.ui.activity.DetailActivity;
import com.calvotro.daysmatter.ui.activity.LocationActivity;
import com.calvotro.daysmatter.ui.activity.ShareImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The share screen's location opens the place picker; the device's location, named by the
 * geocoder, is listed there, and picking it puts it on the event's share card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaceForEventTest.GeocoderAnswer.class)
public class PlaceForEventTest {

    /**
     * The app makes its own Geocoder per lookup (ReverseGeocodeTask), out of a test's reach, so
     * every Geocoder answers with this address, as a device's geocoding service would.
     */
    @Implements(Geocoder.class)
    public static class GeocoderAnswer {
        /**
         * Static, so every Geocoder shares it; empty by default, meaning no place is found until a
         * test sets it.
         */
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    /**
     * Runs both before and after, so this test starts empty and leaves no events or address for
     * the next one.
     */
    @Before
    @After
    public void noEventsYet() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        LauncherScreen.systemScreens();
        LauncherScreen.clearEvents();
        GeocoderAnswer.addresses = Collections.emptyList();
    }

    @Test
    public void thePlaceFoundIsPickedForTheEventsCard() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        RealmInstance realm = RealmInstance.getDefaultInstance();
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DATE, 10);
        RealmDateContentModel.saveSync(context, realm, new RealmDateContentModel(null, 1, due.getTimeInMillis(), 0L,
                false, false, "Harbour walk", 0, 0));
        realm.close();

        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
                LauncherScreen.tapFirstCard()).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        detail.findViewById(R.id.button_share).performClick();
        ShareImageActivity share = Robolectric.buildActivity(ShareImageActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ShareTemplateFragment card = (ShareTemplateFragment) share.getSupportFragmentManager().getFragments().get(0);

        card.locationText.performClick();
        // The same intent is handed to receiveResult later, which ties the picker's result to this
        // request.
        Intent open = shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals(LocationActivity.class.getName(), open.getComponent().getClassName());
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "1 Harbour Road, Sydney");
        // Set before the picker is built, so any lookup it makes already gets this address.
        GeocoderAnswer.addresses = Collections.singletonList(address);
        LocationActivity picker = Robolectric.buildActivity(LocationActivity.class, open).setup().get();
        // the picker asks for the location permission; the user allows it
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(picker).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Robolectric does not answer the permission request by itself, so the grant is made and
        // the callback is called directly.
        picker.onRequestPermissionsResult(1, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // The coordinates only need to be a valid fix; the shadow geocoder ignores them.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-33.86);
        here.setLongitude(151.21);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        RecyclerView list = picker.findViewById(R.id.recyclerView_location);
        View row = null;
        // The row appears asynchronously, so the list is checked every round for up to 10 s,
        // letting 50 ms of main-looper time run each time.
        for (long end = System.currentTimeMillis() + 10000;
                row == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            row = rowShowing(list, "1 Harbour Road, Sydney");
        }
        assertNotNull("the found place is not listed", row);
        row.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Delivers the picker's result code and intent to the share screen as the system would.
        shadowOf(share).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("1 Harbour Road, Sydney", card.locationText.getText().toString());
        // Checks the fragment's stored location as well as the shown text.
        assertEquals("1 Harbour Road, Sydney", card.location);
    }

    /** The list row whose name reads text, or null. */
    private static View rowShowing(RecyclerView list, String text) {
        // Only attached child views are scanned, so the row must already be laid out;
        // contentEquals compares the characters whatever CharSequence type the view holds.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.textView_category_name);
            if (name != null && text.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
