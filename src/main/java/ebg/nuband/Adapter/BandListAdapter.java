/*
 * Turns a list of BandViewModel entries into rows of row_band_list, where entries whose getType()
 * is 1 become invisible spacer rows of fixed width and every other entry shows a title and a model
 * icon. Tapping an icon passes its position to DeviceModelSelectionActivity.setCenterItem.
 * setSelecteditem records the chosen position, reports that entry's model type and title through
 * onBandSelectionChanged, and redraws all rows so that only the selected icon is fully opaque. The
 * list passed to the constructor is read directly, so the owner's changes show after a notify
 * call.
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

import ebg.nuband.Activity.DeviceModelSelectionActivity;
import ebg.nuband.Model.BandViewModel;
import ebg.nuband.R;

import java.util.List;

public class BandListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_PADDING = 1;
    public static final int VIEW_TYPE_ITEM = 2;
    /**
     * Width given to spacer rows' layout params, in pixels as RecyclerView.LayoutParams expects.
     */
    private int paddingWidthDate = 0;
    private Context context;
    private List<BandViewModel> data;
    /**
     * Holds the row most recently inflated; it is only used inside onCreateViewHolder.
     */
    View itemView;
    DeviceModelSelectionActivity activity;
    /**
     * -1 means nothing is selected, so every icon draws at 0.4 alpha until setSelecteditem runs.
     */
    private int selectedItem=-1;

    public BandListAdapter(DeviceModelSelectionActivity activity,Context ctx, List<BandViewModel> data, int paddingWidthDate) {
        this.activity=activity;
        this.context = ctx;
        this.data = data;
        this.paddingWidthDate = paddingWidthDate;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_band_list, parent, false);
            return new Viewholder(itemView);
        } else {
            // Spacer rows inflate the same layout as real rows so one Viewholder class serves both
            // view types; only the width differs.
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_band_list, parent, false);
            // setting the padding dates to be not visible...
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Set width to the passed parameter, height as is.
            params.width = paddingWidthDate;
            itemView.setLayoutParams(params);
            return new Viewholder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        BandViewModel item = getItem(position);

        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            Viewholder headerHolder = (Viewholder) holder;

            headerHolder.tvTitle.setText(item.getTitle());
            // Visibility is set back to VISIBLE because a recycled holder may last have been bound
            // as a spacer.
            headerHolder.loItem.setVisibility(View.VISIBLE);
            headerHolder.img.setVisibility(View.VISIBLE);
            headerHolder.tvTitle.setVisibility(View.VISIBLE);
            // A model type of 1 gets the itouch icon; any other value gets the flashhr icon.
            if (item.getModelType() == 1) {
                headerHolder.img.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_model_itouch));

            } else {
                headerHolder.img.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.ic_model_flashhr));
            }

            headerHolder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time and is handed to the activity
                    // unchanged.
                    activity.setCenterItem(position);

                }
            });

            // Alpha is reapplied on every bind because holders are recycled; without the else
            // branch a recycled row that was once selected would stay opaque.
            if (position == selectedItem) {
                headerHolder.img.setAlpha((float) 1.0);

            } else {
                headerHolder.img.setAlpha((float) 0.4);

            }
        } else {
            Viewholder headerHolder = (Viewholder) holder;
            // INVISIBLE rather than GONE keeps the spacer's width in the layout while hiding its
            // content.
            headerHolder.loItem.setVisibility(View.INVISIBLE);
            headerHolder.img.setVisibility(View.INVISIBLE);
            headerHolder.tvTitle.setVisibility(View.INVISIBLE);


        }


    }

    public void setSelecteditem(int position) {
        this.selectedItem = position;
        // Both data lookups throw IndexOutOfBoundsException for -1 or any position at or past the
        // list size, so only valid indexes may be passed. The activity is told of the change
        // before the rows are redrawn.
        activity.onBandSelectionChanged(data.get(position).getModelType(),data.get(position).getTitle());
        // A full redraw is needed so the previously selected row dims as well as the new one
        // lighting up.
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public BandViewModel getItem(int position) {
        return data.get(position);
    }

    class Viewholder extends RecyclerView.ViewHolder {

        protected TextView tvTitle;
        ImageView img;
        private RelativeLayout loItem;

        public Viewholder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            loItem = (RelativeLayout) itemView.findViewById(R.id.loItem);
            img = (ImageView) itemView.findViewById(R.id.imgItem);

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Note that unlike in ListView adapters, types don't have to be contiguous
        if (data.get(position).getType() == 1) {
            return VIEW_TYPE_PADDING;
        } else {
            return VIEW_TYPE_ITEM;
        }

    }
}
