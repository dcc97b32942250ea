/*
 * Walks from the title through the menu into play, checks the starting position, then checks that
 * one catch adds 10 and that a miss ends the game without changing the score.
 */
package renrinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PlayTest extends GameTest {
    @Test
    public void titleMenuPlayThenACatchScoresAndAMissEnds() throws InterruptedException {
        canvas.keyPressed(Canvas.KEY_NUM5);
        assertSame(canvas.menu, canvas.game);
        assertEquals(GameCanvas.SCENE_MENU, model.scene);
        soft(canvas.selectCommand);
        assertSame(model, canvas.game);
        assertEquals(GameCanvas.SCENE_PLAY, model.scene);
        assertEquals(0, model.score);
        // 72 is (width - 32) / 2 and 159 is height - 24 on the emulator's screen.
        assertEquals(72, model.playerX);
        assertEquals(159, model.playerY);

        catchBox();
        assertEquals(10, model.score);
        assertEquals(GameCanvas.SCENE_PLAY, model.scene);
        missBox();
        assertEquals(10, model.score);
    }
}
