/*
 * Shows the app settings screen: it sets the toolbar title and back arrow, inflates the settings
 * layout into the inherited container and places a SettingsFragment into it.
 */
package ebg.nuband.Activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import ebg.nuband.R;
import ebg.nuband.fragment.SettingsFragment;

public class SettingActivity extends BaseActivity {
    Context context;
    View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        Log.e("In", "Settings");
        SetToolbarTitle(getResources().getString(R.string.action_settings));
        showBackArrow(true);
        view = LayoutInflater.from(this).inflate(R.layout.activity_setting,container);
        // The layout must be inflated first so that the fragment_setting view exists when the
        // transaction places the fragment.
        getFragmentManager().beginTransaction().replace(R.id.fragment_setting, new SettingsFragment()).commit();
    }
}
