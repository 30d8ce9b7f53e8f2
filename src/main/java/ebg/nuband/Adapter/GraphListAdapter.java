/*
 * Turns a list of GraphViewModel entries into rows of row_graph_list, where entries whose
 * getType() is 1 become invisible spacer rows of fixed height and the others show a title and an
 * icon picked by the entry's id. The selected row is drawn with a bold 14sp title and an opaque
 * icon, and the rest with a normal 13sp title at 0.8 alpha. Tapping a row's loItem passes its
 * position to FancyGraphActivity.setCenterItem. setSelecteditem stores the position, reports the
 * entry's id through onGraphChanged, and redraws all rows.
 */
package ebg.nuband.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ebg.nuband.Activity.FancyGraphActivity;
import ebg.nuband.Model.GraphViewModel;
import ebg.nuband.R;

import java.util.List;

public class GraphListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_PADDING = 1;
    public static final int VIEW_TYPE_ITEM = 2;
    /**
     * Despite its name, this value is used as the height of spacer rows, in pixels.
     */
    private int paddingWidthDate = 0;
    private Context context;
    private List<GraphViewModel> data;
    View itemView;
    FancyGraphActivity activity;
    /**
     * -1 means nothing is selected, so every title starts unbolded until setSelecteditem runs.
     */
    private int selectedItem=-1;

    public GraphListAdapter(FancyGraphActivity activity,Context ctx, List<GraphViewModel> data, int paddingWidthDate) {
        this.activity=activity;
        this.context = ctx;
        this.data = data;
        this.paddingWidthDate = paddingWidthDate;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_graph_list, parent, false);
            return new Viewholder(itemView);
        } else {
            // Spacer rows share the real row's layout so one Viewholder serves both types; only
            // the height is changed.
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_graph_list, parent, false);
            // setting the padding dates to be not visible...
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Set height to the passed parameter, width as is.
            params.height = paddingWidthDate;
            itemView.setLayoutParams(params);
            return new Viewholder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GraphViewModel item = getItem(position);

        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            Viewholder headerHolder = (Viewholder) holder;

            headerHolder.tvTitle.setText(item.getTitle());
            // Visibility is set back to VISIBLE because a recycled holder may last have been bound
            // as a spacer.
            headerHolder.loItem.setVisibility(View.VISIBLE);
            headerHolder.img.setVisibility(View.VISIBLE);
            headerHolder.tvTitle.setVisibility(View.VISIBLE);


            // Styling is reapplied on every bind so recycled rows do not keep a previous
            // selection's bold text or full alpha.
            if (position == selectedItem) {
                setSelectedItemTypeFace(headerHolder.tvTitle,true,headerHolder.img);

            } else {
                setSelectedItemTypeFace(headerHolder.tvTitle,false,headerHolder.img);

            }
        } else {
            Viewholder headerHolder = (Viewholder) holder;
            // INVISIBLE rather than GONE keeps the spacer's height while hiding its content.
            headerHolder.loItem.setVisibility(View.INVISIBLE);
            headerHolder.img.setVisibility(View.INVISIBLE);
            headerHolder.tvTitle.setVisibility(View.INVISIBLE);


        }

        // Everything from here runs for both view types, so spacer rows also get the click
        // listener and the icon lookup.
        Viewholder headerHolder = (Viewholder) holder;
        headerHolder.loItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                activity.setCenterItem(position);

            }
        });

        // Each listed id sets one fixed icon resource; an id with no matching case sets no image,
        // so the ImageView keeps whatever it showed before.
        int id=item.getId();
        switch (id){
            case 1:
                headerHolder.img.setImageResource(R.mipmap.ic_steps_peach);
                break;

            case 128:
                headerHolder.img.setImageResource(R.mipmap.badminton);

                break;

            case 129:
                headerHolder.img.setImageResource(R.mipmap.basketball);

                break;

            case 143:
                headerHolder.img.setImageResource(R.mipmap.body_building);

                break;

            case 134:
                headerHolder.img.setImageResource(R.mipmap.bowling);

                break;
            case 136:
                headerHolder.img.setImageResource(R.mipmap.cycling);

                break;

            case 141:
                headerHolder.img.setImageResource(R.mipmap.dancing);

                break;

            case 140:
                headerHolder.img.setImageResource(R.mipmap.fitness);

                break;
            case 130:
                headerHolder.img.setImageResource(R.mipmap.football);

                break;

            case 487:
                headerHolder.img.setImageResource(R.drawable.heart_rate_peach);

                break;

            case 5:
                headerHolder.img.setImageResource(R.mipmap.mountain_climbing);

                break;

            case 142:
                headerHolder.img.setImageResource(R.mipmap.plank);

                break;
            case 139:
                headerHolder.img.setImageResource(R.mipmap.rock_climbing);

                break;

            case 4:
                headerHolder.img.setImageResource(R.mipmap.ropeskipping);

                break;

            case 145:
                headerHolder.img.setImageResource(R.mipmap.shuttlecock);

                break;
            case 138:
                headerHolder.img.setImageResource(R.mipmap.skating);

                break;

            case 137:
                headerHolder.img.setImageResource(R.mipmap.sking);

                break;

            case 131:
                headerHolder.img.setImageResource(R.mipmap.swimming);

                break;

            case 133:
                headerHolder.img.setImageResource(R.mipmap.table_tennis);

                break;

            case 135:
                headerHolder.img.setImageResource(R.mipmap.tennis);

                break;

            case 132:
                headerHolder.img.setImageResource(R.mipmap.volleyball);

                break;

            case 146:
                headerHolder.img.setImageResource(R.drawable.ic_sport_peach);

                break;

            case 144:
                headerHolder.img.setImageResource(R.mipmap.yoga);

                break;

            case 483:
                headerHolder.img.setImageResource(R.mipmap.ic_calories_peach);
                break;

            case 486:
                headerHolder.img.setImageResource(R.mipmap.ic_sleep);
                break;

            case 485:
                headerHolder.img.setImageResource(R.mipmap.ic_drink);
                break;



        }

    }

    /**
     * Typeface.createFromAsset loads the font from the asset path stored in the application_font
     * string on every call. Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the sizes are in scaled
     * pixels.
     */
    private void setSelectedItemTypeFace(TextView textView,boolean isSelected, ImageView img) {
        if(isSelected){
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.application_font)), Typeface.BOLD);
            textView.setTextSize(2,14);
            img.setAlpha((float)1.0);
        }else {
            textView.setTypeface(Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.application_font)), Typeface.NORMAL);
            textView.setTextSize(2,13);
            img.setAlpha((float)0.8);
        }
    }

    public void setSelecteditem(int position) {
        this.selectedItem = position;
        // The activity receives the entry's id, not its position. A position of -1 or one past the
        // end throws IndexOutOfBoundsException.
        activity.onGraphChanged(data.get(position).getId());
        // A full redraw is needed so the previously selected row is restyled as well.
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public GraphViewModel getItem(int position) {
        return data.get(position);
    }

    class Viewholder extends RecyclerView.ViewHolder {

        protected TextView tvTitle;
        ImageView img;
        private LinearLayout loItem;

        public Viewholder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            loItem = (LinearLayout) itemView.findViewById(R.id.loItem);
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
