// Stand-in for cocos2d-android's CCScaleBy (the engine is served by no registry): no animation.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCScaleBy extends CCFiniteTimeAction {
    private final float factor;

    private CCScaleBy(float aFactor) {
        factor = aFactor;
    }

    public static CCScaleBy action(float duration, float factor) {
        return new CCScaleBy(factor);
    }

    @Override
    public void apply(CCNode node) {
        node.setScale(node.getScale() * factor);
    }
}
