/*
 * Shows the user's photos in a two-column staggered grid inside EditProfileActivity, deletes a
 * photo after a tap and confirmation, and adds up to three photos per pick through the
 * MultiImageSelector picker. initComponents requests get_user_photo (service ID 11), and
 * getFinalLogger builds alAlbum and its adapter from the reply. A confirmed tap sends
 * delete_user_photo (ID 15), and its reply removes the remembered position. AddAlbumTask, started
 * by main(), uploads the paths held in the static mSelectPath as a multipart form, refills alAlbum
 * from the reply and calls setData. alAlbum, recyclerView, adapter and mSelectPath are public
 * static, so they are shared across instances and reachable from other classes.
 */
package com.alriren.fragment.Edit_Profile;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.Utils.Constant;
import com.alriren.Utils.MultipartUtility;
import com.alriren.Utils.RecyclerOnClickListener;
import com.alriren.activity.EditProfile.EditProfileActivity;
import com.alriren.adapter.EditProfileRecyclerGridAdapter;
import com.alriren.bean.ShowAlbumPojo;
import com.alriren.network.AsyncTaskForFragment;
import com.alriren.network.JsonResponce;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotosProfileFragment extends Fragment implements JsonResponce{

    FloatingActionButton fab;
    /**
     * Static, so it outlives any one fragment instance; onDestroyView clears it, and the adapter
     * keeps a reference to whichever list object it was built with.
     */
    public static ArrayList<ShowAlbumPojo> alAlbum=new ArrayList<ShowAlbumPojo>();
    public static RecyclerView recyclerView;
    public static EditProfileRecyclerGridAdapter adapter;
    private View view;
    EditProfileActivity editActivity;
    Context context;
    private Fragment fragment;
    private GridLayoutManager gridLayoutManager;
    private StaggeredGridLayoutManager gaggeredGridLayoutManager;
    ImageView agenda_error_iv;
    Activity activity;
    private ImageView add_photo_img;
    private HashMap<String, String> urlParameter;
    /**
     * Paths to upload, also handed to the picker as origin; add_photo_img clears it before
     * picking, the fab does not.
     */
    public static ArrayList<String> mSelectPath;
    /**
     * Request code the picker is started with.
     */
    private static final int REQUEST_IMAGE = 2;
    /**
     * Request code used when asking for storage read permission.
     */
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    /**
     * Index of the photo whose delete is pending; kept in a field because the reply arrives later
     * in getFinalLogger case 15.
     */
    int position=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_edit_profile_photos, container, false);

        // initComponents must run first: it assigns recyclerView, fab and add_photo_img, which
        // initListiners dereferences.
        initComponents(view);
        initListiners();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //Close the keypad

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes the soft keyboard using the window token of the view built in onCreateView.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    private void initComponents(View view){

        editActivity = (EditProfileActivity) getActivity();
        activity=editActivity;
        context=editActivity;
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        agenda_error_iv = (ImageView) view.findViewById(R.id.agenda_error_iv);
        add_photo_img = (ImageView) view.findViewById(R.id.add_photo_img);

        //making the StaggeredGridLayoutManager
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_album);

        // setHasFixedSize tells RecyclerView that item changes do not change the size of the
        // RecyclerView itself.
        recyclerView.setHasFixedSize(true);

        gaggeredGridLayoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(gaggeredGridLayoutManager);

        // GAP_HANDLING_NONE keeps the layout manager from moving items to fill gaps left by the
        // uneven random tile heights.
        gaggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        urlParameter =new HashMap<>();
        urlParameter.put("user_id",CommonUtility.getGlobalString(getActivity(),"user_id"));

        // The reply to this request reaches getFinalLogger with service ID 11.
        AsyncTaskForFragment asyncTask=new AsyncTaskForFragment(getActivity(),this,urlParameter,
                "get_user_photo",11);
        asyncTask.execute();

    }
    private void initListiners(){

        // Any tap on a tile opens the delete confirmation; long taps do nothing.
        recyclerView.addOnItemTouchListener(new RecyclerOnClickListener(getActivity(), recyclerView, new RecyclerOnClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                askForDeletePhoto(position);
            }
            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

      add_photo_img.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Clearing the previous selection means the picker gets an empty origin; the fab
              // path passes whatever mSelectPath still holds.
              if (mSelectPath != null) {
                  mSelectPath.clear();
              }
              pickImage();

          }
      });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });
    }

    public void askForDeletePhoto(final int position) {
        // Not cancelable: only Yes, which sends the delete, or No closes it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme);
        alertDialogBuilder.setMessage("Are you sure you want to delete?")
                .setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                apiCallingForPhotoDelete(position);
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void apiCallingForPhotoDelete(int position) {
        this.position=position;
        // position indexes alAlbum, the list the adapter shows, so the tapped tile maps to this
        // entry; the int photo id is sent as text by string concatenation.
        ShowAlbumPojo showAlbumPojo = alAlbum.get(position);
        urlParameter =new HashMap<>();
        urlParameter.put("user_id",CommonUtility.getGlobalString(getActivity(),"user_id"));
        urlParameter.put("photo_id", showAlbumPojo.getAlbumId()+"");

        AsyncTaskForFragment asyncTask=new AsyncTaskForFragment(getActivity(),this,urlParameter,
                "delete_user_photo",15);
        asyncTask.execute();

    }

    @Override
    public void getFinalLogger(JSONObject jsonObject, int service_ID) {

        Random mRandom = new Random();
        JSONObject jsonObject1;
        switch (service_ID){
            case 11:
                try {
                    jsonObject1 = jsonObject.getJSONObject("data");
                    if (jsonObject1.optString("status").equalsIgnoreCase("1")) {
                        recyclerView.setVisibility(View.VISIBLE);
                        agenda_error_iv.setVisibility(View.GONE);
                        JSONArray jsonArray = jsonObject1.optJSONArray("details");
                        // A new list replaces alAlbum and a new adapter is bound to it, so the
                        // grid shows exactly the photos in this reply.
                        alAlbum = new ArrayList<ShowAlbumPojo>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsObj = jsonArray.getJSONObject(i);
                            ShowAlbumPojo pojo = new ShowAlbumPojo();
                            pojo.setAlbumId(jsObj.optInt("photo_id"));
                            pojo.setAlbumImage("http://api.example/App_controller/"+jsObj.optString("photo_thumb_path"));
                            // nextInt(300) yields 0 to 299, so each tile gets a height from 125 to
                            // 424; for example, a draw of 42 gives 167.
                            pojo.setHeight(mRandom.nextInt(300) + 125);
                            alAlbum.add(pojo);
                        }
                        adapter = new EditProfileRecyclerGridAdapter(getActivity(), alAlbum);
                        recyclerView.setAdapter(adapter);
                    }
                    else {
                        // On failure the grid is hidden and no adapter is set, which is the case
                        // setData handles by creating one.
                        recyclerView.setVisibility(View.GONE);
                        agenda_error_iv.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 15:
                try {
                    jsonObject1 = jsonObject.getJSONObject("data");
                    // Removes the index saved by apiCallingForPhotoDelete from alAlbum, then
                    // refreshes the adapter, which shares that same list object.
                    if (jsonObject1.optString("status").equalsIgnoreCase("1")) {
                    Toast.makeText(getActivity(), jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
                    alAlbum.remove(position);
                    adapter.notifyDataSetChanged();
                    }else {
                        Toast.makeText(getActivity(), jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();

                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }


    private void pickImage() {
        //if permission denied
        if (Build.VERSION.SDK_INT >= 16) {
            int checkPermission1 = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
            if (checkPermission1 != PackageManager.PERMISSION_GRANTED) {

                requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.mis_permission_rationale),
                        REQUEST_STORAGE_READ_ACCESS_PERMISSION);
                // This call returns without opening the picker; only the rationale dialog's OK
                // button calls pickImage again.
                return;
            } else {
                MultiImageSelector selector = MultiImageSelector.create(getActivity());
                selector.showCamera(true);
                // The camera tile is shown, at most three images can be chosen, and mSelectPath is
                // passed as origin. The picker is started through the activity with REQUEST_IMAGE.
                selector.count(3);
                selector.single();
                selector.multi();
                selector.origin(mSelectPath);

                selector.start(getActivity(), REQUEST_IMAGE);
            }

        } else {
            MultiImageSelector selector = MultiImageSelector.create(getActivity());
            selector.showCamera(true);
            selector.count(3);
            selector.single();
            selector.multi();
            selector.origin(mSelectPath);
            selector.start(getActivity(), REQUEST_IMAGE);
        }
    }

    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // When the system says a rationale should be shown, an explanation dialog comes first. Its
        // OK requests the permission and calls pickImage again, and its cancel just closes it;
        // otherwise the permission is requested directly.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{ permission }, requestCode);
                            pickImage();
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create().show();
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{ permission }, requestCode);
        }
    }

    /**
     * Rebinds editActivity, activity and context, then constructs AddAlbumTask, whose constructor
     * itself starts the upload, so no separate execute call is made.
     */
    public void main() {
        editActivity = (EditProfileActivity) getActivity();
        activity=editActivity;
        context=editActivity;
        new AddAlbumTask(context);
    }

    /**
     * Called after AddAlbumTask refills alAlbum: it binds an adapter only when none exists,
     * otherwise reuses the current one, then shows and refreshes the grid.
     */
    public void setData(){
        // An empty album has no adapter yet and its list is hidden.
        if (recyclerView.getAdapter() == null) {
            adapter = new EditProfileRecyclerGridAdapter(getActivity(), alAlbum);
            recyclerView.setAdapter(adapter);
        }
        // The grid becomes visible even if the failure branch of case 11 had hidden it.
        recyclerView.setVisibility(View.VISIBLE);
        agenda_error_iv.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the static list on view teardown keeps photos from an old view from showing
        // when the view is rebuilt before a new reply arrives.
        if (alAlbum != null) {
            alAlbum.clear();
        }

    }

    /**
     * Uploads each path in mSelectPath together with user_id, then rebuilds alAlbum from the
     * reply.
     */
    private class AddAlbumTask extends AsyncTask< Void, Void, Void> {

        private ProgressDialog progressDialog;
        private String reply = "";
        /**
         * The network check and progress dialog use this context, read from getActivity() when the
         * task object is created.
         */
        Context con=getActivity();

        public AddAlbumTask(Context con) {
            // Construction runs the network check and, if a network is available, execute(), so
            // creating the task starts it.
            executeNetworkCall();
        }
        public void executeNetworkCall() {
            if (Constant.isNetworkAvailable(con))
                execute();
            else
                Toast.makeText(con, "Network not available", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(con, 5);
            progressDialog.setMessage("Loading");
            progressDialog.show();
        }
        @Override
        protected Void doInBackground(Void ...params) {
            try {
                // Each selected path is added as a file part under the repeated field name
                // photo_image[]; any exception is only printed, and reply keeps its initial value.
                MultipartUtility mu = new MultipartUtility("http://api.example/App_controller/add_user_photo", "UTF-8");
                mu.addFormField("user_id", CommonUtility.getGlobalString(con, "user_id"));
                for (int i = 0; i < mSelectPath.size(); i++) {
                    String test = mSelectPath.get(i);
                    mu.addFilePart("photo_image[]", test);
                }
                reply = mu.finish();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            JSONObject jsonObj1 = null;
            // Text that is not valid JSON, or that lacks data, throws JSONException, which is only
            // printed, so the grid is left untouched.
            if (reply != null) {
                try {
                    jsonObj1 = new JSONObject(reply);
                    JSONObject jsonObject1 = jsonObj1.getJSONObject("data");
                    if (jsonObject1.optString("status").equalsIgnoreCase("1")) {
                        Toast.makeText(context, jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
                        JSONArray jsonArray = jsonObject1.optJSONArray("details");
                        if (alAlbum == null) {
                            alAlbum = new ArrayList<ShowAlbumPojo>();
                        }
                        // alAlbum is cleared and refilled in place rather than replaced, so an
                        // adapter already bound to it sees the new items after setData calls
                        // notifyDataSetChanged. mSelectPath is emptied so uploaded paths are not
                        // sent again.
                        mSelectPath.clear();
                        alAlbum.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsObj = jsonArray.getJSONObject(i);
                            ShowAlbumPojo pojo = new ShowAlbumPojo();
                            pojo.setAlbumId(jsObj.optInt("album_id"));
                            pojo.setAlbumTitle(jsObj.optString("album_title"));
                            pojo.setAlbumDesc(jsObj.optString("album_description"));
                            pojo.setAlbumImage("http://api.example/App_controller/" +jsObj.optString("photo_thumb_path"));
                            pojo.setPhotoCount(jsObj.optInt("photos_count"));
                            // Same height rule as the initial load: 125 plus a draw of 0 to 299.
                            pojo.setHeight(new Random().nextInt(300) + 125);
                            alAlbum.add(pojo);
                        }
                        setData();
                    } else {
                        Toast.makeText(context, jsonObject1.optString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
