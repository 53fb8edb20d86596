/*
 * Shows a searchable list of cities, fetched by the get_city request for the stored user id, with
 * a submit button that closes the screen. onCreate resets the public static lists list1 and
 * selected_city_id, sets up search, back and submit, then calls bindData. getFinalLogger handles
 * the reply under service ID 43: it builds a StateListModel for each city and attaches a
 * CityListAdapter over the public static list. onDestroy clears the selected flag on each loaded
 * city.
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
import com.alriren.adapter.FeedFriend.Create.CityListAdapter;
import com.alriren.bean.FeedFriends.Create.StateListModel;
import com.alriren.network.MainAsyncTask;
import com.alriren.network.SuperActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CityListActivity extends SuperActivity {
	RecyclerView workout_list_recycleview;
	Button submit_workoutSchedule_list_btn;
	CityListAdapter cityListAdapter;
	/**
	 * Public and static, holding the cities from the latest reply; bindData replaces it with a new
	 * empty list before each request.
	 */
	public static ArrayList<StateListModel> chooseLocationListModelArrayList;
	Context context;
	ImageView back_img;
	EditText search_et;
	TextView title_name;
	MainAsyncTask asyncTask;
	HashMap<String, String> urlParameter;
	/**
	 * Shared static lists, recreated empty in each onCreate, so choices from an earlier visit do
	 * not carry over.
	 */
	public static ArrayList<String> list1,selected_city_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the workout-schedule layout; the title is set below so the screen reads as a city
		// picker.
		setContentView(R.layout.activity_workout_schedule_list);
		context = this;
		selected_city_id = new ArrayList<String>();
		list1 = new ArrayList<String>();
        selected_city_id.clear();
		list1.clear();
		title_name = (TextView)findViewById(R.id.title_name);
		title_name.setText("CHOOSE CITY");
		back_img = (ImageView) findViewById(R.id.back_img);
		search_et = (EditText) findViewById(R.id.search_et);
		workout_list_recycleview = (RecyclerView) findViewById(R.id.workout_list_recycleview);
		LinearLayoutManager linearLayout = new LinearLayoutManager(this);
		linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
		workout_list_recycleview.setLayoutManager(linearLayout);
		submit_workoutSchedule_list_btn = (Button) findViewById(R.id.submit_workoutSchedule_list_btn);
		submit_workoutSchedule_list_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


				// Joins list1 into comma-separated text, adding a comma only once the text is
				// non-empty. For ["4", "9"] the first pass gives "4" and the second gives "4,9".
				// An empty first element adds no comma, so ["", "9"] gives "9".
				String city_id = "";
                for (String temp : list1) {
                    if (!city_id.equalsIgnoreCase("")) {
                        city_id = city_id + ",";
                    }
                    city_id = city_id + temp;
                }



                for (String temp : selected_city_id) {
                }

                finish();
            }
        });

		search_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				// The empty catch covers typing before the reply sets cityListAdapter, so early
				// input is ignored.
				try {
					String text = search_et.getText().toString().toLowerCase(Locale.getDefault());
					int textlength = search_et.getText().length();
					cityListAdapter.filter(text, textlength);
				} catch (Exception e) {
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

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

		// No location is needed here, so the request starts directly from onCreate.
		bindData();
	}

	public void bindData() {
		chooseLocationListModelArrayList = new ArrayList<StateListModel>();
		chooseLocationListModelArrayList.clear();
		urlParameter = new HashMap<String, String>();
		urlParameter.put("user_id", CommonUtility.getGlobalString(this, "user_id"));
		asyncTask = new MainAsyncTask(this, urlParameter, "get_city", 43);
		asyncTask.executeNetworkCall();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy and clears the selected flag on every city model in the
        // static list; on an empty list the loop does nothing.
        for(int i=0;chooseLocationListModelArrayList.size()>i;i++){
            chooseLocationListModelArrayList.get(i).setSelected(false);
        }
    }

    @Override
	public void getFinalLogger(JSONObject jsonObject, int service_ID) {

		switch (service_ID) {
		case 43:
			try {
				JSONObject jsonObjectSendssss = jsonObject.getJSONObject("data");
				// Only status "1", compared ignoring case, fills the list; otherwise the server's
				// msg is shown in a toast and no adapter is set.
				if (jsonObjectSendssss.optString("status").equalsIgnoreCase("1")) {
					// Throws JSONException when details is missing; the exception is caught and
					// logged, leaving an empty list with no adapter.
					jsonObjectSendssss.getJSONArray("details");
					for (int i = 0; i < jsonObjectSendssss.getJSONArray("details").length(); i++) {

						JSONObject jobj = jsonObjectSendssss.getJSONArray("details").getJSONObject(i);
						StateListModel workOutShecduleModel = new StateListModel();
						// Each city maps its id, name and zip code, and missing keys become ""
						// through optString.
						workOutShecduleModel.setId(jobj.optString("city_id"));
						workOutShecduleModel.setName(jobj.optString("city_name"));
                        workOutShecduleModel.setZipCode(jobj.optString("zip_code"));
						chooseLocationListModelArrayList.add(workOutShecduleModel);
					}
					cityListAdapter = new CityListAdapter(chooseLocationListModelArrayList, context);
					workout_list_recycleview.setAdapter(cityListAdapter);
				} else {
					Toast.makeText(this, jsonObjectSendssss.optString("msg"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		// Replies for any other service ID are ignored.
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
