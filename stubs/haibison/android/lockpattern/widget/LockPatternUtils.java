// Stand-in for the lock-pattern library's pattern utilities (not served).
package haibison.android.lockpattern.widget;

import brivador.applock.lockpattern.TCLockPatternView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LockPatternUtils {
    // a random walk of size cells (1..9), each next to the one before, so no line crosses another dot
    public static ArrayList<TCLockPatternView.PatternCell> genCaptchaPattern(int size) {
        size = Math.max(1, Math.min(9, size));
        Random random = new Random();
        while (true) {
            ArrayList<TCLockPatternView.PatternCell> cells = new ArrayList<>();
            boolean[] used = new boolean[9];
            int current = random.nextInt(9);
            while (true) {
                used[current] = true;
                cells.add(TCLockPatternView.PatternCell.of(current / 3, current % 3));
                if (cells.size() == size) {
                    return cells;
                }
                List<Integer> next = new ArrayList<>();
                for (int i = 0; i < 9; i++) {
                    if (!used[i] && Math.abs(i / 3 - current / 3) <= 1 && Math.abs(i % 3 - current % 3) <= 1) {
                        next.add(i);
                    }
                }
                if (next.isEmpty()) {
                    break; // dead end: start again
                }
                current = next.get(random.nextInt(next.size()));
            }
        }
    }

    // each cell as its index digit, row * 3 + column
    public static String patternToString(List<TCLockPatternView.PatternCell> pattern) {
        StringBuilder sb = new StringBuilder();
        for (TCLockPatternView.PatternCell cell : pattern) {
            sb.append((char) ('0' + cell.getRow() * 3 + cell.getColumn()));
        }
        return sb.toString();
    }
}
