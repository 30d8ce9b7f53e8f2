/*
 * Shows each ScheduleListModel as a row of row_schedule_list with its content, a date formatted
 * through AppConstants.date, and a time in 12-hour or 24-hour form. The form is chosen by the
 * "time_format" preference, which is read again on every bind. Tapping the delete icon calls
 * ScheduleListActivity.onClickDelete, and tapping the row calls onClickItemView and then
 * setFabVisibility, both with the bound position.
 */
package ebg.nuband.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ebg.nuband.Activity.ScheduleListActivity;
import ebg.nuband.AppConfig;
import ebg.nuband.Model.ScheduleListModel;
import ebg.nuband.R;
import ebg.nuband.Utility.AppConstants;
import ebg.nuband.Utility.Utility;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ScheduleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context ctx;
    private List<ScheduleListModel> data;
    View itemView;
    ScheduleListActivity activity;

    public ScheduleListAdapter(Context ctx, List<ScheduleListModel> data, ScheduleListActivity activity) {
        this.ctx = ctx;
        this.data = data;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_schedule_list, parent, false);
        return new Viewholder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ScheduleListModel item = getItem(position);
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM, d, yyyy");
        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, so a model month of 3 becomes index 2. Only year, month
        // and day are set, so the time fields keep the current instant's values.
        cal.set(item.getYear(), ((item.getMonth() - 1)), item.getDay());

        Viewholder headerHolder = (Viewholder) holder;
        headerHolder.tv_content.setText(item.getContent());
        headerHolder.tv_date.setText(AppConstants.date.format(cal.getTime()));
        // When the preference is missing it defaults to "12", and any stored value other than "24"
        // also leads to the 12-hour branch.
        String timeformat = AppConfig.preferenceGetString("time_format", "12");
        // The 24-hour branch passes hours and minutes to Utility.formatTimeSTR separately. The
        // 12-hour branch builds an unpadded "h:m" string, so hour 9 and minute 5 become "9:5", and
        // passes it to Time24to12format with true.
        if (timeformat.equals("24"))

            headerHolder.tv_time.setText(Utility.formatTimeSTR(item.getHours()) + ":" + Utility.formatTimeSTR(item.getMinute()));
        else
            headerHolder.tv_time.setText(Utility.Time24to12format(item.getHours() + ":" + item.getMinute(), true));

        headerHolder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onClickDelete(position);
            }
        });

        headerHolder.ll_raw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item view handler runs before setFabVisibility, so the activity updates its
                // button after it has processed the tap.
                activity.onClickItemView(position);
                activity.setFabVisibility();
            }
        });


    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public ScheduleListModel getItem(int position) {
        return data.get(position);
    }

    class Viewholder extends RecyclerView.ViewHolder {

        protected TextView tv_content;
        protected TextView tv_time;
        protected TextView tv_date;
        protected ImageView img_delete;
        protected LinearLayout ll_raw;

        public Viewholder(View itemView) {
            super(itemView);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            img_delete = (ImageView) itemView.findViewById(R.id.img_delete);
            ll_raw = (LinearLayout) itemView.findViewById(R.id.ll_raw);

        }
    }
}
