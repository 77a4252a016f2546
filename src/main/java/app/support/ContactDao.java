package app.support;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The vaulted contacts and their numbers in contacts.db. The real vault and the decoy vault (opened
 * by the fake passcode) each have their own pair of tables.
 */
public class ContactDao {

    public SQLiteOpenHelper helper;

    public ContactDao(Context context) {
        helper = new ContactDatabaseHelper(context);
    }

    public List<Contact> getContacts() {
        return listContacts("contacts");
    }

    public List<Contact> getFakeContacts() {
        return listContacts("fake_contacts");
    }

    /**
     * Returns the new row id, the key under which the contact's numbers are stored.
     */
    public long insertContact(Contact contact) {
        return insertContact("contacts", contact);
    }

    public long insertFakeContact(Contact contact) {
        return insertContact("fake_contacts", contact);
    }

    public void insertContactPhone(ContactPhone phone) {
        insertPhone("contact_phones", phone);
    }

    public void insertFakeContactPhone(ContactPhone phone) {
        insertPhone("fake_contact_phones", phone);
    }

    public void deleteContact(Contact contact) {
        delete("contacts", "_id = ?", contact.getId());
    }

    public void deleteFakeContact(Contact contact) {
        delete("fake_contacts", "_id = ?", contact.getId());
    }

    public void deleteContactPhones(Contact contact) {
        delete("contact_phones", "contact_id = ?", contact.getId());
    }

    public void deleteFakeContactPhones(Contact contact) {
        delete("fake_contact_phones", "contact_id = ?", contact.getId());
    }

    public List<ContactPhone> getContactPhones(int contactId) {
        return listPhones("contact_phones", contactId);
    }

    public List<ContactPhone> getFakeContactPhones(int contactId) {
        return listPhones("fake_contact_phones", contactId);
    }

    public int getContactCount() {
        return count("contacts");
    }

    public int getFakeContactCount() {
        return count("fake_contacts");
    }

    public final List<Contact> listContacts(String table) {
        List<Contact> list = new ArrayList<Contact>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.query(table, new String[]{"_id", "name"}, null, null, null, null, "name COLLATE NOCASE");
        while (c.moveToNext()) {
            list.add(new Contact(c.getInt(0), c.getString(1)));
        }
        c.close();
        db.close();
        return list;
    }

    public final List<ContactPhone> listPhones(String table, int contactId) {
        List<ContactPhone> list = new ArrayList<ContactPhone>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.query(table, new String[]{"contact_id", "number"}, "contact_id = ?",
                new String[]{String.valueOf(contactId)}, null, null, "_id");
        while (c.moveToNext()) {
            list.add(new ContactPhone(c.getInt(0), c.getString(1)));
        }
        c.close();
        db.close();
        return list;
    }

    public final long insertContact(String table, Contact contact) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", contact.getName());
        long id = db.insert(table, null, values);
        db.close();
        return id;
    }

    public final void insertPhone(String table, ContactPhone phone) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("contact_id", phone.getContactId());
        values.put("number", phone.getNumber());
        db.insert(table, null, values);
        db.close();
    }

    public final void delete(String table, String whereClause, int id) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(table, whereClause, new String[]{String.valueOf(id)});
        db.close();
    }

    public final int count(String table) {
        SQLiteDatabase db = helper.getReadableDatabase();
        int count = (int) DatabaseUtils.queryNumEntries(db, table);
        db.close();
        return count;
    }

    public static class ContactDatabaseHelper extends SQLiteOpenHelper {

        public ContactDatabaseHelper(Context context) {
            super(context, "contacts.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table contacts(_id integer primary key autoincrement, name text);");
            db.execSQL("create table contact_phones(_id integer primary key autoincrement, contact_id integer not null, number text);");
            db.execSQL("create table fake_contacts(_id integer primary key autoincrement, name text);");
            db.execSQL("create table fake_contact_phones(_id integer primary key autoincrement, contact_id integer not null, number text);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
