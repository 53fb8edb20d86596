/*
 * Shows album photos in a grid. Picasso loads each cell from the ShowAlbumPojo image path and
 * sizes it to that item's own height. Items without a path get the bg2 image as their background
 * instead.
 */
package com.alriren.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alriren.R;
import com.alriren.bean.ShowAlbumPojo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

public class EditProfileRecyclerGridAdapter extends RecyclerView.Adapter<EditProfileRecyclerGridAdapterHolder> {
    private ArrayList<ShowAlbumPojo> alAlbum;
    private Random mRandom = new Random();
    private Context context;

    public EditProfileRecyclerGridAdapter(Context context, ArrayList<ShowAlbumPojo> alAlbum) {
        this.alAlbum = alAlbum;
        this.context = context;
    }

    @Override
    public EditProfileRecyclerGridAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so at this point the row root takes no layout params from the
        // RecyclerView.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_editprofile_photos, null);
        EditProfileRecyclerGridAdapterHolder rcv = new EditProfileRecyclerGridAdapterHolder(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(EditProfileRecyclerGridAdapterHolder holder, int position) {
        if (alAlbum.get(position).getAlbumImage() != null && !alAlbum.get(position).getAlbumImage().equalsIgnoreCase("")) {

            // Resized to 200 wide by the item's height, with bg2 shown while loading and on
            // failure.
            Picasso.with(context).load(alAlbum.get(position).getAlbumImage()).placeholder(R.mipmap.bg2).resize(200, alAlbum.get(position).getHeight()).error(R.mipmap.bg2).into(holder.ivImage);

        } else {
            // Cancelling matters for recycled holders: a load started for an earlier item could
            // otherwise finish later and put the wrong photo in this cell.
            Picasso.with(context).cancelRequest(holder.ivImage);
            holder.ivImage.setImageDrawable(null);
            holder.ivImage.setBackgroundResource(R.mipmap.bg2);
        }

        // Set on every bind, in both branches, because a recycled cell keeps the height of
        // whichever item it showed before.
        holder.ivImage.getLayoutParams().height = alAlbum.get(position).getHeight();
    }

    @Override
    public int getItemCount() {
        return alAlbum.size();
    }

    protected int getRandomIntInRange(int max, int min) {
        return mRandom.nextInt(max - min + min) + min;
    }
}
