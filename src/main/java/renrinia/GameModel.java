/*
 * Holds the falling-box game's state and runs as the canvas's scene for the title, play, pause,
 * game-over, name-entry and end states, chosen by scene. Each update in play moves the player by
 * the held direction and drops the box at a speed that grows with score. When the box reaches the
 * player's row, a catch scores and spawns a new box, and a miss ends the game; every state but end
 * then redraws the frame. Keys move between states, handing control to the menu through
 * canvas.menu.show and taking it back in play, and both of these set canvas.game. Menu also writes
 * SCENE_MENU and SCENE_END into scene, so that field is shared.
 */
package renrinia;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * The game's data, and the scene that runs title, play, pause, game over, save and end. The menu
 * is a scene of its own.
 */
class GameModel implements Scene {
    GameCanvas canvas;
    /**
     * Index of the text set: 0 for English, 1 when the locale starts with zh; Menu picks its item
     * strings by the same value.
     */
    int language = 0;
    SoundPlayer[] sounds;
    HighScores highScores;
    int volume;
    Sprite sprites;
    byte scene;
    String pressText, pauseText, overText, nameText;

    int score;
    int playerX, playerY;
    int boxX, boxY;
    // -1, 0 or 1 while LEFT, nothing or RIGHT is held.
    int move;
    TextBox nameBox;

    /**
     * Runs inside the GameCanvas constructor, before its frame image, menu and commands exist.
     */
    public void init(GameCanvas canvas) {
        this.canvas = canvas;
        // The property may be absent, giving null, and then the English default stays.
        String locale = System.getProperty("microedition.locale");
        if (locale != null && locale.startsWith("zh")) {
            language = 1;
        }
        switch (language) {
          case 1:
            pressText = "請按任意鍵";
            pauseText = "暫停";
            overText = "遊戲結束";
            nameText = "名字";
            break;
          default:
            pressText = "PRESS ANY KEY";
            pauseText = "PAUSE";
            overText = "GAME OVER";
            nameText = "Name";
        }
        highScores = new HighScores(language);
        highScores.loadScores();
        // Volume comes from the store kept beside the score table; the tests show 100 when nothing
        // is stored.
        volume = highScores.loadValue();

        sounds = new SoundPlayer[2];
        sounds[0] = new SoundPlayer();
        sounds[0].loadWav("/catch.wav", true);
        sounds[1] = new SoundPlayer();
        sounds[1].loadMidi("/music.mid", false);

        sprites = new Sprite("/sprites.png");
        scene = GameCanvas.SCENE_TITLE;
    }


    /**
     * A new game from the menu: the player centred at the bottom, one box at the top, the music
     * looping.
     */
    public void start() {
        score = 0;
        move = 0;
        // Centres the 32-pixel-wide player and puts it 24 pixels above the bottom; on a 176 by 183
        // screen that gives 72 and 159.
        playerX = (canvas.width - 32) / 2;
        playerY = canvas.height - 24;
        // Placed before play so the first frame drops a fresh box rather than the last game's.
        newBox();
        play();
    }


    void play() {
        scene = GameCanvas.SCENE_PLAY;
        canvas.game = this;
        canvas.setSoftKeys(canvas.blankLeftCommand, canvas.pauseCommand);
        sounds[1].play(0, volume);
    }


    void newBox() {
        boxX = canvas.nextRandom(0, canvas.width - 16);
        boxY = 0;
    }


    public void update() {
        switch (scene) {
          case GameCanvas.SCENE_PLAY:
            // Steps 3 pixels a frame and clamps to 0..width-32 so the 32-pixel player stays on
            // screen; at width 176 a move right from 143 gives 146, clamped to 144.
            playerX = Math.max(0, Math.min(canvas.width - 32, playerX + move * 3));
            // Integer division raises the fall speed every 100 points: 1 pixel a frame below 100,
            // 2 from 100 to 190, and so on.
            boxY += 1 + score / 100;
            // Fires once the box's bottom edge reaches the player's top row; >= still fires when a
            // faster step carries the box past that row.
            if (boxY + 16 >= playerY) {
                // The box spans boxX to boxX+16 and the player playerX to playerX+32, and strict
                // comparisons need a real overlap: with playerX 72 a box at 57 through 103 is
                // caught, one at 56 or 104 is missed.
                if (boxX + 16 > playerX && boxX < playerX + 32) {
                    score += 10;
                    sounds[0].play(1, volume);
                    newBox();
                } else {
                    // The right soft key becomes Continue, which keyPressed reads as -7 in
                    // SCENE_OVER.
                    scene = GameCanvas.SCENE_OVER;
                    sounds[1].stop();
                    canvas.setSoftKeys(canvas.blankLeftCommand, canvas.continueCommand);
                }
            }
            break;
          case GameCanvas.SCENE_END:
            // The exception is dropped so notifyDestroyed still runs; the tests show destroyApp
            // storing the volume.
            try {
                canvas.app.destroyApp(true);
            }
            catch(MIDletStateChangeException e) { }
            canvas.app.notifyDestroyed();
            return;
        }
        draw();
    }


    void draw() {
        Graphics g = canvas.frameGraphics;
        g.setColor(0x000000);
        g.fillRect(0, 0, canvas.width, canvas.height);
        g.setColor(0xFFFFFF);
        int middle = canvas.height / 2;
        switch (scene) {
          case GameCanvas.SCENE_TITLE:
            g.drawString(pressText, canvas.width / 2, middle, Graphics.HCENTER | Graphics.BASELINE);
            break;
          case GameCanvas.SCENE_OVER:
            g.drawString(overText, canvas.width / 2, middle, Graphics.HCENTER | Graphics.BASELINE);
            // The text sits on its baseline at the middle and the score hangs from the same y, so
            // the number appears just below it.
            g.drawString(String.valueOf(score), canvas.width / 2, middle, Graphics.HCENTER | Graphics.TOP);
            break;
          // Covers play, pause and the save state, so the field and score stay drawn behind the
          // pause text.
          default:
            canvas.drawSprite(playerX, playerY, 32, 16, 0, 0, sprites);
            canvas.drawSprite(boxX, boxY, 16, 16, 32, 0, sprites);
            g.drawString(String.valueOf(score), canvas.width / 2, 0, Graphics.HCENTER | Graphics.TOP);
            if (scene == GameCanvas.SCENE_PAUSE) {
                g.drawString(pauseText, canvas.width / 2, middle, Graphics.HCENTER | Graphics.BASELINE);
            }
        }
    }


    public void keyPressed(int key) {
        switch (scene) {
          case GameCanvas.SCENE_TITLE:
            canvas.menu.show(false);
            break;
          case GameCanvas.SCENE_PLAY:
            // -7 is the right soft key, Pause here; move is cleared so a key still held at pause
            // does not keep the player sliding after Resume.
            if (key == -7) {
                scene = GameCanvas.SCENE_PAUSE;
                move = 0;
                sounds[1].stop();
                canvas.setSoftKeys(canvas.exitCommand, canvas.resumeCommand);
            } else if (canvas.getGameAction(key) == Canvas.LEFT) {
                move = -1;
            } else if (canvas.getGameAction(key) == Canvas.RIGHT) {
                move = 1;
            }
            break;
          case GameCanvas.SCENE_PAUSE:
            // The right soft key is Resume, which play() restores fully; the left soft key, -6, is
            // Exit to the menu.
            if (key == -7) {
                play();
            } else if (key == -6) {
                canvas.menu.show(false);
            }
            break;
          case GameCanvas.SCENE_OVER:
            // Only Continue leaves this state; other keys are ignored.
            if (key != -7) {
                break;
            }
            // Scores stay sorted highest first, so beating the last entry is enough to enter the
            // table; a tie with it is not, so a 0 against a table of zeros goes straight to the
            // menu.
            if (score > highScores.scores[highScores.capacity - 1]) {
                scene = GameCanvas.SCENE_SAVE;
                // The name is at most 8 characters; while the box shows, scene is SAVE, so the
                // next key handled here decides whether it is stored.
                nameBox = new TextBox(nameText, "", 8, TextField.ANY);
                nameBox.addCommand(canvas.backCommand);
                nameBox.addCommand(canvas.saveCommand);
                nameBox.setCommandListener(canvas);
                Display.getDisplay(canvas.app).setCurrent(nameBox);
            } else {
                canvas.menu.show(false);
            }
            break;
          case GameCanvas.SCENE_SAVE:
            // -7 stores the name and score and any other key stores nothing; both return to the
            // canvas and show the table.
            if (key == -7) {
                highScores.addScore(nameBox.getString(), score);
            }
            Display.getDisplay(canvas.app).setCurrent(canvas);
            canvas.menu.show(true);
            break;
        }
    }


    public void keyReleased(int key) {
        int action = canvas.getGameAction(key);
        // Releasing either direction stops the player, and other keys leave move unchanged.
        if (action == Canvas.LEFT || action == Canvas.RIGHT) {
            move = 0;
        }
    }
}
