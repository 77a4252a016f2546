package c.a.a;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.Hashtable;
import java.util.Locale;

/**
 * The app's base Application: starts the image loader with the app's downloader and hands the
 * content map of the app's registry to q().
 */
public abstract class b_2 extends Application {

	public abstract int[] getSoundIds();

	public abstract ImageDownloader getImageDownloader();

	public abstract boolean u();

	public abstract boolean i();

	public abstract boolean w();

	public abstract boolean t();

	public abstract boolean x();

	public abstract boolean v();

	public abstract g_2 j();

	public abstract Hashtable<String, g_2.a_2> f();

	public abstract void q(Hashtable<String, g_2.a_2> map);

	public abstract Locale getLocale(int userSelLanguage);

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).imageDownloader(getImageDownloader()).build());
		q(j().a());
	}

	/**
	 * Sets the value of one content key of the map; Boolean.TRUE grants it. Unknown keys are
	 * ignored.
	 */
	public void p(String key, Object value) {
		g_2.a_2 item = f().get(key);
		if (item != null) {
			item.value = value;
		}
	}
}
