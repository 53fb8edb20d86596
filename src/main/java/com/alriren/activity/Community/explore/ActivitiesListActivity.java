/*
 * Shows the full activities list from the explore tab, with a search box that filters it as the
 * user types. The adapter is given the fragment's static activityExploreList as is, so the list
 * must be filled before this screen opens; if it is not, the screen starts empty.
 */
package com.alriren.activity.Community.explore;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alriren.R;
import com.alriren.Utils.UnFriendBtnInterface;
import com.alriren.adapter.explore.ActivitiesListAdapter;
import com.alriren.fragment.Community.ExploreCommunityFramgment;

import java.util.Locale;

/**
 * "See all" of one explore section: ExploreCommunityFramgment.activityExploreList with a search box.
 */
public class ActivitiesListActivity extends Activity implements UnFriendBtnInterface, View.OnClickListener {
    TextView title_name;
    RecyclerView recycleview;
    ActivitiesListAdapter adapter;
    ImageView back_img;
    EditText search_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same layout serves the locations and workouts lists; only the title and adapter
        // differ.
        setContentView(R.layout.activity_user_list_explore);
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText("ACTIVITIES AROUND YOU");
        back_img = (ImageView) findViewById(R.id.back_img);
        back_img.setOnClickListener(this);
        search_et = (EditText) findViewById(R.id.search_et);
        recycleview = (RecyclerView) findViewById(R.id.recycleview);
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        // This screen makes no network call; its rows are whatever the explore fragment last
        // loaded.
        adapter = new ActivitiesListAdapter(ExploreCommunityFramgment.activityExploreList, this, this);
        recycleview.setAdapter(adapter);

        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The adapter gets the lowercased query and its length. Any exception is
                    // swallowed, so the list keeps its last state.
                    adapter.filter(search_et.getText().toString().toLowerCase(Locale.getDefault()), search_et.getText().length());
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                finish();
                break;
        }
    }

    @Override
    public void unFriendRequest(int position) {
    }
}
