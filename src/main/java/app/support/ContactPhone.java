package app.support;

/**
 * One phone number of a vaulted contact, keyed by the contact's row id.
 */
public class ContactPhone {
    public int contactId;
    public String number;

    public ContactPhone(int contactId, String number) {
        this.contactId = contactId;
        this.number = number;
    }

    public int getContactId() {
        return contactId;
    }

    public String getNumber() {
        return number;
    }
}
