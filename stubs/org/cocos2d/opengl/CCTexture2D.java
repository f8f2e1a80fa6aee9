// Stand-in for cocos2d-android's CCTexture2D: an image's file name and size, no GL texture.
package org.cocos2d.opengl;

import android.graphics.Bitmap;

public class CCTexture2D {
	private final String name;
	private final int width, height;

	public CCTexture2D(String name, int width, int height) {
		this.name = name;
		this.width = width;
		this.height = height;
	}

	/** No pixels are kept here, so the format changes nothing. */
	public static void setDefaultAlphaPixelFormat(Bitmap.Config format) {
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	@Override
	public String toString() {
		return name;
	}
}
