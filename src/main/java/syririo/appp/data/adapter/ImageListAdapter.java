/*
 * Shows a list of image URLs in a RecyclerView, one row per URL, and loads each one into its row's
 * ImageView with Picasso. Each view holder registers itself as the click handler of its row and
 * passes taps to the optional listener, along with the row's current adapter position. The list
 * passed to the constructor is kept by reference, so the row count and the bound URLs follow
 * whatever that list holds when RecyclerView asks.
 */
package syririo.appp.data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import syririo.appp.data.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder> {

    private LayoutInflater inflater;
    private ItemClickListener listener;
    private ArrayList<String> imageUrls;

    public ImageListAdapter(Context context, ArrayList<String> data) {
        this.inflater = LayoutInflater.from(context);
        this.imageUrls = data;
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows.
        return imageUrls.size();
    }

    public void setListener(ItemClickListener itemClickListener){
        this.listener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // RecyclerView supplies a position from 0 to size-1, as long as the list has not shrunk
        // without a matching notify call.
        String url = this.imageUrls.get(position);
        Picasso.get().load(url).into(holder.image);
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_layout, parent, false);
        return new ImageViewHolder(view);
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView image;

        ImageViewHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.img);
            // This is set once per holder, so a recycled row keeps one handler and never stacks
            // several.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at tap time, so it is the row's current place and not the one
            // it had when bound; during layout changes RecyclerView can report NO_POSITION (-1).
            if (listener != null)
                listener.onItemClick(view, getAdapterPosition());
        }
    }
}
