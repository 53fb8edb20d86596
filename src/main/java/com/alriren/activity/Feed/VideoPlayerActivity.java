/*
 * Plays a video whose path arrives in the videopath intent extra, after showing a thumbnail from
 * the thumbimage extra. onCreate builds the video URL from a fixed base URL, sets it on the
 * VideoView and loads the thumbnail. Tapping the thumbnail layout calls playingVideo, which shows
 * a buffering dialog and attaches playback controls; once the player is prepared, the dialog is
 * closed, the thumbnail hidden and playback started.
 */
package com.alriren.activity.Feed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.alriren.R;
import com.alriren.network.SuperActivity;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

public class VideoPlayerActivity extends SuperActivity {

    VideoView videoview;
    ProgressDialog pDialog;
    RelativeLayout video_layout, video_thumbnail_layout;
    String VideoURL = "";
    String thumbImage = "";
    ImageView thumb_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_video_player);

        Intent i = getIntent();
        // A missing videopath extra does not make this null: string concatenation turns it into
        // the base URL followed by the text null.
        VideoURL = "http://gymfinder.example/" + i.getStringExtra("videopath");
        thumbImage = i.getStringExtra("thumbimage");
        videoview = (VideoView) findViewById(R.id.VideoView);
        video_layout = (RelativeLayout) findViewById(R.id.video_layout);
        video_thumbnail_layout = (RelativeLayout) findViewById(R.id.video_thumbnail_layout);
        thumb_iv = (ImageView) findViewById(R.id.thumb_iv);

        if (VideoURL != null && !VideoURL.equalsIgnoreCase("")) {
            Uri video = Uri.parse(VideoURL);
            videoview.setVideoURI(video);
            // Positions playback 100 milliseconds in before anything has been started.
            videoview.seekTo(100);
        }
        // Needs the thumbimage extra to be present, since calling equalsIgnoreCase on a null
        // reference throws NullPointerException; an empty value skips loading and leaves thumb_iv
        // as the layout sets it.
        if (!thumbImage.equalsIgnoreCase("")) {
            Picasso.with(VideoPlayerActivity.this).load("http://gymfinder.example/" + thumbImage).placeholder(R.mipmap.bg3).error(R.mipmap.bg3).into(thumb_iv);
        }

        video_thumbnail_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VideoURL != null) {
                    if (!VideoURL.equalsIgnoreCase("")) {
                        // Taps while the video is already playing are ignored.
                        if (!videoview.isPlaying()) {
                            playingVideo();
                        }
                    } else {
                        Toast.makeText(VideoPlayerActivity.this, "Video is not available", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(VideoPlayerActivity.this, "Video is not available", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Sets the URI again along with a MediaController anchored to the video view; an exception
     * from this setup is logged and the method carries on to register the prepared listener.
     */
    public void playingVideo() {
        pDialog = new ProgressDialog(VideoPlayerActivity.this);
        pDialog.setMessage("Buffering...");
        pDialog.show();
        try {
            MediaController mediacontroller = new MediaController(VideoPlayerActivity.this);
            mediacontroller.setAnchorView(videoview);

            Uri video = Uri.parse(VideoURL);
            videoview.setMediaController(mediacontroller);
            videoview.setVideoURI(video);

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        videoview.requestFocus();
        // The buffering dialog stays up until preparation finishes; only then is the thumbnail
        // layout removed and playback started.
        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                pDialog.dismiss();
                video_thumbnail_layout.setVisibility(View.GONE);
                videoview.start();
            }
        });

    }

    @Override
    public void getFinalLogger(JSONObject response, int serviceID) {

    }

}
