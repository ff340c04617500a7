/*
 * Models a falling icicle whose bitmaps and metrics are static and shared, so init must run before
 * set, which reads faces[0]. set places an icicle just above the top edge, and push slides it down
 * 2 pixels every 12 calls until its top reaches 0. It then waits a random delay, trembles, and
 * falls under gravity to the ground line, where a crack sound plays. getFace plays the crack
 * animation after landing or crush and, when it ends, calls set so the icicle regrows at the same
 * x.
 */
package elvezo.android.slugspro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.util.Random;

public class Icicle
{
	private static final int MIN_FALL_TIME = 150;
	private static final int CONTAINS_OFFSET = 2;
	
	public static Bitmap[] faces;
	private static float ybase;
	public static int facewidth;
	public static int facehalf;
	public static int faceheight;
	private static Random rand;
	/**
	 * Upper bound of the random extra wait; with MIN_FALL_TIME the pause before trembling is 150
	 * to 449 push calls.
	 */
	public static int max_fall_time;
	public static final int TREMBLE_TIME = 100;
	
	public boolean active;
	public float x;
	public float y;
	public boolean falling;
	public int counter;
	public int face_counter;
	public byte tremble;
	private float t;
	
	
	public static void init(){
		final BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		faces = new Bitmap[4];
		faces[0] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.icicle, opts);
		faces[1] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.icicletrans0, opts);
		faces[2] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.icicletrans1, opts);
		faces[3] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.icicletrans2, opts);
		facewidth = faces[0].getWidth();
		faceheight = faces[0].getHeight();
		facehalf = facewidth/2;
		ybase = GameActivity.P_GROUND_LEVEL-faces[0].getHeight();
		rand = new Random();
		max_fall_time = 300;
	}
	public static void dealloc(){
		for (byte i=0; i<faces.length; i++)
				faces[i].recycle();
	}
	
	public Bundle packToBundle(){
		final Bundle b = new Bundle();
		
		b.putFloat("x", x);
		b.putFloat("y", y);
		b.putBoolean("active", active);
		b.putBoolean("falling", falling);
		b.putInt("counter", counter);
		b.putInt("face_counter", face_counter);
		b.putByte("tremble", tremble);
		b.putFloat("t", t);
		
		return b;
	}	
	public Icicle(Bundle b){
		x = b.getFloat("x");
		y = b.getFloat("y");
		active = b.getBoolean("active");
		falling = b.getBoolean("falling");
		counter = b.getInt("counter");
		face_counter = b.getInt("face_counter");
		tremble = b.getByte("tremble");
		t = b.getFloat("t");
	}
	public Icicle(){
		active = false;
	}
	public Icicle(int x){
		set(x);
	}
	public void set(float nx){
		x = nx;
		y = -faces[0].getHeight();
		active = true;
		falling = false;
		tremble = 0;
		counter = 0;
		t = 0f;
		face_counter = 0;
	}
	public void push(){
		if (y<0f) { //перемещение сосульки вматывание
			// counter runs 0 to 11 between steps, so a 40-pixel icicle needs 20 steps, 240 calls,
			// to come fully into view.
			if (counter++>10) {
				counter = 0;
				y+=2;
				if (y>0f) y=0f;
			}

		} else { //в воздухе
			// When y first reaches 0, counter goes negative and draws the random delay. At 0, each
			// call adds one tremble with counter 1, and after 101 the icicle falls with counter
			// 10000.
			if (--counter==0) {
				if (++tremble>Icicle.TREMBLE_TIME) {
					falling = true;
					tremble = 0;
					counter = 10000;
					}
				else
					counter = 1;
				}
			else
				if (falling)
					flight();
				else
					if (counter<0) counter = rand.nextInt(max_fall_time)+MIN_FALL_TIME;
		} //в воздухе				
	}
	private void flight(){
		if (y>=ybase) return;
		t+=1.5f;
		y = 9.80665f*t*t/2f/100f;
		if (y>ybase) {
			y = ybase;
			face_counter++;
			GameActivity.sound(GameActivity.SOUND_ICICLE_CRACK);
		}
	}
	public int getFace(){//for drawing
		// Frame is face_counter/3 with one increment per draw: counts 2 to 8 show frames
		// 0,1,1,1,2,2,2; at 9 the icicle is reset and the last frame returned.
		byte f;
		if (face_counter<1)
			f = 0;
		else
			if ((++face_counter)/3>=faces.length-1) {
				set(x);
				f = (byte)(faces.length-1);
			} else
				f = (byte)(face_counter/3);
		return f;
	}
	public void crush(){
		face_counter++;
		GameActivity.sound(GameActivity.SOUND_ICICLE_CRACK);
	}
	public float getX(){//for drawing
		if (tremble>0) return x+(rand.nextInt(3)-1);
		else return x;
	}
	public boolean contains(float x, float y){
		return (x>this.x+CONTAINS_OFFSET && x<this.x+facewidth-CONTAINS_OFFSET && y>this.y+CONTAINS_OFFSET && y<this.y+faceheight-CONTAINS_OFFSET);
	}
}
