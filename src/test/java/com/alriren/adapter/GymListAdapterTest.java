/*
 * Checks GymListAdapter.filter on a plain Robolectric runner: the match ignores case, the count
 * shrinks to the matches, and empty text brings back every gym.
 */
package com.alriren.adapter;

import static org.junit.Assert.assertEquals;

import com.alriren.bean.EditProfileGymListModel;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GymListAdapterTest {

    @Test
    public void filterKeepsMatchingGymsAndEmptyTextRestoresAll() {
        ArrayList<EditProfileGymListModel> gyms = new ArrayList<>();
        for (String name : new String[]{"Iron Works Gym", "Hudson River Fitness", "Iron Paradise"}) {
            EditProfileGymListModel gym = new EditProfileGymListModel();
            gym.setGymName(name);
            gyms.add(gym);
        }
        GymListAdapter adapter = new GymListAdapter(gyms, RuntimeEnvironment.getApplication());

        adapter.filter("IRON", 4);
        // "IRON" matches the two names beginning with Iron, whatever their case, so 2 of 3 remain.
        assertEquals(2, adapter.getItemCount());
        // The caller's own list now has Iron Paradise at index 1, where it was at index 2, so
        // filtering rewrites the list passed to the constructor.
        assertEquals("Iron Paradise", gyms.get(1).getGymName());
        adapter.filter("", 0);
        assertEquals(3, adapter.getItemCount());
    }
}
