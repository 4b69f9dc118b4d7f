package com.caldario.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCNode;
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
        List<String> buttons = new ArrayList<String>();
        for (CCNode node : screen.layer().getChildren()) {
            if (node instanceof CCMenu) {
                for (CCNode item : node.getChildren()) {
                    buttons.add(((CCMenuItemImage) item).getNormalImage().getImageName());
                }
            }
        }
        assertEquals(Arrays.asList("reset.png", "settings.png", "musicoff.png"), buttons);
        assertEquals(Arrays.asList("gameviewicon.png", "human.png", "phoneimage.png"),
                screen.images(GameLayer.kTagPlayer));
        assertEquals(Arrays.asList("Naught wins : 0 times", "Cross wins : 0 times"), screen.texts());
        assertTrue(screen.playing(R.raw.backsound));
    }
}
