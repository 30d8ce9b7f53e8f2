/*
 * Lists the stored schedules, opens AddScheduleActivity to add or edit one, and deletes a schedule
 * only after the user confirms and the band accepts closing it. onResume reloads the list from the
 * database and builds a new adapter, so changes made in AddScheduleActivity show up on return.
 * onClickDelete stores the row in removePosition before showing the dialog, and
 * onPositiveButtonClicked later reads that stored row. The floating button hides while scrolling
 * down and comes back when scrolling up or when the list is too short to scroll.
 */
package ebg.nuband.Activity;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.melsavia.android_melsavia_ble.model.Result;

import ebg.nuband.Adapter.ScheduleListAdapter;
import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.Listener.BandDataListener;
import ebg.nuband.Listener.DialogButtonClickListener;
import ebg.nuband.Model.ScheduleListModel;
import ebg.nuband.R;
import ebg.nuband.Utility.AppConstants;
import ebg.nuband.Utility.Utility;
import ebg.nuband.ble.MainDataCallback;

import java.util.ArrayList;

public class ScheduleListActivity extends BaseActivity implements DialogButtonClickListener, BandDataListener {
    View view;
    RecyclerView rvSchedules;
    FloatingActionButton fab;
    ScheduleListAdapter adapter;
    ArrayList<ScheduleListModel> arrayScheduleList = new ArrayList<>();
    DataBaseHelper helper;
    private MainDataCallback mainDataCallback;
    /**
     * Row picked in onClickDelete, held until the confirmation dialog reports its result.
     */
    private int removePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = DataBaseHelper.getInstance(ScheduleListActivity.this);
        init();
        setListener();
    }

    private void init() {
        setToolbar_title("Schedule");
        mainDataCallback = MainDataCallback.getInstance(this);
        showBackArrow(true);
        view = LayoutInflater.from(this).inflate(R.layout.activity_schedulelist, container);

        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        rvSchedules = (RecyclerView) view.findViewById(R.id.rvSchedules);
        rvSchedules.setHasFixedSize(true);
        rvSchedules.setLayoutManager(new LinearLayoutManager(this));
    }




    private void setListener() {
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // isEdit false tells AddScheduleActivity to create a new schedule; onClickItemView
                // sends true along with the selected model.
                bundle.putBoolean("isEdit", false);
                Utility.redirectToActivity(ScheduleListActivity.this, AddScheduleActivity.class, false, false, bundle);
            }
        });


        rvSchedules.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the content moved up, so the button hides; scrolling back
                // shows it again.
                if (dy > 0 && fab.getVisibility() == View.VISIBLE) {
                    fab.hide();
                } else if (dy < 0 && fab.getVisibility() != View.VISIBLE) {
                    fab.show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        arrayScheduleList.clear();
        // The field is replaced with a fresh list from the database and a new adapter is set, so
        // positions passed back later refer to this reloaded list.
        arrayScheduleList = helper.getScheduleData();

        adapter = new ScheduleListAdapter(this, arrayScheduleList, this);
        rvSchedules.setAdapter(adapter);

    }

    public void onClickDelete(int position) {
        removePosition = position;
        Utility.showDialog(this, "Alert", "Are you sure want to remove schedule?", "YES", "NO", this, AppConstants.DialogIdentifier.REMOVE_SCHEDULE, true);
    }


    public void onClickItemView(int position) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEdit", true);
        bundle.putSerializable("selectedData", arrayScheduleList.get(position));
        Utility.redirectToActivity(this, AddScheduleActivity.class, false, false, bundle);
    }

    public void setFabVisibility() {
        // On a list too short to scroll, onScrolled never fires to bring the button back, so it is
        // shown here directly.
        if (!Utility.isRecyclerScrollable(rvSchedules)) {
            fab.show();
        }
    }

    @Override
    public void onNegativeButtonClicked(int dialogId) {

    }

    @Override
    public void onPositiveButtonClicked(int dialogId) {
        if (dialogId == AppConstants.DialogIdentifier.REMOVE_SCHEDULE) {
            // The band must accept closing the schedule first; only then is the row deleted from
            // the database, removed from the list and the view refreshed. If the band call returns
            // false, nothing changes.
            if (mainDataCallback.closeSchedule(ScheduleListActivity.this, this, arrayScheduleList.get(removePosition))) {
                helper.deleteScheduleData(arrayScheduleList.get(removePosition).getScid());
                arrayScheduleList.remove(removePosition);
                adapter.notifyDataSetChanged();
                setFabVisibility();
            }
        }
    }

    @Override
    public void getResultData(int dataType, Result result) {

    }
}
