/*
 * A singleton manages a folder on external storage holding PNG images. It also manages a "project"
 * subfolder with a companion file per image, which shares the image's base name and uses the .proj
 * extension. It saves, loads and deletes images and their project files, tells the system media
 * scanner about new and deleted images, and fetches thumbnails from MediaStore. init must run
 * before getInstance returns an object, and the constructor creates both folders.
 */
package com.selledor.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;

import com.selledor.gallery.MediaScannerWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MediaGallery {

	private static MediaGallery mInstance = null;
	private static String 		PROJECT_EXT = "proj";
	private static String 		PNG_EXT = "png";
	
	private String 				mAbsolutePath;
	private String 				mProjectPath;
	private String 				mRelativePath;
	private Context 			mContext;


	/**
	 * Only the first call creates the instance; later calls return it and ignore their context and
	 * folder arguments.
	 */
	public static MediaGallery init(Context context,String fileFolder){
		if (mInstance == null){
			mInstance = new MediaGallery(context, fileFolder);
		}
		return mInstance;
		
	}
	
	public static MediaGallery getInstance(){
		return mInstance;
	}
	private MediaGallery(Context context, String folderPath){
		mContext = context;
		mRelativePath = folderPath;
		 
		setAbsolutePath();
		setProjectPath();
	}
	
	private void setAbsolutePath(){
		// The relative folder is appended without adding separators, and later paths append
		// directly to it. A folder such as "/Pics/" therefore needs its trailing separator for
		// files to land inside it.
		String absolutePath = Environment.getExternalStorageDirectory().getPath() + 
						      mRelativePath;
		java.io.File dir = new java.io.File(absolutePath);
		if(!dir.exists()) dir.mkdirs();
			
		mAbsolutePath = absolutePath; 
	}
	private void setProjectPath(){
		// Gives "<absolute folder>project/" and creates it with any missing parents if absent.
		mProjectPath = mAbsolutePath + "project" + File.separator;
		java.io.File dir = new java.io.File(mProjectPath);
		if(!dir.exists()) dir.mkdirs();
	}
	public ContentResolver getContentResolver(){
		return mContext.getContentResolver();
	}
	
	public String getAbsolutePath(){
		return mAbsolutePath;
	}
	public String getAbsolutePath(String fileName){
		return mAbsolutePath + fileName;
	}

	/**
	 * Maps an image name to its project file; for example "a.png" becomes the project folder plus
	 * "a.proj".
	 */
	public String getProjectPath(String fileName){
		return mProjectPath + fileNameToProjectName(fileName);
	}
	
	public Bitmap loadProject(String fileName){
		Bitmap 					image = null;
		String 					projectPath = getProjectPath(fileName);

		java.io.File 		file = new java.io.File(projectPath);
		if (file.exists()){
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// Decoded as ARGB_8888; the result is null when the file does not exist or cannot be
			// decoded.
			image = BitmapFactory.decodeFile(projectPath, options);
		}
		return image;
	}
	public Bitmap loadItem(String fileName){
		Bitmap 					image = null;
		String					filePath = fileName;
						
		// A bare name is resolved inside the gallery folder, while any name containing a separator
		// is used as a full path.
		if (filePath.indexOf(java.io.File.separator) == -1)
			filePath = getAbsolutePath(fileName);
		
		java.io.File 		file = new java.io.File(filePath);
		if (file.exists()){
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			image = BitmapFactory.decodeFile(filePath, options);
		}
		return image;
	}
	
	public Boolean saveItem(Bitmap image, String fileName, boolean isNewItem){
		String filePath = getAbsolutePath(fileName);
		if (!savePNG(image, filePath)){
			return false;
		}
		// Only newly created images are reported to the media scanner; overwriting an existing one
		// skips the scan.
		if (isNewItem){
			updateSystemGallery(filePath, false);
		}
		return true;
	}

	public Boolean saveProject(Bitmap image, String fileName){
		String filePath = getProjectPath(fileName);
		// Project data is written as PNG even though the file carries the .proj extension.
		return savePNG(image, filePath);
	}
	
	public void deleteItem(String fileName){
		String filePath = getAbsolutePath(fileName);
		String projectPath = getProjectPath(fileName);

		java.io.File 		file = new java.io.File(filePath);
		if (file.exists()){
			file.delete();
		}
		java.io.File       projectFile =  new java.io.File(projectPath);
		if (projectFile.exists()){
			projectFile.delete();
		}
		// The scanner is told about the deletion whether or not either file existed.
		updateSystemGallery(filePath, true);
	}
	
	public Bitmap getItemThumbnail(String fileName){
		Bitmap result = null;
		String filePath = getAbsolutePath(fileName);
		String projection[] = { MediaStore.Images.ImageColumns._ID,
		           				MediaStore.Images.ImageColumns.DATA};
        // Finds the image's MediaStore row by matching the DATA column against its absolute path,
        // then takes the first match's ID for a MICRO_KIND thumbnail.
        Cursor cur = getContentResolver().query(
        									MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
        									projection,
        									MediaStore.Images.ImageColumns.DATA+ "= ?", 
        									new String[] { filePath }, 
        									null);
        if (cur != null) {
            if (cur.moveToFirst()) {
                int imageID =  cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                result = MediaStore.Images.Thumbnails.getThumbnail(
                			getContentResolver(), 
                			imageID,
                			MediaStore.Images.Thumbnails.MICRO_KIND,
                			null
                			);
            }
            cur.close();
        }
        // With no MediaStore match or thumbnail, it falls back to
        // BitmapUtils.createScaledImageToFit with a 96 by 96 target.
        if (result == null){
        	result = BitmapUtils.createScaledImageToFit(filePath,96,96,false);
        }
        return result;
	}
	
	/**
	 * Builds a PNG name from the local date and time using hyphens instead of colons; two calls
	 * within the same second give the same name.
	 */
	public String createNewFileName(){
		Date date = new Date();
		SimpleDateFormat sdf  = 
				new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");

		return sdf.format(date) + ".png";
	}
	
	
	private void updateSystemGallery(String filePath,boolean isDelete){
		MediaScannerWrapper scanner = new MediaScannerWrapper(mContext, filePath, "image/png",isDelete);
		scanner.scan();
	}
	
	
	/**
	 * Deletes any existing file before writing, and returns false if opening, compressing or
	 * closing throws. PNG is lossless, so the quality of 100 has no effect.
	 */
	private Boolean savePNG(Bitmap content, String filePath){
		java.io.File file = new java.io.File(filePath);
		if (file.exists()){
			file.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			content.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	/**
	 * Replaces only the last extension, so "x.y.png" becomes "x.y.proj"; a name with no dot is
	 * returned unchanged.
	 */
	private String fileNameToProjectName(String name){
		String result = name;
		
		int pos = name.lastIndexOf('.');
		if (pos != -1){
			result = name.substring(0, pos) + "." + PROJECT_EXT;
		}
		return result;
	}
	
	/**
	 * Reverse mapping that swaps the last extension for png, so "a.proj" becomes "a.png".
	 */
	private String projectNameToFileName(String name){
		String result = name;
		
		int pos = name.lastIndexOf('.');
		if (pos != -1){
			result = name.substring(0, pos) + "." + PNG_EXT;
		}
		return result;
	}
	
}
