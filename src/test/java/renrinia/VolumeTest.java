/*
 * Moves the cursor to Volume and checks the value clamps at 100 and 0 in steps of 10, and that
 * destroyApp stores it where a new HighScores reads it.
 */
package renrinia;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class VolumeTest extends GameTest {
    @Test
    public void volumeStaysWithin0To100AndIsSavedByDestroyApp() throws Exception {
        canvas.keyPressed(Canvas.KEY_NUM5);
        press(Canvas.DOWN);
        press(Canvas.RIGHT);
        assertEquals(100, model.volume);
        // Eleven steps of -10 from 100 would reach -10; the clamp stops at 0.
        for (int i = 0; i < 11; i++) {
            press(Canvas.LEFT);
        }
        assertEquals(0, model.volume);
        press(Canvas.RIGHT);
        assertEquals(10, model.volume);
        app.destroyApp(true);
        assertEquals(10, new HighScores(0).loadValue());
    }
}
