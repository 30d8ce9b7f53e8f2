/*
 * Sets the Activities title with a back arrow, inflates its layout into the container from
 * BaseActivity, and places a new SportsActivityFragment in the fragment_activities slot.
 */
package ebg.nuband.Activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import ebg.nuband.R;
import ebg.nuband.fragment.SportsActivityFragment;

public class SportActivitiesListActivity extends BaseActivity {

    Context context;
    View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        Log.e("In","Settings");
        SetToolbarTitle(getResources().getString(R.string.activities));
        showBackArrow(true);
        view = LayoutInflater.from(this).inflate(R.layout.activity_sport_activities_list, container);
        try {
            // Uses the platform fragment manager; any failure in the transaction is printed and
            // the slot stays empty.
            getFragmentManager().beginTransaction().replace(R.id.fragment_activities,new SportsActivityFragment()).commit();
        }catch (Exception e){e.printStackTrace();}
    }
}
