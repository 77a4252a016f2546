package app.common;

/**
 * A store over the app's database.
 */
public interface DataSource {

    void open();

    void close();
}
