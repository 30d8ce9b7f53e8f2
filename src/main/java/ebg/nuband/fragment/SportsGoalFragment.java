/*
 * Shows the user's sports goals, read from the database, in a scrolling list and handles adding,
 * editing and deleting them. Each resume reloads the list and builds a new adapter, which calls
 * back into onClickDelete and onClickItemView. The floating button and item taps both open the
 * add-goal activity, with an "isEdit" flag telling it which mode to use. A delete waits for a
 * confirmation dialog, sends the shortened list to the band, and only if that succeeds removes the
 * database row, appends a CSV log entry and updates the list. EventBus events are received only
 * between onStart and onStop.
 */
package ebg.nuband.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melsavia.android_melsavia_ble.model.Result;

import ebg.nuband.Activity.AddSportGoalActivity;
import ebg.nuband.Activity.BaseActivity;
import ebg.nuband.Adapter.SportsGoalFragmentAdapter;
import ebg.nuband.AppConfig;
import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.EventBusModel.BluetoothConnectionChangedEvent;
import ebg.nuband.EventBusModel.DeviceReconnectionEvent;
import ebg.nuband.Listener.BandDataListener;
import ebg.nuband.Listener.BluetoothDialogConnectivityListener;
import ebg.nuband.Listener.DialogButtonClickListener;
import ebg.nuband.Model.PersonalInformation;
import ebg.nuband.Model.SportsListModel;
import ebg.nuband.R;
import ebg.nuband.Utility.AppConstants;
import ebg.nuband.Utility.FileHelper;
import ebg.nuband.Utility.Utility;
import ebg.nuband.ble.MainDataCallback;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SportsGoalFragment extends Fragment implements DialogButtonClickListener, BandDataListener, BluetoothDialogConnectivityListener {

    private static final String TAG = "SportsGoalFragment";
    /**
     * Singleton taken in init; onPositiveButtonClicked uses it to push the reduced sport list to
     * the band.
     */
    private MainDataCallback mainDataCallback;

    Context mContext;
    View view;
    FloatingActionButton fab;
    RecyclerView rvSports;
    DataBaseHelper helper;
    SportsGoalFragmentAdapter adapter;
    /**
     * Replaced by a fresh database read on each onResume; the positions the adapter reports index
     * into this list.
     */
    ArrayList<SportsListModel> arraySportsList = new ArrayList<>();
    /**
     * Kept from onClickDelete until the user answers the dialog, when onPositiveButtonClicked
     * reads it.
     */
    private int removePosition;

    /**
     * Target of both the add redirect (floating button) and the edit redirect (item tap).
     */
    Class addGoalActivityClass = AddSportGoalActivity.class;

    public static SportsGoalFragment newInstance() {
        SportsGoalFragment sportsGoalFragment = new SportsGoalFragment();
        return sportsGoalFragment;
    }

    /**
     * Both onAttach overloads store the context; older platform levels call only this Activity
     * version, so mContext is set before onCreate on either path.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("SportsGoalFragment", "onStart() called");
        // Paired with the unregister in onStop, so events reach this fragment only while it is
        // started.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectionStateChangedEvent(BluetoothConnectionChangedEvent event) {
        Log.e("SportsGoalFragment", "onConnectionStateChangedEvent");
        Log.e("SportsGoalFragment", "rc ended");
        // Any connection change, whatever the event holds, is answered by announcing that
        // reconnection has ended (false).
        EventBus.getDefault().post(new DeviceReconnectionEvent(false));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is already set here because onAttach runs before onCreate.
        helper = DataBaseHelper.getInstance(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_sportslist, container, false);
        // init must run first, since setListener uses the fab and rvSports views it looks up.
        init();
        setListener();
        return view;
    }

    private void init() {
        fab = view.findViewById(R.id.fab);
        rvSports = view.findViewById(R.id.rvSports);
        rvSports.setHasFixedSize(true);
        rvSports.setLayoutManager(new LinearLayoutManager(mContext));
        mainDataCallback = MainDataCallback.getInstance(mContext);
    }

    private void setListener() {
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isEdit", false);
                // The cast requires the host activity to be a BaseActivity; any other host throws
                // ClassCastException.
                Utility.redirectToActivity((BaseActivity) mContext, addGoalActivityClass, false, false, bundle);
            }
        });
        rvSports.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down (dy > 0) hides the button and scrolling up shows it; the
                // visibility checks avoid repeating a hide or show already done.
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
        arraySportsList.clear();
        // Reloading and rebuilding the adapter on every resume makes goals added or edited in the
        // add-goal activity appear on return.
        arraySportsList = helper.getSportsData();
        adapter = new SportsGoalFragmentAdapter(mContext, arraySportsList, this);
        rvSports.setAdapter(adapter);

    }

    public void onClickDelete(int position) {
        removePosition = position;
        Utility.showDialog(mContext, "Alert", "Are you sure want to remove sport?", "YES", "NO", this, AppConstants.DialogIdentifier.REMOVE_SPORT, true);
    }

    public void onClickItemView(int position) {

        Bundle bundle = new Bundle();
        bundle.putBoolean("isEdit", true);
        // The selected model goes into the bundle whole, so the edit screen starts from its
        // current values.
        bundle.putSerializable("selectedData", arraySportsList.get(position));
        Utility.redirectToActivity((BaseActivity) mContext, addGoalActivityClass, false, false, bundle);
    }

    @Override
    public void isBluetoothEnabled(boolean bluetoothEnabled) {
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {

    }

    public void setFabVisibility() {
        // When the list cannot scroll, no scroll event would ever bring back a hidden button, so
        // it is shown here.
        if (!Utility.isRecyclerScrollable(rvSports)) {
            fab.show();
        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        switch (requestCode) {
            case AppConstants.DialogIdentifier.REMOVE_SPORT:
                // Builds the list as it would be after removal, e.g. removing position 1 from [A,
                // B, C] sends [A, C]; nothing local changes unless AddSport returns true.
                ArrayList<SportsListModel> temp = new ArrayList<>();
                temp.addAll(arraySportsList);
                temp.remove(removePosition);
                if (mainDataCallback.AddSport(mContext, temp)) {
                    helper.deleteSportsData(arraySportsList.get(removePosition).getSpid());
                    PersonalInformation personalInformation = Utility.FileHelper.getProfile();
                    // Reads the goal at removePosition before the in-memory removal below, so the
                    // log records the deleted goal.
                    FileHelper.getInstance(getActivity()).appendDataToCsv(Utility.FileHelper.getDate(), arraySportsList.get(removePosition), "Remove Sport Goal", Utility.FileHelper.getMacAddress(),
                            Utility.FileHelper.getBandModel(), personalInformation.getUserid(), personalInformation.getFirstName().concat(" ").concat(personalInformation.getLastName()));
                    // Removed last because both the database delete and the CSV entry above read
                    // arraySportsList.get(removePosition).
                    arraySportsList.remove(removePosition);
                    adapter.notifyDataSetChanged();
                    fab.show();
                }
                break;
        }
    }

    @Override
    public void getResultData(int resultType, Result result) {
        Log.e("resultType", "" + resultType);
        Log.e("resultjson", result.toJson());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sets a shared application flag on every pause of this fragment.
        AppConfig.isResumeFromProgressActivity = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
