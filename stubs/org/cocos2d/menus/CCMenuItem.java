// Stand-in for cocos2d-android's CCMenuItem (the engine is served by no registry): a tap on it
// calls target.selector(item).
package org.cocos2d.menus;

import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.nodes.CCNode;

public class CCMenuItem extends CCNode {
    private final CCCallFuncN invocation;

    protected CCMenuItem(Object target, String selector) {
        invocation = CCCallFuncN.action(target, selector);
    }

    public void activate() {
        runAction(invocation);
    }
}
