/*
 * Loads the activities available to the user from the get_activity_list service, shows them in a
 * filterable list, and returns the choice to CreatePostActivity. onCreate wires the views and
 * calls bindData. The reply arrives in getFinalLogger, which marks entries whose activity_id is in
 * CreatePostActivity.activitySelectedPlansIds and attaches the adapter. The submit button joins
 * the names in CreatePostActivity.list1 into CreatePostActivity.workoutSelectedPlansNames before
 * closing, and a separate text view opens CreateCustomActivity.
 */
package com.alriren.activity.Feed.CreatePosts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.adapter.FeedFriend.Create.ListOfActivityAdapter;
import com.alriren.bean.ActivitiesModel;
import com.alriren.network.MainAsyncTask;
import com.alriren.network.SuperActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListOfActivity extends SuperActivity {
    RecyclerView activities_list_recycleview;
    TextView create_activity_tv;
    /**
     * Static list that bindData rebuilds and getFinalLogger fills; the adapter is given this same
     * list object.
     */
    public static ArrayList<ActivitiesModel> chooseLocationListModelArrayList;
    ListOfActivityAdapter listOfActivityAdapter;
    ImageView back_img;
    EditText search_et;
    Button submit_activities_list_btn;
    MainAsyncTask asyncTask;
    HashMap<String, String> urlParameter;
    /**
     * Holds this activity and is passed to the adapter built inside getFinalLogger.
     */
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_of_activities);
        context = this;
        create_activity_tv = (TextView) findViewById(R.id.create_activity_tv);
        back_img = (ImageView) findViewById(R.id.back_img);
        activities_list_recycleview = (RecyclerView) findViewById(R.id.activities_list_recycleview);
        search_et = (EditText) findViewById(R.id.search_et);
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        activities_list_recycleview.setLayoutManager(linearLayout);
        submit_activities_list_btn=findViewById(R.id.submit_activities_list_btn);
        submit_activities_list_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the names with a comma and no space, adding the separator only once the
                // text is non-empty: ["Run","Swim"] gives "Run,Swim", and an empty list gives "".
                String selectedPlansNames="";
                for(String planNames:CreatePostActivity.list1)
                {
                    if(!selectedPlansNames.equalsIgnoreCase(""))
                    {
                        selectedPlansNames=selectedPlansNames+",";

                    }
                    selectedPlansNames=selectedPlansNames+planNames;

                }
                // The joined names reach CreatePostActivity through this static field, and
                // finish() returns there.
                CreatePostActivity.workoutSelectedPlansNames=selectedPlansNames;
                finish();
            }
        });

        search_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                try {
                    String text = search_et.getText().toString().toLowerCase(Locale.getDefault());
                    int textlength = search_et.getText().length();
                    // listOfActivityAdapter stays null until the reply arrives, so typing earlier
                    // throws here. The empty catch drops the exception, and the typed text is not
                    // applied.
                    listOfActivityAdapter.filter(text, textlength);
                } catch (Exception e) {
                }

            }
        });
        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_et.getWindowToken(), 0);
                finish();
            }
        });
        bindData();
        create_activity_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_et.getWindowToken(), 0);
                // Opens CreateCustomActivity on top of this screen; this screen stays underneath,
                // and onResume runs again when the user comes back.
                Intent i = new Intent(ListOfActivity.this, CreateCustomActivity.class);
                startActivity(i);
            }
        });
    }
    /**
     * Starts a load with the stored user_id; the id 37 is the case getFinalLogger matches for this
     * reply.
     */
    public void bindData() {
        chooseLocationListModelArrayList = new ArrayList<ActivitiesModel>();
        chooseLocationListModelArrayList.clear();
        urlParameter = new HashMap<String, String>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(this, "user_id"));
        asyncTask = new MainAsyncTask(this, urlParameter, "get_activity_list", 37);
        asyncTask.executeNetworkCall();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void getFinalLogger(JSONObject jsonObject, int service_ID) {
        switch (service_ID) {
            case 37: {
                try {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    // Only a status of "1" counts as success. Any other value shows the server's
                    // msg in a toast and attaches no adapter.
                    if (jsonObject1.optString("status").equalsIgnoreCase("1")) {
                        JSONArray jsonArray_details = jsonObject1.getJSONArray("details");
                        for (int workoutplan_int = 0; workoutplan_int < jsonArray_details.length(); workoutplan_int++) {
                            JSONObject jobj = jsonObject1.getJSONArray("details").getJSONObject(workoutplan_int);
                            ActivitiesModel workOutShecduleModel = new ActivitiesModel();
                            workOutShecduleModel.setActivityId(jobj.optString("activity_id"));
                            workOutShecduleModel.setActivityName(jobj.optString("activity_name"));
                            // Sets selected to true only for ids already in
                            // CreatePostActivity.activitySelectedPlansIds. Every other entry keeps
                            // the model's own default.
                            if(CreatePostActivity.activitySelectedPlansIds.contains(jobj.optString("activity_id")))
                            {
                                workOutShecduleModel.setSelected(true);
                            }
                            chooseLocationListModelArrayList.add(workOutShecduleModel);
                        }
                        listOfActivityAdapter = new ListOfActivityAdapter(chooseLocationListModelArrayList, context);
                        activities_list_recycleview.setAdapter(listOfActivityAdapter);
                    } else {

                        Toast.makeText(this, jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();                    }

                } catch (JSONException e) {
                    // A missing data object or details array is only logged, leaving an empty
                    // screen with no toast.
                    e.printStackTrace();
                }
                break;
            }
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // The null check covers the first onResume, which runs before any reply has built the
        // adapter. Later resumes redraw the rows from the current list, for example after
        // CreateCustomActivity closes, but get_activity_list is not sent again.
        if (listOfActivityAdapter != null) {
            listOfActivityAdapter.notifyDataSetChanged();
        }
    }

}
