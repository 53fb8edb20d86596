// Stand-in for Google Play services' Places entry point; its GeoDataApi answers from the catalogue below.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.maps.model.LatLng;

public final class Places {

    public static final Api GEO_DATA_API = new Api("Places.GEO_DATA_API");

    public static final GeoDataApi GeoDataApi = new GeoDataApi();

    /**
     * A fixed list. Play services has no such list and looks places up on Google's servers
     * instead.
     */
    static final Place[] CATALOGUE = {
            new Place("place-ny-1", "Iron Works Gym", "120 W 23rd St, New York, NY 10011", new LatLng(40.7433, -73.9930)),
            new Place("place-ny-2", "Hudson River Fitness", "250 Vesey St, New York, NY 10281", new LatLng(40.7146, -74.0153)),
            new Place("place-ny-3", "Central Park Running Track", "Central Park, New York, NY 10024", new LatLng(40.7812, -73.9665)),
            new Place("place-la-1", "Venice Beach Muscle Gym", "1800 Ocean Front Walk, Venice, CA 90291", new LatLng(33.9850, -118.4695)),
            new Place("place-syd-1", "Bondi Fitness Centre", "Campbell Parade, Bondi Beach NSW 2026", new LatLng(-33.8908, 151.2743)),
            new Place("place-syd-2", "Harbour City Gym", "George St, Sydney NSW 2000", new LatLng(-33.8688, 151.2093)),
    };
}
