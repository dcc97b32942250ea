/*
 * Wraps one MMAPI Player, loaded from a resource as WAV or MIDI, and listens to that player so it
 * can replay when the media ends. play stores a loop count that playerUpdate uses up, and the
 * player is deallocated when the count runs out if releaseOnEnd was set at load. Methods return 0
 * on success, -1 for an IO failure or no player, -2 for a media error and -3 for any other
 * exception. dispose closes the player and clears the reference, while close only closes it.
 */
package renrinia;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

class SoundPlayer implements PlayerListener {
    
    Player player = null;
    int loopCount = 1;
    int volume = 100;
    boolean releaseOnEnd = true;

    public int loadWav(String filename, boolean release) {

        int result = 0;
        try {
            // releaseOnEnd is stored before the player is created, so it is set even when loading
            // fails.
            releaseOnEnd = release;
            player = Manager.createPlayer( getClass().getResourceAsStream(filename), "audio/x-wav" );
            player.addPlayerListener(this);
        }
        catch(IOException e) {
            result = -1;
        }
        catch(MediaException e) {
            result = -2;
        }
        catch(Exception e) {
            result = -3;
        }
        return result;
    }


    public int loadMidi(String filename, boolean release) {

        int result = 0;
        try {
            releaseOnEnd = release;
            player = Manager.createPlayer(getClass().getResourceAsStream(filename), "audio/midi");
            player.addPlayerListener(this);
        }
        catch(IOException e) {
            result = -1;
        }
        catch(MediaException e) {
            result = -2;
        }
        catch(Exception e) {
            result = -3;
        }
        return result;
    }


    /**
     * The player must be realized before its VolumeControl can be fetched. Any exception,
     * including one from a missing player, is swallowed, and the requested level stays in volume
     * for later replays.
     */
    public void setVolume(int v) {
        try {
            volume = v;
            if(player.getState() == Player.UNREALIZED)
                player.realize();

            VolumeControl volumeCtrl = (VolumeControl)player.getControl("VolumeControl");
            volumeCtrl.setLevel(volume);
        }
        catch(Exception e) {}
    }


    /**
     * The volume is applied before the null check, and setVolume ignores a missing player, so -1
     * is still returned.
     */
    public int play(int loop, int v) {
        int result = 0;
        setVolume(v);
        try {
            if(player != null) {
                if(player.getState() == Player.STARTED)
                    stop();
                // A loop count of 0 repeats forever and a larger count plays that many times, both
                // in playerUpdate. It is stored after stop, because stop resets it to 1.
                loopCount = loop;
                player.start();
            }
            else
                result = -1;
        }
        catch(MediaException e) {
            result = -2;
        }
        catch(Exception e) {
            result = -3;
        }
        return result;
    }


    /**
     * Resetting loopCount to 1 keeps a later END_OF_MEDIA from replaying. Deallocating frees the
     * player's resources, and the next start acquires them again.
     */
    public void stop() {
        try {
            loopCount = 1;
            if(player != null) {
                player.stop();
                player.deallocate();
            }
        }
        catch(IllegalStateException ise) { }
        catch(MediaException e) { }
        catch(Exception e) { }
    }


    public void dispose() {
        if (player != null) {
            try { player.stop(); }
            catch(Exception e) { }
            player.close();
            player = null;
        }
    }


    public void close() {
        if (player != null) {
            player.close();
        }
    }


    /**
     * -2 cannot clash with the Player state constants, which are all non-negative.
     */
    public int getState() {

        if(player == null) {
            return -2;
        }
        return player.getState();
    }


    /**
       @see javax.microedition.media.PlayerListener#playerUpdate(javax.microedition.media.Player, java.lang.String, java.lang.Object)
    */
    public void playerUpdate(Player player, String event, Object eventData) {
        // With loop 3, the first end calls play(2), the second calls play(1), and the third finds
        // loopCount 1, so the sound plays three times in total before release.
        if(event.equals(PlayerListener.END_OF_MEDIA)) {
            if(loopCount == 0)
                play(0, volume);
            else if(loopCount > 1)
                play(loopCount - 1, volume);
            else {
                if(releaseOnEnd == true) {
                    try { player.deallocate(); }
                    catch (Exception e) { }
                }
            }
        }
    }
}
