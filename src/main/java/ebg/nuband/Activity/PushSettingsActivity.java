/*
 * Hosts PushMessageSettingsFragment under a push-settings toolbar title, placing it into the
 * fragment_push_setting slot of the inflated layout.
 */
package ebg.nuband.Activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import ebg.nuband.R;
import ebg.nuband.fragment.PushMessageSettingsFragment;

public class PushSettingsActivity extends BaseActivity {
    View view;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        Log.e("In", "Push Settings");
        SetToolbarTitle(getResources().getString(R.string.action_settings_push));
        showBackArrow(true);
        view = LayoutInflater.from(this).inflate(R.layout.activity_push_settings, container);
        // replace() swaps out whatever fragment is already in that slot rather than stacking a
        // second copy.
        getFragmentManager().beginTransaction().replace(R.id.fragment_push_setting, new PushMessageSettingsFragment()).commit();

    }


}
