/*
 * Shows a searchable list of states loaded from the server for the current user. onCreate resets
 * the static lists list1 and selected_state_id, sets the title, wires the views and calls
 * bindData, which starts the "get_state" request tagged 42. getFinalLogger turns each returned
 * entry into a StateListModel and then attaches a StateListAdapter over the shared list. Search
 * text is forwarded to that adapter, both the submit and back buttons close the screen, and
 * onDestroy clears every model's selected flag.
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
import android.widget.TextView;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.adapter.FeedFriend.Create.StateListAdapter;
import com.alriren.bean.FeedFriends.Create.StateListModel;
import com.alriren.network.MainAsyncTask;
import com.alriren.network.SuperActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class StateListActivity extends SuperActivity {
    ImageView back_img;
    RecyclerView workout_list_recycleview;
    Button  submit_workoutSchedule_list_btn;
    /**
     * Public and static, like list1 and selected_state_id, so these lists outlive the activity;
     * each one is recreated when the screen starts.
     */
    public static ArrayList<StateListModel> chooseLocationListModelArrayList;
    HashMap<String, String> urlParameter;
    MainAsyncTask asyncTask;
    StateListAdapter sateListAdapter;
    EditText search_et;
    Context context;
    TextView title_name;
    public static ArrayList<String> list1;
    public static ArrayList<String> selected_state_id;

    /*Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the workout plan list layout; the title set below is what marks this as the state
        // picker.
        setContentView(R.layout.activity_workout_schedule_list);
        context = this;
        // Recreated on each creation so that choices from a previous visit are not carried over.
        selected_state_id = new ArrayList<>();
        list1 = new ArrayList<>();
        selected_state_id.clear();
        list1.clear();

        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("CHOOSE STATE");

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

                // Builds a comma-joined string from list1, adding a comma only after the first
                // entry, so ["Ohio", "Texas"] becomes "Ohio,Texas" and an empty list gives "".
                String friends = "";
                for (String string : list1) {
                    if (!friends.equalsIgnoreCase(""))
                        friends += ",";
                    friends += string;
                }

                for (String string1 : selected_state_id) {
                }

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

                    // sateListAdapter is null until request 42 succeeds; the catch swallows that
                    // case and any other exception raised while filtering.
                    String text = search_et.getText().toString().toLowerCase(Locale.getDefault());
                    int textlength = search_et.getText().length();

                    sateListAdapter.filter(text, textlength);
                } catch (Exception e) {

                }
            }

        });

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before closing so it does not stay open over the
                // previous screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(search_et.getWindowToken(), 0);
                finish();
            }
        });


        bindData();

    }

    public void bindData() {

        // A fresh list is made on each call, so rows from an earlier load are not shown twice.
        chooseLocationListModelArrayList = new ArrayList<>();
        chooseLocationListModelArrayList.clear();

        urlParameter = new HashMap<String, String>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(StateListActivity.this, "user_id"));


        // 42 tags this request and must match case 42 in getFinalLogger for the response to be
        // handled.
        asyncTask = new MainAsyncTask(StateListActivity.this, urlParameter, "get_state", 42);
        asyncTask.executeNetworkCall();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unmarks every state model in the shared static list when the screen is destroyed.
        for (int i = 0; chooseLocationListModelArrayList.size() > i; i++) {
            chooseLocationListModelArrayList.get(i).setSelected(false);
        }
    }
    @Override
    public void getFinalLogger(JSONObject responseObject, final int service_ID) {

        switch (service_ID) {

            case 42:
                try {
                    // Expects {"data": {"status": "1", "details": [...]}}. A missing data object
                    // or details array throws JSONException, which is printed, and no adapter is
                    // set.
                    JSONObject object = responseObject.getJSONObject("data");

                    if (object.optString("status").equalsIgnoreCase("1")) {

                        object.getJSONArray("details");
                        for (int i = 0; i < object.getJSONArray("details").length(); i++) {

                            JSONObject jobj = object.getJSONArray("details").getJSONObject(i);
                            // Unlike the plan list, no entry is marked selected here; each model
                            // is filled with only its id and name.
                            StateListModel workOutShecduleModel = new StateListModel();
                            workOutShecduleModel.setId(jobj.optString("state_id"));
                            workOutShecduleModel.setName(jobj.optString("state_name"));

                            chooseLocationListModelArrayList.add(workOutShecduleModel);
                        }

                        // Built only after the loop, so the adapter starts with every returned
                        // state.
                        sateListAdapter = new StateListAdapter(chooseLocationListModelArrayList,context);
                        workout_list_recycleview.setAdapter(sateListAdapter);


                    } else {
                        // Any status other than "1" shows the server's msg text, and no adapter is
                        // attached.
                        Toast.makeText(StateListActivity.this, object.optString("msg"), Toast.LENGTH_SHORT).show();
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
