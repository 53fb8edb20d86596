/*
 * Declares fields for a research-result row: picture, name, address, birth and death dates, two
 * parent lines, spouse texts and an add-match button. The constructor looks up none of them, so
 * every field stays null unless it is set from outside.
 */
package com.alriren.cometchat.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ResearchResultHolder extends RecyclerView.ViewHolder {
    public ImageView ivUserPic;
    public TextView tvName;
    public TextView tvAddress;
    public TextView tvBirthDate;
    public TextView tvDeathDate;

    public TextView tvParentsOne;
    public TextView tvParentsTwo;
    public TextView tvSpouse;
    public TextView tvSpouseText;
    public Button btn_addmatch;
    public ResearchResultHolder(View holderView) {
        super(holderView);
    }
}
