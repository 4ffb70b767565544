/*
 * Fills each row of a list of leave letters (SuratIjin) with its description, its date and day,
 * and its photo, and attaches a click listener that receives both this adapter and the row's item.
 * The adapter keeps the caller's list by reference, so changes to that list show up only after the
 * caller notifies the adapter.
 */
package app.leave.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.leave.model.SuratIjin;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.lorririx.smaplusbinamandiri.R;

import java.util.ArrayList;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class SuratIjinAdapter extends RecyclerView.Adapter {
	
	public Context context;
	
	public ArrayList<SuratIjin> items;
	
	public SuratIjinAdapter(Context context, ArrayList<SuratIjin> items) {
		this.context = context;
		this.items = items;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_surat_ijin, parent, false);
		return new SuratViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		SuratViewHolder viewHolder = (SuratViewHolder) holder;
		
		final SuratIjin data = items.get(position);
		
		viewHolder.lblKeterangan.setText(data.keterangan);
		viewHolder.lblTglIjin.setText(data.tanggal + "   " + data.hari);
		// When hariIni is set, the date text written just above is replaced, so the row reads
		// "Hari Ini" followed by the day name instead of the date.
		if (data.hariIni) {
			viewHolder.lblTglIjin.setText("Hari Ini   " + data.hari);
		}
		// Glide is bound to the context given to the constructor rather than the parent view's.
		// The photo is center-cropped, and both the disk and memory caches are bypassed, so each
		// bind loads fotoUrl from its source again.
		RequestManager requestManager = Glide.with(context);
		RequestBuilder<Drawable> request = requestManager
		.load(data.fotoUrl);
		((RequestBuilder) ((RequestBuilder) ((RequestBuilder) request
		.centerCrop())
		.diskCacheStrategy(DiskCacheStrategy.NONE))
		.skipMemoryCache(true))
		.into(viewHolder.imgSuratIjin);
		
		viewHolder.itemLayout.setOnClickListener(new SuratIjinClickListener(this, data));
	}
	
	@Override
	public int getItemCount() {
		return items.size();
	}
	
	public class SuratViewHolder extends RecyclerView.ViewHolder {
		public final ConstraintLayout itemLayout;
		public final TextView lblKeterangan, lblTglIjin;
		public final ImageView imgSuratIjin;
		
		public SuratViewHolder(View view) {
			super(view);
			
			itemLayout = view.findViewById(R.id.lyt_item);
			lblKeterangan = view.findViewById(R.id.lbl_keterangan);
			lblTglIjin = view.findViewById(R.id.lbl_tgl_ijin);
			imgSuratIjin = view.findViewById(R.id.img_surat_ijin);
			
		}
	}
}
