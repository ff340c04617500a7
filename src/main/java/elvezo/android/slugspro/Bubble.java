package elvezo.android.slugspro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Random;

public class Bubble {
	public static Bitmap face;	
	public float x ;
	public float y;
	public boolean active;
	private float dy ;
	private float t ; // from time - trigonometric value for side-to-side sway
	private float axis ; // horizontal axis the sway refers to
	
	private static final int CONTAINS_OFFSET = 10;
	private static Random rand;
	
	/**
	 * Must run before set, because set uses rand.
	 */
	public static void init() {
		BitmapFactory.Options opts = new BitmapFactory.Options(); 
		opts.inPreferredConfig = Bitmap.Config.RGB_565; 
	    face = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.bubble, opts);
		
	    rand = new Random();
	}

    public static void dealloc() {
    	face.recycle();
    }
    
	/**
	 * Inactive placeholder that set() can activate later.
	 */
	public Bubble() {
		active = false;
    }
	
	// New random bubble
	public Bubble(float start_x, float start_y) {
		set(start_x, start_y);
    }
	// Set bubble again with new coordinates
	public void set(float start_x, float start_y) {
		// x is only derived from axis in push, so it is stale until the first push.
		axis = start_x; 
		y = start_y;
    	// Rise speed is 1.0 to 1.9 px per push.
    	dy = rand.nextInt(10)/10f + 1;
		t = 0f;

		active = true;
	}
	// Move bubble up with side-to-side sway
	public void push() {
		y = y - dy;
		// One full sway takes about 2π/0.1 ≈ 63 pushes.
		t = t + 0.1f; // Speed
		x = (float)( axis + 5*Math.sin(t) ); // 5 - length of bubble path in left-right direction
		// Deactivates 10 px above the top edge, so it leaves the screen before it disappears.
		if(y<=-10) active = false; // Deactivate when off screen
	}
	public boolean contains(float touch_x, float touch_y) {
		// Calculate coordinates of bubble (quad) with offset,
		// play with +/- digit to change bubble area.
		if(touch_x > x-CONTAINS_OFFSET && touch_x < x+CONTAINS_OFFSET && touch_y > y-CONTAINS_OFFSET && touch_y < y+CONTAINS_OFFSET) return true;
		else return false; 
    }
}
