/*
 * Shows the break-in photos one per page in a ViewPager, opening at the index sent as
 * "CurrentPosition" and titling the toolbar "n/total". The folder listing in files is the pager's
 * data. A delete removes the shown file, re-reads the folder and rebuilds the adapter, or leaves
 * the screen when nothing is left. The same face-down accelerometer listener used on the list
 * screen runs between onResume and onStop.
 */
package brivador.clockvault.timervault.settings;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import brivador.clockvault.timervault.R;
import brivador.clockvault.timervault.TCClockActivity6;

import app.gallery.ui.ImagePagerAdapter;

import app.support.AppPrefs;

import java.io.File;
import java.util.List;

public class TCBreakInImageViewActivity extends AppCompatActivity
{
	public ViewPager pager;
	public Toolbar toolbar;
	public ImagePagerAdapter pagerAdapter;
	/**
	 * Zero-based index of the page on screen, kept current by PageChangeListener and used to pick
	 * the file to delete.
	 */
	public int position = 0;
	public File breakinDir, files[];
	public SensorManager sensorManager;
	public Sensor accelerometer;
	public boolean hasSensor;
	
	public SensorEventListener sensorListener = new FaceDownSensorListener();
	public boolean faceUp = false;

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView(R.layout.activity_image_view);
		
		toolbar = (Toolbar) findViewById( R.id.toolbar );
		toolbar.setTitleTextColor( getResources().getColor( R.color.text_clr ) );
		setSupportActionBar( toolbar );
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp_selector);

		Intent i = getIntent();
		// getting attached intent data
		position = i.getIntExtra("CurrentPosition", 0);
		
		// The same folder the list screen read, so the row index it sent is used as an index into
		// this array.
		breakinDir = new File(getFilesDir().getAbsolutePath() + File.separator + getResources().getString(R.string.folder) + File.separator + "breakin");
		files = breakinDir.listFiles();

		// displaying selected image position
		getSupportActionBar().setTitle(""+(position+1) + "/" + files.length);

		pager = (ViewPager) findViewById( R.id.pager );

		pagerAdapter = new ImagePagerAdapter(this,files);
		pager.setAdapter(pagerAdapter);
		// Jumps straight to the tapped photo; with position 2 and 5 files the title reads 3/5.
		pager.setCurrentItem(position);
		
		sensorManager =(SensorManager) getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if(sensors.size() > 0)
		{
			hasSensor = true;
			accelerometer = sensors.get(0);
		}else{
			hasSensor = false;
		}

		pager.addOnPageChangeListener(new PageChangeListener());
	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener
	{
		@Override
		public void onPageScrollStateChanged( int state )
		{
		}

		@Override
		public void onPageScrolled( int page, float positionOffset, int positionOffsetPixels )
		{
		}

		@Override
		public void onPageSelected( int page )
		{
			// Stored so that the delete action knows which file is shown.
			position = page;
			
			//display current position
			toolbar.setTitle(""+(position+1) + "/" + files.length);
		}
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		getMenuInflater().inflate( R.menu.action_menu_breakin, menu );

		return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		switch( item.getItemId() )
		{
			case android.R.id.home: // Activity home screen
				onBackPressed();
				return true;
				
			case R.id.menu_delete:
				// Deletes the file on the current page, then re-reads the folder rather than
				// editing the array.
				files[position].delete();
				
				breakinDir = new File(getFilesDir().getAbsolutePath() + File.separator + getResources().getString(R.string.folder) + File.separator + "breakin");
				files = breakinDir.listFiles();
				
				if (files.length > 0) 
				{
					// After the last page is deleted the new last page is shown.
					if (position >= files.length) position = files.length - 1;
					toolbar.setTitle(""+(position+1) + "/" + files.length);
					// The pager is cleared and given a new adapter over the shorter array; for
					// example, 5 files with page 4 shown become 4 files with page 3 shown and the
					// title 4/4.
					pager.removeAllViews();
					pagerAdapter = new ImagePagerAdapter(this,files);
					pager.setAdapter(pagerAdapter);
					pager.setCurrentItem(position);
				}
				else {
					// No photos are left, so the viewer goes back to the list, whose onResume
					// re-reads the emptied folder.
					onBackPressed();
				}
				return true;
		}

		return super.onOptionsItemSelected( item );
	}
	
	// Returns to the clock screen when the device is turned face down.
	public class FaceDownSensorListener implements SensorEventListener
	{
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {

			float z_value = event.values[2];

			Log.i("z_value", ""+z_value);

			// A face-up reading (z of 0 or more) must come before a reading of -8 or lower counts
			// as turning face down.
			if(z_value >= 0){
				faceUp = true;
			}
			else if(z_value <= -8 && AppPrefs.isFaceDownEnabled(getApplicationContext()) && faceUp)
			{
				faceUp = false;
				Intent clockIntent = new Intent(getApplicationContext(), TCClockActivity6.class);
				clockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(clockIntent);
				finish();
			}
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();

		// Registered and removed under the same test as the other screens, so it runs only when
		// the setting is on and a sensor exists.
		if(AppPrefs.isFaceDownEnabled(getApplicationContext()) && hasSensor)
			sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		
		if(AppPrefs.isFaceDownEnabled(getApplicationContext()) && hasSensor)
			sensorManager.unregisterListener(sensorListener);
	}
}
