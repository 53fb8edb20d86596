/*
 * Shows the signed-in user's pending requests in a list and lets them accept or reject each one.
 * When the view is created, the fragment fetches the list through AsyncTaskForFragment under
 * service id 14. getFinalLogger then turns data.details into RequestProfileModel rows plus a
 * parallel list of view-type codes, and hands both to RequestProfileAdapter. The adapter calls
 * back into accepRejectRequest with a row position. That posts the decision and, once the server
 * confirms, removes the same index from both lists so rows and view types stay in step.
 */
package com.alriren.fragment.Edit_Profile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.Utils.Constant;
import com.alriren.activity.EditProfile.EditProfileActivity;
import com.alriren.adapter.RequestProfileAdapter;
import com.alriren.bean.RequestProfileModel;
import com.alriren.network.AsyncTaskForFragment;
import com.alriren.network.JsonResponce;
import com.alriren.network.RequestAcceptRejectBtnInterface;
import com.alriren.network.WebAPICallingClass;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestProfileFramgment extends Fragment implements JsonResponce ,RequestAcceptRejectBtnInterface{

    EditProfileActivity drawerActivity;
    Activity activity;
    Context context;
    RecyclerView request_recycleview;
    ImageView agenda_error_iv;

    /**
     * One model per request row, in the order the server returned them; positions reported by the
     * adapter index into this list.
     */
    public ArrayList<RequestProfileModel> agendasList;
    HashMap<String, String> urlParameter;
    AsyncTaskForFragment asyncTask;
    private RecyclerView.LayoutManager mLayoutManager;
    private RequestProfileAdapter mAdapter;

    /**
     * View-type codes written into mDatasetTypes, one for each recognised relation_name, so the
     * adapter can pick a row layout.
     */
    public final int FRIEND_REQUEST = 0;
    public final int PATNER_REQUEST = 1;
    public final int ACTIVITY_REQUEST = 2;
    /**
     * Parallel to agendasList by index; it is replaced with a fresh list in init.
     */
    public ArrayList<Integer> mDatasetTypes =  new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.request_profile_fragment, container, false);
        // Assumes the host is EditProfileActivity; any other host makes this cast throw
        // ClassCastException.
        drawerActivity = (EditProfileActivity) getActivity();

        activity = (Activity) drawerActivity;
        context = activity;
        // init must run before OnBindData, because the response handler writes into the
        // RecyclerView, the error image and both lists that init sets up.
        init(view);
        OnBindData();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Hides the soft keyboard using the window token of the fragment's view, which is non-null
        // here because onCreateView returned one.
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    private void init(View view) {
        // Fresh lists each time the view is built, so a recreated view does not append the
        // refetched rows to the old ones.
        agendasList = new ArrayList<>();
        mDatasetTypes = new ArrayList<>();
        request_recycleview = (RecyclerView) view.findViewById(R.id.request_recycleview);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        request_recycleview.setLayoutManager(llm);
        agenda_error_iv = (ImageView) view.findViewById(R.id.agenda_error_iv);
    }

    private void OnBindData() {
        // Sends only the user_id kept in CommonUtility's global store; id 14 is passed so the
        // reply is routed to case 14 in getFinalLogger.
        urlParameter = new HashMap<String, String>();
        urlParameter.put("user_id", CommonUtility.getGlobalString(getActivity(), "user_id"));
        asyncTask = new AsyncTaskForFragment(context, this, urlParameter, "get_request", 14);
        asyncTask.executeNetworkCall();
    }


    @Override
    public void getFinalLogger(JSONObject jsonobj, int service_ID) {

        // Only service 14 is handled; any other id is ignored.
        switch (service_ID) {
            case 14:
                try {
                    JSONObject data_jsonObject = jsonobj.getJSONObject("data");
                    // Status is compared as the string "1", ignoring case. Any other value, or a
                    // missing one, hides the list and shows the error image.
                    if (data_jsonObject.optString("status").equalsIgnoreCase("1")) {
                        request_recycleview.setVisibility(View.VISIBLE);
                        agenda_error_iv.setVisibility(View.GONE);
                        // If "details" is missing, getJSONArray throws, and the catch below leaves
                        // the list visible but without an adapter.
                        for (int i = 0; i < data_jsonObject.getJSONArray("details").length(); i++) {
                            JSONObject jobj = (JSONObject) data_jsonObject.getJSONArray("details").getJSONObject(i);

                            RequestProfileModel recycleModel = new RequestProfileModel();
                            recycleModel.setRelationName(jobj.optString("relation_name"));
                            recycleModel.setRequestUserId(jobj.optString("request_user_id"));
                            recycleModel.setRequestedDateTime(jobj.optString("requested_time"));
                            recycleModel.setRequestedDate(jobj.optString("requested_date"));
                            recycleModel.setRequestId(jobj.optString("request_id"));

                            // relation_name is matched ignoring case. "Friend" fills personal
                            // fields, while "Activity" and "partner_request" fill the same
                            // activity fields but get different view types.
                            if (jobj.optString("relation_name").equalsIgnoreCase("Friend")) {

                                recycleModel.setName(jobj.optString("name"));
                                recycleModel.setWorkOutGoal(jobj.optString("work_out_goal"));
                                recycleModel.setGender(jobj.optString("gender"));
                                recycleModel.setProfileImagePath((jobj.optString("prof_image_path")));

                                mDatasetTypes.add(FRIEND_REQUEST);

                            } else if (jobj.optString("relation_name").equalsIgnoreCase("Activity")) {

                                // For example, accepted_count "2" and how_many "5" give "2/5";
                                // missing keys become empty strings through optString, giving "/".
                                recycleModel.setAcceptedAndTotalNo(jobj.optString("accepted_count") + "/" + jobj.optString("how_many"));
                                recycleModel.setActivityName(jobj.optString("activity_name"));
                                recycleModel.setLocationName(jobj.optString("location_name"));
                                recycleModel.setRequestMuscleGroupName(jobj.optString("muscle_group_name"));

                                mDatasetTypes.add(ACTIVITY_REQUEST);

                            }else if (jobj.optString("relation_name").equalsIgnoreCase("partner_request")) {

                                recycleModel.setAcceptedAndTotalNo(jobj.optString("accepted_count") + "/" + jobj.optString("how_many"));
                                recycleModel.setActivityName(jobj.optString("activity_name"));
                                recycleModel.setLocationName(jobj.optString("location_name"));
                                recycleModel.setRequestMuscleGroupName(jobj.optString("muscle_group_name"));

                                mDatasetTypes.add(PATNER_REQUEST);
                            }
                            agendasList.add(recycleModel);

                        }
                        // The adapter is built once, after the whole array is parsed, with this
                        // fragment as its accept/reject callback.
                        mAdapter = new RequestProfileAdapter(context, agendasList,mDatasetTypes, this);
                        request_recycleview.setAdapter(mAdapter);
                    } else {
                        request_recycleview.setVisibility(View.GONE);
                        agenda_error_iv.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged, and the views keep whatever visibility was
                    // set before it.
                    e.printStackTrace();
                    Log.v("ex", "Ex : " + e);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void accepRejectRequest(int position, String request_type, String status) {
        // position comes from the adapter and must be a current index into agendasList.
        RequestProfileModel recycleModel = agendasList.get(position);

        HashMap<String, String> urlParameter1 = new HashMap<String, String>();
        urlParameter1.put("user_id", CommonUtility.getGlobalString(getActivity(), "user_id"));
        urlParameter1.put("request_id", recycleModel.getRequestId());
        urlParameter1.put("request_type", request_type);
        urlParameter1.put("status", status);

        // The position travels with the task so the confirmed row can be removed when the reply
        // arrives.
        AsyncTaskForAcceptRejectRequest asyncTask1 = new AsyncTaskForAcceptRejectRequest(context, urlParameter1,
                "accept_reject_request", position);
        asyncTask1.executeNetworkCall();

    }

    /**
     * Non-static inner task, so onPostExecute can edit the fragment's lists and adapter directly;
     * a modal progress dialog covers the request.
     */
    public class AsyncTaskForAcceptRejectRequest extends
            AsyncTask<String, JSONObject, JSONObject> {
        Context _context;
        WebAPICallingClass _class;
        HashMap<String, String> _dataToPost;
        String _requestType;
        ProgressDialog _dialog;
        int position;

        public AsyncTaskForAcceptRejectRequest(Context con, HashMap<String, String> _dataEntity, String _type, int position) {
            _context = con;
            _dataToPost = _dataEntity;
            _class = new WebAPICallingClass();
            _requestType = _type;
            this.position = position;

        }

        public void executeNetworkCall() {
            // With no network, only a toast is shown; the task never executes and no dialog
            // appears.
            if (Constant.isNetworkAvailable(_context)){
                execute();
            }else{
                Toast.makeText(_context, "Network not available",
                        Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            _dialog = new ProgressDialog(_context);
            _dialog.setMessage("Loading...");
            _dialog.isIndeterminate();
            // A non-cancelable dialog blocks further taps until the reply has been handled.
            _dialog.setCancelable(false);
            _dialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // Runs on the background thread; the returned object goes to onPostExecute on the UI
            // thread.
            JSONObject json = _class.performPostCallDirect("", _dataToPost, _requestType);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);

            try {

                // A null reply or a missing "data" key throws, and the catch below still dismisses
                // the dialog.
                JSONObject data_jsonObject = jsonObject.getJSONObject("data");
                if (data_jsonObject.optString("status").equalsIgnoreCase("1")) {
                    Toast.makeText(context, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();

                    // The same index is removed from both lists so the view types keep matching
                    // the models; notifyDataSetChanged then rebinds every row.
                    agendasList.remove(position);
                    mDatasetTypes.remove(position);
                    mAdapter.notifyDataSetChanged();

                }else{
                    Toast.makeText(context, data_jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                }

                // The dialog is dismissed on both the success and the failure status paths.
                _dialog.dismiss();
            } catch (Exception ex) {
                System.out.println(ex);
                _dialog.dismiss();
            }

        }
    }

}
