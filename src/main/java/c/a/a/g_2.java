package c.a.a;

import android.content.Context;

import java.util.Hashtable;

/**
 * The settings registry: the app's in-app content keys, each with its value. A key counts as
 * owned only when its value is Boolean.TRUE. The store that would sell keys is a billing service
 * that is not part of this build, so every key starts unowned; the app grants keys itself
 * through b_2.p().
 */
public abstract class g_2 {

	public final Context context;

	public g_2(Context context) {
		this.context = context;
	}

	/**
	 * The content keys of this app.
	 */
	public abstract String[] b();

	/**
	 * A new content map with one unowned entry per key.
	 */
	public Hashtable<String, a_2> a() {
		Hashtable<String, a_2> map = new Hashtable<String, a_2>();
		for (String key : b()) {
			map.put(key, new a_2(key));
		}
		return map;
	}

	public static class a_2 {
		public final String key;
		public Object value;

		public a_2(String key) {
			this.key = key;
		}

		public boolean b() {
			return Boolean.TRUE.equals(value);
		}
	}
}
