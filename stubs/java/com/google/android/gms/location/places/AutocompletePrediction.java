// Stand-in for Google Play services' AutocompletePrediction: a catalogue place that matches the typed text.
package com.google.android.gms.location.places;

import android.text.style.CharacterStyle;

public final class AutocompletePrediction {

    private final Place place;

    AutocompletePrediction(Place place) {
        this.place = place;
    }

    public String getPlaceId() {
        return place.getId();
    }

    /**
     * matchStyle is ignored; the real one styles the matched parts of the text.
     */
    public CharSequence getPrimaryText(CharacterStyle matchStyle) {
        return place.getName();
    }

    public CharSequence getFullText(CharacterStyle matchStyle) {
        return place.getName() + ", " + place.getAddress();
    }
}
