/*
 * Keeps contacts in an app-local store, kept apart from the device's contacts, and shows them in a
 * list. The `fakePasscode` flag, read from the launching intent, picks which of two stores (fake
 * or regular) every read, insert and delete uses. Picking a device contact through the system
 * picker copies its name and distinct numbers into the chosen store, refreshes the list and then
 * deletes the contact from the device. Tapping an entry opens a ContactSheet, and removals come
 * back through removeContact. While the screen is resumed and the face-down preference is on, an
 * accelerometer listener sends the user to the clock screen when the device is turned face down.
 */
package brivador.clockvault.timervault;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import brivador.clockvault.timervault.view.TCContactPermissionActivity;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import app.ads.AdManager;
import app.gallery.ui.ContactAdapter;
import app.support.AppPrefs;
import app.support.Contact;
import app.support.ContactDao;
import app.support.ContactPhone;
import app.support.DividerDecoration;
import app.intro.permissions.ContactSheet;

import java.util.ArrayList;
import java.util.List;

public class TCContactVaultActivity extends AppCompatActivity implements ContactSheet.ContactActionListener {
    public RecyclerView recyclerView;
    public ContactAdapter contactAdapter;

    public ContactDao contactDao;
    /**
     * Replaced, never edited in place, after each insert or delete, then handed to the adapter
     * through updateContacts, so it always mirrors the chosen store.
     */
    public List<Contact> displayedContacts;
    /**
     * Filled with the tapped contact's numbers on each tap and kept until the next tap.
     */
    public List<ContactPhone> selectedPhones;

    /**
     * Set once in onCreate and stays false when the launching intent has no "FakePasscode" extra.
     */
    public boolean fakePasscode = false;

    public ImageButton addButton;

    public Toolbar toolbar;

    public RelativeLayout noContactsLayout;
    public SharedPreferences prefs;

    public Sensor sensor;
    public boolean hasSensor;
    public SensorManager sensorManager;
    public SensorEventListener sensorListener = new FaceDownSensorListener();
    /**
     * Shared between readings: set by any face-up reading and cleared when the switch fires, so
     * each face-down turn triggers at most once until the device faces up again.
     */
    public boolean armed = false;

    public AdManager adManager;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_vault);


        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        toolbar = findViewById(R.id.toolbar);

        toolbar.setTitle("Contacts");
        toolbar.setTitleTextColor(getResources().getColor(R.color.text_clr));

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp_selector);

        // On API 23 and up, if any of the three contact or call permissions is missing, the
        // permission screen is started, but onCreate does not wait for it and builds the list
        // anyway.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED
                    || androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED
                    || androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(TCContactVaultActivity.this, TCContactPermissionActivity.class));
            }
        }

        if (getIntent().hasExtra("FakePasscode")) {
            fakePasscode = getIntent().getBooleanExtra("FakePasscode", false);
        }

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Only the first accelerometer is used; when there is none, hasSensor stays false and
        // onResume and onStop skip the listener entirely.
        List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
        if (sensorList.size() > 0) {
            hasSensor = true;
            sensor = sensorList.get(0);
        }
        else {
            hasSensor = false;
        }

        contactDao = new ContactDao(TCContactVaultActivity.this);
        displayedContacts = (fakePasscode)? contactDao.getFakeContacts(): contactDao.getContacts();

        addButton = findViewById(R.id.fab);
        recyclerView = findViewById(R.id.recycler_view);
        noContactsLayout = findViewById(R.id.lout_no_contacts);

        // Shows the empty-state layout only when the chosen store returned no contacts; the same
        // check follows every change to the list.
        if (displayedContacts.size() > 0) {
            noContactsLayout.setVisibility(View.GONE);
        } else {
            noContactsLayout.setVisibility(View.VISIBLE);
        }

        // The adapter starts with the same list object, and taps on rows reach
        // ContactSelectedListener.
        contactAdapter = new ContactAdapter(displayedContacts, new ContactSelectedListener());
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.addItemDecoration(new DividerDecoration(TCContactVaultActivity.this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        recyclerView.setAdapter(contactAdapter);

        addButton.setOnClickListener(new PickContactClickListener());

        adManager = new AdManager(getApplicationContext());
        RelativeLayout rlBanner = findViewById(R.id.ad_container);

        // The ad provider is chosen by the "PreviewAds" preference, compared in two
        // capitalisations each; any other value, including the default "blank", loads no ad.
        if (prefs.getString("PreviewAds", "blank").equals("fb") || prefs.getString("PreviewAds", "blank").equals("Fb")) {

            adManager.loadFBBannerAd(getApplicationContext(), rlBanner, true, AdSize.BANNER_HEIGHT_90);
            adManager.loadFBInterstitial(getApplicationContext(), this);
        }
        else if (prefs.getString("PreviewAds", "blank").equals("admob") || prefs.getString("PreviewAds", "blank").equals("Admob")) {

            adManager.loadBannerAd(getApplicationContext(), rlBanner, com.google.android.gms.ads.AdSize.BANNER, true);
        }
    }

    @Override
    public void removeContact(int id) {
        if (fakePasscode) {
            contactDao.deleteFakeContact(new Contact(id, ""));
            contactDao.deleteFakeContactPhones(new Contact(id, ""));

            displayedContacts = contactDao.getFakeContacts();
        } else {
            contactDao.deleteContact(new Contact(id, ""));
            contactDao.deleteContactPhones(new Contact(id, ""));

            displayedContacts = contactDao.getContacts();
        }

        if (displayedContacts.size() > 0) {
            noContactsLayout.setVisibility(View.GONE);
        } else {
            noContactsLayout.setVisibility(View.VISIBLE);
        }

        contactAdapter.updateContacts(displayedContacts);
    }

    /**
     * Copies the phone numbers of the device contact matching lookupKey into the chosen store,
     * keyed by contactId, the store's own row id. Repeated numbers are stored once: rows "555",
     * "555", "777" give two inserts.
     */
    public final void saveContactPhones(String lookupKey, long contactId)
    {
        List<String> numbers = new ArrayList<String> ();

        // Filters phone rows by the lookup key through a bound "?" argument, sorted by display
        // name.
        Cursor cursorPhone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,
                ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY + "=?",
                new String[]{lookupKey},
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");

        if (cursorPhone != null) {
            cursorPhone.moveToFirst();

            do {
                String number = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                // Deduplication covers only the numbers seen in this call.
                if (!numbers.contains(number)) {
                    numbers.add(number);

                    // Now insert into database
                    if (fakePasscode) {
                        contactDao.insertFakeContactPhone(new ContactPhone((int) contactId, number));
                    } else {
                        contactDao.insertContactPhone(new ContactPhone((int) contactId, number));
                    }
                }
            } while (cursorPhone.moveToNext());

            cursorPhone.close();
        }
    }

    /**
     * Only request code 1, the contact picker, is handled; any other code does nothing beyond
     * super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Uri contactData = data.getData();

                        // Reads the picked contact's row through the URI the picker returned.
                        Cursor c = getContentResolver().query(contactData, null, null, null, null);
                        if (c != null && c.moveToFirst()) {

                            String hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                            // HAS_PHONE_NUMBER is read as a string and compared with "1"; contacts
                            // without numbers are not stored, and a toast says so.
                            if (hasPhone.equalsIgnoreCase("1")) {

                                String lookupKey = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.LOOKUP_KEY));
                                String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                                // The returned row id becomes the key for the phone rows, so this
                                // insert must come before saveContactPhones.
                                long id = (fakePasscode) ? contactDao.insertFakeContact(new Contact(name)) :
                                        contactDao.insertContact(new Contact(name));
                                // Numbers are read while the device contact still exists; the
                                // delete below would leave nothing to query by the lookup key.
                                saveContactPhones(lookupKey, id);

                                displayedContacts = (fakePasscode)? contactDao.getFakeContacts(): contactDao.getContacts();

                                if (displayedContacts.size() > 0) {
                                    noContactsLayout.setVisibility(View.GONE);
                                } else {
                                    noContactsLayout.setVisibility(View.VISIBLE);
                                }

                                contactAdapter.updateContacts(displayedContacts);

                                // The contact now lives in the vault, so it is removed from the device's contacts
                                getContentResolver().delete(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, lookupKey), null, null);
                            } else {
                                Toast.makeText(getApplicationContext(), "Contact has no phone number", Toast.LENGTH_SHORT).show();
                            }
                            c.close();
                        }
                    }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow acts as back; every item, including home, then goes on to super,
        // and its result is returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public class ContactSelectedListener implements ContactAdapter.OnContactClickListener {
        @Override
        public void onContactClick(Contact contact) {
            // Reads the numbers from the same store the list came from, chosen by fakePasscode.
            selectedPhones = (fakePasscode)? contactDao.getFakeContactPhones(contact.getId()):
                                contactDao.getContactPhones(contact.getId());

            String contactDetails = "";

            for (int i = 0; i < selectedPhones.size(); i++) {
                contactDetails += " -- " + selectedPhones.get(i).getNumber();
            }
            try {
                ContactSheet dialog = new ContactSheet();

                // The sheet receives the id, the name and the fakePasscode flag, so any removal it
                // reports targets the same store.
                Bundle bundle = new Bundle();
                bundle.putInt("ContactID", contact.getId());
                bundle.putString("ContactName", contact.getName());
                bundle.putBoolean("FakePasscode", fakePasscode);
                dialog.setArguments(bundle);

                // Any exception from building or showing the sheet is printed, and the tap then
                // has no other effect.
                dialog.show(getSupportFragmentManager(), dialog.getTag());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class PickContactClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The picked contact arrives in onActivityResult under request code 1.
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The listener is registered only when the preference is on and an accelerometer exists,
        // and it is removed in onStop under the same conditions.
        if (AppPrefs.isFaceDownEnabled(getApplicationContext())) {
            if (hasSensor) {
                sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (AppPrefs.isFaceDownEnabled(getApplicationContext())) {
            if (hasSensor) {
                sensorManager.unregisterListener(sensorListener);
            }
        }
    }

    public class FaceDownSensorListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // values[2] is acceleration on the z axis in m/s², about +9.8 with the screen facing
            // up and about -9.8 facing down.
            float z = event.values[2];

            Log.i("z_value", "" + z);

            // Turning the device face down after it was face up switches to the clock screen
            if (z >= 0) {
                armed = true;
            } else if (z <= -8) {
                if (AppPrefs.isFaceDownEnabled(getApplicationContext())) {
                    if (armed) {

                        armed = false;

                        Intent i = new Intent(getApplicationContext(), TCClockActivity6.class);
                        // NEW_TASK with CLEAR_TASK replaces the whole task with the clock screen,
                        // and finish() closes this screen as well.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                        finish();
                    }
                }
            }
        }

        /**
         * Accuracy changes are ignored; only the z readings matter.
         */
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
