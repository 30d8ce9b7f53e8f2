/*
 * Shows a plain list of heart-rate readings, each row built from row_heart_rate_list with a date
 * and time text and the reading's value. It has one view type and no click handling. The list is
 * read directly, not copied.
 */
package ebg.nuband.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ebg.nuband.Model.HeartRateListModel;
import ebg.nuband.R;

import java.util.ArrayList;

public class HeartRateListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context ctx;
    private ArrayList<HeartRateListModel> data;
    View itemView;

    public HeartRateListAdapter(Context ctx, ArrayList<HeartRateListModel> data) {
        this.ctx = ctx;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_heart_rate_list, parent, false);
        return new Viewholder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HeartRateListModel item = getItem(position);

        Viewholder headerHolder = (Viewholder) holder;
        // Day, month and hour are shown unpadded and only the minute gets a leading zero, so
        // minute 7 at hour 9 shows as 9:07 and minute 12 shows as 9:12. The leading "" forces
        // string concatenation from the first term.
        headerHolder.tv_date_time.setText("" + item.getDay() + "/" + item.getMonth() + "/" + item.getYear() + "  " + item.getHours() + ":" + (item.getMinute() < 10 ? "0" + item.getMinute() : item.getMinute()));
        // Prefixing "" turns the value into a String; passing a bare int to setText would be taken
        // as a string resource id.
        headerHolder.tv_heart_rate.setText("" + item.getDetail_data());


    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public HeartRateListModel getItem(int position) {
        return data.get(position);
    }

    class Viewholder extends RecyclerView.ViewHolder {

        protected TextView tv_date_time;
        protected TextView tv_heart_rate;

        public Viewholder(View itemView) {
            super(itemView);
            tv_date_time = (TextView) itemView.findViewById(R.id.tv_date_time);
            tv_heart_rate = (TextView) itemView.findViewById(R.id.tv_heart_rate);

        }
    }
}
