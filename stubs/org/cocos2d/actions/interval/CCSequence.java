// Stand-in for cocos2d-android's CCSequence (the engine is served by no registry): its actions
// in order.
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCSequence extends CCFiniteTimeAction {
    private final CCFiniteTimeAction[] actions;

    private CCSequence(CCFiniteTimeAction[] aActions) {
        actions = aActions;
    }

    public static CCSequence actions(CCFiniteTimeAction... actions) {
        return new CCSequence(actions);
    }

    @Override
    public void apply(CCNode node) {
        for (CCFiniteTimeAction action : actions) {
            action.apply(node);
        }
    }
}
