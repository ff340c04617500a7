/*
 * Models the player's hunter: its bitmaps, position, hit rectangle, lives, mood effect and
 * transformation stage. init decodes the sprite set for the chosen sex and derives the size and
 * the standing line ybase. The movement methods (plain, ocean drift, island jumps, winter sliding,
 * and scripted auto steps inside getX) move x within the screen edges or, during an island flight,
 * an area's borders, then rebuild bounds, which the collision tests read. ybase, whatArea and
 * sinked are static, so all hunters share them and ybase holds whatever the latest init computed.
 * packToBundle and the Bundle constructor save and restore state under matching keys, and dealloc
 * recycles the decoded bitmaps.
 */
package elvezo.android.slugspro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;

import java.util.Random;

public class Hunter {
	/**
	 * Pixels trimmed from the top of the sprite in bounds: with x 100, y 200, width 40 and height
	 * 50, bounds becomes (100, 208, 140, 250).
	 */
	private static final int Y_OFFSET = 8;
	public static final boolean MALE = true;
	public static final boolean FEMALE = false;
	public static final int[] SLUGS_DAMAGE = new int[] {3,4,5,6,7,1,2,1,2};
	public static final byte HEATING_MAX = 5;
	public static final byte OXYGEN_MAX = 50;
	/**
	 * Mood codes; MOOD_RAGE to MOOD_INVERT (1 to 7) also index moodfaces, whose slot 0 stays
	 * empty, and only the male branch of init fills them.
	 */
	public static final byte MOOD_NORMAL = 0;
	public static final byte MOOD_RAGE = 1;
	public static final byte MOOD_STATUE = 2;
	public static final byte MOOD_NUCLEAR = 3;
	public static final byte MOOD_STUNNED = 4;
	public static final byte MOOD_EARTHQUAKE = 5;
	public static final byte MOOD_STICKY = 6;
	public static final byte MOOD_INVERT = 7;
	public static final float[] WIND_DX = new float[] {-2f,-1.5f,-1f,0f,1f,1.5f,2f};

	public int width;
	public int height;
	public Rect bounds;
	public Bitmap face;
	public Bitmap faceocean;
	public Bitmap [] faces;
	public Bitmap [] moodfaces;
	public float x;
	public float y;
	public int transformation;
	public boolean present;
	public boolean inair;//true, if hunter is in air due to jump (for iceland level)
	public float slicex;
	
	public int autostepscount;
	private float autostepdx;
	
	public float explode_offset;
	
	public int lifes;
	
	public byte mood;
	public int mood_counter;
	public byte heating;//from 0 to 5

	
	/**
	 * Top edge when standing: ground level minus sprite height, rewritten by every init; the jump
	 * formula measures height from it.
	 */
	private static float ybase;
	private Random rand;
	private boolean sex;
	private float t;
	private float h;
	private float jf;
	public int facehalf;
	
	/**
	 * Zone of iceland where slug is flying now
	 */
	public byte in_area;
	private static int whatArea;
	
	/**
	 * Fell down into the ocean?
	 */
	private static boolean sinked;

	/**
	 * Keys here must match those read by the Bundle constructor; transformation and the jump state
	 * are not stored and restart from init's values.
	 */
	public Bundle packToBundle(){
		final Bundle b = new Bundle();
		b.putFloat("x", x);
		b.putFloat("y", y);
		b.putFloat("slicex", slicex);
		b.putBoolean("present", present);
		b.putFloat("autostepdx", autostepdx);
		b.putFloat("explode_offset", explode_offset);
		b.putInt("autostepscount", autostepscount);
		b.putInt("lifes", lifes);
		b.putBoolean("sex", sex);
		b.putByte("mood", mood);
		b.putInt("mood_counter", mood_counter);
		b.putByte("heating", heating);
		b.putByte("in_area", in_area);

		return b;
	}
	
	/**
	 * x and y are read before init because init builds bounds from them. slicex, lifes and mood are
	 * read after it because init resets slicex and overwrites lifes with its default.
	 */
	public Hunter(Bundle b){
		x = b.getFloat("x");
		y = b.getFloat("y");
		present = b.getBoolean("present");
		autostepdx = b.getFloat("autostepdx");
		explode_offset = b.getFloat("explode_offset");
		autostepscount = b.getInt("autostepscount");
		sex = b.getBoolean("sex");
		init(sex);
		slicex = b.getFloat("slicex");
		lifes = b.getInt("lifes");
		mood = b.getByte("mood");
		mood_counter = b.getInt("mood_counter");
		heating = b.getByte("heating");
		in_area = b.getByte("in_area");
	}

	
	public Hunter(boolean _sex){
		sex = _sex;
		init(sex);
		x = 0;
		// Runs after init because face is still null before it and ybase is set there.
		y = ybase-face.getHeight();
		present = false;
		autostepscount = 0;
		autostepdx = 0f;
		heating = 0;
		explode_offset = 0f;
		slicex = 0f;
		in_area = -1;
	}
	/**
	 * Decodes every bitmap as RGB_565 from MenuActivity.app's resources, sets lives by sex (male
	 * from the difficulty table, female always 1), and resets transformation, jump and slide
	 * state. bounds is built from the current x and y, so callers set those first.
	 */
	private void init(boolean _male){
		faces = new Bitmap[6];
		moodfaces = new Bitmap[8];
		final BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		if (_male) {
			face = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.huntermale, opts);
			faces[0] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.huntertrans0, opts);
			faces[1] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.huntertrans1, opts);
			faces[2] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.huntertrans2, opts);
			faces[3] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.huntertrans3, opts);
			faces[4] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.huntertrans4, opts);
			faces[5] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_sitting_0, opts);
			moodfaces[MOOD_RAGE] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.huntermale_rage, opts);
			moodfaces[MOOD_STATUE] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.huntermale_statue, opts);
			moodfaces[MOOD_NUCLEAR] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.huntermale_nuclear, opts);
			moodfaces[MOOD_STUNNED] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.huntermale_stunned, opts);
			moodfaces[MOOD_EARTHQUAKE] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.huntermale_earthquake, opts);
			moodfaces[MOOD_STICKY] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.huntermale_sticky, opts);
			moodfaces[MOOD_INVERT] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.huntermale_invert, opts);
			lifes = GameActivity.DIFFICULTY_LIFES_VALUES[MenuActivity.difficulty];
		} else {
			face = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.hunterfemale, opts);
			faceocean = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.hunterfemale_ocean, opts);
			faces[0] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.huntertransf0, opts);
			faces[1] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.huntertransf1, opts);
			faces[2] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.huntertransf2, opts);
			faces[3] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.huntertransf3, opts);
			faces[4] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.huntertransf4, opts);
			faces[5] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_sitting_0, opts);
			lifes = 1;
		}
		width = face.getWidth();
		height = face.getHeight();
		facehalf = face.getWidth()/2;
		ybase = GameActivity.P_GROUND_LEVEL-height;
		rand = new Random();
		transformation = 0;
		t = 0f;
		h = 0f;
		jf = 0f;
		slicex = 0f;
		inair = false;
		bounds = new Rect();
		bounds.set((int)x, (int)y+ Y_OFFSET, (int)(x+width), (int)(y+height));
	}
	public void setMood(byte m, int len){
		mood = m;
		mood_counter = len;
	}
	/**
	 * @return true, если модификатор стал нулевым
	 */
	public boolean reduceMood(){
		// One tick per call; when the counter reaches 0 the mood returns to normal and true is
		// returned, so a counter of 1 gives true on the next call. A counter already 0 or below
		// leaves the mood as it is, so setMood with len 0 keeps it until the next setMood or
		// startNewLife.
		if (mood_counter>0) {
			if (--mood_counter<1){
				mood = MOOD_NORMAL;
				return true;
			}
			else
				return false;
		} else
			return false;
	}
	private boolean isAutoMove(){
		return autostepscount!=0;
	}
	public void setAutoSteps(float dx, int c){
		autostepdx = dx;
		autostepscount = c;
	}
	
	/**
	 * Clamps x to [0, screen width minus width]: with screen 480, width 40, x 430 and dx 20, x
	 * stops at 440.
	 */
	public void moveX(float dx){		
		if (dx>0f)
			if (x+dx<GameActivity.P_SCREEN_WIDTH-width)
				x += dx;
			else
				x = GameActivity.P_SCREEN_WIDTH-width;
		else
			if (x+dx>0f)
				x += dx;
			else
				x = 0f;
		bounds.set((int)x, (int)y+ Y_OFFSET, (int)(x+width), (int)(y+height));
	}
	public void moveXOcean(float dx){
		// The blast push decays by 3% per call and is added to dx until its size drops under 0.1;
		// a push of 10 adds 9.7, then about 9.41.
		if (explode_offset!=0f) {
			explode_offset *= 0.97f;
			dx += explode_offset;
			if (Math.abs(explode_offset)<0.1f) explode_offset=0f;
		}
		
		if (dx>0f)
			if (x+dx<GameActivity.P_SCREEN_WIDTH-width)
				x += dx;
			else
				x = GameActivity.P_SCREEN_WIDTH-width;
		else
			if (x+dx>0f)
				x += dx;
			else
				x = 0f;
		bounds.set((int)x, (int)y+ Y_OFFSET, (int)(x+width), (int)(y+height));
	}
	/**
	 * @return true if slug sink
	 */
	public boolean moveXIsland(float dx){
		// Cleared each call; only flightIsland sets it, when the hunter falls past the screen
		// bottom over an area.
		sinked = false;
		if (inair)
			flightIsland(dx);
		else {
			// Stepping with the sprite's centre over an area starts a flight on the next call;
			// this call still walks.
			if (TimeLineData.pointInArea(x+facehalf))
				inair = true;
			if (dx>0f)
				if (x+dx<GameActivity.P_SCREEN_WIDTH-width)
					x += dx;
				else
					x = GameActivity.P_SCREEN_WIDTH-width;
			else
				if (x+dx>0f)
					x += dx;
				else
					x = 0f;
		}
				
		bounds.set((int)x, (int)y+ Y_OFFSET, (int)(x+width), (int)(y+height));
		return sinked;
	}
	
	/**
	 * Movement in winter levels
	 * @param sliding - is sliding on ice now?
	 */
	public void moveXWinter(float dx, boolean sliding){
		// slicex is momentum: on ice a tenth of dx is added and 97% kept, otherwise 15% with 90%
		// kept. With a steady dx of 2 it settles near 6.5 on ice and 2.7 off it.
		if (sliding) {
			slicex+=dx*0.1f;
			slicex*=0.97f;
		} else {
			slicex+=dx*0.15f;
			slicex*=0.9f;
		}
		if (slicex>25f) slicex = 25f;
		if (slicex<-25f) slicex = -25f;
		
		// Hitting a screen edge pins x and drops all momentum.
		if (slicex>0f)
			if (x+slicex<GameActivity.P_SCREEN_WIDTH-width)
				x += slicex;
			else {
				x = GameActivity.P_SCREEN_WIDTH-width;
				slicex = 0f;
			}
		else
			if (x+slicex>0f)
				x += slicex;
			else {
				x = 0f;
				slicex = 0f;
			}
				
		bounds.set((int)x, (int)y+ Y_OFFSET, (int)(x+width), (int)(y+height));
	}
	
	/**
	 * Advances the jump clock by 1.5 and sets y from the height h; x changes only once y is below
	 * ybase.
	 */
	private void flightIsland(float dx){
		t+=1.5f;
		// With jf at 0, as init and startNewLife leave it, t 1.5 gives h about -11.03, so y is
		// about ybase plus 0.11 and the fall branch runs at once.
		h = jf*t - 9.80665f*t*t/2f;//height of slug
		y = ybase-h/100f;
		if (y>ybase) {
			// Over an area the hunter keeps falling: past the screen bottom it counts as sunk,
			// otherwise moving toward a border stops at it (areas[whatArea] on the left,
			// areas[whatArea+1] minus width on the right).
			if ((whatArea=TimeLineData.pointInWhatArea(x+facehalf))>-1) {
				if (y>GameActivity.P_SCREEN_HEIGHT)
					sinked = true;
				else if (x+dx<TimeLineData.areas[whatArea] && dx<0f)//left border of area
					x = TimeLineData.areas[whatArea];
				else if (x+dx>TimeLineData.areas[whatArea+1]-width && dx>0f)//right border of area
					x = TimeLineData.areas[whatArea+1]-width;
				else
					x += dx;
			}
			else {//jumped and falled in ocean (or jumped in ocean already)
				// Outside every area the flight ends and the hunter stands on ybase again.
				y = ybase; inair = false;}
		}
	}
	
	
	public void startTransformation(){
		transformation = 1;
		y -= 5f;
	}
	public void increaseTransformation(){
		transformation++;
	}
	public int getTransformation(){
		return transformation;
	}
	
	/**
	 * Resets position, lives, mood, heating, drift, auto steps and jump state for a fresh life,
	 * placing the hunter on ybase.
	 */
	public void startNewLife(float _x, boolean _p, int amountLifes){
		x = _x;
		present = _p;
		transformation = 0;
		autostepscount = 0;
		autostepdx = 0f;
		t = 0f;
		h = 0f;
		jf = 0f;
		y = ybase;
		lifes = amountLifes;
		bounds.set((int)x, (int)y+ Y_OFFSET, (int)(x+width), (int)(y+height));
		mood = MOOD_NORMAL;
		mood_counter = 0;
		heating = 0;
		explode_offset = 0f;
		in_area = -1;
	}
	public float getX(boolean isPause){
		if (isAutoMove() && !isPause) {
			// Reversing before the step makes the hunter bounce: at x 2 with step -3, the step
			// flips to +3 and x becomes 5.
			if (x+autostepdx<=0f || x+autostepdx>=GameActivity.P_SCREEN_WIDTH-width)
				autostepdx = -autostepdx;
			x += autostepdx;
			bounds.set((int)x, (int)y+ Y_OFFSET, (int)(x+width), (int)(y+height));
			// Only positive counts run down, so a negative count keeps the hunter moving on every
			// unpaused call until setAutoSteps or startNewLife clears it.
			if (autostepscount>0)
				--autostepscount;
			return x;
		} else
			return x; 
	}
	public float getShakedX(){
		// Adds -3 to +2 pixels of random jitter.
		return x+rand.nextInt(6)-3f;
	}
	public boolean contains(float x, float y) {
		// The point is shifted 3 pixels right before the test; Rect.contains includes the left and
		// top edges and excludes the right and bottom.
		return bounds.contains((int)x+3, (int)y);
	}
	public byte MoodToStoneType(){
		return (mood == MOOD_STICKY) ? Stone.TYPE_STICKY : Stone.TYPE_NORMAL;
	}
	public void dealloc(){
		face.recycle();
		for (byte i=0; i<faces.length; i++)
			faces[i].recycle();
		if (sex) {
			// Starts at 1 because slot 0 is never decoded, and only male hunters load mood faces.
			for (byte i=1; i<moodfaces.length; i++)
				moodfaces[i].recycle();
		}
	}
}
