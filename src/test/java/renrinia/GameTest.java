package renrinia;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;

/**
 * Starts the real MIDlet in MicroEmulator for each test class (surefire gives every class a JVM of
 * its own) and plays it through the canvas as the emulator's keys do.
 */
public abstract class GameTest {
    static GameAppBase app;
    static GameCanvas canvas;
    static GameModel model;

    @BeforeClass
    public static void start() {
        // Record stores are kept in memory, so each test class starts without saved scores or
        // volume.
        org.microemu.app.Main.main(new String[] {"--usesystemclassloader", "--rms", "memory", "renrinia.GameAppBase"});
        app = (GameAppBase) MIDletBridge.getCurrentMIDlet();
        canvas = app.gameCanvas;
        model = canvas.model;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A condition gets 20 seconds before the test fails.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(1);
        }
    }

    static void soft(Command command) {
        // Soft keys are sent as the emulator does, through the canvas's command listener.
        canvas.commandAction(command, canvas);
    }

    static void press(int gameAction) {
        // getKeyCode gives a key whose getGameAction is the wanted action.
        canvas.keyPressed(canvas.getKeyCode(gameAction));
    }

    static void hold(int gameAction, BooleanSupplier until) throws InterruptedException {
        press(gameAction);
        waitFor(until);
        // Released after the condition holds, so move returns to 0.
        canvas.keyReleased(canvas.getKeyCode(gameAction));
    }

    /** From the title or the menu's items, with the cursor on Start. */
    static void startGame() {
        if (model.scene == GameCanvas.SCENE_TITLE) {
            canvas.keyPressed(Canvas.KEY_NUM5);
        }
        soft(canvas.selectCommand);
    }

    /** Moves the player under the falling box and waits for the catch. */
    static void catchBox() throws InterruptedException {
        int score = model.score;
        int x = model.boxX;
        // Stops with playerX between x - 16 and x, inside the catch range x - 31 to x + 15. At 3
        // pixels a frame the player cannot step over it.
        hold(model.playerX < x ? Canvas.RIGHT : Canvas.LEFT, () -> model.playerX >= x - 16 && model.playerX <= x);
        waitFor(() -> model.score > score);
    }

    /** Moves the player away from the falling box and waits for the game to end. */
    static void missBox() throws InterruptedException {
        // 72 is the starting x, so this walks to the side away from the box.
        hold(model.boxX < 72 ? Canvas.RIGHT : Canvas.LEFT, () -> model.scene == GameCanvas.SCENE_OVER);
    }
}
