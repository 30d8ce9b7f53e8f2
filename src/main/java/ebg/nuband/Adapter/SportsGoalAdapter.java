/*
 * Shows each sports goal as a collapsible row: the collapsed header carries the name, tinted icon
 * and arrow, and the content part shows repeat days, calorie target, a unit-labelled target and
 * the reminder time. Every bind resets the row to collapsed, and tapping the header toggles
 * between states, recolouring the name and icon and flipping the arrow. Delete, edit and each
 * toggle are forwarded to the owning SportsListActivity, which also updates its floating button
 * after every toggle.
 */
package ebg.nuband.Adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ebg.nuband.Activity.SportsListActivity;
import ebg.nuband.AppConfig;
import ebg.nuband.CustomClass.WeekBar;
import ebg.nuband.Model.SportsListModel;
import ebg.nuband.R;
import ebg.nuband.Utility.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Class : SportsGoalAdapter.java
 * Comments : Adapter for  Sports Goal list
 */

public class SportsGoalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SportsListModel> data;
    /**
     * Replaced on every onCreateViewHolder call, so it holds only the last inflated row.
     */
    View itemView;
    private Context ctx;
    SportsListActivity activity;
    /**
     * Both colours are resolved once here, so binds and clicks can reuse them without further
     * lookups.
     */
    int expandModeTextColor;
    int shrinkModeTextColor;

    public SportsGoalAdapter(Context ctx, List<SportsListModel> data, SportsListActivity activity) {
        this.ctx = ctx;
        this.data = data;
        this.activity = activity;
        this.expandModeTextColor = ContextCompat.getColor(ctx, R.color.colorPrimary);
        this.shrinkModeTextColor = ContextCompat.getColor(ctx, R.color.colorGrayDark);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_sports_goal, parent, false);
        return new Viewholder(itemView);
    }

    class Viewholder extends RecyclerView.ViewHolder {
        protected TextView tv_sport_name, tv_sport_target, tv_reminder, tv_edit;
        protected TextView tv_sport_calories;
        protected ImageView img_sport, img_delete, img_arrow;
        protected RelativeLayout loTop;
        LinearLayout loContent;
        WeekBar weekBar;

        public Viewholder(View view) {
            super(view);
            tv_sport_name = view.findViewById(R.id.tvSportName);
            tv_sport_target = view.findViewById(R.id.tvTarget);
            tv_reminder = view.findViewById(R.id.tvReminderTime);
            tv_edit = view.findViewById(R.id.tvEdit);
            weekBar = view.findViewById(R.id.weekBar);
            tv_sport_calories = view.findViewById(R.id.tvcalories);
            img_sport = view.findViewById(R.id.imgSport);
            img_delete = view.findViewById(R.id.imgDelete);
            img_arrow = view.findViewById(R.id.imgArrow);
            loTop = view.findViewById(R.id.loTop);
            loContent = view.findViewById(R.id.loContent);
        }
    }

    /**
     * Loads the large icon for the sport code and tints it with SRC_ATOP: the primary colour when
     * the row is expanded (status true), peach when collapsed.
     */
    public void setSportImages(RecyclerView.ViewHolder holder, int bytecode, boolean status) {
        Viewholder sellerviewHolder = (Viewholder) holder;
        sellerviewHolder.img_sport.setImageDrawable(ContextCompat.getDrawable(ctx, Utility.getSportImageIdHD(bytecode)));
        if (status)
            sellerviewHolder.img_sport.setColorFilter(ContextCompat.getColor(ctx, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        else
            sellerviewHolder.img_sport.setColorFilter(ContextCompat.getColor(ctx, R.color.colorPeach), PorterDuff.Mode.SRC_ATOP);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final SportsListModel item = getItem(position);
        SportsGoalAdapter.Viewholder genericViewHolder = (SportsGoalAdapter.Viewholder) holder;

        // Indexes 1 to 7 run Sunday to Saturday, the same numbering as Calendar.SUNDAY through
        // Calendar.SATURDAY.
        genericViewHolder.weekBar.setActiveOrDeactive(1, item.isSport_repeat_sunday());
        genericViewHolder.weekBar.setActiveOrDeactive(2, item.isSport_repeat_monday());
        genericViewHolder.weekBar.setActiveOrDeactive(3, item.isSport_repeat_tuesday());
        genericViewHolder.weekBar.setActiveOrDeactive(4, item.isSport_repeat_wednesday());
        genericViewHolder.weekBar.setActiveOrDeactive(5, item.isSport_repeat_thursday());
        genericViewHolder.weekBar.setActiveOrDeactive(6, item.isSport_repeat_friday());
        genericViewHolder.weekBar.setActiveOrDeactive(7, item.isSport_repeat_saturday());

        // The calorie target is stored as text; Double.parseDouble throws on empty or non-numeric
        // text, and the floor drops the fraction, e.g. "250.9" shows as 250 kcal.
        double calories = Double.parseDouble(item.getSport_target_calories());
        calories = Math.floor(calories);
        int cal = (int) calories;

        genericViewHolder.tv_sport_calories.setText(cal + " kcal");
        genericViewHolder.tv_sport_name.setText(Utility.getFirstCap(item.getSport_name()));
        // Goals with codes 1 and 7 get no delete button, so only the remaining goals can be
        // removed from this list.
        if (item.getSport_bytecode().equals("1") || item.getSport_bytecode().equals("7")) {
            genericViewHolder.img_delete.setVisibility(View.GONE);
        } else {
            genericViewHolder.img_delete.setVisibility(View.VISIBLE);
        }

        // The unit follows the same split as the activity list: steps for 1 and 7, count for 4,
        // minutes for every other code.
        switch (item.getSport_bytecode()) {
            case "1":
            case "7":
                genericViewHolder.tv_sport_target.setText(item.getSport_target_steps() + " Steps");
                break;
            case "4":
                genericViewHolder.tv_sport_target.setText(item.getSport_target_steps() + " Count");
                break;
            default:
                genericViewHolder.tv_sport_target.setText(item.getSport_target_steps() + " Minutes");
                break;
        }

        // Shown as-is when the goal has no reminder set.
        String time = "--:--";
        if (item.isSport_reminder()) {
            String cType = AppConfig.preferenceGetString("time_format", "12");
            Calendar cal1 = Calendar.getInstance();
            // Only hour and minute are used; the fixed date just gives the Calendar a complete
            // value, e.g. hour 18, minute 5 prints "06:05 PM" (marker text per default locale) in
            // 12-hour mode or "18:05" otherwise.
            cal1.set(2001, 1, 1, item.getSport_reminder_hour(), item.getSport_reminder_minute());
            SimpleDateFormat dateFormat;
            // Here the 12-hour format needs the exact value "12"; any other stored value gives
            // 24-hour output.
            if (cType.equals("12")) {
                dateFormat = new SimpleDateFormat("hh:mm a");
            } else {
                dateFormat = new SimpleDateFormat("HH:mm");
            }
            time = dateFormat.format(cal1.getTime());
        }
        genericViewHolder.tv_reminder.setText(time);
        //onclick on delete
        genericViewHolder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured when the row is bound and handed to the activity
                // unchanged when tapped.
                activity.onClickDelete(position);
            }
        });
        //arrow click to show hide layout
        genericViewHolder.loTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Visibility of the content part is the only state consulted; collapsing sets the
                // peach tint, gray name and down arrow, expanding sets the primary tint and colour
                // and the up arrow.
                if (((Viewholder) holder).loContent.getVisibility() == View.VISIBLE) {
                    ((Viewholder) holder).loContent.setVisibility(View.GONE);
                    // An empty code skips the icon update; a non-empty code that is not an integer
                    // makes Integer.parseInt throw.
                    if (!TextUtils.isEmpty(item.getSport_bytecode()))
                        setSportImages(holder, Integer.parseInt(item.getSport_bytecode()), false);
                    ((Viewholder) holder).tv_sport_name.setTextColor(shrinkModeTextColor);
                    ((Viewholder) holder).img_arrow.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.arrow_down));
                } else {
                    if (!TextUtils.isEmpty(item.getSport_bytecode()))
                        setSportImages(holder, Integer.parseInt(item.getSport_bytecode()), true);
                    ((Viewholder) holder).loContent.setVisibility(View.VISIBLE);
                    ((Viewholder) holder).tv_sport_name.setTextColor(expandModeTextColor);

                    ((Viewholder) holder).img_arrow.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.arrow_up));
                }
                // Runs after either branch, so the activity sees every expand or collapse.
                activity.setFabVisibility();
            }
        });
        genericViewHolder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onClickItemView(position);
            }
        });

        //default settings
        genericViewHolder.loContent.setVisibility(View.GONE);
        // Recycled holders can arrive expanded from an earlier item, so every bind forces the
        // collapsed look before the row is shown.
        genericViewHolder.tv_sport_name.setTextColor(shrinkModeTextColor);
        genericViewHolder.img_arrow.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.arrow_down));
        if (!TextUtils.isEmpty(item.getSport_bytecode()))
            setSportImages(holder, Integer.parseInt(item.getSport_bytecode()), false);
    }

    @Override
    public int getItemCount() {
        // Row count is the size of the goal list handed to the constructor.
        return data.size();
    }

    public SportsListModel getItem(int position) {
        return data.get(position);
    }


}
