// Stand-in for cocos2d-android's CCMenu (the engine is served by no registry): its items are
// placed relative to the menu's position.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCMenu extends CCNode {
    public static CCMenu menu(CCMenuItem... items) {
        CCMenu menu = new CCMenu();
        for (CCMenuItem item : items) {
            menu.addChild(item);
        }
        return menu;
    }

    // The item whose box holds the point, or null.
    public CCMenuItem itemForTouch(CGPoint location) {
        for (CCNode child : getChildren()) {
            CGRect box = child.getBoundingBox();
            if (box.contains(location.x - getPosition().x, location.y - getPosition().y)) {
                return (CCMenuItem) child;
            }
        }
        return null;
    }
}
