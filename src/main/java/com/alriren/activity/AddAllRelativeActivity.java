/*
 * Runs a four-step setup screen: on creation it requests state, city, gym and workout-plan data,
 * parses the reply into public static lists, and only then attaches a pager of four fragments
 * whose position is mirrored by four indicator images. Results arrive through two callbacks:
 * getFinalLogger switches on a service id (4 loads the lists, 5 opens the home screen on success),
 * while serverResponse hands raw strings to a handler that reacts to id 5. The static fields act
 * as shared storage that other screens, such as the workout schedule list screen, write into while
 * the user moves through the steps.
 */
package com.alriren.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.Utils.IServerResponse;
import com.alriren.bean.CityModel;
import com.alriren.bean.GymModel;
import com.alriren.bean.StateModel;
import com.alriren.bean.WorkOutShecduleModel;
import com.alriren.fragment.addallrelative_fragment.LiftsFragment;
import com.alriren.fragment.addallrelative_fragment.LocationFragment;
import com.alriren.fragment.addallrelative_fragment.WorkOutGoalFragmenr;
import com.alriren.fragment.addallrelative_fragment.WorkOutScheduleFragmenr;
import com.alriren.network.AsyncTaskForFragment;
import com.alriren.network.JsonResponce;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both result callbacks, so a task given this activity can report either parsed JSON
 * with a service id or a raw string with a process id.
 */
public class AddAllRelativeActivity extends FragmentActivity implements View.OnClickListener,JsonResponce,IServerResponse {



    /**
     * One model per workout plan in the service 4 reply, with only its plan name set; recreated
     * empty in inisilize.
     */
    public static   ArrayList<WorkOutShecduleModel> workOutShecduleList;


    /**
     * Per-day workout picks, one list per weekday; the schedule list screen clears the matching
     * list and refills it on submit. Unlike the lists recreated in inisilize, these are created
     * once when the class loads and keep their contents for the life of the process, across new
     * instances of this activity.
     */
    public static   ArrayList<String> mon_scheduleList=new ArrayList<>();

    public static   ArrayList<String> tues_scheduleList=new ArrayList<>();

    public static   ArrayList<String> wed_scheduleList=new ArrayList<>();

    public static   ArrayList<String> thrus_scheduleList=new ArrayList<>();

    public static   ArrayList<String> fri_scheduleList=new ArrayList<>();

    public static   ArrayList<String> satur_scheduleList=new ArrayList<>();

    public static   ArrayList<String> sun_scheduleList=new ArrayList<>();

    /**
     * Chosen values for the setup steps, kept as static text that starts empty and, like the day
     * lists, is not reset when a new instance is created.
     */
    public static String state="", city="", fav_gym="", goal="";

    public static String mon_schedule="", tues_schedule="", wed_schedule="", thrus_schedule="", fri_schedule="", satur_schedule="", sun_schedule="";
    /**
     * Lift entries, with the weight unit defaulting to pounds.
     */
    public static String bench="", squat="", row="", deadlift="", overhead="", weight_meserment="pounds";



    /**
     * Step indicator images in page order; the image of the selected page gets the colored circle.
     */
    ImageView  btn1,btn2,btn3,btn4;
    ViewPager pager;

    PageListener pageListener;
    AsyncTaskForFragment asyncTask;

    HashMap<String,String> urlParameter;

    /**
     * Lookup lists filled from the service 4 reply, each starting with a placeholder entry; public
     * static so they can be read without a reference to this activity.
     */
    public static ArrayList<StateModel> statesList;
    public static ArrayList<CityModel> cityList;
    public static ArrayList<GymModel> gymList;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frgactivity_talk_about_u);
        pager=(ViewPager)findViewById(R.id.viewPager);
        // With four pages, a limit of 3 keeps every page created, so fragments are not destroyed
        // and rebuilt while swiping between steps.
        pager.setOffscreenPageLimit(3);
        // The lists must exist before the reply to addData is parsed, because getFinalLogger
        // appends to them.
        inisilize();
        addData();

    }

    private void inisilize() {

        statesList=new ArrayList<>();
        cityList=new ArrayList<>();

        gymList=new ArrayList<>();
        workOutShecduleList=new ArrayList<>();

        btn1= (ImageView) findViewById(R.id.btn1);
        btn2= (ImageView) findViewById(R.id.btn2);
        btn3= (ImageView) findViewById(R.id.btn3);
        btn4= (ImageView) findViewById(R.id.btn4);
        // No page-selected event fires for the initial page, so the first indicator is highlighted
        // here by hand.
        btn1.setBackgroundResource(R.drawable.tv_colored_circle);

    }

    /**
     * Called only after a successful service 4 parse, so the pages are built once the static lists
     * hold data; until then the pager has no adapter and shows nothing.
     */
    public void setpager(){
        pager.setAdapter
                (new MyPagerAdapter(getSupportFragmentManager()));

        pageListener = new PageListener();
// Setting the pageChange listner to the viewPager
        pager.setOnPageChangeListener(pageListener);
    }

    public void addData(){

        urlParameter = new HashMap<>();
        // The map is passed with no entries; the id 4 matches the getFinalLogger case that parses
        // this reply.
        asyncTask=new AsyncTaskForFragment(AddAllRelativeActivity.this,AddAllRelativeActivity.this,urlParameter, "get_stet_city_goal_gym",4);
        asyncTask.execute();


    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void serverResponse(String response, int processid) {
        // Wraps the string in a Message so that handling runs on the thread of _handler, whichever
        // thread calls this; arg1 carries the process id the handler switches on.
        Message msg = new Message();
        msg.arg1 = processid;
        msg.obj = response;
        _handler.sendMessage(msg);

    }

    @Override
    public void getFinalLogger(JSONObject jsonobj, int service_ID) {
        JSONObject jResponseObj;
        // Only ids 4 and 5 are handled; any other id falls through and is ignored.
        switch (service_ID){
            case 4:
                try{
                    // Both cases expect the payload under a data object whose status string equals
                    // 1 (case ignored) on success; otherwise the server's msg text is shown as a
                    // toast.
                    jResponseObj = jsonobj.getJSONObject("data");
                    if (jResponseObj.optString("status").equalsIgnoreCase("1")) {
                        JSONObject jobj_details=jResponseObj.getJSONObject("details");


                        // getJSONArray throws JSONException if any of the four arrays is absent;
                        // the catch below then prints it and setpager is never reached, leaving
                        // the pager empty.
                        JSONArray jsonArray_state=jobj_details.getJSONArray("state");
                        JSONArray jsonArray_city=jobj_details.getJSONArray("city");
                        JSONArray jsonArray_gym=jobj_details.getJSONArray("gym");
                        JSONArray jsonArray_workoutplan=jobj_details.getJSONArray("work_out_plan");

                        // Each list starts with a placeholder of id 0 labelled State, City or
                        // Favorite Gym, so server rows begin at index 1; for example, two states
                        // in the reply give a statesList of size 3.
                        StateModel stateModel2=new StateModel(0,"State");
                        statesList.add(stateModel2);

                        CityModel cityModel2=new CityModel(0,0,"City");
                        cityList.add(cityModel2);



                        GymModel gymModel2=new GymModel(0,0,0,"Favorite Gym");
                        gymList.add(gymModel2);


                        for(int state_int=0;state_int<jsonArray_state.length();state_int++){

                            JSONObject jobj_state=jsonArray_state.getJSONObject(state_int);
                            // Ids arrive as strings and are parsed; a missing id yields the empty
                            // string from optString, and the resulting NumberFormatException is
                            // not a JSONException, so the catch below does not handle it.
                            int state_id=Integer.parseInt(jobj_state.optString("state_id"));
                            StateModel stateModel=new StateModel(state_id,jobj_state.optString("state_name"));

                            statesList.add(stateModel);
                        }

                        for(int city_int=0;city_int<jsonArray_city.length();city_int++){

                            JSONObject jobj_city=jsonArray_city.getJSONObject(city_int);
                            int city_id=Integer.parseInt(jobj_city.optString("city_id"));
                            int state_id=Integer.parseInt(jobj_city.optString("state_id"));
                            CityModel cityModel=new CityModel(city_id,state_id,jobj_city.optString("city_name"));

                            cityList.add(cityModel);
                        }

                        for(int gym_int=0;gym_int<jsonArray_gym.length();gym_int++){

                            JSONObject jobj_gym=jsonArray_gym.getJSONObject(gym_int);
                            int gym_id=Integer.parseInt(jobj_gym.optString("gym_id"));
                            int city_id=Integer.parseInt(jobj_gym.optString("city_id"));
                            int state_id=Integer.parseInt(jobj_gym.optString("state_id"));
                            // The constructor takes gym id, state id, city id, then name, which is
                            // not the order in which the ids are read above.
                            GymModel gymModel=new GymModel(gym_id,state_id,city_id,jobj_gym.optString("gym_name"));

                            gymList.add(gymModel);
                        }


                        for(int workoutplan_int=0;workoutplan_int<jsonArray_workoutplan.length();workoutplan_int++){

                            JSONObject jobj_workoutplan=jsonArray_workoutplan.getJSONObject(workoutplan_int);

                            // Only plan_name is copied; no other field of a plan entry is read.
                            WorkOutShecduleModel workOutShecduleModel=new WorkOutShecduleModel();

                            workOutShecduleModel.setPlanName(jobj_workoutplan.optString("plan_name"));
                            workOutShecduleList.add(workOutShecduleModel);
                        }
                        setpager();
                    }
                    else {
                        Toast.makeText(this,jResponseObj.optString("msg"),Toast.LENGTH_SHORT).show();
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // On success the home screen opens, and finish removes this setup screen from the back
            // stack.
            case 5:
                try{
                    jResponseObj = jsonobj.getJSONObject("data");
                    if (jResponseObj.optString("status").equalsIgnoreCase("1")) {

                        Toast.makeText(this,jResponseObj.optString("msg"),Toast.LENGTH_SHORT).show();

                        Intent homeIntent=new Intent(this,HomeActivity.class);
                        startActivity(homeIntent);
                        finish();
                    }
                    else {
                        Toast.makeText(this,jResponseObj.optString("msg"),Toast.LENGTH_SHORT).show();
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }

    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment exists yet for the position; since
         * getCount returns 4, the default branch is not reached during normal paging.
         */
        @Override
        public Fragment getItem(int pos) {
            Fragment fragment=null;
            switch(pos) {

                case 0:
                    fragment= LocationFragment.newInstance("");
                    break;
                case 1:
                    fragment= WorkOutGoalFragmenr.newInstance("");
                    break;

                case 2:
                    fragment= WorkOutScheduleFragmenr.newInstance("");
                    break;
                case 3:
                    fragment= LiftsFragment.newInstance("");
                    break;
                default:
                    fragment= LocationFragment.newInstance("");
                    break;
            }



            return fragment;
        }

        @Override
        public int getCount() {
            return 4;
        }

    }


    public class PageListener extends ViewPager.SimpleOnPageChangeListener {
        /**
         * Highlights the indicator at the selected position and resets the other three; for
         * example, selecting page 2 colors btn3.
         */
        public void onPageSelected(int position) {

            switch (position){
                case 0:
                    btn1.setBackgroundResource(R.drawable.tv_colored_circle);
                    btn2.setBackgroundResource(R.drawable.tv_circle);
                    btn3.setBackgroundResource(R.drawable.tv_circle);
                    btn4.setBackgroundResource(R.drawable.tv_circle);
                    break;
                case 1:
                    btn1.setBackgroundResource(R.drawable.tv_circle);
                    btn2.setBackgroundResource(R.drawable.tv_colored_circle);
                    btn3.setBackgroundResource(R.drawable.tv_circle);
                    btn4.setBackgroundResource(R.drawable.tv_circle);
                    break;
                case 2:
                    btn1.setBackgroundResource(R.drawable.tv_circle);
                    btn2.setBackgroundResource(R.drawable.tv_circle);
                    btn3.setBackgroundResource(R.drawable.tv_colored_circle);
                    btn4.setBackgroundResource(R.drawable.tv_circle);
                    break;
                case 3:
                    btn1.setBackgroundResource(R.drawable.tv_circle);
                    btn2.setBackgroundResource(R.drawable.tv_circle);
                    btn3.setBackgroundResource(R.drawable.tv_circle);
                    btn4.setBackgroundResource(R.drawable.tv_colored_circle);
                    break;

            }

        }

    }

    /**
     * Created without a Looper argument, so it binds to the thread that constructs the activity,
     * the main thread, which is what lets it show toasts.
     */
    @SuppressLint("HandlerLeak")
    private Handler _handler = new Handler() {

        public void handleMessage(Message msg) {
            String respons = msg.obj.toString();
            // Only process id 5 is handled here; a status other than 1 shows the server msg,
            // success is silent, and a missing msg or bad JSON is caught and printed.
            switch (msg.arg1) {
                case 5:
                    if(respons != null) {
                        System.out.println("respons PID_GETDOCTORLIST = " + respons.toString());
                        try {
                            JSONObject jsonObject1 = new JSONObject(respons).getJSONObject("data");
                            String _message = jsonObject1.getString("msg");
                            if (!jsonObject1.optString("status").equalsIgnoreCase("1")) {
                                Toast.makeText(AddAllRelativeActivity.this,_message,Toast.LENGTH_SHORT).show();

                            }
                        } catch (Exception e) {
                            System.out.println("Exception ==" + e);
                        }
                    }
                    break;

            }
        }


    };
}
