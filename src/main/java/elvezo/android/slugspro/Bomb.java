package elvezo.android.slugspro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.util.Random;

public class Bomb {
	private byte explosion_counter;
	private static final int CONTAINS_OFFSET = 5;
	public static int facewidth;
	public static int facehalf;
	public static Bitmap[] faces;	
	public float x ;
	public float y ;
	public float dy ;
	public boolean active;
	public boolean visible;
	private static float ybase;
	private static Random rand;
	
	/**
	 * Must run before any Bomb is constructed or set, because both use faces and rand.
	 */
	public static void init() {
		BitmapFactory.Options opts = new BitmapFactory.Options(); 
		opts.inPreferredConfig = Bitmap.Config.RGB_565; 
		
		faces = new Bitmap[6];
		faces[0] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.bomb, opts);
	    faces[1] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.bombtrans0, opts);
	    faces[2] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.bombtrans1, opts);
	    faces[3] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.bombtrans2, opts);
	    faces[4] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.bombtrans3, opts);
	    faces[5] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.bombtrans4, opts);
	    
	    facewidth = faces[0].getWidth();
	    facehalf = facewidth/2;
	    // Landing level, calculated once here
	    ybase = GameActivity.P_GROUND_LEVEL - faces[0].getHeight() + 8;
	    
		rand = new Random(); 
	}

    public static void dealloc() {
    	// After this, init must run again before bombs are drawn or created.
    	for(byte i=0; i<faces.length; i++) faces[i].recycle();
    }
	
	/**
	 * Keys must match those read by the Bundle constructor.
	 */
	public Bundle packToBundle(){
		Bundle bndl = new Bundle();
		bndl.putFloat("x", x);
		bndl.putFloat("y", y);
		bndl.putFloat("dy", dy);
		bndl.putBoolean("active", active);
		bndl.putBoolean("visible", visible);
		bndl.putByte("explosion_counter", explosion_counter);
		return bndl;
	}
	
	// Constructor restoring state from a bundle
	public Bomb(Bundle bndl){
		this.x = bndl.getFloat("x");
		this.y = bndl.getFloat("y");
		this.dy = bndl.getFloat("dy");
		this.active = bndl.getBoolean("active"); // Active - flying, inactive - exploding
		this.visible = bndl.getBoolean("visible"); // Disappear some time after exploding
		explosion_counter = bndl.getByte("explosion_counter"); // Number of image in array +1 = bomb exploding
	}
	// New random bomb
	public Bomb(int x) {
		set(x);
	}
	// Set bomb as new
	public void set(int x) {
		this.x = (float)(x);
		// Starts fully above the top edge.
		this.y = (float)(-faces[0].getHeight());
    	// Fall speed is 0.10 to 0.59 px per push.
    	dy = (Float)((rand.nextInt(50)+10) / 100f);
		active = true; // & visible by default
		visible = true;
		explosion_counter = 0; // Start with normal bomb
	}
	// Exploding
	public int getExplosion() {
		// A falling bomb returns 0 without advancing.
		if(active) return explosion_counter;
		else{
			explosion_counter++;
			// Each image is held for 3 calls. At counter 15, 15/3 = 5, the last index, and the
			// bomb becomes invisible.
			if( explosion_counter/3 >= faces.length-1 ) visible=false; // Need to remove - exploding done
			if( explosion_counter == 1 ){
				// small trick, to make bigger animation first transition & smaller animation last transition
				x -= faces[1].getWidth()/4;
				y -= faces[1].getWidth()/4;
			}
			return explosion_counter/3;
		}
	}
	public void push() {
		if(y < ybase){
			y += dy;
			// The sound plays once, because y then equals ybase and the outer test fails
			// afterwards.
			if(y >= ybase){
				y = ybase;	
				GameActivity.sound(GameActivity.SOUND_BOMB_LANDING);
			}
		}
	}
	public boolean contains(float touch_x, float touch_y) {
		// Calculate coordinates of bomb (quad) with offset,
		// play with +/- digit to change bomb area.
		if(touch_x > x+CONTAINS_OFFSET && touch_x < x+facewidth-CONTAINS_OFFSET && touch_y > y+CONTAINS_OFFSET && touch_y < y+facewidth-CONTAINS_OFFSET) return true;
		else return false; 
    }
}
