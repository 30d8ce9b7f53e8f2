/*
 * Lists every vibration setting from the database and opens the mode or count editor for a chosen
 * row. init sets up the RecyclerView once, and onResume reloads the list and adapter each time the
 * screen returns. The two click methods take a row position and pass that row's setting as the
 * serializable "selectedModule" extra, the key both editor screens read.
 */
package ebg.nuband.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import ebg.nuband.Adapter.VibrationSettingsAdapter;
import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.Model.VibrationSettings;
import ebg.nuband.R;
import ebg.nuband.Utility.Utility;

import java.util.ArrayList;

public class VibrationSettingsActivity extends BaseActivity {

    View view;
    Context context;
    RecyclerView rvSettings;
    VibrationSettingsAdapter adapter;
    //Vibration Settings
    ArrayList<VibrationSettings> arrayListSettings=new ArrayList<VibrationSettings>();
    DataBaseHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper=DataBaseHelper.getInstance(this);
        init();
    }


    private void init()
    {
        try {
            context = this;
            setToolbar_title("Vibration Settings");
            showBackArrow(true);
            view = LayoutInflater.from(this).inflate(R.layout.activity_vibration_settings, container);
            rvSettings = (RecyclerView) view.findViewById(R.id.rvSettings);
            rvSettings.setHasFixedSize(true);
            rvSettings.setLayoutManager(new LinearLayoutManager(this));
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    @Override public void onResume() {
        super.onResume();
        try{
            arrayListSettings.clear();
            // Reloading here, rather than in init, lets values saved by the editor screens show
            // when the user comes back.
            arrayListSettings=helper.getVibrationSettingList();
            adapter=new VibrationSettingsAdapter(this,arrayListSettings,this);
            rvSettings.setAdapter(adapter);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * The position must come from the current adapter, since arrayListSettings is replaced on
     * every resume.
     */
    public void onClickVibrationMode(int adapterPosition){
        try{
            Bundle bundle = new Bundle();
            bundle.putSerializable("selectedModule",arrayListSettings.get(adapterPosition));
            Utility.redirectToActivity(VibrationSettingsActivity.this, VibrationModeListActivity.class, false, false, bundle);
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }
    /**
     * Unlike onClickVibrationMode, there is no try/catch here, so a position outside the list
     * throws.
     */
    public void onClickVibrationCount(int adapterPosition){
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectedModule",arrayListSettings.get(adapterPosition));
        Utility.redirectToActivity(VibrationSettingsActivity.this, VibrationCountActivity.class, false, false, bundle);
    }
}
