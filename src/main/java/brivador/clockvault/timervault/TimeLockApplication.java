package brivador.clockvault.timervault;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.storage.AppHelper;
import app.storage.ContentsStore;
import app.storage.FoldersStore;
import app.storage.ItemList;
import app.storage.MediaItem;
import app.storage.NotesStore;
import app.storage.TimeLockRegistry;
import app.storage.VoiceMemo;
import app.storage.VoiceMemoStore;

import c.a.a.b_2;
import c.a.a.HashHelper;
import c.a.a.g_2;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

public class TimeLockApplication extends b_2 {

	public interface FilePathHolder {
		String getPath();
		void setPath(String path);
	}

	public static int currentHour = -2;
	public static int currentMinute = -2;

	public Hashtable<Integer, ItemList> cache;

	public Hashtable<String, g_2.a_2> contentMap;

	public final int[] soundIds = new int[] {
			R.raw.click,
			R.raw.wrongpass,
			R.raw.selfdestruction,
			R.raw.open,
			R.raw.delete,
			R.raw.close
	};

	public static void updateTime(int hour, int minute){
		if((currentHour != hour) || (currentMinute != minute)){
			currentHour = hour;
			currentMinute = minute;
			buildKey(hour, minute);
		}
	}

	public static String buildKey(int hour, int minute){
		String key = null;

		try{
			// Double hash of the "HH:mm" text, cut to 32 characters
			key = HashHelper.sha256Hex(HashHelper.sha256Hex(String.format("%02d:%02d", hour, minute))).substring(0, 32);
		} catch(Exception e){
		}

		return key;
	}

	public void cleanAll(ContentsStore contentsStore, FoldersStore foldersStore, NotesStore notesStore, VoiceMemoStore voicesStore){
		this.cache = null;
		try {
			foldersStore.clearAll();
		}
		catch(Exception e){

		}
		try {
			ArrayList<MediaItem> items = contentsStore.listPage(0, Integer.MAX_VALUE);
			int cnt = contentsStore.clearAll();
			if(cnt != items.size()){
				Log.e("meobuerror", "TimeLockApplication.cleanAll(TimeLockContentsDataSource)#Cleaned not clear! " + cnt + "/" + items.size());
			}
			int size = items.size();
			for(int i = 0; i < size; i++){
				MediaItem item = items.get(i);
				try {
					new File(item.getFilePath()).delete();
				}
				catch(Exception e){

				}
				try {
					new File(item.getPath()).delete();
				}
				catch(Exception e){

				}
				try {
					new File(item.getThumbnail()).delete();
				}catch(Exception e){

				}
			}
		}
		catch(Exception e){

		}
		try{
			notesStore.clearAll();
		}
		catch(Exception e){

		}
		try {
			ArrayList<VoiceMemo> items = voicesStore.listPage(0, Integer.MAX_VALUE);
			int cnt = voicesStore.clearAll();
			if(cnt != items.size()){
				Log.e("meobuerror", "TimeLockApplication.cleanAll(TimeLockVoicesDataSource)#Cleaned not clear! " + cnt + "/" + items.size());
			}
			int size = items.size();
			for(int i = 0; i < size; i++){
				VoiceMemo item = items.get(i);
				try {
					new File(item.getPath()).delete();
				}
				catch(Exception e){

				}
				try {
					new File(item.getName()).delete();
				}
				catch(Exception e){

				}
			}
		}
		catch(Exception e){

		}
	}

	public void clear(){
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
		Enumeration<ItemList> elements = getCache().elements();
		while(elements.hasMoreElements()){
			ItemList list = elements.nextElement();
			for(FilePathHolder item: list.getItems()){
				if (item.getPath() != null) {
					new File(item.getPath()).delete();
					item.setPath(null);
				}
			}
		}
		this.cache = null;
	}

	public void resetTime(){
		updateTime(-1, -1);
	}

	public void enableDefaultSounds(){
		p(TimeLockRegistry.keys[1], Boolean.TRUE);
		p(TimeLockRegistry.keys[0], Boolean.TRUE);
		p(TimeLockRegistry.keys[6], Boolean.TRUE);
	}

	public final Hashtable<Integer, ItemList> getCache(){
		if(cache == null){
			cache = new Hashtable<Integer, ItemList>();
			return cache;
		} else {
			return cache;
		}
	}


	public boolean isSelfDestructionActive() {
		SharedPreferences sharedPreferences = getSharedPreferences("setting", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("self_destruction_activate", false);
	}

	public boolean isSoundIndicatorActive() {
		SharedPreferences sharedPreferences = getSharedPreferences("setting", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("sound_indicator_activate", true);
	}

	public boolean isSoundSafeActive() {
		SharedPreferences sharedPreferences = getSharedPreferences("setting", Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean("sound_safe_activate", true);
	}

	@Override
	public int[] getSoundIds() {
		return soundIds;
	}

	@Override
	public com.nostra13.universalimageloader.core.download.ImageDownloader getImageDownloader() {
		return new AppHelper(getApplicationContext());
	}


	@Override
	public boolean u() {
		return true;
	}

	@Override
	public boolean i() {
		return true;
	}

	@Override
	public boolean w() {
		return true;
	}

	@Override
	public boolean t() {
		return true;
	}

	@Override
	public boolean x() {
		return true;
	}

	@Override
	public boolean v() {
		return true;
	}

	@Override
	public g_2 j() {
		return new TimeLockRegistry(this);
	}

	@Override
	public Hashtable<String, g_2.a_2> f() {
		return contentMap;
	}

	@Override
	public void q(Hashtable<String, g_2.a_2> map) {
		this.contentMap = map;
		enableDefaultSounds();
	}

	@Override
	public Locale getLocale(int userSelLanguage) {
		switch (userSelLanguage){
			case 1:
				return Locale.ENGLISH;
			case 2:
				return new Locale("es");
			case 3:
				return Locale.FRENCH;
			case 4:
				return Locale.GERMAN;
			case 5:
				return new Locale("pt", "BR");
			case 6:
				return Locale.ITALIAN;
			case 7:
				return Locale.SIMPLIFIED_CHINESE;
			default:
				return null;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		List<String> testDeviceIds = Arrays.asList(new String[0]);
		RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
		builder.setTestDeviceIds(testDeviceIds);
		MobileAds.setRequestConfiguration(builder.build());
	}

	public void storePasscode(int hour, int minute, String alias) {
		updateTime(hour, minute);
	}

	/**
	 * Whether the content key is owned: bought, or granted by the app through p().
	 */
	public boolean hasFeature(String key) {
		g_2.a_2 item = contentMap == null ? null : contentMap.get(key);
		return item != null && item.b();
	}
}
