/*
 * Runs the game as a MIDlet. The first start builds one GameCanvas, shows it and drives it with a
 * 10 ms timer. Pausing stops that timer, and destroying the app stops it, frees a sound and saves
 * the model's volume before the canvas reference is cleared.
 */
package renrinia;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GameAppBase extends MIDlet {
    
    boolean started = false;
    public GameCanvas    gameCanvas;
        
    /**
     * Stopping the timer ends the refresh calls, and serviceRepaints flushes any repaint already
     * queued before the app is paused.
     */
    protected void pauseApp() {
        if (gameCanvas != null){
        	gameCanvas.stopTimer();
            gameCanvas.serviceRepaints();
        }
    }
	
	protected void startApp() throws MIDletStateChangeException {
        Displayable disp = Display.getDisplay(this).getCurrent();
		// A null current screen means this is the first start, so the canvas is built here. On
		// resume the screen that was showing is shown again and the timer restarts.
		if(disp == null) {
	        if (gameCanvas == null) {
	        	gameCanvas = new GameCanvas(this);
	        }
	    	Display.getDisplay(this).setCurrent(gameCanvas);
            gameCanvas.startTimer(10);
		} else {
	    	Display.getDisplay(this).setCurrent(disp);
	    	if (gameCanvas != null){
	        	gameCanvas.startTimer(10);
	        }
		}
	}
    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException{
        if( gameCanvas != null) {
            // The timer is stopped, the sound at index 1 released and the volume saved before the
            // canvas reference is dropped.
            gameCanvas.stopTimer();
            gameCanvas.model.sounds[1].dispose();
            gameCanvas.model.highScores.saveValue(gameCanvas.model.volume);
            gameCanvas = null;
        }
    }
}
