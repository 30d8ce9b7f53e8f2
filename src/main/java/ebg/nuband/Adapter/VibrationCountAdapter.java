/*
 * Shows a list of vibration count options with a tick on one chosen row. The chosen index starts
 * from the constructor argument. A tap moves it to the tapped position, redraws every row so that
 * only that row carries the tick and peach text, and then tells VibrationCountActivity which
 * position was picked.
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

import ebg.nuband.Activity.VibrationCountActivity;
import ebg.nuband.Model.VibrationCount;
import ebg.nuband.R;

import java.util.List;

public class VibrationCountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private List<VibrationCount> data;
	View itemView;
	/**
	 * Index of the ticked row; the constructor always replaces the initial 2.
	 */
	int defaultPosition=2;
	
	VibrationCountActivity activity;

	class Viewholder extends RecyclerView.ViewHolder {
        protected TextView tvCount;
        protected ImageView imgTickMark;
        protected RelativeLayout loCount;
		public Viewholder(View view) {
			super(view);
			tvCount = (TextView) view.findViewById(R.id.tvCount);
			imgTickMark = (ImageView) view.findViewById(R.id.imgTickMark);
			loCount = (RelativeLayout) view.findViewById(R.id.loVibrationCount);
		}
	}
	 public VibrationCountAdapter(Context ctx, List<VibrationCount> data, VibrationCountActivity actvityInstance,int defaultposition) {
		this.context = ctx;
		this.data = data;
		this.activity=actvityInstance;
		this.defaultPosition=defaultposition;
	}
	 
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_vibration_count, parent, false);
		RecyclerView.ViewHolder vh = new Viewholder(itemView);
		return vh;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder,final  int position) {
		final VibrationCount item = getItem(position);
		Viewholder vh = (Viewholder) holder;
		vh.tvCount.setText(item.getCountName());
		vh.loCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Updating the index before notifyDataSetChanged makes the redraw tick the new row
				// and clear the old one; the activity is told about the choice afterwards.
				defaultPosition=position;
				notifyDataSetChanged();
				activity.onItemViewClick(position);
			}
		});
		// Both branches set the tick visibility and the text colour, so a recycled row never keeps
		// a tick from another position; INVISIBLE keeps the tick's layout space.
		if(position==defaultPosition){
			vh.imgTickMark.setVisibility(View.VISIBLE);
			vh.tvCount.setTextColor(ContextCompat.getColor(context, R.color.colorPeach));
		}else{
			vh.imgTickMark.setVisibility(View.INVISIBLE);
			vh.tvCount.setTextColor(ContextCompat.getColor(context, R.color.colorGray));
		}
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	public VibrationCount getItem(int position) {
		return data.get(position);
	}
}
