/*
 * Backs a list of captured image files, where each row shows a thumbnail that Glide loads from the
 * file path and a date-time label cut from the file name. The array passed in is held by reference
 * and read by index, so its length is the row count and its order is the row order.
 */
package app.gallery.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import brivador.clockvault.timervault.R;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import java.io.File;

public class BreakInAlertAdapter extends BaseAdapter {
	public Context context;
	public File[] files;
	
	public BreakInAlertAdapter(Context context, File[] files) {
		super();
		this.context = context;
		this.files = files;
	}
	
	public Object getItem(int position) {
		return null;
	}
	
	public long getItemId(int position) {
		return 0;
	}
	
	public int getCount() {
		return files.length;
	}

	/**
	 * Reuses convertView when the list offers one and takes the holder from its tag, and only new
	 * rows are inflated. The label takes the name after the last "/" and keeps its first 19
	 * characters: "/x/abcdefghijklmnopqrstu.jpg" gives "abcdefghijklmnopqrs". A name shorter than
	 * 19 characters makes substring throw StringIndexOutOfBoundsException.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_break_in_alert_list, null);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.img_breakinalert_thumb);
			
			holder.dateTime = (TextView) convertView.findViewById(R.id.txt_breakinalert_datetime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.img_breakinalert_thumb);
			holder.dateTime = (TextView) convertView.findViewById(R.id.txt_breakinalert_datetime);
		}
		// the first 19 characters of the file name hold the date and time
		holder.dateTime.setText(files[position].getPath().substring(files[position].getPath().lastIndexOf("/")+1).substring(0, 19));
		// Glide loads asynchronously into the recycled ImageView and replaces any earlier request
		// bound to that same view.
		DrawableRequestBuilder<?> requestBuilder = Glide.with(context).load(files[position].getPath());
		requestBuilder.centerCrop();
		requestBuilder.crossFade();
		requestBuilder.into(holder.thumbnail);

		return convertView;
	}

	public static class ViewHolder {
		public ImageView thumbnail;
		public TextView dateTime;
	}
	
}
