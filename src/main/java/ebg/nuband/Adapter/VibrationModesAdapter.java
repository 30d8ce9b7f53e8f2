/*
 * Shows a list of vibration modes as rows and marks one row, at index `defaultPosition`, with a
 * visible tick and peach text; every other row gets a hidden tick and gray text. Tapping a row
 * makes it the marked one, rebinds all rows so only that row carries the tick, and then passes the
 * tapped position to the owning `VibrationModeListActivity` through `onItemViewClick`. The caller
 * supplies the list and the first marked index to the constructor.
 */
package ebg.nuband.Adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ebg.nuband.Activity.VibrationModeListActivity;
import ebg.nuband.Model.VibrationMode;
import ebg.nuband.R;

import java.util.List;

public class VibrationModesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<VibrationMode> data;
    /**
     * Holds only the most recently inflated row; each call to `onCreateViewHolder` overwrites it.
     */
    View itemView;
    VibrationModeListActivity activity;
    /**
     * Index of the marked row. The only constructor always replaces this initial value, and a row
     * tap updates it.
     */
    int defaultPosition = 1;

    public VibrationModesAdapter(Context context, List<VibrationMode> data, VibrationModeListActivity activity, int defaultPosition) {
        this.context = context;
        this.data = data;
        this.activity = activity;
        this.defaultPosition = defaultPosition;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        itemView = inflater.inflate(R.layout.row_vibration_mode, parent, false);

        holder = new Viewholder(itemView);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // `List.get` throws `IndexOutOfBoundsException` if `position` falls outside the data list.
        final VibrationMode vibrationMode = getItem(position);
        Viewholder viewholder = (Viewholder) holder;
        viewholder.tvMode.setText(vibrationMode.getModeName());

        viewholder.loMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time becomes the marked index, and
                // `notifyDataSetChanged` rebinds every row. For example, if row 0 is marked and
                // row 3 is tapped, row 0 loses its tick and row 3 gains it. The activity is told
                // only after that rebind has been requested.
                defaultPosition = position;
                notifyDataSetChanged();
                activity.onItemViewClick(position);
            }
        });

        // Both branches set the tick and the colour explicitly because holders are recycled. A
        // reused row must lose a tick it showed for a different position.
        if(position == defaultPosition) {
            viewholder.imgTickMark.setVisibility(View.VISIBLE);
            viewholder.tvMode.setTextColor(ContextCompat.getColor(context, R.color.colorPeach));
        } else {
            viewholder.imgTickMark.setVisibility(View.INVISIBLE);
            viewholder.tvMode.setTextColor(ContextCompat.getColor(context, R.color.colorGray));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public VibrationMode getItem(int position) {
        return data.get(position);
    }

    /**
     * Looks up the row's label, tick and tappable layout once per inflated row, so binding does
     * not search the view tree again.
     */
    class Viewholder extends RecyclerView.ViewHolder {
        protected RelativeLayout loMode;
        protected TextView tvMode;
        protected ImageView imgTickMark;

        public Viewholder(View itemView) {
            super(itemView);
            tvMode = (TextView) itemView.findViewById(R.id.tvMode);
            imgTickMark = (ImageView) itemView.findViewById(R.id.imgTickMark);
            loMode = (RelativeLayout) itemView.findViewById(R.id.loVibrationMode);
        }
    }
}
