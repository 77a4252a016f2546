package brivador.clockvault.timervault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import app.intro.permissions.ContactSheet;
import app.support.Contact;
import app.support.ContactDao;

import brivador.clockvault.timervault.view.TCContactPermissionActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TCContactVaultActivityTest {

    /** The device's contacts: one contact, its numbers, and the deletes asked of it. */
    public static class DeviceContacts extends ContentProvider {
        static String hasPhone = "1";
        static final List<Uri> deleted = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                phones.addRow(new Object[]{"555-0101"});
                phones.addRow(new Object[]{"555-0101"});
                phones.addRow(new Object[]{"555-0199"});
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts.HAS_PHONE_NUMBER,
                    ContactsContract.Contacts.LOOKUP_KEY, ContactsContract.Contacts.DISPLAY_NAME});
            contact.addRow(new Object[]{hasPhone, "lk42", "Alice"});
            return contact;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            deleted.add(uri);
            return 1;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DeviceContacts.hasPhone = "1";
        DeviceContacts.deleted.clear();
        ProviderInfo info = new ProviderInfo();
        info.authority = ContactsContract.AUTHORITY;
        Robolectric.buildContentProvider(DeviceContacts.class).create(info);
    }

    private TCContactVaultActivity open(boolean fake) {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.READ_CONTACTS);
        Intent intent = new Intent(app, TCContactVaultActivity.class).putExtra("FakePasscode", fake);
        return Robolectric.buildActivity(TCContactVaultActivity.class, intent).setup().get();
    }

    private void pick(TCContactVaultActivity activity, int resultCode, Intent data) {
        activity.addButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, resultCode, data);
    }

    private static Intent picked() {
        return new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7"));
    }

    @Test
    public void pickedContactMovesIntoTheVaultWithItsDistinctNumbers() {
        TCContactVaultActivity activity = open(false);
        assertEquals(View.VISIBLE, activity.noContactsLayout.getVisibility());

        pick(activity, Activity.RESULT_CANCELED, null);
        assertEquals(0, new ContactDao(app).getContactCount());

        pick(activity, Activity.RESULT_OK, picked());
        ContactDao dao = new ContactDao(app);
        List<Contact> contacts = dao.getContacts();
        assertEquals(1, contacts.size());
        assertEquals("Alice", contacts.get(0).getName());
        assertEquals(2, dao.getContactPhones(contacts.get(0).getId()).size());
        assertEquals(0, dao.getFakeContactCount());
        assertEquals(1, activity.contactAdapter.getItemCount());
        assertEquals(View.GONE, activity.noContactsLayout.getVisibility());
        assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, "lk42"),
                DeviceContacts.deleted.get(0));
    }

    @Test
    public void contactWithoutNumberIsLeftOnTheDevice() {
        DeviceContacts.hasPhone = "0";
        TCContactVaultActivity activity = open(true);
        pick(activity, Activity.RESULT_OK, picked());
        assertEquals(0, new ContactDao(app).getFakeContactCount());
        assertTrue(DeviceContacts.deleted.isEmpty());
    }

    @Test
    public void sheetCallsANumberAndRemovesTheDecoyContact() {
        TCContactVaultActivity activity = open(true);
        pick(activity, Activity.RESULT_OK, picked());
        assertEquals(1, new ContactDao(app).getFakeContactCount());
        assertEquals(0, new ContactDao(app).getContactCount());

        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 480, 800);
        activity.recyclerView.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ContactSheet sheet = (ContactSheet) activity.getSupportFragmentManager().getFragments().get(0);

        ListView numbers = (ListView) sheet.getView().findViewById(R.id.list_contact_sheet_phones);
        assertEquals(2, numbers.getAdapter().getCount());
        numbers.performItemClick(null, 1, 1);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:555-0199", call.getDataString());

        sheet.getView().findViewById(R.id.btn_contact_sheet_remove).performClick();
        assertEquals(0, new ContactDao(app).getFakeContactCount());
        assertEquals(0, activity.contactAdapter.getItemCount());
        assertEquals(View.VISIBLE, activity.noContactsLayout.getVisibility());
    }

    @Test
    public void missingPermissionsOpenThePermissionSlide() {
        TCContactVaultActivity activity =
                Robolectric.buildActivity(TCContactVaultActivity.class).setup().get();
        assertEquals(TCContactPermissionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TCContactPermissionActivity slides =
                Robolectric.buildActivity(TCContactPermissionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View allow = slides.findViewById(R.id.slide_button);
        assertTrue(allow.isEnabled());
        allow.performClick();
        assertNotNull(shadowOf(slides).getLastRequestedPermission());
        assertEquals(3, shadowOf(slides).getLastRequestedPermission().requestedPermissions.length);
    }
}
