/*
 * Immutable spinner row value set only by its constructor; toString returns the name string, so an
 * ArrayAdapter shows it. Only getCityID and getState expose ids; country has no getter.
 */
package com.alriren.bean;

/**
 * A gym of the onboarding location spinner: its id, its state's and city's ids and its name.
 */
public class GymModel {

    int cityID;
    int country;
    int state;
    String cityName;

    public GymModel(int cityID, int country, int state, String cityName) {
        this.cityID = cityID;
        this.country = country;
        this.state = state;
        this.cityName = cityName;
    }

    public int getCityID() {
        return cityID;
    }

    public int getState() {
        return state;
    }

    @Override
    public String toString() {
        return cityName;
    }
}
