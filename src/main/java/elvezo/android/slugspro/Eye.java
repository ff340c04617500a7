/*
 * Models one bouncing eye: its position, horizontal speed and jump arc, plus bitmaps shared per
 * eye type. init must run before any eye is placed, because set and the flight steps read the
 * random source, ground line and face width that it fills from the first bitmap. Each frame one
 * push variant moves the eye: on plain ground it bounces with halving force, in the ocean variant
 * it lands once and stops, and in the island variant it falls through water areas until it leaves
 * the screen. packToBundle and the Bundle constructor save and restore the same instance fields
 * under matching keys.
 */
package elvezo.android.slugspro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.util.Random;

public class Eye {
	public static Bitmap[] faces;
	private static Random rand;
	private static int facewidth;
	private static float ybase;
	/**
	 * Per-frame speed added by wind, indexed by TimeLineData.wind: index 3 adds nothing, lower
	 * indices push left and higher ones push right.
	 */
	private static final float[] WIND_DX = { -0.01f, -0.006f, -0.003f, 0, 0.003f, 0.006f, 0.01f };  
	
	public float x = 0, y = 0, dx = 0;
	private float t = 0, h = 0, jf = 0, hoffset = 0;
	public boolean active = true, inair = false;	
	private int jumpscount = 0;
	
	public byte type;
	public static final byte EYE_NORMAL = 0;
	public static final byte EYE_ADD_STONE = 1;
	public static final byte EYE_RAGE = 2;
	public static final byte EYE_STATUE = 3;
	public static final byte EYE_NUCLEAR = 4;	
	public static final byte EYE_FLIP_MOVING = 5;
	public static final byte EYE_PULL_STONES = 6;
	public static final byte EYE_STICKY_STONES = 7;
	public static final byte EYE_EARTHQUAKE = 8;
	
	private static int whatArea;
	
	public static void init() {
		faces = new Bitmap[ 9 ];		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		faces[ EYE_NORMAL ] = BitmapFactory.decodeResource( MenuActivity.app.getResources(), R.drawable.eye_white, options );
		faces[ EYE_ADD_STONE ] = BitmapFactory.decodeResource( MenuActivity.app.getResources(), R.drawable.eye_blue, options );
		faces[ EYE_RAGE ] = BitmapFactory.decodeResource( MenuActivity.app.getResources(), R.drawable.eye_red, options );
		faces[ EYE_STATUE ] = BitmapFactory.decodeResource( MenuActivity.app.getResources(), R.drawable.eye_gray, options );
		faces[ EYE_NUCLEAR ] = BitmapFactory.decodeResource( MenuActivity.app.getResources(), R.drawable.eye_yellow, options );
		faces[ EYE_FLIP_MOVING ] = BitmapFactory.decodeResource( MenuActivity.app.getResources(), R.drawable.eye_green, options );
		faces[ EYE_PULL_STONES ] = BitmapFactory.decodeResource( MenuActivity.app.getResources(), R.drawable.eye_purple, options );
		faces[ EYE_STICKY_STONES ] = BitmapFactory.decodeResource( MenuActivity.app.getResources(), R.drawable.eye_brown, options );
		faces[ EYE_EARTHQUAKE ] = BitmapFactory.decodeResource( MenuActivity.app.getResources(), R.drawable.eye_turquoise, options );
		
		// Ground line for an eye's top edge: ground level minus the normal face height.
		ybase = GameActivity.P_GROUND_LEVEL - faces[ 0 ].getHeight();
		
		rand = new Random();
		facewidth = faces[ 0 ].getWidth();
	}
	
	public static void dealloc() {
		for ( int i = 0 ; i < faces.length ; i++ )
			faces[ i ].recycle();		
	}
	
	public Bundle packToBundle() {
		Bundle bundle = new Bundle();
		
		bundle.putFloat( "x", x );
		bundle.putFloat( "y", y );
		bundle.putFloat( "dx", dx );
		bundle.putFloat( "t", t );
		bundle.putFloat( "h", h );
		bundle.putFloat( "jf", jf );
		bundle.putFloat( "hoffset", hoffset );
		bundle.putBoolean( "active", active );
		bundle.putBoolean( "inair", inair );
		bundle.putByte( "type", type );
		bundle.putInt( "jumpscount", jumpscount );
		
		return bundle;
	}
	
	public Eye( Bundle bundle ) {
		x = bundle.getFloat( "x" );
		y = bundle.getFloat( "y" );
		dx = bundle.getFloat( "dx" );
		t = bundle.getFloat( "t" );
		h = bundle.getFloat( "h" );
		jf = bundle.getFloat( "jf" );
		hoffset = bundle.getFloat( "hoffset" );
		active = bundle.getBoolean( "active" );
		inair = bundle.getBoolean( "inair" );
		type = bundle.getByte( "type" );
		jumpscount = bundle.getInt( "jumpscount" );
	}
	
	public Eye( byte type ) {
		this.type = type;
	}
	
	public Eye( float x, float y, byte type ) {
		set( x, y, type );
		this.type = type;
	}
	
	public void set( float x, float y, byte type ) {
		this.x = 3 + x;
		this.y = 10 + y;
		this.type = type;
		
		// Horizontal speed is 0.5 plus 0.4 to 0.8, so 0.9 to 1.3, with a random sign. hoffset is
		// the start height above ground and becomes the first bounce force.
		dx = 0.5f + ( rand.nextInt( 5 ) + 4 ) * 0.1f;
		if ( rand.nextBoolean() ) dx = -dx; 
		hoffset = ybase - this.y;
		
		// Launch force is 200 to 399, and the arc restarts at t=1.
		jf = 200 + rand.nextInt( 200 );
		t = 1;
		
		active = true;
		inair = true;
		jumpscount = 0;		
	}

	public void wind() {
		dx += WIND_DX[ TimeLineData.wind ];		
	}
	
	public void push() {		
		if ( inair ) flight();
		
		x += dx;
		if ( x < -facewidth || x > GameActivity.P_SCREEN_WIDTH ) {
			active = false;			
		}		
	}
	
	public void pushOcean() {		
		if ( inair ) flightOcean();
		
		x += dx;
		if ( x < -facewidth || x > GameActivity.P_SCREEN_WIDTH ) {
			active = false;			
		}		
	}
	
	public void pushIsland() {		
		if ( inair ) {
			flightIsland();
		} else {			
			if ( TimeLineData.pointInArea( x + facewidth ) ) inair = true;			
		}
		
		x += dx;
		if ( x < -facewidth || x > GameActivity.P_SCREEN_WIDTH ) {
			active = false;			
		}
	}
	
	private void flight() {
		t += 1.5f;
		
		// Arc height under gravity 9.80665, divided by 100 and measured from the start height. For
		// example, jf=300 and t=2.5 give h≈719, or 7.2 pixels above the start.
		h = jf * t - 9.80665f * t * t / 2;		
		y = ybase - h / 100 - hoffset;
		
		if ( y > ybase ) {
			y = ybase;
			jump();
		}		
	}
	
	private void flightOcean() {
		t += 0.8f;
		
		h = jf * t - 9.80665f * t * t / 2;		
		y = ybase - h / 100 - hoffset;
		
		if ( y > ybase ) {
			y = ybase;
			// Forcing jumpscount 1 and jf 0 makes jump halve zero and stop, so an ocean eye lands
			// without bouncing.
			jumpscount = 1;
			jf = 0;
			jump();
		}		
	}
	
	private void flightIsland() {
		t += 1.5f;
		
		h = jf * t - 9.80665f * t * t / 2;		
		y = ybase - h / 100 - hoffset;
		
		if ( y > ybase ) {			
			// Over a water area the eye keeps falling below ground. It turns back at the area's
			// edges instead of leaving it sideways, and it is removed with a plop once it is below
			// the screen.
			if ( ( whatArea = TimeLineData.pointInWhatArea( x + facewidth ) ) > -1 ) {
				if ( y > GameActivity.P_SCREEN_HEIGHT ){
					active = false;
					GameActivity.sound( GameActivity.SOUND_WATER_PLOP_STONE );
				} else {
					if ( x + dx <= TimeLineData.areas[ whatArea ] && dx < 0 || x + dx >= TimeLineData.areas[ whatArea + 1 ] - facewidth && dx > 0 ) {
						dx *= -1;
					}					
				}								 				 
			} else {
				y = ybase;
				jump();
			}			
		}		
	}
	
	public void jump() {		
		t = 1;
		
		// The first landing turns the drop height into the bounce force, and later landings halve
		// it. From hoffset 150 the bounces use 150, 75 and 37.5, and then 18.75 falls under 30 and
		// the eye stops.
		if ( jumpscount == 0 ) {
			jf = hoffset;
			hoffset = 0;			
		} else {
			jf /= 2;
		}
		
		if ( jf < 30 ) {
			jf = h = 0;
			inair = false;
			GameActivity.sound( GameActivity.SOUND_EYE_GROUND );
		} else {
			h = jf * t++ + 9.80665f * t * t / 2;
			inair = true;		
			GameActivity.sound( GameActivity.SOUND_EYE_BOUNCE );
		}
		
		jumpscount++;		
	}
	
	public void pickup() {
		active = false;
		Awards.eyesCatched++;
	}
}
