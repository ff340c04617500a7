/*
 * Models one jumping slug: its position, jump arc, wall bounces, landing and the sprite shown each
 * frame. The static init loads every sprite set once and must run before any slug is built; each
 * slug then picks its sprites and wind table by type, an index 0..8 into every per-type array. A
 * level loop calls one push variant per tick, which counts calmness down on the ground and arms a
 * take-off, or advances the flight while airborne. getFace then plays the take-off or landing
 * frames and launches the jump when take-off ends. packToBundle and the Bundle constructor save
 * and restore a slug's state.
 */
package elvezo.android.slugspro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;

import java.util.Random;

/**
 * Vertical position uses screen coordinates, so a larger y is lower. ybase is the resting y on the
 * ground, and the height h, scaled by 1/100, is subtracted from it.
 */
public class Slug {
 
   /**
    * Every per-type table below has this many entries and is indexed directly by type, so a type
    * outside 0..8 throws ArrayIndexOutOfBoundsException.
    */
   private static final byte SLUGS_COUNT = 9;        //all kind of slugs
   
   public static final int TYPE_GHOST = 5;        	//ghost slug
   public static final int TYPE_M_RED = 6;        	//mysterious red slug
   public static final int TYPE_M_PURPLE = 8;        //mysterious purple slug
   
	
   public float x, y;                //coordinates
	/**
	 * Flight time parameter: jump leaves it at 2, and each flight tick adds a fixed step that
	 * depends on the level.
	 */
	public float t;                      //jump computation
	public float h;                      //current height, it's smooth value, not for slug's position
   public float dx;                  //offset in x-axis
   public boolean inair;            //are they in air now?
   public boolean active;   							//does it exist now?
   public int width, height;   					//width and height of slug's face
   public int jumpcounter;         	//counter of the take-off animation
   private int landingcounter;    	//counter of the landing animation
						
	private static Random rand;                  										//for random all-things
   /**
    * Number of ground ticks before a slug jumps again; push adds a random 0..9 on top of this.
    */
   private static final int[] CALM_VALUES = {40, 50, 70, 90, 130, 90, 90, 120, 80};	//point of calmness
   public int calmness;																				//current point of calmness
   /**
    * Initial upward speed of the arc in h units; after dividing by 100, a force of 400 peaks about
    * 81.6 pixels above ybase.
    */
   private static final int[] JUMP_FORCES = {400, 450, 500, 550, 600, 500, 420, 440, 500};						//array of jump forces
   private static final float[] KILL_POINTS = {0.5f, 1, 1.5f, 2, 3, 0.7f, 2, 1, 1.5f};									//multipliers of points for kills
   private static final float[] JUMP_OFFSETS = {1.5f, 2, 2.4f, 2.6f, 2.9f, 0.5f, 1.5f, 1.5f, 1.8f};			//offsets of jumps while falls
   public static final float JUMP_DIRECTION_LEFT = -1.0f;										//directions of slug jump
   public static final float JUMP_DIRECTION_RIGHT = 1.0f;
   /**
    * Force of the current arc. It is 0 for a split slug created with zero dx, and the ghost flight
    * recomputes it when the direction flips.
    */
   private float jf;  											//Some jump force
   /**
    * Water gap index found by flightIsland, or a negative value when the point is over ground.
    */
   private static int whatArea;				//shows inside what area was slug now (only for slugIsland)
   
   /**
    * Extra lift that keeps y continuous when a flight starts away from ybase: y = ybase - h/100 -
    * hoffset. It is reset to 0 on every landing.
    */
   private float hoffset;		 //for right ground line level for every slug
	public static final float FRICTION_ICE = 0.995f;	//ice friction
	public static final float FRICTION_SNOW = 0.95f;	//snow friction
   
   private static final int SPLIT_JUMP_FORCE = 200;	//jump force for splitter
   
   private float ybase;			//base ground level for this slug
   
   /**
    * Height from the previous tick. flightOcean uses it to detect the descent, and flightGhost
    * uses it to derive a new force.
    */
   private float previous_h;

   /**
    * Wind drift tables indexed by TimeLineData.wind (0..6, with 0 at index 3). Table 0 is the
    * strongest and table 4 the weakest, and types 5..8 also use table 0.
    */
   private static final float[] WIND_DX_0 =      {-0.035f, -0.025f, -0.015f, 0, 0.015f, 0.025f, 0.035f};
   private static final float[] WIND_DX_1 =      {-0.030f, -0.020f, -0.010f, 0, 0.010f, 0.020f, 0.030f};
   private static final float[] WIND_DX_2 =      {-0.024f, -0.016f, -0.008f, 0, 0.008f, 0.016f, 0.024f};
   private static final float[] WIND_DX_3 =      {-0.018f, -0.012f, -0.006f, 0, 0.006f, 0.012f, 0.018f};
   private static final float[] WIND_DX_4 =      {-0.012f, -0.008f, -0.004f, 0, 0.004f, 0.008f, 0.012f};
   
   /**
    * Gravity values for the slower ghost and ocean arcs. The negative heaven value makes h grow
    * faster over time, so the ghost rises.
    */
   private static final float GRAVITY_GHOST = 6.0f;
   private static final float GRAVITY_OCEAN = 7.0f;
   private static final float GRAVITY_HEAVEN = -6.0f;
   private float[] WIND_DX;   
   
   /**
    * Shared sprite arrays owned by the class; instances only hold references to them, so recycling
    * them in dealloc affects every slug.
    */
   private static Bitmap[] faces_sitting_all_slugs;	//all the staff about slug's face
   private static Bitmap[] faces_flies_all_slugs;		//all the staff about slug's face
	private Bitmap face_flies;
	private Bitmap face_sitting;

	
	/**
	 * Each set holds four frames, played forward during take-off and backward during landing.
	 */
	private static Bitmap[] faces_transforms_1;		//all the staff about slug's face, first color and textures
	private static Bitmap[] faces_transforms_2;		//for every slug is some array about the transform textures
	private static Bitmap[] faces_transforms_3;	  	//from sitting to the air
	private static Bitmap[] faces_transforms_4;
	private static Bitmap[] faces_transforms_5;
	private static Bitmap[] faces_transforms_ghost;
	private static Bitmap[] faces_transforms_mred;
	private static Bitmap[] faces_transforms_mcyan;
	private static Bitmap[] faces_transforms_mpurple;
	private Bitmap[] faces_transforms;		//workable array of transforms
   
   
   /**
    * Top rows of the sprite excluded from hit tests in contains and intersect.
    */
   private static final int Y_OFFSET = 7;
	/**
	 * Half of each sitting sprite's width, used by flightIsland to test the slug's center against
	 * water gaps.
	 */
	public static int[] faceswidths;			//half widths of all sitting faces
	private static final int KILL_POINTS_BASE = 10;
	public static final int CALM_IN_HOT_AREA = 15;
    /**
     * Static and reset at the start of each pushIsland call, so it only reports the slug just
     * pushed.
     */
    private static boolean sinked;				//sinked or not
/**
 * A smaller y is higher, so the ghost drops its marker once it rises more than two flying-sprite
 * heights above the ground line.
 */
private static int y_marker;						//height above which a ghost loses its marker
	public byte type;																												//type of slug, self-explanatory
	public boolean marker;                 //marker that shows ghost slug, that we can "kill" ya
	public boolean wentHeaven;
	
	private static final int SPLIT_JUMP_FORCE_GHOST = 300;	
	
	/**
	 * Decodes all sprites as RGB_565 through the menu activity's resources, then derives the half
	 * widths, the random source and the marker height from them.
	 */
	public static void init(){
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		
		faces_sitting_all_slugs = new Bitmap[SLUGS_COUNT];
		faces_sitting_all_slugs[0] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_sitting_0, opts);
		faces_sitting_all_slugs[1] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_sitting_1, opts);
		faces_sitting_all_slugs[2] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_sitting_2, opts);
		faces_sitting_all_slugs[3] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_sitting_3, opts);
		faces_sitting_all_slugs[4] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_sitting_4, opts);
		faces_sitting_all_slugs[5] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_sitting_ghost, opts);
		
		faces_sitting_all_slugs[6] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_sitting_mred, opts);
		faces_sitting_all_slugs[7] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_sitting_mcyan, opts);
		faces_sitting_all_slugs[8] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_sitting_mpurple, opts);
		
		faces_flies_all_slugs = new Bitmap[SLUGS_COUNT];
		faces_flies_all_slugs[0] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_flies_0, opts);
		faces_flies_all_slugs[1] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_flies_1, opts);
		faces_flies_all_slugs[2] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_flies_2, opts);
		faces_flies_all_slugs[3] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_flies_3, opts);
		faces_flies_all_slugs[4] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_flies_4, opts);
		faces_flies_all_slugs[5] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_flies_ghost, opts);
		
		faces_flies_all_slugs[6] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_flies_mred, opts);
		faces_flies_all_slugs[7] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_flies_mcyan, opts);
		faces_flies_all_slugs[8] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_flies_mpurple, opts);
		
		faces_transforms_1 = new Bitmap[4];
		faces_transforms_1[0] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_trans_0_0, opts);
		faces_transforms_1[1] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_trans_0_1, opts);
		faces_transforms_1[2] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_trans_0_2, opts);
		faces_transforms_1[3] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_trans_0_3, opts);
		
		faces_transforms_2 = new Bitmap[4];
		faces_transforms_2[0] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_trans_1_0, opts);
		faces_transforms_2[1] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_trans_1_1, opts);
		faces_transforms_2[2] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_trans_1_2, opts);
		faces_transforms_2[3] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_trans_1_3, opts);
		
		faces_transforms_3 = new Bitmap[4];
		faces_transforms_3[0] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_trans_2_0, opts);
		faces_transforms_3[1] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_trans_2_1, opts);
		faces_transforms_3[2] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_trans_2_2, opts);
		faces_transforms_3[3] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_trans_2_3, opts);
		
		faces_transforms_4 = new Bitmap[4];
		faces_transforms_4[0] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_trans_3_0, opts);
		faces_transforms_4[1] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_trans_3_1, opts);
		faces_transforms_4[2] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_trans_3_2, opts);
		faces_transforms_4[3] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_trans_3_3, opts);
		
		faces_transforms_5 = new Bitmap[4];
		faces_transforms_5[0] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_trans_4_0, opts);
		faces_transforms_5[1] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_trans_4_1, opts);
		faces_transforms_5[2] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_trans_4_2, opts);
		faces_transforms_5[3] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_trans_4_3, opts);

		faces_transforms_ghost = new Bitmap[4];
		faces_transforms_ghost[0] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_trans_ghost_0, opts);
		faces_transforms_ghost[1] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_trans_ghost_1, opts);
		faces_transforms_ghost[2] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_trans_ghost_2, opts);
		faces_transforms_ghost[3] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_trans_ghost_3, opts);
		
		faces_transforms_mred = new Bitmap[4];
		faces_transforms_mred[0] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_trans_mred_0, opts);
		faces_transforms_mred[1] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_trans_mred_1, opts);
		faces_transforms_mred[2] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_trans_mred_2, opts);
		faces_transforms_mred[3] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_trans_mred_3, opts);
		
		faces_transforms_mcyan = new Bitmap[4];
		faces_transforms_mcyan[0] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_trans_mcyan_0, opts);
		faces_transforms_mcyan[1] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_trans_mcyan_1, opts);
		faces_transforms_mcyan[2] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_trans_mcyan_2, opts);
		faces_transforms_mcyan[3] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_trans_mcyan_3, opts);
		
		faces_transforms_mpurple = new Bitmap[4];
		faces_transforms_mpurple[0] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_trans_mpurple_0, opts);
		faces_transforms_mpurple[1] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_trans_mpurple_1, opts);
		faces_transforms_mpurple[2] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_trans_mpurple_2, opts);
		faces_transforms_mpurple[3] = BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.slug_trans_mpurple_3, opts);
		
		faceswidths = new int[SLUGS_COUNT];
		for(byte i=0; i<faceswidths.length; i++)faceswidths[i] = faces_sitting_all_slugs[i].getWidth()/2;
		
		rand = new Random();
		// This needs the ghost flying sprite, so it must come after the arrays are filled.
		y_marker = GameActivity.P_GROUND_LEVEL - faces_flies_all_slugs[TYPE_GHOST].getHeight()*2;
	}
	
	/**
	* deallocation 
	*/
	public static void dealloc(){
		// After these recycles the sprites cannot be drawn, so init must run again before any slug
		// is shown.
		byte i;
		for(i=0; i<faces_sitting_all_slugs.length; i++)faces_sitting_all_slugs[i].recycle();
		for(i=0; i<faces_flies_all_slugs.length; i++)faces_flies_all_slugs[i].recycle();
		for(i=0; i<faces_transforms_1.length; i++)faces_transforms_1[i].recycle();
		for(i=0; i<faces_transforms_2.length; i++)faces_transforms_2[i].recycle();
		for(i=0; i<faces_transforms_3.length; i++)faces_transforms_3[i].recycle();
		for(i=0; i<faces_transforms_4.length; i++)faces_transforms_4[i].recycle();
		for(i=0; i<faces_transforms_5.length; i++)faces_transforms_5[i].recycle();
		for(i=0; i<faces_transforms_ghost.length; i++)faces_transforms_ghost[i].recycle();
		for(i=0; i<faces_transforms_mred.length; i++)faces_transforms_mred[i].recycle();
		for(i=0; i<faces_transforms_mcyan.length; i++)faces_transforms_mcyan[i].recycle();
		for(i=0; i<faces_transforms_mpurple.length; i++)faces_transforms_mpurple[i].recycle();

	}
	
	/**
	* packing to bundle
	*/
	public Bundle packToBundle(){
		// calmness, wentHeaven and previous_h are not stored. A restored slug gets calmness
		// CALM_VALUES[type], wentHeaven false and previous_h equal to h.
		Bundle slugParameters = new Bundle();
		slugParameters.putFloat("x", x);
		slugParameters.putFloat("y", y);
		slugParameters.putByte("type", type);
		slugParameters.putFloat("t", t);
		slugParameters.putFloat("h", h);
		slugParameters.putFloat("dx", dx);
		slugParameters.putFloat("jf", jf);
		slugParameters.putFloat("hoffset", hoffset);
		slugParameters.putBoolean("inair", inair);
		slugParameters.putInt("jumpcounter", jumpcounter);
		slugParameters.putInt("landingcounter", landingcounter);
		slugParameters.putBoolean("active", active);
		slugParameters.putBoolean("marker", marker);
		return slugParameters;
	}
	
	/**
	 * The first two lookups index by type, so type must already be set and lie in 0..8.
	 */
	private void setFaces(){
		face_sitting = faces_sitting_all_slugs[type];
		face_flies = faces_flies_all_slugs[type];
		switch (type){
			case 0:
				faces_transforms = faces_transforms_1;
			break;
			case 1:
				faces_transforms = faces_transforms_2;
			break;
			case 2:
				faces_transforms = faces_transforms_3;
			break;
			case 3:
				faces_transforms = faces_transforms_4;
			break;
			case 4:
				faces_transforms = faces_transforms_5;
			break;
			case 5:
				faces_transforms = faces_transforms_ghost;
			break;
			case 6:
				faces_transforms = faces_transforms_mred;
			break;
			case 7:
				faces_transforms = faces_transforms_mcyan;
			break;
			case 8:
				faces_transforms = faces_transforms_mpurple;
			break;
			default:
				faces_transforms = faces_transforms_1;
			break;
		}
	}
	
	/**
	 * Types 5..8 fall to the default and share the strongest drift table.
	 */
	private void autosetWindArray(){
		switch(type){
			case 0:
				WIND_DX = WIND_DX_0;
			break;
			case 1:
				WIND_DX = WIND_DX_1;
			break;
			case 2:
				WIND_DX = WIND_DX_2;
			break;
			case 3:
				WIND_DX = WIND_DX_3;
			break;
			case 4:
				WIND_DX = WIND_DX_4;
			break;
			default:
				WIND_DX = WIND_DX_0;
			break;
		}
	}
	
/**
 * unpacking from bundle
 * @param slugParameters - bundle-file with encoded parameters
 */
	public Slug(Bundle slugParameters){
		// The keys must match those written by packToBundle.
		x = slugParameters.getFloat("x");
		y = slugParameters.getFloat("y");
		type = slugParameters.getByte("type");
		t = slugParameters.getFloat("t");
		h = slugParameters.getFloat("h");
		previous_h = h;
		dx = slugParameters.getFloat("dx");
		jf = slugParameters.getFloat("jf");
		hoffset = slugParameters.getFloat("hoffset");
		inair = slugParameters.getBoolean("inair");
		jumpcounter = slugParameters.getInt("jumpcounter");
		landingcounter = slugParameters.getInt("landingcounter");
		active = slugParameters.getBoolean("active");
		marker = slugParameters.getBoolean("marker");
		setFaces();
		// This needs face_sitting, so setFaces must run first.
		ybase = GameActivity.P_GROUND_LEVEL-face_sitting.getHeight();
		calmness = CALM_VALUES[type];
		width = face_sitting.getWidth();
		height = face_sitting.getHeight();		
		autosetWindArray();
	}
	
	public Slug(float newx, float newy, byte newtype, float newdx){        //creation
		set(newx, newy, newtype, newdx);
	}
	
	/*
	 * New slugs, new life... and here we reset their nasty parameters
	 */
	public void set(float newx, float newy, byte newtype, float newdx){	
		
		// setFaces runs first because ybase, width and height all come from the sitting sprite.
		type = newtype;
		setFaces();
		ybase = GameActivity.P_GROUND_LEVEL-face_sitting.getHeight();
		x = newx;
		// A nonzero newy spawns a split-off slug already in the air at that height. The ghost uses
		// its own launch force, other types get 200, and a zero dx gives force 0, so the slug
		// simply falls.
		if(newy != 0){
			y = newy;
			if(newtype == TYPE_GHOST) jf = SPLIT_JUMP_FORCE_GHOST;
			else{
				if(newdx == 0)	jf = 0;
				else jf = SPLIT_JUMP_FORCE;
			} 
			// This makes y equal newy while h is 0, for example ybase 400 and newy 300 give
			// hoffset 100.
			hoffset = ybase - newy;
		}
		else{                  								//It's just revive code
			y = ybase;       	
			
			jf = JUMP_FORCES[newtype];      	 				//Here are various preset jump force
			hoffset = 0;
		}
		
		// This is true in the split branch, because y was set to newy. In the revive branch y is
		// ybase and newy is 0, so the slug starts on the ground.
		inair = (y == newy);
  
		t = 1;                  				//for computations
  		h = 0;			
  		previous_h = 0;	
		jumpcounter = 0;
		landingcounter = 0;
		calmness = CALM_VALUES[type];

		dx = newdx;
		// Only the sign of newdx is kept, and the speed comes from the type: newdx -5 with type 2
		// gives dx -2.4.
		if (newdx>0) dx = JUMP_OFFSETS[type];
		if (newdx<0) dx = JUMP_OFFSETS[type]*-1;  
		

		active = true;
  
		width = face_sitting.getWidth();
		height = face_sitting.getHeight();      
  
		autosetWindArray();
		
		marker = true;
		wentHeaven = false;
	}
	
	/**
	 * Drift is added every tick while airborne, so a slug that falls straight down (dx 0) is not
	 * pushed by wind.
	 */
	public void wind(){
		if(inair&&dx!=0) dx += WIND_DX[TimeLineData.wind];
	}
	
	/**
	* the real old-school usual push of slug
	*/
	public void push(){
		// The ground check uses the value before the decrement: with calmness 40, ticks 1..40 only
		// count down and tick 41 triggers. The slug does not leave yet; jumpcounter 1 starts the
		// take-off frames and getFace launches it.
		if(inair) flight();
		else if (calmness--<=0) {
			calmness = CALM_VALUES[type]+rand.nextInt(10);      						//calmness is CALM_VALUES[type]+rand.nextInt(10)  .... and we jump, hooray
			jf = JUMP_FORCES[type];
			GameActivity.sound(GameActivity.SOUND_SLUG_JUMP);
			
			jumpcounter = 1;
		}
	}
	
	public void pushNPP(){
		if(inair) flight();
		else if (calmness--<=0) {
			calmness = CALM_VALUES[type]+rand.nextInt(10);      						//calmness is CALM_VALUES[type]+rand.nextInt(10)  .... and we jump, hooray
			jf = JUMP_FORCES[type];
			// rand.nextInt(200)-100 spans -100..99, so the purple force becomes 400..499.
			if (type == TYPE_M_PURPLE) jf += rand.nextInt(200)-100; //mysterious thing
			GameActivity.sound(GameActivity.SOUND_SLUG_JUMP);
			
			jumpcounter = 1;
		}
	}
	
	public void pushOcean(){
		// Same countdown as push, but the flight uses the slower ocean arc.
		if(inair) flightOcean();
		else if (calmness--<=0) {
			calmness = CALM_VALUES[type]+rand.nextInt(10);      						//calmness is CALM_VALUES[type]+rand.nextInt(10)  .... and we jump, hooray
			jf = JUMP_FORCES[type];
			GameActivity.sound(GameActivity.SOUND_SLUG_JUMP);
			
			jumpcounter = 1;
		}
	}
	
	public boolean pushIsland(){
		// Cleared first so that the return value reflects only this tick.
		sinked = false;
		if(inair) flightIsland();
		else if (calmness--<=0) {
			calmness = CALM_VALUES[type]+rand.nextInt(10);      						//calmness is CALM_VALUES[type]+rand.nextInt(10)  .... and we jump, hooray
			jf = JUMP_FORCES[type];
			GameActivity.sound(GameActivity.SOUND_SLUG_JUMP);
			
			jumpcounter = 1;
		}
		return sinked;
	}
	
	/**
	* the push for winter level
	*/
	public void pushWinter(boolean winterHotArea){
		// On the ground between jumps the slug slides instead of standing still.
		if(inair) flight();
		else if (calmness--<=0) {
			calmness = CALM_VALUES[type]+rand.nextInt(10);      						//calmness is CALM_VALUES[type]+rand.nextInt(10)  .... and we jump, hooray
			jf = JUMP_FORCES[type];
			GameActivity.sound(GameActivity.SOUND_SLUG_JUMP);			
			jumpcounter = 1;
		}
		else{
			//snow and ice maths are here
			
			//mean of sliding
			if(winterHotArea) dx *= FRICTION_ICE;
			else dx *= FRICTION_SNOW;
			
			// Reverse before moving so the slug never steps past the left edge or past the right
			// edge minus its width.
			if (x+dx<=0 || x+dx>=GameActivity.P_SCREEN_WIDTH - width)
			{	dx = dx*-1;
			}
			
			x += dx;
		}
	}
	
	
	
	/**
	 * barometer is passed only to the ghost flight; other types use the normal arc, and ghosts
	 * jump without the sound.
	 */
	public void pushTomb(boolean barometer){
		if(inair){
			if (type != TYPE_GHOST) flight();
			else flightGhost(barometer);
		}
		else if (calmness--<=0) {
			calmness = CALM_VALUES[type]+rand.nextInt(10);      						//calmness is CALM_VALUES[type]+rand.nextInt(10)  .... and we jump, hooray
			jf = JUMP_FORCES[type];
			if(type != TYPE_GHOST) GameActivity.sound(GameActivity.SOUND_SLUG_JUMP);
			
			jumpcounter = 1;
		}	
	}

	private void flight(){
		// Same edge rule as the winter slide: flip direction before moving.
		if (x+dx<=0 || x+dx>=GameActivity.P_SCREEN_WIDTH - width)	dx = dx*-1;
		x += dx;
		t += 1.5f;
		// With force 400, starting at t 2, the peak is at t about 40.8 with h about 8158 (81.6
		// pixels), and h reaches 0 after 54 ticks.
		h = jf*t - 9.80665f*t*t/2f;	//standard gravity
		y = ybase - (h/100f) - hoffset;
		
		// Reaching or passing ybase snaps the slug back to the ground and starts the landing
		// frames.
		if(y>=ybase){
			y = ybase;
			hoffset = 0;
			inair = false;
			GameActivity.sound(GameActivity.SOUND_SLUG_GROUND);
			landingcounter = 1;
		}
	}
	
	
	private void flightOcean(){
		if (x+dx<=0 || x+dx>=GameActivity.P_SCREEN_WIDTH - width)	dx = dx*-1;
		x += dx;
		t += 0.8f;
		// Horizontal speed decays on every tick of the ocean flight.
		dx *= FRICTION_ICE;
		h = jf*t - GRAVITY_OCEAN*t*t/2f;
		// Once h starts falling, the time step shrinks from 0.8 to 0.65 and dx decays an extra 2
		// percent, giving a slower descent. This relies on jump resetting previous_h to 0.
		if(previous_h>h){
			t-= 0.15f;
			dx *= 0.98f;
		}
		previous_h = h;
		y = ybase - (h/100f) - hoffset;
		
		if(y>=ybase){
			y = ybase;
			hoffset = 0;
			inair = false;
			GameActivity.sound(GameActivity.SOUND_SLUG_GROUND);
			landingcounter = 1;
		}
	}
	
	
	
	private void flightIsland(){
		if (x+dx<=0 || x+dx>=GameActivity.P_SCREEN_WIDTH - width)	dx = dx*-1;
		x += dx;
		t += 1.5f;
		h = jf*t - 9.80665f*t*t/2f;	//standard gravity
		y = ybase - (h/100f) - hoffset;
		
		// The test is strict, so a slug exactly at ybase keeps flying for another tick.
		if(y>ybase){
			// The point tested is the slug's horizontal center.
			whatArea = TimeLineData.pointInWhatArea(x + faceswidths[type]);
			if(whatArea>-1){    //slug's center is over the water
				if(y > GameActivity.P_SCREEN_HEIGHT){	//sunk
					sinked = true;
					active = false;
					GameActivity.sound(GameActivity.SOUND_WATER_PLOP_SLUG);
				}
				else{//bounce off the walls of the gap
					// Inside a gap the slug keeps falling and reverses only when the next step
					// would cross the gap's left edge, or its right edge minus half a width, while
					// moving toward it.
					if((x+dx<=TimeLineData.areas[whatArea] && dx<0) || (x+dx>=TimeLineData.areas[whatArea+1]-faceswidths[type] && dx>0)) dx *= -1;
					
				}
			}
			else{	//landed on the ground
				y = ybase;
				hoffset = 0;
				inair = false;
				GameActivity.sound(GameActivity.SOUND_SLUG_GROUND);
				landingcounter = 1;
			}
		}
	}
	
	private void flightGhost(boolean barometer){
		if (x+dx<=0 || x+dx>=GameActivity.P_SCREEN_WIDTH - width)	dx = dx*-1;

		x += dx;
		t += 0.6f;
		if(barometer){
			// With GRAVITY_HEAVEN at -6 this is -jf*t + 3*t*t, so the term in t squared pushes h
			// up ever faster.
			h = -jf*t - GRAVITY_HEAVEN*t*t/2f;
			if(dx != 0){
				dx *= 0.99f;
				// Drift decays 1 percent per tick and is cut to 0 below 0.01, so the rising ghost
				// ends up moving straight up.
				if(Math.abs(dx)<0.01f) dx = 0;
			}
		}
		else{
			h = jf*t - GRAVITY_GHOST*t*t/2f;
		}
		
		// When barometer no longer matches the last direction, the arc restarts at the current
		// spot. The new force comes from the last per-tick change in h divided by 100, and hoffset
		// pins the start to the current y.
		if (barometer!=wentHeaven){
			//direction changed: restart the flight from the current position
			t = 1f;
			jf = (h - previous_h)/100f;
			hoffset = ybase - y;
			
			
			if(barometer){
				h = -jf*t - GRAVITY_HEAVEN*t*t/2f;
				if(dx != 0){
					dx *= 0.99f;
					if(Math.abs(dx)<0.01f) dx = 0;
				}
			}
			else{
				h = jf*t - GRAVITY_GHOST*t*t/2f;
			}
			// The new direction is stored so the restart runs only once per change.
			wentHeaven = barometer;
		}
		
		// This tests y from the previous tick, before the update below.
		if(marker&&y<y_marker) marker = false;
		previous_h = h;
		y = ybase - (h/100f) - hoffset;
		
		if(y>=ybase){
			y = ybase;
			hoffset = 0;
			inair = false;
			// Ghost landings play no ground sound but still run the landing frames.
			landingcounter = 1;
		}
		
	}
	
	
	private void jump(){
		
		// dx 0 picks a side at random; otherwise the sign is kept and the speed is reset to the
		// type's value, which also undoes wind and friction.
		if (dx == 0){
			dx = rand.nextInt(2);
			if (dx == 0) dx = JUMP_OFFSETS[type]*-1;
			else dx = JUMP_OFFSETS[type];
		}
		else{
			if (dx>0) dx = JUMP_OFFSETS[type];
			else dx = JUMP_OFFSETS[type]*-1;
		}
		
		if(type==TYPE_M_PURPLE){
			// The added amount is -0.7..0.7 and the sign then flips half the time, so purple type
			// 1.8 can leave at anything from 1.1 to 2.5 either way.
			dx = dx + (rand.nextInt(15)/10.0f - 0.7f);
			if (rand.nextBoolean()) dx*=-1;
		}
		
		t = 1;                  				//for computations
		// The pre-increment leaves t at 2, and the first flight tick recomputes h from it.
		h = (jf*t) + (9.80665f*(++t)*t/2f);
		inair = true;
		
		previous_h = 0;	
	}
	
	/**
	 * face depends on the situation: in air, on the ground, changing forms etc
	 */
	public Bitmap getFace(){
		Bitmap face;
		if (inair){	face = face_flies;	}
		else if(jumpcounter==0&&landingcounter==0){ face = face_sitting;}
		else
			if(jumpcounter>0){  //It means that slug is just going to jump!
				if(++jumpcounter>8){
					jumpcounter = 0;
					jump();
					face = face_flies;
				}
				else{
					// Counter values 2..8 map to frames 0,0,1,1,2,2,3; at 9 the slug launches.
					face = faces_transforms[(jumpcounter/2)-1];
				}
			}
			else{   //It means that slug is now going to sit to the ground
				if(++landingcounter>8){
					landingcounter = 0;
					if(Awards.noSlugsLanded)Awards.noSlugsLanded=false; //post Awards
					face = face_sitting;
				}
				else{
					// Landing plays the same frames backward: values 2..8 give 3,3,2,2,1,1,0, and
					// at 9 the slug sits.
					face = faces_transforms[3-((landingcounter/2)-1)];
				}
			}
		
		return face;
	}
	
	

	
	/**
	 * simple simple method, answers: does the point included within this slug?
	 */
	public boolean contains(float x, float y){
		// Bounds are strict, so points exactly on the box edge count as outside.
		return (x>this.x)&&(x<(this.x+width))&&(y>(this.y+Y_OFFSET))&&(y<(this.y+height));
	}
	
	public int getPointsForKill(){
		if (type == TYPE_GHOST) return 100;
		// Points grow with height above ground: type 4 killed 50 pixels up gives 50*3+10 = 160,
		// and any type on the ground gives 10.
		return (int) ((ybase-y)*KILL_POINTS[type] + KILL_POINTS_BASE);
	}
	
	public boolean intersect(Rect r){
		// Uses the same trimmed box as contains, truncated to integer pixels.
		return r.intersects((int) x, (int) y + Y_OFFSET, (int) (x + width), (int) (y + height));
	}
}
