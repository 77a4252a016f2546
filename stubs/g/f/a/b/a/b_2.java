// Stand-in for the Reprint AuthenticationListener (renamed b_2; not served).
package g.f.a.b.a;

public interface b_2 {
    // onFailure
    void a(a_2 reason, boolean fatal, CharSequence message, int moduleTag, int errorCode);

    // onSuccess
    void b(int moduleTag);
}
