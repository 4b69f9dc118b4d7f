// Stand-in for cocos2d-android's CCMoveTo (the engine is served by no registry): no animation.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCFiniteTimeAction {
    private final CGPoint endPosition;

    private CCMoveTo(CGPoint position) {
        endPosition = position;
    }

    public static CCMoveTo action(float duration, CGPoint position) {
        return new CCMoveTo(position);
    }

    @Override
    public void apply(CCNode node) {
        node.setPosition(endPosition);
    }
}
