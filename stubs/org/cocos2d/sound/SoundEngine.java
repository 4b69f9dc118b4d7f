// Stand-in for cocos2d-android's SoundEngine (the engine is served by no registry): it plays raw
// resources with MediaPlayer, one player a resource.
package org.cocos2d.sound;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

public class SoundEngine {
    private static final SoundEngine sharedEngine = new SoundEngine();
    private final Map<Integer, MediaPlayer> players = new HashMap<Integer, MediaPlayer>();

    public static SoundEngine sharedEngine() {
        return sharedEngine;
    }

    public synchronized void playSound(Context context, int resId, boolean loop) {
        realesSound(resId);
        MediaPlayer player = MediaPlayer.create(context, resId);
        // create answers null for a sound it cannot open
        if (player == null) {
            return;
        }
        player.setLooping(loop);
        player.start();
        players.put(resId, player);
    }

    public synchronized void realesSound(int resId) {
        MediaPlayer player = players.remove(resId);
        if (player != null) {
            player.release();
        }
    }

    public synchronized void realesAllSounds() {
        for (MediaPlayer player : players.values()) {
            player.release();
        }
        players.clear();
    }
}
