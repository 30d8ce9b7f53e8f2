/*
 * Shows each WristBand in the list as a row of listitem_device with its name and address, using a
 * single view type. Tapping a row requests a redraw and then passes the tapped position to
 * ConnectionActivity.onItemViewClick. The list given to the constructor is read directly, not
 * copied.
 */
package ebg.nuband.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsavia.android_melsavia_ble.model.WristBand;

import ebg.nuband.Activity.ConnectionActivity;
import ebg.nuband.R;

import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<WristBand> data;
    /**
     * Holds the row most recently inflated; it is only used inside onCreateViewHolder.
     */
    View itemView;
    ConnectionActivity activity;

    public DeviceListAdapter(Context ctx, List<WristBand> data,ConnectionActivity activity) {
        this.context = ctx;
        this.data = data;
        this.activity=activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_device, parent, false);
            return new Viewholder(itemView);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final WristBand item = getItem(position);


        Viewholder headerHolder = (Viewholder) holder;
        headerHolder.tvBandName.setText(item.getName());
        headerHolder.tvBandAddress.setText(item.getAddress());

        // The listener is replaced on every bind so that a recycled row reports the position it
        // was last bound to.
        headerHolder.loRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The redraw is requested before the activity handles the tap.
                notifyDataSetChanged();
                activity.onItemViewClick(position);
            }
        });

    }



    @Override
    public int getItemCount() {
        return data.size();
    }

    public WristBand getItem(int position) {
        return data.get(position);
    }

    class Viewholder extends RecyclerView.ViewHolder {

        protected TextView tvBandName;
        protected TextView tvBandAddress;
        protected LinearLayout loRow;

        public Viewholder(View itemView) {
            super(itemView);
            tvBandName = (TextView) itemView.findViewById(R.id.tvBandName);
            tvBandAddress = (TextView) itemView.findViewById(R.id.tvBandAddress);
            loRow = (LinearLayout) itemView.findViewById(R.id.loRow);

        }
    }


}
