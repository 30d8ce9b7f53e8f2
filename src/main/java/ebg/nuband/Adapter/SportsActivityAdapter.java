/*
 * Turns each SportsActivityModel record into one row of a RecyclerView, showing its date,
 * calories, sport name, start and end time, progress toward the matching goal and a type-specific
 * measure with an icon. The goal list passed to the constructor is searched on every bind to find
 * the target for the row's sport code. The sport code drives three choices in turn: the name,
 * which metric feeds the progress, and the label, value and icon shown at the bottom. The database
 * helper is used only to name sports whose code is not 1, 5 or 7.
 */
package ebg.nuband.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ebg.nuband.AppConfig;
import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.Model.SportsActivityModel;
import ebg.nuband.Model.SportsListModel;
import ebg.nuband.R;
import ebg.nuband.Utility.AppConstants;
import ebg.nuband.Utility.Utility;

import java.util.ArrayList;

/**
 * Class : SportsActivityAdapter.java
 * Comments : Adapter for  Sports Activity list
 */

public class SportsActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Obtained once in the constructor through DataBaseHelper.getInstance and used only for the
     * sport-name lookup in the fallback branch.
     */
    DataBaseHelper helper;
    Context context;
    ArrayList<SportsActivityModel> list;
    /**
     * The list created here is replaced by the constructor's argument, so progress is computed
     * against the caller's goal list; when that list is empty every row shows 0%.
     */
    ArrayList<SportsListModel> arraySportsList = new ArrayList();

    public SportsActivityAdapter(Context context, ArrayList<SportsActivityModel> ar, ArrayList<SportsListModel> arList) {
        this.context = context;
        this.list = ar;
        this.arraySportsList = arList;
        helper = DataBaseHelper.getInstance(context);
    }

    /**
     * Overwritten by each onCreateViewHolder call, so it only ever refers to the most recently
     * inflated row.
     */
    View itemView;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_sports_activity_list, parent, false);
        return new Viewholder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position indexes straight into the list given to the constructor, the same list
        // getItemCount measures.
        SportsActivityModel item = getItem(position);

        Viewholder genericViewHolder = (Viewholder) holder;
        //Date
        String year = String.valueOf(item.getYear());
        String month = Utility.formatTimeSTR(item.getMonth());
        String day = String.valueOf(item.getDay());
        // Year, month and day are joined with no separator and then reparsed with the
        // AppConstants.yyyyMMdd pattern, so the text built here has to fit that pattern for the
        // date to convert.
        String strDate = year + "" + month + day;
        strDate = Utility.ChangedateFormate(strDate, AppConstants.yyyyMMdd, AppConstants.date);
        genericViewHolder.tv_day.setText("" + strDate);

        //Calories
        double caleories = item.getCalorie();
        // Rounded to two places before display, and the unit is appended as literal text.
        caleories = Utility.round(caleories, 2);
        genericViewHolder.tv_sport_calories.setText(caleories + " kcal");

        String sport_name = "";
        // Codes 1 and 7 share the "Walking" label and 5 has a fixed label; every other code is
        // looked up in the database and given a capital first letter.
        if (item.getSport_type() == 1 || item.getSport_type() == 7) {
            sport_name = "Walking";
        } else if (item.getSport_type() == 5) {
            sport_name = "Mountain climbing";
        } else {
            sport_name = Utility.getFirstCap(helper.getSportNameByCode(item.getSport_type()));
        }
        genericViewHolder.tv_sport_name.setText("" + sport_name);

        //timing
        int sHours = Utility.getHours(item.getStart_time());
        int sMin = Utility.getMinutes(item.getStart_time());
        sHours = Utility.formatTime(sHours);
        sMin = Utility.formatTime(sMin);
        int eHours = Utility.getHours(item.getEnd_time());
        int eMin = Utility.getMinutes(item.getEnd_time());
        eHours = Utility.formatTime(eHours);
        eMin = Utility.formatTime(eMin);
        String stime = "";
        // The preference defaults to "12", and only the exact value "24" selects the 24-hour
        // branch; any other stored value falls to the 12-hour formatting.
        String cType = AppConfig.preferenceGetString("time_format", "12");
        if (cType.equals("24")) {
            stime = Utility.formatTimeSTR(sHours) + ":" + Utility.formatTimeSTR(sMin);
            stime = stime + " To " + Utility.formatTimeSTR(eHours) + ":" + Utility.formatTimeSTR(eMin);
        } else {
            // The start time is passed as raw ints joined with ":", while the end time is passed
            // through Utility.formatTime a second time before formatting.
            stime = Utility.Time24to12format(sHours + ":" + sMin, true);
            stime = stime + " To " + Utility.Time24to12format(Utility.formatTime(eHours) + ":" + Utility.formatTime(eMin), true);
        }
        genericViewHolder.tv_sport_time.setText("" + stime);

        //Progress
        if (arraySportsList.size() > 0) {
            double target = 0;
            String sStep = "0";
            boolean goalFound = false;
            // Goals are matched by comparing the goal's bytecode string with the row's numeric
            // sport type turned into text; the first match wins.
            for (int i = 0; i < arraySportsList.size(); i++) {
                if (arraySportsList.get(i).getSport_bytecode().equals("" + item.getSport_type())) {
                    sStep = "" + arraySportsList.get(i).getSport_target_steps();
                    goalFound = true;
                    break;
                }
            }

            // A stored target of "0" is never used as a divisor; it covers both "no goal found"
            // and "goal with zero target", which goalFound separates into 0% and 100%
            // respectively.
            if (!sStep.equals("0")) {
                // Codes 1 and 7 measure progress by steps, as they are labelled further down.
                if (item.getSport_type() == 1 || item.getSport_type() == 7) {
                    // The achieved value comes from the same field the bottom of the row shows:
                    // steps for 1 and 7, count for 4, and activity for every other code.
                    target = Double.parseDouble(String.valueOf(item.getDetail_data().getStep()));
                } else if (item.getSport_type() == 4) {
                    target = Double.parseDouble(String.valueOf(item.getDetail_data().getCount()));
                } else {
                    target = Double.parseDouble(String.valueOf(item.getDetail_data().getActivity()));
                }
                // Percentage equals achieved times 100 divided by target, e.g. 4500 steps against
                // a 6000 target gives 75.0; 9000 steps gives 150, which the text and bar both cap
                // at 100.
                target = target * 100;
                target = target / Double.parseDouble(sStep);
                target = Utility.round(target, 2);
                genericViewHolder.tv_sport_progress.setText("" + (target < 100 ? target : 100) + "%");
                // The cast truncates the fraction, so 75.99% fills the bar to 75.
                genericViewHolder.pb.setProgress((int) (target < 100 ? target : 100));
            } else {
                genericViewHolder.tv_sport_progress.setText((goalFound ? 100 : 0) + "%");
                genericViewHolder.pb.setProgress(goalFound ? 100 : 0);
            }
        } else {
            // With no goals at all, progress is 0% whatever the activity recorded.
            genericViewHolder.tv_sport_progress.setText(0 + "%");
            genericViewHolder.pb.setProgress(0);
        }

        if (item.getSport_type() == 1 || item.getSport_type() == 7) {
            genericViewHolder.tv_tag_sport_data.setText("Steps");
            genericViewHolder.tv_sport_data.setText("" + item.getDetail_data().getStep());
            genericViewHolder.img_sport.setImageResource(R.mipmap.pedometer);
        } else if (item.getSport_type() == 4) {
            genericViewHolder.tv_tag_sport_data.setText("Count");
            genericViewHolder.tv_sport_data.setText("" + item.getDetail_data().getCount());
            genericViewHolder.img_sport.setImageResource(R.mipmap.ropeskipping);
        } else {
            genericViewHolder.tv_tag_sport_data.setText("Duration");
            // The duration shows hours and minutes derived from the activity value by the same
            // Utility helpers used for the start and end times.
            genericViewHolder.tv_sport_data.setText("" + Utility.formatTime(Utility.getHours(item.getDetail_data().getActivity())) + "hours " + Utility.formatTime(Utility.getMinutes(item.getDetail_data().getActivity())) + "min");

            // sport type codes mapped to their icons
            switch (item.getSport_type()) {
                // Codes 128 to 146, plus 5 for mountain climbing, each have an icon; a code with
                // no case here makes no setImageResource call.
                case 128:
                    genericViewHolder.img_sport.setImageResource(R.mipmap.badminton);
                    break;
                case 129:
                    genericViewHolder.img_sport.setImageResource(R.mipmap.basketball);
                    break;
                case 130:
                    genericViewHolder.img_sport.setImageResource(R.mipmap.football);
                    break;
                case 131:
                    genericViewHolder.img_sport.setImageResource(R.mipmap.swimming);
                    break;
                case 132:
                    genericViewHolder.img_sport.setImageResource(R.mipmap.volleyball);
                    break;
                case 133:
                    genericViewHolder.img_sport.setImageResource(R.mipmap.table_tennis);
                    break;
                case 134:
                    genericViewHolder.img_sport.setImageResource(R.mipmap.bowling);
                    break;
                case 135:
                    genericViewHolder.img_sport.setImageResource(R.mipmap.tennis);
                    break;
                case 136:
                    genericViewHolder.img_sport.setImageResource(R.mipmap.cycling);
                    break;
                case 137:
                    genericViewHolder.img_sport.setImageResource(R.mipmap.sking);
                    break;
                case 138:
                    genericViewHolder.img_sport.setImageResource(R.mipmap.skating);
                    break;
                case 139:
                    genericViewHolder.img_sport.setImageResource(R.mipmap.rock_climbing);
                    break;
                case 140:
                    genericViewHolder.img_sport.setImageResource(R.mipmap.fitness);
                    break;
                case 141:
                    genericViewHolder.img_sport.setImageResource(R.mipmap.dancing);
                    break;
                case 142:
                    genericViewHolder.img_sport.setImageResource(R.mipmap.plank);
                    break;
                case 143:
                    genericViewHolder.img_sport.setImageResource(R.mipmap.body_building);
                    break;
                case 144:
                    genericViewHolder.img_sport.setImageResource(R.mipmap.yoga);
                    break;
                case 145:
                    genericViewHolder.img_sport.setImageResource(R.mipmap.shuttlecock);
                    break;
                case 146:
                    genericViewHolder.img_sport.setImageResource(R.drawable.ic_sport_peach);
                    break;
                case 5:
                    genericViewHolder.img_sport.setImageResource(R.mipmap.mountain_climbing);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows the activity list only; the goal list does not affect how many rows
        // appear.
        return list.size();
    }

    public SportsActivityModel getItem(int position) {
        return list.get(position);
    }

    /**
     * Looks up each row's views once, so binding only sets text, images and progress.
     */
    static class Viewholder extends RecyclerView.ViewHolder {
        public TextView tv_day, tv_sport_name, tv_sport_time, tv_sport_calories, tv_sport_progress, tv_sport_data, tv_tag_sport_data;
        public ImageView img_sport;
        public ProgressBar pb;

        public Viewholder(View view) {
            super(view);
            tv_day = view.findViewById(R.id.tv_day);
            tv_sport_name = view.findViewById(R.id.tv_sport_name);
            tv_sport_time = view.findViewById(R.id.tv_sport_time);
            tv_sport_calories = view.findViewById(R.id.tv_sport_calories);
            tv_sport_progress = view.findViewById(R.id.tv_sport_progress);
            tv_sport_data = view.findViewById(R.id.tv_sport_data);
            tv_tag_sport_data = view.findViewById(R.id.tv_tag_sport_data);
            img_sport = view.findViewById(R.id.img_sport);
            pb = view.findViewById(R.id.pb);
        }
    }
}
