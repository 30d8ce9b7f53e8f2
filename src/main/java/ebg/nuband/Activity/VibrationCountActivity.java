/*
 * Lets the user pick a vibration count for one vibration setting, passed in the intent extras
 * under "selectedModule". init loads the count list from the database and builds the adapter with
 * the setting's current count preselected. Tapping a row changes the setting in memory and sends
 * it to MainDataCallback.feelVibration. OK sends it through setVibration and, only when that
 * returns true, saves it to the database and closes. Cancel acts as back and leaves the database
 * unchanged.
 */
package ebg.nuband.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import ebg.nuband.Adapter.VibrationCountAdapter;
import ebg.nuband.CustomClass.DividerItemDecoration;
import ebg.nuband.CustomClass.RippleView;
import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.Model.VibrationCount;
import ebg.nuband.Model.VibrationSettings;
import ebg.nuband.R;
import ebg.nuband.ble.MainDataCallback;

import java.util.ArrayList;

public class VibrationCountActivity extends BaseActivity
{
    View view;
    Context context;

    RecyclerView rvSettings;
    VibrationCountAdapter adapter;
    RippleView rvOK,rvCancel;
    VibrationSettings settings;
    ArrayList<VibrationCount> arrayList=new ArrayList<VibrationCount>();
    private MainDataCallback mainDataCallback;
    DataBaseHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // helper and mainDataCallback are assigned before init, because init queries helper for
        // the list.
        helper=DataBaseHelper.getInstance(this);
        mainDataCallback = MainDataCallback.getInstance(this);
        init();
    }

    private void init()
    {
        context=this;
        setToolbar_title("Vibration Count");
        showBackArrow(true);
        view = LayoutInflater.from(this).inflate(R.layout.activity_vibration_count, container);
        rvSettings=(RecyclerView)view.findViewById(R.id.rvCount);
        rvSettings.setHasFixedSize(true);
        rvSettings.addItemDecoration(new DividerItemDecoration(this,null));
        rvSettings.setLayoutManager(new LinearLayoutManager(this));

        rvOK=(RippleView)findViewById(R.id.rvOK);
        rvCancel=(RippleView)findViewById(R.id.rvCancel);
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
        // The clear empties the old list, but the field is then replaced by the database list,
        // which the adapter and onItemViewClick index in the same order.
        arrayList.clear();
        arrayList=helper.getVibrationCountList();
        Bundle bundle=getIntent().getExtras();
        // Without extras, settings stays null and the first row is preselected.
        if(null!=bundle){
            settings=(VibrationSettings)bundle.getSerializable("selectedModule");
        }
        adapter=new VibrationCountAdapter(this,arrayList,this,getSelectedPosition(settings!=null?settings.getVibrationCount():null,arrayList));
        rvSettings.setAdapter(adapter);
    }
    @Override public void onResume() {
        super.onResume();

    }
    /**
     * adapterPosition indexes arrayList, the same list given to the adapter, so a row maps to its
     * count.
     */
    public void onItemViewClick(int adapterPosition){
        settings.setVibrationCount(arrayList.get(adapterPosition));
        mainDataCallback.feelVibration(VibrationCountActivity.this, settings);
    }
    public void onButtonSave(){
        // The database is updated only after setVibration reports success, which keeps stored and
        // sent values in step; on false the screen stays open.
        if (mainDataCallback.setVibration(VibrationCountActivity.this, settings))
        {
            helper.updateVibrationSettings(settings);
            finish();
        }
    }
    /**
     * Matches by countId and returns the first matching index, or 0 when count is null or nothing
     * matches; with ids [1,2,3], id 3 gives 2 and id 5 gives 0.
     */
    public int getSelectedPosition(VibrationCount count,ArrayList<VibrationCount> list){
        if(null==count)
            return 0;

        int position=0;
        for(int i=0;i<list.size();i++){
            VibrationCount exist=list.get(i);
            if(count.getCountId() == exist.getCountId()){
                position=i;
                break;
            }
        }
        return position;
    }

}
