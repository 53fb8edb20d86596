// Stand-in for Google Play services' PlaceBuffer: the places a lookup found.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Status;

import java.util.List;

public final class PlaceBuffer {

    private final List<Place> places;

    PlaceBuffer(List<Place> places) {
        this.places = places;
    }

    public Status getStatus() {
        return new Status(!places.isEmpty());
    }

    public Place get(int index) {
        return places.get(index);
    }

    public CharSequence getAttributions() {
        return null;
    }

    /**
     * Frees nothing here, unlike Play services, which releases the data the buffer holds.
     */
    public void release() {
    }
}
