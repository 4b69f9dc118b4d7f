// Stand-in for cocos2d-android's CCBitmapFontAtlas (the engine is served by no registry): a text
// label in a font read from the app's assets, as big as its text. Draws nothing.
package org.cocos2d.opengl;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGSize;

public class CCBitmapFontAtlas extends CCNode {
    private final Paint paint = new Paint();
    private String string;

    public static CCBitmapFontAtlas bitmapFontAtlas(String string, String fntFile) {
        CCBitmapFontAtlas label = new CCBitmapFontAtlas();
        label.paint.setTypeface(Typeface.createFromAsset(
                CCDirector.sharedDirector().getActivity().getAssets(), fntFile));
        label.paint.setTextSize(24);
        label.setString(string);
        return label;
    }

    public void setString(String aString) {
        string = aString;
        contentSize = CGSize.make(paint.measureText(aString), paint.getTextSize());
    }

    public String getString() {
        return string;
    }
}
