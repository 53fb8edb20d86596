// Stand-in for Google Play services' GeoDataApi: answers from a small catalogue of places (Places.CATALOGUE).
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class GeoDataApi {

    /**
     * Catalogue places whose name or address holds the query (any case), those inside the bounds
     * first.
     */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client, String query,
                                                                                 LatLngBounds bounds, AutocompleteFilter filter) {
        // client and filter are ignored; the real call asks Google's server and applies the
        // filter.
        String q = query.toLowerCase(Locale.ENGLISH);
        List<AutocompletePrediction> inside = new ArrayList<AutocompletePrediction>();
        List<AutocompletePrediction> outside = new ArrayList<AutocompletePrediction>();
        for (Place place : Places.CATALOGUE) {
            String text = (place.getName() + " " + place.getAddress()).toLowerCase(Locale.ENGLISH);
            if (text.contains(q)) {
                if (bounds != null && bounds.contains(place.getLatLng())) {
                    inside.add(new AutocompletePrediction(place));
                } else {
                    outside.add(new AutocompletePrediction(place));
                }
            }
        }
        inside.addAll(outside);
        return new PendingResult<AutocompletePredictionBuffer>(new AutocompletePredictionBuffer(inside));
    }

    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        List<Place> found = new ArrayList<Place>();
        for (String id : placeIds) {
            for (Place place : Places.CATALOGUE) {
                if (place.getId().equals(id)) {
                    found.add(place);
                }
            }
        }
        return new PendingResult<PlaceBuffer>(new PlaceBuffer(found));
    }
}
