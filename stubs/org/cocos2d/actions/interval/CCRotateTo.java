// Stand-in for cocos2d-android's CCRotateTo (the engine is served by no registry): no animation.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCRotateTo extends CCFiniteTimeAction {
    private final float angle;

    private CCRotateTo(float aAngle) {
        angle = aAngle;
    }

    public static CCRotateTo action(float duration, float angle) {
        return new CCRotateTo(angle);
    }

    @Override
    public void apply(CCNode node) {
        node.setRotation(angle);
    }
}
