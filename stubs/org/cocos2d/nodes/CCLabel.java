// Stand-in for cocos2d-android's CCLabel: a text node sized by its font, loaded from the app's
// assets (a missing font file throws).
package org.cocos2d.nodes;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.cocos2d.types.CGSize;

public class CCLabel extends CCSprite {
	private final Paint paint = new Paint();
	private String text;

	public static CCLabel makeLabel(String text, String fontFile, float size) {
		CCLabel label = new CCLabel();
		label.paint.setTypeface(Typeface.createFromAsset(CCDirector.sharedDirector().getActivity().getAssets(), fontFile));
		label.paint.setTextSize(size);
		label.setString(text);
		return label;
	}

	public void setString(String s) {
		text = s;
		setContentSize(CGSize.make(paint.measureText(s), paint.getTextSize()));
	}

	public String getString() {
		return text;
	}

	@Override
	public String toString() {
		return "CCLabel \"" + text + "\"";
	}
}
