/*
 * Fragment that inflates the fragment_addallfamily layout and returns it as its view. newInstance
 * builds it with the given text stored in the arguments under "msg" and writes a line to standard
 * output.
 */
package com.alriren.fragment.addallrelative_fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alriren.R;

public class PaternalGrandFatherFragment extends Fragment implements View.OnClickListener {

    ImageView imageview_icon;
    Button btn_next;
    TextView tv_birth_country,tv_first_name,tv_last_name,tv_relation,tv_dob,tv_dod;
    CheckBox chk_living;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_addallfamily, container, false);
        intilizeIDS(v);
        return v;
    }

    private void intilizeIDS(View v) {

    }

    @Override
    public void onClick(View view) {}
    /**
     * Creates the fragment and attaches a Bundle holding text under "msg" before returning it; the
     * println runs on each call.
     */
    public static PaternalGrandFatherFragment newInstance(String text) {

        PaternalGrandFatherFragment f = new PaternalGrandFatherFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);
        System.out.println("pos =a ");
        f.setArguments(b);

        return f;
    }

}
