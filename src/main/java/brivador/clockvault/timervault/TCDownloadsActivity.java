/*
 * Shows the files in a private "download" folder under the app's external data directory as a
 * grid, and lets the user open, share, unhide (copy to a public folder, then delete) or delete
 * them. One file is handled at a time through a bottom sheet, or several at once through a
 * selection action mode. Loading and each file operation run in AsyncTasks that share the
 * activity's files list, adapter, progressDialog and selectedPosition; each task's onPostExecute
 * refreshes the adapter and toggles the empty placeholder. When face-down is enabled, an
 * accelerometer listener registered in onResume and removed in onStop opens TCClockActivity6 once
 * the device turns from face-up to face-down.
 */
package brivador.clockvault.timervault;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import app.ads.AdManager;
import app.ads.FileEntry;
import app.ads.StorageUtils;
import app.gallery.ui.FileGridAdapter;
import app.support.AppPrefs;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

import com.facebook.ads.AdSize;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class TCDownloadsActivity extends androidx.appcompat.app.AppCompatActivity {

	public Toolbar toolbar;
	public GridView gridView;
	public RelativeLayout emptyLayout;
	public ImageButton fab;
	
	/**
	 * Created in LoadFilesTask.onPostExecute, so it stays null until the first load finishes;
	 * updateSelection and every other task call into it.
	 */
	public FileGridAdapter adapter;
	/**
	 * The single list behind the grid and all tasks; indices equal grid positions, so removing an
	 * entry shifts every later position down by one.
	 */
	public ArrayList<FileEntry> files = new ArrayList<FileEntry>();

	public File folder;
	/**
	 * Non-null while multi-select is active; the grid's click handler uses it to choose between
	 * toggling selection and showing the bottom sheet.
	 */
	public androidx.appcompat.view.ActionMode actionMode;
	
	/**
	 * Replaced by each task's onPreExecute and dismissed in that task's onPostExecute.
	 */
	public ProgressDialog progressDialog;
	/**
	 * Position of the last item tapped outside selection mode; the bottom sheet actions,
	 * UnhideFileTask and DeleteFileTask all read it later.
	 */
	public int selectedPosition = 0;
	
	// Face down
	public SensorManager sensorManager;
	/**
	 * First accelerometer found; set only when hasSensor is true.
	 */
	public Sensor sensor;
	/**
	 * Set whenever z is zero or above; a face-down launch requires it to be true first, so lying
	 * face down continuously fires only once per flip.
	 */
	public boolean faceUp = false;
	public boolean hasSensor;
	
	/**
	 * folderName names the hidden source subfolder; destFolder names the subfolder under the
	 * public storage root that the unhide tasks copy into.
	 */
	public String folderName, destFolder;

	/**
	 * Default shared preferences; the "ExportNative" value decides which ad network loads.
	 */
	public SharedPreferences prefs;

	// Ads
	public AdManager adHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_downloads);

		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		folderName = "download";

		//add banner fb and later full ad
		adHelper = new AdManager(getApplicationContext());
		RelativeLayout adContainer = findViewById(R.id.ad_container);

		// "fb"/"Fb" loads a 90dp banner plus an interstitial, "admob"/"Admob" loads a standard
		// banner, and any other value, including the "blank" default, loads no ad.
		if (prefs.getString("ExportNative", "blank").equals("fb") || prefs.getString("ExportNative", "blank").equals("Fb")) {
			adHelper.loadFBBannerAd(getApplicationContext(),adContainer,true,AdSize.BANNER_HEIGHT_90);
			adHelper.loadFBInterstitial(getApplicationContext(),TCDownloadsActivity.this);

		}else if (prefs.getString("ExportNative", "blank").equals("admob") || prefs.getString("ExportNative", "blank").equals("Admob")) {
			adHelper.loadBannerAd(getApplicationContext(),adContainer,com.google.android.gms.ads.AdSize.BANNER,true);

		}

		destFolder = "download";
		
		// Toolbar
		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle("Download");
		toolbar.setTitleTextColor(getResources().getColor(R.color.text_clr));
		// Must run before the getSupportActionBar calls below, which would otherwise return null.
		this.setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp_selector);

		// Init
		fab = findViewById(R.id.fab);
		gridView = findViewById(R.id.gridview);
		emptyLayout = findViewById(R.id.lout_no_files);

		// Get Folder
		StorageUtils.path = StorageUtils.getStoragePath(getApplicationContext()) + File.separator +"Android/data/"+ getPackageName() + File.separator + getResources().getString(R.string.folder) + File.separator + folderName;
		// Uses the static StorageUtils.path just assigned: storage root, Android/data/<package>,
		// the folder string resource, then "download".
		folder = new File(StorageUtils.path);
		// Created up front so loadFiles finds a directory to list.
		if (!folder.exists())
			folder.mkdirs();

		// Load files
		new LoadFilesTask().execute();

		// Init Sensor
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// Only the first accelerometer is used; with none, hasSensor stays false and
		// onResume/onStop skip the listener.
		List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if (sensorList.size() > 0) {
			hasSensor = true;
			sensor = sensorList.get(0);
		} else {
			hasSensor = false;
		}

		// Add files
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Implicit action with request code 100; onActivityResult reloads the list for
				// that code whatever the result code is.
				intent.setAction("brivador.browser.OPEN_FIRST");
				try {
					startActivityForResult(intent, 100);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(TCDownloadsActivity.this, "No application found to add files.", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		// Showcase view
		 if (!AppPrefs.isFileShowcaseEnabled(getApplicationContext())) {
			// Shown only while the showcase flag is false; HelpTargetListener sets it on any state
			// change, so the prompt appears once.
			MaterialTapTargetPrompt.Builder builder = new MaterialTapTargetPrompt.Builder(this);
			builder.setTarget(fab);
			builder.setPrimaryText("Add new Browser file");
			builder.setSecondaryText("Tap here to start protect your private Browser file");
		 	builder.setBackButtonDismissEnabled(true);
			builder.setBackgroundColour(getResources().getColor(R.color.top_color));
			builder.setFocalColour(getResources().getColor(R.color.text_clr));
			builder.setPrimaryTextColour(getResources().getColor(R.color.setting_heading_text));
			builder.setSecondaryTextColour(getResources().getColor(R.color.text_clr));
			 builder.setPromptStateChangeListener(new HelpTargetListener());
			 builder.show();
		}
	}

	/**
	 * Cuts off any query after "?", takes the text after the last dot, trims it at the first "%"
	 * or "/", then lowercases it; e.g. "song.MP3?x=1" gives "mp3", and "a.b/c" gives "b". Returns
	 * null when no dot exists.
	 */
	public final String getFileExtension(String url){ 
		if(url.indexOf("?")>-1){
			url = url.substring(0, url.indexOf("?"));
		}
		if(url.lastIndexOf(".") == -1){
			return null;
		}else{ 
			String ext = url.substring(url.lastIndexOf(".")+1);
			if(ext.indexOf("%") > -1){ 
				ext = ext.substring(0, ext.indexOf("%"));
			}
			if(ext.indexOf("/") > -1){ 
				ext = ext.substring(0, ext.indexOf("/"));
			}
			return ext.toLowerCase();

		}
	}

	/**
	 * Rebuilds files from scratch on a background thread; each file is tagged by the first
	 * matching set in the order audio, document, image, video, else "other".
	 */
	public void loadFiles(){
		files.clear();
		// When the folder is not a directory the list is simply left empty.
		if(folder.isDirectory()) {
			File[] folderFiles = folder.listFiles();
			for (int i = 0; i < folderFiles.length; i++) {

				String ext = getFileExtension(folderFiles[i].getPath());
				if(StorageUtils.audioExtensions.contains(ext))
					files.add((new FileEntry(folderFiles[i].getName(), ext, "audio", folderFiles[i])));
				else if(StorageUtils.documentExtensions.contains(ext))
					files.add((new FileEntry(folderFiles[i].getName(), ext, "file", folderFiles[i])));
				else if(StorageUtils.imageExtensions.contains(ext))
					files.add((new FileEntry(folderFiles[i].getName(), ext, "image", folderFiles[i])));
				else if(StorageUtils.videoExtensions.contains(ext))
					files.add((new FileEntry(folderFiles[i].getName(), ext, "video", folderFiles[i])));
				else 
					files.add((new FileEntry(folderFiles[i].getName(), ext, "other", folderFiles[i])));
			}
		}
	}
	
	// ---------------------------------------------------------------------
	// Async tasks
	// ---------------------------------------------------------------------
	
	public class LoadFilesTask extends AsyncTask<String, String, String> {
		/**
		 * Runs on the UI thread before loading; the dialog can be dismissed by the user without
		 * stopping the load.
		 */
		@Override
	    public void onPreExecute() {
	        super.onPreExecute();
	        progressDialog = new ProgressDialog(TCDownloadsActivity.this);
            progressDialog.setCancelable(true);
            progressDialog.setMessage(" Please wait...");
            progressDialog.show();
	    }
	    @Override
	    public String doInBackground(String... params) {
	    	// Fills the list off the UI thread; the adapter is built only afterwards, in
	    	// onPostExecute.
	    	loadFiles();
	    	return null;
	    }
	    @Override
	    public void onPostExecute(String result) {
	        super.onPostExecute(result);
	        progressDialog.dismiss();
	        
	    	// A new adapter is created on every load, and both click listeners are attached again.
	    	adapter = new FileGridAdapter(TCDownloadsActivity.this, files);
			gridView.setAdapter(adapter);

			// A long press always toggles selection, which starts action mode on the first checked
			// item.
			final AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					updateSelection(position);
					return true;
				}
			};
			gridView.setOnItemLongClickListener(longClickListener);

			if (files.size() > 0) 
				emptyLayout.setVisibility(View.GONE);
			else
				emptyLayout.setVisibility(View.VISIBLE);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// While action mode is active, a tap toggles selection like a long press;
					// otherwise it opens the option sheet for that item.
					if (actionMode != null)
						updateSelection(position);
					else {
						// Stored before the sheet opens because the sheet's listener reads it only
						// when an option is picked.
						selectedPosition = position;

						final com.cocosw.bottomsheet.BottomSheet.Builder dialog = new com.cocosw.bottomsheet.BottomSheet.Builder(TCDownloadsActivity.this);
			        	dialog.title("Option");
			        	dialog.sheet(R.menu.action_menu);
			        	dialog.listener(new DialogInterface.OnClickListener() {

			        	    public void onClick(DialogInterface dlg, int btn) {
			        	       
			        	    	switch (btn) {

			        			case R.id.menu_unhide:
			        				// The path is passed as the task parameter, but the task still
			        				// uses selectedPosition to drop the list entry.
			        				new UnhideFileTask().execute(files.get(selectedPosition).file.getAbsolutePath());
			        				break;

			        			case R.id.menu_open:
			        				try{

			        					// FileProvider content URI under authority
			        					// "<package>.provider", with a read grant so the viewer
			        					// can open a file in app-private storage; the MIME type
			        					// comes from the content resolver.
			        					Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", files.get(selectedPosition).file);
			        					Intent intent = new Intent();
			        					intent.setAction(android.content.Intent.ACTION_VIEW);
			        					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			        					intent.setDataAndType(uri, TCDownloadsActivity.this.getContentResolver().getType(uri));

			        					try {
			        						startActivity(intent);
			        					} catch (ActivityNotFoundException e) {
			        						Toast.makeText(TCDownloadsActivity.this, "No application found to open this file.", Toast.LENGTH_LONG).show();
			        					}
			        				}catch(Exception ex){}
			        				break;
			        			
			        			case R.id.menu_share:
			        					
			        				Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", files.get(selectedPosition).file);
		        					Intent intent = new Intent();
		        					intent.setAction(android.content.Intent.ACTION_SEND);
		        					intent.setType(TCDownloadsActivity.this.getContentResolver().getType(uri));
		        					
		        					intent.putExtra(Intent.EXTRA_STREAM, uri);
		        					try {
		        						startActivity(intent);
		        					} catch (ActivityNotFoundException e) {
		        						Toast.makeText(TCDownloadsActivity.this, "No application found to open this file.", Toast.LENGTH_LONG).show();
		        					}
			        				
			        				break;

								case R.id.menu_delete:
									// Takes no parameters; the task deletes whatever entry
									// selectedPosition points to.
									new DeleteFileTask().execute();
									break;
			        			default:
			        				break;
			        			}
			        	    }
			        	});
			        	dialog.show();
					}
				}
			});

		    	
	   }
	}
	
	/**
	 * Copies one file into the public destination folder with a 0–100 horizontal progress bar,
	 * deletes the source, removes its list entry and asks the media scanner to index the copy.
	 */
	public class UnhideFileTask extends AsyncTask<String, String, String> {
		@Override
	    public void onPreExecute() {
	        super.onPreExecute();
	        progressDialog = new ProgressDialog(TCDownloadsActivity.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Unhide file");
            progressDialog.setMessage("Unhiding file. Please wait...");
            progressDialog.show();
	    }
	    @Override
	    public String doInBackground(String... params) {
	    	

	    	InputStream in = null;
			OutputStream out = null;
			String inputPath = params[0];

			// Built with a trailing separator so the file name can be appended directly.
			String dstdirectoryPath = StorageUtils.getRootStoragePath(getApplicationContext())+ File.separator + getResources().getString(R.string.folder) +File.separator + destFolder+ File.separator;

			// Splits the source path into name and parent; e.g. "/s/a/x.jpg" gives inputFile
			// "x.jpg" and inputPath "/s/a/".
			String inputFile = inputPath.substring(inputPath.lastIndexOf("/") + 1);
			inputPath = inputPath.substring(0,inputPath.lastIndexOf("/")+1);
			try {
				File file = new File(dstdirectoryPath);
				if(!file.exists())
					file.mkdirs();

				// Size is read before copying so each chunk can be scaled to a percentage.
				long totalFileSize = new File(params[0]).length();
	
				in = new FileInputStream(inputPath + inputFile);
				out = new FileOutputStream(dstdirectoryPath + inputFile);

				long totalBytes = 0;
				// A 1 KB buffer means one progress update per KB copied.
				byte[] buffer = new byte[1024];
				int len;
				while ((len = in.read(buffer)) != -1) {
					totalBytes += len;
					// Percentage uses long math before the int cast; e.g. 512000 of 1024000 bytes
					// gives 50.
					publishProgress(""+(int)((totalBytes * 100) / totalFileSize));
					out.write(buffer, 0, len);
				}
				out.flush();
				out.close();
				in.close();
				
				// delete the original file
				new File(inputPath + inputFile).delete();
				// Reached only after a complete copy; any exception jumps to the catch blocks,
				// leaving both the source file and its list entry in place.
				files.remove(selectedPosition);
				
				// Scans the destination directory, and the broadcast below targets the copied file
				// itself, so media apps pick it up.
				StorageUtils.scanMediaFile(getApplicationContext(), dstdirectoryPath);
				
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(dstdirectoryPath+inputFile))));
			} catch (FileNotFoundException fnfe1) {
				Log.e("tag", fnfe1.getMessage());
			} catch (Exception e) {
				Log.e("tag", e.getMessage());
			} finally {
				// Closes streams left open when an exception interrupted the copy.
				try { if (in != null) in.close(); if (out != null) out.close(); } catch (Exception e) {}
			}
			return null;
		}
	    @Override
	    public void onPostExecute(String result) {
	        super.onPostExecute(result);
	        progressDialog.dismiss();
	        
	        // Passes the same, now shorter, list back to refresh the grid.
	        adapter.setFiles(files);
	        if (files.size() > 0) 
				emptyLayout.setVisibility(View.GONE);
			else
				emptyLayout.setVisibility(View.VISIBLE);
	    }
	    @Override
	    public void onProgressUpdate(String... values) {
	        super.onProgressUpdate(values);
	        // Progress travels as a string and is parsed back to an int here.
	        progressDialog.setProgress(Integer.parseInt(values[0]));
	    }  
	}
	
	/**
	 * Deletes the file at selectedPosition and removes its entry; the entry is removed whether or
	 * not delete() succeeds.
	 */
	public class DeleteFileTask extends AsyncTask<String, String, String> {
		@Override
	    public void onPreExecute() {
	        super.onPreExecute();
	        progressDialog = new ProgressDialog(TCDownloadsActivity.this);
            progressDialog.setCancelable(true);
            progressDialog.setMessage(" Please wait...");
            progressDialog.show();
	    }
	    @Override
	    public String doInBackground(String... params) {
			
	    	files.get(selectedPosition).file.delete();
	    	files.remove(selectedPosition);
	    	
			return null;
		}
	    @Override
	    public void onPostExecute(String result) {
	        super.onPostExecute(result);
	        progressDialog.dismiss();
	        
	        adapter.setFiles(files);
	        if (files.size() > 0) 
				emptyLayout.setVisibility(View.GONE);
			else
				emptyLayout.setVisibility(View.VISIBLE);
	    }
	   
	}
	
	/**
	 * Bulk unhide of the positions checked in action mode, using the same copy, delete and scan
	 * steps as UnhideFileTask for each one.
	 */
	public class UnhideFilesTask extends AsyncTask<String, String, String> {

		public SparseBooleanArray selectedItems;
		public androidx.appcompat.view.ActionMode mode;
		
		/**
		 * The selection is captured by the caller when the task is created, before any entries are
		 * removed.
		 */
		public UnhideFilesTask(SparseBooleanArray selectedItems, androidx.appcompat.view.ActionMode mode) {
			super();
			this.selectedItems = selectedItems;
			this.mode = mode;
		}
		@Override
	    public void onPreExecute() {
	        super.onPreExecute();
	        progressDialog = new ProgressDialog(TCDownloadsActivity.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Unhide file");
            progressDialog.setMessage("Unhiding file. Please wait...");
            progressDialog.show();
	    }
	    @Override
	    public String doInBackground(String... params) {
	    	
	    	// Walks keys from last to first so removing an entry never shifts a position still to
	    	// be handled; with {1, 3} checked, 3 is removed first and 1 stays valid.
	    	for (int i = selectedItems.size() - 1; i >= 0; i--) {

	    		String inputPath = files.get(selectedItems.keyAt(i)).file.getAbsolutePath();
				InputStream in = null;
				OutputStream out = null;
				String dstdirectoryPath = StorageUtils.getRootStoragePath(getApplicationContext()) + File.separator + getResources().getString(R.string.folder) +File.separator + destFolder+ File.separator;

				String inputFile = inputPath.substring(inputPath.lastIndexOf("/") + 1);
				inputPath = inputPath.substring(0,inputPath.lastIndexOf("/")+1);
				
				try {
					File file = new File(dstdirectoryPath);
					if(!file.exists())
						file.mkdirs();

					// Size taken from the list entry, used to scale progress for this file only.
					long totalFileSize = files.get(selectedItems.keyAt(i)).file.length();
		
					in = new FileInputStream(inputPath + inputFile);
					out = new FileOutputStream(dstdirectoryPath + inputFile);

					long totalBytes = 0;
					byte[] buffer = new byte[1024];
					int len;
					while ((len = in.read(buffer)) != -1) {
						totalBytes += len;
						publishProgress(""+(int)((totalBytes * 100) / totalFileSize));
						out.write(buffer, 0, len);
					}
					out.flush();
					out.close();
					in.close();
					
					// delete the original file
					new File(inputPath + inputFile).delete();
					
					StorageUtils.scanMediaFile(getApplicationContext(), dstdirectoryPath);

					// Removed only after a successful copy; on exception, continue skips this
					// removal and the scan broadcast, and the loop moves on to the next file.
					files.remove(selectedItems.keyAt(i));
	    		} catch (FileNotFoundException fnfe1) {
					Log.e("tag", fnfe1.getMessage());
					continue;
				} catch (Exception e) {
					Log.e("tag", e.getMessage());
					continue;
				} finally {
					try { if (in != null) in.close(); if (out != null) out.close(); } catch (Exception e) {}
				}
				
				// Kept in its own try so a failed broadcast does not end the loop.
				try {
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(dstdirectoryPath+inputFile))));
				} catch (Exception e) {
				}
			}
			return null;
		}
	    @Override
	    public void onPostExecute(String result) {
	        super.onPostExecute(result);
	        progressDialog.dismiss();
	        
	        adapter.setFiles(files);
	        if (files.size() > 0) 
				emptyLayout.setVisibility(View.GONE);
			else
				emptyLayout.setVisibility(View.VISIBLE);
	        
	        // finish() triggers onDestroyActionMode, which clears the adapter's selection;
	        // clearActionMode then drops the reference.
	        mode.finish();
	        clearActionMode();
	    }
	    @Override
	    public void onProgressUpdate(String... values) {
	        super.onProgressUpdate(values);
	        progressDialog.setProgress(Integer.parseInt(values[0]));
	    }
	    
	}
	
	/**
	 * Bulk delete of the checked positions; the selection is read in onPreExecute on the UI thread
	 * just before the background work starts.
	 */
	public class DeleteFilesTask extends AsyncTask<String, String, String> {

		public SparseBooleanArray selectedItems;
		public androidx.appcompat.view.ActionMode mode;
		
		public DeleteFilesTask(androidx.appcompat.view.ActionMode mode) {
			super();
			this.mode = mode;
		}
		@Override
	    public void onPreExecute() {
	        super.onPreExecute();
	        progressDialog = new ProgressDialog(TCDownloadsActivity.this);
            progressDialog.setCancelable(true);
            progressDialog.setMessage(" Please wait...");
            progressDialog.show();
            
            selectedItems = adapter.getSelectedPositions();
	    }
	    @Override
	    public String doInBackground(String... params) {
	    	// Reverse order for the same index-shift reason as in UnhideFilesTask.
	    	for (int i = selectedItems.size() - 1; i >= 0; i--) {

				files.get(selectedItems.keyAt(i)).file.delete();
				files.remove(selectedItems.keyAt(i));
				
			}
	    	
			return null;
		}
	    @Override
	    public void onPostExecute(String result) {
	        super.onPostExecute(result);
	        progressDialog.dismiss();
	        
	        // Resets the adapter's data, then invalidates the grid so every cell is rebuilt.
	        adapter.resetFiles(files);
    		adapter.notifyDataSetInvalidated();

    		if (files.size() > 0) 
				emptyLayout.setVisibility(View.GONE);
			else
				emptyLayout.setVisibility(View.VISIBLE);
	        
	        mode.finish();
	        clearActionMode();
	    }
	   
	}
	
	/**
	 * Toggles one item, starts action mode when the first item is checked and finishes it when the
	 * count drops to zero; e.g. checking two items and then unchecking both ends the mode.
	 */
	public final void updateSelection(int p) {

		adapter.toggleSelection(p);
		boolean hasCheckedItems = adapter.getSelectedCount() > 0;

		if (hasCheckedItems && actionMode == null)
			actionMode = startSupportActionMode(actionCallback);
		else if (!hasCheckedItems && actionMode != null)
			actionMode.finish();

		if (actionMode != null)
			actionMode.setTitle(String.valueOf(adapter.getSelectedCount()) + " selected");
	}

	/**
	 * Handles the menu shown during multi-select; delete and unhide finish the mode in their
	 * tasks' onPostExecute.
	 */
	public androidx.appcompat.view.ActionMode.Callback actionCallback = new androidx.appcompat.view.ActionMode.Callback() {

		// Action item clicked
		@Override
		public boolean onActionItemClicked(androidx.appcompat.view.ActionMode mode, MenuItem item) {
			switch (item.getItemId()) {
		
			case R.id.menu_delete:
				new DeleteFilesTask(mode).execute();
				break;

			case R.id.menu_share:
				ArrayList<Uri> uris = new ArrayList<Uri>();
				SparseBooleanArray selectedItems = adapter.getSelectedPositions();
    			
    			for (int i = selectedItems.size() - 1; i >= 0; i--) {
    				Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", files.get(selectedItems.keyAt(i)).file);
    				uris.add(uri);
    			}
	    			
	    		Intent shareIntent = new Intent();
	    		shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);  
	    		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Shared from VaultDroid android app.");  
	    		shareIntent.setType("*/*");
	    		shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);  
	    		
	    		startActivity(shareIntent);
	    		
				// Sharing leaves the list unchanged, so the mode finishes right away.
				mode.finish();
				clearActionMode();
				break;
			case R.id.menu_unhide:
				// The current selection is handed to the task before it starts.
				new UnhideFilesTask(adapter.getSelectedPositions(), mode).execute();
				break;

		
			default:
				// Returning false lets unknown items fall through to default handling.
				clearActionMode();
				return false;
			}
			return true;
		}
	
		// Action mode created
		@Override
		public boolean onCreateActionMode(androidx.appcompat.view.ActionMode mode, Menu menu) {
			mode.getMenuInflater().inflate(R.menu.action_menu_image, menu);
			return true;
		}

		// Action mode destroyed
		@Override
		public void onDestroyActionMode(androidx.appcompat.view.ActionMode mode) {
			// Runs on every finish, so the grid shows no checked items afterwards.
			adapter.clearSelection();
			clearActionMode();
		}

		// Action mode prepared
		@Override
		public boolean onPrepareActionMode(androidx.appcompat.view.ActionMode mode, Menu menu) {

			// Returning false tells the framework nothing in the menu changed.
			return false;
		}
	};

	/**
	 * Only drops the reference. Finishing the mode is done by the callers through mode.finish().
	 */
	public void clearActionMode() {
		if (actionMode != null) {
			actionMode = null;
		}
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads after any return from the add-files screen, since files may have been added to
		// the folder.
		if (requestCode == 100)
			new LoadFilesTask().execute();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The toolbar's up arrow simply closes this screen.
		case android.R.id.home:
			
			finish();

			return true;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	
	// ---------------------------------------------------------------------

	
	@Override
	public void onResume() {
		super.onResume();
		
		 // The placeholder is recomputed on each resume from the current list size.
		 if (files.size() > 0) 
			 emptyLayout.setVisibility(View.GONE);
         else
        	 emptyLayout.setVisibility(View.VISIBLE);
		 
		// Registered only when face-down is enabled and an accelerometer exists; onStop
		// unregisters under the same condition.
		if (AppPrefs.isFaceDownEnabled(getApplicationContext()) && hasSensor) {
			sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		
		if (AppPrefs.isFaceDownEnabled(getApplicationContext()) && hasSensor) {
			sensorManager.unregisterListener(sensorListener);
		}
	}

	/**
	 * Any state change of the prompt, shown or dismissed, marks the showcase as seen.
	 */
	public class HelpTargetListener implements MaterialTapTargetPrompt.PromptStateChangeListener {
		@Override
		public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
			AppPrefs.setFileShowcaseEnabled(getApplicationContext(), true);
		}
	}

	// Face-down listener
	public SensorEventListener sensorListener = new SensorEventListener() {

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		public void onSensorChanged(SensorEvent event) {
			// z is acceleration along the axis out of the screen in m/s²; it is positive when the
			// screen faces up, and -8 or below means nearly flat face down (gravity is about 9.8).
			// Values between -8 and 0 change nothing.
			float z = event.values[2];

			Log.i("z_value", z + "");

			if (z >= 0) {
				faceUp = true;
			} else if (z <= -8.0) {

				// The preference is checked again on each event, not only at registration.
				if (AppPrefs.isFaceDownEnabled(getApplicationContext())) {
					if (faceUp) {
						faceUp = false;

						Intent intent = new Intent(getApplicationContext(), TCClockActivity6.class);
						// NEW_TASK with CLEAR_TASK empties the task, so Back cannot return here
						// after the switch; finish() closes this activity too.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
					}
				}
			}
		}
	};
	
}
