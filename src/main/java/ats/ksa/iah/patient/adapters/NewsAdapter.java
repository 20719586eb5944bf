/*
 * Shows news tiles as images in a RecyclerView, one per NewsObject, and loads each image from the
 * object's resource id. Each row gets a click listener with an empty body. Setting the listener
 * makes the row clickable, but a tap does nothing else.
 */
package ats.ksa.iah.patient.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.patient.R;
import ats.ksa.iah.patient.activities.MainActivity2;
import ats.ksa.iah.patient.entity.NewsObject;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {
    private List<NewsObject> objects;
    private MainActivity2 parent;
    private LayoutInflater inflater;

    public NewsAdapter(MainActivity2 base, List<NewsObject> objects) {
        this.objects = objects;
        this.parent = base;
        this.inflater = (LayoutInflater) base.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        // Each row is inflated from row_news_tile with attachToRoot false, and RecyclerView
        // attaches it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_news_tile, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            final NewsObject object = objects.get(position);
            // getResourceId must return a drawable resource id; any exception while binding is
            // swallowed by the catch below.
            holder.ivNews.setImageResource(object.getResourceId());

            holder.viewRow.setOnClickListener((View v) -> {

            });
        } catch (Exception e) {
            Log.d("", "");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are never reused across positions.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View viewRow;
        ImageView ivNews;

        public ViewHolder(View rowView) {
            super(rowView);
            this.viewRow = rowView;
            // The holder looks up the image view once, so binds only set the drawable.
            this.ivNews = (ImageView) viewRow.findViewById(R.id.ivNews);
        }
    }
}
