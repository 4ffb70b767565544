/*
 * Shows a swipeable set of gallery cards, each with a title and an image that Glide loads from the
 * item's URL. When the pager asks for a page, instantiateItem inflates a card, binds it to the
 * item at that position and adds it to the container. destroyItem later removes that same view.
 * Tapping a card opens ActivityImageViewer, passing the item's title, description and image URL as
 * extras.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.lorririx.sekolah._viewer.ActivityImageViewer;
import com.lorririx.smaplusbinamandiri.R;
import model.GalleryItem;
import ui.toast.AppToast;

import java.util.ArrayList;

public final class GalleryPagerAdapter extends PagerAdapter{
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<GalleryItem> items;

    public GalleryPagerAdapter(Context context, ArrayList<GalleryItem> items) {
        this.context  = context;
        this.items    = items;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the inflated view itself, so a view matches
        // its key only when both are the same object.
        return view.equals(object);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup viewGroup, int position) {
        View itemView = this.inflater.inflate(R.layout.adapter_gallery, viewGroup, false);
        TextView textView = (TextView) itemView.findViewById(R.id.txt_title_gallery);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.image);
        ((CardView) itemView.findViewById(R.id.card_gallery)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                try {
                    Intent intent = new Intent(GalleryPagerAdapter.this.context, ActivityImageViewer.class);
                    // This flag is needed when the context is not an Activity, because starting an
                    // activity from any other kind of context without a new task throws.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The listener captures position when the page is built, so the extras are
                    // read from the list entry at that index when the card is tapped.
                    intent.putExtra("title_image", items.get(position).title);
                    intent.putExtra("desc_image", items.get(position).description);
                    intent.putExtra("tgl_image", "");
                    intent.putExtra("url_image", items.get(position).imageUrl);
                    context.startActivity(intent);
                } catch (Exception e) {
                    // If building or starting the intent fails, for example because the index is
                    // no longer in the list, the user sees an error toast instead of a crash.
                    AppToast.createError(0, context, "Load Image Gagal").show();
                }
            }
        });
        textView.setText(this.items.get(position).title);
        RequestManager requestManager = Glide.with(this.context);
        String imageUrl = this.items.get(position).imageUrl;
        requestManager.load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.DATA).into(imageView);
        // The container must hold the view before it is returned, because the pager matches the
        // returned object against its child views.
        viewGroup.addView(itemView, 0);
        return itemView;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int position, Object object) {
        // object is the view that instantiateItem returned, so removing it undoes the addView for
        // this page.
        viewGroup.removeView((View) object);
    }
}
