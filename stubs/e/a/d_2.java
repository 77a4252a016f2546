// Stand-in for the lock-pattern library's invalid-encrypter exception (renamed d_2; not served).
package e.a;

public class d_2 extends RuntimeException {
}
