/*
 * Full-screen activity that shows the image files of one directory in a grid and returns the
 * chosen file's path to its caller. The launching intent must carry that directory under
 * GALLERY_PATH, and initGrid lists it. Item clicks, long clicks and the toolbar buttons share one
 * selection, held in mSelectedItem and mLastSelected, which open, share and delete read. A second
 * tap on the selected item, or Open in the popup, finishes with RESULT_OK and the path under
 * GALLERY_IMAGE_PATH. Camera or picker imports return through onActivityResult and are scaled,
 * saved through MediaGallery on an AsyncTask, and added to the grid.
 */
package com.selledor.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.selledor.inspirartion.AppSettings;
import com.selledor.inspirartion.R;
import com.selledor.inspirartion.SystemInfo;
import com.selledor.utils.BitmapUtils;
import com.selledor.utils.MediaGallery;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

public class GalleryActivity extends Activity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

	public final static int GALLERY_REQUEST=2728;
	
	/**
	 * Intent extra keys: GALLERY_PATH is read from the launching intent, and GALLERY_IMAGE_PATH is
	 * written into the result.
	 */
	public static String GALLERY_PATH="GalleryPath";
	public static String GALLERY_IMAGE_PATH="GalleryImagePath";
	
	private String mGalleryPath;
	private GalleryImageAdapter mImageAdapter;
	private GridView mGridView;
	private TextView mMessageEmpty;
	/**
	 * INVALID_POSITION means nothing is selected. Share and delete refuse to act while it is.
	 */
	private int mSelectedItem=AdapterView.INVALID_POSITION;
	/**
	 * The grid cell currently drawn with the active background, kept so selectItem can reset it
	 * when another cell is chosen.
	 */
	View mLastSelected=null;
	
	/**
	 * Request codes that onActivityResult uses to tell camera captures from picker results.
	 */
	protected final static int IMPORT_FROM_CAMERA_REQUEST = 1;
	protected final static int IMPORT_FROM_GALLERY_REQUEST = 2;


	/**
	 * Shown while importBitmap works in the background, and not cancelable, so the user waits for
	 * the save to end.
	 */
	ProgressDialog mProgress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so these calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				   WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.activity_gallery);

		init();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are added, so the options menu stays empty.
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
	    
		 // Shows the item popup instead of filling the passed context menu, and its choices reach
		 // onMenuItemClick.
		 PopupMenu popup = new PopupMenu(this, v);
		 
		
		    MenuInflater inflater = popup.getMenuInflater();
		    inflater.inflate(R.menu.menu_gallery_item, popup.getMenu());
		    
		    popup.setOnMenuItemClickListener(this);
		    popup.show();
	}

	private void init()
	{
		Intent intent=getIntent();
		
		// A missing extra leaves this null, and new File(null) in initGrid then throws.
		mGalleryPath=intent.getStringExtra(GALLERY_PATH);
	
		findViewById(R.id.galleryDeleteButton).setOnClickListener(this);
		findViewById(R.id.galleryOpenButton).setOnClickListener(this);
		findViewById(R.id.galleryCameraButton).setOnClickListener(this);
		findViewById(R.id.galleryShareButton).setOnClickListener(this);
		findViewById(R.id.galleryBackButton).setOnClickListener(this);

		mMessageEmpty=(TextView)findViewById(R.id.galleryEmptyMessage);
		
		// Created once and reused by every import.
		mProgress=new ProgressDialog(this);;
		mProgress.setCancelable(false);
		mProgress.setIndeterminate(true);
				
		initGrid();
		// The grid must be filled before checkIfEmpty reads the adapter count.
		checkIfEmpty();

	}
	
	private void initGrid()
	{
		mGridView=(GridView)findViewById(R.id.imagesGridView);
		mImageAdapter=new GalleryImageAdapter(this);
		mGridView.setAdapter(mImageAdapter);
		
		File targetDirectory = new File(mGalleryPath);
		 
		if (targetDirectory!=null)
		{
	        // listFiles returns null when the path is not a readable directory, which leaves the
	        // grid empty.
	        File[] files = targetDirectory.listFiles();    
	        if (files!=null)
	        {
	        for (File file : files)
	        {
	        	if (file==null) continue;
	        	
	        	// These two names are skipped regardless of case, as are subdirectories, so only
	        	// the other plain files are shown.
	        	if (file.getName().compareToIgnoreCase("last.png")==0) continue;
	        	if (file.getName().compareToIgnoreCase("InspirARTion.png")==0) continue;

	        	if (!file.isDirectory())
	        	{
		        	mImageAdapter.add(file.getAbsolutePath());
	        	}
	        }
	        }
		}
		
		mImageAdapter.sortByName();
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				
				selectItem(v,position);

				// A second tap on the already selected item opens it
				if (position==mSelectedItem)
				{
					imageSelected(position);
				}
				
				// mSelectedItem is updated only after the comparison, so there it still holds the
				// previous position. Tapping 3 then 3 opens item 3, while tapping 3 then 5 only
				// moves the selection.
				mSelectedItem=position;
			}

		});
		
		mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() 
		{

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v,
					int position, long id) {
				
				selectItem(v,position);
				mSelectedItem=position;
			    
				 PopupMenu popup = new PopupMenu(GalleryActivity.this, v);
				 
				
				    MenuInflater inflater = popup.getMenuInflater();
				    inflater.inflate(R.menu.menu_gallery_item, popup.getMenu());
				    
				    popup.setOnMenuItemClickListener(GalleryActivity.this);
				    popup.show();

				
				// Returning true consumes the long press, so onItemClick does not also run for it.
				return true;
			}

		});
		
		mGridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
	}

	private void selectItem(View v, int position)
	{
			// Repeated taps on the same cell change nothing, and the hint toast appears only when
			// the highlighted cell changes.
			if (v!=mLastSelected)
			{
				v.setBackgroundResource(R.drawable.gallery_item_active);
				if (mLastSelected!=null)
				{
					mLastSelected.setBackgroundResource(R.drawable.gallery_item_normal);
				}
				mLastSelected=v;
				
				showOpenFileHint();
			}

		
	}
	
	
	/**
	 * Hands the file path back to the caller and closes the gallery.
	 */
	private void imageSelected(int position)
	{
		Intent intent=new Intent();
		intent.putExtra(GALLERY_IMAGE_PATH, mImageAdapter.getFilePath(position));
		setResult(RESULT_OK,intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.galleryBackButton:
			onBack();
			break;
		case R.id.galleryShareButton:
			onShare();
			break;
		case R.id.galleryDeleteButton:
			onDelete();
			break;
		case R.id.galleryCameraButton:
			onAddFromCamera();
			break;
		case R.id.galleryOpenButton:
			onAddFromGallery();
			break;
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled or failed camera and picker runs end here without a message.
		if (resultCode != RESULT_OK) {
			return;
		}
		
		switch (requestCode) {
		case IMPORT_FROM_CAMERA_REQUEST:
			// The camera was told to write to this same temp path in onAddFromCamera, so a missing
			// file means nothing was captured.
			String filePath = getTempFilePath();
			File file = new File(filePath);
			if (!file.exists())
				
			{
				showToast(R.string.cant_open_image);
			} else {
					doImportImage(filePath);
					// doImportImage decodes the file before it returns, and only the bitmap goes
					// on to the background task, so the temp file is no longer needed here.
					file.delete();

				}
			break;
		case IMPORT_FROM_GALLERY_REQUEST:
			if (data!=null && data.getData()!=null)
			{
				ParcelFileDescriptor parcelFileDescriptor=null;
				Uri uri=data.getData();
			    Bitmap image = null;
			    try {
			    parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
			    } catch (FileNotFoundException e) {
			        showToast(R.string.cant_import_from_gallery);
			        // This break leaves the switch, which ends the handler.
			        break;
			    }
			    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
			    // The image is decoded at full size here, and scaling happens later in
			    // importBitmap.
			    image=BitmapFactory.decodeFileDescriptor(fileDescriptor);
			    try {
			    // A failure to close is ignored, because the bitmap is already decoded by then.
			    parcelFileDescriptor.close();
			    } catch (IOException e) {
			    }
			    if (image==null || image.isRecycled())
			    {
			        showToast(R.string.cant_import_from_gallery);
			        break;
			    }
			    importBitmap(image);
			}
			else
		        showToast(R.string.cant_import_from_gallery);
			break;
		}

	}
	
	private void doImportImage(String filePath) {
			
		// Decodes the file scaled to fit the display. A null or recycled result means it could not
		// be read.
		Bitmap image = BitmapUtils.createScaledImageToFit(filePath, SystemInfo.getInstance().getDisplayWidth(), 
				SystemInfo.getInstance().getDisplayHeight(), true);

		if (image==null || image.isRecycled())
		{
	        showToast(R.string.cant_import_from_gallery);
	        return;
		}
		importBitmap(image);
		
	}

	private void importBitmap(Bitmap mainBitmap) {
		if (mainBitmap==null || mainBitmap.isRecycled())
		{
	        showToast(R.string.cant_import_from_gallery);
	        return;
		}

		// onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker,
		// so the dialog and adapter are touched only in the first and last.
		AsyncTask<Bitmap, Void, Void> task = new AsyncTask<Bitmap, Void, Void>() {
			Bitmap mBitmap;
			String mFilePath;

			protected void onPreExecute() {
				mProgress.setTitle(R.string.app_name);
				mProgress.setMessage(getResources().getString(R.string.please_wait));
				mProgress.show();
			}

			@SuppressLint("NewApi")
			@Override
			protected Void doInBackground(Bitmap... params) {
				mBitmap = params[0];

				Bitmap result = BitmapUtils.createScaledImageToFit(mBitmap,
											SystemInfo.getInstance().getDisplayWidth(), 
											SystemInfo.getInstance().getDisplayHeight(), true);
				// The scaler may return its own input. Recycling the source only when it differs
				// avoids recycling the bitmap that is about to be saved.
				if (mBitmap != result) {
					mBitmap.recycle();
				}
				mBitmap = result;
				
				String fileName = MediaGallery.getInstance().createNewFileName();
				// mFilePath is set only when the save succeeds, so a null value in onPostExecute
				// signals failure.
				if (MediaGallery.getInstance().saveItem(mBitmap, fileName, true)) {
					mFilePath = MediaGallery.getInstance().getAbsolutePath(fileName);
				}
				
				// The bitmap is not needed once written, so its memory is freed at once.
				mBitmap.recycle();
				return null;
			}

			protected void onPostExecute(Void result) {
				mProgress.dismiss();
				if (mFilePath == null) {
					showToast(R.string.cant_import_from_gallery);
					return;
				}
				mImageAdapter.add(mFilePath);
				mImageAdapter.notifyDataSetChanged();
				// Hides the empty message now that at least one item exists.
				checkIfEmpty();
			}
		};
		task.execute(mainBitmap);


	}
	
	
	private void onDelete()
	{
		if (mSelectedItem==AdapterView.INVALID_POSITION)
		{
			showToast(R.string.select_image_to_delete);
		}
		else 
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.sure_to_delete_image);
			builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
			               public void onClick(DialogInterface dialog, int id) {
							doDelete();
			            }
			        });
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
				}
			});
			
			AlertDialog dialog = builder.create();
			dialog.show();		
		 }
	}
	
	private void doDelete() {
		if (mSelectedItem == AdapterView.INVALID_POSITION) return;
		
		// The name is read before remove, because removing an entry shifts the positions after it.
		String fileName = mImageAdapter.getFileName(mSelectedItem);

		// The file is deleted through MediaGallery by name, while the grid entry is removed by
		// position.
		MediaGallery.getInstance().deleteItem(fileName);
		if (mLastSelected != null) {
			mLastSelected.setBackgroundResource(R.drawable.gallery_item_normal);
			mLastSelected = null;
		}
		mImageAdapter.remove(mSelectedItem);
		// Resetting the selection makes share and delete ask for a new one.
		mSelectedItem = AdapterView.INVALID_POSITION;
		
		checkIfEmpty();
	}

	private void onShare()
	{
		if (mSelectedItem==AdapterView.INVALID_POSITION)
		{
			showToast(R.string.select_image_to_share);
		}
		else 
		{
			String filePath=mImageAdapter.getFilePath(mSelectedItem);
			
			Intent share = new Intent(Intent.ACTION_SEND);
			// The file is sent as a file URI with type image/png, whatever its extension.
			share.setType("image/png");
			share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
			startActivity(Intent.createChooser(share, getResources().getString(R.string.share_image)));	
	   	}
	}
	
	private void onAddFromCamera()
	{
		System.gc();
			// Save the captured image in a temp file and read it in on result.
			String filePath = getTempFilePath();
			File file = new File(filePath);
			// A stale temp file is removed first, so the exists check in onActivityResult only
			// sees a new capture.
			if (file.exists())
				file.delete();
			
			Uri capturedImage = Uri.fromFile(file);
			// Create the intent to launch the camera
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera write the full image to this file instead of returning
			// it in the result intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, capturedImage);
			startActivityForResult(intent, IMPORT_FROM_CAMERA_REQUEST);
	}
	
	private void onAddFromGallery()
	{
		System.gc();
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		// EXTRA_LOCAL_ONLY asks pickers to offer only content already on the device.
		intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
		startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture_to_import)), IMPORT_FROM_GALLERY_REQUEST);
	}

	private void onBack()
	{
		System.gc();
		Intent intent=new Intent();
		setResult(RESULT_CANCELED,intent);
		finish();
	}
	
	private void checkIfEmpty()
	{
		if (mImageAdapter.getCount()==0)
		{
			mMessageEmpty.setVisibility(View.VISIBLE);
		}
		else
		{
			// INVISIBLE keeps the message's layout space, so the screen does not shift.
			mMessageEmpty.setVisibility(View.INVISIBLE);
		}
	}

	private String getTempFilePath() {
		// Both onAddFromCamera and onActivityResult call this, so capture and import agree on one
		// path.
		return (MediaGallery.getInstance().getAbsolutePath("temp.jpg"));
	}
	private void showToast(int messageId) {
		Toast.makeText(this, getResources().getString(messageId), Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId())
		{
		case R.id.open:
			// A long press sets mSelectedItem before the popup appears, so Open returns that item.
			imageSelected(mSelectedItem);
			break;
			
		case R.id.share:
			onShare();
			break;
			
		case R.id.delete:
			onDelete();
			break;
		}
		
		return false;
	}

    private void showOpenFileHint()
    {
    	// The hint shows while the counter is at most 2. Starting from 0, it appears on the first
    	// three selection changes and then stops.
    	if (AppSettings.getInstance().mGalleryOpenFileHintDisplayed<=2)
    	{
    		showToast(R.string.gallery_open_file_hint);
    		AppSettings.getInstance().mGalleryOpenFileHintDisplayed++;
    	}
    }

}
