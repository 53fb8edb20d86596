/*
 * Renders the comments on a feed post, one row per TextDetailsModel. Each row shows the author's
 * picture, name and goal, the comment text, its time, the like count, and a like icon showing
 * whether the current user liked it. Like and Share taps are not handled here; they call
 * detailsInterface.itemDetails with the position, the comment id and an action word, leaving the
 * request and any list update to the caller.
 */
package com.alriren.adapter.FeedFriend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alriren.Interface.Feed.DetailsInterface;
import com.alriren.R;
import com.alriren.bean.FeedFriends.TextDetailsModel;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class TextDetailsCommentsAdapter extends RecyclerView.Adapter<TextDetailsCommentsAdapter.ViewHolder>
{
    List<TextDetailsModel> list;
    Context context;
    DetailsInterface detailsInterface;
    int last;

    public TextDetailsCommentsAdapter(List<TextDetailsModel> list, Context context,DetailsInterface detailsInterface)
    {
        this.list=list;
        this.context=context;
        this.detailsInterface=detailsInterface;
    }

    /**
     * There is only one row layout, so viewType is not consulted and every holder is a
     * TextViewHolder, which onBindViewHolder casts to.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_feed_text_details, parent, false);
            return new TextViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        TextViewHolder textViewHolder = (TextViewHolder)holder;
            textViewHolder.user_name_tv.setText(list.get(position).getUserName());
            textViewHolder.user_goal_tv.setText(list.get(position).getUserGoal());
            textViewHolder.like_tv.setText(list.get(position).getCommentLikeCount());
            textViewHolder.time_tv.setText(list.get(position).getCommentTime());
        // A value of "0" means the current user hasn't liked the comment: gray text and the first
        // like icon. Any other value, e.g. "1", gives pink text and the second icon. Both branches
        // set the colour and icon, so a recycled row never keeps the other state.
        if(list.get(position).getCommentMeLike().equalsIgnoreCase("0"))
        {
            textViewHolder.like_tv.setTextColor(context.getResources().getColor(R.color.gray70));
            textViewHolder.like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like1, 0, 0, 0);
        }else{
            textViewHolder.like_tv.setTextColor(context.getResources().getColor(R.color.pink40));
            textViewHolder.like_tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.btn_like2, 0, 0, 0);
        }

            // The model's image path is appended to the server base address. Picasso shows
            // ic_menupic while loading and on failure, and resizes the result to 45 by 45 pixels.
            Picasso.with(context).load("http://fitness-app.example/" + list.get(position).getUserImage())
                    .placeholder(R.mipmap.ic_menupic).error(R.mipmap.ic_menupic).resize(45,45)
                    .into(textViewHolder.user_img);
            textViewHolder.status_tv.setText(list.get(position).getPostText());
            textViewHolder.like_tv.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The action word tells the listener which control was tapped; the fourth
                    // argument is empty for both Like and Share.
                    detailsInterface.itemDetails(position,list.get(position).getCommnetId(),"Like","");
                }
            });
            textViewHolder.share_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    detailsInterface.itemDetails(position,list.get(position).getCommnetId(),"Share","");
                }
            });
            // ScrollingMovementMethod lets the TextView scroll its own text when the text is
            // taller than the view.
            textViewHolder.status_tv.setMovementMethod(new ScrollingMovementMethod());
            // let the status text scroll inside the list
            textViewHolder.status_tv
                    .setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Asking the parent chain not to intercept stops the list from taking
                            // the drag for its own scroll. Returning false lets the TextView still
                            // receive the event and scroll itself.
                            v.getParent()
                                    .requestDisallowInterceptTouchEvent(true);
                            return false;
                        }
                    });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    /**
     * Base holder type named in the adapter's generic signature.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public ViewHolder(View itemView)
        {
            super(itemView);

        }
    }
    /**
     * Holds the views of one comment row, looked up once at inflation; comment_tv and root_layout
     * are found but never set during binding.
     */
    public class TextViewHolder extends ViewHolder {


                CircleImageView user_img;
                TextView user_name_tv,user_goal_tv,status_tv,like_tv,share_tv,time_tv,comment_tv;
                RelativeLayout root_layout;
            public TextViewHolder(View itemView)
            {
                super(itemView);
                user_img=(CircleImageView)itemView.findViewById(R.id.user_img);
                user_name_tv=(TextView) itemView.findViewById(R.id.user_name_tv);
                user_goal_tv=(TextView) itemView.findViewById(R.id.user_goal_tv);
                status_tv=(TextView) itemView.findViewById(R.id.status_tv);
                like_tv=(TextView) itemView.findViewById(R.id.like_tv);
                time_tv=(TextView)itemView.findViewById(R.id.time_tv);
                share_tv=(TextView) itemView.findViewById(R.id.share_tv);
                comment_tv=(TextView) itemView.findViewById(R.id.comment_tv);
                root_layout=(RelativeLayout) itemView.findViewById(R.id.root_layout);

            }
        }





}
