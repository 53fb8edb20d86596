/*
 * Pairs a numeric id with a display name, and toString returns only the name, so an ArrayAdapter
 * holding these objects lists the names.
 */
package com.alriren.bean;

/**
 * A state of the onboarding location spinner; shown by its name.
 */
public class StateModel {

    int countryID;
    String countryName;

    public StateModel(int countryID, String countryName) {
        this.countryID = countryID;
        this.countryName = countryName;
    }

    public int getCountryID() {
        return countryID;
    }

    @Override
    public String toString() {
        return countryName;
    }
}
