/*
 * Shows a list of feed posts in a RecyclerView, giving each row one of seven layouts chosen by an
 * integer type code from a list kept parallel to the posts. getItemViewType reads that code,
 * onCreateViewHolder inflates the matching layout and wraps it in a holder that looks up its child
 * views once, and onBindViewHolder casts the holder back by the same code and fills it from the
 * post at that position. Images are fetched with Picasso from relative paths joined to a fixed
 * server prefix. Taps on each row and on its like, comment and share counters go to
 * DetailsInterface.itemDetails with the row index, post id, an action word and a kind word. Both
 * lists are held by reference, so the caller changes them and then notifies the adapter.
 */
package com.alriren.adapter.FeedFriend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alriren.Interface.Feed.DetailsInterface;
import com.alriren.R;
import com.alriren.bean.FeedFriends.FeedFriendsModel;
import com.alriren.network.RequestAcceptRejectBtnInterface;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The generic parameter is the bare base holder, so every branch of onBindViewHolder must downcast
 * to the concrete holder that onCreateViewHolder built for the same type code. The two methods
 * must therefore test the codes the same way, or a cast will fail.
 */
public class FeedFriendsAdapter extends RecyclerView.Adapter<FeedFriendsAdapter.ViewHolder> {
    /**
     * Type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder. They must equal the values the caller puts in mDataSetTypes. No constant
     * uses 3, and any code outside 0, 1, 2, 4, 5 and 6, such as 3 or 9, falls through to the final
     * else branches and is drawn with the plain status layout.
     */
    public final int IMAGE_CELL = 0;
    public final int PATNER_CELL = 1;
    public final int ACTIVITY_CELL = 2;
    public final int MAP_CELL = 4;
    public final int VIDEO_CELL = 5;
    public final int WEB_URL_CELL = 6;
    RequestAcceptRejectBtnInterface requestAcceptRejectBtnInterface;

    LatLng latLng;
    /**
     * Receives every tap on a row or its counters. Click listeners run on the main thread, so this
     * callback runs there too and gets the row index, post id, an action word and a kind word.
     */
    DetailsInterface detailsInterface;

    /**
     * Posts shown, indexed by adapter position. Its size alone sets the row count, and every bind
     * reads the element at the bound position. The caller's list reference is stored as is, so
     * additions or removals made there must be followed by the adapter's notify calls before the
     * next layout.
     */
    List<FeedFriendsModel> mDataSet;
    /**
     * Type code for each position, parallel to mDataSet: the entry at index i picks the layout for
     * post i. getItemViewType copes with this list being shorter than mDataSet, or holding a null
     * entry, by falling back to its first entry.
     */
    ArrayList<Integer> mDataSetTypes;
    /**
     * Used to start Picasso requests and to resolve color resources while binding. Inflation does
     * not use it; onCreateViewHolder takes the parent's context instead.
     */
    Context context;

    /**
     * Stores the references without copying or checking them. The two lists are expected to line
     * up index for index. detailsInterface must be non-null before any row is tapped, because
     * every listener calls it directly.
     */
    public FeedFriendsAdapter(Context con,
                          List<FeedFriendsModel> dataSet,
                          ArrayList<Integer> dataSetTypes, DetailsInterface detailsInterface, RequestAcceptRejectBtnInterface requestAcceptRejectBtnInterface) {
        this.mDataSet = dataSet;
        this.mDataSetTypes = dataSetTypes;
        this.requestAcceptRejectBtnInterface = requestAcceptRejectBtnInterface;
        context = con;
        this.detailsInterface = detailsInterface;

    }

    /**
     * Common base, so the adapter can declare a single holder type. It holds no views itself; each
     * subclass below finds its own children once, at construction, so that binding only has to set
     * values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View v) {
            super(v);
        }

    }

    /**
     * Holder for IMAGE_CELL rows inflated from row_feed_images: avatar, text fields, one large
     * image, three small thumbnails and a count label. findViewById returns null for an id that is
     * not in the layout, so each id here must exist in that file, or the first bind that touches
     * the field throws.
     */
    public class WeatherViewHolder extends ViewHolder {


        CircleImageView user_img;
        TextView user_name_tv, user_goal_tv, status_tv, time_tv, like_tv, comment_tv, share_tv;
        ImageView main_image_img, image1_img, image2_img, image3_img;
        TextView image_count_tv;
        RelativeLayout root_layout;
        TextView sharedby_name_tv;
        RelativeLayout shared_by_layout;

        public WeatherViewHolder(View v) {
            super(v);

            user_img = (CircleImageView) v.findViewById(R.id.user_img);
            user_name_tv = (TextView) v.findViewById(R.id.user_name_tv);
            user_goal_tv = (TextView) v.findViewById(R.id.user_goal_tv);
            status_tv = (TextView) v.findViewById(R.id.status_tv);
            time_tv = (TextView) v.findViewById(R.id.time_tv);
            like_tv = (TextView) v.findViewById(R.id.like_tv);
            comment_tv = (TextView) v.findViewById(R.id.comment_tv);
            share_tv = (TextView) v.findViewById(R.id.share_tv);
            main_image_img = (ImageView) v.findViewById(R.id.main_image_img);
            image1_img = (ImageView) v.findViewById(R.id.image1_img);
            image2_img = (ImageView) v.findViewById(R.id.image2_img);
            image3_img = (ImageView) v.findViewById(R.id.image3_img);
            image_count_tv = (TextView) v.findViewById(R.id.image_count_tv);
            root_layout = (RelativeLayout) v.findViewById(R.id.root_layout);
            sharedby_name_tv = (TextView) v.findViewById(R.id.sharedby_name_tv);
            shared_by_layout = (RelativeLayout) v.findViewById(R.id.shared_by_layout);

        }
    }

    /**
     * Holder for ACTIVITY_CELL rows from row_feed_activity_request. Besides the shared post
     * fields, it adds name, time, location, count and day labels for the activity block.
     */
    public class NewsViewHolder extends ViewHolder {


        CircleImageView user_img;
        TextView user_name_tv, user_goal_tv, status_tv, time_tv, like_tv, comment_tv, share_tv, activity_name_tv, activity_time_tv, activity_location_tv, activity_count_tv, join_tv;
        RelativeLayout root_layout;
        TextView sharedby_name_tv;
        RelativeLayout shared_by_layout;
        TextView activity_day_tv;


        public NewsViewHolder(View v) {
            super(v);

            user_img = (CircleImageView) v.findViewById(R.id.user_img);
            user_name_tv = (TextView) v.findViewById(R.id.user_name_tv);
            user_goal_tv = (TextView) v.findViewById(R.id.user_goal_tv);
            status_tv = (TextView) v.findViewById(R.id.status_tv);
            time_tv = (TextView) v.findViewById(R.id.time_tv);
            like_tv = (TextView) v.findViewById(R.id.like_tv);
            comment_tv = (TextView) v.findViewById(R.id.comment_tv);
            share_tv = (TextView) v.findViewById(R.id.share_tv);
            root_layout = (RelativeLayout) v.findViewById(R.id.root_layout);
            activity_name_tv = (TextView) v.findViewById(R.id.activity_name_tv);
            activity_time_tv = (TextView) v.findViewById(R.id.activity_time_tv);
            activity_location_tv = (TextView) v.findViewById(R.id.activity_location_tv);
            activity_count_tv = (TextView) v.findViewById(R.id.activity_count_tv);
            join_tv = (TextView) v.findViewById(R.id.join_tv);
            sharedby_name_tv = (TextView) v.findViewById(R.id.sharedby_name_tv);
            shared_by_layout = (RelativeLayout) v.findViewById(R.id.shared_by_layout);
            activity_day_tv = (TextView) v.findViewById(R.id.activity_day_tv);

        }
    }


    /**
     * Holder for PATNER_CELL rows from row_feed_partner_request. Its extra labels mirror the
     * activity holder under partner_ ids and are filled from the same model getters.
     */
    public class ScoreViewHolder extends ViewHolder {


        CircleImageView user_img;
        TextView user_name_tv, user_goal_tv, status_tv, time_tv, like_tv, comment_tv, share_tv, partner_schedule_tv, partner_request_time_tv, partner_request_location_tv, partner_request_count_tv, join_tv;
        RelativeLayout root_layout;
        TextView sharedby_name_tv;
        RelativeLayout shared_by_layout;
        TextView partner_day_tv;

        public ScoreViewHolder(View v) {
            super(v);

            user_img = (CircleImageView) v.findViewById(R.id.user_img);
            user_name_tv = (TextView) v.findViewById(R.id.user_name_tv);
            user_goal_tv = (TextView) v.findViewById(R.id.user_goal_tv);
            status_tv = (TextView) v.findViewById(R.id.status_tv);
            time_tv = (TextView) v.findViewById(R.id.time_tv);
            like_tv = (TextView) v.findViewById(R.id.like_tv);
            comment_tv = (TextView) v.findViewById(R.id.comment_tv);
            share_tv = (TextView) v.findViewById(R.id.share_tv);
            partner_schedule_tv = (TextView) v.findViewById(R.id.partner_schedule_tv);
            partner_request_time_tv = (TextView) v.findViewById(R.id.partner_request_time_tv);
            partner_request_location_tv = (TextView) v.findViewById(R.id.partner_request_location_tv);
            partner_request_count_tv = (TextView) v.findViewById(R.id.partner_request_count_tv);
            join_tv = (TextView) v.findViewById(R.id.join_tv);
            root_layout = (RelativeLayout) v.findViewById(R.id.root_layout);
            sharedby_name_tv = (TextView) v.findViewById(R.id.sharedby_name_tv);
            shared_by_layout = (RelativeLayout) v.findViewById(R.id.shared_by_layout);
            partner_day_tv = (TextView) v.findViewById(R.id.partner_day_tv);


        }
    }



    /**
     * Holder for MAP_CELL rows from row_feed_map. Its only extra field that binding fills is the
     * address label.
     */
    public class LocationViewHolder extends ViewHolder {


        CircleImageView user_img;
        private GoogleMap googleMap;
        TextView user_name_tv,user_goal_tv, status_tv, time_tv, like_tv, comment_tv, share_tv, address_tv;
        RelativeLayout root_layout;
        ImageView map_img;
        TextView sharedby_name_tv;
        RelativeLayout shared_by_layout;

        public LocationViewHolder(View v) {
            super(v);

            user_img = (CircleImageView) v.findViewById(R.id.user_img);
            user_name_tv = (TextView) v.findViewById(R.id.user_name_tv);
            user_goal_tv = (TextView) v.findViewById(R.id.user_goal_tv);
            status_tv = (TextView) v.findViewById(R.id.status_tv);
            time_tv = (TextView) v.findViewById(R.id.time_tv);
            like_tv = (TextView) v.findViewById(R.id.like_tv);
            comment_tv = (TextView) v.findViewById(R.id.comment_tv);
            share_tv = (TextView) v.findViewById(R.id.share_tv);
            address_tv = (TextView) v.findViewById(R.id.address_tv);
            root_layout = (RelativeLayout) v.findViewById(R.id.root_layout);
            map_img = (ImageView) v.findViewById(R.id.map_img);
            sharedby_name_tv = (TextView) v.findViewById(R.id.sharedby_name_tv);
            shared_by_layout = (RelativeLayout) v.findViewById(R.id.shared_by_layout);

        }


    }

    /**
     * Holder for VIDEO_CELL rows from row_feed_video. The one extra view is the thumbnail image,
     * loaded from the post's thumbnail path.
     */
    public class VideoViewHolder extends ViewHolder {


        CircleImageView user_img;
        TextView user_name_tv, user_goal_tv, status_tv, time_tv, like_tv, comment_tv, share_tv;
        ImageView video_thumbnail_iv;
        RelativeLayout root_layout;
        TextView sharedby_name_tv;
        RelativeLayout shared_by_layout;


        public VideoViewHolder(View v) {
            super(v);

            user_img = (CircleImageView) v.findViewById(R.id.user_img);
            user_name_tv = (TextView) v.findViewById(R.id.user_name_tv);
            user_goal_tv = (TextView) v.findViewById(R.id.user_goal_tv);
            status_tv = (TextView) v.findViewById(R.id.status_tv);
            time_tv = (TextView) v.findViewById(R.id.time_tv);
            like_tv = (TextView) v.findViewById(R.id.like_tv);
            comment_tv = (TextView) v.findViewById(R.id.comment_tv);
            share_tv = (TextView) v.findViewById(R.id.share_tv);
            video_thumbnail_iv = (ImageView) v.findViewById(R.id.video_thumbnail_iv);
            root_layout = (RelativeLayout) v.findViewById(R.id.root_layout);
            sharedby_name_tv = (TextView) v.findViewById(R.id.sharedby_name_tv);
            shared_by_layout = (RelativeLayout) v.findViewById(R.id.shared_by_layout);
        }
    }


    /**
     * Holder for WEB_URL_CELL rows from row_feed_weburl. It adds a preview image and two labels,
     * one for the link and one for its description.
     */
    public class WebUrlViewHolder extends ViewHolder {


        CircleImageView user_img;
        TextView user_name_tv, user_goal_tv, status_tv, time_tv, like_tv, comment_tv, share_tv;
        ImageView web_image_iv;
        TextView url_tv, url_discreption_tv;
        RelativeLayout root_layout;
        TextView sharedby_name_tv;
        RelativeLayout shared_by_layout;

        public WebUrlViewHolder(View v) {
            super(v);

            user_img = (CircleImageView) v.findViewById(R.id.user_img);
            user_name_tv = (TextView) v.findViewById(R.id.user_name_tv);
            user_goal_tv = (TextView) v.findViewById(R.id.user_goal_tv);
            status_tv = (TextView) v.findViewById(R.id.status_tv);
            time_tv = (TextView) v.findViewById(R.id.time_tv);
            like_tv = (TextView) v.findViewById(R.id.like_tv);
            comment_tv = (TextView) v.findViewById(R.id.comment_tv);
            share_tv = (TextView) v.findViewById(R.id.share_tv);
            web_image_iv = (ImageView) v.findViewById(R.id.web_image_iv);
            url_tv = (TextView) v.findViewById(R.id.url_tv);
            url_discreption_tv = (TextView) v.findViewById(R.id.url_discreption_tv);
            root_layout = (RelativeLayout) v.findViewById(R.id.root_layout);
            sharedby_name_tv = (TextView) v.findViewById(R.id.sharedby_name_tv);
            shared_by_layout = (RelativeLayout) v.findViewById(R.id.shared_by_layout);
        }
    }



    /**
     * Holder for every type code not matched earlier, inflated from row_feed_status. It has only
     * the shared post fields, so these rows carry no media and report the kind word Text.
     */
    public class TextViewHolder extends ViewHolder {


        CircleImageView user_img;
        TextView user_name_tv, user_goal_tv, status_tv, time_tv, like_tv, comment_tv, share_tv;
        RelativeLayout root_layout;
        TextView sharedby_name_tv;
        RelativeLayout shared_by_layout;

        public TextViewHolder(View v) {
            super(v);
            user_img = (CircleImageView) v.findViewById(R.id.user_img);
            user_name_tv = (TextView) v.findViewById(R.id.user_name_tv);
            user_goal_tv = (TextView) v.findViewById(R.id.user_goal_tv);
            status_tv = (TextView) v.findViewById(R.id.status_tv);
            time_tv = (TextView) v.findViewById(R.id.time_tv);
            like_tv = (TextView) v.findViewById(R.id.like_tv);
            comment_tv = (TextView) v.findViewById(R.id.comment_tv);
            share_tv = (TextView) v.findViewById(R.id.share_tv);
            root_layout = (RelativeLayout) v.findViewById(R.id.root_layout);
            sharedby_name_tv = (TextView) v.findViewById(R.id.sharedby_name_tv);
            shared_by_layout = (RelativeLayout) v.findViewById(R.id.shared_by_layout);
        }
    }

     private void setMapLocation(GoogleMap map){
         map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,10));
         map.addMarker(new MarkerOptions().position(latLng));
         map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
     }

    /**
     * Picks a layout and holder from viewType alone. RecyclerView calls this only when no recycled
     * holder of that type is free, so the holder constructors do their findViewById work once per
     * holder and not once per bind.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewHolder holder;
        View v;
        // Codes are tested with == in the order image, activity, partner, map, video, web. The
        // constants are distinct, so each code matches at most one branch.
        if(viewType == IMAGE_CELL) {
            // Inflating with the parent and attachToRoot set to false gives the row layout params
            // from the RecyclerView without adding the view; RecyclerView attaches it itself.
            // Adding it here would make RecyclerView fail when it later attaches the same view.
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_feed_images, viewGroup, false);
            holder = new WeatherViewHolder(v);
        }

        else if(viewType == ACTIVITY_CELL) {
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_feed_activity_request, viewGroup, false);
            holder = new NewsViewHolder(v);
        }

        else if(viewType == PATNER_CELL) {
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_feed_partner_request, viewGroup, false);
            holder = new ScoreViewHolder(v);
        }

        else if(viewType == MAP_CELL) {
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_feed_map, viewGroup, false);
            holder = new LocationViewHolder(v);
        }
        else if(viewType == VIDEO_CELL) {
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_feed_video, viewGroup, false);
            holder = new VideoViewHolder(v);
        }
        else if(viewType == WEB_URL_CELL) {
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_feed_weburl, viewGroup, false);
            holder = new WebUrlViewHolder(v);
        }


        else{
            // Fallback for any other code: a type of 3, for example, gets the status layout and a
            // TextViewHolder. This matches the final else in onBindViewHolder, so the cast there
            // succeeds for every code that reaches it.
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.row_feed_status, viewGroup, false);
            holder = new TextViewHolder(v);
        }
        return holder;
    }



    /**
     * Chooses the branch from the holder's own item type, which RecyclerView set from
     * getItemViewType when it created or reused the holder, so each cast matches the holder
     * onCreateViewHolder built. Every branch sets colors, icons and visibility in both outcomes of
     * each condition. Holders are reused across positions, and a property left untouched would
     * keep the previous post's value.
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // position is below getItemCount here, which is mDataSet's size, so mDataSet.get(position)
        // is in range for every read in this call.
        if (viewHolder.getItemViewType() == IMAGE_CELL) {
            final WeatherViewHolder holder = (WeatherViewHolder) viewHolder;

            holder.user_name_tv.setText(mDataSet.get(position).getUserName());
            holder.user_goal_tv.setText(mDataSet.get(position).getUserGoal());
            // The avatar path from the model is added to the end of the fixed server prefix. The
            // ic_menupic drawable shows while the image loads and stays if the load fails.
            String url = "http://social-feed.example/" + mDataSet.get(position).getUserImage();
            // Only this branch adds centerCrop, which fills the 55 by 55 target and trims the
            // overflow. The other branches also resize the avatar to 55 by 55, but without the
            // crop.
            Picasso.with(context).load(url).placeholder(R.mipmap.ic_menupic).error(R.mipmap.ic_menupic).resize(55, 55).centerCrop().into(holder.user_img);
            holder.status_tv.setText(mDataSet.get(position).getPostText());
            holder.time_tv.setText(mDataSet.get(position).getPostTime());
            // The counts are put in as the model's strings, so any formatting of the numbers is
            // whatever those strings already hold.
            holder.like_tv.setText(mDataSet.get(position).getPostLike());
            holder.comment_tv.setText(mDataSet.get(position).getPostComment());
            holder.share_tv.setText(mDataSet.get(position).getPostShare());
            // The current user's flags are strings. Only "0" selects the gray idle look; any other
            // value, such as "1", selects the active color and the second icon. A method is called
            // on the getter's result, so it must be non-null. The same rule repeats for comment
            // and share below and in every other branch.
            if(mDataSet.get(position).getPostMeLike().equalsIgnoreCase("0")){
                holder.like_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                // The icon is set on the left only. Passing zero for top, right and bottom removes
                // any drawable a recycled view had on those sides.
                holder.like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like1,0,0,0);
            }
            else{
                // Each counter has its own active color resource: pink40 for like, blue30 for
                // comment and violet20 for share. All are resolved through the stored context.
                holder.like_tv.setTextColor(context.getResources().getColor(R.color.pink40));
                holder.like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like2,0,0,0);
            }
            if(mDataSet.get(position).getPostMeComment().equalsIgnoreCase("0")){
                holder.comment_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.comment_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_chat1,0,0,0);
            }
            else{
                holder.comment_tv.setTextColor(context.getResources().getColor(R.color.blue30));
                holder.comment_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_chat2,0,0,0);
            }
            if(mDataSet.get(position).getPostMeShare().equalsIgnoreCase("0")){
                holder.share_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share1,0,0,0);
            }
            else{
                holder.share_tv.setTextColor(context.getResources().getColor(R.color.violet20));
                holder.share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share2,0,0,0);
            }

            // The sharer's name is set even when it is empty. The check below then hides the whole
            // shared-by strip, so an empty name hides the strip and any other name shows it.
            holder.sharedby_name_tv.setText(mDataSet.get(position).getPostShareBy());
            // Both outcomes set visibility. Otherwise a recycled holder that was hidden for one
            // post would stay hidden for the next post that has a sharer.
            if(mDataSet.get(position).getPostShareBy().equalsIgnoreCase("")){
           holder.shared_by_layout.setVisibility(View.GONE);
            }
            else{
                holder.shared_by_layout.setVisibility(View.VISIBLE);
            }


            // Image1 is loaded into the large view with no empty check, so every image row is
            // expected to have at least one image path. bg1 covers loading and failure, and the
            // image is cropped to 200 by 200.
            String main_img_url = "http://social-feed.example/" + mDataSet.get(position).getImage1();
            Picasso.with(context).load(main_img_url).placeholder(R.mipmap.bg1).error(R.mipmap.bg1).resize(200, 200).centerCrop().into(holder.main_image_img);

            // Thumbnails fill in order and stop at the first empty path. Example: Image2 "b",
            // Image3 "c", Image4 "" shows b in image1_img and c in image2_img, and hides
            // image3_img and the count label. An empty Image2 hides all three thumbnails and the
            // count, whatever Image3 and Image4 hold.
            if (!mDataSet.get(position).getImage2().equalsIgnoreCase("")) {

                // All the later views are made visible first, then hidden again by the inner else
                // branches when a further path is missing. This undoes any hiding left in a
                // recycled holder by an earlier row.
                holder.image1_img.setVisibility(View.VISIBLE);
                holder.image2_img.setVisibility(View.VISIBLE);
                holder.image3_img.setVisibility(View.VISIBLE);
                holder.image_count_tv.setVisibility(View.VISIBLE);
                String img1_url = "http://social-feed.example/" + mDataSet.get(position).getImage2();
                // The model's Image2 goes into image1_img, so each model image index is one higher
                // than its thumbnail view's number. Thumbnails are resized to 60 by 60 without
                // cropping.
                Picasso.with(context).load(img1_url).placeholder(R.mipmap.bg2).error(R.mipmap.bg2).resize(60, 60).into(holder.image1_img);

                if (!mDataSet.get(position).getImage3().equalsIgnoreCase("")) {

                    holder.image2_img.setVisibility(View.VISIBLE);
                    holder.image3_img.setVisibility(View.VISIBLE);
                    holder.image_count_tv.setVisibility(View.VISIBLE);

                    String img2_url = "http://social-feed.example/" + mDataSet.get(position).getImage3();
                    Picasso.with(context).load(img2_url).placeholder(R.mipmap.bg2).error(R.mipmap.bg2).resize(60, 60).into(holder.image2_img);

                    if (!mDataSet.get(position).getImage4().equalsIgnoreCase("")) {

                        holder.image3_img.setVisibility(View.VISIBLE);
                        holder.image_count_tv.setVisibility(View.VISIBLE);
                        String img3_url = "http://social-feed.example/" + mDataSet.get(position).getImage4();
                        Picasso.with(context).load(img3_url).placeholder(R.mipmap.bg2).error(R.mipmap.bg2).resize(60, 60).into(holder.image3_img);

                        // The count label's text comes ready-made from the model and is set only
                        // when all four images exist. In every other case the label is hidden, so
                        // its old text is never seen.
                        holder.image_count_tv.setText(mDataSet.get(position).getImageCountText());

                    } else {
                        holder.image3_img.setVisibility(View.GONE);
                        holder.image_count_tv.setVisibility(View.GONE);
                    }
                } else {
                    holder.image2_img.setVisibility(View.GONE);
                    holder.image3_img.setVisibility(View.GONE);
                    holder.image_count_tv.setVisibility(View.GONE);
                }
            } else {
                holder.image1_img.setVisibility(View.GONE);
                holder.image2_img.setVisibility(View.GONE);
                holder.image3_img.setVisibility(View.GONE);
                holder.image_count_tv.setVisibility(View.GONE);
            }

            // Listeners are replaced on every bind, so a recycled view never reports the post it
            // showed before. Each listener captures the position it was bound with. The index
            // passed on a tap, and the post looked up at that moment, belong to that captured
            // position, even if the list has changed since without a rebind.
            holder.like_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {



                    // The post id is read from the list when the tap happens, not when the row is
                    // bound. A change to the element at this index between bind and tap is
                    // therefore seen in the reported id.
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "Like", "Image");
                }
            });

            holder.comment_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(),"Comment", "Image");
                }
            });

            holder.share_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "Share", "Image");
                }
            });

            // A tap anywhere on the row background reports the action word "details". The counter
            // views have their own click listeners and consume their taps, so tapping a counter
            // reports only that counter's action.
            holder.root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "details", "Image");
                }
            });

        } else if (viewHolder.getItemViewType() == ACTIVITY_CELL) {
            // Fills the same shared fields as the image branch, then the activity block. There is
            // no media here, so the only visibility to manage is the shared-by strip.
            final NewsViewHolder holder = (NewsViewHolder) viewHolder;
            holder.user_name_tv.setText(mDataSet.get(position).getUserName());
            holder.user_goal_tv.setText(mDataSet.get(position).getUserGoal());
            // The creation day comes from the model as display text and goes in its own label in
            // the activity block.
            holder.activity_day_tv.setText(mDataSet.get(position).getPostCreationDay());
            String url = "http://social-feed.example/" + mDataSet.get(position).getUserImage();
            Picasso.with(context).load(url).placeholder(R.mipmap.ic_menupic).error(R.mipmap.ic_menupic).resize(55, 55).into(holder.user_img);
            holder.status_tv.setText(mDataSet.get(position).getPostText());
            holder.time_tv.setText(mDataSet.get(position).getPostTime());
            holder.like_tv.setText(mDataSet.get(position).getPostLike());
            holder.comment_tv.setText(mDataSet.get(position).getPostComment());
            holder.share_tv.setText(mDataSet.get(position).getPostShare());

            if(mDataSet.get(position).getPostMeLike().equalsIgnoreCase("0")){
                holder.like_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like1,0,0,0);
            }
            else{
                holder.like_tv.setTextColor(context.getResources().getColor(R.color.pink40));
                holder.like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like2,0,0,0);
            }
            if(mDataSet.get(position).getPostMeComment().equalsIgnoreCase("0")){
                holder.comment_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.comment_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_chat1,0,0,0);
            }
            else{
                holder.comment_tv.setTextColor(context.getResources().getColor(R.color.blue30));
                holder.comment_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_chat2,0,0,0);
            }
            if(mDataSet.get(position).getPostMeShare().equalsIgnoreCase("0")){
                holder.share_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share1,0,0,0);
            }
            else{
                holder.share_tv.setTextColor(context.getResources().getColor(R.color.violet20));
                holder.share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share2,0,0,0);
            }
            holder.sharedby_name_tv.setText(mDataSet.get(position).getPostShareBy());
            if(mDataSet.get(position).getPostShareBy().equalsIgnoreCase("")){
                holder.shared_by_layout.setVisibility(View.GONE);
            }
            else{
                holder.shared_by_layout.setVisibility(View.VISIBLE);
            }

            // The activity labels take ready-made strings from the model: the name, the request
            // time, the location name, and one combined text for accepted and total numbers.
            holder.activity_name_tv.setText(mDataSet.get(position).getActivityName());
            holder.activity_time_tv.setText(mDataSet.get(position).getPostRequestTime());
            holder.activity_location_tv.setText(mDataSet.get(position).getLocationName());
            holder.activity_count_tv.setText(mDataSet.get(position).getAcceptedAndTotalNo());
            holder.like_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The kind word "Activity" sets these taps apart from partner rows, which read
                    // the same getters but report "Partner".
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "Like", "Activity");
                }
            });
            holder.comment_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(),"Comment", "Activity");
                }
            });
            holder.share_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "Share", "Activity");
                }
            });
            holder.root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "details", "Activity");
                }
            });

        }
        else if (viewHolder.getItemViewType() == MAP_CELL) {
            // Map rows bind like text rows plus one address label. The try below catches any
            // exception from reading or parsing the coordinates, so a bad or missing value does
            // not stop the rest of the row from binding.
            final LocationViewHolder holder = (LocationViewHolder) viewHolder;

            // Coordinates are only parsed here; a parse failure is logged
            try {
                 new LatLng(Double.parseDouble(mDataSet.get(position).getLocationLatitude()),Double.parseDouble(mDataSet.get(position).getLocationLongitude()));
            }
            catch(Exception e)
            {
                Log.v("", "Feed Friend Map :" + e);
            }

            holder.user_name_tv.setText(mDataSet.get(position).getUserName());
            holder.user_goal_tv.setText(mDataSet.get(position).getUserGoal());
            // The address is shown as the model supplies it; this branch does no geocoding or
            // formatting.
            holder.address_tv.setText(mDataSet.get(position).getLocationText());
            String url = "http://social-feed.example/" + mDataSet.get(position).getUserImage();
            Picasso.with(context).load(url).placeholder(R.mipmap.ic_menupic).error(R.mipmap.ic_menupic).resize(55, 55).into(holder.user_img);
            holder.status_tv.setText(mDataSet.get(position).getPostText());
            holder.time_tv.setText(mDataSet.get(position).getPostTime());
            holder.like_tv.setText(mDataSet.get(position).getPostLike());
            holder.comment_tv.setText(mDataSet.get(position).getPostComment());
            holder.share_tv.setText(mDataSet.get(position).getPostShare());
            if(mDataSet.get(position).getPostMeLike().equalsIgnoreCase("0")){
                holder.like_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like1,0,0,0);
            }
            else{
                holder.like_tv.setTextColor(context.getResources().getColor(R.color.pink40));
                holder.like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like2,0,0,0);
            }
            if(mDataSet.get(position).getPostMeComment().equalsIgnoreCase("0")){
                holder.comment_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.comment_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_chat1,0,0,0);
            }
            else{
                holder.comment_tv.setTextColor(context.getResources().getColor(R.color.blue30));
                holder.comment_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_chat2,0,0,0);
            }
            if(mDataSet.get(position).getPostMeShare().equalsIgnoreCase("0")){
                holder.share_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share1,0,0,0);
            }
            else{
                holder.share_tv.setTextColor(context.getResources().getColor(R.color.violet20));
                holder.share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share2,0,0,0);
            }
            holder.sharedby_name_tv.setText(mDataSet.get(position).getPostShareBy());
            if(mDataSet.get(position).getPostShareBy().equalsIgnoreCase("")){
                holder.shared_by_layout.setVisibility(View.GONE);
            }
            else{
                holder.shared_by_layout.setVisibility(View.VISIBLE);
            }
            holder.like_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Map taps report the kind word "Map", with the same four action words every
                    // row type uses.
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "Like", "Map");
                }
            });
            holder.comment_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(),"Comment", "Map");
                }
            });
            holder.share_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "Share", "Map");
                }
            });
            holder.root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "details", "Map");
                }
            });

        }


        else if (viewHolder.getItemViewType() == VIDEO_CELL) {
            // Video rows bind the shared fields and then a thumbnail; the video itself is not
            // loaded in the row.
            final VideoViewHolder holder = (VideoViewHolder) viewHolder;

            holder.user_name_tv.setText(mDataSet.get(position).getUserName());
            holder.user_goal_tv.setText(mDataSet.get(position).getUserGoal());
            String url = "http://social-feed.example/" + mDataSet.get(position).getUserImage();
            Picasso.with(context).load(url).placeholder(R.mipmap.ic_menupic).error(R.mipmap.ic_menupic).resize(55, 55).into(holder.user_img);
            holder.status_tv.setText(mDataSet.get(position).getPostText());
            holder.time_tv.setText(mDataSet.get(position).getPostTime());
            holder.like_tv.setText(mDataSet.get(position).getPostLike());
            holder.comment_tv.setText(mDataSet.get(position).getPostComment());
            holder.share_tv.setText(mDataSet.get(position).getPostShare());
            if(mDataSet.get(position).getPostMeLike().equalsIgnoreCase("0")){
                holder.like_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like1,0,0,0);
            }
            else{
                holder.like_tv.setTextColor(context.getResources().getColor(R.color.pink40));
                holder.like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like2,0,0,0);
            }
            if(mDataSet.get(position).getPostMeComment().equalsIgnoreCase("0")){
                holder.comment_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.comment_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_chat1,0,0,0);
            }
            else{
                holder.comment_tv.setTextColor(context.getResources().getColor(R.color.blue30));
                holder.comment_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_chat2,0,0,0);
            }
            if(mDataSet.get(position).getPostMeShare().equalsIgnoreCase("0")){
                holder.share_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share1,0,0,0);
            }
            else{
                holder.share_tv.setTextColor(context.getResources().getColor(R.color.violet20));
                holder.share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share2,0,0,0);
            }
            holder.sharedby_name_tv.setText(mDataSet.get(position).getPostShareBy());
            if(mDataSet.get(position).getPostShareBy().equalsIgnoreCase("")){
                holder.shared_by_layout.setVisibility(View.GONE);
            }
            else{
                holder.shared_by_layout.setVisibility(View.VISIBLE);
            }
            // The thumbnail path is relative like the avatar and joined to the same prefix. bg2
            // fills the view while loading and on failure, and the image is resized to 100 by 100.
            String image_url = "http://social-feed.example/" + mDataSet.get(position).getVideoThumbPath();
            Picasso.with(context).load(image_url).placeholder(R.mipmap.bg2).error(R.mipmap.bg2).resize(100, 100).into(holder.video_thumbnail_iv);

            holder.like_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "Like", "Video");
                }
            });
            holder.comment_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(),"Comment", "Video");
                }
            });
            holder.share_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "Share", "Video");
                }
            });
            holder.root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reading the id into a local first has the same effect as the inline lookup
                    // used by the other listeners: the id is still taken at tap time.
                    String post_id = mDataSet.get(position).getPostId();
                    detailsInterface.itemDetails(position, post_id, "details", "Video");
                }
            });
        }

        else if (viewHolder.getItemViewType() == WEB_URL_CELL) {
            // Web rows bind the shared fields, then a preview image and the link labels. The
            // preview handling differs from the other images, as described below.
            final WebUrlViewHolder holder = (WebUrlViewHolder) viewHolder;

            holder.user_name_tv.setText(mDataSet.get(position).getUserName());
            holder.user_goal_tv.setText(mDataSet.get(position).getUserGoal());
            String url = "http://social-feed.example/" + mDataSet.get(position).getUserImage();
            Picasso.with(context).load(url).placeholder(R.mipmap.ic_menupic).error(R.mipmap.ic_menupic).resize(55, 55).into(holder.user_img);
            holder.status_tv.setText(mDataSet.get(position).getPostText());
            holder.time_tv.setText(mDataSet.get(position).getPostTime());
            holder.like_tv.setText(mDataSet.get(position).getPostLike());
            holder.comment_tv.setText(mDataSet.get(position).getPostComment());
            holder.share_tv.setText(mDataSet.get(position).getPostShare());
            if(mDataSet.get(position).getPostMeLike().equalsIgnoreCase("0")){
                holder.like_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like1,0,0,0);
            }
            else{
                holder.like_tv.setTextColor(context.getResources().getColor(R.color.pink40));
                holder.like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like2,0,0,0);
            }
            if(mDataSet.get(position).getPostMeComment().equalsIgnoreCase("0")){
                holder.comment_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.comment_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_chat1,0,0,0);
            }
            else{
                holder.comment_tv.setTextColor(context.getResources().getColor(R.color.blue30));
                holder.comment_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_chat2,0,0,0);
            }
            if(mDataSet.get(position).getPostMeShare().equalsIgnoreCase("0")){
                holder.share_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share1,0,0,0);
            }
            else{
                holder.share_tv.setTextColor(context.getResources().getColor(R.color.violet20));
                holder.share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share2,0,0,0);
            }
            holder.sharedby_name_tv.setText(mDataSet.get(position).getPostShareBy());
            if(mDataSet.get(position).getPostShareBy().equalsIgnoreCase("")){
                holder.shared_by_layout.setVisibility(View.GONE);
            }
            else{
                holder.shared_by_layout.setVisibility(View.VISIBLE);
            }

            // Unlike the other images, the web image is used as a full URL with no base prefix. It
            // is loaded only when non-empty. When it is empty, any pending load for the view is
            // cancelled and the view is cleared.
            if (!mDataSet.get(position).getWebImage().equalsIgnoreCase("")) {
                String web_img_url = mDataSet.get(position).getWebImage();
                Picasso.with(context).load(web_img_url).placeholder(R.mipmap.bg3).error(R.mipmap.bg3).resize(200, 125).into(holder.web_image_iv);
            } else {
                // Cancelling matters for recycled holders: without it, a slow request started for
                // an earlier row could finish later and put that row's picture into this one.
                Picasso.with(context).cancelRequest(holder.web_image_iv);
                // Clearing the drawable also removes a picture the earlier row had finished
                // loading, since this path sets no placeholder.
                holder.web_image_iv.setImageDrawable(null);
            }
            // The link and description text are set as the model holds them. The row does not open
            // the link itself; a tap on it is reported as "details" with kind "Web".
            holder.url_tv.setText(mDataSet.get(position).getUrl());
            holder.url_discreption_tv.setText(mDataSet.get(position).getUrlDiscreption());

            holder.like_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "Like", "Web");
                }
            });
            holder.comment_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(),"Comment", "Web");
                }
            });
            holder.share_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "Share", "Web");
                }
            });
            holder.root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "details", "Web");
                }
            });
        }




        else if (viewHolder.getItemViewType() == PATNER_CELL) {
            // Filled like the activity branch. partner_schedule_tv takes the activity name, and
            // the other partner labels read the same getters as their activity counterparts.
            final ScoreViewHolder holder = (ScoreViewHolder) viewHolder;

            holder.user_name_tv.setText(mDataSet.get(position).getUserName());
            holder.user_goal_tv.setText(mDataSet.get(position).getUserGoal());
            // The creation day text goes into the partner block's own day label, just as activity
            // rows put it in activity_day_tv.
            holder.partner_day_tv.setText(mDataSet.get(position).getPostCreationDay());
            String url = "http://social-feed.example/" + mDataSet.get(position).getUserImage();
            Picasso.with(context).load(url).placeholder(R.mipmap.ic_menupic).error(R.mipmap.ic_menupic).resize(55, 55).into(holder.user_img);
            holder.status_tv.setText(mDataSet.get(position).getPostText());
            holder.time_tv.setText(mDataSet.get(position).getPostTime());
            holder.like_tv.setText(mDataSet.get(position).getPostLike());
            holder.comment_tv.setText(mDataSet.get(position).getPostComment());
            holder.share_tv.setText(mDataSet.get(position).getPostShare());

            if(mDataSet.get(position).getPostMeLike().equalsIgnoreCase("0")){
                holder.like_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like1,0,0,0);
            }
            else{
                holder.like_tv.setTextColor(context.getResources().getColor(R.color.pink40));
                holder.like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like2,0,0,0);
            }
            if(mDataSet.get(position).getPostMeComment().equalsIgnoreCase("0")){
                holder.comment_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.comment_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_chat1,0,0,0);
            }
            else{
                holder.comment_tv.setTextColor(context.getResources().getColor(R.color.blue30));
                holder.comment_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_chat2,0,0,0);
            }
            if(mDataSet.get(position).getPostMeShare().equalsIgnoreCase("0")){
                holder.share_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share1,0,0,0);
            }
            else{
                holder.share_tv.setTextColor(context.getResources().getColor(R.color.violet20));
                holder.share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share2,0,0,0);
            }
            holder.sharedby_name_tv.setText(mDataSet.get(position).getPostShareBy());
            if(mDataSet.get(position).getPostShareBy().equalsIgnoreCase("")){
                holder.shared_by_layout.setVisibility(View.GONE);
            }
            else{
                holder.shared_by_layout.setVisibility(View.VISIBLE);
            }
            holder.partner_schedule_tv.setText(mDataSet.get(position).getActivityName());
            holder.partner_request_time_tv.setText(mDataSet.get(position).getPostRequestTime());
            holder.partner_request_location_tv.setText(mDataSet.get(position).getLocationName());
            holder.partner_request_count_tv.setText(mDataSet.get(position).getAcceptedAndTotalNo());
            holder.like_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The kind word "Partner" is the only thing in these reports that tells them
                    // apart from activity taps, since both row types share the same model fields.
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "Like", "Partner");
                }
            });
            holder.comment_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(),"Comment", "Partner");
                }
            });
            holder.share_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "Share", "Partner");
                }
            });
            holder.root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailsInterface.itemDetails(position,mDataSet.get(position).getPostId(), "details", "Partner");
                }
            });
        }



        else {
           // The cast holds because onCreateViewHolder builds a TextViewHolder for every code that
           // reaches this branch: all codes that none of the earlier branches matched.
           TextViewHolder holder = (TextViewHolder) viewHolder;
            holder.user_name_tv.setText(mDataSet.get(position).getUserName());
            holder.user_goal_tv.setText(mDataSet.get(position).getUserGoal());
            String url = "http://social-feed.example/" + mDataSet.get(position).getUserImage();
            Picasso.with(context).load(url).placeholder(R.mipmap.ic_menupic).error(R.mipmap.ic_menupic).resize(55, 55).into(holder.user_img);
            holder.status_tv.setText(mDataSet.get(position).getPostText());
            holder.time_tv.setText(mDataSet.get(position).getPostTime());
            holder.like_tv.setText(mDataSet.get(position).getPostLike());
            holder.comment_tv.setText(mDataSet.get(position).getPostComment());
            holder.share_tv.setText(mDataSet.get(position).getPostShare());

            if(mDataSet.get(position).getPostMeLike().equalsIgnoreCase("0")){
                holder.like_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like1,0,0,0);
            }
            else{
                holder.like_tv.setTextColor(context.getResources().getColor(R.color.pink40));
                holder.like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like2,0,0,0);
            }
            if(mDataSet.get(position).getPostMeComment().equalsIgnoreCase("0")){
                holder.comment_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.comment_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_chat1,0,0,0);
            }
            else{
                holder.comment_tv.setTextColor(context.getResources().getColor(R.color.blue30));
                holder.comment_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_chat2,0,0,0);
            }
            if(mDataSet.get(position).getPostMeShare().equalsIgnoreCase("0")){
                holder.share_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share1,0,0,0);
            }
            else{
                holder.share_tv.setTextColor(context.getResources().getColor(R.color.violet20));
                holder.share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share2,0,0,0);
            }
            holder.sharedby_name_tv.setText(mDataSet.get(position).getPostShareBy());
            if(mDataSet.get(position).getPostShareBy().equalsIgnoreCase("")){
                holder.shared_by_layout.setVisibility(View.GONE);
            }
            else{
                holder.shared_by_layout.setVisibility(View.VISIBLE);
            }
            holder.like_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This branch serves every unmatched type code, so a post with an unknown code
                    // is also reported with the kind word "Text".
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "Like", "Text");
                }
            });
            holder.comment_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(),"Comment", "Text");
                }
            });
            holder.share_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "Share", "Text");
                }
            });
            holder.root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "details", "Text");
                }
            });
        }

    }



    /**
     * The row count follows mDataSet only. Extra entries in mDataSetTypes have no effect, and
     * positions past its end are covered by the fallback in getItemViewType.
     */
    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    /**
     * Returns the caller's code for the position. Example: with types [0, 3] and three posts,
     * positions 0 and 1 return 0 and 3, while position 2 throws inside the try, so it returns the
     * first entry, 0, and is drawn as an image row.
     */
    @Override
    public int getItemViewType(int position) {
        int cell_pos;
        try{
            // Unboxing a null entry throws inside the try as well, so a null code gets the same
            // fallback as a missing one.
            cell_pos = mDataSetTypes.get(position);
        }catch (Exception e){
            // The fallback reads index 0 outside any try. With an empty mDataSetTypes and a
            // non-empty mDataSet this call throws, so the caller must supply at least one type.
            cell_pos = mDataSetTypes.get(0);
        }
        return cell_pos;
    }

    /**
     * The id is the position itself, so it names a slot rather than a post: after an insert at the
     * top, every following row's id moves up by one.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
