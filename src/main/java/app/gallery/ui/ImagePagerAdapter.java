/*
 * Pages through image files, one page per File, and each page shows a zoomable subsampled image
 * loaded from the file's absolute path. instantiateItem inflates a page, adds it to the ViewPager
 * and returns the page view itself as the key. isViewFromObject compares that key by identity, and
 * destroyItem removes it.
 */
package app.gallery.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import brivador.clockvault.timervault.R;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

public class ImagePagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    // Layout Inflater
    public android.view.LayoutInflater inflater;

    public Activity activity;
	public File[] files;

    // Constructor
    public ImagePagerAdapter(Activity activity, File[] files) {
    	this.activity = activity;
        this.files = files;
    }
	
	@Override
	public int getCount() {
		return this.files.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The casts here and in destroyItem need the root of image_view_item to be a
		// RelativeLayout, or a ClassCastException is thrown.
		return view == ((RelativeLayout) object);
	}

	@Override
    public Object instantiateItem(ViewGroup container, int position) {
		// The inflater is fetched again on each call and stored in the field, overwriting the
		// previous one.
		inflater = (android.view.LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View viewLayout = inflater.inflate(R.layout.image_view_item, container,
                false);
		SubsamplingScaleImageView imgDisp = (SubsamplingScaleImageView) viewLayout
                .findViewById(R.id.imgDisplay);
		imgDisp.setImage(ImageSource.uri(files[position].getAbsolutePath()));
		((ViewPager) container).addView(viewLayout);
		return viewLayout;
	}
	
	@Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }
}
