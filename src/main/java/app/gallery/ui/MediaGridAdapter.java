/*
 * Shows a grid of files of one kind, set by the fileType string given at construction, with a
 * multi-selection keyed by position. fileType picks both the layout inflated for a new cell and
 * how each cell is filled. Images load from their path, and videos decode a bitmap frame and show
 * a play icon. Audio and other files show their name with a fixed icon. Selection methods update
 * selectedPositions and call notifyDataSetChanged, so getView redraws each flag overlay.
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

import app.ads.StorageUtils;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;

import java.io.File;

public class MediaGridAdapter extends BaseAdapter {
	public Context context;

	public File[] files;
	public String fileType;
	/**
	 * Holds only selected positions, with value true. Deselecting deletes the key, so size() is
	 * the selected count.
	 */
	public SparseBooleanArray selectedPositions = new SparseBooleanArray();

	public MediaGridAdapter(Context context, File[] files, String fileType) {
		this.context = context;
		this.files = files;
		this.fileType = fileType;
	}

	/**
	 * The row count is the array length, and the array passed in is kept by reference.
	 */
	public int getCount() {
		return files.length;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Drops anything from the first "?" on and takes the text after the last ".". It then cuts
	 * that text at a "%" or "/" and lower-cases it, returning null when no dot is left. Example:
	 * "a/b.JPG?x=1" gives "JPG" and then "jpg", while "d.v2/f" gives "v2/f" and then "v2".
	 */
	public final String getExtension(String uri) {
		int dot = uri.indexOf("?");

		if (dot > -1) {
			uri = uri.substring(0, uri.indexOf("?"));
		}

		dot = uri.lastIndexOf(".");

		if (dot == -1) {
			return null;
		}

		String ext = uri.substring(dot + 1);

		if (ext.indexOf("%") > -1) {
			ext = ext.substring(0, ext.indexOf("%"));
		}

		if (ext.indexOf("/") > -1) {
			ext = ext.substring(0, ext.indexOf("/"));
		}

		return ext.toLowerCase();
	}

	public int getSelectedCount() {
		return selectedPositions.size();
	}

	public SparseBooleanArray getSelectedPositions() {
		return selectedPositions;
	}

	/**
	 * Replaces the map instead of clearing it, so a map fetched earlier through
	 * getSelectedPositions keeps the old selection.
	 */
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
		// An absent key reads as false, so this selects an unselected position and deletes a
		// selected one.
		setSelected(position, !selectedPositions.get(position));
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder holder = null;
		// The layout is chosen only on inflation. fileType is set only in the constructor within
		// this class, so recycled cells already have the right layout. Image and video share
		// gridview_item, and every other type uses gridview_item_file.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new GridViewHolder();
			int layoutID = R.layout.gridview_item;
			if (fileType.equalsIgnoreCase("image")) {
				layoutID = R.layout.gridview_item;
			}

			else if (fileType.equalsIgnoreCase("video")) {
				layoutID = R.layout.gridview_item;
			}

			else {
				layoutID = R.layout.gridview_item_file;
			}
			convertView = inflater.inflate(layoutID, null);
			// The holder is stored empty. Its fields are filled by findViewById below on every
			// call, whether the cell is new or recycled.
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}
		if (fileType.equalsIgnoreCase("image")) {
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.img_gridview_item);
			holder.videoPlayIcon = (ImageView) convertView
					.findViewById(R.id.img_gridview_item_video_play);
			DrawableRequestBuilder<?> requestBuilder = Glide.with(context).load(
					files[position].getPath());
			requestBuilder.centerCrop();
			requestBuilder.crossFade();
			requestBuilder.into(holder.thumbnail);
		}

		else if (fileType.equalsIgnoreCase("video")) {
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.img_gridview_item);
			holder.videoPlayIcon = (ImageView) convertView
					.findViewById(R.id.img_gridview_item_video_play);
			holder.videoPlayIcon.setVisibility(View.VISIBLE);
			// thumbnail decoded from a frame of the video
			com.bumptech.glide.BitmapRequestBuilder<?, ?> requestBuilder = Glide.with(context).load(
					files[position].getPath()).asBitmap();
			requestBuilder.centerCrop();
			// Decodes at 100 by 100 pixels through a frame decoder that shares Glide's bitmap
			// pool.
			requestBuilder.override(100, 100);
			requestBuilder
			.videoDecoder(new FileDescriptorBitmapDecoder(new VideoBitmapDecoder(2000000), Glide.get(context).getBitmapPool(), com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888));
			requestBuilder.into(holder.thumbnail);
		}

		else if (fileType.equalsIgnoreCase("audio")) {
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.img_gridview_item);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.txt_gridview_item_title);
			// The title is the text after the last "/" of the path. With no "/", lastIndexOf
			// returns -1 and the whole path is used.
			holder.titleView.setText(files[position].getPath().substring(
					files[position].getPath().lastIndexOf("/") + 1));
			DrawableRequestBuilder<?> requestBuilder = Glide.with(context).load(
					R.drawable.ic_filetype_music);
			requestBuilder.centerCrop();
			requestBuilder.crossFade();
			requestBuilder.into(holder.thumbnail);
		}

		else {
			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.img_gridview_item);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.txt_gridview_item_title);
			holder.titleView.setText(files[position].getPath().substring(
					files[position].getPath().lastIndexOf("/") + 1));
			holder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);

			// searches the known extensions; the icon below is the same either way
			for (int j = 0; j < StorageUtils.fileTypeExtensions.length; j++) {
				// getExtension returns null for a name without a dot, and equals(null) is then
				// false for every entry.
				if (StorageUtils.fileTypeExtensions[j]
						.equals(getExtension(files[position].getPath()))) {
					break;
				}
			}

			DrawableRequestBuilder<?> requestBuilder = Glide.with(context).load(
					R.drawable.ic_filetype_other);
			requestBuilder.centerCrop();
			requestBuilder.crossFade();
			requestBuilder.into(holder.thumbnail);
		}

		holder.flagLayout = (RelativeLayout) convertView
				.findViewById(R.id.lout_item_flag);
		// Set on every call, because a recycled cell may still show the flag of the position it
		// held before.
		holder.flagLayout
		.setVisibility(selectedPositions.get(position) ? View.VISIBLE
				: View.INVISIBLE);
		return convertView;
	}

	public static class GridViewHolder {
		public ImageView thumbnail;
		public RelativeLayout flagLayout;
		public TextView titleView;
		public ImageView videoPlayIcon;
	}
}
