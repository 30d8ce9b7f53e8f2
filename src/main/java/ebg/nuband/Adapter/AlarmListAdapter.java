package ebg.nuband.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import ebg.nuband.Activity.AlarmListActivity;
import ebg.nuband.AppConfig;
import ebg.nuband.Database.DataBaseHelper;
import ebg.nuband.Model.AlarmListModel;
import ebg.nuband.R;
import ebg.nuband.Utility.Utility;
import ebg.nuband.ble.MainDataCallback;

import java.util.List;

/**
 * Lists the band's alarms with time, week days and message. The switch turns an alarm off
 * (closed on the band, kept in the list as deactivated) or on again; delete goes to the activity.
 */
public class AlarmListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context ctx;
    private List<AlarmListModel> data;
    View itemView;
    AlarmListActivity activity;

    /**
     * Day names in the bit order of the week byte: bit 0 Sunday, 1 Saturday … 6 Monday; bit 7 is
     * the repeat flag.
     */
    private static final String[] DAY_BY_BIT = {"Sun", "Sat", "Fri", "Thu", "Wed", "Tue", "Mon"};

    public AlarmListAdapter(Context ctx, List<AlarmListModel> data, AlarmListActivity activity) {
        this.ctx = ctx;
        this.data = data;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_alarm_list, parent, false);
        return new Viewholder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final AlarmListModel item = getItem(position);
        final Viewholder itemHolder = (Viewholder) holder;

        // Only an exact "24" gives the 24-hour form; any other stored value shows 12-hour time.
        String timeformat = AppConfig.preferenceGetString("time_format", "12");
        if (timeformat.equals("24"))
            itemHolder.tv_time.setText(Utility.formatTimeSTR(item.getHours()) + ":" + Utility.formatTimeSTR(item.getMinute()));
        else
            itemHolder.tv_time.setText(Utility.Time24to12format(item.getHours() + ":" + item.getMinute(), true));

        itemHolder.tv_days.setText(getDaysText(item.getWeek()));
        itemHolder.tv_message.setText(item.getMessage());
        itemHolder.tv_message.setVisibility(TextUtils.isEmpty(item.getMessage()) ? View.GONE : View.VISIBLE);

        // The listener is removed while the switch shows the stored state, so binding a row does
        // not count as the user switching it.
        itemHolder.switch_alarm.setOnCheckedChangeListener(null);
        // Only status 1 shows as on; switching off stores status 2.
        itemHolder.switch_alarm.setChecked(item.getStatus() == 1);
        itemHolder.switch_alarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When the band cannot be reached, the switch is put back with the listener
                // detached, so it shows the stored state without firing again.
                if (!setAlarmOn(item, isChecked)) {
                    buttonView.setOnCheckedChangeListener(null);
                    buttonView.setChecked(!isChecked);
                    // The same listener is attached again so later taps still count.
                    buttonView.setOnCheckedChangeListener(this);
                }
            }
        });

        itemHolder.img_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row position is the one captured when this row was bound.
                activity.onClickDelete(position);
            }
        });
    }

    /**
     * As with adding and deleting, the band is told first and the database follows only when the
     * band could be reached. Switching on writes the alarm again under a free id.
     */
    private boolean setAlarmOn(AlarmListModel item, boolean on) {
        MainDataCallback callback = MainDataCallback.getInstance(ctx);
        if (on)
            return callback.setAlarm(ctx, activity, item, true);
        if (callback.closeAlarm(ctx, activity, item)) {
            DataBaseHelper.getInstance(ctx).deactivateAlarmData(item.getAlarmid());
            // Status 2 keeps the alarm in the list but shown as off.
            item.setStatus(2);
            return true;
        }
        return false;
    }

    private String getDaysText(byte week) {
        StringBuilder days = new StringBuilder();
        // Walks from bit 6 down to 0 so the days read from Monday to Sunday. For example, week
        // 0xC1 (bits 7, 6 and 0) gives "Mon Sun (Repeat)".
        for (int bit = 6; bit >= 0; bit--) {
            if (Utility.isBitSetOnPosition(week, bit)) {
                if (days.length() > 0)
                    days.append(" ");
                days.append(DAY_BY_BIT[bit]);
            }
        }
        // With no day bits set, only the repeat mark, if any, is shown.
        if (Utility.isBitSetOnPosition(week, 7))
            days.append(" (Repeat)");
        return days.toString();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public AlarmListModel getItem(int position) {
        return data.get(position);
    }

    class Viewholder extends RecyclerView.ViewHolder {

        protected TextView tv_time;
        protected TextView tv_days;
        protected TextView tv_message;
        protected Switch switch_alarm;
        protected ImageView img_delete;

        public Viewholder(View itemView) {
            super(itemView);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_days = (TextView) itemView.findViewById(R.id.tv_days);
            tv_message = (TextView) itemView.findViewById(R.id.tv_message);
            switch_alarm = (Switch) itemView.findViewById(R.id.switch_alarm);
            img_delete = (ImageView) itemView.findViewById(R.id.img_delete);
        }
    }
}
