package app.support;

/**
 * A vaulted contact: its row id in the contact store and its display name.
 */
public class Contact {
    public int id;
    public String name;

    public Contact(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * A contact not stored yet; the store gives it its id.
     */
    public Contact(String name) {
        this(0, name);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
