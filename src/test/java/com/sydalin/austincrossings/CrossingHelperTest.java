/*
 * Checks CrossingHelper's filters and diff lookup against the served feed, NumberWords across each
 * of its branches, and that debug logging writes to its file only when switched on.
 */
package com.sydalin.austincrossings;

import static com.sydalin.austincrossings.CrossingFilter.*;
import static com.sydalin.austincrossings.CrossingHelper.*;
import static org.junit.Assert.*;

import com.parse.ci;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

public class CrossingHelperTest extends AppTestCase {
    @Test
    public void filtersAndDiffs() {
        start();
        List<Crossing> all = app.crossingData.crossings;
        // With 42 and 7 bookmarked, the Closed pair shows what the third argument does: false
        // gives 42 and 9, true drops the bookmarked 42 and gives only 9.
        crossing(42).isBookmarked = crossing(7).isBookmarked = true;
        assertEquals("[4]", filterByStatus(all, Open, true).toString());
        assertEquals("[42, 9]", filterByStatus(all, Closed, false).toString());
        assertEquals("[9]", filterByStatus(all, Closed, true).toString());
        assertEquals("[42, 7]", filterByStatus(all, Bookmarked, false).toString());
        assertEquals("[][]", filterByStatus(all, Unsure, false).toString() + filterByStatus(all, ByPass, false));
        // Text matching ignores case and covers the address as well as the name: "DUVAL" finds 42
        // by its street.
        assertEquals("[9]", filterByText(all, "oNiOn").toString());
        assertEquals("[42]", filterByText(all, "DUVAL").toString());
        Crossing c = new Crossing();
        c.crossingId = 42;
        c.lastUpdated = "06:00";
        // -1 means same id and same LastUpdated, a changed LastUpdated gives the stored index (42
        // sits at 1), and an unknown id gives -2.
        assertEquals(-1, findDiffIndex(all, c, false));
        c.lastUpdated = "07:00";
        assertEquals(1, findDiffIndex(all, c, false));
        c.crossingId = 99;
        assertEquals(-2, findDiffIndex(all, c, false));
    }

    @Test
    public void numberWords() {
        assertEquals("zero", NumberWords.toWords(0));
        assertEquals("twelve", NumberWords.toWords(12));
        assertEquals("twenty-one", NumberWords.toWords(21));
        assertEquals("forty", NumberWords.toWords(40));
        assertEquals("one hundred five", NumberWords.toWords(105));
        assertEquals("one thousand", NumberWords.toWords(1000));
        // Exercises the recursion through the million, thousand and hundred scales with a
        // hyphenated tens part in each group.
        assertEquals("two million three hundred forty-five thousand six hundred seventy-eight",
                NumberWords.toWords(2345678));
    }

    @Test
    public void debugLogWritesOnlyWhenOn() throws Exception {
        // The log file lies under an sdcard directory relative to the working directory; the
        // finally block deletes the file and any directory the test made, so the first assertion
        // still holds on the next run.
        File dir = new File("sdcard"), f = new File(dir, "acdebug.log");
        boolean made = dir.mkdir();
        assertFalse(f.exists());
        try {
            log(false, "t", "quiet");
            assertFalse(f.exists());
            log(true, "t", "m");
            new RegisterCrossingCallback(true, "xid4").a(new ci("boom"));
            // Each entry is written as "tag: message" on its own line, and the quiet call left
            // nothing before the first one.
            assertEquals("t: m\nHelper:SetPushReg: Error adding crossing to subscriptions: boom\n",
                    new String(Files.readAllBytes(f.toPath()), "UTF-8"));
        } finally {
            f.delete();
            if (made) {
                dir.delete();
            }
        }
        assertThrows(ClassCastException.class, () -> new RegisterCrossingCallback(false, "x").a(new Exception()));
    }
}
