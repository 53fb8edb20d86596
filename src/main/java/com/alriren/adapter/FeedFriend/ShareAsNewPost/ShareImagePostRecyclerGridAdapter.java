/*
 * Shows a grid of album images for a new post. Each string in the album list is a path appended to
 * a fixed server address, and Picasso loads it into the row's image view. The row's delete icon is
 * hidden. The holder class looks up both image views once when a row is inflated, and each bind
 * reuses them.
 */
package com.alriren.adapter.FeedFriend.ShareAsNewPost;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alriren.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ShareImagePostRecyclerGridAdapter extends RecyclerView.Adapter<ShareImagePostRecyclerGridAdapter.ShareImagePostRecyclerGridAdapterHolderClass> {
    private Context context;

    /**
     * Relative image paths, one per grid cell. The adapter keeps the caller's list object, so the
     * caller's later changes show once the adapter is notified.
     */
    private ArrayList<String> alAlbum;

    public ShareImagePostRecyclerGridAdapter(Context context, ArrayList<String> alAlbum) {
        this.alAlbum = alAlbum;
        this.context = context;
    }

    @Override
    public ShareImagePostRecyclerGridAdapterHolderClass onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with a null parent, so the row's root layout parameters from the XML are not
        // resolved against the RecyclerView.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_createpost_images, null);
        ShareImagePostRecyclerGridAdapterHolderClass rcv = new ShareImagePostRecyclerGridAdapterHolderClass(layoutView);
        return rcv;

    }

    @Override
    public void onBindViewHolder(ShareImagePostRecyclerGridAdapterHolderClass holder, int position) {

        ShareImagePostRecyclerGridAdapterHolderClass holder1=(ShareImagePostRecyclerGridAdapterHolderClass) holder;
        // Set on every bind rather than once in the holder, so every recycled row keeps the icon
        // hidden.
        holder1.delete_img.setVisibility(View.GONE);
        // Images are resized to 200 by 100 pixels. The same drawable shows while loading and when
        // loading fails.
        Picasso.with(context).load("http://app-host.example/App_controller/"+alAlbum.get(position)).placeholder(R.mipmap.bg2).error(R.mipmap.bg2).resize(200, 100).into(holder1.ivImage);

    }

    @Override
    public int getItemCount() {
        return alAlbum.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View v) {
            super(v);
        }
    }


    public class ShareImagePostRecyclerGridAdapterHolderClass extends ViewHolder {

        public ImageView ivImage;
        public ImageView delete_img;
        public ShareImagePostRecyclerGridAdapterHolderClass(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_album_photo);
            delete_img = itemView.findViewById(R.id.delete_img);

        }
    }

}
