// Stand-in for cocos2d-android's CGRect (the engine is served by no registry): origin and size.
package org.cocos2d.types;

public class CGRect {
    public CGPoint origin;
    public CGSize size;

    public static CGRect make(float x, float y, float width, float height) {
        CGRect rect = new CGRect();
        rect.origin = CGPoint.make(x, y);
        rect.size = CGSize.make(width, height);
        return rect;
    }

    public boolean contains(float x, float y) {
        return x >= origin.x && x <= origin.x + size.width
                && y >= origin.y && y <= origin.y + size.height;
    }
}
