// Stand-in for the lock-pattern library's pattern encrypter interface (not served).
package haibison.android.lockpattern.utils;

import android.content.Context;

import brivador.applock.lockpattern.TCLockPatternView;

import java.util.List;

public interface IEncrypter {
    List<TCLockPatternView.PatternCell> decrypt(Context context, char[] encryptedPattern);

    char[] encrypt(Context context, List<TCLockPatternView.PatternCell> pattern);
}
