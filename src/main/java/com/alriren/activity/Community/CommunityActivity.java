/*
 * Community screen with three swipeable tabs: explore, friends and groups. It uses the home screen
 * layout and its bottom bar. A ViewPager shows one fragment per tab, and the TabLayout takes its
 * tab titles from the pager adapter. The message item only shows a "coming soon" toast. The
 * profile item and the back button replace this screen with another one and close it.
 */
package com.alriren.activity.Community;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.activity.EditProfile.EditProfileActivity;
import com.alriren.activity.HomeActivity;
import com.alriren.fragment.Community.ExploreCommunityFramgment;
import com.alriren.fragment.Community.FriendListCommunityFramgment;
import com.alriren.fragment.Community.GroupListCommunityFramgment;

import java.util.ArrayList;
import java.util.List;

/**
 * Community tabs: explore near you, friends and groups, with the home screen's bottom bar.
 */
public class CommunityActivity extends AppCompatActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * community_txt gets no click listener, so tapping it does nothing on this screen.
     */
    TextView community_txt, message_txt, profile_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The home screen layout must contain viewpager, tabs and the three bottom bar views, or
        // findViewById returns null.
        setContentView(R.layout.activity_home_screen);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The tabs follow the order of the addFragment calls: 0 Explore, 1 Friends, 2 Groups.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new ExploreCommunityFramgment(), "Explore");
        adapter.addFragment(new FriendListCommunityFramgment(), "Friends");
        adapter.addFragment(new GroupListCommunityFramgment(), "Groups");
        viewPager.setAdapter(adapter);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Titles come from getPageTitle, and swiping and tab taps stay in step with each other.
        tabLayout.setupWithViewPager(viewPager);
        message_txt = (TextView) findViewById(R.id.message_txt);
        message_txt.setOnClickListener(this);
        community_txt = (TextView) findViewById(R.id.community_txt);
        profile_txt = (TextView) findViewById(R.id.profile_txt);
        profile_txt.setOnClickListener(this);
    }

    /**
     * Keeps the fragments and their titles in two parallel lists, where one index is one page.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment is attached yet for that page.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Adds to both lists together, so a page's title is at the same index as its fragment.
         */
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
        switch (view.getId()) {
            case R.id.message_txt:
                Toast.makeText(CommunityActivity.this, getResources().getString(R.string.toast_coming_soon), Toast.LENGTH_SHORT).show();
                break;
            case R.id.profile_txt:
                startActivity(new Intent(CommunityActivity.this, EditProfileActivity.class));
                // The activity closes, so going back from the profile does not return here.
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens HomeActivity and closes this screen instead of popping the back stack.
        startActivity(new Intent(CommunityActivity.this, HomeActivity.class));
        finish();
    }
}
