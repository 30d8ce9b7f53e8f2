/*
 * Lets the user choose whether activity is tracked by a device or by the app, then moves on to the
 * next screen. onCreate inflates the layout into the base activity's container and wires the
 * listeners. manageRedirection may then leave this screen at once, when personal information is
 * already stored, going either to the dashboard or to the connection screen. Checking a radio
 * button only recolors the labels; the choice is read and saved to preferences only when the Next
 * ripple completes.
 */
package ebg.nuband.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import ebg.nuband.Activity.PersonalInformation.ProfileActivity;
import ebg.nuband.AppConfig;
import ebg.nuband.CustomClass.RippleView;
import ebg.nuband.R;
import ebg.nuband.Utility.Utility;
import ebg.nuband.ble.MainDataCallback;

public class TrackTypeSelectionActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, RippleView.OnRippleCompleteListener {

    View view;
    RadioButton rbDevice, rbApp;
    RippleView rpvNext;
    Context context;

    private MainDataCallback mainDataCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must run first, because manageRedirection and setRadioButtonColors use the callback
        // and radio buttons that it assigns.
        init();
        manageRedirection();
        setRadioButtonColors();
    }

    private void init() {
        SetToolbarTitle("");
        showBackArrow(true);
        hideSetting = true;
        mainDataCallback = MainDataCallback.getInstance(this);
        view = LayoutInflater.from(this).inflate(R.layout.activity_track_type_selection, container);
        context = this;
        rbDevice = (RadioButton) view.findViewById(R.id.rbDevice);
        rbApp = (RadioButton) view.findViewById(R.id.rbApp);
        rpvNext = (RippleView) view.findViewById(R.id.rpvNext);

        rpvNext.setOnRippleCompleteListener(this);
        rbApp.setOnCheckedChangeListener(this);
        rbDevice.setOnCheckedChangeListener(this);
    }

    public void manageRedirection() {
        // -1 is both the default when no model is stored and the value onComplete writes when app
        // tracking is chosen, so here it means no device model.
        int model_no = AppConfig.preferenceGetInteger("user_device_model", -1);
        // An empty string, the default, means no personal information is saved yet, so the user
        // stays on this screen to choose.
        if (!AppConfig.preferenceGetString("personal_information", "").equals("")) {
            // A connected device or no stored model goes to the dashboard; otherwise
            // ConnectionActivity opens with flags marking a signup flow and no selection step.
            if (mainDataCallback.checkDeviceConnected(this, false) || model_no == -1) {
                //Device already connected or activity type selected is app
                AppConfig.preferencePutBoolean("open_app", true);
                Utility.redirectToActivity(this, DashBoardActivity.class, true, true, null);
            } else {
                //Device not connected or not found
                Bundle bundle = new Bundle();
                bundle.putBoolean("make_selection", false);
                bundle.putBoolean("from_signup", true);
                Utility.redirectToActivity(this, ConnectionActivity.class, true, true, bundle);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Both buttons register this listener, so any toggle recolors both labels together.
        setRadioButtonColors();
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // Only rpvNext registers this listener here, but the id check keeps other ripples from
        // triggering navigation.
        if (rippleView.getId() == rpvNext.getId()) {
            // Stores true for app tracking and false for device tracking.
            AppConfig.preferencePutBoolean("activity_tracking_type", rbApp.isChecked());
            if (rbDevice.isChecked()) {
                //Redirect to device selection
                Utility.redirectToActivity(this, DeviceModelSelectionActivity.class, false, false, getIntent().getExtras());
            } else {
                //Redirect to profile screen
                AppConfig.preferencePutInteger("user_device_model", -1);
                // Because the model was reset to -1 just above, a later manageRedirection treats
                // this user as having no device and sends them straight to the dashboard.
                Utility.redirectToActivity(this, ProfileActivity.class, false, false, getIntent().getExtras());
            }
        }
    }

    public void setRadioButtonColors() {
        // The checked option gets the primary color and the other gets black; if neither is
        // checked, the else branch highlights the device label.
        if (rbApp.isChecked()) {
            rbApp.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            rbDevice.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
        } else {
            rbDevice.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            rbApp.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
        }
    }

}
