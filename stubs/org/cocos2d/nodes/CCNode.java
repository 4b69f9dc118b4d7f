// Stand-in for cocos2d-android's CCNode (the engine is served by no registry): a tree of nodes
// with tag, position, scale and rotation. It draws nothing; actions reach their end at once.
package org.cocos2d.nodes;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2d.actions.base.CCFiniteTimeAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCNode {
    // Copied on write, so children may be added or removed while the tree is walked.
    private final List<CCNode> children = new CopyOnWriteArrayList<CCNode>();
    private int tag = -1;
    private CGPoint position = CGPoint.make(0, 0);
    private float scale = 1.0f;
    private float rotation = 0.0f;
    protected CGSize contentSize = CGSize.make(0, 0);

    public void addChild(CCNode child) {
        children.add(child);
    }

    public void addChild(CCNode child, int z) {
        children.add(child);
    }

    public void addChild(CCNode child, int z, int aTag) {
        child.tag = aTag;
        children.add(child);
    }

    public void removeChild(CCNode child, boolean cleanup) {
        children.remove(child);
    }

    // The first child with the tag, or null.
    public CCNode getChildByTag(int aTag) {
        for (CCNode child : children) {
            if (child.tag == aTag) {
                return child;
            }
        }
        return null;
    }

    // Removes the first child with the tag, if any.
    public void removeChildByTag(int aTag, boolean cleanup) {
        children.remove(getChildByTag(aTag));
    }

    public List<CCNode> getChildren() {
        return children;
    }

    public void setTag(int aTag) {
        tag = aTag;
    }

    public int getTag() {
        return tag;
    }

    public void setPosition(CGPoint aPosition) {
        position = CGPoint.make(aPosition.x, aPosition.y);
    }

    public void setPosition(float x, float y) {
        position = CGPoint.make(x, y);
    }

    public CGPoint getPosition() {
        return position;
    }

    public void setScale(float aScale) {
        scale = aScale;
    }

    public float getScale() {
        return scale;
    }

    public void setRotation(float aRotation) {
        rotation = aRotation;
    }

    // The content size times the scale, centred on the position.
    public CGRect getBoundingBox() {
        float width = contentSize.width * scale;
        float height = contentSize.height * scale;
        return CGRect.make(position.x - width / 2, position.y - height / 2, width, height);
    }

    public void runAction(CCFiniteTimeAction action) {
        action.apply(this);
    }

    public void onEnter() {
        for (CCNode child : children) {
            child.onEnter();
        }
    }

    public void onExit() {
        for (CCNode child : children) {
            child.onExit();
        }
    }
}
