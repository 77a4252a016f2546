package brivador.clockvault.timervault;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.OpenableColumns;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import app.ads.StorageUtils;
import app.gallery.ui.MediaGridAdapter;
import app.storage.ContentsStore;
import app.storage.FoldersStore;
import app.storage.MediaItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The vault of hidden files of one "Type" (Image, Video, Audio or File). Its items are the rows
 * of that type in the contents table, in the folder of its vault directory; "FakePasscode" picks
 * the decoy directories. A picked file is moved into the vault directory and recorded; a tap opens
 * an item, a long press starts a selection that can be unhidden or deleted.
 */
public class TCVaultActivity extends AppCompatActivity {

	// The type stored in the contents table is the position in this array.
	public static final String[] TYPES = {"Image", "Video", "Audio", "File"};
	// The vault directories under getFilesDir()/<folder>, as TCHomeActivity.createFolders makes them.
	public static final String[] FOLDERS = {"images", "video", "audio", "file"};
	public static final String[] FAKE_FOLDERS = {"fakeimages", "fakevideo", "fakeaudio", "fakefile"};
	// Unhidden files go to the external tree TCHomeActivity.createFolders makes.
	public static final String[] EXTERNAL_FOLDERS = {"image", "video", "audio", "file"};
	public static final String[] MIME_TYPES = {"image/*", "video/*", "audio/*", "*/*"};

	public Toolbar toolbar;
	public GridView gridView;
	public RelativeLayout emptyLayout;
	public ImageButton fab;

	public MediaGridAdapter adapter;
	public ActionMode actionMode;
	public ProgressDialog progressDialog;

	public int typeIndex;
	public boolean fakePasscode = false;
	public File vaultFolder;
	public int folderId;
	public ContentsStore contentsStore;
	public File[] files = new File[0];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vault);

		typeIndex = Arrays.asList(TYPES).indexOf(getIntent().getStringExtra("Type"));
		// Anything else is kept as a plain file.
		if (typeIndex < 0)
			typeIndex = TYPES.length - 1;
		fakePasscode = getIntent().getBooleanExtra("FakePasscode", false);

		toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(TYPES[typeIndex]);
		toolbar.setTitleTextColor(getResources().getColor(R.color.text_clr));
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp_selector);

		vaultFolder = new File(getFilesDir(), getResources().getString(R.string.folder) + File.separator
				+ (fakePasscode ? FAKE_FOLDERS : FOLDERS)[typeIndex]);
		if (!vaultFolder.exists())
			vaultFolder.mkdirs();
		folderId = new FoldersStore(getApplicationContext()).getFolderId(vaultFolder.getName());
		contentsStore = new ContentsStore(getApplicationContext());

		fab = findViewById(R.id.fab);
		gridView = findViewById(R.id.gridview);
		emptyLayout = findViewById(R.id.lout_no_files);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// While a selection is open a tap toggles the item; otherwise it opens it.
				if (actionMode != null)
					updateSelection(position);
				else
					openItem(position);
			}
		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				updateSelection(position);
				return true;
			}
		});

		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType(MIME_TYPES[typeIndex]);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				try {
					startActivityForResult(intent, 1);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(TCVaultActivity.this, "No application found to pick a file.", Toast.LENGTH_LONG).show();
				}
			}
		});

		loadItems();
	}

	/**
	 * Lists this vault's rows again and rebuilds the grid.
	 */
	public void loadItems() {
		ArrayList<MediaItem> items = contentsStore.listByType(typeIndex, folderId);
		files = new File[items.size()];
		for (int i = 0; i < items.size(); i++) {
			files[i] = new File(items.get(i).getFilePath());
		}
		adapter = new MediaGridAdapter(TCVaultActivity.this, files, TYPES[typeIndex]);
		gridView.setAdapter(adapter);

		if (files.length > 0)
			emptyLayout.setVisibility(View.GONE);
		else
			emptyLayout.setVisibility(View.VISIBLE);
	}

	public void openItem(int position) {
		try {
			Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", files[position]);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, getContentResolver().getType(uri));
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(TCVaultActivity.this, "No application found to open this file.", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick returns no data and changes nothing.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null)
			new HideFileTask().execute(data.getData());
	}

	/**
	 * The picked file's display name, or the last segment of its uri.
	 */
	public final String getFileName(Uri uri) {
		String name = null;
		Cursor c = null;
		try {
			c = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
			if (c != null && c.moveToFirst())
				name = c.getString(0);
		} catch (Exception e) {
		} finally {
			if (c != null)
				c.close();
		}
		if (name == null)
			name = uri.getLastPathSegment();
		return name;
	}

	public static void copyFile(InputStream in, File dest) throws Exception {
		OutputStream out = new FileOutputStream(dest);
		try {
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} finally {
			out.close();
			in.close();
		}
	}

	/**
	 * Copies the picked file into the vault directory, records it, then removes the original.
	 */
	public class HideFileTask extends AsyncTask<Uri, String, Boolean> {
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(TCVaultActivity.this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(" Please wait...");
			progressDialog.show();
		}

		@Override
		public Boolean doInBackground(Uri... params) {
			Uri uri = params[0];
			String name = getFileName(uri);
			File dest = new File(vaultFolder, name);
			// A name already in the vault is kept apart by a time prefix.
			if (dest.exists())
				dest = new File(vaultFolder, System.currentTimeMillis() + "_" + name);
			try {
				copyFile(getContentResolver().openInputStream(uri), dest);
			} catch (Exception e) {
				Log.e("tag", "" + e.getMessage());
				dest.delete();
				return false;
			}
			String ext = name.lastIndexOf(".") > -1 ? name.substring(name.lastIndexOf(".") + 1).toLowerCase() : null;
			contentsStore.insert(typeIndex, dest.getAbsolutePath(), dest.getAbsolutePath(), dest.getName(), ext, folderId);

			// The file now lives only in the vault. A source that refuses removal keeps its copy.
			try {
				if ("file".equals(uri.getScheme()))
					new File(uri.getPath()).delete();
				else if (DocumentsContract.isDocumentUri(getApplicationContext(), uri))
					DocumentsContract.deleteDocument(getContentResolver(), uri);
				else
					getContentResolver().delete(uri, null, null);
			} catch (Exception e) {
				Log.e("tag", "" + e.getMessage());
			}
			return true;
		}

		@Override
		public void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (!result)
				Toast.makeText(TCVaultActivity.this, "Unable to hide this file.", Toast.LENGTH_LONG).show();
			loadItems();
		}
	}

	/**
	 * Copies each selected file out to the external tree, then drops it from the vault. A file
	 * that fails to copy stays in the vault.
	 */
	public class UnhideFilesTask extends AsyncTask<String, String, String> {
		public SparseBooleanArray selectedItems;
		public ActionMode mode;

		public UnhideFilesTask(SparseBooleanArray selectedItems, ActionMode mode) {
			super();
			this.selectedItems = selectedItems;
			this.mode = mode;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(TCVaultActivity.this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("Unhiding file. Please wait...");
			progressDialog.show();
		}

		@Override
		public String doInBackground(String... params) {
			File destFolder = new File(StorageUtils.getRootStoragePath(getApplicationContext()) + File.separator
					+ getResources().getString(R.string.folder) + File.separator + EXTERNAL_FOLDERS[typeIndex]);
			for (int i = 0; i < selectedItems.size(); i++) {
				File file = files[selectedItems.keyAt(i)];
				File dest = new File(destFolder, file.getName());
				try {
					destFolder.mkdirs();
					copyFile(new FileInputStream(file), dest);
				} catch (Exception e) {
					Log.e("tag", "" + e.getMessage());
					continue;
				}
				file.delete();
				contentsStore.deleteByPath(file.getAbsolutePath());
				StorageUtils.scanMediaFile(getApplicationContext(), dest.getAbsolutePath());
			}
			return null;
		}

		@Override
		public void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			mode.finish();
			loadItems();
		}
	}

	public void deleteSelected(ActionMode mode) {
		SparseBooleanArray selectedItems = adapter.getSelectedPositions();
		for (int i = 0; i < selectedItems.size(); i++) {
			File file = files[selectedItems.keyAt(i)];
			file.delete();
			contentsStore.deleteByPath(file.getAbsolutePath());
		}
		mode.finish();
		loadItems();
	}

	public final void updateSelection(int position) {
		adapter.toggleSelection(position);
		boolean hasCheckedItems = adapter.getSelectedCount() > 0;

		// The selection mode opens with the first selected item and closes with the last.
		if (hasCheckedItems && actionMode == null)
			actionMode = startSupportActionMode(actionCallback);
		else if (!hasCheckedItems && actionMode != null)
			actionMode.finish();

		if (actionMode != null)
			actionMode.setTitle(String.valueOf(adapter.getSelectedCount()) + " selected");
	}

	public ActionMode.Callback actionCallback = new ActionMode.Callback() {

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			mode.getMenuInflater().inflate(R.menu.action_menu_vault, menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			switch (item.getItemId()) {
			case R.id.menu_unhide:
				new UnhideFilesTask(adapter.getSelectedPositions(), mode).execute();
				return true;
			case R.id.menu_delete:
				deleteSelected(mode);
				return true;
			default:
				return false;
			}
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			adapter.clearSelection();
			actionMode = null;
		}
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
