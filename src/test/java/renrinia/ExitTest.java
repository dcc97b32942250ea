/*
 * Checks that Exit ends the MIDlet: key 5 opens the menu, UP wraps the cursor from Start to Exit,
 * and FIRE selects it until the emulator drops the MIDlet and the timer is null.
 */
package renrinia;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends GameTest {
    @Test
    public void exitEndsTheMidlet() throws InterruptedException {
        canvas.keyPressed(Canvas.KEY_NUM5);
        press(Canvas.UP);
        assertEquals(Menu.ITEM_EXIT, canvas.menu.cursor);
        press(Canvas.FIRE);
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != app);
        assertEquals(null, canvas.timer);
    }
}
