// Stand-in for cocos2d-android's CCTextureCache: reads each image's size from the app's assets
// once. A missing file throws, as it fails on a device.
package org.cocos2d.nodes;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import android.graphics.BitmapFactory;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
	private static final CCTextureCache cache = new CCTextureCache();
	private final Map<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		return cache;
	}

	public CCTexture2D addImage(String file) {
		CCTexture2D tex = textures.get(file);
		if (tex == null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(file)) {
				BitmapFactory.decodeStream(in, null, opts);
			} catch (IOException e) {
				throw new RuntimeException("image not found: " + file, e);
			}
			tex = new CCTexture2D(file, opts.outWidth, opts.outHeight);
			textures.put(file, tex);
		}
		return tex;
	}
}
