/*
 * Lets the user pick a band model from a horizontal carousel that snaps its centered entry, then
 * moves on to the profile or connection screen. The first time the list is measured, a pre-draw
 * listener builds the layout manager, the scroll listener and the adapter. The adapter's data is
 * two band entries with a padding entry on each side. The scroll listener keeps allPixels as the
 * running horizontal offset. When scrolling stops, it rounds that offset to a whole item, scrolls
 * the rest of the way and marks the centered entry as selected. The chosen model code comes in
 * through onBandSelectionChanged and is written to preferences when the Next or Skip ripple
 * finishes.
 */
package ebg.nuband.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.TextView;

import ebg.nuband.Activity.PersonalInformation.ProfileActivity;
import ebg.nuband.Adapter.BandListAdapter;
import ebg.nuband.AppConfig;
import ebg.nuband.CustomClass.RippleView;
import ebg.nuband.Model.BandViewModel;
import ebg.nuband.R;
import ebg.nuband.Utility.Utility;
import ebg.nuband.ble.MainDataCallback;

import java.util.ArrayList;

public class DeviceModelSelectionActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, RippleView.OnRippleCompleteListener {
    /**
     * Model code saved by Next; -1 means no band has been chosen yet, which is also the value Skip
     * stores.
     */
    public int selectedBandType = -1;
    /**
     * Total horizontal scroll in pixels, summed from every onScrolled dx since the layout manager
     * was set; the snapping math divides it by viewItemWidth to find the item index.
     */
    public int allPixels;
    public float viewItemWidth;
    public int finalWidth;
    /**
     * Width of each padding entry, chosen so the first and last band entries can reach the center
     * of the list.
     */
    public float paddingItemWidth;
    Context context;
    View view;
    RippleView rpvNext, rpvSkip;
    TextView tvBandModel;
    RecyclerView recyclerView;
    BandListAdapter adapter;
    ArrayList<BandViewModel> arrayList = new ArrayList<>();
    private MainDataCallback mainDataCallback;
    Class profileClass = ProfileActivity.class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        prepareSliderList();
    }

    private void init() {
        SetToolbarTitle("");
        showBackArrow(true);
        hideSetting = true;
        view = LayoutInflater.from(this).inflate(R.layout.activity_device_model_selection, container);
        context = this;
        // The shared BLE callback is used here only to drop any current connection, because the
        // user is about to choose a possibly different band.
        mainDataCallback = MainDataCallback.getInstance(this);
        rpvNext = (RippleView) view.findViewById(R.id.rpvNext);
        rpvSkip = (RippleView) view.findViewById(R.id.rpvSkip);
        tvBandModel = (TextView) view.findViewById(R.id.tvBandModel);
        rpvNext.setOnRippleCompleteListener(this);
        rpvSkip.setOnRippleCompleteListener(this);


        // When opened from the connection flow, skipping is not offered and Next returns to
        // ConnectionActivity instead of the profile.
        if (getIntent().getBooleanExtra("from_connection", false))
            rpvSkip.setVisibility(View.GONE);

        if (mainDataCallback.checkDeviceConnected(this, false)) {
            mainDataCallback.disconnectDevice();
        }
    }


    public void prepareSliderList() {

        recyclerView = (RecyclerView) view.findViewById(R.id.rvActivities);
        if (recyclerView != null) {
            // These two delayed passes, at 50 ms and 100 ms, re-sync the highlighted entry with
            // allPixels after the first layout; the second pass also scrolls back to the start
            // first.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setItemValue();
                }
            }, 50);

            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerView.smoothScrollToPosition(0);
                    setItemValue();
                }
            }, 100);
        }


        // Listener for when the activity list's view is ready
        recyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            // This method will be triggered when we know the width of the view (Activity List)
            @Override
            public boolean onPreDraw() {
                // Don't want additional calls anymore
                recyclerView.getViewTreeObserver().removeOnPreDrawListener(this);

                // Get our final width (density does not count in)
                finalWidth = recyclerView.getMeasuredWidth();
                // Get the item width from resources dimensions
                viewItemWidth = getResources().getDimension(R.dimen.band_icon_img_width);
                // Get the density value
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // Example: a 1080 px list with 360 px items gives (1080 - 360) / 2 = 360 px of
                // padding, so with allPixels at 0 the first band entry sits exactly centered.
                paddingItemWidth = (finalWidth - viewItemWidth) / 2;
                allPixels = 0;

                Context context = getApplicationContext();
                LinearLayoutManager linearLayoutManagerB = new LinearLayoutManager(context);
                linearLayoutManagerB.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(linearLayoutManagerB);

                // OnScrollListener, we'll use when the scroll stops;
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        synchronized (this) {
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                calculatePositionAndScrollItem(recyclerView);
                            }
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        allPixels += dx;
                    }
                });

                // Entries with type 1 are the padding spacers and entries with type 2 are real
                // bands, so band adapter positions start at 1; setItemValue and setCenterItem rely
                // on that offset of one.
                arrayList.add(new BandViewModel(0, "PaddingItem ", 1));
                arrayList.add(new BandViewModel(7, getResources().getString(R.string.nuband_flashhr), 2));
                arrayList.add(new BandViewModel(1, getResources().getString(R.string.nuband_itouch_xpay), 2));
                arrayList.add(new BandViewModel(0, "PaddingItem ", 1));
                adapter = new BandListAdapter(DeviceModelSelectionActivity.this, DeviceModelSelectionActivity.this, arrayList, (int) paddingItemWidth);
                recyclerView.setAdapter(adapter);
                adapter.setSelecteditem(0);
                return true;
            }
        });
    }

    /**
     * Method that calculates the position of the RecyclerView's item that
     * should be on the center of the list.
     */
    private void calculatePositionAndScrollItem(RecyclerView recyclerView) {
        // Example with 100 px items and 4 entries: allPixels 140 rounds to 1, and 1 is below 4 -
        // 2, so the list is nudged back 40 px to item 1; allPixels 210 rounds to 2, which is
        // reduced to 1.
        int numberOfItemsScrolled = Math.round(allPixels / viewItemWidth);

        if (numberOfItemsScrolled == -1)
            numberOfItemsScrolled = 0;
        else if (numberOfItemsScrolled >= (recyclerView.getAdapter().getItemCount() - 2)) {
            numberOfItemsScrolled = numberOfItemsScrolled - 1;
        }

        scrollListToPositionItem(recyclerView, numberOfItemsScrolled);
    }

    private void scrollListToPositionItem(RecyclerView recyclerView, int positionItem) {
        // The gap between where item positionItem should start and where the scroll is now; a
        // negative value scrolls left. setItemValue reads allPixels before the smooth scroll moves
        // it, and the next idle event recomputes the selection with a zero gap.
        int pixelScrollAmount = (int) ((positionItem * viewItemWidth) - allPixels);
        if (pixelScrollAmount != 0)
            recyclerView.smoothScrollBy(pixelScrollAmount, 0);
        setItemValue();
    }

    /**
     * Takes an adapter position, padding entry included, so 1 is subtracted to get the scroll
     * index. Example: position 2 with 100 px items and allPixels 0 scrolls 100 px right.
     */
    public void setCenterItem(int position) {
        int pixelScrollAmount = (int) ((((position) - 1) * viewItemWidth) - allPixels);
        if (pixelScrollAmount != 0)
            recyclerView.smoothScrollBy(pixelScrollAmount, 0);
        setItemValue();
    }

    private void setItemValue() {
        // Converts the scroll offset back to an adapter position by skipping the leading padding
        // entry. Example: 100 px items and allPixels 140 give round(1.4) + 1 = 2, the second band.
        int positionItemSelected = Math.round(allPixels / viewItemWidth) + 1;
        adapter.setSelecteditem(positionItemSelected);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean selected) {

    }

    /**
     * Stores the model code that Next will save and shows the band's name above the carousel.
     */
    public void onBandSelectionChanged(int deviceModel, String name) {
        selectedBandType = deviceModel;
        tvBandModel.setText(name);
    }

    @Override
    public void onComplete(RippleView ripple) {
        if (ripple.getId() == rpvNext.getId()) {
            // The model is saved before navigation in both branches, so the next screen can read
            // it from preferences.
            AppConfig.preferencePutInteger("user_device_model", selectedBandType);
            if (getIntent().getBooleanExtra("from_connection", false)) {
                Bundle bundle = new Bundle();
                // Tells ConnectionActivity not to ask for a model selection again.
                bundle.putBoolean("make_selection", false);
                Utility.redirectToActivity(this, ConnectionActivity.class, false, false, bundle);
            } else {
                // The incoming extras are forwarded unchanged so the profile screen sees the same
                // flags this screen got.
                Utility.redirectToActivity(this, profileClass, false, false, getIntent().getExtras());
            }
        } else if (ripple.getId() == rpvSkip.getId()) {
            AppConfig.preferencePutInteger("user_device_model", -1);
            Utility.redirectToActivity(this, profileClass, false, false, getIntent().getExtras());
        }
    }


}
