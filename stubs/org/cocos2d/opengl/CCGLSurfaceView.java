// Stand-in for cocos2d-android's CCGLSurfaceView (the engine is served by no registry): the view
// the activity shows. It draws nothing; a touch goes to the running scene: to the menu item it
// falls in, else to every touch-enabled layer.
package org.cocos2d.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCGLSurfaceView extends View {
    public CCGLSurfaceView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CCNode scene = CCDirector.sharedDirector().getRunningScene();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && scene != null) {
            CGPoint location = CCDirector.sharedDirector().convertToGL(
                    CGPoint.ccp(event.getX(), event.getY()));
            List<CCColorLayer> layers = new ArrayList<CCColorLayer>();
            CCMenuItem item = find(scene, location, layers);
            if (item != null) {
                item.activate();
            } else {
                for (CCColorLayer layer : layers) {
                    layer.ccTouchesBegan(event);
                }
            }
        }
        return true;
    }

    // There is no GL thread here: the event runs on the main thread, which takes the touches.
    public void queueEvent(Runnable event) {
        post(event);
    }

    // The menu item under the point, collecting the touch-enabled layers on the way.
    private static CCMenuItem find(CCNode node, CGPoint location, List<CCColorLayer> layers) {
        for (CCNode child : node.getChildren()) {
            CCMenuItem item = null;
            if (child instanceof CCMenu) {
                item = ((CCMenu) child).itemForTouch(location);
            } else {
                if (child instanceof CCColorLayer && ((CCColorLayer) child).isTouchEnabled()) {
                    layers.add((CCColorLayer) child);
                }
                item = find(child, location, layers);
            }
            if (item != null) {
                return item;
            }
        }
        return null;
    }
}
