/*
 * Lets the user pick a workout goal from a radio group and writes a fixed string for it into the
 * class-level AddAllRelativeActivity.goal. Creating the view resets goal to "Build_Muscle", and
 * the radio group's listener then overwrites it whenever the checked button changes. Because goal
 * is reached through the class rather than an instance, the value is shared and outlives this
 * fragment's view.
 */
package com.alriren.fragment.addallrelative_fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alriren.R;
import com.alriren.activity.AddAllRelativeActivity;

public class WorkOutGoalFragmenr extends Fragment implements View.OnClickListener {
    Context context;
    RadioGroup radio_grp;
    RadioButton muscle_rb,fat_rb,active_rb;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_workout, container, false);
        // The cast throws ClassCastException if the host is not AddAllRelativeActivity.
        this.context = (AddAllRelativeActivity) getActivity();
        intilizeIDS(v);
        return v;
    }

    private void intilizeIDS(View v) {
        // The default goal is set before any check event, so goal holds "Build_Muscle" even if the
        // user never touches the group.
        AddAllRelativeActivity.goal="Build_Muscle";
        radio_grp =(RadioGroup)v.findViewById(R.id.radio_grp);
        muscle_rb=(RadioButton)v.findViewById(R.id.muscle_rb);
        fat_rb=(RadioButton)v.findViewById(R.id.fat_rb);
        active_rb=(RadioButton)v.findViewById(R.id.active_rb);



        radio_grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button ID maps to one goal string, for example fat_rb gives "Lose_Fat"; any
                // other ID leaves goal unchanged.
                switch (checkedId) {
                    case R.id.active_rb:
                        AddAllRelativeActivity.goal = "Stay_Active";
                        break;
                    case R.id.fat_rb:
                        AddAllRelativeActivity.goal = "Lose_Fat";
                        break;
                    case R.id.muscle_rb:
                        AddAllRelativeActivity.goal = "Build_Muscle";
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {}

    /**
     * Creates the fragment with text stored under "msg" in its arguments and prints a line to
     * standard output on each call.
     */
    public static WorkOutGoalFragmenr newInstance(String text) {
        WorkOutGoalFragmenr f = new WorkOutGoalFragmenr();
        Bundle b = new Bundle();
        b.putString("msg", text);
        System.out.println("pos =a ");
        f.setArguments(b);
        return f;
    }
}
