/*
 * Lists the stored sport goals, opens the add-goal screen to create or edit one, and removes goals
 * after a confirm dialog. Goals come from DataBaseHelper into arraySportsList, which backs a new
 * SportsGoalAdapter on each reload. A removal is first sent to the band as the full remaining goal
 * list through MainDataCallback, and the database row and list entry are deleted only when that
 * send reports success. The adapter calls back onClickDelete and onClickItemView with a list
 * position, and removePosition carries the chosen index from the first call to the dialog answer.
 */
package ebg.nuband.Activity;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.melsavia.android_melsavia_ble.model.Result;

import ebg.nuband.Adapter.SportsGoalAdapter;
import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.Listener.BandDataListener;
import ebg.nuband.Listener.DialogButtonClickListener;
import ebg.nuband.Model.SportsListModel;
import ebg.nuband.R;
import ebg.nuband.Utility.AppConstants;
import ebg.nuband.Utility.Utility;
import ebg.nuband.ble.MainDataCallback;

import java.util.ArrayList;

public class SportsListActivity extends BaseActivity implements DialogButtonClickListener, BandDataListener {

    FloatingActionButton fab;
    RecyclerView rvSports;
    View view;
    SportsGoalAdapter adapter;

    ArrayList<SportsListModel> arraySportsList = new ArrayList<>();
    /**
     * Set by onClickDelete and read in onPositiveButtonClicked, so it must still point at the same
     * entry when the user confirms.
     */
    private int removePosition;
    DataBaseHelper helper;
    private MainDataCallback mainDataCallback;
    /**
     * Both the FAB and item taps open this screen, told apart by the isEdit flag in the bundle.
     */
    Class addGoalActivityClass = AddSportGoalActivity.class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = DataBaseHelper.getInstance(this);
        // The shared MainDataCallback instance is taken with this activity passed in.
        mainDataCallback=MainDataCallback.getInstance(this);
        init();
        setListener();
    }

    private void init(){
        setToolbar_title("Goals List");
        showBackArrow(true);
        view = LayoutInflater.from(this).inflate(R.layout.activity_sportslist, container);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        rvSports = (RecyclerView) view.findViewById(R.id.rvSports);
        // The list is filled here on first open and refreshed in onRestart or AddDataInDB.
        rvSports.setHasFixedSize(true);
        rvSports.setLayoutManager(new LinearLayoutManager(this));
        arraySportsList = helper.getSportsData();
        adapter = new SportsGoalAdapter(this, arraySportsList, this);
        rvSports.setAdapter(adapter);
    }
    private void setListener() {
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isEdit", false);
                Utility.redirectToActivity(SportsListActivity.this, addGoalActivityClass, false, false, bundle);
            }
        });
        rvSports.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down (positive dy) hides the button and scrolling up shows it, so it
                // stays out of the way while reading the list.
                if(dy > 0 && fab.getVisibility() == View.VISIBLE) {
                    fab.hide();
                } else if(dy < 0 && fab.getVisibility() != View.VISIBLE) {
                    fab.show();
                }

            }
        });
    }

    @Override
    public void onRestart() {
        // Returning from the add or edit screen reloads goals from the database, so changes saved
        // there show up here.
        super.onRestart();
        // Clearing empties the list the old adapter holds before the field is pointed at the new
        // list.
        arraySportsList.clear();
        arraySportsList = helper.getSportsData();
        //Set Adapter...
        adapter = new SportsGoalAdapter(this, arraySportsList, this);
        rvSports.setAdapter(adapter);
    }

    /**
     * Inserts a walking goal with target 2000 repeated on all seven days, then reloads the list
     * the same way onRestart does.
     */
    public void AddDataInDB(){
        SportsListModel sportsData = new SportsListModel("walking", "1", 2000, "0",
                "Everyday", false, 0,0);
        sportsData.setSport_repeat_sunday(true);
        sportsData.setSport_repeat_monday(true);
        sportsData.setSport_repeat_tuesday(true);
        sportsData.setSport_repeat_wednesday(true);
        sportsData.setSport_repeat_thursday(true);
        sportsData.setSport_repeat_friday(true);
        sportsData.setSport_repeat_saturday(true);
        helper.insertSportsDetailDta(sportsData);
        arraySportsList.clear();
        arraySportsList = helper.getSportsData();
        //Set Adapter...
        adapter = new SportsGoalAdapter(this, arraySportsList, this);
        rvSports.setAdapter(adapter);
    }

    /**
     * Interface callback to call Remove sport goal alert.
     * */
    public void onClickDelete(int mPosition) {
        // The index is kept until the dialog answer, since onPositiveButtonClicked receives only
        // the dialog code.
        removePosition = mPosition;
        Utility.showDialog(this, "Alert", "Are you sure want to remove sport?", "YES", "NO", this, AppConstants.DialogIdentifier.REMOVE_SPORT, true);
    }
    /**
     * Interface callback to call edit goal screen.
     * */
    public void onClickItemView(int mPosition){
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEdit", true);
        // The selected goal travels to the edit screen as a serializable extra.
        bundle.putSerializable("selectedData", arraySportsList.get(mPosition));
        Utility.redirectToActivity(this, addGoalActivityClass, false, false, bundle);
    }

    public void setFabVisibility(){
        // When the list is too short to scroll, the scroll listener never runs, so the button is
        // shown here.
        if (!Utility.isRecyclerScrollable(rvSports)) {
            fab.show();
        }
    }

    @Override
    public void onPositiveButtonClicked(int dialogRequestCode) {
        if (dialogRequestCode == AppConstants.DialogIdentifier.REMOVE_SPORT) {
            //Remove sports goal alert confirm.
            ArrayList<SportsListModel> sportsListModelArrayList = new ArrayList<>();
            // The band receives a copy without the removed goal, so the local list stays untouched
            // if the send fails.
            sportsListModelArrayList.addAll(arraySportsList);
            sportsListModelArrayList.remove(removePosition);
            boolean isSent = mainDataCallback.AddSport(this, sportsListModelArrayList);
            if (isSent) {
                // The id is read before the entry is removed from the list, because removal shifts
                // the following items down.
                helper.deleteSportsData(arraySportsList.get(removePosition).getSpid());
                arraySportsList.remove(removePosition);
                adapter.notifyDataSetChanged();
                fab.show();
            }
        }
    }

    @Override
    public void onNegativeButtonClicked(int dialogRequestCode) {

    }

    @Override
    public void getResultData(int resultType, Result result) {
        // Results from the band are only logged here.
        Log.e("resultType" , "" + resultType);
        Log.e("resultjson" , result.toJson());
    }
}
