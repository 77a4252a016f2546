/*
 * Lists the break-in photos kept in the app's private files folder, under the configured folder
 * name and a "breakin" subfolder, and turns the break-in alert setting on or off. The folder is
 * re-read into files with a fresh adapter in onCreate, onResume and after a delete, so the list,
 * the empty view and the delete menu item follow what is on disk. Tapping a row opens
 * TCBreakInImageViewActivity at that row's index. While the screen is resumed, an accelerometer
 * listener can send the user back to the clock screen.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import brivador.clockvault.timervault.R;
import brivador.clockvault.timervault.TCClockActivity6;

import app.support.AppPrefs;

import java.io.File;
import java.util.List;

public class TCBreakInAlertActivity extends AppCompatActivity
{
	public ListView listView;
	/**
	 * Snapshot of the folder's contents, rebuilt on each re-read; a list row's index is also an
	 * index into this array.
	 */
	public File breakinDir, files[];
	public app.gallery.ui.BreakInAlertAdapter adapter;
	public TextView statusText;
	public RelativeLayout emptyLayout, switchLayout;
	public SwitchCompat switchView;
	
	public Toolbar toolbar;
	
	public SensorManager sensorManager;
	public Sensor accelerometer;
	/**
	 * False when no accelerometer was found, and the listener is then never registered.
	 */
	public boolean hasSensor;
	
	public SensorEventListener sensorListener = new FaceDownSensorListener();
	/**
	 * Set by any face-up reading; the face-down jump needs it, so a phone that is already face
	 * down when the screen opens does not leave at once.
	 */
	public boolean faceUp = false;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		setContentView(R.layout.activity_break_in_alert);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.activity_breakinalert);

		toolbar.setTitleTextColor(getResources().getColor(R.color.text_clr));
		setSupportActionBar(toolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp_selector);
		
		switchLayout = (RelativeLayout) findViewById(R.id.btn_breakinalert_switch);
		switchView = (SwitchCompat) findViewById(R.id.switch_breakinalert);
		statusText = (TextView) findViewById(R.id.txt_breakinalert);
		listView = (ListView)findViewById(R.id.list_breakin);
		emptyLayout = (RelativeLayout) findViewById(R.id.lout_no_files);

		sensorManager =(SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// If several accelerometers are listed, the first is used.
		List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if(sensors.size() > 0)
		{
			hasSensor = true;
			accelerometer = sensors.get(0);
		}else{
			hasSensor = false;
		}

		// Every place that reads the folder builds this same path.
		breakinDir = new File(getFilesDir().getAbsolutePath() + File.separator + getResources().getString(R.string.folder) + File.separator + "breakin");
		files = breakinDir.listFiles();
		
		adapter = new app.gallery.ui.BreakInAlertAdapter(this, files);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener());
		
		// A folder with no entries shows the placeholder layout instead of the list.
		if(files.length <= 0)
			emptyLayout.setVisibility(View.VISIBLE);
		else
			emptyLayout.setVisibility(View.GONE);
		
		// The switch and status text start from the stored setting; the listener is attached
		// afterwards, so this setChecked does not write the setting back.
		if(AppPrefs.isBreakInAlertEnabled(getApplicationContext()))
		{
			switchView.setChecked(true);
			statusText.setText("Enabled");
		}else{
			switchView.setChecked(false);
			statusText.setText("Disabled");
		}
		
		switchView.setOnCheckedChangeListener(new SwitchCheckedListener());
		switchLayout.setOnClickListener(new ToggleClickListener());
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		getMenuInflater().inflate( R.menu.action_menu_breakin, menu );
		
		// The folder is re-read here so that the delete item is hidden when there is nothing to
		// delete.
		breakinDir = new File(getFilesDir().getAbsolutePath() + File.separator + getResources().getString(R.string.folder) + File.separator + "breakin");
		files = breakinDir.listFiles();
		
		MenuItem deleteItem = menu.findItem(R.id.menu_delete);
		
		if(files.length <= 0)
			deleteItem.setVisible(false);
		else
			deleteItem.setVisible(true);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item )
	{
		switch( item.getItemId() )
		{
			case android.R.id.home:
				finish();
				break;

			case R.id.menu_delete:
				
				// Deletes each entry in the folder one by one; a null listing leaves nothing to
				// delete.
				String[] children = breakinDir.list();
			    if(children != null){
					for (String child : children) {
						new File(breakinDir, child).delete();
					}
				}
				
				breakinDir = new File(getFilesDir().getAbsolutePath() + File.separator + getResources().getString(R.string.folder) + File.separator + "breakin");
				files = breakinDir.listFiles();
				
				// A new adapter over the re-read array replaces the old one so the list drops the
				// deleted rows.
				adapter = new app.gallery.ui.BreakInAlertAdapter(this,files);
				listView.setAdapter(adapter);
				
				if(files.length <= 0)
					emptyLayout.setVisibility(View.VISIBLE);
				else
					emptyLayout.setVisibility(View.GONE);

				// Hidden because the folder has just been emptied.
				item.setVisible(false);
				break;
		}

		return super.onOptionsItemSelected( item );
	}

	public class ItemClickListener implements android.widget.AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick( AdapterView< ? > parent, View view, int position, long id )
		{
			Intent i = new Intent(TCBreakInAlertActivity.this, TCBreakInImageViewActivity.class);

			// passing array index
			i.putExtra("CurrentPosition", position);

			startActivity(i);
		}
	}
		
	public class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener
	{
		@Override
		public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
		{
			// Keeps the status text and the stored setting in step with the switch, whether the
			// switch itself is tapped or set from ToggleClickListener.
			if( isChecked )
			{
				statusText.setText("Enabled");
				AppPrefs.setBreakInAlertEnabled(getApplicationContext(), true);
			} else {
				statusText.setText("Disabled");
				AppPrefs.setBreakInAlertEnabled(getApplicationContext(), false);
			}
		}
	}

	public class ToggleClickListener implements View.OnClickListener
	{
		@Override
		public void onClick( View v )
		{
			// Tapping anywhere on the row flips the switch; that setChecked call also runs
			// SwitchCheckedListener, which writes the same value again.
			if( switchView.isChecked() )
			{
				switchView.setChecked( false );
				statusText.setText("Disabled");
				AppPrefs.setBreakInAlertEnabled(getApplicationContext(), false);
			} else {
				switchView.setChecked( true );
				statusText.setText("Enabled");
				AppPrefs.setBreakInAlertEnabled(getApplicationContext(), true);
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		// Re-read on every resume so that photos deleted in the viewer are gone from the list on
		// return.
		breakinDir = new File(getFilesDir().getAbsolutePath() + File.separator + getResources().getString(R.string.folder) + File.separator + "breakin");
		files = breakinDir.listFiles();

		adapter = new app.gallery.ui.BreakInAlertAdapter(this,files);
		listView.setAdapter(adapter);

		if(files.length <= 0)
			emptyLayout.setVisibility(View.VISIBLE);
		else
			emptyLayout.setVisibility(View.GONE);

		// Registered only when the face-down setting is on and an accelerometer was found; onStop
		// removes it under the same test.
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
	
	// Returns to the clock screen when the device is turned face down.
	public class FaceDownSensorListener implements SensorEventListener
	{
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {

			// values[2] is acceleration along the axis out of the screen, in m/s²: about +9.8
			// lying face up and about -9.8 face down.
			float z_value = event.values[2];

			Log.i("z_value", ""+z_value);

			// Example: a reading of 9.7 sets faceUp, then -9.6 passes the -8 test and opens the
			// clock; a lone -9.6 with no earlier face-up reading does nothing, and values between
			// -8 and 0 change nothing.
			if(z_value >= 0){
				faceUp = true;
			}
			else if(z_value <= -8 && AppPrefs.isFaceDownEnabled(getApplicationContext()) && faceUp)
			{
				faceUp = false;
				Intent clockIntent = new Intent(getApplicationContext(), TCClockActivity6.class);
				// NEW_TASK with CLEAR_TASK starts the clock as the only activity in a fresh task,
				// so Back cannot return to this screen.
				clockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(clockIntent);
				finish();
			}
		}
	}
}
