/*
 * Renders activity records as cards. Records whose view type is 1 become invisible spacer rows of
 * a given width, and all others become full cards. A full card shows the sport name, calories,
 * progress toward the matching goal from the sports goal list, the achieved steps, count or
 * duration, and an icon. The index set through setSelecteditem is drawn fully opaque and all other
 * cards are dimmed; setting it also reports the selected sport type to the owning
 * SportsActivityFragment. A card tap passes its position to the fragment's setCenterItem.
 */
package ebg.nuband.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.Model.SportsAllActivityDataModel;
import ebg.nuband.Model.SportsListModel;
import ebg.nuband.R;
import ebg.nuband.Utility.Utility;
import ebg.nuband.fragment.SportsActivityFragment;

import java.util.ArrayList;

public class SportsTotalActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	Context context;
	ArrayList<SportsAllActivityDataModel> list;
	/**
	 * Goal definitions searched by sport code during binding to find each record's target; the
	 * constructor replaces the initial empty list with its argument.
	 */
	ArrayList<SportsListModel> arraySportsList = new ArrayList<>();
	View itemView;
	/**
	 * Width in pixels that is applied to spacer rows through their layout params.
	 */
	private int paddingWidthData = 0;
	SportsActivityFragment fragment;
	DataBaseHelper helper;

	/**
	 * Index of the highlighted card; -1 matches no position, so no card is highlighted until
	 * setSelecteditem runs.
	 */
	private int selectedItem = -1;

	public SportsTotalActivityAdapter(SportsActivityFragment fragment, Context context, ArrayList<SportsAllActivityDataModel> list, ArrayList<SportsListModel> arraySportsList, int paddingWidthData) {
		this.context = context;
		this.list = list;
		this.fragment = fragment;
		this.arraySportsList = arraySportsList;
		this.paddingWidthData = paddingWidthData;
		helper = DataBaseHelper.getInstance(context);
	}

	

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// Both branches inflate the same layout, and only spacer rows (type 1) have their width
		// overridden with paddingWidthData.
		if (viewType == 2) {
			itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sports_goal_activity_list, parent, false);
			return new Viewholder(itemView);
		} else {
			itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sports_goal_activity_list, parent, false);
			RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
			layoutParams.width = paddingWidthData;
			itemView.setLayoutParams(layoutParams);
			return new Viewholder(itemView);
		}

	}

	/**
	 * A model view_type of 1 stays 1, and any other value becomes 2, the data card.
	 */
	@Override
	public int getItemViewType(int position) {
		if (list.get(position).getView_type() == 1) {
			return 1;
		} else {
			return 2;
		}
	}


	@SuppressLint("SetTextI18n")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		
		SportsAllActivityDataModel item = getItem(position);
		int viewType = getItemViewType(position);
		// Data cards are set visible and clickable again because a recycled holder may last have
		// been a hidden spacer.
		if (viewType == 2) {
			Viewholder viewholder = (Viewholder) holder;
			((Viewholder) holder).card_view.setVisibility(View.VISIBLE);
			((Viewholder) holder).card_view.setClickable(true);
			viewholder.tv_sport_calories.setText(Utility.round(item.getCalorie(), 2) + " kcal");
			// Codes 1 and 7 show "Walking" and code 5 shows "Mountain climbing"; any other code
			// has its name looked up in the database through the helper and capitalised.
			if (item.getSport_type() == 1 || item.getSport_type() == 7) {
				viewholder.tv_sport_name.setText("Walking");
			} else if (item.getSport_type() == 5) {
				viewholder.tv_sport_name.setText("Mountain climbing");
			} else {
				viewholder.tv_sport_name.setText("" + Utility.getFirstCap(helper.getSportNameByCode(item.getSport_type())));
			}

			// The target stays "0" when no goal has a bytecode equal to this record's sport type.
			String target = "0";

			// There are three outcomes. With no goals at all the bar shows 0%, with goals but no
			// match it shows 100%, and with a match it shows the computed percentage capped at
			// 100. For example, 900 steps against a 600-step goal computes 150 and displays 100%.
			if (arraySportsList.size() > 0) {
				for (int i = 0; i < arraySportsList.size(); i++) {
					if (arraySportsList.get(i).getSport_bytecode().equals("" + item.getSport_type())) {
						target = arraySportsList.get(i).getSport_target_steps() + "";
						break;
					}
				}

				if (!target.equals("0")) {
					// Progress is steps (types 1 and 7), count (type 4) or activity duration for
					// everything else, over the target as a percentage; 450 steps against 600
					// gives 75.0.
					double doubleProgress = Utility.round((item.getSport_type() == 1 || item.getSport_type() == 7) ? Double.parseDouble(String.valueOf(item.getSteps())) * 100 / Double.parseDouble(target) : item.getSport_type() == 4 ? Double.parseDouble(String.valueOf(item.getCount())) * 100 / Double.parseDouble(target) : Double.parseDouble(String.valueOf(item.getActivity())) * 100 / Double.parseDouble(target), 2);
					// The capped value is printed as text, and its integer part drives the
					// ProgressBar, so 75.5 shows "75.5%" and a bar at 75.
					viewholder.tv_sport_progress.setText("" + (doubleProgress < 100 ? doubleProgress : 100) + "%");
					viewholder.pb.setProgress((int) (doubleProgress < 100 ? doubleProgress : 100));
				} else {
					viewholder.tv_sport_progress.setText("100%");
					viewholder.pb.setProgress(100);
				}
			} else {
				viewholder.tv_sport_progress.setText("0%");
				viewholder.pb.setProgress(0);
			}

			// The goal label, data caption, achieved value and icon follow the same three groups
			// as the progress: steps for codes 1 and 7, count for code 4, and duration for
			// everything else.
			if (item.getSport_type() == 1 || item.getSport_type() == 7) {
				viewholder.tv_sport_goal.setText(target + " Steps");
				viewholder.tv_tag_sport_data.setText("Steps");
				viewholder.tv_sport_data.setText("" + item.getSteps());
				viewholder.img_sport.setImageResource(R.mipmap.pedometer);
			} else if (item.getSport_type() == 4) {
				viewholder.tv_sport_goal.setText(target + " Count");
				viewholder.tv_tag_sport_data.setText("Count");
				viewholder.tv_sport_data.setText("" + item.getCount());
				viewholder.img_sport.setImageResource(R.mipmap.ropeskipping);
			} else {
				if (!TextUtils.isEmpty(target)) {
					// Duration targets are parsed as an integer and split with Utility.getHours
					// and Utility.getMinutes into "hours" and "min" parts; the achieved activity
					// value below is formatted the same way.
					viewholder.tv_sport_goal.setText(Utility.formatTime(Utility.getHours(Integer.parseInt(target))) + "hours " + Utility.formatTime(Utility.getMinutes(Integer.parseInt(target))) + "min");
				}
				viewholder.tv_tag_sport_data.setText("Duration");
				viewholder.tv_sport_data.setText(Utility.formatTime(Utility.getHours(item.getActivity())) + "hours " + Utility.formatTime(Utility.getMinutes(item.getActivity())) + "min");


				// Sets the icon for the remaining codes; a code with no case here sets no image.
				switch (item.getSport_type()) {
					case 128:
						viewholder.img_sport.setImageResource(R.mipmap.badminton);
						break;
					case 129:
						viewholder.img_sport.setImageResource(R.mipmap.basketball);
						break;

					case 130:
						viewholder.img_sport.setImageResource(R.mipmap.football);
						break;
					case 131:
						viewholder.img_sport.setImageResource(R.mipmap.swimming);
						break;
					case 132:
						viewholder.img_sport.setImageResource(R.mipmap.volleyball);
						break;

					case 133:
						viewholder.img_sport.setImageResource(R.mipmap.table_tennis);
						break;
					case 134:
						viewholder.img_sport.setImageResource(R.mipmap.bowling);
						break;
					case 135:
						viewholder.img_sport.setImageResource(R.mipmap.tennis);
						break;
					case 136:
						viewholder.img_sport.setImageResource(R.mipmap.cycling);
						break;
					case 137:
						viewholder.img_sport.setImageResource(R.mipmap.sking);
						break;
					case 138:
						viewholder.img_sport.setImageResource(R.mipmap.skating);
						break;
					case 139:
						viewholder.img_sport.setImageResource(R.mipmap.rock_climbing);
						break;
					case 140:
						viewholder.img_sport.setImageResource(R.mipmap.fitness);
						break;

					case 141:
						viewholder.img_sport.setImageResource(R.mipmap.dancing);
						break;
					case 142:
						viewholder.img_sport.setImageResource(R.mipmap.plank);
						break;
					case 143:
						viewholder.img_sport.setImageResource(R.mipmap.body_building);
						break;
					case 144:
						viewholder.img_sport.setImageResource(R.mipmap.yoga);
						break;
					case 145:
						viewholder.img_sport.setImageResource(R.mipmap.shuttlecock);
						break;
					case 146:
						viewholder.img_sport.setImageResource(R.drawable.ic_sport_peach);
						break;
					case 5:
						viewholder.img_sport.setImageResource(R.mipmap.mountain_climbing);
						break;
				}
			}


			// Only the card at selectedItem is fully opaque and the rest draw at 0.8 alpha, so a
			// selection change needs every visible row rebound, which setSelecteditem triggers.
			if (position == selectedItem) {
				viewholder.card_view.setAlpha(1.0f);
			} else {
				viewholder.card_view.setAlpha(0.8f);
			}

			viewholder.card_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The fragment receives the position that was captured at bind time.
					fragment.setCenterItem(position);
				}
			});
		} else {
			// Spacer rows keep their space but hide and disable the card, so they neither show
			// anything nor take taps.
			Viewholder viewholder = (Viewholder) holder;
			viewholder.card_view.setVisibility(View.INVISIBLE);
			viewholder.card_view.setClickable(false);
		}

	}

	@Override
	public int getItemCount() {
		// Spacer rows count as items, so they are included in this size.
		return list.size();
	}

	public SportsAllActivityDataModel getItem(int position) {
		return list.get(position);
	}

	/**
	 * Static holder caching a card's child views, looked up once per inflation.
	 */
	static class Viewholder extends RecyclerView.ViewHolder {
		public TextView tv_day, tv_sport_name, tv_sport_goal, tv_sport_calories, tv_sport_progress, tv_sport_data, tv_sport_time, tv_tag_sport_data;
		public ImageView img_sport;
		public ProgressBar pb;
		public CardView card_view;

		public Viewholder(View view) {
			super(view);
			tv_day = (TextView) view.findViewById(R.id.tv_day);
			tv_sport_name = (TextView) view.findViewById(R.id.tv_sport_name);
			tv_sport_goal = (TextView) view.findViewById(R.id.tv_sport_goal);
			tv_sport_calories = (TextView) view.findViewById(R.id.tv_sport_calories);
			tv_sport_progress = (TextView) view.findViewById(R.id.tv_sport_progress);
			tv_sport_data = (TextView) view.findViewById(R.id.tv_sport_data);
			tv_tag_sport_data = (TextView) view.findViewById(R.id.tv_tag_sport_data);
			img_sport = (ImageView) view.findViewById(R.id.img_sport);
			pb = (ProgressBar) view.findViewById(R.id.pb);
			card_view = (CardView) view.findViewById(R.id.card_view);
		}
	}

	/**
	 * Stores the new highlight, reports that record's sport type to the fragment, then redraws
	 * every row. An out-of-range index makes list.get throw after the field has already changed
	 * but before the redraw.
	 */
	public void setSelecteditem(int selecteditem) {
		this.selectedItem = selecteditem;
		fragment.onSelectionChanged(list.get(selecteditem).getSport_type());
		notifyDataSetChanged();
	}
}
