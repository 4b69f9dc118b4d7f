// Stand-in for cocos2d-android's CCDirector (the engine is served by no registry): it keeps the
// activity whose view shows the game and the running scene; it renders nothing.
package org.cocos2d.nodes;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
    private static final CCDirector sharedDirector = new CCDirector();
    private Activity activity;
    private CCGLSurfaceView openGLView;
    private CCScene runningScene;

    public static CCDirector sharedDirector() {
        return sharedDirector;
    }

    public void attachInView(View view) {
        activity = (Activity) view.getContext();
        openGLView = (CCGLSurfaceView) view;
    }

    public CCGLSurfaceView getOpenGLView() {
        return openGLView;
    }

    public Activity getActivity() {
        return activity;
    }

    // The screen in pixels.
    public CGSize winSize() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return CGSize.make(metrics.widthPixels, metrics.heightPixels);
    }

    // Android's y grows downward, GL's upward.
    public CGPoint convertToGL(CGPoint point) {
        return CGPoint.ccp(point.x, winSize().height - point.y);
    }

    public void runWithScene(CCScene scene) {
        end();
        runningScene = scene;
        scene.onEnter();
    }

    public void end() {
        if (runningScene != null) {
            runningScene.onExit();
            runningScene = null;
        }
    }

    public CCScene getRunningScene() {
        return runningScene;
    }
}
