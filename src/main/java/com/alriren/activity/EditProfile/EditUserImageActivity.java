/*
 * Edits the profile picture and favourite gym and sends both in one multipart "edit_user_image"
 * request. The picture comes from a single-image picker started here. The gym choice arrives
 * through the static fields written by the gym list screen and is shown again in onResume. The
 * upload runs in an AsyncTask whose reply goes to getFinalLogger, and on success the screen is
 * replaced by a new profile screen.
 */
package com.alriren.activity.EditProfile;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alriren.R;
import com.alriren.Utils.CommonUtility;
import com.alriren.Utils.Constant;
import com.alriren.Utils.MultipartUtility;
import com.alriren.network.SoapServicePath;
import com.alriren.network.SuperActivity;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the profile picture and the favourite gym (picked in FavGymListActivity, which writes
 * selected_gym and gym_id).
 */
public class EditUserImageActivity extends SuperActivity implements View.OnClickListener {

    /**
     * Static so the list screen can write the choice and this screen can read it when resumed.
     */
    public static String selected_gym = "";
    public static String gym_id = "";

    private static final int REQUEST_IMAGE = 3;

    ImageView back_img, user_img;
    EditText fav_gym_et;
    Button submit_btn;
    /**
     * Empty means no new picture was picked, and then no file part is sent.
     */
    String imagePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_image);
        back_img = (ImageView) findViewById(R.id.back_img);
        user_img = (ImageView) findViewById(R.id.user_img);
        fav_gym_et = (EditText) findViewById(R.id.fav_gym_et);
        submit_btn = (Button) findViewById(R.id.submit_btn);
        // Not focusable in touch mode, so a tap triggers the click listener and opens the gym list
        // instead of the keyboard.
        fav_gym_et.setFocusableInTouchMode(false);
        back_img.setOnClickListener(this);
        user_img.setOnClickListener(this);
        fav_gym_et.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
        // Reset on every creation so a gym picked on an earlier visit is neither shown nor sent.
        selected_gym = "";
        gym_id = "";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after returning from FavGymListActivity, which is how the picked gym name reaches
        // the field.
        fav_gym_et.setText(selected_gym);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img:
                onBackPressed();
                break;
            case R.id.user_img:
                // Single selection with the camera hidden; the result comes back under
                // REQUEST_IMAGE.
                MultiImageSelector.create(this).showCamera(false).single().start(this, REQUEST_IMAGE);
                break;
            case R.id.fav_gym_et:
                startActivity(new Intent(this, FavGymListActivity.class));
                break;
            case R.id.submit_btn:
                if (Constant.isNetworkAvailable(this)) {
                    new UploadTask().execute();
                } else {
                    Toast.makeText(this, "Internet connection is not available.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
            // Only the first path is used; an empty or missing list keeps the previous choice.
            if (paths != null && paths.size() > 0) {
                imagePath = paths.get(0);
                user_img.setImageURI(Uri.fromFile(new File(imagePath)));
            }
        }
    }

    class UploadTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            try {
                MultipartUtility mu = new MultipartUtility(SoapServicePath.serviceUrl + "edit_user_image", "UTF-8");
                mu.addFormField("user_id", CommonUtility.getGlobalString(EditUserImageActivity.this, "user_id"));
                // Sent on every submit, so with no gym picked the field goes as an empty value.
                mu.addFormField("favorite_gym_id", gym_id);
                if (!imagePath.equalsIgnoreCase("")) {
                    mu.addFilePart("prof_image", imagePath);
                }
                return mu.finish();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String reply) {
            try {
                // Runs on the UI thread, so the reply is handled as service 44 in the same way as
                // other replies.
                getFinalLogger(new JSONObject(reply), 44);
            } catch (Exception e) {
                Toast.makeText(EditUserImageActivity.this, "Server Error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void getFinalLogger(JSONObject response, int service_ID) {
        switch (service_ID) {
            case 44:
                try {
                    JSONObject data = response.getJSONObject("data");
                    Toast.makeText(this, data.optString("msg"), Toast.LENGTH_SHORT).show();
                    // The message is shown for success and failure alike; only status "1" leaves
                    // the screen.
                    if (data.optString("status").equalsIgnoreCase("1")) {
                        onBackPressed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Starts a new profile screen, which loads the profile again, because EditProfileActivity
        // finished itself when it opened this one.
        startActivity(new Intent(this, EditProfileActivity.class));
        finish();
    }
}
