/*
 * Binds a list of feed posts into a RecyclerView, choosing one of seven row layouts for each item
 * from a parallel list of integer type codes. getItemViewType reads the code for a position.
 * onCreateViewHolder inflates the layout for that code and wraps it in the matching holder class.
 * onBindViewHolder casts the holder back by the same code and fills it from the model at that
 * position. Every row shows the poster, post text, time, and the like, comment and share counters,
 * each tinted by its PostMe flag, and every tap is forwarded to the DetailsInterface with the
 * position, post id, an action word and a row-kind word. Map rows add a Google map whose camera
 * target passes through one field shared by the whole adapter.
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
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.alriren.Interface.Feed.DetailsInterface;
import com.alriren.R;
import com.alriren.bean.FeedFriends.NearByFeedFriendsModel;
import com.alriren.network.RequestAcceptRejectBtnInterface;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * All row content is read from mDataSet at bind time and again at click time; the only other
 * mutable state is the shared map location field further down.
 */
public class NearByFeedFriendsAdapter extends RecyclerView.Adapter<NearByFeedFriendsAdapter.ViewHolder> {

    /**
     * These are the type codes that getItemViewType returns and that onCreateViewHolder and
     * onBindViewHolder compare against. Code 3 has no constant, so it falls to the status row and
     * TextViewHolder, as does any other unlisted code. The constants are final instance fields, so
     * every adapter instance has the same values.
     */
    public final int IMAGE_CELL = 0;
    public final int PATNER_CELL = 1;
    public final int ACTIVITY_CELL = 2;
    public final int MAP_CELL = 4;
    public final int VIDEO_CELL = 5;
    public final int WEB_URL_CELL = 6;

    /**
     * This is the caller's list, kept by reference rather than copied. Its size is the item count,
     * and each index is both the position being bound and the position reported on click.
     */
    List<NearByFeedFriendsModel> mDataSet;

    /**
     * This list runs parallel to mDataSet: entry i is the type code for position i. Both lists
     * must share the same order and length, or a row gets the wrong layout, or the first entry's
     * type through the fallback in getItemViewType.
     */
    ArrayList<Integer> mDataSetTypes;
    /**
     * Supplies resources for the tint colors, is the Picasso loading context, and is passed to
     * MapsInitializer in each map holder.
     */
    Context context;

    /**
     * Receives every tap from every row kind through itemDetails(position, postId, action, kind).
     */
    DetailsInterface detailsInterface;
    RequestAcceptRejectBtnInterface requestAcceptRejectBtnInterface;

    /**
     * Stores the arguments as given with no copying or checks. A null data list fails only later,
     * when getItemCount or a bind first reads it.
     */
    public NearByFeedFriendsAdapter(Context con, List<NearByFeedFriendsModel> dataSet, ArrayList<Integer> dataSetTypes, DetailsInterface detailsInterface, RequestAcceptRejectBtnInterface requestAcceptRejectBtnInterface) {
        mDataSet = dataSet;
        mDataSetTypes = dataSetTypes;
        this.requestAcceptRejectBtnInterface = requestAcceptRejectBtnInterface;
        context = con;
        this.detailsInterface = detailsInterface;
    }

    /**
     * Empty common base class, so that onCreateViewHolder can return any of the seven row holders
     * through one type. onBindViewHolder downcasts it according to the holder's view type.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Holder for IMAGE_CELL rows built from row_feed_images. It has one large image, three small
     * thumbnail slots and a count label. Each id looked up here must exist in that layout;
     * otherwise the field stays null and the first setText or Picasso call on it during bind
     * throws.
     */
    public class WeatherViewHolder extends ViewHolder {
        CircleImageView user_img;
        TextView user_name_tv, user_goal_tv,
                status_tv, time_tv, like_tv, comment_tv, share_tv;
        ImageView main_image_img, image1_img, image2_img, image3_img;
        TextView image_count_tv;
        RelativeLayout root_layout, shared_by_layout;
        TextView sharedby_name_tv;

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
     * Holder for PATNER_CELL rows built from row_feed_partner_request. It adds schedule, request
     * time, location, count and day text views to the common header and counters.
     */
    public class ScoreViewHolder extends ViewHolder {
        CircleImageView user_img;
        TextView user_name_tv, user_goal_tv,
                status_tv, time_tv, like_tv, comment_tv, share_tv,
                partner_schedule_tv, partner_request_time_tv,
                partner_request_location_tv, partner_request_count_tv, join_tv, partner_day_tv;
        RelativeLayout root_layout, shared_by_layout;
        TextView sharedby_name_tv;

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
     * Holder for ACTIVITY_CELL rows built from row_feed_activity_request. It has the same shape as
     * the partner holder, but its ids use the activity_ prefix.
     */
    public class NewsViewHolder extends ViewHolder {
        CircleImageView user_img;
        TextView user_name_tv, user_goal_tv,
                status_tv, time_tv, like_tv, comment_tv, share_tv,
                activity_name_tv, activity_time_tv,
                activity_location_tv, activity_count_tv, join_tv, activity_day_tv;
        RelativeLayout root_layout, shared_by_layout;
        TextView sharedby_name_tv;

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
     * Holder for the status row from row_feed_status. onCreateViewHolder uses it for every code
     * without its own branch, so it carries only the common fields.
     */
    public class TextViewHolder extends ViewHolder {
        CircleImageView user_img;
        TextView user_name_tv, user_goal_tv,
                status_tv, time_tv, like_tv, comment_tv, share_tv;
        RelativeLayout root_layout, shared_by_layout;
        TextView sharedby_name_tv;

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

    /**
     * Holder for MAP_CELL rows built from row_feed_map. It registers itself as the map-ready
     * callback. Its own latLng field has the same name as the adapter's field and shadows it
     * inside this class.
     */
    public class LocationViewHolder extends ViewHolder implements OnMapReadyCallback {
        CircleImageView user_img;
        TextView user_name_tv, user_goal_tv,
                status_tv, time_tv, like_tv, comment_tv, share_tv,
                address_tv;
        RelativeLayout root_layout, shared_by_layout;
        MapView mapView;
        private GoogleMap googleMap;
        /**
         * This holder's own post location. It stays null until the first bind calls
         * initializeMapView, and each later bind replaces it.
         */
        private LatLng latLng;
        TextView sharedby_name_tv;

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
            // The MapView from the row layout. The adapter calls onCreate and onResume on it
            // during bind, through initializeMapView and the map branch of onBindViewHolder.
            mapView = (MapView) v.findViewById(R.id.map);
            // This request runs before any location has been stored for this holder. If the map
            // becomes ready at this point, no location is set yet and the map is left unpositioned.
            mapView.getMapAsync(this);
            sharedby_name_tv = (TextView) v.findViewById(R.id.sharedby_name_tv);
            shared_by_layout = (RelativeLayout) v.findViewById(R.id.shared_by_layout);
        }

        /**
         * Initialises the Maps SDK with the adapter's context, keeps the map, and positions it
         * using this holder's latLng.
         */
        @Override
        public void onMapReady(GoogleMap googleMap) {
            // Initialising before anything else lets setMapLocation use CameraUpdateFactory within
            // this same callback.
            MapsInitializer.initialize(context);
            this.googleMap = googleMap;
            // A callback requested from the constructor can arrive before any bind has stored a
            // location. The early return leaves that map unpositioned until initializeMapView
            // requests the map again.
            if (latLng == null) return;
            // Both sides are named latLng: the right side is this holder's field and the left side
            // is the adapter field. getMapAsync delivers its callback on the main thread, the same
            // thread that binds rows, so no other holder can change the adapter field before
            // setMapLocation reads it on the next line.
            NearByFeedFriendsAdapter.this.latLng = latLng;
            setMapLocation(googleMap);
        }

        /**
         * Stores the row's location in this holder's latLng and then asks for the map again, so
         * onMapReady moves the camera to it. The location must be stored first, because the ready
         * callback reads it.
         */
        public void initializeMapView(LatLng latLng1) {
            // Storing the location before the request below guarantees that the callback will find
            // it.
            latLng = latLng1;
            // Without a MapView the location is still stored, but no map callback is requested.
            if (mapView != null) {
                // Initialise the MapView
                mapView.onCreate(null);
                // Set the map ready callback to receive the GoogleMap object
                mapView.getMapAsync(this);
            }
        }
    }

    /**
     * Holder for VIDEO_CELL rows built from row_feed_video. It shows a single thumbnail image in
     * addition to the common fields.
     */
    public class VideoViewHolder extends ViewHolder {
        CircleImageView user_img;
        TextView user_name_tv, user_goal_tv,
                status_tv, time_tv, like_tv, comment_tv, share_tv;
        ImageView video_thumbnail_iv;
        RelativeLayout root_layout, shared_by_layout;
        TextView sharedby_name_tv;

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
     * Holder for WEB_URL_CELL rows built from row_feed_weburl. It has a preview image, the link
     * text and a description text.
     */
    public class WebUrlViewHolder extends ViewHolder {
        CircleImageView user_img;
        TextView user_name_tv, user_goal_tv,
                status_tv, time_tv, like_tv, comment_tv, share_tv;
        ImageView web_image_iv;
        TextView url_tv, url_discreption_tv, sharedby_name_tv;
        RelativeLayout root_layout, shared_by_layout;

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
     * Holds the location read by setMapLocation. onMapReady copies its holder's own location here
     * right before setMapLocation runs, so each map shows its own post's location.
     */
    LatLng latLng;

    /**
     * Takes its target from the adapter field, not from a parameter, so the caller must set that
     * field immediately before the call. The camera jumps without animation to the location at
     * zoom level 10, and a marker is placed at the same point.
     */
    private void setMapLocation(GoogleMap googleMap) {
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10.0f));
        googleMap.addMarker(new MarkerOptions()
                .position(latLng));
        // The normal map type is set after the camera and marker; it controls only how the tiles
        // are drawn.
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        ViewHolder holder;

        if (viewType == IMAGE_CELL) {
            // Passing false for attachToRoot lets the RecyclerView attach the row itself, while
            // the parent still provides the layout params used during inflation.
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_feed_images, viewGroup, false);
            holder = new WeatherViewHolder(v);
        } else if (viewType == ACTIVITY_CELL) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_feed_activity_request, viewGroup, false);
            holder = new NewsViewHolder(v);
        } else if (viewType == PATNER_CELL) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_feed_partner_request, viewGroup, false);
            holder = new ScoreViewHolder(v);
        } else if (viewType == MAP_CELL) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_feed_map, viewGroup, false);
            // Constructing this holder requests the map right away, before any post is bound to
            // it.
            holder = new LocationViewHolder(v);
        } else if (viewType == VIDEO_CELL) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_feed_video, viewGroup, false);
            holder = new VideoViewHolder(v);
        } else if (viewType == WEB_URL_CELL) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_feed_weburl, viewGroup, false);
            holder = new WebUrlViewHolder(v);
        } else {
            // Any code not matched above, for example 3 or 7, receives the status layout.
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_feed_status, viewGroup, false);
            holder = new TextViewHolder(v);
        }

        return holder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        if (viewHolder.getItemViewType() == IMAGE_CELL) {

            final WeatherViewHolder holder = (WeatherViewHolder) viewHolder;
            // Every getter here is called through mDataSet.get(position) again at each use; all
            // calls read the same model object.
            holder.user_name_tv.setText(mDataSet.get(position).getUserName());
            holder.user_goal_tv.setText(mDataSet.get(position).getUserGoal());
            // The profile picture path from the model is appended to the fixed base address. The
            // same placeholder is shown while loading and on error, and the image is decoded at 55
            // by 55 pixels.
            String uri = "http://social-app.example/" + mDataSet.get(position).getUserImage();
            Picasso.with(context).load(uri)
                    .placeholder(R.mipmap.ic_menupic)
                    .error(R.mipmap.ic_menupic)
                    .resize(55, 55)
                    .into(holder.user_img);
            holder.status_tv.setText(mDataSet.get(position).getPostText());
            holder.time_tv.setText(mDataSet.get(position).getPostTime());
            holder.like_tv.setText(mDataSet.get(position).getPostLike());
            holder.comment_tv.setText(mDataSet.get(position).getPostComment());
            holder.share_tv.setText(mDataSet.get(position).getPostShare());
            // A PostMe flag equal to "0" gives gray text and the first icon. Any other value, for
            // example "1" or an empty string, gives the highlight color and the second icon. The
            // comment and share counters below follow the same rule, each with its own color and
            // icon pair.
            if (mDataSet.get(position).getPostMeLike().equalsIgnoreCase("0")) {
                holder.like_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like1, 0, 0, 0);
            } else {
                holder.like_tv.setTextColor(context.getResources().getColor(R.color.pink40));
                holder.like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like2, 0, 0, 0);
            }
            if (mDataSet.get(position).getPostMeComment().equalsIgnoreCase("0")) {
                holder.comment_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.comment_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_chat1, 0, 0, 0);
            } else {
                holder.comment_tv.setTextColor(context.getResources().getColor(R.color.blue30));
                holder.comment_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_chat2, 0, 0, 0);
            }
            if (mDataSet.get(position).getPostMeShare().equalsIgnoreCase("0")) {
                holder.share_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share1, 0, 0, 0);
            } else {
                holder.share_tv.setTextColor(context.getResources().getColor(R.color.violet20));
                holder.share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share2, 0, 0, 0);
            }

            // The text is set even when it is empty. An empty string alone hides the whole
            // shared-by strip, and any other value shows it.
            holder.sharedby_name_tv.setText(mDataSet.get(position).getPostShareBy());

            if (mDataSet.get(position).getPostShareBy().equalsIgnoreCase(""))
                holder.shared_by_layout.setVisibility(View.GONE);
            else
                holder.shared_by_layout.setVisibility(View.VISIBLE);

            // The main image always loads from getImage1 with the base prefix, center-cropped to
            // 200 by 200. There is no empty check and no hide path for it, unlike the thumbnails.
            String uri1 = "http://social-app.example/" + mDataSet.get(position).getImage1();
            Picasso.with(context).load(uri1)
                    .placeholder(R.mipmap.bg1)
                    .error(R.mipmap.bg1)
                    .resize(200, 200)
                    .centerCrop()
                    .into(holder.main_image_img);
            // The thumbnails are filled with a shift of one: image2 goes to image1_img, image3 to
            // image2_img and image4 to image3_img. An empty path ends the chain and hides that
            // slot and every later one. For example, with image2 and image3 set and image4 empty,
            // image1_img and image2_img show, while image3_img and the count label are hidden.
            if (!mDataSet.get(position).getImage2().equalsIgnoreCase("")) {
                // All three slots and the label are made visible first, and the deeper checks then
                // hide whatever is not used.
                holder.image1_img.setVisibility(View.VISIBLE);
                holder.image2_img.setVisibility(View.VISIBLE);
                holder.image3_img.setVisibility(View.VISIBLE);
                holder.image_count_tv.setVisibility(View.VISIBLE);
                String uri2 = "http://social-app.example/" + mDataSet.get(position).getImage2();
                Picasso.with(context).load(uri2)
                        .placeholder(R.mipmap.bg2)
                        .error(R.mipmap.bg2)
                        .resize(60, 60)
                        .into(holder.image1_img);
                if (!mDataSet.get(position).getImage3().equalsIgnoreCase("")) {
                    holder.image2_img.setVisibility(View.VISIBLE);
                    holder.image3_img.setVisibility(View.VISIBLE);
                    holder.image_count_tv.setVisibility(View.VISIBLE);
                    String uri3 = "http://social-app.example/" + mDataSet.get(position).getImage3();
                    Picasso.with(context).load(uri3)
                            .placeholder(R.mipmap.bg2)
                            .error(R.mipmap.bg2)
                            .resize(60, 60)
                            .into(holder.image2_img);
                    if (!mDataSet.get(position).getImage4().equalsIgnoreCase("")) {
                        holder.image3_img.setVisibility(View.VISIBLE);
                        holder.image_count_tv.setVisibility(View.VISIBLE);
                        String uri4 = "http://social-app.example/" + mDataSet.get(position).getImage4();
                        Picasso.with(context).load(uri4)
                                .placeholder(R.mipmap.bg2)
                                .error(R.mipmap.bg2)
                                .resize(60, 60)
                                .into(holder.image3_img);
                        // The count label's text is set only when all four images exist, which is
                        // also the only case in which the label stays visible.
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
                // With no second image, only the main image remains; every thumbnail slot and the
                // label are hidden.
                holder.image1_img.setVisibility(View.GONE);
                holder.image2_img.setVisibility(View.GONE);
                holder.image3_img.setVisibility(View.GONE);
                holder.image_count_tv.setVisibility(View.GONE);
            }
            // The listener captures the position from bind time and reads the post id from
            // mDataSet only when tapped. Each listener replaces the one left by an earlier bind of
            // this holder.
            holder.like_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The action word is one of Like, Comment, Share or details. The kind word
                    // identifies the row type: Image, Activity, Map, Video, Web, Partner or Text.
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "Like", "Image");
                }
            });
            holder.comment_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "Comment", "Image");
                }
            });
            holder.share_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "Share", "Image");
                }
            });
            // A tap anywhere on the row root sends the action word details, not Like, Comment or
            // Share.
            holder.root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "details", "Image");
                }
            });
        } else if (viewHolder.getItemViewType() == ACTIVITY_CELL) {
            // This branch fills the same header, counters and shared-by strip as the image row,
            // plus the activity fields below, and loads no post images.
            final NewsViewHolder holder = (NewsViewHolder) viewHolder;
            holder.user_name_tv.setText(mDataSet.get(position).getUserName());
            holder.user_goal_tv.setText(mDataSet.get(position).getUserGoal());
            // Only the activity and partner rows show the post creation day.
            holder.activity_day_tv.setText(mDataSet.get(position).getPostCreationDay());
            String uri = "http://social-app.example/" + mDataSet.get(position).getUserImage();
            Picasso.with(context).load(uri)
                    .placeholder(R.mipmap.ic_menupic)
                    .error(R.mipmap.ic_menupic)
                    .resize(55, 55)
                    .into(holder.user_img);
            holder.status_tv.setText(mDataSet.get(position).getPostText());
            holder.time_tv.setText(mDataSet.get(position).getPostTime());
            holder.like_tv.setText(mDataSet.get(position).getPostLike());
            holder.comment_tv.setText(mDataSet.get(position).getPostComment());
            holder.share_tv.setText(mDataSet.get(position).getPostShare());
            if (mDataSet.get(position).getPostMeLike().equalsIgnoreCase("0")) {
                holder.like_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like1, 0, 0, 0);
            } else {
                holder.like_tv.setTextColor(context.getResources().getColor(R.color.pink40));
                holder.like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like2, 0, 0, 0);
            }
            if (mDataSet.get(position).getPostMeComment().equalsIgnoreCase("0")) {
                holder.comment_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.comment_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_chat1, 0, 0, 0);
            } else {
                holder.comment_tv.setTextColor(context.getResources().getColor(R.color.blue30));
                holder.comment_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_chat2, 0, 0, 0);
            }
            if (mDataSet.get(position).getPostMeShare().equalsIgnoreCase("0")) {
                holder.share_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share1, 0, 0, 0);
            } else {
                holder.share_tv.setTextColor(context.getResources().getColor(R.color.violet20));
                holder.share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share2, 0, 0, 0);
            }
            holder.sharedby_name_tv.setText(mDataSet.get(position).getPostShareBy());
            if (mDataSet.get(position).getPostShareBy().equalsIgnoreCase(""))
                holder.shared_by_layout.setVisibility(View.GONE);
            else
                holder.shared_by_layout.setVisibility(View.VISIBLE);
            // These four getters are the same ones the partner branch uses for its own differently
            // named views.
            holder.activity_name_tv.setText(mDataSet.get(position).getActivityName());
            holder.activity_time_tv.setText(mDataSet.get(position).getPostRequestTime());
            holder.activity_location_tv.setText(mDataSet.get(position).getLocationName());
            holder.activity_count_tv.setText(mDataSet.get(position).getAcceptedAndTotalNo());

            holder.like_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "Like", "Activity");
                }
            });
            holder.comment_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "Comment", "Activity");
                }
            });
            holder.share_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "Share", "Activity");
                }
            });
            holder.root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "details", "Activity");
                }
            });
        } else if (viewHolder.getItemViewType() == MAP_CELL) {
            // The map setup runs first and inside its own try block, so a failure there still lets
            // the rest of this row bind.
            final LocationViewHolder holder = (LocationViewHolder) viewHolder;
            try {
                // Latitude and longitude arrive as strings. Double.parseDouble throws for null or
                // non-numeric text, for example an empty latitude, and the catch below then skips
                // the map calls for this bind.
                LatLng latLngformarker = new LatLng(Double.parseDouble(mDataSet.get(position).getLocationLatitude()), Double.parseDouble(mDataSet.get(position).getLocationLongitude()));
                // initializeMapView stores the location and then calls onCreate and getMapAsync.
                // onResume has to follow those calls for the MapView to begin drawing.
                holder.initializeMapView(latLngformarker);
                holder.mapView.onResume();
            } catch (Exception e) {
                // The exception is logged at verbose level with an empty tag and not rethrown.
                Log.v("", "Feed Friend Map :" + e);
            }
            holder.user_name_tv.setText(mDataSet.get(position).getUserName());
            holder.user_goal_tv.setText(mDataSet.get(position).getUserGoal());
            // The address text comes from getLocationText, not from the coordinates that were
            // parsed above.
            holder.address_tv.setText(mDataSet.get(position).getLocationText());
            String uri = "http://social-app.example/" + mDataSet.get(position).getUserImage();
            Picasso.with(context).load(uri)
                    .placeholder(R.mipmap.ic_menupic)
                    .error(R.mipmap.ic_menupic)
                    .resize(55, 55)
                    .into(holder.user_img);
            holder.status_tv.setText(mDataSet.get(position).getPostText());
            holder.time_tv.setText(mDataSet.get(position).getPostTime());
            holder.like_tv.setText(mDataSet.get(position).getPostLike());
            holder.comment_tv.setText(mDataSet.get(position).getPostComment());
            holder.share_tv.setText(mDataSet.get(position).getPostShare());
            if (mDataSet.get(position).getPostMeLike().equalsIgnoreCase("0")) {
                holder.like_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like1, 0, 0, 0);
            } else {
                holder.like_tv.setTextColor(context.getResources().getColor(R.color.pink40));
                holder.like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like2, 0, 0, 0);
            }
            if (mDataSet.get(position).getPostMeComment().equalsIgnoreCase("0")) {
                holder.comment_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.comment_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_chat1, 0, 0, 0);
            } else {
                holder.comment_tv.setTextColor(context.getResources().getColor(R.color.blue30));
                holder.comment_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_chat2, 0, 0, 0);
            }
            if (mDataSet.get(position).getPostMeShare().equalsIgnoreCase("0")) {
                holder.share_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share1, 0, 0, 0);
            } else {
                holder.share_tv.setTextColor(context.getResources().getColor(R.color.violet20));
                holder.share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share2, 0, 0, 0);
            }
            holder.sharedby_name_tv.setText(mDataSet.get(position).getPostShareBy());
            if (mDataSet.get(position).getPostShareBy().equalsIgnoreCase(""))
                holder.shared_by_layout.setVisibility(View.GONE);
            else
                holder.shared_by_layout.setVisibility(View.VISIBLE);

            holder.like_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The map row reports the kind word Map for the same four actions as the other
                    // rows.
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "Like", "Map");
                }
            });
            holder.comment_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "Comment", "Map");
                }
            });
            holder.share_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "Share", "Map");
                }
            });
            holder.root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "details", "Map");
                }
            });
        } else if (viewHolder.getItemViewType() == VIDEO_CELL) {
            // The video row fills the same header, counters and shared-by strip, then loads the
            // video thumbnail.
            final VideoViewHolder holder = (VideoViewHolder) viewHolder;
            holder.user_name_tv.setText(mDataSet.get(position).getUserName());
            holder.user_goal_tv.setText(mDataSet.get(position).getUserGoal());
            String uri = "http://social-app.example/" + mDataSet.get(position).getUserImage();
            Picasso.with(context).load(uri)
                    .placeholder(R.mipmap.ic_menupic)
                    .error(R.mipmap.ic_menupic)
                    .resize(55, 55)
                    .into(holder.user_img);
            holder.status_tv.setText(mDataSet.get(position).getPostText());
            holder.time_tv.setText(mDataSet.get(position).getPostTime());
            holder.like_tv.setText(mDataSet.get(position).getPostLike());
            holder.comment_tv.setText(mDataSet.get(position).getPostComment());
            holder.share_tv.setText(mDataSet.get(position).getPostShare());
            if (mDataSet.get(position).getPostMeLike().equalsIgnoreCase("0")) {
                holder.like_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like1, 0, 0, 0);
            } else {
                holder.like_tv.setTextColor(context.getResources().getColor(R.color.pink40));
                holder.like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like2, 0, 0, 0);
            }
            if (mDataSet.get(position).getPostMeComment().equalsIgnoreCase("0")) {
                holder.comment_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.comment_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_chat1, 0, 0, 0);
            } else {
                holder.comment_tv.setTextColor(context.getResources().getColor(R.color.blue30));
                holder.comment_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_chat2, 0, 0, 0);
            }
            if (mDataSet.get(position).getPostMeShare().equalsIgnoreCase("0")) {
                holder.share_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share1, 0, 0, 0);
            } else {
                holder.share_tv.setTextColor(context.getResources().getColor(R.color.violet20));
                holder.share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share2, 0, 0, 0);
            }
            holder.sharedby_name_tv.setText(mDataSet.get(position).getPostShareBy());
            if (mDataSet.get(position).getPostShareBy().equalsIgnoreCase(""))
                holder.shared_by_layout.setVisibility(View.GONE);
            else
                holder.shared_by_layout.setVisibility(View.VISIBLE);

            // The thumbnail path uses the same base prefix as the profile picture, decoded at 100
            // by 100 with bg2 as placeholder and error image.
            String uri2 = "http://social-app.example/" + mDataSet.get(position).getVideoThumbPath();
            Picasso.with(context).load(uri2)
                    .placeholder(R.mipmap.bg2)
                    .error(R.mipmap.bg2)
                    .resize(100, 100)
                    .into(holder.video_thumbnail_iv);

            holder.like_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "Like", "Video");
                }
            });
            holder.comment_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "Comment", "Video");
                }
            });
            holder.share_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "Share", "Video");
                }
            });
            holder.root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reading the id into a local first has the same effect as the inline call in
                    // the other listeners.
                    final String postid=mDataSet.get(position).getPostId();
                    detailsInterface.itemDetails(position, postid, "details", "Video");
                }
            });
        } else if (viewHolder.getItemViewType() == WEB_URL_CELL) {
            // The web row fills the common fields, then the preview image, the link and the
            // description.
            final WebUrlViewHolder holder = (WebUrlViewHolder) viewHolder;

            holder.user_name_tv.setText(mDataSet.get(position).getUserName());
            holder.user_goal_tv.setText(mDataSet.get(position).getUserGoal());
            String uri = "http://social-app.example/" + mDataSet.get(position).getUserImage();
            Picasso.with(context).load(uri)
                    .placeholder(R.mipmap.ic_menupic)
                    .error(R.mipmap.ic_menupic)
                    .resize(55, 55)
                    .into(holder.user_img);
            holder.status_tv.setText(mDataSet.get(position).getPostText());
            holder.time_tv.setText(mDataSet.get(position).getPostTime());
            holder.like_tv.setText(mDataSet.get(position).getPostLike());
            holder.comment_tv.setText(mDataSet.get(position).getPostComment());
            holder.share_tv.setText(mDataSet.get(position).getPostShare());
            if (mDataSet.get(position).getPostMeLike().equalsIgnoreCase("0")) {
                holder.like_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like1, 0, 0, 0);
            } else {
                holder.like_tv.setTextColor(context.getResources().getColor(R.color.pink40));
                holder.like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like2, 0, 0, 0);
            }
            if (mDataSet.get(position).getPostMeComment().equalsIgnoreCase("0")) {
                holder.comment_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.comment_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_chat1, 0, 0, 0);
            } else {
                holder.comment_tv.setTextColor(context.getResources().getColor(R.color.blue30));
                holder.comment_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_chat2, 0, 0, 0);
            }
            if (mDataSet.get(position).getPostMeShare().equalsIgnoreCase("0")) {
                holder.share_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share1, 0, 0, 0);
            } else {
                holder.share_tv.setTextColor(context.getResources().getColor(R.color.violet20));
                holder.share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share2, 0, 0, 0);
            }
            holder.sharedby_name_tv.setText(mDataSet.get(position).getPostShareBy());
            if (mDataSet.get(position).getPostShareBy().equalsIgnoreCase(""))
                holder.shared_by_layout.setVisibility(View.GONE);
            else
                holder.shared_by_layout.setVisibility(View.VISIBLE);

            // The web image URL is used as-is, with no base prefix. When it is empty no request is
            // made and the image view is cleared, so a recycled holder shows no previous image.
            if (!mDataSet.get(position).getWebImage().equalsIgnoreCase("")) {
                String imageuri = mDataSet.get(position).getWebImage();
                Picasso.with(context).load(imageuri)
                        .placeholder(R.mipmap.bg3)
                        .error(R.mipmap.bg3)
                        .resize(200, 125)
                        .into(holder.web_image_iv);
            } else {
                Picasso.with(context).cancelRequest(holder.web_image_iv);
                holder.web_image_iv.setImageDrawable(null);
            }

            // The link and description are shown as plain text; this adapter attaches no listener
            // to either of them.
            holder.url_tv.setText(mDataSet.get(position).getUrl());
            holder.url_discreption_tv.setText(mDataSet.get(position).getUrlDiscreption());

            holder.like_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "Like", "Web");
                }
            });
            holder.comment_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "Comment", "Web");
                }
            });
            holder.share_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "Share", "Web");
                }
            });
            holder.root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "details", "Web");
                }
            });
        } else if (viewHolder.getItemViewType() == PATNER_CELL) {
            // The partner row fills the common header and counters, then four request fields and
            // the day text.
            final ScoreViewHolder holder = (ScoreViewHolder) viewHolder;
            holder.user_name_tv.setText(mDataSet.get(position).getUserName());
            holder.user_goal_tv.setText(mDataSet.get(position).getUserGoal());
            holder.partner_day_tv.setText(mDataSet.get(position).getPostCreationDay());
            String uri = "http://social-app.example/" + mDataSet.get(position).getUserImage();
            Picasso.with(context).load(uri)
                    .placeholder(R.mipmap.ic_menupic)
                    .error(R.mipmap.ic_menupic)
                    .resize(55, 55)
                    .into(holder.user_img);
            holder.status_tv.setText(mDataSet.get(position).getPostText());
            holder.time_tv.setText(mDataSet.get(position).getPostTime());
            holder.like_tv.setText(mDataSet.get(position).getPostLike());
            holder.comment_tv.setText(mDataSet.get(position).getPostComment());
            holder.share_tv.setText(mDataSet.get(position).getPostShare());
            if (mDataSet.get(position).getPostMeLike().equalsIgnoreCase("0")) {
                holder.like_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like1, 0, 0, 0);
            } else {
                holder.like_tv.setTextColor(context.getResources().getColor(R.color.pink40));
                holder.like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like2, 0, 0, 0);
            }
            if (mDataSet.get(position).getPostMeComment().equalsIgnoreCase("0")) {
                holder.comment_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.comment_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_chat1, 0, 0, 0);
            } else {
                holder.comment_tv.setTextColor(context.getResources().getColor(R.color.blue30));
                holder.comment_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_chat2, 0, 0, 0);
            }
            if (mDataSet.get(position).getPostMeShare().equalsIgnoreCase("0")) {
                holder.share_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share1, 0, 0, 0);
            } else {
                holder.share_tv.setTextColor(context.getResources().getColor(R.color.violet20));
                holder.share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share2, 0, 0, 0);
            }
            holder.sharedby_name_tv.setText(mDataSet.get(position).getPostShareBy());
            if (mDataSet.get(position).getPostShareBy().equalsIgnoreCase(""))
                holder.shared_by_layout.setVisibility(View.GONE);
            else
                holder.shared_by_layout.setVisibility(View.VISIBLE);
            // The schedule line shows getActivityName, the same value the activity row shows as
            // the activity name.
            holder.partner_schedule_tv.setText(mDataSet.get(position).getActivityName());
            holder.partner_request_time_tv.setText(mDataSet.get(position).getPostRequestTime());
            holder.partner_request_location_tv.setText(mDataSet.get(position).getLocationName());
            holder.partner_request_count_tv.setText(mDataSet.get(position).getAcceptedAndTotalNo());

            holder.like_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "Like", "Partner");
                }
            });
            holder.comment_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "Comment", "Partner");
                }
            });
            holder.share_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "Share", "Partner");
                }
            });
            holder.root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "details", "Partner");
                }
            });
        } else {
            // This branch handles every code without its own branch, so a status post binds only
            // the common fields. The holder is not declared final, because the listeners use only
            // position and mDataSet.
            TextViewHolder holder = (TextViewHolder) viewHolder;
            holder.user_name_tv.setText(mDataSet.get(position).getUserName());
            holder.user_goal_tv.setText(mDataSet.get(position).getUserGoal());
            String uri = "http://social-app.example/" + mDataSet.get(position).getUserImage();
            Picasso.with(context).load(uri)
                    .placeholder(R.mipmap.ic_menupic)
                    .error(R.mipmap.ic_menupic)
                    .resize(55, 55)
                    .into(holder.user_img);
            holder.status_tv.setText(mDataSet.get(position).getPostText());
            holder.time_tv.setText(mDataSet.get(position).getPostTime());
            holder.like_tv.setText(mDataSet.get(position).getPostLike());
            holder.comment_tv.setText(mDataSet.get(position).getPostComment());
            holder.share_tv.setText(mDataSet.get(position).getPostShare());
            if (mDataSet.get(position).getPostMeLike().equalsIgnoreCase("0")) {
                holder.like_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like1, 0, 0, 0);
            } else {
                holder.like_tv.setTextColor(context.getResources().getColor(R.color.pink40));
                holder.like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like2, 0, 0, 0);
            }
            if (mDataSet.get(position).getPostMeComment().equalsIgnoreCase("0")) {
                holder.comment_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.comment_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_chat1, 0, 0, 0);
            } else {
                holder.comment_tv.setTextColor(context.getResources().getColor(R.color.blue30));
                holder.comment_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_chat2, 0, 0, 0);
            }
            if (mDataSet.get(position).getPostMeShare().equalsIgnoreCase("0")) {
                holder.share_tv.setTextColor(context.getResources().getColor(R.color.gray70));
                holder.share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share1, 0, 0, 0);
            } else {
                holder.share_tv.setTextColor(context.getResources().getColor(R.color.violet20));
                holder.share_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_share2, 0, 0, 0);
            }
            // The shared-by handling is identical in all seven branches: the text is always set,
            // and only an empty string hides the strip.
            holder.sharedby_name_tv.setText(mDataSet.get(position).getPostShareBy());
            if (mDataSet.get(position).getPostShareBy().equalsIgnoreCase(""))
                holder.shared_by_layout.setVisibility(View.GONE);
            else
                holder.shared_by_layout.setVisibility(View.VISIBLE);

            holder.like_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "Like", "Text");
                }
            });
            holder.comment_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "Comment", "Text");
                }
            });
            holder.share_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "Share", "Text");
                }
            });
            holder.root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Status rows report the kind word Text for a tap on the row root.
                    detailsInterface.itemDetails(position, mDataSet.get(position).getPostId(), "details", "Text");
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    @Override
    public int getItemViewType(int position) {
        int returnvalue;
        try {
            // Example: the types [0, 4, 2] give an image row, a map row and an activity row.
            // Asking for position 5 throws inside the try, and the catch returns 0, the first
            // entry. A null entry also throws when it is unboxed and takes the same fallback.
            returnvalue = mDataSetTypes.get(position);
        } catch (Exception e) {
            // Unknown positions fall back to the type of the first item
            returnvalue = mDataSetTypes.get(0);
        }
        return returnvalue;
    }

}
