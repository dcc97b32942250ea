package renrinia;

/**
 * What the canvas runs as its game: one update a frame, which draws into the canvas's frameImage,
 * and the keys, soft keys arriving as -6 and -7.
 */
interface Scene {
    /**
     * Called once a frame, and it must draw the whole frame.
     */
    void update();
    void keyPressed(int key);
    void keyReleased(int key);
}
