/*
 * Drives the settings screen through GameScreen taps and checks three things: the labels it shows,
 * the values PersistenceSetting stores, and the game screen on return. One test taps each row and
 * checks the results; the other checks that a visit with no change keeps the win counts and a
 * changed setting zeroes them.
 */
package com.caldario.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings screen, reached and left by its buttons. */
@RunWith(RobolectricTestRunner.class)
public class SettingMainLayerTest {

    @Test
    public void eachRowTogglesStoresAndShowsItsValue() {
        GameScreen screen = GameScreen.launch();
        PersistenceSetting settings = GameScreen.settings();
        // Button 1 is settings.png, the second of the three buttons that the launch test lists.
        screen.tapButton(1);
        assertTrue(screen.layer() instanceof SettingMainLayer);
        assertTrue(screen.texts().containsAll(Arrays.asList("TicTacToe version, 1.2", "Copyright, Sample Studio 2014")));

        screen.tapRow("Player One Type");
        screen.tapRow("Difficuly");
        screen.tapRow("First Start");
        screen.tapRow("Play via");
        // Play via is tapped twice before Player Two and twice after, and the four taps together
        // end on Phone Double, stored as type 2.
        screen.tapRow("Play via");
        // over Bluetooth player two is another person, as on one phone
        screen.tapRow("Player Two");
        screen.tapRow("Play via");
        screen.tapRow("Play via");
        assertTrue(screen.texts().containsAll(Arrays.asList("Player One Type : Naught", "Difficuly : Difficult",
                "First Start : Phone", "Play via : Phone Double", "Player Two :  Player 2")));
        assertEquals(0, settings.getPlayerOneMarkType());
        assertTrue(settings.getGameHardType());
        assertFalse(settings.getPlayerOneStartFirst());
        assertEquals(2, settings.getPlayViaType());
        assertEquals(" Other Player", settings.getPlayerName2());

        screen.tapButton(0);
        assertTrue(screen.layer() instanceof GameLayer);
        // Under Phone Double the phone image that the launch screen shows becomes a second
        // human.png.
        assertEquals(Arrays.asList("gameviewicon.png", "human.png", "human.png"), screen.images(GameLayer.kTagPlayer));
    }

    @Test
    public void changedSettingZeroesTheWinCountsAndAVisitAloneKeepsThem() {
        GameScreen screen = GameScreen.launch();
        screen.play(2, 1, 0, 1, 1);
        screen.play(1, 1, 2);

        screen.tapButton(1);
        screen.tapButton(0);
        // The win scored before the visit is still counted after a visit that changed nothing.
        assertTrue(screen.texts().contains("Cross wins : 1 times"));
        screen.play(2, 1, 0, 1, 1);
        screen.play(1, 1, 2);
        assertTrue(screen.texts().contains("Cross wins : 2 times"));

        screen.tapButton(1);
        screen.tapRow("Difficuly");
        screen.tapButton(0);
        // One Difficuly tap is a changed setting, so the count of 2 drops to zero.
        assertTrue(screen.texts().contains("Cross wins : 0 times"));
    }
}
