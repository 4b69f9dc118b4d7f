// Stand-in for cocos2d-android's actions (the engine is served by no registry): an action takes
// its node to its end state at once.
package org.cocos2d.actions.base;

import org.cocos2d.nodes.CCNode;

public abstract class CCFiniteTimeAction {
    public abstract void apply(CCNode node);
}
