/*
 * Immutable spinner row value set only through its constructor; toString returns the name string,
 * so an ArrayAdapter shows it as the row text.
 */
package com.alriren.bean;

/**
 * A city of the onboarding location spinner: its id, its state's id and its name.
 */
public class CityModel {

    int stateID;
    int country;
    String stateName;

    public CityModel(int stateID, int country, String stateName) {
        this.stateID = stateID;
        this.country = country;
        this.stateName = stateName;
    }

    public int getStateID() {
        return stateID;
    }

    public int getCountry() {
        return country;
    }

    @Override
    public String toString() {
        return stateName;
    }
}
