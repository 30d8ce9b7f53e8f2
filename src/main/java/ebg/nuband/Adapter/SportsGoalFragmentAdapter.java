/*
 * Binds a list of sport goal models into expandable RecyclerView rows, each showing the sport
 * name, a weekday repeat bar, a calorie and target figure and a reminder time. onBindViewHolder
 * fills every view and then forces the row collapsed. Tapping the header toggles the detail panel
 * and recolours the name, arrow and sport icon through setSportImages. Delete and edit taps go to
 * the owning SportsGoalFragment with the row's adapter position. The two text colours read once in
 * the constructor are shared by every row for the expanded and collapsed states.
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

import ebg.nuband.AppConfig;
import ebg.nuband.CustomClass.WeekBar;
import ebg.nuband.Model.SportsListModel;
import ebg.nuband.R;
import ebg.nuband.Utility.Utility;
import ebg.nuband.fragment.SportsGoalFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class SportsGoalFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context ctx;
	private List<SportsListModel> data;
	/**
	 * Holds the row view from the most recent inflation; each onCreateViewHolder call overwrites
	 * it, and binding works through the holder instead.
	 */
	View itemView;
	SportsGoalFragment activity;
	/**
	 * Name text colours for expanded rows (primary) and collapsed rows (dark gray), resolved once
	 * and reused for every bind and toggle.
	 */
	int expandModeTextColor, shrinkModeTextColor;

	/**
	 * Caches a row's child views once per inflation so that binding and toggling do not repeat
	 * findViewById lookups.
	 */
	class Viewholder extends RecyclerView.ViewHolder {
		protected TextView tv_sport_name, tv_sport_target,tv_reminder,tv_edit,tv_sport_calories;
		protected ImageView img_sport, img_delete, img_arrow;
		protected RelativeLayout loTop;
		LinearLayout loContent;
		WeekBar weekBar;
		
		public Viewholder(View view) {
			super(view);
			tv_sport_name = (TextView) view.findViewById(R.id.tvSportName);
			tv_sport_target = (TextView) view.findViewById(R.id.tvTarget);
			tv_reminder=(TextView)view.findViewById(R.id.tvReminderTime);
			tv_edit = (TextView) view.findViewById(R.id.tvEdit);
			weekBar = (WeekBar) view.findViewById(R.id.weekBar);
			tv_sport_calories = (TextView) view.findViewById(R.id.tvcalories);
			img_sport = (ImageView) view.findViewById(R.id.imgSport);
			img_delete = (ImageView) view.findViewById(R.id.imgDelete);
			img_arrow = (ImageView) view.findViewById(R.id.imgArrow);
			loTop = (RelativeLayout) view.findViewById(R.id.loTop);
			loContent = (LinearLayout) view.findViewById(R.id.loContent);
		}
	}

	public SportsGoalFragmentAdapter(Context context, List<SportsListModel> data, SportsGoalFragment fragment) {
		this.ctx = context;
		this.data = data;
		this.activity = fragment;
		expandModeTextColor = ContextCompat.getColor(ctx, R.color.colorPrimary);
		shrinkModeTextColor = ContextCompat.getColor(ctx, R.color.colorGrayDark);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sports_goal, parent, false);
		RecyclerView.ViewHolder vh = new Viewholder(itemView);
		return vh;
	}

	/**
	 * Loads the high-resolution icon for the sport code and tints it with SRC_ATOP, which keeps
	 * the drawable's shape and alpha but replaces its colour: primary when expanded, peach when
	 * collapsed. Callers parse the code from the model's string first, so a non-numeric code
	 * throws before this method runs.
	 */
	public void setSportImages(RecyclerView.ViewHolder viewholder, int bytecode, boolean isExpanded) {
		Viewholder holder = (Viewholder) viewholder;
		holder.img_sport.setImageDrawable(ContextCompat.getDrawable(ctx, Utility.getSportImageIdHD(bytecode)));
		if (isExpanded) {
			holder.img_sport.setColorFilter(ContextCompat.getColor(ctx, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
		} else {
			holder.img_sport.setColorFilter(ContextCompat.getColor(ctx, R.color.colorPeach), PorterDuff.Mode.SRC_ATOP);
		}
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		
		final SportsListModel item = getItem(position);
		Viewholder holderItem = (Viewholder) holder;
		// Week bar slots run 1 to 7 from Sunday to Saturday, the same order as
		// Calendar.DAY_OF_WEEK, and each slot is switched on or off from the model's repeat flag.
		holderItem.weekBar.setActiveOrDeactive(1,item.isSport_repeat_sunday());
		holderItem.weekBar.setActiveOrDeactive(2,item.isSport_repeat_monday());
		holderItem.weekBar.setActiveOrDeactive(3,item.isSport_repeat_tuesday());
		holderItem.weekBar.setActiveOrDeactive(4,item.isSport_repeat_wednesday());
		holderItem.weekBar.setActiveOrDeactive(5,item.isSport_repeat_thursday());
		holderItem.weekBar.setActiveOrDeactive(6,item.isSport_repeat_friday());
		holderItem.weekBar.setActiveOrDeactive(7,item.isSport_repeat_saturday());

		// The calorie target is stored as text, then parsed, floored and cast, so "250.9" shows as
		// "250 kcal"; a null or non-numeric value throws here.
		holderItem.tv_sport_calories.setText((int) Math.floor(Double.parseDouble(item.getSport_target_calories())) + " kcal" );
		// Set before the switch so that codes "1" and "7" can replace the name with "Walking".
		holderItem.tv_sport_name.setText(Utility.getFirstCap(item.getSport_name()));
		
		// Rows with code "1" or "7" hide the delete icon. Every other code sets it visible again,
		// which is needed because holders are recycled between items.
		if(item.getSport_bytecode().equals("1")||item.getSport_bytecode().equals("7")){
			holderItem.img_delete.setVisibility(View.GONE);
		}else{
			holderItem.img_delete.setVisibility(View.VISIBLE);
		}
		// Picks the unit suffix for the target number: "1" and "7" read as steps, "4" as a count,
		// and every other code, listed or not, as minutes. For example, a target of 30 with code
		// "131" shows "30 Minutes".
		switch (item.getSport_bytecode()) {
		case "1":
			holderItem.tv_sport_name.setText("Walking");
			holderItem.tv_sport_target.setText(item.getSport_target_steps() + " Steps");
			break;
		case "7":
			holderItem.tv_sport_name.setText("Walking");
			holderItem.tv_sport_target.setText(item.getSport_target_steps() + " Steps");
			break;
		case "4":
			holderItem.tv_sport_target.setText(item.getSport_target_steps() + " Count");
			break;
		case "5":
			holderItem.tv_sport_target.setText(item.getSport_target_steps() + " Minutes");
			break;
		case "128":
			holderItem.tv_sport_target.setText(item.getSport_target_steps() + " Minutes");
			break;
		case "129":
			holderItem.tv_sport_target.setText(item.getSport_target_steps() + " Minutes");
			break;
		case "130":
			holderItem.tv_sport_target.setText(item.getSport_target_steps() + " Minutes");
			break;
		case "131":
			holderItem.tv_sport_target.setText(item.getSport_target_steps() + " Minutes");
			break;
		case "132":
			holderItem.tv_sport_target.setText(item.getSport_target_steps() + " Minutes");
			break;
		case "133":
			holderItem.tv_sport_target.setText(item.getSport_target_steps() + " Minutes");
			break;
		case "134":
			holderItem.tv_sport_target.setText(item.getSport_target_steps() + " Minutes");
			break;
		case "135":
			holderItem.tv_sport_target.setText(item.getSport_target_steps() + " Minutes");
			break;
		case "136":
			holderItem.tv_sport_target.setText(item.getSport_target_steps() + " Minutes");
			break;
		case "146":
			holderItem.tv_sport_target.setText(item.getSport_target_steps() + " Minutes");
			break;
		case "137":
			holderItem.tv_sport_target.setText(item.getSport_target_steps() + " Minutes");
			break;
		case "138":
			holderItem.tv_sport_target.setText(item.getSport_target_steps() + " Minutes");
			break;
		case "139":
			holderItem.tv_sport_target.setText(item.getSport_target_steps() + " Minutes");
			break;
		case "140":
			holderItem.tv_sport_target.setText(item.getSport_target_steps() + " Minutes");
			break;
		case "141":
			holderItem.tv_sport_target.setText(item.getSport_target_steps() + " Minutes");
			break;
		case "142":
			holderItem.tv_sport_target.setText(item.getSport_target_steps() + " Minutes");
			break;
		case "143":
			holderItem.tv_sport_target.setText(item.getSport_target_steps() + " Minutes");
			break;
		case "144":
			holderItem.tv_sport_target.setText(item.getSport_target_steps() + " Minutes");
			break;
		case "145":
			holderItem.tv_sport_target.setText(item.getSport_target_steps() + " Minutes");
			break;
		default:
			holderItem.tv_sport_target.setText(item.getSport_target_steps() + " Minutes");
			break;
		}
		
		// The reminder hour and minute are written into a calendar and formatted; the date fields
		// do not matter because only the time is printed. A "time_format" preference of "12" (also
		// the default) gives output such as "07:05 PM", and any other value gives "19:05".
		if(item.isSport_reminder()){
			String timeformate = AppConfig.preferenceGetString("time_format", "12");
			Calendar cal = Calendar.getInstance();
			cal.set(2001, 1, 1, item.getSport_reminder_hour(), item.getSport_reminder_minute());
			String formattedDate;
			if (timeformate.equals("12")) {
				formattedDate = new SimpleDateFormat("hh:mm a").format(cal.getTime());
			} else {
				formattedDate = new SimpleDateFormat("HH:mm").format(cal.getTime());
			}
			holderItem.tv_reminder.setText(formattedDate);
		}else{
			// Without a reminder, a placeholder replaces any time left over from a recycled row.
			holderItem.tv_reminder.setText("--:--");
		}

		holderItem.img_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                // The fragment receives the position that was captured when this row was bound.
                activity.onClickDelete(position);
			}
		});
		holderItem.loTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The detail panel's visibility is the only expanded/collapsed state, and nothing
				// is stored per item, so a tap flips that visibility and recolours the name, arrow
				// and icon to match.
				if (((Viewholder) holder).loContent.getVisibility() == View.VISIBLE) {
					((Viewholder) holder).loContent.setVisibility(View.GONE);
					// An empty bytecode skips the icon update, since Integer.parseInt would throw
					// on it.
					if (!TextUtils.isEmpty(item.getSport_bytecode())) {
						setSportImages(holder, Integer.parseInt(item.getSport_bytecode()), false);
					}

					((Viewholder) holder).tv_sport_name.setTextColor(shrinkModeTextColor);
					((Viewholder) holder).img_arrow.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.arrow_down));
				} else {
					if (!TextUtils.isEmpty(item.getSport_bytecode())) {
						setSportImages(holder, Integer.parseInt(item.getSport_bytecode()), true);
					}

					((Viewholder) holder).loContent.setVisibility(View.VISIBLE);
					((Viewholder) holder).tv_sport_name.setTextColor(expandModeTextColor);
					((Viewholder) holder).img_arrow.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.arrow_up));
				}
				// After every toggle the fragment is asked to re-evaluate its floating button.
				activity.setFabVisibility();
			}
		});
		holderItem.tv_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Edit taps pass the bound position to the fragment.
				activity.onClickItemView(position);
			}
		});

		((Viewholder) holder).loContent.setVisibility(View.GONE);
		((Viewholder) holder).tv_sport_name.setTextColor(shrinkModeTextColor);
		((Viewholder) holder).img_arrow.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.arrow_down));
		// Every bind ends with the row collapsed and its icon given the collapsed tint, so a
		// rebound row never keeps an expanded panel from another item.
		if (!TextUtils.isEmpty(item.getSport_bytecode())) {
			setSportImages(holder, Integer.parseInt(item.getSport_bytecode()), false);
		}

	}

	@Override
	public int getItemCount() {
		// The count comes straight from the list held by the caller, so the adapter must be
		// notified whenever that list changes.
		return data.size();
	}

	public SportsListModel getItem(int position) {
		return data.get(position);
	}
}
