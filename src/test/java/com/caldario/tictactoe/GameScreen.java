package com.caldario.tictactoe;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemLabel;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Test helper: starts the launcher as in a new process, taps the game's view as a user would and
 * reads what the running scene shows and what sounds play.
 */
final class GameScreen {
    final TictactoeActivity activity;
    // Every sound the game has made, newest last
    final List<ShadowMediaPlayer> sounds = new ArrayList<ShadowMediaPlayer>();

    private GameScreen() {
        // Robolectric's media player plays only sounds it is told of
        for (int res : new int[] { R.raw.backsound, R.raw.buzzer2, R.raw.clap }) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + RuntimeEnvironment.getApplication().getPackageName() + "/" + res),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        activity = Robolectric.buildActivity(TictactoeActivity.class).setup().get();
    }

    /** A fresh process: no settings, no win counts; the launcher started and shown. */
    static GameScreen launch() {
        newProcess();
        return new GameScreen();
    }

    /** Clears what a new process would not have: statics and stored settings. */
    static void newProcess() {
        setStatic(PersistenceSetting.class, "instance", null);
        PersistenceSetting.init(RuntimeEnvironment.getApplication());
        setStatic(GameLayer.class, "mGameOver", false);
        setStatic(GameLayer.class, "mNotWinner", 0);
        setStatic(GameLayer.class, "mCrossWinner", 0);
    }

    static PersistenceSetting settings() {
        return PersistenceSetting.getInstance();
    }

    CCNode layer() {
        return CCDirector.sharedDirector().getRunningScene().getChildren().get(0);
    }

    /** Taps the view at a point given in GL coordinates (y up). */
    void tapGL(float x, float y) {
        float height = CCDirector.sharedDirector().winSize().height;
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, height - y, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(down);
        idle();
    }

    private CGRect cell(int r, int c) {
        return ((CGRect[][]) getField(layer(), "boardRectDimention"))[r][c];
    }

    void tapCell(int r, int c) {
        CGRect rect = cell(r, c);
        tapGL(rect.origin.x + rect.size.width / 2, rect.origin.y + rect.size.height / 2);
    }

    /** Taps the bottom row's button: 0 Reset, 1 Settings, 2 Sound; Back on the settings screen is 0. */
    void tapButton(int index) {
        float width = CCDirector.sharedDirector().winSize().width;
        tapGL(width / 2 - 100 + 100 * index, 30);
    }

    /** Taps the settings row whose text starts so. */
    void tapRow(String start) {
        for (CCNode menu : layer().getChildren()) {
            for (CCNode item : menu.getChildren()) {
                if (item instanceof CCMenuItemLabel
                        && ((CCMenuItemLabel) item).getLabel().getString().startsWith(start)) {
                    tapGL(menu.getPosition().x + item.getPosition().x, menu.getPosition().y + item.getPosition().y);
                    return;
                }
            }
        }
        fail("no row " + start);
    }

    /** The texts of the labels and rows on the screen. */
    List<String> texts() {
        List<String> texts = new ArrayList<String>();
        for (CCNode node : layer().getChildren()) {
            List<CCNode> items = new ArrayList<CCNode>(node.getChildren());
            items.add(node);
            for (CCNode item : items) {
                if (item instanceof CCMenuItemLabel) {
                    texts.add(((CCMenuItemLabel) item).getLabel().getString());
                }
            }
        }
        return texts;
    }

    /** The images of the buttons in the screen's menu. */
    List<String> buttons() {
        List<String> buttons = new ArrayList<String>();
        for (CCNode node : layer().getChildren()) {
            if (node instanceof CCMenu) {
                for (CCNode item : node.getChildren()) {
                    buttons.add(((CCMenuItemImage) item).getNormalImage().getImageName());
                }
            }
        }
        return buttons;
    }

    /** Plays the cells in turn, waiting after each for this many marks more (1 alone, 2 with the phone). */
    void play(int marksPerTap, int... cells) {
        for (int i = 0; i < cells.length; i += 2) {
            int before = board().replaceAll("[^OX]", "").length();
            tapCell(cells[i], cells[i + 1]);
            awaitMarks(before + marksPerTap);
        }
    }

    /** The images of the layer's sprites with this tag. */
    List<String> images(int tag) {
        List<String> images = new ArrayList<String>();
        for (CCNode node : layer().getChildren()) {
            if (node.getTag() == tag && node instanceof CCSprite) {
                images.add(((CCSprite) node).getImageName());
            }
        }
        return images;
    }

    /** 'O' or 'X' for the tile drawn on the cell, '.' for none. */
    char mark(int r, int c) {
        CGRect rect = cell(r, c);
        char mark = '.';
        for (CCNode node : layer().getChildren()) {
            CGPoint at = node.getPosition();
            String image = (node instanceof CCSprite) ? ((CCSprite) node).getImageName() : "";
            if (at.x == rect.origin.x + rect.size.width / 2 && at.y == rect.origin.y + rect.size.height / 2
                    && image.endsWith("pile.png")) {
                mark = image.startsWith("not") ? 'O' : 'X';
            }
        }
        return mark;
    }

    /** The board as three rows from the top, e.g. "X.O/.../O..". */
    String board() {
        StringBuilder board = new StringBuilder();
        for (int r = 2; r >= 0; r--) {
            for (int c = 0; c < 3; c++) {
                board.append(mark(r, c));
            }
            board.append(r > 0 ? "/" : "");
        }
        return board.toString();
    }

    /** Waits for the phone's move, queued by its Timer thread: the board has this many marks. */
    void awaitMarks(int count) {
        long end = System.currentTimeMillis() + 3000;
        while (board().replaceAll("[^OX]", "").length() < count) {
            if (System.currentTimeMillis() > end) {
                fail("board stays " + board());
            }
            pause(10);
            idle();
        }
        pause(100);
        idle();
    }

    /** Whether the newest player of this sound is playing. */
    boolean playing(int res) {
        for (int i = sounds.size() - 1; i >= 0; i--) {
            if (sounds.get(i).getSourceResId() == res) {
                return sounds.get(i).getState() == ShadowMediaPlayer.State.STARTED;
            }
        }
        return false;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static Object getField(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void setStatic(Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
