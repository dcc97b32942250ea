/*
 * Runs the game on an off-screen 176x183 image. A Timer task calls refresh each period, which runs
 * one game.update and requests a repaint, and paint copies the image to the screen. The dirty flag
 * ties the two together: refresh waits while a frame is still undrawn, and paint draws only a
 * pending frame, so updates never outrun drawing. Key presses, key releases and soft-key commands
 * all go to the current Scene, which starts as the GameModel. showNotify and hideNotify restart
 * and stop the timer when visibility changes.
 */
package renrinia;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameCanvas extends Canvas implements CommandListener {
    boolean commandsReady = true;

    GameAppBase app;
    public Image frameImage = null;
    public Graphics frameGraphics = null;
    public Scene game = null;
    boolean dirty;
    Timer timer;
    int height;
    int width;
    GameModel model = null;
    Menu menu = null;
    boolean paused = false;
    final static byte SCENE_TITLE = 0;
    final static byte SCENE_PLAY  = 1;
    final static byte SCENE_PAUSE = 2;
    final static byte SCENE_OVER  = 3;
    final static byte SCENE_SAVE  = 4;
    final static byte SCENE_MENU  = 5;
    final static byte SCENE_END   = 6;

    Command leftCommand;
    Command rightCommand;
    Command blankLeftCommand = null;
    Command blankRightCommand = null;
    Command selectCommand = null;
    Command pauseCommand = null;
    Command resumeCommand = null;
    Command exitCommand = null;
    Command saveCommand = null;
    Command backCommand = null;
    Command continueCommand = null;
    Random random = new Random();
    boolean running = true;


    /**
     * Maps the raw random int to a non-negative value, then folds it into the range.
     */
    public int nextRandom(int min, int max) {
        int i = random.nextInt();
        // Using -(i+1) instead of -i keeps Integer.MIN_VALUE from negating to itself. That value
        // maps to Integer.MAX_VALUE, so i is never negative here.
        if (i < 0) { i=-(i+1); }
        // Returns a value in [min, max] inclusive, for example min 2 and max 5 gives i % 4 + 2.
        return (i % (max + 1 - min)) + min;
    }


    public GameCanvas(GameAppBase app) {

        this.app = app;
        frameGraphics = null;
        dirty = true;

        // These fixed dimensions size the frame image, the repaint region and the clip reset in
        // drawSprite.
        height = 183;
        width = 176;

        // model.init and menu.init run before frameImage exists, so any drawSprite call made
        // during them returns without drawing.
        model = new GameModel();
        game = model;
        model.init(this);

        menu = new Menu();
        menu.init(this);

        frameImage = Image.createImage(width, height);
        frameGraphics = frameImage.getGraphics();

        // Both soft keys start with empty labels. commandAction maps them only by type, so this
        // one, typed CANCEL, sends -6 and blankRightCommand sends -7.
        blankLeftCommand = new Command("", Command.CANCEL, 0);
        blankRightCommand = new Command("", Command.OK, 1);

        // Language 1 selects the Chinese labels and any other value selects English. The command
        // types match in both branches, so commandAction behaves the same in either language.
        switch (model.language) {
          case 1:
            selectCommand = new Command("選擇", Command.OK, 0);
            pauseCommand = new Command("暫停", Command.OK, 0);
            resumeCommand = new Command("繼續", Command.OK, 0);
            exitCommand = new Command("退出", Command.CANCEL, 1);
            saveCommand = new Command("保存", Command.OK, 0);
            backCommand = new Command("返回", Command.CANCEL, 1);
            continueCommand = new Command("繼續", Command.OK, 0);
            break;
          default:
            selectCommand = new Command("Select", Command.OK, 0);
            pauseCommand = new Command("Pause", Command.OK, 0);
            resumeCommand = new Command("Resume", Command.OK, 0);
            exitCommand = new Command("Exit", Command.CANCEL, 1);
            saveCommand = new Command("Save", Command.OK, 0);
            backCommand = new Command("Back", Command.CANCEL, 1);
            continueCommand = new Command("Continue", Command.OK, 0);
        }

        if (commandsReady) {
            setSoftKeys(blankLeftCommand, blankRightCommand);
            setCommandListener(this);
        }
    }


    /**
     * The old pair is removed before the new pair is added, so the canvas carries only the two
     * commands held in leftCommand and rightCommand.
     */
    protected void setSoftKeys(Command left, Command right) {
        removeCommand(leftCommand);
        removeCommand(rightCommand);
        leftCommand = left;
        rightCommand = right;
        addCommand(leftCommand);
        addCommand(rightCommand);
    }


    /**
     * Clearing dirty lets the next refresh run even if a frame was left undrawn while the canvas
     * was hidden.
     */
    protected void showNotify() {

        dirty = false;
        if (paused) {
            paused = false;
            startTimer(10);
        }
    }


    protected void hideNotify() {
        paused = true;
        stopTimer();
    }
    

    /**
     * Draws only when refresh has produced a new frame, then clears dirty so that refresh may
     * build the next one.
     */
    public void paint(Graphics g) {
        if(dirty == false)
            return;

        if (frameImage != null) {
            g.drawImage(frameImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        }
        dirty = false;
    }


    // Commands are forwarded to the game as soft key codes
    public void commandAction(Command c, Displayable d) {
        if(c.getCommandType() == Command.OK)
            game.keyPressed( -7 );
        else
            game.keyPressed( -6 );
    }


    /**
     * stopTimer runs first so a restart never leaves two timers calling refresh. A delay of 0
     * makes the first refresh happen at once, and period is in milliseconds.
     */
    public void startTimer(int period){
        stopTimer();
        timer = new Timer();
        timer.schedule(new RepaintTask(this), 0, period);
    }


    public void stopTimer() {
        if(timer == null) {
            return;
        }
        // Setting the field to null lets stopTimer be called again with no effect and makes
        // startTimer create a fresh Timer.
        timer.cancel();
        timer = null;
    }


    /**
     * Runs on the timer thread. It returns early until the off-screen graphics exist, the previous
     * frame has been painted and a scene is set. It then updates once, marks the frame dirty and
     * blocks in serviceRepaints until paint has run.
     */
    public void refresh() {
        if(frameGraphics == null)
            return;
        if(dirty)
            return;
        if(game == null)
            return;

        game.update();
        dirty = true;
        repaint( 0, 0, width, height );
        serviceRepaints();
    }


    /**
     * Copies a w by h region of the sprite image, taken from (image_x, image_y), to (x, y) on the
     * frame. For example, with x 10 and image_x 32 the image is drawn at -22, so its column 32
     * lands at 10, and the clip hides everything else. The clip is then reset to the full frame.
     */
    public void drawSprite(int x, int y, int w, int h, int image_x, int image_y, Sprite s) {

        if (s.image == null)
            return;
        if (frameGraphics == null)
            return;

        frameGraphics.setClip(x, y, w, h);
        frameGraphics.drawImage(s.image, x - image_x, y - image_y, Graphics.LEFT | Graphics.TOP);
        frameGraphics.setClip(0, 0, width, height);
    }


    protected void keyPressed(int key) {
        game.keyPressed(key);
    }


    protected void keyReleased(int key) {
        game.keyReleased(key);
    }


    /**
     * Each tick of the Timer calls refresh on the canvas it was built with.
     */
    static class RepaintTask extends TimerTask {
        private final GameCanvas canvas;
        private int counter;
        public RepaintTask(GameCanvas canvas) {

            this.canvas = canvas;
            counter = 0;
        }
        public void run() {

            canvas.refresh();
        }
    }
}
