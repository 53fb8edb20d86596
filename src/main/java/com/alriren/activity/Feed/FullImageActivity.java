/*
 * Shows one full-screen image whose path arrives in the image intent extra; getFinalLogger ignores
 * any response passed to it.
 */
package com.alriren.activity.Feed;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.alriren.R;
import com.alriren.network.SuperActivity;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

public class FullImageActivity extends SuperActivity {

    ImageView full_img;
    String ImageURL = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_full_image);
        Intent i = getIntent();
        ImageURL = i.getStringExtra("image");
        full_img = (ImageView) findViewById(R.id.full_img);

        // The extra is appended to a fixed base URL; the bg1 mipmap is shown while loading and
        // stays if loading fails.
        Picasso.with(FullImageActivity.this).load("http://gymfinder.example/" + ImageURL).placeholder(R.mipmap.bg1).error(R.mipmap.bg1).into(full_img);
    }

    @Override
    public void getFinalLogger(JSONObject response, int serviceID) {

    }
}
