// Stand-in for Google Play services' AutocompleteFilter; the stand-in places apply none.
package com.google.android.gms.location.places;

public final class AutocompleteFilter {
}
