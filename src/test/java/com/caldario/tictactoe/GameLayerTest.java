/*
 * Plays whole games through taps on the game's view, against the phone or between two players on
 * one phone, and checks the tiles, win bar, counts, buttons and sounds the running scene shows.
 * board() strings read from row 2 down, so row 0 is the last group.
 */
package com.caldario.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Games played by taps on the view, as a user plays them; the board reads from the top row. */
@RunWith(RobolectricTestRunner.class)
public class GameLayerTest {

    private GameScreen screen;

    @Before
    public void launch() {
        screen = GameScreen.launch();
    }

    /**
     * Opens settings, taps the row whose text starts so, and goes back to the game.
     */
    private void setting(String row) {
        screen.tapButton(1);
        screen.tapRow(row);
        screen.tapButton(0);
    }

    /**
     * For taps that add no mark, so there is no count to await: a fixed wait, then the main looper
     * runs.
     */
    private void tapAndSettle(int r, int c) {
        screen.tapCell(r, c);
        GameScreen.pause(200);
        GameScreen.idle();
    }

    @Test
    public void phoneAnswersInFirstFreeCellAndTakenCellBuzzes() {
        // the phone moves on the thread that takes the touches, not on its Timer's
        screen.tapCell(1, 1);
        // Without idling the board still shows only the cross, as the phone's answer waits on the
        // main looper.
        GameScreen.pause(200);
        assertEquals(".../.X./...", screen.board());
        screen.awaitMarks(2);
        // The phone fills the first free cell from row 0, column 0 onward, here the bottom-left.
        assertEquals(".../.X./O..", screen.board());

        tapAndSettle(1, 1);
        assertEquals(".../.X./O..", screen.board());
        assertTrue(screen.playing(R.raw.buzzer2));
    }

    @Test
    public void hardPhoneTakesCentreBlocksAndWins() {
        setting("Difficuly");
        screen.play(2, 0, 0);
        assertEquals('O', screen.mark(1, 1));
        screen.play(2, 0, 1);
        // Each cross makes a threat: the phone blocks the bottom row at (0, 2), then column 0 at
        // (1, 0).
        assertEquals('O', screen.mark(0, 2));
        screen.play(2, 2, 0);
        assertEquals('O', screen.mark(1, 0));
        // Both a win at (1, 2) and a block at (2, 2) are open: the win comes first.
        screen.play(2, 2, 1);
        assertEquals("XX./OOO/XXO", screen.board());
        assertTrue(screen.texts().contains("Naught wins : 1 times"));
    }

    @Test
    public void hardPhoneTakesACornerWhenTheCentreIsTaken() {
        setting("Difficuly");
        screen.play(2, 1, 1);
        String corners = "" + screen.mark(0, 0) + screen.mark(0, 2) + screen.mark(2, 0) + screen.mark(2, 2);
        // The assertion's message is the board; exactly one corner holds a naught.
        assertEquals(screen.board(), "O", corners.replace(".", ""));
    }

    @Test
    public void phoneMovesFirstWhenSetSo() {
        setting("First Start");
        screen.awaitMarks(1);
        assertEquals(".../.../O..", screen.board());
        screen.play(2, 2, 2);
        // The cross goes top right and the phone answers in the next free cell, (0, 1).
        assertEquals("..X/.../OO.", screen.board());
    }

    @Test
    public void twoPlayersOnOnePhoneAlternateMarks() {
        setting("Play via");
        // One mark per tap: crosses and naughts alternate and the phone never answers.
        screen.play(1, 0, 0, 0, 1, 0, 2);
        GameScreen.pause(200);
        assertEquals(".../.../XOX", screen.board());
    }

    @Test
    public void winShowsBarCountsOnceAndEndsTheGame() {
        screen.play(2, 1, 0, 1, 1);
        // The third cross completes row 1, so the phone does not answer and only one mark is
        // awaited.
        screen.play(1, 1, 2);
        assertTrue(screen.images(GameLayer.kTagCrossNot).contains("winhorizontal.png"));
        assertEquals(Arrays.asList("Naught wins : 0 times", "Cross wins : 1 times"), screen.texts());
        assertTrue(screen.playing(R.raw.clap));

        // The tap after the win draws nothing and the counts stay at one cross win.
        tapAndSettle(2, 0);
        assertEquals(".../XXX/OO.", screen.board());
        assertEquals(Arrays.asList("Naught wins : 0 times", "Cross wins : 1 times"), screen.texts());
    }

    @Test
    public void drawEndsTheGameWithNoWinner() {
        // With first-free-cell answers the phone fills (0, 0), (0, 2), (1, 2) and (2, 1), and the
        // last cross at (2, 2) fills the ninth cell.
        screen.play(2, 0, 1, 1, 0, 1, 1, 2, 0);
        screen.play(1, 2, 2);
        GameScreen.pause(200);
        assertEquals("XOX/XXO/OXO", screen.board());
        assertFalse(screen.images(GameLayer.kTagCrossNot).contains("winhorizontal.png"));
        assertEquals(Arrays.asList("Naught wins : 0 times", "Cross wins : 0 times"), screen.texts());
    }

    @Test
    public void resetAfterAWonGameLetsThePhoneMoveFirstAgain() {
        setting("First Start");
        screen.awaitMarks(1);
        // Naught answers at (0, 1) and then (0, 2), completing the bottom row.
        screen.play(2, 1, 0, 1, 1);
        assertEquals(".../XX./OOO", screen.board());

        screen.tapButton(0);
        screen.awaitMarks(1);
        assertEquals(".../.../O..", screen.board());
        // Only the phone's new tile is left; the win bar went with the reset.
        assertEquals(Arrays.asList("notpile.png"), screen.images(GameLayer.kTagCrossNot));
        screen.play(2, 2, 2);
        assertEquals("..X/.../OO.", screen.board());
    }

    @Test
    public void everyKindOfLineWinsAndEndsTheGame() {
        setting("Play via");
        // a column, the back diagonal, and the diagonal on the last free cell
        screen.play(1, 0, 0, 0, 1, 1, 0, 1, 1, 2, 0);
        // After the column of crosses wins, this tap is refused.
        tapAndSettle(2, 2);
        assertEquals("X../XO./XO.", screen.board());
        screen.tapButton(0);
        // Naughts at (0, 2), (1, 1) and (2, 0) win on the back diagonal.
        screen.play(1, 0, 0, 0, 2, 0, 1, 1, 1, 1, 0, 2, 0);
        tapAndSettle(2, 2);
        assertEquals("O../XO./XXO", screen.board());
        screen.tapButton(0);
        // Crosses at (0, 0), (1, 1) and (2, 2) win on the ninth mark, a second cross win.
        screen.play(1, 0, 0, 0, 1, 0, 2, 1, 0, 1, 1, 1, 2, 2, 1, 2, 0, 2, 2);
        assertEquals(Arrays.asList("Naught wins : 1 times", "Cross wins : 2 times"), screen.texts());

        // nine tiles and the win bar all go
        screen.tapButton(0);
        assertEquals(Collections.emptyList(), screen.images(GameLayer.kTagCrossNot));
    }

    @Test
    public void soundButtonTurnsTheMusicOffAndOn() {
        screen.tapButton(2);
        assertFalse(screen.playing(R.raw.backsound));
        assertEquals(Arrays.asList("reset.png", "settings.png", "musicon.png"), screen.buttons());

        screen.tapButton(2);
        assertTrue(screen.playing(R.raw.backsound));
        assertEquals(Arrays.asList("reset.png", "settings.png", "musicoff.png"), screen.buttons());
    }
}
