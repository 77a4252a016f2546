/*
 * Lets the user pick the lock screen background from a grid and writes the choice to lock_bg.jpg
 * in internal storage. onCreate builds the grid list from bundled assets under bg and from files
 * already saved in backgroundDir. A worker thread then fetches remote items, and addNewItems
 * filters them on the UI thread. Tapping a local item decodes it to screen size and hands it to
 * SaveLockBackgroundTask. Tapping a remote item downloads it and marks it local, so a second tap
 * applies it, while a gallery pick goes through TCCropBgActivity instead.
 */
package cydebex.applock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import brivador.clockvault.timervault.R;
import brivador.clockvault.timervault.TCCropBgActivity;

import app.media.loader.ImageDownloader;
import app.ads.AppBackgroundFetcher;

import model.BackgroundItem;
import vault.common.BackgroundAdapter;
import common.util.AppLockUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class TCBackGroundsActivity extends Activity implements AdapterView.OnItemClickListener {

	public SharedPreferences prefs;
	public boolean fromLock;

	/**
	 * Grid data in display order: assets first, then saved files, then fetched items; adapter
	 * positions index straight into this list, and onDownloaded edits entries in place.
	 */
	public ArrayList<BackgroundItem> items;

	public String assetDir;
	public BackgroundAdapter adapter;
	/**
	 * Static and set in onCreate to the BackGround folder in internal storage; each downloaded
	 * item's path is rebuilt under it.
	 */
	public static String backgroundDir;
	/**
	 * Absolute paths of files found in backgroundDir at creation; addNewItems compares fetched
	 * items against these to skip ones already on disk.
	 */
	public ArrayList<String> savedPaths;
	/**
	 * Position of the remote item last tapped; WallpaperSelectListener copies it when constructed.
	 */
	public int selectedPosition;
	
	public TCBackGroundsActivity(){
		items = new ArrayList<BackgroundItem>();
		savedPaths = new ArrayList<String>();
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back_grounds);
		findViewById(R.id.head).setBackgroundColor(getResources().getColor(R.color.top_color));
		
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		prefs.edit();
		fromLock = getIntent().getBooleanExtra("fromLock", false);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Shared screen size in AppLockUtils, read by onItemClick when decoding the chosen image.
		AppLockUtils.screenWidth = metrics.widthPixels;
		AppLockUtils.screenHeight = metrics.heightPixels;

		assetDir = "bg";
		TextView textView1 = (TextView) findViewById(R.id.textView1);
		GridView gridView1 = (GridView) findViewById(R.id.gridView1);

		try {

			String[] files = getAssets().list(assetDir);

			for (String mFile : files) {
				items.add(new BackgroundItem("file:///android_asset/" + assetDir + "/" + mFile, null, true));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		backgroundDir = getFilesDir().getAbsolutePath() + "/BackGround";

		File saveDir = new File(backgroundDir);
		// The folder is created first so it can be listed below even on the first run.
		if(!saveDir.exists())saveDir.mkdirs();
		
		File[] files = saveDir.listFiles();
		for (File mFile : files) {
			
			savedPaths.add(mFile.getAbsolutePath());
			items.add(new BackgroundItem(mFile.getAbsolutePath(), null, true));
		}


		adapter = new BackgroundAdapter(this, items, assetDir);
		gridView1.setAdapter(adapter);
		gridView1.setOnItemClickListener(this);

		// The network check and fetch run off the main thread, and the result is posted back with
		// runOnUiThread because addNewItems changes the adapter's list and notifies it. With no
		// connection nothing is fetched and the grid keeps only local items.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				if (isActivityOnline()) {
					AppBackgroundFetcher fetcher = new AppBackgroundFetcher();

					final ArrayList<BackgroundItem> backgrounds = fetcher.fetchBackgrounds(TCBackGroundsActivity.this);

					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							addNewItems(backgrounds);
						}
					});

				}
			}
		});
		thread.start();

		findViewById(R.id.rlBack).setOnClickListener(new BackgroundBackListener());

		// Opened from the lock screen, the gallery button is hidden, so only grid items can be
		// chosen there.
		if (fromLock) {
			findViewById(R.id.rlBtnGallery).setVisibility(View.GONE);
		} else {				
			findViewById(R.id.rlBtnGallery).setOnClickListener(new PickGalleryListener());
		}

		
	}

	/**
	 * True only when an active network exists and reports connected; checked once each time the
	 * screen is created.
	 */
	public final boolean isActivityOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();

		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		} else


			return false;
	}

	public class BackgroundBackListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {

			onBackPressed();
		}

	}

	// Adds fetched backgrounds that are not already saved locally
	public void addNewItems(ArrayList<BackgroundItem> newList){
		try {
			for (BackgroundItem mBg: newList) {
	
				// A fetched item matches a saved file by name alone: a path ending in /b3.jpg is
				// skipped when backgroundDir/b3.jpg was listed in onCreate.
				String mFilePath = backgroundDir + "/" + new File(mBg.path).getName();
	
				if(!savedPaths.contains(mFilePath))items.add(mBg);
			}
		} catch (Exception e) {
		}
		// Notified even if the loop stopped early, so items added before an exception still show.
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		
		BackgroundItem mItem = items.get(position);

		// Local means it can be decoded now, as an asset URL or a file path; otherwise the path is
		// a remote one still to download.
		if(mItem.local){
			
			Bitmap bitmap;
			if(mItem.path.contains("android_asset")){
				// Decoded to the screen width and 100 pixels less than its height, e.g. 1080 by
				// 1820 on a 1080 by 1920 screen.
				bitmap = AppLockUtils.decodeAssetBitmap(getApplicationContext(), items.get(position).path.replace("file:///android_asset/", ""), AppLockUtils.screenWidth, AppLockUtils.screenHeight - 100);
			}else{				
				bitmap = AppLockUtils.decodeFileBitmap(mItem.path, AppLockUtils.screenWidth, AppLockUtils.screenHeight - 100);
			}
			saveLockBackground(bitmap);
			
		}else{
			// Remote background: download it first, the listener marks it as saved
			selectedPosition = position;
			// A new listener per download, so its position field captures the current
			// selectedPosition.
			selectListener = new WallpaperSelectListener();
			ImageDownloader downloader = new ImageDownloader(this, selectListener );
			downloader.download(mItem.path);
		}
	}

	public class WallpaperSelectListener implements ImageDownloader.DownloadListener{

		// The item tapped when this download started; a later tap does not move it
		public final int position = selectedPosition;

		@Override
		public void onDownloaded() {
			
			// Rewrites the entry to its file name under backgroundDir, the naming that onCreate
			// and addNewItems use for saved files, and clears its thumbnail so the adapter redraws
			// it. Applying still needs another tap, which now takes the local branch.
			BackgroundItem mItem = items.get(position);
			
			mItem.local = true;
			mItem.path = backgroundDir + "/" + new File(mItem.path).getName();
			mItem.thumbnail = null;
			
			adapter.notifyDataSetChanged();
			
			Toast.makeText(getApplicationContext(), "Select again to apply background", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onDownloadFailed() {
		}
		
	}
	
	public ImageDownloader.DownloadListener selectListener = new WallpaperSelectListener();
	
	/**
	 * Maps a gallery content URI to a file path via the MediaStore DATA column; with no cursor it
	 * falls back to the URI's own path, and a null URI gives null.
	 */
	public String getRealPathFromUri(Uri contentUri) {
		if (contentUri == null)return null;
		
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		if (cursor == null) return contentUri.getPath();
		
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		
		return cursor.getString(column_index);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled gallery pick or crop leaves this screen open.
		if (resultCode != Activity.RESULT_OK) {
			
			return;
		}

		String errorMsg = "Error setting gallry background\n try again";
		switch (requestCode) {
		// 1001 is the gallery pick from PickGalleryListener: its path goes to TCCropBgActivity as
		// extra path under request 5565, and the early return keeps this screen open meanwhile; an
		// exception shows the error toast and falls through to finish.
		case 1001:
			if (data == null) {
				return;
			}
			try {
				String realPathFromURI = getRealPathFromUri(data.getData());
				Intent intent = new Intent(getApplicationContext(), TCCropBgActivity.class);
				intent.putExtra("path", realPathFromURI);
				startActivityForResult(intent, 5565);
				return;
			} catch (Exception e) {
				Toast.makeText(this, errorMsg, Toast.LENGTH_LONG).show();
			}
			break;
		// 5565 means the crop screen returned OK.
		case 5565:

			Toast.makeText(this, "Lock Background has been set", Toast.LENGTH_LONG).show();
				
			break;
		
		default:
			return;
		}
	
		// Reached after a finished crop or a failed hand-off to the crop screen.
		finish();
	}
	
	public class PickGalleryListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(i, 1001);
		}
	}
	
	public class SaveLockBackgroundTask extends AsyncTask<Void, Void, Void> {

		public final Bitmap image;
		public boolean saved;

		public SaveLockBackgroundTask(Bitmap image) {
			this.image = image;
		}

		@Override
		public void onPreExecute() {
			Toast.makeText(TCBackGroundsActivity.this, "Saving..", Toast.LENGTH_SHORT).show();
		}

		@Override
		public Void doInBackground(Void... params) {
			try {

				// The same file that TCListApplicationActivity fills with its default image, so a
				// save here replaces it; written as JPEG at quality 100.
				FileOutputStream out = new FileOutputStream(new File(getFilesDir() + ("/lock_bg.jpg")));
				image.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
				// Set only after the stream closes without an IOException, so onPostExecute can
				// tell whether the write succeeded.
				saved = true;

			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			// A failed write is not reported as set, and no result is given
			if (!saved) {
				finish();
				return;
			}
			Toast.makeText(TCBackGroundsActivity.this, "Lock Background has been set", Toast.LENGTH_LONG).show();

			// When opened from the lock screen the caller gets RESULT_OK; otherwise the user sees
			// a second toast.
			if (fromLock) {
				setResult(RESULT_OK, new Intent());
			} else {
				Toast.makeText(getApplicationContext(), "Applock background changed", Toast.LENGTH_LONG).show();				
			}
			finish();
		}

	}

	/**
	 * Runs the write off the main thread; the screen closes when the task finishes.
	 */
	public void saveLockBackground(Bitmap bitmap) {

		SaveLockBackgroundTask task = new SaveLockBackgroundTask(bitmap);
		task.execute();

	}

	@Override
	public void onPause() {
		overridePendingTransition(android.R.anim.fade_in, R.anim.slideout);
		super.onPause();
	}

	@Override
	public void onResume() {
		overridePendingTransition(R.anim.activitychange, android.R.anim.fade_out);
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}


}
