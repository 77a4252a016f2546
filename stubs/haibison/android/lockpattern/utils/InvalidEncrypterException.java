// Stand-in for the lock-pattern library's invalid-encrypter exception (not served).
package haibison.android.lockpattern.utils;

public class InvalidEncrypterException extends RuntimeException {
}
