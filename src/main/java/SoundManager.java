/*
 * Plays the game's MIDI music through one player realized at construction. A static switch shared
 * by every instance decides whether play does anything, and turning it off stops GameCanvas.music.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The game's music: one MMAPI player over a MIDI resource, heard only while sound is enabled.
 */
public final class SoundManager {

    /**
     * Off until GameCanvas's constructor reads the settings record or toggle is called.
     */
    private static boolean enabled = false;
    private Player player;

    public SoundManager(String path) {
        try {
            InputStream in = getClass().getResourceAsStream(path);
            player = Manager.createPlayer(in, "audio/midi");
            player.realize();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void toggle() {
        setEnabled(!enabled);
    }

    /**
     * Turning sound off stops the music at once.
     */
    public static void setEnabled(boolean on) {
        enabled = on;
        if(!on && GameCanvas.music != null)
            GameCanvas.music.stop();
    }

    public void play(boolean loop) {
        if(!enabled || player == null)
            return;
        try {
            // The player is stopped first because MMAPI does not allow setLoopCount on a started
            // player, and a loop count of -1 repeats without end.
            player.stop();
            player.setLoopCount(loop ? -1 : 1);
            player.start();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        if(player == null)
            return;
        try {
            player.stop();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
