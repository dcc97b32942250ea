/*
 * Tests HighScores against the emulator's in-memory record store: order, ties, the empty-name
 * default, reloading, and a stored value that falls back to 100.
 */
package renrinia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/** The table's rules and the stored value, in the emulator's record store. */
public class HighScoresTest extends GameTest {
    /**
     * Joins every name with commas so the whole table compares as one string.
     */
    static void assertTable(HighScores table, String names, int... scores) {
        StringBuffer shown = new StringBuffer();
        for (int i = 0; i < table.capacity; i++) {
            shown.append(i == 0 ? "" : ",").append(table.names[i]);
        }
        assertEquals(names, shown.toString());
        assertArrayEquals(scores, table.scores);
    }

    @Test
    public void tableKeepsOrderTiesAndDefaultsAndReloads() throws Exception {
        HighScores table = new HighScores(0);
        table.loadScores();
        table.addScore("A", 90);
        table.addScore("B", 50);
        table.addScore("C", 50);
        table.addScore("D", 60);
        table.addScore("", 70);
        table.addScore("E", 50);
        // Ties keep their insertion order, so B stays before C; the empty name becomes NO NAME;
        // and E's 50 only equals the lowest entry, so it is not added.
        assertTable(table, "A,NO NAME,D,B,C", 90, 70, 60, 50, 50);

        HighScores reloaded = new HighScores(0);
        reloaded.loadScores();
        assertTable(reloaded, "A,NO NAME,D,B,C", 90, 70, 60, 50, 50);

        RecordStore.deleteRecordStore("BOBOBOXHS");
        RecordStore store = RecordStore.openRecordStore("BOBOBOXHS", true);
        store.addRecord(new byte[] {0, 1, 'X'}, 0, 3);
        store.closeRecordStore();
        // With only this three-byte record in the store, loading gives the default table of NO
        // NAME and zeros.
        reloaded.loadScores();
        assertTable(reloaded, "NO NAME,NO NAME,NO NAME,NO NAME,NO NAME", 0, 0, 0, 0, 0);
    }

    @Test
    public void storedValueDefaultsTo100AndLoadsBack() throws Exception {
        RecordStore.deleteRecordStore("BOBOBOXVL");
        // With the store deleted, loadValue returns 100.
        assertEquals(100, new HighScores(0).loadValue());
        new HighScores(0).saveValue(40);
        assertEquals(40, new HighScores(0).loadValue());
    }
}
