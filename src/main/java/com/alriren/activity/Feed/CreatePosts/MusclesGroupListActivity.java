/*
 * Shows a searchable list of workout plans fetched from the server for the current user and hands
 * the chosen names back to CreatePostActivity. onCreate wires the views and then calls bindData,
 * which resets the shared static plan list and starts the "work_out_plan" request tagged 26.
 * getFinalLogger fills that list from the response, pre-marks plans whose ids are already in
 * CreatePostActivity.workoutSelectedPlansIds, and only then creates the adapter. Search text is
 * forwarded to that adapter. The submit button writes the comma-joined names from
 * CreatePostActivity.list1 into CreatePostActivity.workoutSelectedPlansNames, and onDestroy clears
 * every model's selected flag.
 */
package com.alriren.activity.Feed.CreatePosts;

import android.content.Context;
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
import android.widget.Toast;

import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.adapter.FeedFriend.Create.MusclesGroupAdapter;
import com.alriren.bean.WorkOutShecduleModel;
import com.alriren.network.MainAsyncTask;
import com.alriren.network.SuperActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MusclesGroupListActivity extends SuperActivity {
    ImageView back_img;
    RecyclerView workout_list_recycleview;
    Button  submit_workoutSchedule_list_btn;
    /**
     * Public and static, so it outlives this screen; bindData replaces it with a new list each
     * time and getFinalLogger appends to it.
     */
    public static ArrayList<WorkOutShecduleModel> chooseLocationListModelArrayList;
    HashMap<String, String> urlParameter;
    MainAsyncTask asyncTask;
    /**
     * Stays null until a successful response to request 26 arrives, so search input typed before
     * then reaches a null adapter.
     */
    MusclesGroupAdapter workOutScheduleAdapter;
    Context context;
   EditText search_et;
    /*Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_schedule_list);
        context = this;
        back_img = (ImageView)findViewById(R.id.back_img);
        search_et = (EditText) findViewById(R.id.search_et);
        workout_list_recycleview  = (RecyclerView) findViewById(R.id.workout_list_recycleview);
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        workout_list_recycleview.setLayoutManager(linearLayout);

        submit_workoutSchedule_list_btn = (Button)findViewById(R.id.submit_workoutSchedule_list_btn);
        submit_workoutSchedule_list_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hides the soft keyboard before closing so it does not stay open over the
                // previous screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_et.getWindowToken(), 0);
                // Joins CreatePostActivity.list1 with commas, adding a separator only once the
                // string is non-empty: ["Chest", "Back"] gives "Chest,Back", and an empty list
                // gives "".
                String friends = "";
                for (String string : CreatePostActivity.list1) {
                    if (!friends.equalsIgnoreCase(""))
                        friends += ",";
                    friends += string;
                }
                // The joined names are passed back through CreatePostActivity's static field
                // rather than through a result Intent.
                CreatePostActivity.workoutSelectedPlansNames = friends;
                finish();

            }
        });

        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                try {

                    // Lowercases the text with the device locale and passes the length of the raw
                    // text. Any exception, including one from the adapter still being null before
                    // the list loads, is caught and ignored.
                    String text = search_et.getText().toString().toLowerCase(Locale.getDefault());
                    int textlength = search_et.getText().length();

                    workOutScheduleAdapter.filter(text, textlength);
                } catch (Exception e) {

                }
            }

        });

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_et.getWindowToken(), 0);
                finish();
            }
        });


        bindData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the soft keyboard closed each time the screen comes back to the foreground.
        if (search_et != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(search_et.getWindowToken(), 0);
        }
    }
    public void bindData() {

        // A fresh list is made on each call, so rows from an earlier run of this screen are
        // dropped; the clear that follows has nothing to remove.
        chooseLocationListModelArrayList = new ArrayList<>();
        chooseLocationListModelArrayList.clear();

        urlParameter = new HashMap<String, String>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(MusclesGroupListActivity.this, "user_id"));


        // 26 tags this request, and case 26 in getFinalLogger is the branch that handles its
        // response.
        asyncTask = new MainAsyncTask(MusclesGroupListActivity.this, urlParameter, "work_out_plan", 26);
        asyncTask.executeNetworkCall();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unmarks every model in the shared static list when the screen is destroyed, so selection
        // flags do not stay set on those objects.
        for (int i = 0; chooseLocationListModelArrayList.size() > i; i++) {
            chooseLocationListModelArrayList.get(i).setSelected(false);
        }
    }
    @Override
    public void getFinalLogger(JSONObject responseObject, final int service_ID) {

        switch (service_ID) {

            case 26:
                try {
                    // Expects {"data": {"status": "1", "details": [...]}}. A missing data object
                    // or details array throws JSONException, which is printed, and no adapter is
                    // set.
                    JSONObject object = responseObject.getJSONObject("data");

                    if (object.optString("status").equalsIgnoreCase("1")) {
                        object.getJSONArray("details");
                        for (int i = 0; i < object.getJSONArray("details").length(); i++) {

                            JSONObject jobj = object.getJSONArray("details").getJSONObject(i);
                            WorkOutShecduleModel workOutShecduleModel = new WorkOutShecduleModel();
                            workOutShecduleModel.setPlanId(jobj.optString("work_out_plan_id"));
                            workOutShecduleModel.setPlanName(jobj.optString("plan_name"));

                            // Plans already chosen on the create-post screen come back checked, so
                            // reopening this list shows the earlier selection.
                            if (CreatePostActivity.workoutSelectedPlansIds.contains(jobj.optString("work_out_plan_id"))){
                                workOutShecduleModel.setSelected(true);
                            }
                            chooseLocationListModelArrayList.add(workOutShecduleModel);
                        }

                        // The adapter is built only after every row has been added, so it starts
                        // with the complete list.
                        workOutScheduleAdapter = new MusclesGroupAdapter(chooseLocationListModelArrayList,context);
                        workout_list_recycleview.setAdapter(workOutScheduleAdapter);


                    } else {
                        // Any status other than "1" shows the server's msg text, and the list
                        // stays without an adapter.
                        Toast.makeText(MusclesGroupListActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;


            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
