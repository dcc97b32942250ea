/*
 * Lets the player move a wrapping cursor over the items, change the volume in place, view the
 * score table, start a game or quit. show makes it the canvas's scene and marks model.scene as
 * SCENE_MENU. Start returns control through model.start, and Exit returns it through exit, which
 * sets SCENE_END so GameModel ends the MIDlet. Each update redraws the rows into the canvas frame
 * graphics from the model's volume and high scores.
 */
package renrinia;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The menu scene: Start, Volume, High Scores and Exit, or the high-score table.
 */
class Menu implements Scene {
    /**
     * Positions in items and the values cursor takes; the order must match the strings set in
     * init.
     */
    final static int ITEM_START  = 0;
    final static int ITEM_VOLUME = 1;
    final static int ITEM_SCORES = 2;
    final static int ITEM_EXIT   = 3;

    GameCanvas canvas;
    GameModel model;
    String[] items;
    int cursor = 0;
    /**
     * Chooses between the item list and the score table for both drawing and keys.
     */
    boolean table = false;

    public void init(GameCanvas canvas) {
        this.canvas = canvas;
        // The model must already be set on the canvas, as its language picks the strings.
        model = canvas.model;
        switch (model.language) {
          case 1:
            items = new String[] { "開始", "音量", "排行榜", "退出" };
            break;
          default:
            items = new String[] { "Start", "Volume", "High Scores", "Exit" };
        }
    }


    /**
     * Makes the menu the canvas's scene, showing either its items or the table.
     */
    public void show(boolean showTable) {
        table = showTable;
        model.scene = GameCanvas.SCENE_MENU;
        canvas.game = this;
        if (table) {
            // The table offers only Back on the left; the items offer Exit on the left and Select
            // on the right.
            canvas.setSoftKeys(canvas.backCommand, canvas.blankRightCommand);
        } else {
            canvas.setSoftKeys(canvas.exitCommand, canvas.selectCommand);
        }
    }


    /**
     * Only marks the end; GameModel's next update at SCENE_END destroys the MIDlet.
     */
    void exit() {
        model.scene = GameCanvas.SCENE_END;
        canvas.game = model;
    }


    public void update() {
        Graphics g = canvas.frameGraphics;
        g.setColor(0x000000);
        g.fillRect(0, 0, canvas.width, canvas.height);
        g.setColor(0xFFFFFF);
        // Rows are one font height plus 4 apart, starting at y 20; with a 12-pixel font they fall
        // at 20, 36, 52 and 68.
        int line = g.getFont().getHeight() + 4;
        // Read once: a key on the UI thread may switch table while this runs on the timer thread.
        boolean showTable = table;
        int rows = showTable ? model.highScores.capacity : items.length;
        for (int i = 0; i < rows; i++) {
            String left, right = "";
            if (showTable) {
                left = model.highScores.names[i].toString();
                right = String.valueOf(model.highScores.scores[i]);
            } else {
                left = (i == cursor ? "> " : "  ") + items[i];
                if (i == ITEM_VOLUME) {
                    right = String.valueOf(model.volume);
                }
            }
            g.drawString(left, 16, 20 + i * line, Graphics.LEFT | Graphics.TOP);
            g.drawString(right, canvas.width - 16, 20 + i * line, Graphics.RIGHT | Graphics.TOP);
        }
    }


    public void keyPressed(int key) {
        int action = canvas.getGameAction(key);
        if (table) {
            // Either soft key or fire leaves the table for the items.
            if (key == -6 || key == -7 || action == Canvas.FIRE) {
                show(false);
            }
        } else if (key == -6) {
            exit();
        } else if (key == -7 || action == Canvas.FIRE) {
            switch (cursor) {
              case ITEM_START:
                model.start();
                break;
              case ITEM_SCORES:
                show(true);
                break;
              case ITEM_EXIT:
                exit();
                break;
            }
        } else if (action == Canvas.UP) {
            // Adding the length keeps the remainder non-negative, so Start wraps to Exit: (0 + 4 -
            // 1) % 4 = 3.
            cursor = (cursor + items.length - 1) % items.length;
        } else if (action == Canvas.DOWN) {
            cursor = (cursor + 1) % items.length;
        } else if (cursor == ITEM_VOLUME && (action == Canvas.LEFT || action == Canvas.RIGHT)) {
            // Steps of 10 clamped to 0..100, then the catch sound plays at the new level as a
            // sample.
            model.volume = Math.max(0, Math.min(100, model.volume + (action == Canvas.LEFT ? -10 : 10)));
            model.sounds[0].play(1, model.volume);
        }
    }


    public void keyReleased(int key) {
    }
}
