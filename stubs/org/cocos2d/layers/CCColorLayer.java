// Stand-in for cocos2d-android's CCColorLayer (the engine is served by no registry): a layer
// that gets the touches that fall in no menu item while isTouchEnabled_ is set. Draws nothing.
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.ccColor4B;

public class CCColorLayer extends CCNode {
    protected boolean isTouchEnabled_ = false;

    protected CCColorLayer(ccColor4B color) {
    }

    public boolean isTouchEnabled() {
        return isTouchEnabled_;
    }

    public boolean ccTouchesBegan(MotionEvent event) {
        return false;
    }
}
