package elvezo.android.slugspro;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * Visual representation of tips.
 */
public class Tip {

	private float x = 0;
	private float y = 0;
	private float dx = 0;
	private int opacity = 0;
	private int c_red, c_green, c_blue;
	
	public static final byte TYPE_POINTS = 0;
	public static final byte TYPE_HEALTH = 1;
	public static final byte TYPE_COUNTDOWN = 2;
	
	private static final float WIND_DX[] = {(float) -0.04, (float) -0.03, (float) -0.02, 0, 
		(float) 0.02, (float) 0.03, (float) 0.04};
	
	public StringBuilder string = new StringBuilder();
	public String string_text;
	public Paint paint = new Paint();
	private Rect bounds;
	
	public Tip() {
		
		// The font is loaded from assets on every construction, so MenuActivity.app must already
		// be set before the first Tip is created.
		Typeface font = Typeface.createFromAsset(MenuActivity.app.getAssets(), "font.ttf");

		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(15);
		paint.setTypeface(font);
		
		bounds = new Rect();
	}
	
	/**Reset tip to default values.
	* @param pos_x Initial x position (where tip generated).
	* @param pos_y Initial y position (where tip generated).
	* @param tip_type Sets tip color.
	* @param tip_content Printing number on the tip. */
	public void set(float pos_x, float pos_y, byte tip_type, int tip_content) {
		//Reset tip
		string.delete(0, string.length());
		string.append(tip_content);
		string_text = string.toString();
		
		//Set position and params
		paint.getTextBounds(string_text, 0, string.length(), bounds);
		// bounds.width() / 2 is integer division. A width of 25 gives 12, which roughly centres
		// the text on pos_x.
		x = pos_x - bounds.width() / 2;
		// Shifting up by the text height places the text above the point where the tip was
		// generated.
		y = pos_y - bounds.height();
		// Clearing dx stops drift from an earlier use carrying over when a Tip is reused.
		dx = 0;
		opacity = 255;
		
		//Set color
		switch (tip_type) {
			case TYPE_HEALTH:
				c_red = 255; c_green = 255; c_blue = 255;
				break;
			case TYPE_COUNTDOWN:
				c_red = 136; c_green = 205; c_blue = 237;
				break;
			default:
				c_red = 20; c_green = 255; c_blue = 20;
		}
		paint.setColor(Color.argb(opacity, c_red, c_green, c_blue));
	}
	
	/**Check whether tip is drawn on the screen or not.
	 * @return True if tip is drawn. */
	public boolean isActive() {
		return opacity > 0;
	}
	
	/**Get current tip x position.
	 * @return Horizontal position on screen. */
	public float getX() {
		return x;
	}
	
	/**Wind-dependent tip x position.
	 * @return Wind-dependent horizontal position on screen. */
	public float getWindX() {
		// dx grows on every call, so the drift accelerates. TimeLineData.wind must be 0 to 6, and
		// 3 adds no drift. With wind 6, three calls move x by 0.04 + 0.08 + 0.12 = 0.24.
		dx += WIND_DX[TimeLineData.wind];
		return x += dx;
	}
	
	/**Get current tip y position, moving up and fading out.
	 * @return Vertical position on screen. */
	public float getY() {
		// Every call also moves and fades the tip, so call it once per frame. Starting from 255,
		// the 43rd call reaches 0.
		y -= 2;
		opacity -= 6;
		// The clamp keeps alpha within 0 to 255 for Color.argb, since 255 - 6 * 43 = -3.
		if (opacity < 0) opacity = 0;
		paint.setColor(Color.argb(opacity, c_red, c_green, c_blue));
		return y;
	}
	
	/**Get current tip y position, moving up slower and fading out.
	 * @return Vertical position on screen. */
	public float getYOcean() {
		y -= 1.5;
		opacity -= 6;
		if (opacity < 0) opacity = 0;
		paint.setColor(Color.argb(opacity, c_red, c_green, c_blue));
		return y;
	}
}
