package com.alriren;

import android.app.Activity;
import android.content.Intent;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class TmpSmoke extends AppTestBase {
    void run(Class<? extends Activity> c, Intent i) throws Exception {
        try {
            Activity a = Robolectric.buildActivity(c, i).setup().get();
            for (int k = 0; k < 30; k++) { ShadowLooper.idleMainLooper(); Thread.sleep(20); }
            System.out.println("SMOKE OK " + c.getSimpleName() + " toast=" + ShadowToast.getTextOfLatestToast());
        } catch (Throwable t) {
            System.out.println("SMOKE FAIL " + c.getSimpleName() + " " + t);
            t.printStackTrace(System.out);
        }
    }
    Activity act(Class<? extends Activity> c) { return Robolectric.buildActivity(c).setup().get(); }
    void settle() throws Exception { for (int k = 0; k < 40; k++) { ShadowLooper.idleMainLooper(); Thread.sleep(25); } }
    @Test
    public void flows() throws Exception {
        logInAsJohn();
        Activity a = act(com.alriren.activity.Feed.CreatePosts.CreatePostActivity.class);
        ((android.widget.EditText) a.findViewById(R.id.simple_txt_tv)).setText("Hello from test");
        a.findViewById(R.id.tick_img).performClick(); settle();
        System.out.println("FLOW post: " + ShadowToast.getTextOfLatestToast() + " next=" + org.robolectric.Shadows.shadowOf(a).getNextStartedActivity());
        a = act(com.alriren.activity.Community.CreateGRPActivity.class);
        ((android.widget.EditText) a.findViewById(R.id.grp_name_et)).setText("Runners");
        com.alriren.activity.Community.CreateGRPActivity.selected_friends_id.add("2");
        a.findViewById(R.id.submit_btn).performClick(); settle();
        System.out.println("FLOW grp: " + ShadowToast.getTextOfLatestToast() + " fin=" + a.isFinishing());
        a = act(com.alriren.activity.Feed.CreatePosts.CreateLocationActivity.class);
        ((android.widget.EditText) a.findViewById(R.id.location_name_et)).setText("My park");
        a.findViewById(R.id.submit_btn).performClick(); settle();
        System.out.println("FLOW loc: " + ShadowToast.getTextOfLatestToast() + " fin=" + a.isFinishing());
        a = act(com.alriren.activity.EditProfile.EditUserImageActivity.class);
        a.findViewById(R.id.submit_btn).performClick(); settle();
        System.out.println("FLOW img: " + ShadowToast.getTextOfLatestToast() + " fin=" + a.isFinishing());
        a = act(com.alriren.activity.AddAllRelativeActivity.class); settle();
        android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) a.findViewById(R.id.viewPager);
        vp.setCurrentItem(2); settle();
        System.out.println("FLOW onboarding pages: " + ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments());
        a = act(com.alriren.activity.EditProfile.EditProfileActivity.class); settle();
        System.out.println("FLOW profile frags: " + ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments() + " plans=" + com.alriren.activity.EditProfile.EditProfileActivity.workOutShecduleList.size());
    }
    @Test
    public void smoke() throws Exception {
        logInAsJohn();
        com.alriren.fragment.Community.ExploreCommunityFramgment.userExploreList = new java.util.ArrayList<>();
        com.alriren.fragment.Community.ExploreCommunityFramgment.locationExploreList = new java.util.ArrayList<>();
        com.alriren.fragment.Community.ExploreCommunityFramgment.activityExploreList = new java.util.ArrayList<>();
        com.alriren.fragment.Community.ExploreCommunityFramgment.workOutExploreList = new java.util.ArrayList<>();
        run(com.alriren.activity.Community.explore.LocationListActivity.class, null);
        run(com.alriren.activity.Community.explore.ActivitiesListActivity.class, null);
        run(com.alriren.activity.Community.explore.WorkoutsListActivity.class, null);
        run(com.alriren.activity.Community.CreateGRPActivity.class, null);
        Intent e = new Intent(RuntimeEnvironment.getApplication(), com.alriren.activity.Community.EditGRPActivity.class);
        e.putExtra("grpid", "1"); e.putExtra("grpname", "G"); e.putExtra("position", 0);
        run(com.alriren.activity.Community.EditGRPActivity.class, e);
        run(com.alriren.activity.EditProfile.EditUserImageActivity.class, null);
        run(com.alriren.activity.Feed.CreatePosts.CreateLocationActivity.class, null);
        Intent w = new Intent(RuntimeEnvironment.getApplication(), com.alriren.activity.Feed.WebViewScreenActivity.class);
        w.putExtra("weburl", "http://example.com/");
        run(com.alriren.activity.Feed.WebViewScreenActivity.class, w);
        Intent s = new Intent(RuntimeEnvironment.getApplication(), com.alriren.cometchat.activity.SampleSingleChatActivity.class);
        s.putExtra("user_id", 2L); s.putExtra("user_name", "Emma");
        run(com.alriren.cometchat.activity.SampleSingleChatActivity.class, s);
        run(com.alriren.cometchat.activity.ChatGroupListActivity.class, null);
        run(com.alriren.cometchat.activity.OneToOneFriendsListActivity.class, null);
        Intent f = new Intent(RuntimeEnvironment.getApplication(), com.alriren.cometchat.activity.FullImageViewActivity.class);
        f.putExtra("imagepath", "http://x.example/a.png");
        run(com.alriren.cometchat.activity.FullImageViewActivity.class, f);
        run(com.alriren.cometchat.MessageActivity.class, null);
        run(com.alriren.activity.AppTourActivity.class, null);
        run(com.alriren.activity.AddAllRelativeActivity.class, null);
        run(com.alriren.activity.Feed.CreatePosts.CreatePostActivity.class, null);
        run(com.alriren.activity.Feed.CreatePosts.CreateGymLocationActivity.class, null);
    }
}
