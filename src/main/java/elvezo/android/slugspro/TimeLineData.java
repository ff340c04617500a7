/*
 * Holds a level's timeline state in static fields: the pending task code with its float arguments,
 * placement of stones and characters, eye and mutant probability tables, four x-ranges of areas,
 * and wind and fog. Each setRandom*Task method rolls a percentage and, on success, stores a task
 * through setTask, while idle resets it to DO_NOTHING. The area setters scale level coordinates by
 * MenuActivity.screenRatioW, and the pointIn* queries test an x against those ranges. packToBundle
 * and setFromBundle save and restore part of this state under matching keys, and the fog methods
 * post messages to GameActivity's handler.
 */
package elvezo.android.slugspro;

import android.os.Bundle;

import java.util.Random;

public class TimeLineData
{
	public static final float MOVE_FOREVER = -1f;
	/**
	 * Task codes written into task; ADD_BOMB, SET_WIND and SET_ICICLES below are task codes too.
	 */
	public static final byte SURVIVE_MODE = -1, DO_NOTHING = 0, ADD_SLUG = 1, ADD_SLUGS_GROUP = 2,
		MOVE_GIRL = 3, SET_FOG = 4, HIDE_FOG = 5;
	/**
	 * getGirlLocation and getHunterLocation give only LEFT and RIGHT their own cases; every other
	 * value, including CENTER, RANDOM and NULL, falls to the centre position.
	 */
	public static final byte ALLOCATION_LEFT=1, ALLOCATION_RIGHT=2, ALLOCATION_NULL=-1, ALLOCATION_RANDOM=3;
	/**
	 * getEyeType returns 1 to 8 for eye slots 0 to 7, and getMutantType returns SLUG_M_RED plus
	 * slot 0 to 2, giving 6, 7 or 8.
	 */
	public static final byte SLUG_1=0, SLUG_2=1, SLUG_3=2, SLUG_4=3, SLUG_5=4, SLUG_GHOST=5, SLUG_M_PURPLE=8, SLUG_M_CYAN=7, SLUG_M_RED=6;
	/**
	 * GROUP_PROBABILITY is the percent chance, inside setRandomSlugTask, that a successful roll
	 * adds a group instead of one slug.
	 */
	public static final byte GROUP_2 = 2, GROUP_3 = 3, GROUP_4 = 4, GROUP_PROBABILITY = 10, ADD_BOMB = 6;
	public static final byte SET_WIND=7, ALLOCATION_CENTER=0;
	public static final byte FOG_DIRECTION_LEFT = 0, FOG_DIRECTION_RIGHT = 1, FOG_DIRECTION_TOP = 2, FOG_STRENGTH_LITE = 0, FOG_STRENGTH_MEDIUM = 1, FOG_STRENGTH_HEAVY = 2;
	public static final byte SET_ICICLES = 8;
	/**
	 * Pixel widths added to an already scaled start, so they are not scaled by screenRatioW
	 * themselves.
	 */
	public static final byte OXYGEN_AREA_WIDTH = 40, HEAVEN_GATE_WIDTH = 40;
	
	/**
	 * slugsKilled treats a negative level as a counting mode in which slugstokill grows instead of
	 * shrinking.
	 */
	public static byte level = 1;
	public static byte task = DO_NOTHING;
	public static float arg1=0, arg2=0, arg3=0, arg4=0, arg5=0;
	public static int[] stoneslocations = new int[5];
	public static byte stonescount=0;
	public static int slugstokill=0;
	public static boolean isgirlpresent=false;
	public static byte girllocation=0;
	public static byte hunterlocation=0;
	/**
	 * Each entry is a threshold from 0 to 100 compared against one shared roll in getEyeType.
	 */
	public static int[] eyes_probabilities = new int[8];
	/**
	 * Candidate buffers are sized like their probability arrays, so even when every slot passes
	 * the roll, the count stays within bounds.
	 */
	public static int[] eyes_types  = new int[8];
	public static int[] mutant_probabilities = new int[3];
	public static int[] mutant_types = new int[3];
	public static int eyes_amount = 0, mutants_amount=0, eyes_i=0, mutant_i=0;
	public static Random rand = new Random();
	public static int rand_eye , rand_mutant;
	
	// pairs of [start, end) x-coordinates
	public static int[] areas = new int[8];
	/**
	 * active_areas[i] enables the pair areas[2i], areas[2i+1] for pointInActiveArea.
	 */
	public static boolean[] active_areas = new boolean[4];
	
	/**
	 * Starts at 3, the same value setRandomWindTask falls back to when its roll fails.
	 */
	public static byte wind = 3;
	/**
	 * fog_strength starts at 0, the same value as FOG_STRENGTH_LITE.
	 */
	public static byte fog_direction = FOG_DIRECTION_LEFT, fog_strength = FOG_DIRECTION_LEFT;
	public static boolean fog_exists = false;
	
	/**
	 * Scratch result and loop index, shared by every call to the pointIn* methods.
	 */
	public static boolean ptInA=false;
	public static int l=0, whatArea=0;
	
	/**
	 * Keys for array entries carry the index as a suffix, for example "hot_areas3", and
	 * setFromBundle must read the same keys. stoneslocations, girllocation, hunterlocation and the
	 * task fields are not saved.
	 */
	public static Bundle packToBundle()
	{
		Bundle toBundle = new Bundle();
		toBundle.putByte("level" , level);
		toBundle.putByte("stonescount", stonescount);		
		toBundle.putInt("slugstokill", slugstokill);
		toBundle.putBoolean("girlpresent", isgirlpresent);
		
		toBundle.putByte("wind", wind);
		toBundle.putByte("fog_direction", fog_direction);
		toBundle.putByte("fog_strength", fog_strength);
		toBundle.putBoolean("fog_exists", fog_exists);
		
		for (int n = 0; n < eyes_probabilities.length; n++) {
			toBundle.putInt("probability"+Integer.toString(n) , eyes_probabilities[n]);}
		for (int n = 0; n < areas.length; n++) {
			toBundle.putInt("hot_areas"+Integer.toString(n) , areas[n]);}
		for (int n = 0; n < active_areas.length; n++) {
			toBundle.putBoolean("active_areas"+Integer.toString(n) , active_areas[n]);}
		
		for (int n = 0; n < mutant_probabilities.length; n++) {
			toBundle.putInt("mutant_probabilities"+Integer.toString(n) , mutant_probabilities[n]);}
		return toBundle;
	}
	
	/**
	 * The arrays have fixed lengths, so these loops read back exactly as many keys as packToBundle
	 * wrote. Bundle getters return 0 or false for an absent key.
	 */
	public static void setFromBundle(Bundle fromBundle)
	{
		level = fromBundle.getByte("level");
		stonescount = fromBundle.getByte("stonescount");	
		slugstokill = fromBundle.getInt("slugstokill");
		isgirlpresent = fromBundle.getBoolean("girlpresent");
		
		wind = fromBundle.getByte("wind");
		fog_direction = fromBundle.getByte("fog_direction");
		fog_strength = fromBundle.getByte("fog_strength");
		fog_exists = fromBundle.getBoolean("fog_exists");
		
		for (int n = 0; n < eyes_probabilities.length; n++) {
			eyes_probabilities[n] = fromBundle.getInt("probability"+Integer.toString(n));}
		for (int n = 0; n < areas.length; n++) {
			areas[n] = fromBundle.getInt("hot_areas"+Integer.toString(n));}
		for (int n = 0; n < active_areas.length; n++) {
			active_areas[n] = fromBundle.getBoolean("active_areas"+Integer.toString(n));}
		
		for (int n = 0; n < mutant_probabilities.length; n++) {
			mutant_probabilities[n] = fromBundle.getInt("mutant_probabilities"+Integer.toString(n));}
		
		return;
	}
	
	/**
	 * A negative gl means no girl, yet girllocation still stores it, and getGirlLocation sends any
	 * such value to its centre case. The byte casts keep only the low 8 bits.
	 */
	public static void setData(int hl, int slg, int sc, int sl0, int sl1, int sl2, int sl3, int sl4, int gl)
	{
		hunterlocation = (byte)hl;
		stonescount = (byte)sc;
		slugstokill = slg;		
		stoneslocations[0] = sl0;
		stoneslocations[1] = sl1;
		stoneslocations[2] = sl2;
		stoneslocations[3] = sl3;
		stoneslocations[4] = sl4;		
		
		isgirlpresent = gl<0? false: true;
		girllocation = (byte)gl;
	}
	
	/**
	 * Three percentage thresholds; slot 0 becomes SLUG_M_RED, slot 1 SLUG_M_CYAN, slot 2
	 * SLUG_M_PURPLE in getMutantType.
	 */
	public static void setMutantProbabilities(int head, int thorax, int abdomen)
	{
		mutant_probabilities[0] = head;
		mutant_probabilities[1] = thorax;
		mutant_probabilities[2] = abdomen;
	}
	
	public static void setEyesProbabilities(int t1, int t2, int t3, int t4,
			int t5, int t6, int t7, int t8)
	{
		eyes_probabilities[0] = t1;
		eyes_probabilities[1] = t2;
		eyes_probabilities[2] = t3;
		eyes_probabilities[3] = t4;
		eyes_probabilities[4] = t5;
		eyes_probabilities[5] = t6;
		eyes_probabilities[6] = t7;
		eyes_probabilities[7] = t8;
	}
	
	/**
	 * Each value is scaled and truncated, for example 100 at ratio 1.5 gives 150. With a positive
	 * ratio a negative start stays negative, so the pointIn* queries skip that pair.
	 */
	public static void setAreas(int t1, int t2, int t3, int t4,
			int t5, int t6, int t7, int t8)
	{
		areas[0] = (int)(t1*MenuActivity.screenRatioW);
		areas[1] = (int)(t2*MenuActivity.screenRatioW);
		areas[2] = (int)(t3*MenuActivity.screenRatioW);
		areas[3] = (int)(t4*MenuActivity.screenRatioW);
		areas[4] = (int)(t5*MenuActivity.screenRatioW);
		areas[5] = (int)(t6*MenuActivity.screenRatioW);
		areas[6] = (int)(t7*MenuActivity.screenRatioW);
		areas[7] = (int)(t8*MenuActivity.screenRatioW);
	}
	
	/**
	 * Only the start is scaled: 200 at ratio 1.5 gives the range 300 to 340. active_areas is left
	 * as it was.
	 */
	public static void setOxygenAreas(int t1, int t2, int t3, int t4)
	{
		areas[0] = (int)(t1*MenuActivity.screenRatioW);
		areas[1] = areas[0]+ OXYGEN_AREA_WIDTH;
		areas[2] = (int)(t2*MenuActivity.screenRatioW);
		areas[3] = areas[2]+ OXYGEN_AREA_WIDTH;
		areas[4] = (int)(t3*MenuActivity.screenRatioW);
		areas[5] = areas[4]+ OXYGEN_AREA_WIDTH;
		areas[6] = (int)(t4*MenuActivity.screenRatioW);
		areas[7] = areas[6]+ OXYGEN_AREA_WIDTH;
	}
	
	public static void setGatesAreas(int t1, boolean o1, int t2, boolean o2, int t3, boolean o3, int t4, boolean o4)
	{
		areas[0] = (int)(t1*MenuActivity.screenRatioW);
		areas[1] = areas[0]+ HEAVEN_GATE_WIDTH;
		areas[2] = (int)(t2*MenuActivity.screenRatioW);
		areas[3] = areas[2]+ HEAVEN_GATE_WIDTH;
		areas[4] = (int)(t3*MenuActivity.screenRatioW);
		areas[5] = areas[4]+ HEAVEN_GATE_WIDTH;
		areas[6] = (int)(t4*MenuActivity.screenRatioW);
		areas[7] = areas[6]+ HEAVEN_GATE_WIDTH;
		
		active_areas[0] = o1;
		active_areas[1] = o2;
		active_areas[2] = o3;
		active_areas[3] = o4;
	}
	
	/**
	 * Both comparisons are strict, so an x exactly on a start or end counts as outside: for the
	 * range 300 to 340, x = 300 gives false and x = 320 gives true.
	 */
	public static boolean pointInArea(float p1)
	{
		ptInA = false;
		for (l=0; l<areas.length; l+=2)
		{
			if (areas[l]<0) continue;
			if (p1>areas[l] && p1<areas[l+1]) 
			{
				ptInA = true;
				break;
			}
		}
		return ptInA;
	}
	
	public static boolean pointInActiveArea(float p1)
	{
		ptInA = false;
		for (l=0; l<areas.length; l+=2)
		{
			if (areas[l]<0) continue;
			// l/2 turns the even start index into the pair number 0 to 3.
			if (active_areas[l/2]==false) continue;
			
			if (p1>areas[l] && p1<areas[l+1]) 
			{
				ptInA = true;
				break;
			}
		}
		return ptInA;
	}
	
	/**
	 * Returns the even start index (0, 2, 4 or 6) of the first matching pair rather than its pair
	 * number, or -1 when none matches.
	 */
	public static int pointInWhatArea(float p1)
	{
		whatArea = -1;
		for (l=0; l<areas.length; l+=2)
		{
			if (areas[l]<0) continue;
			
			if (p1>areas[l] && p1<areas[l+1]) 
			{
				whatArea = l;
				break;
			}
		}
		return whatArea;
	}
	
	public static void setWind(int _wind)
	{
		wind = (byte)_wind;
	}
	
	/**
	 * Reads arg1 and arg2, so it relies on a prior setTask(SET_FOG, direction, strength) having
	 * stored them.
	 */
	public static void setFog()
	{
		 fog_direction = (byte)arg1;
		 fog_strength = (byte)arg2;
		 
		 GameActivity.me.handlerListener.sendMessage(GameActivity.me.handlerListener.obtainMessage(GameActivity.MESSAGE_SET_FOG, fog_direction, fog_strength));
		 fog_exists = true;
	}
	
	public static void hideFog()
	{
		GameActivity.me.handlerListener.sendMessage(GameActivity.me.handlerListener.obtainMessage(GameActivity.MESSAGE_HIDE_FOG, 0, 0));
		fog_exists = false;
	}
	
	/**
	 * Clears the flag without posting a message; restoreFog below resends the stored fog without
	 * touching the flag.
	 */
	public static void resetFog()
	{
		fog_exists = false;
	};
	
	public static void restoreFog()
	{
		GameActivity.me.handlerListener.sendMessage(GameActivity.me.handlerListener.obtainMessage(GameActivity.MESSAGE_SET_FOG, fog_direction, fog_strength));
	};
	
	/**
	 * Toggles fog: an existing fog is hidden, otherwise direction and strength are each drawn from
	 * 0 to 2, the range of the FOG_* constants.
	 */
	public static void setRandomFogTask(int probability)
	{
		if (rand.nextInt(100)<probability)
		{
			if (fog_exists) setTask(HIDE_FOG, 0,0);
			else setTask(SET_FOG,  rand.nextInt(3),rand.nextInt(3)); 
		}
	}
	
	/**
	 * A failed roll leaves p at 3, while a success picks 0 to 6. A task is stored only when p
	 * differs from wind, so with wind 5 a failed roll still asks for 3. wind itself changes only
	 * through setWind.
	 */
	public static void setRandomWindTask(int probability)
	{
		byte p = 3;
		if (rand.nextInt(100)<probability)
		{
			p = (byte)rand.nextInt(7);
		}
		
		if (p!=wind) setTask(SET_WIND, p,0);
	}
	
	/**
	 * arg1 is a size from 0 to max_size, and arg2 is 2 or 3 for a group, always 3 for one slug.
	 * With probability 50, about 5% of calls add a group.
	 */
	public static void setRandomSlugTask(int probability, int max_size)
	{
		if (rand.nextInt(100)<probability)  //probability slug or group allocation
		{
			if (rand.nextInt(100)<GROUP_PROBABILITY) //probability group allocation
			{
				setTask(ADD_SLUGS_GROUP, rand.nextInt(max_size+1), rand.nextInt(2)+2); //size up to max_size, 2-3 slugs
			}
			else
				setTask(ADD_SLUG, rand.nextInt(max_size+1), 3); //size up to max_size
		}
	}	
	
	public static void setRandomBombTask(int probability)
	{
		if (rand.nextInt(100)<probability)
		{
			setTask(ADD_BOMB,0,0);
		}
	}
	
	/**
	 * Replaces any pending task; arg3 to arg5 keep whatever values they held before.
	 */
	public static void setTask(byte _task, float _arg1, float _arg2)
	{
		{
			task = _task;
			arg1 = _arg1;
			arg2 = _arg2;
		}
	}
	
	/**
	 * Scaled values stay floats, so unlike the area setters nothing is truncated.
	 */
	public static void setIcicles(int p1, int p2, int p3, int p4, int p5)
	{
		task = SET_ICICLES;
		arg1 = p1*MenuActivity.screenRatioW;	
		arg2 = p2*MenuActivity.screenRatioW;	
		arg3 = p3*MenuActivity.screenRatioW;	
		arg4 = p4*MenuActivity.screenRatioW;
		arg5 = p5*MenuActivity.screenRatioW;
	}
	
	public static void idle()
	{
		{
			task = DO_NOTHING;
		}
	}
	
	/**
	 * One roll from 0 to 99; every slot whose threshold exceeds it becomes a candidate, and one is
	 * picked uniformly. With thresholds {30,10,0}, roll 5 gives 6 or 7, and roll 50 gives 0, the
	 * same value as SLUG_1.
	 */
	public static byte getMutantType()
	{
		rand_mutant = rand.nextInt( 100 );
		mutants_amount = 0;
		for(mutant_i = 0; mutant_i<mutant_probabilities.length; mutant_i++)
		{
			if (rand_mutant < mutant_probabilities[mutant_i]  ) mutant_types[mutants_amount++] = mutant_i;
		}
	
		// mutant slug types start at SLUG_M_RED
		if (mutants_amount==0) return 0;
		else
		if (mutants_amount==1) return (byte)(SLUG_M_RED + mutant_types[0]);
		else
		return (byte)(SLUG_M_RED + mutant_types[rand.nextInt( mutants_amount )] ) ;
	}
	
	/**
	 * Works like getMutantType but adds 1 to the slot, and a roll that no threshold exceeds gives
	 * 0.
	 */
	public static byte getEyeType()
	{
		
		rand_eye = rand.nextInt( 100 );
		
		 eyes_amount = 0;
		for(eyes_i = 0; eyes_i<eyes_probabilities.length; eyes_i++)
		{
			if (rand_eye < eyes_probabilities[eyes_i]  ) eyes_types[eyes_amount++] = eyes_i;
		}
	
		if (eyes_amount==0) return 0;
		else
		if (eyes_amount==1) return (byte)(eyes_types[0] + 1);
		else
		return (byte)(eyes_types[rand.nextInt( eyes_amount )] + 1) ;
	}
	
	/**
	 * Left gives 50, right gives width minus 80, and anything else gives width/2 minus 15; for a
	 * width of 480 these are 50, 400 and 225.
	 */
	public static int getGirlLocation()
	{
		int loc = 0;
		switch(girllocation)
		{
			case ALLOCATION_LEFT:
				loc = 50;			
				break;
				
			case ALLOCATION_RIGHT:
				loc = GameActivity.P_SCREEN_WIDTH - 80;			
				break;
				
			default:
				loc = GameActivity.P_SCREEN_WIDTH/2 - 15;			
				break;			
		}
		return loc;
	}
	
	public static int getHunterLocation()
	{
		int loc = 0;
		switch(hunterlocation)
		{
			case ALLOCATION_LEFT:
				loc = 50;			
				break;
				
			case ALLOCATION_RIGHT:
				loc = GameActivity.P_SCREEN_WIDTH - 80;			
				break;
				
			default:
				loc = GameActivity.P_SCREEN_WIDTH/2 - 15;			
				break;
				
		}
		return loc;
	}	
	
	/**
	 * With 3 left, killing 2 leaves 1 and returns false, and one more reaches 0 and returns true.
	 * Overkill goes negative and still returns true.
	 */
	public static boolean slugsKilled(int amount)
	{
		{
			if (level<0)
			{
				slugstokill+= amount;
				return false;
			}
			else
			return (slugstokill-=amount) < 1; //returns true if nothing left to kill
		}
	}	

}
