package vault.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import brivador.clockvault.timervault.R;

import com.bumptech.glide.Glide;

import model.BackgroundItem;

import java.util.ArrayList;

/**
 * Grid of lock-screen backgrounds: a remote item shows its thumbnail, a local one its file or
 * asset.
 */
public class BackgroundAdapter extends BaseAdapter {

	public Activity activity;
	public ArrayList<BackgroundItem> items;
	public String assetDir;

	public BackgroundAdapter(Activity activity, ArrayList<BackgroundItem> items, String assetDir) {
		this.activity = activity;
		this.items = items;
		this.assetDir = assetDir;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public BackgroundItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.background_grid_item, parent, false);
		}
		BackgroundItem item = items.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_background);
		Glide.with(activity).load(item.thumbnail != null ? item.thumbnail : item.path).centerCrop().into(image);
		return convertView;
	}
}
