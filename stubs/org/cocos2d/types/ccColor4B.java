// Stand-in for cocos2d-android's ccColor4B (the engine is served by no registry): a layer's
// colour, which the stand-in does not draw.
package org.cocos2d.types;

public class ccColor4B {
    public static ccColor4B ccc4(int r, int g, int b, int a) {
        return new ccColor4B();
    }
}
