/*
 * Holds the grid cell's ImageView, found once by the id iv_album_photo.
 * EditProfileRecyclerGridAdapter loads into it and resizes it on each bind.
 */
package com.alriren.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alriren.R;

public class EditProfileRecyclerGridAdapterHolder extends RecyclerView.ViewHolder {

    public ImageView ivImage;

    public EditProfileRecyclerGridAdapterHolder(View itemView) {
        super(itemView);
        ivImage = (ImageView) itemView.findViewById(R.id.iv_album_photo);
    }
}
