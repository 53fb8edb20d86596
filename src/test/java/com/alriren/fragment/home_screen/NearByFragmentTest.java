/*
 * Checks that the nearby feed keeps posts close to the device position. The test grants fine
 * location, enables the shadowed GPS provider and gives it a fixed position before starting
 * HomeActivity. It then waits for NearByFragment's static list and collects the post authors.
 */
package com.alriren.fragment.home_screen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.alriren.AppTestBase;
import com.alriren.activity.HomeActivity;
import com.alriren.bean.FeedFriends.NearByFeedFriendsModel;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NearByFragmentTest extends AppTestBase {

    @Test
    public void showsOnlyPostsNearTheDevice() throws Exception {
        logInAsJohn();
        Context app = RuntimeEnvironment.getApplication();
        // The permission, provider and location are all set before setupActivity, so they are
        // already in place when the fragment starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location newYork = new Location(LocationManager.GPS_PROVIDER);
        newYork.setLatitude(40.7128);
        newYork.setLongitude(-74.0060);
        newYork.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // simulateLocation hands this fix to the shadow LocationManager, so it is the position the
        // app reads for the device.
        shadowOf(locationManager).simulateLocation(newYork);

        Robolectric.setupActivity(HomeActivity.class);
        // The condition needs a non-null, non-empty list, so the author set is built only after
        // posts have arrived.
        waitFor(() -> NearByFragment.feedFriendList != null && !NearByFragment.feedFriendList.isEmpty());
        Set<String> authors = new HashSet<>();
        for (NearByFeedFriendsModel post : NearByFragment.feedFriendList) {
            authors.add(post.getUserName());
        }
        // John's own posts are near (the friends feed never shows them); Olivia is a friend in
        // Los Angeles.
        assertTrue(authors.toString(), authors.contains("John Carter"));
        assertFalse(authors.toString(), authors.contains("Olivia Reed"));
    }
}
