/*
 * Runs the painting screen: it wires the toolbar buttons, six option popups and the PaintCanvas
 * together, and receives each of their callbacks as one listener. The current brush, eraser and
 * effects brush, the brush colour and the symmetry modes are kept both on the canvas and in the
 * shared AppSettings, so a change made in a popup lasts to the next start. Saving, sharing and the
 * settings snapshot run off the UI thread through MediaGallery, behind one progress dialog or one
 * lock. onCreate must set up the AppSettings, SystemInfo and MediaGallery singletons before init,
 * which builds the views and popups and then calls loadSettings to restore the last session.
 */
package com.selledor.inspirartion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selledor.brushes.Brush;
import com.selledor.brushes.BrushBlur;
import com.selledor.gallery.GalleryActivity;
import com.selledor.geometry.TransformationMode;
import com.selledor.popups.BrushPopup;
import com.selledor.popups.ColorPopup;
import com.selledor.popups.EffectsPopup;
import com.selledor.popups.ErasePopup;
import com.selledor.popups.SymmetryPopup;
import com.selledor.popups.TracePopup;
import com.selledor.ui.ColorPreview;
import com.selledor.ui.DialButton;
import com.selledor.ui.PopupMessage;
import com.selledor.ui.ToolBar;
import com.selledor.utils.BitmapUtils;
import com.selledor.utils.MediaGallery;
import com.samsung.spensdk.SCanvasView;
import com.samsung.spensdk.applistener.SCanvasInitializeListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the listener interface of every popup, the canvas and the properties dialog, so all
 * their events come back to this one activity.
 */
public class MainActivity extends Activity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener,
    PaintCanvas.PaintCanvasEvents, SymmetryPopup.PopupSymmetryEvents, BrushPopup.PopupBrushEvents,
    ColorPopup.PopupColorEvents, TracePopup.PopupTraceEvents, ErasePopup.PopupEraseEvents,
    CanvasPropertiesDialog.CanvasPropertiesEvents, EffectsPopup.PopupEffectsEvents {

  public static final String TAG = " -- InspirARTion -- ";
  
  /**
   * Request codes for startActivityForResult. The gallery uses GalleryActivity.GALLERY_REQUEST,
   * so these values must stay distinct from it and from each other.
   */
  protected static final int IMPORT_TRACE_FROM_CAMERA_REQUEST = 1;
  protected static final int IMPORT_TRACE_FROM_GALLERY_REQUEST = 2;
  /**
   * The share chooser returns under this code, and onActivityResult then deletes the temporary PNG
   * that onShareButton wrote.
   */
  protected static final int SHARE_IMAGE_REQUEST = 4;

  protected static final int PAINT_MODE_FIRST = 243;
  /**
   * setPaintMode takes these values to choose which of the three brushes the canvas paints with
   * and which toolbar button is shown as activated.
   */
  protected static final int PAINT_MODE_BRUSH = 244;
  protected static final int PAINT_MODE_ERASE = 245;
  protected static final int PAINT_MODE_EFFECTS = 246;

  Context mContext;

  PopupMessage mPopupMessage;
  ProgressDialog mProgress;

  AppSettings mSettings;
  /**
   * Zoom in percent, where 100 means unzoomed; onZoomLevelChanged and showOnScreenButtons show the
   * expand button only when it differs from 100.
   */
  int mLastZoomLevel = 100;
  /**
   * Time in milliseconds of the last finished settings save; saveSettings skips any call within
   * 10000 ms of it, and the start value 0 lets the first call run.
   */
  long mLastTimeSettingsSaved = 0;

  SymmetryPopup mSymmetryPopup;
  BrushPopup mBrushPopup;
  ColorPopup mColorPopup;
  TracePopup mTracePopup;
  EffectsPopup mEffectsPopup;
  ErasePopup mErasePopup;

  /**
   * The three brushes; the canvas holds whichever one setPaintMode last chose, and each popup
   * callback replaces its own brush.
   */
  Brush mBrush;
  Brush mEraser;
  Brush mEffectsBrush;
  /**
   * Symmetry modes handed to the canvas; each entry is built by onSymmetryChanged and matches one
   * set bit of mSettings.mSymmetryModes.
   */
  List<TransformationMode> mTransformationModes;

  RelativeLayout mSCanvasContainer;
  SCanvasView mSpenView;

  PaintCanvas mCanvas;
  ToolBar mTopToolbar;
  ToolBar mBottomToolbar;
  ImageButton mUndoButton;
  ImageButton mRedoButton;
  ImageButton mEraseButton;
  ImageButton mBrushButton;
  ImageButton mEffectsBrushButton;
  ColorPreview mColorEyeDropperPreview;
  DialButton mDialButton;
  DialButton mExpandButton;
  
  /**
   * Held by each saveSettings thread, so two saves never write the settings and last.png at the
   * same time; init creates it before anything can save.
   */
  Object mSaveSyncLock;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // A window feature must be requested before setContentView adds content, so these calls come
    // first.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);

    setContentView(R.layout.activity_main);

    mContext = this;

    // init reads these singletons through getInstance (display size, gallery paths), so they have
    // to be set up before it runs.
    AppSettings.init(this);
    SystemInfo.init(this);
    // Folder that MediaGallery resolves every later file name against, such as last.png, trace.jpg
    // and the saved paintings.
    MediaGallery.init(mContext, "/Pictures/InspirARTion/");

    mSettings = AppSettings.getInstance();
    
    init();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // All six popups are closed when the configuration changes.
    mColorPopup.hide();
    mBrushPopup.hide();
    mErasePopup.hide();
    mEffectsPopup.hide();
    mSymmetryPopup.hide();
    mTracePopup.hide();

    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
    } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

    }
  }

  @Override
  public void onPause() {
    super.onPause();

    // Writes the settings and a snapshot of the canvas when the activity leaves the foreground,
    // subject to the 10 second limit in saveSettings.
    saveSettings();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled = false;
    if (keyCode == KeyEvent.KEYCODE_MENU) {
      mTopToolbar.toggleToolbar();
      mBottomToolbar.toggleToolbar();
      handled = true;
    } else {
      handled = super.onKeyDown(keyCode, event);
    }

    return handled;
  }

  @Override
  public void onClick(View v) {
    // Dispatches by view id to the handler of each toolbar button registered in
    // initToolbarButtons.
    switch(v.getId()) {
    case R.id.toggleToolbar:
      mBottomToolbar.toggleToolbar();
      mTopToolbar.toggleToolbar();
      break;

    case R.id.fileButton:
      onFileButton();
      break;

    case R.id.shareButton:
      onShareButton();
      break;

    case R.id.traceButton:
      onTracePopup(v);
      break;

    case R.id.symmetryButton:
      onSymmetryPopup(v);
      break;

    case R.id.colorButton:
      onColorPopup(v);
      break;

    case R.id.brushButton:
      onBrushPopup(v);
      break;

    case R.id.effectsBrushButton:
      onEffectsBrush(v);
      break;

    case R.id.eraseButton:
      onErase(v);
      break;

    case R.id.undoButton:
      onUndo();
      break;

    case R.id.redoButton:
      onRedo();
      break;

    case R.id.expandButton:
      // Resets the zoom, then asks for a redraw so the canvas is shown at 100 percent.
      mCanvas.resetZoom();
      mCanvas.postInvalidate();
      break;
    }
  }

  @Override
  @SuppressLint("NewApi")
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only results returned with RESULT_OK are handled; any other result does nothing.
    if (resultCode == Activity.RESULT_OK) {
      switch(requestCode) {

      // Request code passed by doFileGallery.
      case GalleryActivity.GALLERY_REQUEST:
        handleFileOpen(data.getStringExtra(GalleryActivity.GALLERY_IMAGE_PATH));
        break;

      case IMPORT_TRACE_FROM_CAMERA_REQUEST:
        // The camera wrote the photo to the fixed path passed in onTraceImportFromCamera, so the
        // result intent is not read; the photo is scaled to fit the canvas size.
        String fileName = getTraceFromCameraImagePath();
        Bitmap bitmap = BitmapUtils.createScaledImageToFit(fileName, mCanvas.getCanvasWidth(),
            mCanvas.getCanvasHeight(), true);
        if (bitmap == null) {
          showToast(R.string.cant_open_image);
        } else {
          mTracePopup.setTraceBitmap(bitmap);

          File file = new File(fileName);
          if (file.exists()) {
            // The temporary capture is removed only after it decoded and was handed to the trace
            // popup.
            file.delete();
          }
        }
        break;

      case IMPORT_TRACE_FROM_GALLERY_REQUEST:
        if (data == null || data.getData() == null) {
          showToast(R.string.cant_import_from_gallery);
          break;
        }

        Uri uri = data.getData();
        ParcelFileDescriptor parcelFileDescriptor;
        try {
          // The picked content Uri is opened read-only through the content resolver and decoded
          // straight from its file descriptor, which is closed at once after decoding.
          parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
        } catch (FileNotFoundException e) {
          showToast(R.string.cant_import_from_gallery);
          break;
        }
        bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
        try {
          parcelFileDescriptor.close();
        } catch (IOException e) {
        }
        if (bitmap == null || bitmap.isRecycled()) {
          showToast(R.string.cant_import_from_gallery);
          break;
        }

        Bitmap scaledBitmap = BitmapUtils.createScaledImageToFit(bitmap, mCanvas.getCanvasWidth(),
            mCanvas.getCanvasHeight(), true);
        // The scaling helper may return the same bitmap it was given; the source is recycled only
        // when a new one was made, so the trace never gets a recycled bitmap.
        if (bitmap != scaledBitmap) {
          bitmap.recycle();
        }
        mTracePopup.setTraceBitmap(scaledBitmap);
        break;

      case SHARE_IMAGE_REQUEST:
        MediaGallery.getInstance().deleteItem("InspirARTion.png");
        break;
      }
    }
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    switch (item.getItemId()) {
    case R.id.menu_file_gallery:
      onFileGallery();
      break;

    case R.id.menu_file_new:
      onFileNew();
      break;

    case R.id.menu_file_save:
      onFileSave();
      break;

    case R.id.menu_file_save_a_copy:
      onFileSaveCopy();
      break;

    case R.id.menu_file_properties:
      onFileProperties();
      break;
    }

    return false;
  }

  /**
   * Builds the file menu anchored on the file button; its item clicks come back to
   * onMenuItemClick.
   */
  private void onFileButton() {
    PopupMenu popup = new PopupMenu(this, findViewById(R.id.fileButton));
    MenuInflater inflater = popup.getMenuInflater();
    inflater.inflate(R.menu.menu_file, popup.getMenu());
    popup.setOnMenuItemClickListener(this);
    popup.show();
  }

  private void onFileNew() {
    // With unsaved changes the user picks Save, which runs the save in the background and starts a
    // new canvas only if the save succeeded, or No, which drops the changes.
    if (mCanvas.isModified()) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setMessage(R.string.image_is_unsaved);
      builder.setPositiveButton(R.string.save,
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              doFileSaveAsync(R.id.menu_file_new);
            }
          });
      builder.setNegativeButton(R.string.no,
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              doFileNew();
            }
          });
      builder.create().show();
    } else {
      doFileNew();
    }
  }

  private void doFileNew() {
    // set defaults
    mBrush.reset();
    mCanvas.removeAllLayers();
    mCanvas.addLayer();
    mCanvas.setModified(false);
    mCanvas.resetZoom();
    mSettings.mFileName = "";

    // set properties for new canvas
    CanvasPropertiesDialog dlg = new CanvasPropertiesDialog(mContext);
    dlg.setCanvasColor(mSettings.mCanvasColor);
    dlg.setCanvasSize(SystemInfo.getInstance().getDisplayWidth(),
        SystemInfo.getInstance().getDisplayHeight());
    dlg.setEventsListener(this);
    dlg.show(getFragmentManager(), "canvas");
  }

  private void onFileSaveCopy() {
    // With the name cleared, doFileSave picks a new file name, so the copy gets its own file and
    // later saves go to the copy.
    mSettings.mFileName = "";
    onFileSave();
  }

  private void onFileSave() {
    // Counts save requests; checkAskedToRate uses it to ask for a rating once it reaches 2.
    mSettings.mSavedCount++;
    doFileSaveAsync(-1);
  }

  /**
   * nextId is a menu id whose action runs on the UI thread after a save that succeeds. -1 or any
   * unmatched id runs nothing further.
   */
  private void doFileSaveAsync(int nextId) {
    // onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread;
    // the progress dialog cannot be cancelled, so it stays up for the whole save.
    AsyncTask<Integer, Void, Void> task = new AsyncTask<Integer, Void, Void>() {
      int mFunctionId;
      boolean mSaved;

      @Override
      protected void onPreExecute() {
        mProgress.setTitle(R.string.app_name);
        mProgress.setMessage(getResources().getString(R.string.please_wait));
        mProgress.show();
      }

      @Override
      protected Void doInBackground(Integer... params) {
        // The follow-up menu id is kept in the task so onPostExecute, which gets no parameters,
        // knows what to run.
        mFunctionId = params[0];

        mSaved = doFileSave();
        return null;
      }

      @Override
      protected void onPostExecute(Void result) {
        mProgress.dismiss();
        // A save that failed keeps the painting: nothing that would replace it runs.
        if (!mSaved) {
          return;
        }

        switch (mFunctionId) {
        case R.id.menu_file_gallery:
          doFileGallery();
          break;
          
        case R.id.menu_file_new:
          doFileNew();
          break;

        default:
          break;
        }
      }
    };

    task.execute(nextId);
  }

  /**
   * Runs on the background thread of doFileSaveAsync and writes two files under one path: the
   * flattened image with transparency through saveItem, then the unflattened project through
   * saveProject. It returns true only when both writes succeed; errors reach the user through
   * showToast, which posts to the UI thread.
   */
  private boolean doFileSave() {
    boolean result = false;
    String filePath = "";
    
    // An empty name means the painting was never saved, so the gallery makes a new file name;
    // otherwise the file opened or saved last is written again.
    if (mSettings.mFileName.isEmpty()) {
      filePath = MediaGallery.getInstance().createNewFileName();
    } else {
      filePath = mSettings.mFileName;
    }
      
    // save image clipped to canvas size with transparency
    Bitmap bitmap = mCanvas.renderToBitmap(true);
    if (bitmap == null) {
      showToast(R.string.cant_save_image);

    } else if (!MediaGallery.getInstance().saveItem(bitmap, filePath, true)) {
        bitmap.recycle();
        showToast(R.string.cant_save_image);

      } else {
        bitmap.recycle();

        mCanvas.setModified(false);
        mSettings.mFileName = filePath;
  
        // We need also save not flatenned project
        // for now we store it as another image
        
        bitmap = mCanvas.renderToBitmap(false); // long operation
  
        // Store info about background color using pixel color
        // NOTE: that data should be read back when loading project
        // Not antialiased (new Paint() is), so the point fills the whole pixel with the colour.
        Paint paint = new Paint(0);
        paint.setColor(mSettings.mCanvasColor);
        Canvas bitmapCanvas = new Canvas(bitmap);
        // The top-left pixel of the project image is painted with the background colour;
        // handleFileOpen reads getPixel(0, 0) of a loaded project to restore it, so that one pixel
        // of the painting is overwritten.
        bitmapCanvas.drawPoint(0, 0, paint);
  
        if (!MediaGallery.getInstance().saveProject(bitmap, filePath)) {
          bitmap.recycle();
          showToast(R.string.cant_save_image);
        } else {
          result = true;
        }
      }

    return result;
  }

  private void onFileGallery() {
    // Same prompt as onFileNew; after a successful Save the gallery opens from onPostExecute.
    if (mCanvas.isModified()) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setMessage(R.string.image_is_unsaved);
      builder.setPositiveButton(R.string.save,
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              doFileSaveAsync(R.id.menu_file_gallery);
            }
          });
      builder.setNegativeButton(R.string.no,
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              doFileGallery();
            }
          });
      builder.create().show();

    } else {
      doFileGallery();
    }
  }

  private void doFileGallery() {
    System.gc();
    Intent intent = new Intent(this, GalleryActivity.class);

    // The gallery is told which folder to list, and returns the chosen path under
    // GALLERY_IMAGE_PATH.
    intent.putExtra(GalleryActivity.GALLERY_PATH, MediaGallery.getInstance().getAbsolutePath());
    // The case in onActivityResult for this code opens the chosen file.
    startActivityForResult(intent, GalleryActivity.GALLERY_REQUEST);
  }

  private void onShareButton() {
    // The flattened image is rendered on the UI thread, written in the background to a fixed
    // temporary file, and on success offered to a share chooser as a file Uri. The bitmap is
    // recycled after the write whether or not it succeeded.
    Bitmap bitmap = mCanvas.renderToBitmap(true);
    if (bitmap == null) {
      showToast(R.string.cant_save_image);
      return;
    } else {
      AsyncTask<Bitmap, Void, Void> task = new AsyncTask<Bitmap, Void, Void>() {
        boolean mResult = false;
        String mFilePath;
  
        @Override
        protected void onPreExecute() {
          mProgress.setTitle(R.string.app_name);
          mProgress.setMessage(getResources().getString(R.string.please_wait));
          mProgress.show();
        }
        @Override
        protected Void doInBackground(Bitmap... params) {
          Bitmap bitmap = params[0];
  
          // One fixed name, so each share writes over the previous temporary file.
          mFilePath = MediaGallery.getInstance().getAbsolutePath("InspirARTion.png");
          if (BitmapUtils.saveBitmap(bitmap, mFilePath)) {
            mResult = true;
          }
          bitmap.recycle();
          
          System.gc();
          
          return null;
        }
  
        @Override
        protected void onPostExecute(Void result) {
          mProgress.dismiss();
  
          if (!mResult) {
            showToast(R.string.cant_save_image);
            return;
          } else {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/png");
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mFilePath)));
            startActivityForResult(Intent.createChooser(share, 
                getResources().getString(R.string.share_image)), SHARE_IMAGE_REQUEST); 
          }
        } 
      };
  
      task.execute(bitmap);
    }
  }
  
  private void onFileProperties() {
    // Prefills the dialog with the current colour and canvas size; the user's choice comes back
    // through onCanvasProperties.
    CanvasPropertiesDialog dlg = new CanvasPropertiesDialog(mContext);
    dlg.setCanvasColor(mSettings.mCanvasColor);
    dlg.setCanvasSize(mCanvas.getCanvasWidth(), mCanvas.getCanvasHeight());
    dlg.setEventsListener(this);
    dlg.show(getFragmentManager(), "canvas");
  }

  private void handleFileOpen(String filePath) {
    // MediaGallery loads by bare file name inside its own folder, so the directory part is cut
    // off; for example "/sd/Pictures/InspirARTion/a.png" becomes "a.png".
    String fileName = filePath;
    int slash = filePath.lastIndexOf(File.separator);
    if (slash != -1) {
      fileName = filePath.substring(slash + 1);
    }
    // A project is tried first and gives the background colour; if there is none, the flat image
    // is loaded and the background stays as it is.
    Bitmap bitmap = MediaGallery.getInstance().loadProject(fileName);
    if (bitmap == null) {
      bitmap = MediaGallery.getInstance().loadItem(fileName);
    } else {
      // set background color from the pixel at (0, 0)
      int color = bitmap.getPixel(0, 0);
      mCanvas.setBackgroundColor(color);
      mSettings.mCanvasColor = color;
    }

    if (bitmap == null) {
      showToast(R.string.cant_open_image);
    } else {
      // The size must be set before the symmetry modes are rebuilt, since they are placed from it.
      mCanvas.setCanvasSize(bitmap.getWidth(), bitmap.getHeight());
      // The symmetry modes are placed again from the new size, as on start.
      restoreTransformationModes();
      mCanvas.removeAllLayers();
      mCanvas.setModified(false);
      mCanvas.addLayer(bitmap);
      bitmap.recycle();
      mBrush.reset();
      File file = new File(filePath);
      // Only the bare name is kept, and doFileSave passes it back as the path, so a later Save
      // reuses it instead of making a new file.
      mSettings.mFileName = file.getName();
    }
  }

  private void onUndo() {
    // The brush is reset before each undo or redo, just as when a file is opened or a new canvas
    // is started.
    mBrush.reset();
    mCanvas.undo(true);
  }

  private void onRedo() {
    mBrush.reset();
    mCanvas.redo();
  }

  private void onErase(View v) {
    // Switches to the eraser first, then opens the popup; a changed eraser comes back through
    // onEraseChanged.
    setPaintMode(PAINT_MODE_ERASE);
    mErasePopup.setErase(mEraser);
    mErasePopup.show(v, false);
  }

  @Override
  public void onEraseChanged(Brush erase) {
    // Called by the erase popup and by loadSettings; the new eraser is bound to the canvas, made
    // active, and its name and size stored so loadSettings can build it again.
    mEraser = erase;
    mEraser.setCanvas(mCanvas);
    setPaintMode(PAINT_MODE_ERASE);
    mSettings.mEraseName = mEraser.getName();
    mSettings.mEraseSize = mEraser.getSize();
  }

  @Override
  public void onCanvasUndoRedoChanged(boolean canUndo, boolean canRedo) {
    // Both buttons start disabled in initToolbarButtons and follow the canvas's undo and redo
    // state from then on.
    mUndoButton.setEnabled(canUndo);
    mRedoButton.setEnabled(canRedo);
  }

  @Override
  public void onCanvasReady() {
  }

  @Override
  public void onCanvasTouchStarted(){
    // A stroke hides the on-screen buttons; onCanvasTouchFinished shows them again.
    hideUI();
  }
  
  @Override
  public void onCanvasTouchFinished(){
    showOnScreenButtons(true);
  }

  @Override
  public void onCanvasColorEyeDropperOn() {
    // At the start the preview shows the current brush colour as both the old and the new colour.
    mColorEyeDropperPreview.setColorNew(mSettings.mBrushColor);
    mColorEyeDropperPreview.setColor(mSettings.mBrushColor);
    mColorEyeDropperPreview.setVisibility(View.VISIBLE);
  }

  @Override
  public void onCanvasColorEyeDropperOff() {
    mColorEyeDropperPreview.setVisibility(View.GONE);
    mCanvas.setColorEyeDropperMode(false);
    // Applies the last colour stored by onCanvasColorEyeDropperMove; for example, sampling red and
    // then lifting makes red the brush colour.
    mBrush.setColor(mSettings.mBrushColor);
  }

  @Override
  public void onCanvasColorEyeDropperMove(int x, int y, int color) {
    mColorEyeDropperPreview.setColorNew(color);
    mColorEyeDropperPreview.invalidate();
    // Each sampled colour is stored at once, so the colour under the last position wins.
    mSettings.mBrushColor = color;
  }

  @Override
  public void onZoomLevelChanged(int level) {
    // Acts only on a real change; the message shows the zoom string resource followed by, for
    // example, "150%", and the expand button stays visible while the zoom is not 100.
    if (mLastZoomLevel != level) {
      mLastZoomLevel = level;
      showPopupMessage(getResources().getString(R.string.zoom) + ": " +
          mLastZoomLevel + "%");

      if (mLastZoomLevel != 100) {
        mExpandButton.show();
      } else {
        mExpandButton.hide();
      }
    }
  }

  @Override
  public void onCanvasProperties(int color, int width, int height) {
    mSettings.mCanvasColor = color;
    // The colour is always applied; a new size first clears all symmetry modes and their bits,
    // since they were placed from the old size, for example a centre of (360, 640) at 720x1280
    // against (540, 960) at 1080x1920.
    mCanvas.setBackgroundColor(color);
    if (width != mCanvas.getCanvasWidth() || height != mCanvas.getCanvasHeight()) {
      resetTransformationModes();
      mCanvas.setCanvasSize(width, height);
    }
  }

  private void onBrushPopup(View v) {
    setPaintMode(PAINT_MODE_BRUSH);
    mBrushPopup.setBrush(mBrush);
    mBrushPopup.show(v, false);
  }

  @Override
  public void onBrushChanged(Brush brush) {
    // Called by the brush popup and by loadSettings; the stored colour is applied to the new
    // brush, and its name and size are saved so loadSettings can build it again with
    // createBrushByName.
    mBrush = brush;
    mBrush.setColor(mSettings.mBrushColor);
    mBrush.setCanvas(mCanvas);
    setPaintMode(PAINT_MODE_BRUSH);
    mSettings.mBrushName = mBrush.getName();
    mSettings.mBrushSize = mBrush.getSize();
  }

  public void onEffectsBrush(View v) {
    setPaintMode(PAINT_MODE_EFFECTS);
    mEffectsPopup.setBrush(mEffectsBrush);
    mEffectsPopup.show(v, false);
  }

  @Override
  public void onEffectsBrushChanged(Brush brush) {
    // No colour is applied to the effects brush; loadSettings always builds it as a BrushBlur and
    // sets only its size.
    mEffectsBrush = brush;
    mEffectsBrush.setCanvas(mCanvas);
    setPaintMode(PAINT_MODE_EFFECTS);
    mSettings.mEffectsSize = mEffectsBrush.getSize();
    mSettings.mEffectsName = mEffectsBrush.getName();
  }

  private void setPaintMode(int mode) {
    // Exactly one of the three buttons is activated and the canvas gets the matching brush; any
    // other value, such as PAINT_MODE_FIRST, changes nothing.
    switch(mode) {
    case PAINT_MODE_BRUSH:
      mBrushButton.setActivated(true);
      mEraseButton.setActivated(false);
      mEffectsBrushButton.setActivated(false);
      mCanvas.setBrush(mBrush);
      break;

    case PAINT_MODE_ERASE:
      mBrushButton.setActivated(false);
      mEraseButton.setActivated(true);
      mEffectsBrushButton.setActivated(false);
      mCanvas.setBrush(mEraser);
      break;

    case PAINT_MODE_EFFECTS:
      mBrushButton.setActivated(false);
      mEraseButton.setActivated(false);
      mEffectsBrushButton.setActivated(true);
      mCanvas.setBrush(mEffectsBrush);
      break;
    }
  }

  private void onColorPopup(View v) {
    mColorPopup.setColor(mSettings.mBrushColor);
    mColorPopup.show(v, false);
  }

  @Override
  public void onColorChanged(int color) {
    // A picked colour turns off the trace colour and always switches back to brush mode, even if
    // the eraser or the effects brush was active.
    mTracePopup.setUseTraceColor(false);

    mSettings.mBrushColor = color;
    mBrush.setColor(color);
    setPaintMode(PAINT_MODE_BRUSH);
  }

  @Override
  public void onColorEyeDropper() {
    // The hint counter lasts with the settings, so the hint is shown on the first two uses only
    // (counter 0 and 1); the canvas then reports through the onCanvasColorEyeDropper callbacks.
    if (mSettings.mColorPickerHintDisplayed < 2) {
      showToast(R.string.color_dropper_hint);
      mSettings.mColorPickerHintDisplayed++;
    }
    mCanvas.setColorEyeDropperMode(true);
  }

  private void onSymmetryPopup(View v) {
    mSymmetryPopup.setConfig(mSettings.mSymmetryModes);
    mSymmetryPopup.show(v, false);
  }

  @Override
  public void onSymmetryChanged(int modeId, boolean enabled) {
    TransformationMode mode = new TransformationMode();
    int paperWidth = mCanvas.getCanvasWidth();
    int paperHeight = mCanvas.getCanvasHeight();
    int centerX = paperWidth / 2;
    int centerY = paperHeight / 2;
    int dx = centerX / 2;
    int dy = centerY / 2;
    // use the larger half-length for both axes
    if (dy > dx) {
      dx = dy;
    } else {
      dy = dx;
    }

    if (enabled) {
      mSettings.mSymmetryModes = mSettings.mSymmetryModes | modeId;
    } else {
      mSettings.mSymmetryModes = mSettings.mSymmetryModes & ~modeId;
    }

    // 1 = vertical mirror, 2 = horizontal mirror, 4 = radial
    switch (modeId) {
    case 1:
      Point p1 = new Point(centerX, centerY - dy);
      Point p2 = new Point(centerX, centerY + dy);
      mode.setMirror(p1, p2);
      break;
    case 2:
      p1 = new Point(centerX - dx, centerY);
      p2 = new Point(centerX + dx, centerY);
      mode.setMirror(p1, p2);
      break;
    case 4:
      mode.setRotate(new Point(centerX, centerY), 45, 360, 45);
      break;
    }

    // Removal finds the first stored mode equal to a freshly built one. This only matches while
    // the canvas size is unchanged, which onCanvasProperties ensures by clearing all modes on
    // resize, and handleFileOpen by placing them again.
    if (!enabled) {
      int count = mTransformationModes.size();
      // Only the first equal mode is removed; if none matches, neither the list nor the canvas
      // changes.
      for (int i = 0; i < count; i++) {
        if (mTransformationModes.get(i).isEqual(mode)) {
          mTransformationModes.remove(i);
          mCanvas.setTransformationModes(mTransformationModes);
          break;
        }
      }

    } else {
      mTransformationModes.add(mode);
      mCanvas.setTransformationModes(mTransformationModes);
    }
  }

  private void onTracePopup(View v) {
    mTracePopup.show(v, false);
  }

  @Override
  public void onTraceImportFromGallery() {
    // Opens a chooser for local image content; the pick returns under
    // IMPORT_TRACE_FROM_GALLERY_REQUEST.
    Intent galleryIntent = new Intent();
    galleryIntent.setType("image/*");
    galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
    galleryIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
    startActivityForResult(Intent.createChooser(
        galleryIntent, getResources().getString(R.string.select_picture_to_import)),
        IMPORT_TRACE_FROM_GALLERY_REQUEST);
  }

  @Override
  public void onTraceImportFromCamera() {
    // An old capture at the fixed path is deleted first, and EXTRA_OUTPUT tells the camera to
    // write the full photo to that file, which onActivityResult then reads.
    String fileName = getTraceFromCameraImagePath();
    File file = new File(fileName);
    if (file.exists()) {
      file.delete();
    }
    Uri uri = Uri.fromFile(file);
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
    startActivityForResult(intent, IMPORT_TRACE_FROM_CAMERA_REQUEST);
  }

  @Override
  public void onTraceSetBitmap(Bitmap bitmap) {
    // A null bitmap removes the trace, and the stored brush colour is applied again, as in
    // onTraceUseTraceColor(false).
    mCanvas.setTraceImage(bitmap);
    if (bitmap == null) {
      mBrush.setColor(mSettings.mBrushColor);
    }
  }

  @Override
  public void onTraceSetAlpha(int alpha) {
    mCanvas.setTraceAlpha(alpha);
  }

  @Override
  public void onTraceUseTraceColor(boolean trace) {
    mCanvas.setTraceUseTraceColor(trace);
    if (!trace) {
      mBrush.setColor(mSettings.mBrushColor);
    }
  }

  private String getTraceFromCameraImagePath() {
    // The camera request and its result both use this path, so they always refer to the same file.
    return MediaGallery.getInstance().getAbsolutePath("trace.jpg");
  }

  private void restoreTransformationModes() {
    // Rebuilds the list from the settings bits through onSymmetryChanged, which sets each bit
    // again and appends a mode placed from the current canvas size; a mask of 5, for example,
    // restores modes 1 and 4. It must run after the canvas size is set.
    mTransformationModes.clear();

    int [] modes = {
      1,
      2,
      4,
    };
    for (int i = 0; i < modes.length; i++) {
      int modeId = modes[i];
      if ((mSettings.mSymmetryModes & modeId) == modeId) {
        onSymmetryChanged(modeId, true);
      }
    }
  }

  private void resetTransformationModes() {
    // Clears both the list and the stored bits, so nothing is restored on the next start either.
    mTransformationModes.clear();
    mSettings.mSymmetryModes = 0;
    mCanvas.setTransformationModes(mTransformationModes);
  }

  private void loadSettings() {
    // The eraser and effects brush are set before the brush because each change callback calls
    // setPaintMode, so the session always starts in brush mode.
    mSettings.load();

    Brush brush = Brush.createBrushByName(mSettings.mEraseName);
    brush.setSize(mSettings.mEraseSize);
    onEraseChanged(brush);

    brush = new BrushBlur();
    brush.setSize(mSettings.mEffectsSize);
    onEffectsBrushChanged(brush);

    brush = Brush.createBrushByName(mSettings.mBrushName);
    brush.setSize(mSettings.mBrushSize);
    onBrushChanged(brush);

    // last.png is the snapshot saveSettings writes; without it, the canvas gets the display size
    // and one empty layer.
    Bitmap bitmap = MediaGallery.getInstance().loadItem("last.png");
    if (bitmap != null) {
      mCanvas.removeAllLayers();
      mCanvas.setBackgroundColor(mSettings.mCanvasColor);
      mCanvas.setCanvasSize(bitmap.getWidth(), bitmap.getHeight());
      mCanvas.addLayer(bitmap);
      bitmap.recycle();
    } else {
      mCanvas.setCanvasSize(SystemInfo.getInstance().getDisplayWidth(),
          SystemInfo.getInstance().getDisplayHeight());
      mCanvas.addLayer();
    }

    // The modes are placed from the canvas size, so they come back once it is set.
    restoreTransformationModes();
  }

  private void saveSettings() {
    // For example, a pause 5 seconds after an earlier save finished is skipped; the timestamp is
    // set only once the thread has finished writing.
    if (System.currentTimeMillis() - mLastTimeSettingsSaved < 10000) {
      return;
    }

    new Thread (new Runnable() {
      @Override
      public void run() {
        synchronized (mSaveSyncLock) {
          // Records the orientation and writes the settings, then the unflattened canvas as
          // last.png, which loadSettings restores as a layer on the next start.
          mSettings.mPortrait = isPortrait();
          mSettings.save();

          String fileName = "last.png";
          Bitmap bitmap = mCanvas.renderToBitmap(false);
          if (bitmap != null) {
            MediaGallery.getInstance().saveItem(bitmap, fileName, false);
            bitmap.recycle();
          }
        }
        mLastTimeSettingsSaved = System.currentTimeMillis();
      }
    }).start();
  }

  private void init() {
    // Order matters: loadSettings calls setPaintMode and the canvas, so the buttons, canvas,
    // popups and progress dialog must exist first; the rating check runs last.
    mSaveSyncLock = new Object();
    
    initToolbarButtons();
    initCanvas();
    initSPen();
    initQuickActions();
    initPaintings();

    mPopupMessage = (PopupMessage)findViewById(R.id.popupMessage);

    // One dialog shared by every save and share task.
    mProgress = new ProgressDialog(mContext);
    mProgress.setCancelable(false);
    mProgress.setIndeterminate(true);

    loadSettings();

    checkAskedToRate();
  }

  private void initToolbarButtons() {
    // Toggle toolbars button
    mDialButton = (DialButton)findViewById(R.id.toggleToolbar);
    mDialButton.setOnClickListener(this);

    // Expand button
    mExpandButton = (DialButton)findViewById(R.id.expandButton);
    mExpandButton.setOnClickListener(this);

    // Top & bottom toolbars
    mTopToolbar = (ToolBar)findViewById(R.id.topToolbar);
    mBottomToolbar = (ToolBar)findViewById(R.id.bottomToolbar);

    // Undo button
    mUndoButton = (ImageButton)findViewById(R.id.undoButton);
    mUndoButton.setOnClickListener(this);
    mUndoButton.setEnabled(false);

    // Redo button
    mRedoButton = (ImageButton)findViewById(R.id.redoButton);
    mRedoButton.setOnClickListener(this);
    mRedoButton.setEnabled(false);

    // Erase button
    mEraseButton = (ImageButton)findViewById(R.id.eraseButton);
    mEraseButton.setOnClickListener(this);

    // Brush button
    mBrushButton = (ImageButton)findViewById(R.id.brushButton);
    mBrushButton.setOnClickListener(this);

    // Effects brush button
    mEffectsBrushButton = (ImageButton)findViewById(R.id.effectsBrushButton);
    mEffectsBrushButton.setOnClickListener(this);

    // Other 
    findViewById(R.id.symmetryButton).setOnClickListener(this);
    findViewById(R.id.colorButton).setOnClickListener(this);
    findViewById(R.id.fileButton).setOnClickListener(this);
    findViewById(R.id.shareButton).setOnClickListener(this);
    findViewById(R.id.traceButton).setOnClickListener(this);
    
    if (Build.MANUFACTURER.toLowerCase().indexOf("samsung") != -1) {
    }
  }

  private void initCanvas() {
    mCanvas = (PaintCanvas)findViewById(R.id.canvas);
    mCanvas.requestFocus();
    mCanvas.setFocusable(true);
    mCanvas.setFocusableInTouchMode(true);
    mCanvas.setEventListener(this);
    // Created here so it exists before loadSettings restores the symmetry modes.
    mTransformationModes = new ArrayList<TransformationMode>();
  }

  private void initSPen() {
    // Only on devices whose manufacturer string matches; the pen view is added to its container,
    // and once initialised it is made fully transparent and handed to the PaintCanvas. Any
    // exception while creating it is ignored, and painting then goes on without it.
    if (Build.MANUFACTURER.toLowerCase().indexOf("samsung") != -1) {
      try {
        mSpenView = new SCanvasView(mContext);

        mSCanvasContainer = (RelativeLayout) findViewById(R.id.scanvas_container);

        SCanvasInitializeListener initializeListener = new SCanvasInitializeListener() {

          @Override
          public void onInitialized() {
            mSpenView.setAlpha(0.0f);
            mSpenView.setSCanvasHoverPointerStyle(0);
            mCanvas.setSpenView(mSpenView);
          }
        };

        mSpenView.setSCanvasInitializeListener(initializeListener);
        mSCanvasContainer.addView(mSpenView);

      } catch (Exception e) {
      }
    }
  }

  private void initQuickActions() {

    // Each popup is created once and reports back to this activity.
    mSymmetryPopup = new SymmetryPopup(this);
    mSymmetryPopup.setEventListener(this);

    mBrushPopup = new BrushPopup(this);
    mBrushPopup.setEventListener(this);

    mErasePopup = new ErasePopup(this);
    mErasePopup.setEventListener(this);

    mEffectsPopup = new EffectsPopup(this);
    mEffectsPopup.setEventListener(this);

    mColorPopup = new ColorPopup(this);
    mColorPopup.setEventListener(this);

    mTracePopup = new TracePopup(this);
    mTracePopup.setEventListener(this);

    mColorEyeDropperPreview = (ColorPreview)findViewById(R.id.colorPickerPreview);
  }

  private void initPaintings() {
	// Starting background; loadSettings applies the stored canvas colour when it restores
	// last.png.
	mCanvas.setBackgroundColor(Color.WHITE);
  }

  // mAskedToRate: 0 = not asked yet, 1 = remind later, 2 = will not rate, 3 = rated
  private void checkAskedToRate() {
    // Never asks again after "rated" or "will not rate".
    if (mSettings.mAskedToRate == 3 ||
        mSettings.mAskedToRate == 2) {
      return;
    }

    boolean ok = false;
    Time timeNow = new Time();
    timeNow.setToNow();
    // A reminder is due in a new month, or in the same month more than 2 days after the last ask;
    // asked on day 10, it is due on day 13 but not on day 12.
    if (mSettings.mAskedDate.month != timeNow.month) {
      ok = true;
    } else {
      if (timeNow.monthDay - mSettings.mAskedDate.monthDay > 2) {
        ok = true;
      }
    }
    // Asks when a reminder is due after "remind later", or after at least two saves when never
    // asked; the ask date is stored when the dialog is shown.
    if ((ok && mSettings.mAskedToRate == 1) ||
        (mSettings.mSavedCount >= 2 &&
        mSettings.mAskedToRate == 0)) {

      mSettings.mAskedDate = timeNow;

      // ask user to rate our app
      AlertDialog alertDialog = new AlertDialog.Builder(this).create();
      alertDialog.setTitle(R.string.app_name);
      alertDialog.setMessage(loadString(R.string.please_rate_app));
      alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, loadString(R.string.rate_it_now), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
          String packageName = getPackageName();
          try {
            // Opens the app's page in the store app, and in a browser if no activity handles that
            // Uri; either way the answer is saved as rated.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            startActivity(intent);
          } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
          }
          mSettings.mAskedToRate = 3;
          mSettings.save();
        }
      });
      alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, loadString(R.string.remind_later), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
          mSettings.mAskedToRate = 1;
          mSettings.save();
        }
      });
      alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, loadString(R.string.no_thanks), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int id) {
          mSettings.mAskedToRate = 2;
          mSettings.save();
        }
      });
      
      alertDialog.show();
    }
  }

  private void hideUI() {
    hideToolbars();
    showOnScreenButtons(false);
  }
  
  private void hideToolbars() {
  }
  
  private void showOnScreenButtons(boolean show) {
    // The expand button comes back only while the canvas is zoomed.
    if (show) {
      mDialButton.show();
      if (mLastZoomLevel != 100) {
        mExpandButton.show();
      }
    } else {
      mDialButton.hide();
      mExpandButton.hide();
    }
  }
  
  private boolean isPortrait() {
    // Called from the saveSettings thread to store the orientation with the settings.
    return  getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
  }

  private boolean isFlipped() {
    int angle = getWindowManager().getDefaultDisplay().getRotation();
    return  (angle == Surface.ROTATION_180 || angle == Surface.ROTATION_270);
  }

  private String loadString(int id) {
    return getResources().getString(id);
  }

  // may be called from background threads, so the toast is posted to the UI thread
  private void showToast(final int resourceId) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(MainActivity.this, getResources().getString(resourceId), Toast.LENGTH_SHORT).show();
      }
    });
  }

  private void showPopupMessage(String message) {
    mPopupMessage.show(message, 2000);
  }
  
  @SuppressWarnings("unused")
  private void captureScreen() {
    String path = Environment.getExternalStorageDirectory().toString() + "/test.png";
    View rootView = findViewById(android.R.id.content).getRootView();

    rootView.setDrawingCacheEnabled(true);
    Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
    rootView.setDrawingCacheEnabled(false);

    File imageFile = new File(path);

    FileOutputStream outputStream;
    try {
      outputStream = new FileOutputStream(imageFile);
      int quality = 90;
      bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
      outputStream.flush();
      outputStream.close();

    } catch (FileNotFoundException e) {

    } catch (IOException e) {

    }
  }
}
