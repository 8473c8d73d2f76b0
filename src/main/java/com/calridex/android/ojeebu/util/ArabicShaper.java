package com.calridex.android.ojeebu.util;

/**
 * Reorders a run of Arabic harakat (diacritic marks) so that shadda comes first, and maps marks
 * in presentation form back to their plain code points. Runs of letters are returned unchanged:
 * the platform shapes letters itself, and shaping one run alone would break joins across runs.
 */
public class ArabicShaper {

    /**
     * {mark, isolated form, medial form} from Arabic Presentation Forms-B.
     */
    static char[][] harakatRows = {
            {'\u064B', '\uFE70', '\uFE71'},
            {'\u064C', '\uFE72', '\uFE72'},
            {'\u064D', '\uFE74', '\uFE74'},
            {'\u064E', '\uFE76', '\uFE77'},
            {'\u064F', '\uFE78', '\uFE79'},
            {'\u0650', '\uFE7A', '\uFE7B'},
            {'\u0651', '\uFE7C', '\uFE7D'},
            {'\u0652', '\uFE7E', '\uFE7F'}};

    static char[] harakats = {
            '\u064B', '\u064C', '\u064D', '\u064E', '\u064F', '\u0650', '\u0651', '\u0652', '\u0653',
            '\u0654', '\u0655', '\u0656', '\u0657', '\u0658', '\u0659', '\u065A', '\u065B', '\u065C',
            '\u065D', '\u065E', '\u065F', '\u0670', '\u06D6', '\u06D7', '\u06D8', '\u06D9', '\u06DA',
            '\u06DB', '\u06DC', '\u06DF', '\u06E0', '\u06E1', '\u06E2', '\u06E3', '\u06E4', '\u06E7',
            '\u06E8', '\u06EA', '\u06EB', '\u06EC', '\u06ED'};

    private static final char SHADDA = '\u0651';

    private final String run;

    public ArabicShaper(String run) {
        this.run = run;
    }

    public String convert() {
        if (run == null || run.isEmpty() || !isHarakat(run.charAt(0))) {
            return run;
        }
        StringBuilder shadda = new StringBuilder();
        StringBuilder rest = new StringBuilder();
        for (int i = 0; i < run.length(); i++) {
            char c = toPlainMark(run.charAt(i));
            if (c == SHADDA) {
                shadda.append(c);
            } else {
                rest.append(c);
            }
        }
        return shadda.append(rest).toString();
    }

    private static char toPlainMark(char c) {
        for (char[] row : harakatRows) {
            for (char form : row) {
                if (form == c) {
                    return row[0];
                }
            }
        }
        return c;
    }

    private static boolean isHarakat(char c) {
        if (toPlainMark(c) != c) {
            return true;
        }
        for (char h : harakats) {
            if (h == c) {
                return true;
            }
        }
        return false;
    }
}
