/*
 * Main screen. It has a two-tab pager (feed and nearby) bound to a TabLayout, bottom text buttons
 * that leave for the community or profile screens, and a CometChat login. The static
 * Constant.isCommitchatLogin flag makes that login run only until it first succeeds. An intent
 * extra "from" equal to "NearBy" (any case) opens on the nearby tab. Back must be pressed twice
 * within three seconds to exit.
 */
package com.alriren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.inscripts.cometchat.sdk.CometChat;
import com.inscripts.interfaces.Callbacks;
import com.inscripts.utils.Logger;
import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.Utils.Constant;
import com.alriren.activity.Community.CommunityActivity;
import com.alriren.activity.EditProfile.EditProfileActivity;
import com.alriren.fragment.home_screen.FeedFramgment;
import com.alriren.fragment.home_screen.NearByFragment;
import com.alriren.network.SoapServicePath;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    TextView community_txt, message_txt, profile_txt;
    RelativeLayout main_layout;
    long lastPress;
    private CometChat cometchat;

    String from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        // A missing extra becomes "", so setupViewPager never calls equalsIgnoreCase on null.
        from = getIntent().getStringExtra("from");
        if (from == null) {
            from = "";
        }
        // The CometChat instance is configured with the api key and site url from SoapServicePath
        // before commitchatLogin uses it.
        cometchat = CometChat.getInstance(HomeActivity.this, SoapServicePath.apiKey);
        cometchat.setCometChatUrl(SoapServicePath.siteUrl);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter must be set before setupWithViewPager so the tabs are built from its page
        // titles.
        setupViewPager(viewPager);
        main_layout = (RelativeLayout) findViewById(R.id.main_layout);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        message_txt = (TextView) findViewById(R.id.message_txt);
        message_txt.setOnClickListener(this);
        community_txt = (TextView) findViewById(R.id.community_txt);
        community_txt.setOnClickListener(this);
        profile_txt = (TextView) findViewById(R.id.profile_txt);
        profile_txt.setOnClickListener(this);
        // The returned token is not used; only the call itself is made.
        FirebaseInstanceId.getInstance().getToken();

        // Skipped once an earlier login in this process has succeeded; otherwise it is retried on
        // every creation.
        if (!Constant.isCommitchatLogin) {
            commitchatLogin();
        }

    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Insertion order fixes the positions: 0 is "Friends", 1 is "Nearby". setCurrentItem(1)
        // below relies on this.
        adapter.addFragment(new FeedFramgment(), "Friends");
        adapter.addFragment(new NearByFragment(), "Nearby");
        viewPager.setAdapter(adapter);
        if (from != null) {
            if (from.equalsIgnoreCase("NearBy")) {
                viewPager.setCurrentItem(1);
            }
        } else {
            from = "";
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists, so index i in both describes the same
     * page; getItem returns the stored instance rather than creating one.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.message_txt:
                // Messaging only shows a "coming soon" toast and stays on this screen.
                Toast.makeText(HomeActivity.this, getResources().getString(R.string.toast_coming_soon), Toast.LENGTH_SHORT).show();
                break;

            case R.id.community_txt:
                Intent intent1 = new Intent(HomeActivity.this, CommunityActivity.class);
                startActivity(intent1);
                // Finishing removes this screen from the back stack, so back from the community
                // screen does not return here; the profile case below does the same.
                finish();
                break;

            case R.id.profile_txt:
                Intent intent = new Intent(HomeActivity.this, EditProfileActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // lastPress starts at 0, so the first press always shows the snackbar. A second press 2000
        // ms later exits; one 3500 ms later shows the snackbar again and restarts the window.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastPress > 3000) {
            Snackbar.make(main_layout, "Press back again to exit", Snackbar.LENGTH_SHORT).show();
            lastPress = currentTime;
        } else {
            super.onBackPressed();
        }
    }

    private void commitchatLogin() {
        // All three stored values must be non-empty; "commit_user_id" is only checked, while the
        // login itself uses "name" and "password".
        if (!CommonUtility.getGlobalString(HomeActivity.this, "commit_user_id").equalsIgnoreCase("") && !CommonUtility.getGlobalString(HomeActivity.this, "password").equalsIgnoreCase("")
                && !CommonUtility.getGlobalString(HomeActivity.this, "name").equalsIgnoreCase("")) {

            String name = CommonUtility.getGlobalString(HomeActivity.this, "name");
            String password = CommonUtility.getGlobalString(HomeActivity.this, "password");

            cometchat.login(SoapServicePath.siteUrl, name, password, new Callbacks() {
                public void successCallback(JSONObject response) {
                    // Setting the flag stops later HomeActivity instances from logging in again;
                    // the failure callback clears it so the next onCreate retries.
                    Constant.isCommitchatLogin = true;
                    Log.e("SUCCESS RESPONCE", response + "");
                    Logger.debug("sresponse->" + response);
                }

                public void failCallback(JSONObject response) {
                    Constant.isCommitchatLogin = false;
                    Logger.debug("fresponse->" + response);
                }
            });
        }
    }
}
