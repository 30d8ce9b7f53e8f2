/*
 * Presents a settings screen with one master push switch and nine per-source switches (phone call,
 * message, Facebook, Twitter, WhatsApp, Skype, QQ, WeChat, Gmail), each restored from AppConfig
 * with a default of on. Flipping the master copies its value to all nine switches and to
 * AppConfig. Flipping one switch touches only that source. Both paths log a "Set Push Notification
 * Settings" row through FileHelper with the date, MAC address, band model and the user's id and
 * name. Each resume checks notification access and, if it is missing, asks the user: YES opens the
 * system listener settings and NO closes the host activity.
 */
package ebg.nuband.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ebg.nuband.Activity.BaseActivity;
import ebg.nuband.AppConfig;
import ebg.nuband.CustomClass.MySwitchPreference;
import ebg.nuband.Listener.DialogButtonClickListener;
import ebg.nuband.Model.PersonalInformation;
import ebg.nuband.Model.PushNotificationModel;
import ebg.nuband.R;
import ebg.nuband.Utility.FileHelper;
import ebg.nuband.Utility.Utility;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as the change listener for all ten switches and as the listener for the notification-access
 * dialog, so both kinds of callback come back to this one instance.
 */
public class PushMessageSettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, DialogButtonClickListener {
    private Context mContext;
    /**
     * Cached in onCreate so onPreferenceChange can set the nine children; any switch that onCreate
     * did not reach before a failure stays null.
     */
    MySwitchPreference push_all, push_call, push_sms, push_facebook, push_twitter, push_whatsapp, push_skype, push_qq, push_wechat, push_gmail;

    /**
     * Kept alongside the Context overload because older platform versions only call
     * onAttach(Activity); either way mContext ends up holding the host.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        //Keeps the attached context for later use
        mContext = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //Keeps the attached context for later use
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The switches are inflated from XML first, because every findPreference lookup below
            // depends on them existing.
            addPreferencesFromResource(R.xml.push_message_settings);
            // With readAgain false, the XML defaults are written to the default shared preferences
            // only if they have never been applied, so saved choices are not overwritten.
            PreferenceManager.setDefaultValues(mContext, R.xml.push_message_settings, false);
            // Each switch goes through the same three steps: look it up by its string key, restore
            // its state from AppConfig (true when nothing is stored), then register this fragment
            // so user changes reach onPreferenceChange.
            push_all = (MySwitchPreference) findPreference(getResources().getString(R.string.pref_push_all));
            push_all.setChecked(AppConfig.preferenceGetBoolean(getResources().getString(R.string.pref_push_all), true));
            push_all.setOnPreferenceChangeListener(this);
            push_call = (MySwitchPreference) findPreference(getResources().getString(R.string.pref_push_phone_call));
            push_call.setChecked(AppConfig.preferenceGetBoolean(getResources().getString(R.string.pref_push_phone_call), true));
            push_call.setOnPreferenceChangeListener(this);
            push_sms = (MySwitchPreference) findPreference(getResources().getString(R.string.pref_push_sms));
            push_sms.setChecked(AppConfig.preferenceGetBoolean(getResources().getString(R.string.pref_push_sms), true));
            push_sms.setOnPreferenceChangeListener(this);
            push_facebook = (MySwitchPreference) findPreference(getResources().getString(R.string.pref_push_facebook));
            push_facebook.setChecked(AppConfig.preferenceGetBoolean(getResources().getString(R.string.pref_push_facebook), true));
            push_facebook.setOnPreferenceChangeListener(this);
            push_twitter = (MySwitchPreference) findPreference(getResources().getString(R.string.pref_push_twitter));
            push_twitter.setChecked(AppConfig.preferenceGetBoolean(getResources().getString(R.string.pref_push_twitter), true));
            push_twitter.setOnPreferenceChangeListener(this);
            push_whatsapp = (MySwitchPreference) findPreference(getResources().getString(R.string.pref_push_whatsapp));
            push_whatsapp.setChecked(AppConfig.preferenceGetBoolean(getResources().getString(R.string.pref_push_whatsapp), true));
            push_whatsapp.setOnPreferenceChangeListener(this);
            push_skype = (MySwitchPreference) findPreference(getResources().getString(R.string.pref_push_skype));
            push_skype.setChecked(AppConfig.preferenceGetBoolean(getResources().getString(R.string.pref_push_skype), true));
            push_skype.setOnPreferenceChangeListener(this);
            push_qq = (MySwitchPreference) findPreference(getResources().getString(R.string.pref_push_qq));
            push_qq.setChecked(AppConfig.preferenceGetBoolean(getResources().getString(R.string.pref_push_qq), true));
            push_qq.setOnPreferenceChangeListener(this);
            push_wechat = (MySwitchPreference) findPreference(getResources().getString(R.string.pref_push_wechat));
            push_wechat.setChecked(AppConfig.preferenceGetBoolean(getResources().getString(R.string.pref_push_wechat), true));
            push_wechat.setOnPreferenceChangeListener(this);
            push_gmail = (MySwitchPreference) findPreference(getResources().getString(R.string.pref_push_gmail));
            push_gmail.setChecked(AppConfig.preferenceGetBoolean(getResources().getString(R.string.pref_push_gmail), true));
            push_gmail.setOnPreferenceChangeListener(this);
        } catch (Exception e) {
            // Any failure, such as a key missing from the XML that makes findPreference return
            // null, is only printed; switches after the failing one keep their XML state and get
            // no listener.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the prompt comes back whenever the user returns without
        // granting access, for example after backing out of the system settings screen.
        if (!Utility.isNotificationAccessGiven(mContext)) {
            // Because this fragment is passed as the listener, the answer arrives in
            // onPositiveButtonClicked or onNegativeButtonClicked; neither of them checks request
            // code 9.
            Utility.showDialog(mContext, "Alert", "Allow notification access?", "YES", "NO", this, 9, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // PreferenceFragment creates the list itself, so it is fetched by the framework id
        // android.R.id.list once the default view exists.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            ListView lv = view.findViewById(android.R.id.list);
            // setPadding takes raw pixels, so the inset is 5 px on every side whatever the screen
            // density.
            lv.setPadding(5, 5, 5, 5);
        }
        return view;
    }

    /**
     * Returning true at the end lets the framework apply and persist the changed switch's own
     * value; the code here only mirrors that value to the other switches and to the CSV log.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The master key is checked first; every other key falls to the else branch, which matches
        // it against the nine source keys.
        if (preference.getKey().equals(getResources().getString(R.string.pref_push_all))) {
            // Switch preferences deliver a Boolean, so the cast unboxes it; true becomes "ON" and
            // false becomes "OFF" in the log entries.
            boolean currentSetting = (boolean) newValue;
            // The children are updated on screen and also stored in AppConfig, so the next
            // onCreate restores each of them with the master's value.
            push_call.setChecked(currentSetting);
            push_sms.setChecked(currentSetting);
            push_facebook.setChecked(currentSetting);
            push_twitter.setChecked(currentSetting);
            push_whatsapp.setChecked(currentSetting);
            push_skype.setChecked(currentSetting);
            push_qq.setChecked(currentSetting);
            push_wechat.setChecked(currentSetting);
            push_gmail.setChecked(currentSetting);
            AppConfig.preferencePutBoolean(getResources().getString(R.string.pref_push_phone_call), currentSetting);
            AppConfig.preferencePutBoolean(getResources().getString(R.string.pref_push_sms), currentSetting);
            AppConfig.preferencePutBoolean(getResources().getString(R.string.pref_push_facebook), currentSetting);
            AppConfig.preferencePutBoolean(getResources().getString(R.string.pref_push_twitter), currentSetting);
            AppConfig.preferencePutBoolean(getResources().getString(R.string.pref_push_whatsapp), currentSetting);
            AppConfig.preferencePutBoolean(getResources().getString(R.string.pref_push_skype), currentSetting);
            AppConfig.preferencePutBoolean(getResources().getString(R.string.pref_push_qq), currentSetting);
            AppConfig.preferencePutBoolean(getResources().getString(R.string.pref_push_wechat), currentSetting);
            AppConfig.preferencePutBoolean(getResources().getString(R.string.pref_push_gmail), currentSetting);

            // All nine sources go into one model, so a master flip produces a single CSV append
            // that covers every source.
            ArrayList<PushNotificationModel.Notification> notifications = new ArrayList<>();
            notifications.add(new PushNotificationModel.Notification("Phone Call", currentSetting ? "ON" : "OFF"));
            notifications.add(new PushNotificationModel.Notification("Message", currentSetting ? "ON" : "OFF"));
            notifications.add(new PushNotificationModel.Notification("Facebook", currentSetting ? "ON" : "OFF"));
            notifications.add(new PushNotificationModel.Notification("Twitter", currentSetting ? "ON" : "OFF"));
            notifications.add(new PushNotificationModel.Notification("WhatsApp", currentSetting ? "ON" : "OFF"));
            notifications.add(new PushNotificationModel.Notification("Skype", currentSetting ? "ON" : "OFF"));
            notifications.add(new PushNotificationModel.Notification("QQ", currentSetting ? "ON" : "OFF"));
            notifications.add(new PushNotificationModel.Notification("WeChat", currentSetting ? "ON" : "OFF"));
            notifications.add(new PushNotificationModel.Notification("Gmail", currentSetting ? "ON" : "OFF"));
            PushNotificationModel model = new PushNotificationModel();
            model.setNotificationArrayList(notifications);
            // The logged name is the first name and the last name joined by a single space.
            PersonalInformation information = Utility.FileHelper.getProfile();
            // Only the master branch deletes sample.csv from the app's files directory before
            // appending; the single-switch branch leaves that file in place.
            new File(getActivity().getFilesDir().getAbsolutePath() + "/" + "sample.csv").delete();
            FileHelper.getInstance(getActivity()).appendDataToCsv(Utility.FileHelper.getDate(), model, "Set Push Notification Settings", Utility.FileHelper.getMacAddress(), Utility.FileHelper.getBandModel(), information.getUserid(), information.getFirstName().concat(" ").concat(information.getLastName()));
        } else {
            // Exactly one source is added below, chosen by comparing the key against each resource
            // string in turn.
            boolean currentSetting = (boolean) newValue;
            ArrayList<PushNotificationModel.Notification> notifications = new ArrayList<>();
            if (preference.getKey().equals(getResources().getString(R.string.pref_push_phone_call))) {
                notifications.add(new PushNotificationModel.Notification("Phone Call", currentSetting ? "ON" : "OFF"));
            } else if (preference.getKey().equals(getResources().getString(R.string.pref_push_sms))) {
                notifications.add(new PushNotificationModel.Notification("Message", currentSetting ? "ON" : "OFF"));
            } else if (preference.getKey().equals(getResources().getString(R.string.pref_push_facebook))) {
                notifications.add(new PushNotificationModel.Notification("Facebook", currentSetting ? "ON" : "OFF"));
            } else if (preference.getKey().equals(getResources().getString(R.string.pref_push_twitter))) {
                notifications.add(new PushNotificationModel.Notification("Twitter", currentSetting ? "ON" : "OFF"));
            } else if (preference.getKey().equals(getResources().getString(R.string.pref_push_whatsapp))) {
                notifications.add(new PushNotificationModel.Notification("WhatsApp", currentSetting ? "ON" : "OFF"));
            } else if (preference.getKey().equals(getResources().getString(R.string.pref_push_skype))) {
                notifications.add(new PushNotificationModel.Notification("Skype", currentSetting ? "ON" : "OFF"));
            } else if (preference.getKey().equals(getResources().getString(R.string.pref_push_qq))) {
                notifications.add(new PushNotificationModel.Notification("QQ", currentSetting ? "ON" : "OFF"));
            } else if (preference.getKey().equals(getResources().getString(R.string.pref_push_wechat))) {
                notifications.add(new PushNotificationModel.Notification("WeChat", currentSetting ? "ON" : "OFF"));
            } else if (preference.getKey().equals(getResources().getString(R.string.pref_push_gmail))) {
                notifications.add(new PushNotificationModel.Notification("Gmail", currentSetting ? "ON" : "OFF"));
            }
            // A key that matches none of the nine sources leaves the list empty, so nothing is
            // logged for it.
            if (notifications.size() > 0) {
                PushNotificationModel model = new PushNotificationModel();
                model.setNotificationArrayList(notifications);
                PersonalInformation information = Utility.FileHelper.getProfile();
                FileHelper.getInstance(getActivity()).appendDataToCsv(Utility.FileHelper.getDate(), model, "Set Push Notification Settings", Utility.FileHelper.getMacAddress(), Utility.FileHelper.getBandModel(), information.getUserid(), information.getFirstName().concat(" ").concat(information.getLastName()));
            }
        }
        return true;
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // Opens the system notification listener settings through its action string; the request
        // code is ignored, so every positive answer lands here.
        startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }

    /**
     * Casts the stored context to BaseActivity, so the host must be one; declining access closes
     * the whole screen, not just the dialog.
     */
    @Override
    public void onNegativeButtonClicked(int requestCode) {
        ((BaseActivity) mContext).finish();
    }
}
