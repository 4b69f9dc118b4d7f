// Stand-in for cocos2d-android's CCMenuItemImage (the engine is served by no registry): a button
// as big as its normal image; both images must be in the assets.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItem {
    private final CCSprite normalImage;

    private CCMenuItemImage(CCSprite normal, Object target, String selector) {
        super(target, selector);
        normalImage = normal;
        contentSize = normal.getBoundingBox().size;
    }

    public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
        CCSprite.sprite(selected);
        return new CCMenuItemImage(CCSprite.sprite(normal), target, selector);
    }

    public CCSprite getNormalImage() {
        return normalImage;
    }
}
