// Stand-in for the lock-pattern library's pattern encrypter interface (renamed b_2; not served).
package e.a;

import android.content.Context;

import brivador.applock.lockpattern.TCLockPatternView;

import java.util.List;

public interface b_2 {
    // decrypt
    List<TCLockPatternView.PatternCell> a(Context context, char[] encryptedPattern);

    // encrypt
    char[] b(Context context, List<TCLockPatternView.PatternCell> pattern);
}
