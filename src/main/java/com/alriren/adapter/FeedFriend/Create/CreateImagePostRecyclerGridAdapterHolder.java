/*
 * Holds the two image views of a post-image grid cell: the picture or add button, and the delete
 * button that the adapter shows or hides per entry.
 */
package com.alriren.adapter.FeedFriend.Create;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alriren.R;

public class CreateImagePostRecyclerGridAdapterHolder extends RecyclerView.ViewHolder {

    public ImageView ivImage,delete_img;

    public CreateImagePostRecyclerGridAdapterHolder(View view) {
        super(view);

        ivImage = (ImageView) view.findViewById(R.id.iv_album_photo);
        delete_img = (ImageView) view.findViewById(R.id.delete_img);
    }
}
