/*
 * Builds a shareable summary card from values passed in the launching intent and sends a snapshot
 * of it to another app. onCreate first hides every panel, then reads the is_share_for extra and
 * calls the one setData method that shows and fills the matching panel; an unknown or missing key
 * leaves every panel hidden. Tapping the share button runs checkPermission, which on Android 6.0
 * and later goes through EasyPermissions for storage access and, once both permissions are held,
 * captures the drawing cache of rr_share as a bitmap. shareBitmap writes that bitmap as a PNG into
 * the external cache directory and hands a FileProvider URI to the system chooser.
 */
package ebg.nuband.Activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ebg.nuband.AppConfig;
import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.Model.SportsAllActivityDataModel;
import ebg.nuband.Model.SportsListModel;
import ebg.nuband.R;
import ebg.nuband.Utility.AppConstants;
import ebg.nuband.Utility.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ShareActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    RelativeLayout rr_share;
    /**
     * Both storage permissions are checked as one set: hasPermissions is given the whole array, so
     * one granted and one denied still counts as not granted and leads to a new request.
     */
    private String[] mPermissions={Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    View view;
    FloatingActionButton fab_share;
    /**
     * Holds the is_share_for key; it stays empty when the intent carries no extras, and the empty
     * string matches no case in the switch.
     */
    String shareFor="";
    DataBaseHelper helper;
    /**
     * These panels share one layout; setViewVisibility hides them all and exactly one setData
     * method makes its own panel visible again.
     */
    LinearLayout ll_dash_step_calories,ll_dash_heart_rate,ll_dash_sleep,ll_water,ll_calories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = DataBaseHelper.getInstance(this);
        // Activity_Refresh is a static field on AppConfig, so clearing it here is seen by any
        // other code that reads the same field.
        AppConfig.Activity_Refresh =false;
        init();
        // Must run after init, which binds the panel fields, and before the switch, so that only
        // the panel chosen below ends up visible.
        setViewVisibility();
        setListener();
        if(getIntent().getExtras()!= null){
            Bundle b = getIntent().getExtras();
            shareFor =b.getString("is_share_for","");
            // The switch compares exact strings, so a key spelled differently by the sender falls
            // through every case and the card stays empty.
            switch (shareFor){
                case "REPORT_DAILY_STEPS":
                case "REPORT_WEEKLY_STEPS":
                case "REPORT_MONTHLY_STEPS":
                case "REPORT_YEARLY_STEPS":
                    // Step reports reuse the dashboard steps panel but pass false, which hides its
                    // calorie row.
                    setDataDASH_STEPS_CALORIES(false);
                    break;
                case "DASHBOARD_HEART_RATE":
                case "REPORT_DAILY_HEART_RATE":
                case "REPORT_WEEKLY_HEART_RATE":
                case "REPORT_MONTHLY_HEART_RATE":
                case "REPORT_YEARLY_HEART_RATE":
                    setDataHeartRate();
                    break;
                case "DASHBOARD_SLEEP":
                case "REPORT_DAILY_SLEEP":
                case "REPORT_WEEKLY_SLEEP":
                case "REPORT_MONTHLY_SLEEP":
                case "REPORT_YEARLY_SLEEP":
                    setDataSleep();
                    break;

                case "DASHBOARD_WATER":
                case "REPORT_DAILY_WATER":
                case "REPORT_WEEKLY_WATER":
                case "REPORT_MONTHLY_WATER":
                case "REPORT_YEARLY_WATER":
                    setDataWATER();
                    break;

                case "DASHBOARD_STEPS_CALORIES":
                    // Only the dashboard steps key passes true, so only this entry fills the
                    // calorie row from the calories extra.
                    setDataDASH_STEPS_CALORIES(true);
                    break;

                case "REPORT_DAILY_CALORIES":
                case "REPORT_WEEKLY_CALORIES":
                case "REPORT_MONTHLY_CALORIES":
                case "REPORT_YEARLY_CALORIES":
                    setDataCALORIES();
                    break;

                case "REPORT_DAILY_OTHER_SPORT":
                    // Only the daily other-sport report recomputes the ring from the stored sport
                    // goal; weekly, monthly and yearly reports keep the progress extra as sent.
                    setDataOtherSports(true);
                    break;
                case "REPORT_WEEKLY_OTHER_SPORT":
                case "REPORT_MONTHLY_OTHER_SPORT":
                case "REPORT_YEARLY_OTHER_SPORT":
                    setDataOtherSports(false);
                    break;

            }
        }
    }

    private void init() {
        setToolbar_title("Share");
        showBackArrow(true);
        // Because a root container is given, inflate attaches the layout to the container and
        // returns the container itself, so the findViewById calls below search inside it.
        view = LayoutInflater.from(this).inflate(R.layout.activity_share, container);
        fab_share =(FloatingActionButton) view.findViewById(R.id.fab_share);
        rr_share = (RelativeLayout) view.findViewById(R.id.rr_share);
        ll_dash_step_calories = (LinearLayout) view.findViewById(R.id.ll_dash_step_calories);
        ll_dash_heart_rate = (LinearLayout) view.findViewById(R.id.ll_dash_heart_rate);
        ll_dash_sleep = (LinearLayout) view.findViewById(R.id.ll_dash_sleep);
        ll_water = (LinearLayout) view.findViewById(R.id.ll_water);
        ll_calories = (LinearLayout) view.findViewById(R.id.ll_calories);

    }
    public void setViewVisibility(){
        ll_dash_step_calories.setVisibility(View.GONE);
        ll_dash_heart_rate.setVisibility(View.GONE);
        ll_dash_sleep.setVisibility(View.GONE);
        ll_water.setVisibility(View.GONE);
        ll_calories.setVisibility(View.GONE);
    }
    /**
     * Heart rate values arrive as strings; prefixing each with an empty string turns a missing
     * extra into the text null instead of throwing.
     */
    public void setDataHeartRate(){

        ll_dash_heart_rate.setVisibility(View.VISIBLE);
        TextView tv_heart_date = (TextView) view.findViewById(R.id.tv_heart_date);
        TextView tv_heart_avg_count = (TextView) view.findViewById(R.id.tv_heart_avg_count);
        TextView tv_heart_high_count = (TextView) view.findViewById(R.id.tv_heart_high_count);
        TextView tv_heart_low_count = (TextView) view.findViewById(R.id.tv_heart_low_count);
        ProgressBar pb_heart_avg = (ProgressBar) view.findViewById(R.id.pb_heart_avg);
        ProgressBar pb_heart_high = (ProgressBar) view.findViewById(R.id.pb_heart_high);
        ProgressBar pb_heart_low = (ProgressBar) view.findViewById(R.id.pb_heart_low);


        tv_heart_date.setText(""+getIntent().getStringExtra("share_date"));
        tv_heart_avg_count.setText(""+getIntent().getStringExtra("avgHeartRate"));
        tv_heart_high_count.setText(""+getIntent().getStringExtra("highHeartRate"));
        tv_heart_low_count.setText(""+getIntent().getStringExtra("lowHeartRate"));
    }

    public void setDataSleep(){

        ll_dash_sleep.setVisibility(View.VISIBLE);
        TextView tv_sleep_date = (TextView) view.findViewById(R.id.tv_sleep_date);
        TextView tv_sleep_total = (TextView) view.findViewById(R.id.tv_sleep_total);
        TextView tv_sleep_deep = (TextView) view.findViewById(R.id.tv_sleep_deep);
        TextView tv_sleep_light = (TextView) view.findViewById(R.id.tv_sleep_light);

        tv_sleep_date.setText(""+getIntent().getStringExtra("share_date"));
        tv_sleep_total.setText(""+getIntent().getStringExtra("TotalSleep"));
        tv_sleep_deep.setText(""+getIntent().getStringExtra("DeepSleep"));
        // The extra key is spelled LidhtSleep, so the sender must put the light sleep value under
        // that exact key.
        tv_sleep_light.setText(""+getIntent().getStringExtra("LidhtSleep"));

    }

    /**
     * Fills the steps panel from intent extras; is_calories decides whether the calorie row is
     * filled or hidden.
     */
    public void setDataDASH_STEPS_CALORIES(boolean is_calories){

        ll_dash_step_calories.setVisibility(View.VISIBLE);

        LinearLayout ll_calori = (LinearLayout) view.findViewById(R.id.ll_calori);
        ProgressBar pb_progress = (ProgressBar) view.findViewById(R.id.pb);
        TextView tv_goal = (TextView) view.findViewById(R.id.tv_goal);
        TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
        TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
        TextView tv_count_tag = (TextView) view.findViewById(R.id.tv_count_tag);
        TextView tv_calories = (TextView) view.findViewById(R.id.tv_calories);
        // Defaults to 100, a full ring, when the sender passes no progress value.
        pb_progress.setProgress(getIntent().getIntExtra("progress", 100));
        tv_date.setText(""+getIntent().getStringExtra("share_date"));
        tv_count.setText(""+getIntent().getStringExtra("steps"));
        tv_count_tag.setText("Steps");
        // The goal label is set only for a non-empty Goal extra; for an empty one the label keeps
        // whatever visibility the layout gives it.
        if(!getIntent().getStringExtra("Goal").equals("")){
            tv_goal.setVisibility(View.VISIBLE);
            tv_goal.setText("Goal : " +getIntent().getStringExtra("Goal"));
        }

        if(is_calories) {
            // Strips the unit so only the number shows, e.g. 250Kcal becomes 250.
            tv_calories.setText(""+getIntent().getStringExtra("calories").replace("Kcal",""));
        }else{
            // Step reports hide the calorie row entirely instead of leaving it blank.
            ll_calori.setVisibility(View.GONE);
        }

    }

    public void setDataCALORIES(){

        ll_calories.setVisibility(View.VISIBLE);
        TextView tv_calories_date = (TextView) view.findViewById(R.id.tv_calories_date);
        TextView tv_calories_count = (TextView) view.findViewById(R.id.tv_calories_count);

        tv_calories_date.setText(""+getIntent().getStringExtra("share_date"));
        tv_calories_count.setText(""+getIntent().getStringExtra("calories"));

    }

    /**
     * Fills the water panel; the amount is shown without its unit while the goal line adds the
     * unit back.
     */
    public void setDataWATER(){
        ll_water.setVisibility(View.VISIBLE);
        ProgressBar pb_water = (ProgressBar) view.findViewById(R.id.pb_water);
        TextView tv_water_date = (TextView) view.findViewById(R.id.tv_water_date);
        TextView tv_water = (TextView) view.findViewById(R.id.tv_water);
        TextView tv_water_goal = (TextView) view.findViewById(R.id.tv_water_goal);
        pb_water.setProgress(getIntent().getIntExtra("progress",100));
        tv_water_date.setText(""+getIntent().getStringExtra("share_date"));
        // Removes the unit text, e.g. 1.5Litre becomes 1.5.
        tv_water.setText(""+getIntent().getStringExtra("Water").replace("Litre",""));

        // A non-empty goal is shown as Goal : value Litre; an empty goal hides the line.
        if(!getIntent().getStringExtra("Water_Goal").equals("")){
            tv_water_goal.setVisibility(View.VISIBLE);
            tv_water_goal.setText("Goal : " +getIntent().getStringExtra("Water_Goal")+ " Litre");
        }else {
            tv_water_goal.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the steps panel for any sport activity, choosing title, count text and icon from the
     * sport type; when progress is true the ring is recomputed from the matching stored goal
     * instead of taken from the extra.
     */
    public void setDataOtherSports(boolean progress){

        ll_dash_step_calories.setVisibility(View.VISIBLE);

        LinearLayout ll_calori = (LinearLayout) view.findViewById(R.id.ll_calori);
        ImageView imgCenter = (ImageView) view.findViewById(R.id.img_center_progress);
        ProgressBar pb_progress = (ProgressBar) view.findViewById(R.id.pb);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
        TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
        TextView tv_count_tag = (TextView) view.findViewById(R.id.tv_count_tag);
        TextView tv_calories = (TextView) view.findViewById(R.id.tv_calories);
        // Set from the extra first; the goal calculation below overwrites it only when progress is
        // true.
        pb_progress.setProgress(getIntent().getIntExtra("progress", 100));

        tv_date.setText(""+getIntent().getStringExtra("share_date"));

        // The serialized activity record supplies the title, count, icon and calories set further
        // down.
        SportsAllActivityDataModel sportDetail = (SportsAllActivityDataModel) getIntent().getSerializableExtra("activity_detail");
        if(progress){
            // The value 0 stands for no matching goal and keeps the ring full.
            String  sportsGoal = "0";

            // Stored goals are read from the database each time this method runs.
            ArrayList<SportsListModel> arrayList = helper.getSportsData();
            if(arrayList.size()>0){
                for (int x=0;x<arrayList.size();x++){
                    // A goal matches when its stored bytecode string equals the sport type written
                    // as text, e.g. type 4 matches bytecode 4; the loop stops at the first match.
                    if(arrayList.get(x).getSport_bytecode().equals(""+sportDetail.getSport_type())){
                        sportsGoal = ""+arrayList.get(x).getSport_target_steps();
                        break;
                    }
                }
                if(!sportsGoal.equals("0")){
                    // Progress is measured in steps (type 1), count (type 4) or activity time (others)
                    double px=0;
                    if (sportDetail.getSport_type() == 1){
                        px = Double.parseDouble(String.valueOf(sportDetail.getSteps()));
                    }else if(sportDetail.getSport_type() == 4){
                        px = Double.parseDouble(String.valueOf(sportDetail.getCount()));
                    }else {
                        px = Double.parseDouble(String.valueOf(sportDetail.getActivity()));
                    }

                    double progressPre =0;
                    // Percentage of the goal reached, e.g. 1500 steps against a goal of 2000 gives
                    // 1500*100/2000 = 75.0, which passes through Utility.round and is cast to 75
                    // below.
                    progressPre = Utility.round(px*100 / Double.parseDouble(sportsGoal),2);
                    // Caps the ring at full, e.g. 2500 of 2000 gives 125, which is shown as 100.
                    if(progressPre < 100){
                        pb_progress.setProgress((int) progressPre);

                    }else {
                        pb_progress.setProgress(100);
                    }

                }else {
                    // A goal of 0, or no goal for this sport, shows a full ring.
                    pb_progress.setProgress(100);
                }
            }else {
                // With no stored goals at all the ring is also full.
                pb_progress.setProgress(100);
            }
        }

        // Without an activity record, the title, count, icon and calories keep their layout
        // values.
        if(sportDetail == null){
            return;
        }
        // Types 1 and 7 share the Walking title and type 5 has a fixed title; any other type takes
        // its name from the database by code, with the first letter capitalised.
        if(sportDetail.getSport_type() == 1 || sportDetail.getSport_type() == 7){
            tv_title.setText("Walking");
        }else if(sportDetail.getSport_type() == 5) {
            tv_title.setText("Mountain climbing");
        }
        else {
            tv_title.setText(""+Utility.getFirstCap(helper.getSportNameByCode(sportDetail.getSport_type())));
        }

        // Types 1 and 7 show steps with the pedometer icon, type 4 shows a count with its own
        // icon, and every other type shows activity time.
        if(sportDetail.getSport_type() == 1 || sportDetail.getSport_type() == 7){
            tv_count.setText("" + sportDetail.getSteps());
            tv_count_tag.setText("Steps");
            imgCenter.setImageResource(R.mipmap.pedometer);
        }else  if(sportDetail.getSport_type() == 4){
            tv_count.setText("" + sportDetail.getCount());
            tv_count_tag.setText("Count");
            imgCenter.setImageResource(R.mipmap.ropeskipping);
        }else if(sportDetail.getSport_type() == 5) {

            // Time is written as hours and minutes in the count text itself, so the tag under it
            // is cleared.
            tv_count.setText(Utility.formatTime(Utility.getHours(sportDetail.getActivity())) + "hours"+" "+Utility.formatTime(Utility.getMinutes(sportDetail.getActivity())) + "min");
            tv_count_tag.setText("");
            imgCenter.setImageResource(Utility.getSportImageIdPeach(sportDetail.getSport_type()));

        }else {
            // Same time display and icon lookup as type 5; only the title above differs for type
            // 5.
            tv_count.setText(Utility.formatTime(Utility.getHours(sportDetail.getActivity())) + "hours"+" "+Utility.formatTime(Utility.getMinutes(sportDetail.getActivity())) + "min");
            tv_count_tag.setText("");
            imgCenter.setImageResource(Utility.getSportImageIdPeach(sportDetail.getSport_type()));

        }

        // Calories are passed through Utility.round with 2 before display.
        tv_calories.setText(""+Utility.round(sportDetail.getCalorie(),2));
    }

    private void setListener(){
        fab_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing always starts with the permission check, which captures and shares only
                // once access is confirmed.
                checkPermission();
            }
        });
    }

    /**
     * Saves the bitmap under the given name plus .png and opens a chooser to send it as an image;
     * any failure along the way is printed and no chooser is shown.
     */
    private void shareBitmap(Bitmap bitmap,String fileNameToSave) {
        FileOutputStream out=null;
        try {
            // The file name is fixed by the caller, so each share overwrites the previous image in
            // the external cache directory.
            File file = new File(getExternalCacheDir(),fileNameToSave + ".png");
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            // PNG is a lossless format, the compression factor (100) is ignored
            out.flush();
            out.close();
            // Passing false for ownerOnly makes the file readable by everyone, not just this app.
            file.setReadable(true, false);
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            // FLAG_ACTIVITY_NEW_TASK starts the chooser in a new task.
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The authority string must match the FileProvider declared for the app, or
            // getUriForFile throws and the catch below ends the share.
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,"ebg.nuband",file));
            share.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
            share.putExtra(android.content.Intent.EXTRA_SUBJECT, "Nuband");
            share.putExtra(android.content.Intent.EXTRA_TEXT, "");
            // The image MIME type limits the chooser to apps that accept images.
            share.setType("image/*");
            startActivityForResult(Intent.createChooser(share, "Share using"),1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    void checkPermission(){
        // Before Android 6.0 permissions are granted at install time, so the card is captured and
        // shared at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (EasyPermissions.hasPermissions(this, mPermissions)) {
                Log.d("Marshmallow Permission","All permission granted");
                // The drawing cache must be enabled before getDrawingCache returns a bitmap of the
                // card as currently drawn.
                rr_share.setDrawingCacheEnabled(true);
                shareBitmap(rr_share.getDrawingCache(), "share");
            } else {
                // Shows the allow_storage rationale and asks for both permissions under
                // RC_STORAGE; the answer comes back through onRequestPermissionsResult.
                EasyPermissions.requestPermissions(this, getString(R.string.allow_storage), AppConstants.RC_STORAGE, mPermissions);
            }
        }else {
            Log.d("Marshmallow Permission","All permission granted");
            rr_share.setDrawingCacheEnabled(true);
            shareBitmap(rr_share.getDrawingCache(), "share");
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (EasyPermissions.hasPermissions(this, mPermissions)) {
                Log.d("Marshmallow Permission","All permission granted");
                rr_share.setDrawingCacheEnabled(true);
                shareBitmap(rr_share.getDrawingCache(), "share");
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // When the system no longer shows the prompt, the user is sent to the app settings dialog
        // instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }
}
