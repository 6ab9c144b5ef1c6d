/*
 * Fills a ListView-style widget with LogoItem rows, each showing the item's image (loaded by Glide
 * from its URL) and its text. A row is inflated only when no recycled view is offered. Its child
 * views are then looked up once and stored in a ViewHolder in the row's tag, so reused rows skip
 * findViewById.
 */
package syririo.appp.data.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import syririo.appp.data.R;
import syririo.appp.data.model.LogoItem;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ItemArrayAdapter extends ArrayAdapter<LogoItem> {

    private ArrayList<LogoItem> items;
    private Context context;
    private int layoutResId;

    public ItemArrayAdapter(Context context, int layoutResourceId, ArrayList<LogoItem> data) {
        super(context, layoutResourceId, data);
        layoutResId = layoutResourceId;
        this.context = context;
        this.items = data;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        View row = view;
        if (row == null) {
            // The context is cast to Activity, so the adapter must be built with an Activity; any
            // other Context type throws ClassCastException here.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(layoutResId, parent, false);
            holder = new ViewHolder();
            holder.image = row.findViewById(R.id.image);
            holder.text = row.findViewById(R.id.moretext);
            row.setTag(holder);
        } else {
            // A recycled row always carries the holder set when it was first inflated, because
            // only this method creates rows.
            holder = (ViewHolder) row.getTag();
        }
        LogoItem item = this.items.get(position);
        Glide.with(context).load(item.getImageUrl()).into(holder.image);
        holder.text.setText(item.getText());
        // Selecting the TextView lets long text scroll as a marquee when the layout enables that.
        holder.text.setSelected(true);
        return row;
    }
    static class ViewHolder {
        ImageView image;
        TextView text;
    }
}
