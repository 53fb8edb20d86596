/*
 * Shows the signed-in user's friends in a vertical list inside EditProfileActivity, with a search
 * box that filters the list and a confirm-then-unfriend action for each entry. onCreateView builds
 * the views, then OnBindData posts the stored user_id to get_friend. The reply reaches
 * getFinalLogger with service ID 13, which fills friendsList and binds a FriendsListAdapter that
 * gets this fragment as its UnFriendBtnInterface. unFriendRequest asks for confirmation, and
 * apiCallingForUnfriend then posts unfriend_friend_request through the inner AsyncTaskForUnFriend.
 * On success that task removes the entry from both the adapter's static arraylist and friendsList.
 */
package com.alriren.fragment.Edit_Profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.Utils.Constant;
import com.alriren.Utils.RecyclerOnClickListener;
import com.alriren.Utils.UnFriendBtnInterface;
import com.alriren.activity.EditProfile.EditProfileActivity;
import com.alriren.adapter.FriendsListAdapter;
import com.alriren.bean.FriendsListModel;
import com.alriren.network.AsyncTaskForFragment;
import com.alriren.network.JsonResponce;
import com.alriren.network.WebAPICallingClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendListProfileFramgment extends Fragment implements JsonResponce,UnFriendBtnInterface {

    RecyclerView friend_list_recycleview;
    Activity activity;
    ImageView error_iv;
    EditProfileActivity drawerActivity;
    /**
     * Public backing list for the adapter; getFinalLogger appends to it, and unFriendRequest and
     * the unfriend task index into it by the position they receive.
     */
    public ArrayList<FriendsListModel> friendsList;
    FriendsListAdapter friendsListAdapter;
    Context context;
    HashMap<String, String> urlParameter;
    EditText search_et;
    AsyncTaskForFragment asyncTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.friend_list_profile_fragment, container, false);

        // The cast throws ClassCastException if this fragment is attached to any activity other
        // than EditProfileActivity; that one object also serves as activity and context.
        drawerActivity= (EditProfileActivity) getActivity();
        activity=drawerActivity;
        context=drawerActivity;
        // init must run before OnBindData, so the views and friendsList exist when the get_friend
        // reply arrives.
        init(view);
        OnBindData();

        return view;
    }


    private void init(View view) {
        // A fresh list on each view creation, so entries from an earlier view are not carried into
        // this one.
        friendsList = new ArrayList<>();
        friend_list_recycleview = (RecyclerView) view.findViewById(R.id.friend_list_recycleview);
        search_et= (EditText) view.findViewById(R.id.search_et);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        friend_list_recycleview.setLayoutManager(linearLayout);
        error_iv = (ImageView) view.findViewById(R.id.friend_list_error_img);

        search_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // The query is lower-cased with the default locale and its length is passed along.
                // friendsListAdapter stays null until the get_friend reply is bound, so typing
                // before then throws, and the empty catch ignores it.
                try {
                    String text = search_et.getText().toString().toLowerCase(Locale.getDefault());
                    int textlength= search_et.getText().length();
                    friendsListAdapter.filter(text,textlength);
                } catch (Exception ex) {

                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //Close the keypad

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard using the window token of the view returned by onCreateView, so
        // it is closed when the fragment appears.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    private void recycleOnClick() {
        friend_list_recycleview.addOnItemTouchListener(new RecyclerOnClickListener(getActivity(), friend_list_recycleview, new RecyclerOnClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {
            }

            @Override public void onLongItemClick(View view, int position) {
            }
        }));
    }

    private void OnBindData() {

        urlParameter =new HashMap<>();
        // user_id is read from the app's global store; the ID 13 passed below is the value
        // getFinalLogger switches on to recognise this reply.
        urlParameter.put("user_id",CommonUtility.getGlobalString(getActivity(),"user_id"));

        asyncTask=new AsyncTaskForFragment(context,this,urlParameter,
                "get_friend",13);
        asyncTask.executeNetworkCall();
    }

    @Override
    public void getFinalLogger(JSONObject jsonobj, int service_ID) {

        // Only service ID 13 is handled; any other ID matches no case and nothing happens.
        switch (service_ID) {

            case 13:
                try {
                    JSONObject jsonObject1 = jsonobj.getJSONObject("data");
                    // Status "1", compared ignoring case, shows the list; any other status hides
                    // the list and shows error_iv instead.
                    if (jsonObject1.optString("status").equalsIgnoreCase("1")) {
                        friend_list_recycleview.setVisibility(View.VISIBLE);
                        error_iv.setVisibility(View.GONE);
                        // Each details entry becomes one FriendsListModel appended to friendsList;
                        // request_id is stored as the friend ID and later sent back by
                        // apiCallingForUnfriend.
                        for(int i=0;i<jsonObject1.getJSONArray("details").length();i++){
                            JSONObject jobj= jsonObject1.getJSONArray("details").getJSONObject(i);
                            FriendsListModel friendsListModel=new FriendsListModel();
                            friendsListModel.setFrientName(jobj.optString("name"));
                            friendsListModel.setFriendId(jobj.optString("request_id"));
                            friendsListModel.setFrientGoal(jobj.optString("work_out_goal"));
                            friendsListModel.setFriendImage(jobj.optString("prof_image_path"));
                            friendsList.add(friendsListModel);
                        }

                    } else {
                        friend_list_recycleview.setVisibility(View.GONE);
                        error_iv.setVisibility(View.VISIBLE);
                    }
                    // The adapter is created after both branches, so after a failure status it is
                    // bound to whatever friendsList holds (empty on a first load). The search
                    // watcher then also has a non-null adapter.
                    friendsListAdapter = new FriendsListAdapter(friendsList, getActivity(),this);
                    friend_list_recycleview.setAdapter(friendsListAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }


    @Override
    public void unFriendRequest(int position) {
        // Called by the adapter with a position into friendsList; the name only words the
        // confirmation message.
        FriendsListModel recycleModel = friendsList.get(position);
        String userName=recycleModel.getFrientName();
        askForDeletePhoto(position,userName);
    }


    public void askForDeletePhoto(final int position,final String userName) {
        // setCancelable(false) means the dialog closes only through Yes, which starts the unfriend
        // call, or No, which cancels it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme);
        alertDialogBuilder.setMessage("Are you sure,You want to Unfriend "+userName+"?")
                .setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                apiCallingForUnfriend(position);
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void apiCallingForUnfriend(final int position) {

        // The request carries the user's own id, this friend's stored request_id and status "no".
        // position is handed to the task so onPostExecute removes the same entry.
        FriendsListModel recycleModel = friendsList.get(position);
        HashMap<String, String> urlParameter1=new HashMap<>();

        urlParameter1.put("user_id",CommonUtility.getGlobalString(activity,"user_id"));
        urlParameter1.put("request_id",recycleModel.getFriendId());
        urlParameter1.put("status","no");

        AsyncTaskForUnFriend asyncTask1=new AsyncTaskForUnFriend(context,urlParameter1,
                "unfriend_friend_request",position);
        asyncTask1.executeNetworkCall();
    }

    /**
     * Runs one unfriend POST off the main thread behind a non-cancelable progress dialog, then
     * updates the list on the main thread when the reply arrives.
     */
    public class AsyncTaskForUnFriend extends AsyncTask<String, JSONObject, JSONObject> {

        WebAPICallingClass _class;
        Context _context;
        String _requestType;
        HashMap<String, String> _dataToPost;
        ProgressDialog _dialog;
        int position;

        public AsyncTaskForUnFriend(Context con, HashMap<String, String> _dataEntity, String _type,int position) {
            _context = con;
            _dataToPost = _dataEntity;
            _class = new WebAPICallingClass();
            _requestType = _type;
            this.position=position;
        }

        public void executeNetworkCall() {

            // With no network the task is never executed, so no dialog appears and the list stays
            // unchanged; only a toast is shown.
            if (Constant.isNetworkAvailable(_context))
                execute();
            else
                Toast.makeText(_context, "Network not available", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            _dialog=new ProgressDialog(_context);
            _dialog.setMessage("Loading...");
            _dialog.isIndeterminate();
            _dialog.setCancelable(false);
            _dialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            // WebAPICallingClass performs the POST with an empty first argument, the form map and
            // the request type; its JSONObject result is passed on to onPostExecute.
            JSONObject jsonObject = _class.performPostCallDirect("", _dataToPost, _requestType);
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            try {
                JSONObject data_jsonObject = jsonObject.getJSONObject("data");
                if (data_jsonObject.optString("status").equalsIgnoreCase("1")) {
                    Toast.makeText(context, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                    // The model must be looked up and removed from the adapter's static arraylist
                    // before friendsList.remove(position) shifts the indexes. For example, with
                    // three friends and position 1, the second friend leaves both lists and the
                    // old third friend moves to index 1.
                    FriendsListAdapter.arraylist.remove(friendsList.get(position));
                    friendsList.remove(position);
                    friendsListAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(context, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                }
                // The dialog is dismissed on both status branches and in the catch. The catch
                // takes any Exception, including the failure from a null reply, so the
                // non-cancelable dialog always closes.
                _dialog.dismiss();
            } catch (Exception e) {
                System.out.println(e);
                _dialog.dismiss();
            }
        }
    }



}
