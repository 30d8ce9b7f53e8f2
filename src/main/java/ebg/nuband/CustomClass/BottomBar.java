/*
 * A five-tab bottom navigation bar. Each tab has a normal layout and a selected layout, and a tap
 * on either one goes to `onClick`, which calls `setActive(true, option)`. That call records the
 * current and previous tab, reports the choice to `DashBoardActivity`, resets every tab to primary
 * text and blue icons, and then colours the chosen tab peach with a peach icon. Which layout of
 * each tab is visible is set once by `setBarStyle` and never changed by `setActive`, so the
 * highlight is shown only through colour and icon. `setPrevMenu` re-selects the previous tab.
 */
package ebg.nuband.CustomClass;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ebg.nuband.Activity.DashBoardActivity;
import ebg.nuband.R;

public class BottomBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Option ids 1 to 5 are used by `setActive`, by `onClick` and by `menuSelected`; any other id
     * is ignored.
     */
    public static final int OPTION_ACTIVITIES = 1;
    public static final int OPTION_DEVICE = 2;
    public static final int OPTION_DASHBOARD = 3;
    public static final int OPTION_PROGRESS = 4;
    public static final int OPTION_PROFILE = 5;

    /**
     * -1 means no tab has been chosen yet. `prevMenu` stays -1 until a second activation.
     */
    int currentMenu = -1, prevMenu = -1;
    Context context;
    View view;

    private TextView tvActivities, tvDevice, tvDashboard, tvProgress, tvProfile;
    private ImageView imgActivities, imgDevice, imgProgress, imgProfile;
    private LinearLayout loActivities, loDevice, loDashboard, loProgress, loProfile;
    private TextView tvSelectedActivities, tvSelectedDevice, tvSelectedDashboard, tvSelectedProgress, tvSelectedProfile;
    private ImageView imgSelectedActivities, imgSelectedDevice, imgSelectedDashboard, imgSelectedProgress, imgSelectedProfile;
    private LinearLayout loSelectedActivities, loSelectedDevice, loSelectedDashboard, loSelectedProgress, loSelectedProfile;
    /**
     * May be null until `setActivity` is called; until then, selections are not reported.
     */
    DashBoardActivity activity;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With `attachToRoot` set to true, `inflate` returns this layout itself, so the lookups
        // below search the newly added children.
        view = inflater.inflate(R.layout.bottom_bar, this, true);

        tvActivities = (TextView) view.findViewById(R.id.tvActivities);
        tvDevice = (TextView) view.findViewById(R.id.tvDevice);
        tvDashboard = (TextView) view.findViewById(R.id.tvDashboard);
        tvProgress = (TextView) view.findViewById(R.id.tvProgress);
        tvProfile = (TextView) view.findViewById(R.id.tvProfile);

        imgActivities = (ImageView) view.findViewById(R.id.imgActivities);
        imgDevice = (ImageView) view.findViewById(R.id.imgDevice);
        imgProgress = (ImageView) view.findViewById(R.id.imgProgress);
        imgProfile = (ImageView) view.findViewById(R.id.imgProfile);

        loActivities = (LinearLayout) view.findViewById(R.id.loActivities);
        loDevice = (LinearLayout) view.findViewById(R.id.loDevice);
        loDashboard = (LinearLayout) view.findViewById(R.id.loDashboard);
        loProgress = (LinearLayout) view.findViewById(R.id.loProgress);
        loProfile = (LinearLayout) view.findViewById(R.id.loProfile);


        tvSelectedActivities = (TextView) view.findViewById(R.id.tvSelectedActivities);
        tvSelectedDevice = (TextView) view.findViewById(R.id.tvSelectedDevice);
        tvSelectedDashboard = (TextView) view.findViewById(R.id.tvSelectedDashboard);
        tvSelectedProgress = (TextView) view.findViewById(R.id.tvSelectedProgress);
        tvSelectedProfile = (TextView) view.findViewById(R.id.tvSelectedProfile);

        imgSelectedActivities = (ImageView) view.findViewById(R.id.imgSelectedActivities);
        imgSelectedDevice = (ImageView) view.findViewById(R.id.imgSelectedDevice);
        imgSelectedDashboard = (ImageView) view.findViewById(R.id.imgSelectedDashboard);
        imgSelectedProgress = (ImageView) view.findViewById(R.id.imgSelectedProgress);
        imgSelectedProfile = (ImageView) view.findViewById(R.id.imgSelectedProfile);

        loSelectedActivities = (LinearLayout) view.findViewById(R.id.loSelectedActivities);
        loSelectedDevice = (LinearLayout) view.findViewById(R.id.loSelectedDevice);
        loSelectedDashboard = (LinearLayout) view.findViewById(R.id.loSelectedDashboard);
        loSelectedProgress = (LinearLayout) view.findViewById(R.id.loSelectedProgress);
        loSelectedProfile = (LinearLayout) view.findViewById(R.id.loSelectedProfile);


        // Both the normal and the selected layout of every tab are made clickable, so a tap works
        // whichever layout is currently visible.
        loActivities.setClickable(true);
        loDevice.setClickable(true);
        loDashboard.setClickable(true);
        loProgress.setClickable(true);
        loProfile.setClickable(true);

        loSelectedActivities.setClickable(true);
        loSelectedDevice.setClickable(true);
        loSelectedDashboard.setClickable(true);
        loSelectedProgress.setClickable(true);
        loSelectedProfile.setClickable(true);

        // All ten layouts share this one listener, and `onClick` tells them apart by view id.
        loActivities.setOnClickListener(this);
        loDevice.setOnClickListener(this);
        loDashboard.setOnClickListener(this);
        loProgress.setOnClickListener(this);
        loProfile.setOnClickListener(this);

        loSelectedActivities.setOnClickListener(this);
        loSelectedDevice.setOnClickListener(this);
        loSelectedDashboard.setOnClickListener(this);
        loSelectedProgress.setOnClickListener(this);
        loSelectedProfile.setOnClickListener(this);

        setBarStyle();
    }

    /**
     * After this runs, only the dashboard shows its selected layout, with its normal layout
     * hidden, while the other four tabs show only their normal layouts.
     */
    public void setBarStyle() {
        loSelectedActivities.setVisibility(View.INVISIBLE);
        loSelectedDevice.setVisibility(View.INVISIBLE);
        loSelectedDashboard.setVisibility(View.VISIBLE);
        loSelectedProgress.setVisibility(View.INVISIBLE);
        loSelectedProfile.setVisibility(View.INVISIBLE);

        loDashboard.setVisibility(View.INVISIBLE);
    }

    public void setActivity(DashBoardActivity activity) {
        this.activity = activity;
    }

    /**
     * An unknown `menuId` returns before any state, callback or colour change.
     */
    public void setActive(boolean isActive, int menuId) {
        TextView tv;
        ImageView img = null;
        // Holds the icon for the new state: the peach variant when activating and the blue one
        // when deactivating.
        int inactiveId = -1;
        switch (menuId) {
            case OPTION_ACTIVITIES:
                tv = this.tvActivities;
                img = this.imgActivities;
                inactiveId = isActive ? R.mipmap.ic_bottom_activities_peach : R.mipmap.ic_bottom_activities_blue;
                break;
            case OPTION_DEVICE:
                tv = this.tvDevice;
                img = this.imgDevice;
                inactiveId = isActive ? R.mipmap.ic_bottom_device_peach : R.mipmap.ic_bottom_device_blue;
                break;
            // The dashboard has no icon swap. Only its selected-layout text is recoloured, and
            // `img` stays null.
            case OPTION_DASHBOARD:
                tv = this.tvSelectedDashboard;
                break;
            case OPTION_PROGRESS:
                tv = this.tvProgress;
                img = this.imgProgress;
                inactiveId = isActive ? R.mipmap.ic_bottom_progress_peach : R.mipmap.ic_bottom_progress_blue;
                break;
            case OPTION_PROFILE:
                tv = this.tvProfile;
                img = this.imgProfile;
                inactiveId = isActive ? R.mipmap.ic_bottom_profile_peach : R.mipmap.ic_bottom_profile_blue;
                break;
            default:
                return;
        }

        // State and the activity callback change only on activation, and the activity is told
        // before the colours are updated. For example, selecting 2 and then 4 leaves `prevMenu` at
        // 2 and `currentMenu` at 4; selecting 4 again makes both 4.
        if(isActive){
            this.prevMenu = this.currentMenu;
            this.currentMenu = menuId;
            if(activity != null) {
                activity.menuSelected(menuId);
            }
        }

        int color;
        if (isActive) {
            // `deactiveAll` calls `setActive(false, …)` for every tab. Those calls skip the state,
            // callback and reset branches, so there is no recursion. All five tabs are reset
            // before the chosen one turns peach, which leaves exactly one peach tab.
            deactiveAll();
            color = ContextCompat.getColor(context, R.color.colorPeach);
        } else {
            color = ContextCompat.getColor(context, R.color.colorPrimary);
        }

        if(menuId != OPTION_DASHBOARD && img != null) {
            img.setImageDrawable(ContextCompat.getDrawable(context, inactiveId));
        }

        tv.setTextColor(color);
    }

    /**
     * Does nothing if no earlier tab exists. Otherwise it fully re-activates that tab, which
     * notifies the activity again and swaps the two stored values. For example, with prev 2 and
     * current 4, the result is prev 4 and current 2.
     */
    public void setPrevMenu() {
        if(prevMenu != -1) {
            setActive(true, prevMenu);
        }
    }

    public void deactiveAll() {
        setActive(false, OPTION_ACTIVITIES);
        setActive(false, OPTION_DEVICE);
        setActive(false, OPTION_DASHBOARD);
        setActive(false, OPTION_PROGRESS);
        setActive(false, OPTION_PROFILE);
    }

    @Override
    public void onClick(View v) {
        // Each tab's normal and selected layout map to the same option. This relies on all ten
        // layouts having distinct ids.
        if (v.getId() == loActivities.getId() || v.getId() == loSelectedActivities.getId()) {
            setActive(true, OPTION_ACTIVITIES);
        } else if (v.getId() == loDevice.getId() || v.getId() == loSelectedDevice.getId()) {
            setActive(true, OPTION_DEVICE);
        } else if (v.getId() == loProgress.getId() || v.getId() == loSelectedProgress.getId()) {
            setActive(true, OPTION_PROGRESS);
        } else if (v.getId() == loProfile.getId() || v.getId() == loSelectedProfile.getId()) {
            setActive(true, OPTION_PROFILE);
        } else if (v.getId() == loDashboard.getId() || v.getId() == loSelectedDashboard.getId()) {
            setActive(true, OPTION_DASHBOARD);
        }
    }
}
