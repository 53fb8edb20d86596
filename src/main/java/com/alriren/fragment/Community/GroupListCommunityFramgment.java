/*
 * Lists the user's community groups with search, a button to create a group, a tap that opens a
 * group's member screen, and a delete or leave action on each row. Each onResume requests the
 * group list (service 18). getFinalLogger parses the reply into the static grpList and
 * grpmemberList, labels each group Delete when the user created it and Leave otherwise, and
 * installs a new adapter. The row action asks for confirmation, stores the row index in position
 * and posts delete_group (service 20). When that succeeds, the group is removed from the adapter's
 * static arraylist and from grpList.
 */
package com.alriren.fragment.Community;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alriren.Interface.AdapterItemClickInterface;
import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.Utils.RecyclerOnClickListener;
import com.alriren.Utils.UnFriendBtnInterface;
import com.alriren.activity.Community.CommunityActivity;
import com.alriren.activity.Community.CreateGRPActivity;
import com.alriren.activity.Community.GRPMemberListActivity;
import com.alriren.adapter.community.CommunityGroupListAdapter;
import com.alriren.bean.CommunityGRPListModel;
import com.alriren.bean.CommunityGRPMemberListModel;
import com.alriren.network.AsyncTaskForFragment;
import com.alriren.network.JsonResponce;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupListCommunityFramgment extends Fragment implements JsonResponce, AdapterItemClickInterface, UnFriendBtnInterface {
    /**
     * Static, so the lists are shared across instances and reachable from other classes; init
     * replaces both with new lists.
     */
    public static ArrayList<CommunityGRPListModel> grpList;
    /**
     * Members of every group flattened into one list, each tagged with its group id.
     */
    public static ArrayList<CommunityGRPMemberListModel> grpmemberList;
    Context context;
    Activity activity;
    CommunityActivity communityActivity;
    RecyclerView grp_list_recycleview;
    AsyncTaskForFragment asyncTask;
    HashMap<String, String> urlParameter;
    CommunityGroupListAdapter communityGroupListAdapter;
    EditText search_et;
    FloatingActionButton create_grp_fab;
    ImageView error_iv;
    /**
     * Index of the group waiting for a delete_group reply; the service 20 branch reads it and then
     * sets it back to 0.
     */
    int position = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.grp_list_community_fragment, container, false);
        communityActivity = (CommunityActivity) getActivity();
        activity = communityActivity;
        context = communityActivity;
        // No request is sent here; onResume loads the data after view creation and again each time
        // the fragment resumes.
        init(view);

        return view;
    }

    private void init(View view) {
        grpList = new ArrayList<>();
        grpmemberList = new ArrayList<>();

        create_grp_fab = (FloatingActionButton) view.findViewById(R.id.create_grp_fab);
        search_et = (EditText) view.findViewById(R.id.search_et);
        grp_list_recycleview = (RecyclerView) view.findViewById(R.id.grp_list_recycleview);
        final LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        grp_list_recycleview.setLayoutManager(linearLayout);
        error_iv = (ImageView) view.findViewById(R.id.grp_list_error_img);

        create_grp_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the create screen closes, onResume runs again and reloads the list.
                Intent i = new Intent(getActivity(), CreateGRPActivity.class);
                startActivity(i);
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

                    // The catch swallows the NullPointerException raised when text is typed before
                    // the first reply has built the adapter.
                    communityGroupListAdapter.filter(text, textlength);
                } catch (Exception e) {
                }
            }
        });
    }

    private void recycleOnClick() {
        grp_list_recycleview.addOnItemTouchListener(new RecyclerOnClickListener(getActivity(), grp_list_recycleview, new RecyclerOnClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), GRPMemberListActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("grpname", grpList.get(position).getGrpName());
                startActivity(intent);

                for (int i = 0; i < grpmemberList.size(); i++) {
                    if (grpList.get(position).getGrpId().equalsIgnoreCase(grpmemberList.get(i).getGrpId())) {

                        Log.v("", "Member : " + grpmemberList.get(i).getMemberId());
                    }
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up groups created or changed on other screens.
        OnBindData();
    }

    private void OnBindData() {
        urlParameter = new HashMap<>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(getActivity(), "user_id"));
        // Reply is tagged 18 for getFinalLogger.
        asyncTask = new AsyncTaskForFragment(context, this, urlParameter, "get_group_list", 18);
        asyncTask.executeNetworkCall();
    }

    @Override
    public void unFriendRequest(int position) {

        // The lowercased option becomes the verb in the prompt, so it reads either "delete" or
        // "leave".
        askForDeleteORLeaveGRP(position, grpList.get(position).getLeaveOrDeleteOption().toLowerCase(),
                grpList.get(position).getGrpName());
    }

    /* Popup (yes no) : Ask for Leave and Delete GRP */
    public void askForDeleteORLeaveGRP(final int position, String mssg, String grpName) {
        // With mssg "leave" and grpName "Runners", the prompt reads: Are you sure,You want to
        // leave "Runners" group ? The dialog cannot be cancelled, so only Yes or No closes it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, R.style.DialogTheme);

        alertDialogBuilder.setMessage("Are you sure,You want to " + mssg + " \"" + grpName + "\" group ?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Only Yes sends a request; No just closes the dialog.
                apiCallingForLeaveORDeleteGRP(position);
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    void apiCallingForLeaveORDeleteGRP(int position) {
        // The reply carries only a service id, so the row to remove is kept in this field for
        // getFinalLogger.
        this.position = position;

        CommunityGRPListModel recycleModel = grpList.get(position);
        HashMap<String, String> urlParameter1 = new HashMap<>();
        urlParameter1.put("user_id", CommonUtility.getGlobalString(getActivity(), "user_id"));
        urlParameter1.put("group_id", recycleModel.getGrpId());

        // Leave and Delete rows both post to delete_group with only user_id and group_id; the
        // reply is tagged 20.
        asyncTask = new AsyncTaskForFragment(context, this, urlParameter1, "delete_group", 20);
        asyncTask.executeNetworkCall();
    }


    @Override
    public void getFinalLogger(JSONObject jsonobj, int service_ID) {

        JSONObject jsonObject1;
        switch (service_ID) {
            case 18:
                try {
                    jsonObject1 = jsonobj.getJSONObject("data");
                    if (jsonObject1.optString("status").equalsIgnoreCase("1")) {
                        grp_list_recycleview.setVisibility(View.VISIBLE);
                        error_iv.setVisibility(View.GONE);
                        // The lists are cleared only when status is 1, so a failed status rebuilds
                        // the adapter over the old lists while the list view is hidden.
                        grpList.clear();
                        grpmemberList.clear();

                        for (int i = 0; i < jsonObject1.getJSONArray("details").length(); i++) {
                            JSONObject jobj = jsonObject1.getJSONArray("details").getJSONObject(i);
                            CommunityGRPListModel communityRecycleModel = new CommunityGRPListModel();
                            communityRecycleModel.setCreatedBy(jobj.optString("created_by"));
                            communityRecycleModel.setGrpId(jobj.optString("group_id"));
                            communityRecycleModel.setGrpName(jobj.optString("group_name"));
                            communityRecycleModel.setGrpImage(jobj.optString("group_image_path"));
                            // A group counts as the user's own when created_by matches the stored
                            // user_id, ignoring case.
                            if(jobj.optString("created_by").equalsIgnoreCase(CommonUtility.getGlobalString(getActivity(), "user_id"))){
                                communityRecycleModel.setLeaveOrDeleteOption("Delete");
                            }
                            else {
                                communityRecycleModel.setLeaveOrDeleteOption("Leave");
                            }

                            // Joins member names with commas. For members Ann and Bo, the string
                            // becomes "Ann" and then "Ann,Bo"; no comma is added while the string
                            // is still empty.
                            String memberString = "";
                            for (int j = 0; j < jobj.getJSONArray("member").length(); j++) {
                                JSONObject memberObj = jobj.getJSONArray("member").getJSONObject(j);
                                CommunityGRPMemberListModel communRecycleModel = new CommunityGRPMemberListModel();
                                communRecycleModel.setGrpId(jobj.optString("group_id"));
                                communRecycleModel.setMemberId(memberObj.optString("member_user_id"));
                                communRecycleModel.setMemberName(memberObj.optString("member_name"));
                                communRecycleModel.setMembergender(memberObj.optString("member_gender"));
                                communRecycleModel.setMemberGoal(memberObj.optString("work_out_goal"));
                                communRecycleModel.setMemberImage(memberObj.optString("member_image_path"));
                                if(!memberString.equalsIgnoreCase("")){
                                    if(j < jobj.getJSONArray("member").length()) {
                                        memberString = memberString +",";
                                    }
                                }
                                memberString= memberString+ memberObj.optString("member_name");
                                // The string is set after each member, so the model ends up with
                                // the full list; a group with no members never gets it set.
                                communityRecycleModel.setMembersString(memberString);


                                // Each member keeps its group id so it can later be matched to its
                                // group by id.
                                grpmemberList.add(communRecycleModel);

                            }

                            grpList.add(communityRecycleModel);

                        }
                    }
                    else {
                        grp_list_recycleview.setVisibility(View.GONE);
                        error_iv.setVisibility(View.VISIBLE);
                    }

                    // The fragment is passed as both callback arguments, because it implements
                    // both click interfaces.
                    communityGroupListAdapter = new CommunityGroupListAdapter(grpList, getActivity(), this, this);
                    grp_list_recycleview.setAdapter(communityGroupListAdapter);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 20:
                try {
                    jsonObject1 = jsonobj.getJSONObject("data");
                    if (jsonObject1.optString("status").equalsIgnoreCase("1")) {
                        Toast.makeText(context, jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
                        // The group is removed from the static adapter list by object first, while
                        // grpList.get(position) still resolves. For example, with [G0,G1,G2] and
                        // position 2, G2 leaves arraylist and then grpList becomes [G0,G1].
                        CommunityGroupListAdapter.arraylist.remove(grpList.get(position));
                        grpList.remove(position);
                        communityGroupListAdapter.notifyDataSetChanged();
                        // Reset so that a later reply cannot reuse a stale index.
                        position = 0;
                    } else {
                        Toast.makeText(context, jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException je) {
                    je.printStackTrace();
                }
        }
    }


    @Override
    public void itemClick(int position) {

        // Only the index into grpList and the group name are sent as extras to the member screen.
        Intent intent = new Intent(getActivity(), GRPMemberListActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("grpname", grpList.get(position).getGrpName());
        startActivity(intent);


        for (int i = 0; i < grpmemberList.size(); i++) {
            if (grpList.get(position).getGrpId().equalsIgnoreCase(grpmemberList.get(i).getGrpId())) {

            }
        }


    }
}
