/*
 * Lists the members of one group, taken from GroupListCommunityFramgment's static lists and chosen
 * by the "position" intent extra, and lets the user delete members. getGrpMember copies each entry
 * of grpmemberList whose group id matches grpList.get(position) into the static grpMemberList and
 * binds the adapter. The adapter reports delete taps through unFriendRequest. A confirmed delete
 * posts "delete_group_member" under service id 19, and on success getFinalLogger removes the
 * member from both the shared list and the local list. The edit button, shown only when the
 * group's option is "Delete", opens EditGRPActivity, and the static finish flag lets another
 * screen close this one when it resumes.
 */
package com.alriren.activity.Community;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.Utils.UnFriendBtnInterface;
import com.alriren.adapter.community.GRPMemberListAdapter;
import com.alriren.bean.CommunityOneGRPMemberModel;
import com.alriren.fragment.Community.GroupListCommunityFramgment;
import com.alriren.network.AsyncTaskForFragment;
import com.alriren.network.JsonResponce;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GRPMemberListActivity extends Activity implements JsonResponce,UnFriendBtnInterface,View.OnClickListener {

    /**
     * Set to this activity in onCreate and used for the network task and toasts.
     */
    Context context;
    AsyncTaskForFragment asyncTask;


    FloatingActionButton edit_grp_fab;
    TextView gpr_name;
    EditText search_et;
    RecyclerView grp_member_list_recycleview;

    GRPMemberListAdapter grpMemberListAdapter;
    ImageView back_img;

    /**
     * Static, so it outlives the instance; onResume clears it before finishing so the next
     * instance is not closed at once.
     */
    public static boolean finish=false;
    /**
     * Index into GroupListCommunityFramgment.grpList, defaulting to 0 when the extra is missing;
     * init and getGrpMember both index with it, so it must be in range.
     */
    int position=0;
    // Index in grpMemberList of the member whose deletion was requested
    int deletePosition=0;
    String grpName="";

    /**
     * Public and static, recreated by init on each onCreate, so a newer instance replaces the list
     * an older instance's adapter is showing.
     */
    public static ArrayList<CommunityOneGRPMemberModel> grpMemberList;

        @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grp_member_list_community);

        context=this;
        Intent i=getIntent();
        position=i.getIntExtra("position",0);
        grpName=i.getStringExtra("grpname");
        // init must run first: it creates grpMemberList, which getGrpMember clears, and finds the
        // RecyclerView it binds to.
        init();
        getGrpMember();


    }

    private void init() {

            grpMemberList=new ArrayList<>();

            edit_grp_fab = (FloatingActionButton) findViewById(R.id.edit_grp_fab);

            gpr_name= (TextView) findViewById(R.id.gpr_name);
            gpr_name.setText(grpName);
            back_img= (ImageView) findViewById(R.id.back_img);
        back_img.setOnClickListener(this);
        edit_grp_fab.setOnClickListener(this);

        search_et= (EditText) findViewById(R.id.search_et);
        grp_member_list_recycleview= (RecyclerView) findViewById(R.id.grp_member_list_recycleview);
        LinearLayoutManager linearLayout=new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        grp_member_list_recycleview.setLayoutManager(linearLayout);

        // Only the group owner (who may delete the group) can edit it
        if(GroupListCommunityFramgment.grpList.get(position).getLeaveOrDeleteOption().equalsIgnoreCase("Delete")){

            edit_grp_fab.setVisibility(View.VISIBLE);
        }
        else {
            edit_grp_fab.setVisibility(View.GONE);
        }

        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                try
                {
                    String text = search_et.getText().toString().toLowerCase(Locale.getDefault());
                    int textlenght= search_et.getText().length();
                    // The adapter is set by getGrpMember right after init, but the catch still
                    // ignores any failure from filter.
                    grpMemberListAdapter.filter(text,textlenght);
                }
                catch (Exception e)
                {

                }

            }
        });


    }


    @Override
    protected void onResume() {

        super.onResume();

        // Lets a screen opened from here, such as the edit screen, close this one on return by
        // setting the static flag.
        if (finish) {
            finish=false;
            finish();
        }
    }



    void getGrpMember()
    {
        // Cleared before copying, so rebuilding never duplicates members.
        grpMemberList.clear();
        for (int i=0;i<GroupListCommunityFramgment.grpmemberList.size();i++)
        {
            // Group ids are compared ignoring case; for example, with grpList[position] holding id
            // "7", only grpmemberList entries with id "7" are copied.
            if(GroupListCommunityFramgment.grpList.get(position).getGrpId().equalsIgnoreCase(GroupListCommunityFramgment.grpmemberList.get(i).getGrpId()))
            {
                // Copies are made rather than reusing the shared objects, which is why the delete
                // handler later finds the shared entry by matching ids instead of by reference.
                CommunityOneGRPMemberModel communityOneGRPMemberModel= new CommunityOneGRPMemberModel();
                communityOneGRPMemberModel.setMemberId(GroupListCommunityFramgment.grpmemberList.get(i).getMemberId());
                communityOneGRPMemberModel.setGrpId(GroupListCommunityFramgment.grpmemberList.get(i).getGrpId());
                communityOneGRPMemberModel.setMemberName(GroupListCommunityFramgment.grpmemberList.get(i).getMemberName());
                communityOneGRPMemberModel.setMemberGoal(GroupListCommunityFramgment.grpmemberList.get(i).getMemberGoal());
                communityOneGRPMemberModel.setMemberImage(GroupListCommunityFramgment.grpmemberList.get(i).getMemberImage());
                communityOneGRPMemberModel.setMembergender(GroupListCommunityFramgment.grpmemberList.get(i).getMembergender());

                grpMemberList.add(communityOneGRPMemberModel);
            }

        }
        grpMemberListAdapter= new GRPMemberListAdapter(grpMemberList,this,this,position);
        grp_member_list_recycleview.setAdapter(grpMemberListAdapter);
    }

    @Override
    public void onClick(View v) {

            switch (v.getId())
            {
                case R.id.back_img:
                    finish();
                    break;
                case R.id.edit_grp_fab:

                    Intent intent=new Intent(this,EditGRPActivity.class);
                    intent.putExtra("position", position);
                    // The extras describe the same group whose members are shown, taken from
                    // grpList at position.
                    intent.putExtra("grpname", GroupListCommunityFramgment.grpList.get(position).getGrpName());
                    intent.putExtra("grpid", GroupListCommunityFramgment.grpList.get(position).getGrpId());
                    startActivity(intent);

                    break;

            }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    public void unFriendRequest(int position) {

        // The index the adapter reports is used directly as an index into grpMemberList.
        askForDeletePhoto(position);
    }
    public void askForDeletePhoto(final int position) {

        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(this,R.style.DialogTheme);
        // setCancelable(false) means the dialog closes only through Yes or No; Yes starts the
        // delete request, and No only dismisses.
        alertDialogBuilder.setMessage("Are you sure,You want to delete?").setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        apiCallingForDeleteUser(position);


                    }
                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();

                    }
                });

        android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();


    }

    void  apiCallingForDeleteUser(int position)
    {

        // Saved in a field because the response callback receives only the service id, not the
        // row.
        deletePosition = position;
        CommunityOneGRPMemberModel recycleModel = grpMemberList.get(position);

        HashMap<String,String> urlParameter= new HashMap<>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(GRPMemberListActivity.this,"user_id"));
        urlParameter.put("group_id",recycleModel.getGrpId());
        urlParameter.put("member_user_id",recycleModel.getMemberId());

        // Service id 19 routes the reply to the matching case in getFinalLogger.
        asyncTask = new AsyncTaskForFragment(context, this, urlParameter, "delete_group_member", 19);
        asyncTask.executeNetworkCall();
    }


    @Override
    public void getFinalLogger(JSONObject responseObj, int service_id) {

            switch (service_id)
            {
            case 19:

                try {
                    JSONObject jobjData = responseObj.getJSONObject("data");
                    if (jobjData.optString("status").equalsIgnoreCase("1")) {

                        Toast.makeText(context, jobjData.optString("msg"), Toast.LENGTH_SHORT).show();

                        // Read before any removal so the member's group and member ids are
                        // available for the shared-list search.
                        CommunityOneGRPMemberModel deletedMember = grpMemberList.get(deletePosition);
                        // Removes only the first shared entry matching both group id (ignoring
                        // case) and member id (exact), keeping the fragment's member list in step
                        // with the server.
                        for (int i=0;i<GroupListCommunityFramgment.grpmemberList.size();i++)
                        {
                            if(deletedMember.getGrpId().equalsIgnoreCase(GroupListCommunityFramgment.grpmemberList.get(i).getGrpId())
                                    && deletedMember.getMemberId().equals(GroupListCommunityFramgment.grpmemberList.get(i).getMemberId()))
                            {
                                GroupListCommunityFramgment.grpmemberList.remove(i);
                                break;
                            }
                        }

                        // The local row is removed after the shared list, then
                        // notifyDataSetChanged redraws the whole list.
                        grpMemberList.remove(deletePosition);
                        grpMemberListAdapter.notifyDataSetChanged();
                    } else {
                        // On failure both lists are left unchanged and the server message is
                        // shown.
                        Toast.makeText(context, jobjData.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e)
                {
                    e.printStackTrace();
                }


                break;
        }
    }
}
