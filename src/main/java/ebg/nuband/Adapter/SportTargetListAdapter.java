/*
 * Lists target values held as strings, each row from row_sport_types_list showing the value
 * followed by a unit word. The unit is chosen once for the whole list by selectedSportCode: "1"
 * gives Steps, "4" gives Counts, and any other code gives Minutes. There is no click handling.
 */
package ebg.nuband.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ebg.nuband.R;

import java.util.List;

public class SportTargetListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context ctx;
    private List<String> data;
    View itemView;
    /**
     * This code is fixed at construction; a null code makes the String switch in onBindViewHolder
     * throw NullPointerException.
     */
    String selectedSportCode;

    public SportTargetListAdapter(Context ctx, List<String> data,String selectedSportCode) {
        this.ctx = ctx;
        this.data = data;
        this.selectedSportCode = selectedSportCode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sport_types_list, parent, false);
        return new Viewholder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        String item = getItem(position);

        Viewholder headerHolder = (Viewholder) holder;
        // For example, the item "5000" with code "1" shows as "5000 Steps", and with code "9" it
        // shows as "5000 Minutes".
        switch (selectedSportCode)
        {
            case "1":
                headerHolder.tv_sport_name.setText(item + " Steps");
                break;
            case "4":
                headerHolder.tv_sport_name.setText(item + " Counts");
                break;
            default:
                headerHolder.tv_sport_name.setText(item + " Minutes");
                break;
        }

    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public String getItem(int position) {
        return data.get(position);
    }

    class Viewholder extends RecyclerView.ViewHolder {

        protected TextView tv_sport_name;
        protected TextView tv_sport_steps;
        protected TextView tv_sport_days;

        public Viewholder(View itemView) {
            super(itemView);
            tv_sport_name = (TextView) itemView.findViewById(R.id.tv_sport_name);

        }
    }
}
