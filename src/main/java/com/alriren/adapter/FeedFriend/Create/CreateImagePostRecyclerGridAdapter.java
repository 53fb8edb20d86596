/*
 * Fills a grid of image cells for a new post from a list of file paths, where an empty string
 * marks the add-image cell. Taps are forwarded rather than handled here. Delete on a filled cell
 * calls adapterItemClickInterface.itemClick, and a tap on the empty cell calls
 * recycleClickInterface.recycleCellClick, both with the position, so the owner decides how the
 * list changes.
 */
package com.alriren.adapter.FeedFriend.Create;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alriren.Interface.AdapterItemClickInterface;
import com.alriren.Interface.RecycleClickInterface;
import com.alriren.R;

import java.util.ArrayList;

public class CreateImagePostRecyclerGridAdapter extends RecyclerView.Adapter<CreateImagePostRecyclerGridAdapterHolder> {

    private Context context;
    private ArrayList<String> alAlbum;

   AdapterItemClickInterface adapterItemClickInterface;
    RecycleClickInterface recycleClickInterface;

    /**
     * The given path list is held as-is, so later changes the caller makes to it are what the grid
     * shows after a refresh.
     */
    public CreateImagePostRecyclerGridAdapter(final Context mContext, ArrayList<String> alBucket, AdapterItemClickInterface adapterItemClickInterface, RecycleClickInterface recycleClickInterface) {
        this.alAlbum = alBucket;
        context = mContext;

        this.adapterItemClickInterface=adapterItemClickInterface;
        this.recycleClickInterface=recycleClickInterface;
    }

    @Override
    public CreateImagePostRecyclerGridAdapterHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // create a new view
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_createpost_images, null);
        CreateImagePostRecyclerGridAdapterHolder rcv = new CreateImagePostRecyclerGridAdapterHolder(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(final CreateImagePostRecyclerGridAdapterHolder holder, final int position) {
        // an empty entry is the "add image" cell
        if(alAlbum.get(position).equalsIgnoreCase(""))
        {
            holder.ivImage.setImageResource(R.mipmap.add_button);
            holder.delete_img.setVisibility(View.GONE);
        }else{
            holder.delete_img.setVisibility(View.VISIBLE);
            // Any exception from reading or decoding the file is ignored, leaving the cell's image
            // as it was.
            try {
                Bitmap bm = MediaStore.Images.Media.getBitmap(context.getContentResolver(),
                        Uri.parse("file://"+alAlbum.get(position)));

                holder.ivImage.setImageBitmap(bm);
            } catch (Exception e) {

            }
        }

        // The delete button is only visible on filled cells, so itemClick receives positions of
        // real images.
        holder.delete_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                adapterItemClickInterface.itemClick(position);

            }
        });

        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Taps on a filled image do nothing; only the empty cell asks the owner to add an
                // image.
                if(alAlbum.get(position).equalsIgnoreCase(""))
                {
                   recycleClickInterface.recycleCellClick(position);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return alAlbum.size();
    }

}
