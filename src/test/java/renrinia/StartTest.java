package renrinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Display;

import org.junit.Test;

public class StartTest extends GameTest {
    @Test
    public void startShowsTheTitleAndTheTimerDrawsFrames() throws InterruptedException {
        assertSame(canvas, Display.getDisplay(app).getCurrent());
        assertSame(model, canvas.game);
        assertEquals(GameCanvas.SCENE_TITLE, model.scene);
        // The emulator's locale gives English.
        assertEquals(0, model.language);
        // A new image is white; the title frame is black with the prompt in white.
        int[] pixel = new int[1];
        waitFor(() -> {
            canvas.frameImage.getRGB(pixel, 0, 1, 0, 0, 1, 1);
            // Masks off alpha. A new image is white, so black means a frame was drawn.
            return (pixel[0] & 0xFFFFFF) == 0;
        });
    }
}
