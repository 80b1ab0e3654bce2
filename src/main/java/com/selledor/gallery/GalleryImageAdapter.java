/*
 * Supplies grid or list cells for a list of image file path strings, each cell showing a thumbnail
 * that is loaded off the UI thread. getView reuses recycled cells through a ViewHolder kept in the
 * view tag, writes the position into the ImageView id, and starts an ImageThumbnailLoader that
 * fetches the bitmap from MediaGallery and applies it only if the id still matches. Callers fill
 * the list with add and sortByName, which do not refresh the view, while remove does.
 */
package com.selledor.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selledor.inspirartion.R;
import com.selledor.utils.MediaGallery;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GalleryImageAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    ArrayList<String> mItemList = new ArrayList<String>();

    public GalleryImageAdapter(Context context) {
        super();
        this.mContext = context;
        this.mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
    }

    /**
     * Orders entries by plain String.compareTo on the whole path, so case matters and folder names
     * decide before file names; callers must call notifyDataSetChanged themselves afterwards.
     */
    void sortByName() {
        Comparator<String> comparator = new Comparator<String>() {
            public int compare(String object1, String object2) {
                return object1.compareTo( object2);
            }
        };

        Collections.sort(mItemList, comparator);
    }
    
    /**
     * An index outside the list throws IndexOutOfBoundsException before any refresh happens.
     */
    void remove( int index ) {
        
        mItemList.remove(index);
        notifyDataSetChanged();
    }
    
    void add(String path) {
        mItemList.add(path);
    }
    
    public String getFilePath( int index ) {
        return mItemList.get(index);
    }
    
    /**
     * Keeps the text after the last separator, e.g. "/sdcard/Pictures/a.jpg" gives "a.jpg"; a path
     * with no separator is returned whole.
     */
    public String getFileName( int index ) {
        String name = getFilePath(index);
        
        int i = name.lastIndexOf(File.separator);
        
        if( i != -1 ) name = name.substring(i + 1);
        
        return name;
    }
    
    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;
        
        if (view == null) {
            view = mInflater.inflate( R.layout.gallery_item, parent, false);

            holder = new ViewHolder();
            holder.mImageView = (ImageView) view.findViewById(R.id.image);
            
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        
        // the view id marks which position the pending thumbnail belongs to
        holder.mImageView.setId(position);
        
        // A new task starts on every bind, so fast scrolling can leave several loads pending for
        // one recycled ImageView; only those whose position still equals the id set above will
        // paint it.
        ImageThumbnailLoader imageLoader = new ImageThumbnailLoader(holder.mImageView);
        imageLoader.execute(getFileName(position));
        return view;
    }

    static class ViewHolder {
        int mPosition;
        ImageView mImageView;
    }

    public class ImageThumbnailLoader extends AsyncTask<String, Void, Bitmap> {

        /**
         * Held weakly so a pending load does not keep a discarded cell alive; if the view is
         * collected, the result is dropped.
         */
        private WeakReference<ImageView> mImageViewWeakReference = null;
        private int mPosition;

        public ImageThumbnailLoader(ImageView imageView) {
            
            mImageViewWeakReference = new WeakReference<ImageView>(imageView);
            // Captures the position written into the id when the task is created, so onPostExecute
            // can compare it with whatever id the view holds when the load finishes.
            mPosition = imageView.getId();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Runs on the background thread; params[0] is the single string given to execute in
            // getView.
            return MediaGallery.getInstance().getItemThumbnail(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            
            super.onPostExecute(result);

            // skip if the view has been recycled for another position
            if(mImageViewWeakReference != null && mImageViewWeakReference.get() != null){
                if (mPosition == mImageViewWeakReference.get().getId()) {
                    mImageViewWeakReference.get().setImageBitmap(result);
                }
            }
           
        }
    }
}
