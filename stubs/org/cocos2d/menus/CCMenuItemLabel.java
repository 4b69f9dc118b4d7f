// Stand-in for cocos2d-android's CCMenuItemLabel (the engine is served by no registry): a label
// that can be tapped, as big as its text.
package org.cocos2d.menus;

import org.cocos2d.opengl.CCBitmapFontAtlas;

public class CCMenuItemLabel extends CCMenuItem {
    private final CCBitmapFontAtlas label;

    private CCMenuItemLabel(CCBitmapFontAtlas aLabel, Object target, String selector) {
        super(target, selector);
        label = aLabel;
        contentSize = aLabel.getBoundingBox().size;
    }

    public static CCMenuItemLabel item(CCBitmapFontAtlas label, Object target, String selector) {
        return new CCMenuItemLabel(label, target, selector);
    }

    public CCBitmapFontAtlas getLabel() {
        return label;
    }
}
