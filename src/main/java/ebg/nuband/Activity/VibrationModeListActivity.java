/*
 * Lets the user pick a vibration mode for one vibration setting, passed in the intent extras under
 * "selectedModule". Unlike the count screen, the list, the setting and the adapter are loaded in
 * onResume, so each return to the screen rebuilds them from the database and the intent. Tapping a
 * row changes the setting in memory and previews it through feelVibration. OK sends it with
 * setVibration and, only on success, saves it to the database and finishes. Setup errors are
 * caught and printed instead of crashing the activity.
 */
package ebg.nuband.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import ebg.nuband.Adapter.VibrationModesAdapter;
import ebg.nuband.CustomClass.DividerItemDecoration;
import ebg.nuband.CustomClass.RippleView;
import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.Model.VibrationMode;
import ebg.nuband.Model.VibrationSettings;
import ebg.nuband.R;
import ebg.nuband.ble.MainDataCallback;

import java.util.ArrayList;

public class VibrationModeListActivity extends BaseActivity
{
    View view;
    Context context;

    RecyclerView rvSettings;
    VibrationModesAdapter adapter;
    RippleView rvOK,rvCancel;
    VibrationSettings settings;
    ArrayList<VibrationMode> arrayList=new ArrayList<VibrationMode>();
    private MainDataCallback mainDataCallback;
    DataBaseHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        helper=DataBaseHelper.getInstance(this);
        mainDataCallback = MainDataCallback.getInstance(this);
        init();
    }
    private void init()
    {
        // Any failure while inflating or wiring the views is only printed, leaving the screen
        // partly set up.
        try {
            context = this;
            setToolbar_title("Vibration Mode");
            showBackArrow(true);
            view = LayoutInflater.from(this).inflate(R.layout.activity_vibration_mode_list, container);
            rvSettings = (RecyclerView) view.findViewById(R.id.rvModes);
            rvSettings.setHasFixedSize(true);
            rvSettings.addItemDecoration(new DividerItemDecoration(this, null));
            rvSettings.setLayoutManager(new LinearLayoutManager(this));

            rvOK = (RippleView) findViewById(R.id.rvOK);
            rvCancel = (RippleView) findViewById(R.id.rvCancel);
            rvOK.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    onButtonSave();
                }
            });
            rvCancel.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    onBackPressed();
                }
            });
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    @Override public void onResume() {
        super.onResume();
        try{
            // Runs on every resume, so a mode picked but not saved is replaced by the value held
            // in the intent.
            arrayList.clear();
            arrayList=helper.getVibrationModeList();
            // Throws when the intent has no extras; the catch below then skips creating the
            // adapter, so no rows are shown.
            settings=(VibrationSettings)getIntent().getExtras().getSerializable("selectedModule");
            // getSelectedPosition dereferences the mode, so a setting with no mode also ends in
            // the catch.
            adapter=new VibrationModesAdapter(this,arrayList,this,getSelectedPosition(settings.getVibrationMode(),arrayList));
            rvSettings.setAdapter(adapter);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * adapterPosition indexes the arrayList built in onResume, the same list the adapter shows.
     */
    public void onItemViewClick(int adapterPosition){
        settings.setVibrationMode(arrayList.get(adapterPosition));
        mainDataCallback.feelVibration(VibrationModeListActivity.this, settings);
    }
    public void onButtonSave(){
        // The database is written only when setVibration returns true; otherwise the screen stays
        // open with the unsaved choice.
        if (mainDataCallback.setVibration(VibrationModeListActivity.this, settings))
        {
            helper.updateVibrationSettings(settings);
            finish();
        }
    }
    /**
     * Unlike the count version, there is no null guard on mode. It returns the first index whose
     * modeId matches, else 0; with ids [4,7,9] and current 7 the result is 1. Each compared id is
     * logged at error level.
     */
    public int getSelectedPosition(VibrationMode mode,ArrayList<VibrationMode> list){
        int position=0;
        int currentModeID=mode.getModeId();
        Log.e("ModeId",currentModeID+"");
        for(int index=0;index<list.size();index++){
            VibrationMode exist=list.get(index);
            int existId=exist.getModeId();
            Log.e("Curr",existId+"");
            if(currentModeID == existId){
                position=index;
                break;
            }
        }
        return position;
    }
}
