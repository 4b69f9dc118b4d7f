/*
 * Launches the game as its launcher does and checks the opening game screen: the board image, the
 * three buttons in order, the player images, both win counts at zero and the background music
 * playing.
 */
package com.caldario.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the game as its launcher does: the README's start command runs this. */
@RunWith(RobolectricTestRunner.class)
public class TictactoeActivityTest {

    @Test
    public void launcherOpensGameScreen() {
        GameScreen screen = GameScreen.launch();

        assertTrue(screen.images(GameLayer.kTagBackgroundBoard).contains("board.png"));
        assertEquals(Arrays.asList("reset.png", "settings.png", "musicoff.png"), screen.buttons());
        // At launch player two is the phone, shown as phoneimage.png; settings can make it a
        // second human.png.
        assertEquals(Arrays.asList("gameviewicon.png", "human.png", "phoneimage.png"),
                screen.images(GameLayer.kTagPlayer));
        assertEquals(Arrays.asList("Naught wins : 0 times", "Cross wins : 0 times"), screen.texts());
        assertTrue(screen.playing(R.raw.backsound));
    }
}
