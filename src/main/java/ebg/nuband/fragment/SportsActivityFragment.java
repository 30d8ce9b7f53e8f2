/*
 * Shows one day's sports activity from DataBaseHelper: a horizontal, snapping carousel of
 * per-activity totals (rvActivities) and a vertical list of records for the selected type
 * (rvSports), both for the date held in Calendar c. onCreateView runs init, setListener and
 * prepareSliderList. The first pre-draw then measures the carousel, installs its layout manager
 * and scroll listener, sets today's date and loads data, so c and total_adapter exist only from
 * that point on. The arrows move c by one day and reload, swipe-to-refresh asks the band through
 * MainDataCallback, and getResultData reloads today when sport data arrives.
 */
package ebg.nuband.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.melsavia.android_melsavia_ble.model.Result;
import com.melsavia.android_melsavia_ble.model.TB_v3_sport_data;

import ebg.nuband.Adapter.SportsActivityAdapter;
import ebg.nuband.Adapter.SportsTotalActivityAdapter;
import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.Listener.BandDataListener;
import ebg.nuband.Listener.BluetoothDialogConnectivityListener;
import ebg.nuband.Model.SportsActivityModel;
import ebg.nuband.Model.SportsAllActivityDataModel;
import ebg.nuband.Model.SportsListModel;
import ebg.nuband.R;
import ebg.nuband.Utility.AppConstants;
import ebg.nuband.Utility.Utility;
import ebg.nuband.ble.MainDataCallback;

import java.util.ArrayList;
import java.util.Calendar;

public class SportsActivityFragment extends Fragment implements BluetoothDialogConnectivityListener, BandDataListener, View.OnClickListener {

    /**
     * Type index last passed to onSelectionChanged; it stays -1 until the first selection.
     */
    public int selectedType = -1;
    String formattedDate;
    Calendar c;
    private Context mContext;
    RecyclerView rvActivities, rvSports;
    TextView tv_date, tv_no_data;
    SportsActivityAdapter adapter;
    /**
     * Records of the selected type shown in rvSports; emptied on every reload.
     */
    ArrayList<SportsActivityModel> arrayList = new ArrayList<>();
    ArrayList<SportsListModel> arraySportsList = new ArrayList<>();
    /**
     * Carousel rows: the day's totals with one SportsAllActivityDataModel(1) at each end, so the
     * real totals sit at positions 1 to n.
     */
    ArrayList<SportsAllActivityDataModel> arrayTotalList = new ArrayList<>();
    ImageView img_previous, img_next;
    int day, month, year;
    View view;
    DataBaseHelper helper;
    private MainDataCallback myCallback;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Side padding handed to the carousel adapter: half the space left over once one item is
     * centred.
     */
    public float paddingItemWidth;
    SportsTotalActivityAdapter total_adapter;
    /**
     * Running horizontal scroll offset of the carousel in pixels. It is summed from onScrolled,
     * reset to 0 on every reload, and all the snapping maths starts from it.
     */
    public int allPixels;
    /**
     * Width of one carousel item in pixels, read from the sport_row_width dimension.
     */
    public float viewItemWidth;
    public int finalWidth;


    public static SportsActivityFragment newInstance() {
        return new SportsActivityFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //Keeps the attached context for later use
        mContext = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        //Keeps the attached context for later use
        mContext = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both collaborators are fetched once here and reused for every reload and refresh.
        helper = DataBaseHelper.getInstance(getActivity());
        myCallback = MainDataCallback.getInstance(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_sports_activity, container, false);
        init();
        setListener();
        prepareSliderList();
        return view;
    }

    private void init() {
        tv_no_data = view.findViewById(R.id.tv_no_data);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        tv_date = view.findViewById(R.id.tv_date);
        img_previous = view.findViewById(R.id.img_previous);
        img_next = view.findViewById(R.id.img_next);
        rvSports = view.findViewById(R.id.rvSports);
        rvSports.setHasFixedSize(true);
        rvSports.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSports.setNestedScrollingEnabled(false);
        rvActivities = view.findViewById(R.id.rvActivities);
        rvActivities.setHasFixedSize(true);
    }

    /**
     * Rebuilds the carousel for date c with a new adapter. With three totals the list holds five
     * rows, with positions 1 to 3 real, so size > 2 selects position 1, the first real total. With
     * no totals only the two padding rows remain, and position 0 is selected.
     */
    private void getDataByDateFromDB() {
        arrayList.clear();
        arrayTotalList.clear();
        arrayTotalList.add(new SportsAllActivityDataModel(1));
        arrayTotalList.addAll(helper.getSportsActivityTotalDataByDate(c));
        arraySportsList = helper.getSportsData();
        arrayTotalList.add(new SportsAllActivityDataModel(1));
        total_adapter = new SportsTotalActivityAdapter(this, getActivity(), arrayTotalList, arraySportsList, (int) paddingItemWidth);
        rvActivities.setAdapter(total_adapter);
        if (arrayTotalList.size() > 2) {
            total_adapter.setSelecteditem(1);
        } else {
            total_adapter.setSelecteditem(0);
        }
    }

    private void setListener() {
        img_next.setOnClickListener(this);
        img_previous.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // getSegmentData reports whether the band is connected. When it is, the spinner
                // stops after 5 seconds at the latest, or sooner if getResultData receives sport
                // data first.
                boolean isConnected = myCallback.getSegmentData(getActivity(), SportsActivityFragment.this);
                if (isConnected) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }, 5000);
                } else {
                    Utility.showCustomToast(getActivity(), "Device is not connected");
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    public void prepareSliderList() {
        // Two delayed passes, at 50 ms and 100 ms, recompute the selected item, and the second
        // scrolls back to the start first. setItemValue needs total_adapter, which exists only
        // once the pre-draw callback below has loaded data.
        if (rvActivities != null) {
            rvActivities.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setItemValue();
                }
            }, 50);
            rvActivities.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rvActivities.smoothScrollToPosition(0);
                    setItemValue();
                }
            }, 100);
        }
        rvActivities.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself at once so this setup runs only on the first draw;
                // returning true lets that draw go ahead.
                rvActivities.getViewTreeObserver().removeOnPreDrawListener(this);
                // finalWidth is the measured carousel width. For example, 1080 px with 360 px
                // items gives a padding of (1080 - 360) / 2 = 360 px on each side, so an item can
                // sit in the middle.
                finalWidth = rvActivities.getMeasuredWidth();
                viewItemWidth = getResources().getDimension(R.dimen.sport_row_width);
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                //Setting padding according to the size of items
                paddingItemWidth = (finalWidth - viewItemWidth) / 2;
                allPixels = 0;
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(FacebookSdk.getApplicationContext());
                mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rvActivities.setLayoutManager(mLayoutManager);

                rvActivities.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        synchronized (this) {
                            // Snapping happens only once scrolling stops, so a fling is not cut
                            // short midway.
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                calculatePositionAndScrollItem(recyclerView);
                            }
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // dx is positive when scrolling towards later items, so allPixels tracks
                        // the offset from the first row.
                        allPixels += dx;
                    }
                });
                getCurrentDate();
                getDataByDateFromDB();
                return true;
            }
        });
    }

    private void calculatePositionAndScrollItem(RecyclerView recyclerView) {
        // Rounds the offset to the nearest whole item; for example, allPixels 500 with 360 px
        // items gives 1.39, so index 1.
        int indexOfNearestView = Math.round(allPixels / viewItemWidth);
        // -1 is raised to 0, and an index at or past itemCount - 2 is lowered by one, so the
        // selected row (index + 1) never lands on the trailing padding row. With five rows, index
        // 3 becomes 2 and selects row 3, the last real total.
        if (indexOfNearestView == -1) {
            indexOfNearestView = 0;
        } else if (indexOfNearestView >= recyclerView.getAdapter().getItemCount() - 2)
            indexOfNearestView--;
        scrollListToPositionItem(recyclerView, indexOfNearestView);
    }

    private void scrollListToPositionItem(RecyclerView recyclerView, int index) {
        // Distance needed to bring item index to the start of the visible area; for index 1 with
        // 360 px items and allPixels 500 this is -140 px, a scroll back. The smooth scroll ends in
        // another idle state, which runs the snap again with the settled offset.
        float scrollTo = index * viewItemWidth - allPixels;
        if (scrollTo != 0) {
            recyclerView.smoothScrollBy((int) scrollTo, 0);
        }
        setItemValue();
    }

    /**
     * Brings adapter position index into the selected slot by scrolling to (index - 1) items,
     * since setItemValue selects the item one past the offset. For example, index 3 with 360 px
     * items and allPixels 0 scrolls 720 px.
     */
    public void setCenterItem(int index) {
        float scrollTo = ((index - 1) * viewItemWidth) - allPixels;
        if (scrollTo != 0) {
            rvActivities.smoothScrollBy((int) scrollTo, 0);
        }
        setItemValue();
    }

    private void setItemValue() {
        // The selection is the rounded item offset plus one, which accounts for the leading
        // padding row; allPixels 720 with 360 px items gives 2, so row 3 is selected.
        int right_item = Math.round(allPixels / viewItemWidth);
        int selected_item = right_item + 1;
        total_adapter.setSelecteditem(selected_item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_next) {
            getNextDate();
        } else if (v.getId() == R.id.img_previous) {
            getPreviousDate();
        }
    }

    private void getCurrentDate() {
        // Resets c to now and parses day, month and year through the AppConstants formatters. The
        // date label is not written here, but setNextArrowVisibility sets it to "Today" when c is
        // the current date.
        c = Calendar.getInstance();
        formattedDate = AppConstants.date.format(c.getTime());
        day = Integer.parseInt(AppConstants.dayf.format(c.getTime()));
        month = Integer.parseInt(AppConstants.monthf.format(c.getTime()));
        year = Integer.parseInt(AppConstants.yearf.format(c.getTime()));
        setNextArrowVisibility();
    }

    private void getPreviousDate() {
        // Steps c back one day; tv_date is set before setNextArrowVisibility so that "Today" can
        // replace the formatted date when it applies.
        c.add(Calendar.DATE, -1);
        formattedDate = AppConstants.date.format(c.getTime());

        day = Integer.parseInt(AppConstants.dayf.format(c.getTime()));
        month = Integer.parseInt(AppConstants.monthf.format(c.getTime()));
        year = Integer.parseInt(AppConstants.yearf.format(c.getTime()));

        tv_date.setText(formattedDate);
        setNextArrowVisibility();
        // The scroll offset is reset before the new adapter is built, so the snap maths starts
        // again from the first row.
        allPixels = 0;
        getDataByDateFromDB();
    }

    private void getNextDate() {
        // Works like getPreviousDate but one day forward; the arrow is hidden and disabled once c
        // is today.
        c.add(Calendar.DATE, 1);
        formattedDate = AppConstants.date.format(c.getTime());
        day = Integer.parseInt(AppConstants.dayf.format(c.getTime()));
        month = Integer.parseInt(AppConstants.monthf.format(c.getTime()));
        year = Integer.parseInt(AppConstants.yearf.format(c.getTime()));
        tv_date.setText(formattedDate);
        setNextArrowVisibility();
        allPixels = 0;
        getDataByDateFromDB();
    }

    private void setNextArrowVisibility() {
        // When Utility reports that c is today, the next arrow is hidden and disabled, and the
        // label reads "Today" instead of the date.
        if (Utility.CompareDateWithCurrentDate(c)) {
            img_next.setVisibility(View.INVISIBLE);
            img_next.setEnabled(false);
            tv_date.setText("Today");
        } else {
            img_next.setVisibility(View.VISIBLE);
            img_next.setEnabled(true);
        }
    }

    /**
     * Stores the chosen type and rebuilds the lower list. When only the two padding rows exist,
     * the query is skipped and arrayList stays as the last reload emptied it, so the no-data text
     * shows.
     */
    public void onSelectionChanged(int index) {
        selectedType = index;
        if (arrayTotalList.size() > 2) {
            arrayList = helper.getSportsActivityDataByType(c, selectedType);
        }
        adapter = new SportsActivityAdapter(getActivity(), arrayList, arraySportsList);
        rvSports.setAdapter(adapter);
        tv_no_data.setVisibility(arrayList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void isBluetoothEnabled(boolean isEnabled) {

    }


    @Override
    public void getResultData(int i, Result result) {
        if (result instanceof TB_v3_sport_data) {
            // The result is copied into a TB_v3_sport_data through a JSON round trip with Gson
            // before its fields are read.
            TB_v3_sport_data mSportData = new Gson().fromJson(result.toJson(), TB_v3_sport_data.class);
            // Any day value other than 255 reloads today's data with the offset reset; with 255
            // only the spinner is stopped. Results of other types are ignored entirely.
            if (mSportData.getDay() != (255)) {
                getCurrentDate();
                allPixels = 0;
                getDataByDateFromDB();
            }
            swipeRefreshLayout.setRefreshing(false);
        }
    }

}
