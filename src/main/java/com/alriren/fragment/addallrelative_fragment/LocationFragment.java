/*
 * Drives three linked spinners for state, city and favourite gym, filling them from the host
 * AddAllRelativeActivity's statesList, cityList and gymList and writing the chosen IDs back into
 * its state, city and fav_gym fields. Choosing a state filters cityList by country ID into a fresh
 * city adapter. Choosing a city filters gymList by state ID into a fresh gym adapter. Choosing a
 * gym records its ID. Position 0 of each spinner is a hint row that resets the spinners below it.
 * onCreateView must run before any selection, because it sets addAllRelativeActivity and context,
 * which every listener reads.
 */
package com.alriren.fragment.addallrelative_fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.alriren.R;
import com.alriren.activity.AddAllRelativeActivity;
import com.alriren.bean.CityModel;
import com.alriren.bean.GymModel;
import com.alriren.bean.StateModel;

import java.util.ArrayList;

public class LocationFragment extends Fragment implements View.OnClickListener {

    Context context;
    Activity activity;
    /**
     * city and gym each hold one hint string and back the hint adapters that are shown while a
     * parent spinner is on its hint row.
     */
    ArrayList<String> city,gym,states;
    private ArrayAdapter<String> stateAdapter,cityAdapter,gymAdapter;
    /**
     * citArrayAdapter and gymArrayAdapter start on the activity's full lists and are replaced by
     * filtered adapters whenever a parent spinner changes.
     */
    private ArrayAdapter<StateModel> staArrayAdapter;
    private ArrayAdapter<CityModel> citArrayAdapter;
    private ArrayAdapter<GymModel> gymArrayAdapter;
    Spinner cit_Spinner,sta_Spinner,gym_Spinner;
    AddAllRelativeActivity addAllRelativeActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_location, container, false);
        // The cast throws ClassCastException if the fragment is hosted by any other activity; the
        // same reference is kept as activity, context and the typed host.
        AddAllRelativeActivity activity=(AddAllRelativeActivity)getActivity();
        this.addAllRelativeActivity=activity;
        this.activity=activity;
        this.context=activity;
        intilizeIDS(v);
        return v;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof Activity){
            Activity a=(Activity)context;
            this.activity=a;
        }
    }

    /**
     * Builds the hint lists, binds each spinner to the host's unfiltered model list, then attaches
     * the selection listeners. An ArrayAdapter shows each model through its toString().
     */
    private void intilizeIDS(final View v) {
        states=new ArrayList<String>();
        city=new ArrayList<String>();
        gym=new ArrayList<String>();

        states.add("State");
        city.add("City");
        gym.add("Favourite Gym");

        cit_Spinner=(Spinner)v.findViewById(R.id.city_sp);
        sta_Spinner=(Spinner)v.findViewById(R.id.state_sp);
        gym_Spinner=(Spinner)v.findViewById(R.id.favorite_gym_sp);

        staArrayAdapter=new ArrayAdapter<StateModel>(context, R.layout.spinner_textview,addAllRelativeActivity.statesList);
        staArrayAdapter.setDropDownViewResource(R.layout.spinner_textview);
        sta_Spinner.setAdapter(staArrayAdapter);
        citArrayAdapter=new ArrayAdapter<CityModel>(context, R.layout.spinner_textview,addAllRelativeActivity.cityList);
        citArrayAdapter.setDropDownViewResource(R.layout.spinner_textview);
        cit_Spinner.setAdapter(citArrayAdapter);
        gymArrayAdapter=new ArrayAdapter<GymModel>(context, R.layout.spinner_textview,addAllRelativeActivity.gymList);
        gymArrayAdapter.setDropDownViewResource(R.layout.spinner_textview);
        gym_Spinner.setAdapter(gymArrayAdapter);

        // Wiring: the state spinner uses country_listener, the city spinner uses state_listener
        // and the gym spinner uses city_listener.
        sta_Spinner.setOnItemSelectedListener(country_listener);
        cit_Spinner.setOnItemSelectedListener(state_listener);
        gym_Spinner.setOnItemSelectedListener(city_listener);
    }


    /**
     * Handles the state spinner and rebuilds the city spinner from the selected state.
     */
    private AdapterView.OnItemSelectedListener country_listener =
            new AdapterView.OnItemSelectedListener(){

                public void onItemSelected(AdapterView<?> parent,
                                           View view, int position, long id) {

                    if(position>0) {
                        StateModel country = (StateModel) sta_Spinner.getItemAtPosition(position);
                        // The selected state's country ID is stored as a string, for example 5
                        // becomes "5".
                        addAllRelativeActivity.state=""+country.getCountryID();
                        ArrayList<CityModel> tempStates=new ArrayList<>();
                        // A placeholder CityModel goes first so that position 0 of the filtered
                        // city list is again a hint, which is the row state_listener ignores.
                        tempStates.add(new CityModel(0, 0, "City"));
                        for (CityModel singleState: addAllRelativeActivity.cityList) {
                            // For example, if the selected state has getCountryID() 5, only cities
                            // whose getCountry() is 5 are kept after the placeholder.
                            if (singleState.getCountry() == country.getCountryID()) {
                                tempStates.add(singleState);
                            }
                        }
                        citArrayAdapter =new ArrayAdapter<CityModel>(context, R.layout.spinner_textview,tempStates);
                        citArrayAdapter.setDropDownViewResource(R.layout.spinner_textview);
                        cit_Spinner.setAdapter(citArrayAdapter);
                    }else {
                        ((TextView) view).setTextColor(Color.GRAY);
                        // On the hint row, the city and gym spinners both fall back to single-row
                        // hint adapters that use the hint layout.
                        cityAdapter =new ArrayAdapter<String>(context, R.layout.spinner_hint_textview,city);
                        cityAdapter.setDropDownViewResource(R.layout.spinner_hint_textview);
                        cit_Spinner.setAdapter(cityAdapter);
                        gymAdapter =new ArrayAdapter<String>(context, R.layout.spinner_hint_textview,gym);
                        gymAdapter.setDropDownViewResource(R.layout.spinner_hint_textview);
                        gym_Spinner.setAdapter(gymAdapter);
                    }
                }
                public void onNothingSelected(AdapterView<?> parent) {
                }
            };

    /**
     * Handles the city spinner, records the chosen city and rebuilds the gym spinner from gyms
     * that match it.
     */
    private AdapterView.OnItemSelectedListener state_listener =
            new AdapterView.OnItemSelectedListener(){

                public void onItemSelected(AdapterView<?> parent,
                                           View view, int position, long id) {
                    if(position>0) {
                        CityModel state = (CityModel) cit_Spinner.getItemAtPosition(position);
                        // activity.city receives the selected CityModel's getStateID() as a
                        // string.
                        addAllRelativeActivity.city=""+state.getStateID();
                        ArrayList<GymModel> tempCities=new ArrayList<>();
                        StateModel s=new StateModel(0,"State");
                        CityModel c=new CityModel(0, 0, "City");
                        // The placeholder gym at position 0 keeps the hint row that city_listener
                        // skips, so a size of 1 after filtering means no gym matched.
                        tempCities.add(new GymModel(0, 0, 0, "Favorite Gym"));
                        for (GymModel singleCity: addAllRelativeActivity.gymList) {
                            // For example, a city with getStateID() 12 keeps only gyms whose
                            // getState() is 12.
                            if (singleCity.getState() == state.getStateID()) {
                                tempCities.add(singleCity);
                            }
                        }
                        // When nothing matches, the gym spinner shows only its hint and a dialog
                        // tells the user.
                        if(tempCities.size()<=1)
                        {
                            // This adapter sets no drop-down view resource, whereas the matching
                            // branch below does.
                            gym_Spinner.setAdapter(new ArrayAdapter<GymModel>(context, R.layout.spinner_textview, tempCities));
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            // The dialog cannot be dismissed by back or outside taps; its OK
                            // button only closes it.
                            builder.setMessage("If your searched Gym for selected city is not found here, you can add it from within the application.")
                                    .setCancelable(false)
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }else {
                            gymArrayAdapter = new ArrayAdapter<GymModel>(context, R.layout.spinner_textview, tempCities);
                            gymArrayAdapter.setDropDownViewResource(R.layout.spinner_textview);
                            gym_Spinner.setAdapter(gymArrayAdapter);
                        }
                    }else {
                        // Returning to the hint clears the stored city and puts the gym spinner
                        // back on its hint.
                        addAllRelativeActivity.city="";
                        gymAdapter =new ArrayAdapter<String>(context, R.layout.spinner_hint_textview,gym);
                        gymAdapter.setDropDownViewResource(R.layout.spinner_hint_textview);
                        gym_Spinner.setAdapter(gymAdapter);
                    }
                }
                public void onNothingSelected(AdapterView<?> parent) {
                }
            };
    /**
     * Handles the gym spinner and stores the selected gym in the host.
     */
    private AdapterView.OnItemSelectedListener city_listener =
            new AdapterView.OnItemSelectedListener() {

                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the hint row; it drops the gym of an earlier city.
                    if (position > 0) {
                        GymModel gym = (GymModel) gym_Spinner.getItemAtPosition(position);
                        // fav_gym receives the selected GymModel's getCityID() as a string.
                        addAllRelativeActivity.fav_gym=""+gym.getCityID();
                    } else {
                        addAllRelativeActivity.fav_gym="";
                    }
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            };

    @Override
    public void onClick(View view) {}
    /**
     * Stores text in the arguments under "msg"; nothing in this class reads that argument.
     */
    public static LocationFragment newInstance(String text) {

        LocationFragment f = new LocationFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }
}
