/*
 * Feeds a RecyclerView one bitmap per item, each shown in a PhotoView inflated from the page
 * layout. The list is kept as given, not copied, so changes to it show only after the adapter is
 * notified. A null entry is drawn as a light grey blank page.
 */
package ats.ksa.iah.core.utils.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ats.ksa.iah.core.utils.pdf.photoview.PhotoView;
import ats.ksa.iah.patient.R;

import java.util.List;

public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.ViewHolder>{
	private List<Bitmap> images;
    private Context context;

    public ImagesAdapter(Context context, List<Bitmap> images) {
        this.images = images;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public ImagesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdf_page, parent, false);

        return new ViewHolder(rowView);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View rowView;
        PhotoView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image =  (PhotoView) itemView.findViewById(R.id.pdfImageView);
        }

    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Both branches set the bitmap and the background because holders are recycled. Without
        // clearing, a reused holder would still show an earlier page.
        if(images.get(position)!=null){

            holder.image.setImageBitmap(images.get(position));
            holder.image.setBackgroundColor(Color.WHITE);
        }else{
            // page not available yet: grey placeholder
            holder.image.setImageBitmap(null);
            holder.image.setBackgroundColor(Color.LTGRAY);
        }
    }

}
