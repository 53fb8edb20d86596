/*
 * Loads the URL from the imagepath extra into a full-screen ImageView with Picasso, showing bg1
 * while loading and also when the load fails; Picasso fetches off the main thread and sets the
 * view when done.
 */
package com.alriren.cometchat.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.alriren.R;
import com.squareup.picasso.Picasso;

/**
 * Shows one chat image (extra "imagepath", the image's URL) full screen.
 */
public class FullImageViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image_view);
        ImageView full_image_iv = (ImageView) findViewById(R.id.full_image_iv);
        Picasso.with(this).load(getIntent().getStringExtra("imagepath")).placeholder(R.mipmap.bg1).error(R.mipmap.bg1).into(full_image_iv);
    }
}
