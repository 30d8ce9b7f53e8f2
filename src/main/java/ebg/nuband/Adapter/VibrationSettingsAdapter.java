/*
 * Lists vibration settings, one row per module, showing the module name, the chosen mode name and
 * the count name. Each row has two tappable areas that pass the row position to
 * `VibrationSettingsActivity`, one to `onClickVibrationMode` and the other to
 * `onClickVibrationCount`, and the activity handles the choice. The adapter keeps no selection
 * state of its own; it reads everything from the list it was given.
 */
package ebg.nuband.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ebg.nuband.Activity.VibrationSettingsActivity;
import ebg.nuband.Model.VibrationSettings;
import ebg.nuband.R;

import java.util.List;

public class VibrationSettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<VibrationSettings> data;
    /**
     * Holds only the most recently inflated row; each creation overwrites it.
     */
    View itemView;
    VibrationSettingsActivity activity;

    public VibrationSettingsAdapter(Context context, List<VibrationSettings> data, VibrationSettingsActivity activity) {
        this.context = context;
        this.data = data;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        itemView = inflater.inflate(R.layout.row_vibration_setting, parent, false);

        holder = new Viewholder(itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        VibrationSettings vibrationSetting = getItem(position);
        // A null entry skips the whole binding, including both click listeners, so that row keeps
        // whatever its holder last showed.
        if(vibrationSetting != null) {
            // Each label is written only when its text is non-empty. When the text is empty or
            // null, the TextView is left unchanged.
            if(!TextUtils.isEmpty(vibrationSetting.getModuleName())) {
                ((Viewholder) holder).tvModuleName.setText(vibrationSetting.getModuleName());
            }
            // The nested mode object is null-checked before its name is read. The count below is
            // handled the same way.
            if(vibrationSetting.getVibrationMode() != null && !TextUtils.isEmpty(vibrationSetting.getVibrationMode().getModeName())) {
                ((Viewholder) holder).tvMode.setText(vibrationSetting.getVibrationMode().getModeName());
            }
            if(vibrationSetting.getVibrationCount() != null && !TextUtils.isEmpty(vibrationSetting.getVibrationCount().getCountName())) {
                ((Viewholder) holder).tvCount.setText(vibrationSetting.getVibrationCount().getCountName());
            }
            ((Viewholder) holder).loMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured when this row was bound.
                    activity.onClickVibrationMode(position);
                }
            });
            ((Viewholder) holder).loCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception from the activity's count handler is printed to the stack
                    // trace instead of propagating out of the click callback.
                    try {
                        activity.onClickVibrationCount(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because its size is read directly.
        return data.size();
    }

    public VibrationSettings getItem(int position) {
        return data.get(position);
    }

    /**
     * Caches the three labels and the two tappable layouts of one inflated row.
     */
    class Viewholder extends RecyclerView.ViewHolder {
        protected TextView tvModuleName, tvMode, tvCount;
        protected RelativeLayout loMode, loCount;

        public Viewholder(View itemView) {
            super(itemView);
            tvModuleName = (TextView) itemView.findViewById(R.id.tvModuleName);
            tvMode = (TextView) itemView.findViewById(R.id.tvVibrationMode);
            tvCount = (TextView) itemView.findViewById(R.id.tvCount);
            loMode = (RelativeLayout) itemView.findViewById(R.id.loVibrationMode);
            loCount = (RelativeLayout) itemView.findViewById(R.id.loVibrationCount);
        }
    }
}
