package renrinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class SaveTest extends GameTest {
    /** Plays a game that ends with the given score, and presses Continue. */
    static void gameOver(int score) throws InterruptedException {
        startGame();
        // Set after startGame, since start resets the score to 0.
        model.score = score;
        missBox();
        soft(canvas.continueCommand);
    }

    static void nameBox(String name, boolean save) throws InterruptedException {
        Display display = Display.getDisplay(app);
        waitFor(() -> display.getCurrent() instanceof TextBox);
        TextBox box = (TextBox) display.getCurrent();
        box.setString(name);
        canvas.commandAction(save ? canvas.saveCommand : canvas.backCommand, box);
        waitFor(() -> display.getCurrent() == canvas);
        assertSame(canvas.menu, canvas.game);
        // Both Save and Back land on the high-score table.
        assertTrue(canvas.menu.table);
        // Back returns to the items with the cursor still on Start, ready for the next startGame.
        soft(canvas.backCommand);
    }

    @Test
    public void aNameIsSavedAnEmptyOneAsTheDefaultAndBackSavesNothing() throws Exception {
        gameOver(30);
        nameBox("ANN", true);
        gameOver(20);
        nameBox("", true);
        gameOver(10);
        // Back stores nothing, even though 10 would beat the lowest score of 0.
        nameBox("BOB", false);
        HighScoresTest.assertTable(model.highScores, "ANN,NO NAME,NO NAME,NO NAME,NO NAME", 30, 20, 0, 0, 0);

        // A score not above the table's lowest goes straight back to the menu.
        gameOver(0);
        // Leaves time for a display change that must not happen.
        Thread.sleep(100);
        assertSame(canvas, Display.getDisplay(app).getCurrent());
        assertSame(canvas.menu, canvas.game);
        assertEquals(false, canvas.menu.table);

        // The phone pauses and resumes the game while the name box shows; pausing it again later
        // stops the game.
        MIDletAccess access = MIDletBridge.getMIDletAccess(app);
        gameOver(40);
        waitFor(() -> Display.getDisplay(app).getCurrent() instanceof TextBox);
        // The name box must survive a pause and resume and still save.
        access.pauseApp();
        access.startApp();
        nameBox("CAT", true);
        startGame();
        waitFor(() -> model.boxY > 5);
        // Pausing during play must stop the frames advancing.
        access.pauseApp();
        Thread.sleep(50);
        int y = model.boxY;
        Thread.sleep(300);
        assertEquals(y, model.boxY);
    }
}
