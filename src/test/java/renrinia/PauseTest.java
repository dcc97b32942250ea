/*
 * Drives pause, resume and exit from pause: while paused neither a held RIGHT nor the timer moves
 * anything, Resume makes the box fall again, and Exit hands the canvas to the menu.
 */
package renrinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PauseTest extends GameTest {
    @Test
    public void pauseHoldsStillResumeGoesOnAndExitLeavesTheGame() throws InterruptedException {
        startGame();
        waitFor(() -> model.boxY > 5);
        soft(canvas.pauseCommand);
        assertEquals(GameCanvas.SCENE_PAUSE, model.scene);
        press(Canvas.RIGHT);
        // Lets a frame already running finish before the positions are sampled.
        Thread.sleep(50);
        int x = model.playerX, y = model.boxY;
        Thread.sleep(300);
        assertEquals(x, model.playerX);
        assertEquals(y, model.boxY);

        soft(canvas.resumeCommand);
        assertEquals(GameCanvas.SCENE_PLAY, model.scene);
        waitFor(() -> model.boxY > y);

        soft(canvas.pauseCommand);
        soft(canvas.exitCommand);
        assertSame(canvas.menu, canvas.game);
        assertEquals(GameCanvas.SCENE_MENU, model.scene);
    }
}
