// Stand-in for cocos2d-android's CCSprite (the engine is served by no registry): it reads its
// image from the app's assets for its size and draws nothing.
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
    private final String imageName;

    private CCSprite(String aImageName) {
        imageName = aImageName;
    }

    public static CCSprite sprite(String filepath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(filepath)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new IllegalArgumentException("No image " + filepath, e);
        }
        CCSprite sprite = new CCSprite(filepath);
        sprite.contentSize = CGSize.make(options.outWidth, options.outHeight);
        return sprite;
    }

    public String getImageName() {
        return imageName;
    }
}
