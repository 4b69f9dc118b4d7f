// Stand-in for cocos2d-android's CCCallFuncN (the engine is served by no registry): calls
// target.selector(node) by reflection.
package org.cocos2d.actions.instant;

import java.lang.reflect.InvocationTargetException;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.nodes.CCNode;

public class CCCallFuncN extends CCFiniteTimeAction {
    private final Object target;
    private final String selector;

    private CCCallFuncN(Object aTarget, String aSelector) {
        target = aTarget;
        selector = aSelector;
    }

    public static CCCallFuncN action(Object target, String selector) {
        return new CCCallFuncN(target, selector);
    }

    /**
     * Calls the selector at once within runAction; cocos2d-android calls it later, when its action
     * manager steps the action.
     */
    @Override
    public void apply(CCNode node) {
        try {
            target.getClass().getMethod(selector, Object.class).invoke(target, node);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No " + selector + "(Object) in " + target.getClass(), e);
        }
    }
}
