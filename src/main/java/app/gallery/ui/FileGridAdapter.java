/*
 * Feeds a grid of FileEntry items, showing each name with a thumbnail chosen by the entry's type,
 * and keeps a multi-selection keyed by position. Selection calls change selectedPositions and then
 * call notifyDataSetChanged, so getView redraws the flag overlay of each visible cell from that
 * map. Image entries load from their path and video entries are decoded to a bitmap frame. Audio,
 * plain files and any other type get fixed drawable icons.
 */
package app.gallery.ui;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import brivador.clockvault.timervault.R;

import app.ads.FileEntry;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;

import java.util.ArrayList;

public class FileGridAdapter extends BaseAdapter {
	public Context context;
	public ArrayList<FileEntry> files;
	/**
	 * Holds only selected positions, each with value true. setSelected deletes a key instead of
	 * storing false, so size() equals the number of selected cells.
	 */
	public SparseBooleanArray selectedPositions = new SparseBooleanArray();

	public FileGridAdapter(Context context, ArrayList<FileEntry> files) {
		this.context = context;
		this.files = files;
	}

	/**
	 * Selection is not cleared here. It stays keyed by index, so it applies to whatever entries
	 * now sit at those positions.
	 */
	public void setFiles(ArrayList<FileEntry> files) {
		this.files = files;
		notifyDataSetChanged();
	}

	public FileEntry getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getSelectedCount() {
		return selectedPositions.size();
	}

	/**
	 * Returns the live map. After clearSelection replaces it, a reference taken earlier still
	 * holds the old state.
	 */
	public SparseBooleanArray getSelectedPositions() {
		return selectedPositions;
	}

	public void clearSelection() {
		selectedPositions = new SparseBooleanArray();
		notifyDataSetChanged();
	}

	public final void setSelected(int position, boolean selected) {
		if (selected) {
			selectedPositions.put(position, true);
		} else {
			selectedPositions.delete(position);
		}
		notifyDataSetChanged();
	}

	/**
	 * Toggles the selection state of the item at the specified position.
	 */
	public void toggleSelection(int position) {
		// SparseBooleanArray.get yields false for a missing key, so an unselected position becomes
		// selected and a selected one is deleted. Example: toggling 3 twice first puts 3 and then
		// removes it, leaving the count at 0.
		setSelected(position, !selectedPositions.get(position));
	}

	@Override
	public int getCount() {
		return files.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder holder = null;

		// Views are found once at inflation and kept in the holder stored as the tag, so recycled
		// cells skip findViewById.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new GridViewHolder();
			convertView = inflater.inflate(R.layout.gridview_item_file, null);
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.img_gridview_item);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.txt_gridview_item_title);
			holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.flagLayout = (RelativeLayout) convertView
					.findViewById(R.id.lout_item_flag);
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}
		FileEntry fileEntry = getItem(position);
		holder.titleView.setText(fileEntry.name);

		// The type is compared through toString, ignoring case. "file" and any unmatched type both
		// fall through to the generic icon.
		if (fileEntry.type.toString().equalsIgnoreCase("file")) {
			DrawableRequestBuilder<?> requestBuilder = Glide.with(context)
					.load(R.drawable.ic_filetype_other);
			requestBuilder.centerCrop();
			requestBuilder.crossFade();
			requestBuilder.into(holder.thumbnail);
		} else if (fileEntry.type.toString()
				.equalsIgnoreCase("image")) {
			DrawableRequestBuilder<?> requestBuilder = Glide.with(context)
					.load(fileEntry.file.getPath());
			requestBuilder.centerCrop();
			requestBuilder.crossFade();
			requestBuilder.into(holder.thumbnail);
		} else if (fileEntry.type.toString().equalsIgnoreCase(
				"audio")) {
			DrawableRequestBuilder<?> requestBuilder = Glide.with(context)
					.load(R.drawable.ic_filetype_music);
			requestBuilder.centerCrop();
			requestBuilder.crossFade();
			requestBuilder.into(holder.thumbnail);
		} else if (fileEntry.type.toString().equalsIgnoreCase(
				"video")) {
			// thumbnail decoded from a frame of the video
			com.bumptech.glide.BitmapRequestBuilder<?, ?> requestBuilder = Glide.with(context).load(
					fileEntry.file.getPath()).asBitmap();
			// Videos go through asBitmap and are decoded at 100 by 100 pixels by a frame decoder
			// that shares Glide's bitmap pool, instead of the drawable path used for images.
			requestBuilder.centerCrop();
			requestBuilder.override(100, 100);
			requestBuilder
			.videoDecoder(new FileDescriptorBitmapDecoder(new VideoBitmapDecoder(2000000), Glide.get(context).getBitmapPool(), com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888));
			requestBuilder.into(holder.thumbnail);
		} else {
			DrawableRequestBuilder<?> requestBuilder = Glide.with(context)
					.load(R.drawable.ic_filetype_other);
			requestBuilder.centerCrop();
			requestBuilder.crossFade();
			requestBuilder.into(holder.thumbnail);
		}
		// Set on every call, because a recycled cell may still carry the flag state of the
		// position it showed last.
		holder.flagLayout
		.setVisibility(selectedPositions.get(position) ? View.VISIBLE
				: View.INVISIBLE);
		return convertView;
	}

	public static class GridViewHolder {
		public ImageView thumbnail;
		public RelativeLayout flagLayout;
		public TextView titleView;
	}

	/**
	 * Replaces the list and refreshes the grid the same way setFiles does, again leaving the
	 * selection as it is.
	 */
	public void resetFiles(ArrayList<FileEntry> files) {
		this.files = files;
		notifyDataSetChanged();
	}

}
