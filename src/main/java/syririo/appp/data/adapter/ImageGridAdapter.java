/*
 * Shows each file path of a list as an image cell loaded with Glide. A tap stores that file in
 * AppConstants.imageFile and starts SharingActivity with the same path as the "path" extra, so the
 * next screen can use either one.
 */
package syririo.appp.data.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import syririo.appp.data.R;
import syririo.appp.data.api.AppConstants;
import syririo.appp.data.mainacts.SharingActivity;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of saved files. A tapped cell opens SharingActivity with that file to show and to share.
 */
public class ImageGridAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> imagePaths;

    public ImageGridAdapter(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        // Keeps the caller's list itself, so later changes to it show only after
        // notifyDataSetChanged.
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The cast requires grid_item's root view to be an ImageView, or ClassCastException
        // follows; a passed view is reused as it is.
        ImageView image = (ImageView) view;
        if (image == null) {
            image = (ImageView) LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
        }
        final String path = imagePaths.get(position);
        Glide.with(context).load(new File(path)).into(image);
        // The listener is set again on every bind, so a recycled cell opens the path of its
        // current position and not the one it first showed.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstants.imageFile = new File(path);
                Intent intent = new Intent(context, SharingActivity.class);
                intent.putExtra("path", path);
                context.startActivity(intent);
            }
        });
        return image;
    }
}
