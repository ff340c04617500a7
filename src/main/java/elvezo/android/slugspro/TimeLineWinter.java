/*
 * Configures each winter level and scripts its timed events by writing into the static state of
 * TimeLineData. setLevel stores the level number, clears stone locations, applies default eye
 * probabilities and then the per-level data and areas, some of which override those defaults.
 * process is then called repeatedly with a time value and switches on the stored
 * TimeLineData.level, so setLevel must run first or process scripts the wrong level. For most
 * levels an event (icicles or a task) fires only on exact time values, and every other time calls
 * idle.
 */
package elvezo.android.slugspro;

/**
 * Game level's description for Winter scene.
 */
public class TimeLineWinter implements TimeLine{

	/**
     * Setting level's base parameters.
     * @param lvl Level number.
     */
    @Override
    public void setLevel(byte lvl) {
    	
    	/*Set level number*/
    	TimeLineData.level = lvl;
    	
    	/*Reset stone locations*/
    	for (byte b = 0; b < TimeLineData.stoneslocations.length; b++) {
    		// Clearing every slot on each setLevel keeps stone locations from a previous level
    		// from carrying into the new one.
    		TimeLineData.stoneslocations[b] = 0;
    	}

    	/*Default probabilities*/
    	TimeLineData.setEyesProbabilities(10, 10, 10, 10, 10, 0, 0, 0);
    	
    	/*Setting per-level data and areas*/
    	switch (TimeLineData.level) {
	        // Level -1 is the only level whose process branch runs on every tick instead of on
	        // fixed times. Here it also gets a first setData argument of 0 and a second of 0.
	        case -1:
	        	TimeLineData.setData(0, 0, 5, 0,0,0,0,0, -1);
	        	// This call comes after the default probabilities at the top of setLevel, so it
	        	// replaces them: the first five slots become 20 each instead of 10. Swapping the
	        	// order would lose the override.
	        	TimeLineData.setEyesProbabilities(20, 20, 20, 20, 20, 0, 0, 0);
	        	TimeLineData.setAreas(150, 330, -1, -1, -1, -1, -1, -1);
	            break;
	        // Levels 1 to 10 each pass their own numbers to setData and setAreas. setAreas always
	        // receives eight values, with the unused trailing slots filled by -1.
	        case 1:
	        	TimeLineData.setData(1, 16, 5, 0,0,0,0,0, -1);
	        	TimeLineData.setAreas(190, 290, -1, -1, -1, -1, -1, -1);
	            break;
	        case 2:
	        	TimeLineData.setData(0, 18, 5, 0,0,0,0,0, -1);
	        	TimeLineData.setAreas(0, 90, 390, 480, -1, -1, -1, -1);
	            break;
	        case 3:
	        	TimeLineData.setData(2, 24, 5, 0,0,0,0,0, -1);
	        	TimeLineData.setAreas(0, 240, -1, -1, -1, -1, -1, -1);
	            break;
	        case 4:
	        	TimeLineData.setData(2, 23, 5, 0,0,0,0,0, -1);
	        	TimeLineData.setAreas(0, 180, 300, 480, -1, -1, -1, -1);
	            break;
	        case 5:
	        	// Levels 5 and 8 are the only ones whose last setData argument is not -1 (2 here,
	        	// 0 for level 8).
	        	TimeLineData.setData(1, 14, 5, 0,0,0,0,0, 2);
	        	TimeLineData.setAreas(110, 370, -1, -1, -1, -1, -1, -1);
	            break;
	        case 6:
	        	TimeLineData.setData(0, 32, 5, 0,0,0,0,0, -1);
	        	TimeLineData.setAreas(140, 340, -1, -1, -1, -1, -1, -1);
	            break;
	        case 7:
	        	TimeLineData.setData(0, 7, 5, 0,0,0,0,0, -1);
	        	TimeLineData.setAreas(0, 480, -1, -1, -1, -1, -1, -1);
	        	// Level 7 overrides the defaults set before the switch, putting 100 in the first
	        	// slot and 0 in all others.
	        	TimeLineData.setEyesProbabilities(100, 0, 0, 0, 0, 0, 0, 0);
	            break;
	        case 8:
	        	TimeLineData.setData(0, 20, 5, 0,0,0,0,0, 0);
	        	TimeLineData.setAreas(70, 190, 280, 430, -1, -1, -1, -1);
	            break;
	        case 9:
	        	TimeLineData.setData(2, 16, 5, 0,0,0,0,0, -1);
	        	TimeLineData.setAreas(125, 480, -1, -1, -1, -1, -1, -1);
	            break;
	        case 10:
	        	TimeLineData.setData(2, 22, 5, 0,0,0,0,0, -1);
	        	TimeLineData.setAreas(0, 140, 200, 480, -1, -1, -1, -1);
	            break;
        	// The default branch covers level 0, any level above 10 and any level below -1. It
        	// reuses level 1's areas (190, 290) but passes 24 rather than 16 as the second setData
        	// argument.
        	default:
        		TimeLineData.setData(1, 24, 5, 0,0,0,0,0, -1);
        		TimeLineData.setAreas(190, 290, -1, -1, -1, -1, -1, -1);
            	break;
    	}
    }

	/**
	 * Passing an actions' queue to timeline.
	 * @param time Time parameter (async with game loop).
	 */
	@Override
	public void process(int time) {
    	
    	/*Setting icicles and tasks*/
    	switch (TimeLineData.level) {
    		// Unlike the scripted levels, idle is called unconditionally here, before the icicle
    		// check and the slug task on the same tick.
    		case -1:
		        TimeLineData.idle();
		        
		        // Only one timed event exists for this level. At time 10 it places three icicles,
		        // at 62, 204 and 384.
		        switch (time) {
		        case 10:
		        	TimeLineData.setIcicles(62, 204, 384, -1, -1);
		        	break;
		        }
		        
		        // A random slug task is issued on every call, and the band that time falls into
		        // picks both arguments. For example, time 75 gives (30, 2), time 130 gives (50, 4)
		        // and time 200 gives (60, 4). Because 160 and above still pass 4, only the first
		        // argument keeps rising after time 120.
		        if (time < 40) TimeLineData.setRandomSlugTask(30, 1);
		        else if (time < 80) TimeLineData.setRandomSlugTask(30, 2);
		        else if (time < 120) TimeLineData.setRandomSlugTask(40, 3);
		        else if (time < 160) TimeLineData.setRandomSlugTask(50, 4);
		        else TimeLineData.setRandomSlugTask(60, 4);
		        
		        break;
    		case 1:
    			// Each case fires only when time equals that value exactly. A time value that is
    			// skipped loses its event. Ticks that fire an event do not call idle; all others
    			// fall to the default idle.
    			switch (time) {
    			
    			case 1:
    				// Icicles are placed at time 1, one tick before the first task at time 2.
    				// Levels 1, 2, 3, 4, 6, 8, 9 and 10 follow the same order.
    				TimeLineData.setIcicles(370, -1, -1, -1, -1);
    				break;
    			
    			case 2:
    				// The (byte) cast is required if this parameter is a byte, because Java does
    				// not narrow an int constant when it is passed as a method argument.
    				TimeLineData.setTask((byte) 1, 0, 3);
    				break;
    				
    			case 4:
    				TimeLineData.setTask((byte) 1, 0, 3);
    				break;
    				
    			case 5:
    				TimeLineData.setTask((byte) 1, 1, 3);
    				break;
    				
    			case 9:
    				TimeLineData.setTask((byte) 1, 0, 3);
    				break;
    				
    			case 12:
    				TimeLineData.setTask((byte) 1, 2, 3);
    				break;
    				
    			case 19:
    				TimeLineData.setTask((byte) 1, 1, 3);
    				break;
    				
    			case 24:
    				TimeLineData.setTask((byte) 1, 2, 3);
    				break;
    				
    			case 32:
    				TimeLineData.setTask((byte) 1, 0, 3);
    		    	break;
    				
    			default:
    				TimeLineData.idle();
    				break;
    			
    			}
    			break;
    			
    		case 2:
    			
    			// Level 2 places two icicles and then varies the third setTask argument (0 to 2).
    			// Levels 1, 5 and 6 keep it at 3.
    			switch (time) {
    			
    			case 1:
    				TimeLineData.setIcicles(65, 310, -1, -1, -1);
    				break;
    			
    			case 2:
    				TimeLineData.setTask((byte) 1, 0, 1);
    				break;
    				
    			case 5:
    				TimeLineData.setTask((byte) 1, 1, 0);
    				break;
    				
    			case 10:
    				TimeLineData.setTask((byte) 1, 1, 2);
    				break;
    				
    			case 15:
    				TimeLineData.setTask((byte) 1, 0, 0);
    				break;
    				
    			case 18:
    				TimeLineData.setTask((byte) 1, 1, 1);
    				break;
    				
    			case 23:
    				TimeLineData.setTask((byte) 1, 1, 0);
    				break;
    			
    			case 30:
    				TimeLineData.setTask((byte) 1, 3, 2);
    		    	break;
    				
    			default:
    				TimeLineData.idle();
    				break;
    			
    			}
    			break;
    			
    		case 3:
    			
    			// Level 3 issues only two tasks. The one at time 25 is the only task here with a
    			// first argument of 2.
    			switch (time) {
    			
    			case 1:
    				TimeLineData.setIcicles(120, 360, -1, -1, -1);
    				break;
    			
    			case 5:
    				TimeLineData.setTask((byte) 1, 4, 1);
    				break;
    				
    			case 25:
    				TimeLineData.setTask((byte) 2, 2, 2);
    				break;
    				
    			default:
    				TimeLineData.idle();
    				break;
    			
    			}
    			break;
    			
    		case 4:
    			
    			// Level 4 places three icicles, at 185, 235 and 285, then issues seven tasks
    			// between times 2 and 36.
    			switch (time) {
    			
    			case 1:
    				TimeLineData.setIcicles(185, 235, 285, -1, -1);
    				break;
    			
    			case 2:
    				TimeLineData.setTask((byte) 1, 1, 2);
    				break;
    				
    			case 7:
    				TimeLineData.setTask((byte) 1, 2, 2);
    				break;
    				
    			case 15:
    				TimeLineData.setTask((byte) 1, 1, 1);
    				break;
    				
    			case 20:
    				TimeLineData.setTask((byte) 1, 0, 2);
    				break;
    				
    			case 23:
    				TimeLineData.setTask((byte) 1, 1, 2);
    				break;
    			
    			case 28:
    				TimeLineData.setTask((byte) 1, 2, 1);
    				break;
    				
    			case 36:
    				TimeLineData.setTask((byte) 1, 3, 0);
    		    	break;
    				
    			default:
    				TimeLineData.idle();
    				break;
    			
    			}
    			break;
    			
    		case 5:
    			
    			switch (time) {
    			
    			// Level 5 starts with a type 3 task at time 1, before its icicles at time 2. This
    			// is the only call here with a fractional second argument (-0.2) and a -1 third
    			// argument.
    			case 1:
    				TimeLineData.setTask((byte) 3, (float) -0.2, -1);
    				break;
    			
    			case 2:
    				TimeLineData.setIcicles(120, 240, 360, -1, -1);
    				break;
    				
    			case 5:
    				TimeLineData.setTask((byte) 1, 0, 3);
    				break;
    				
    			case 8:
    				TimeLineData.setTask((byte) 1, 1, 3);
    				break;
    				
    			case 13:
    				TimeLineData.setTask((byte) 1, 0, 3);
    				break;
    				
    			case 16:
    				TimeLineData.setTask((byte) 1, 0, 3);
    				break;
    				
    			case 19:
    				TimeLineData.setTask((byte) 1, 1, 3);
    				break;
    				
    			case 25:
    				TimeLineData.setTask((byte) 1, 1, 3);
    				break;
    				
    			case 31:
    				TimeLineData.setTask((byte) 1, 0, 3);
    				break;
    				
    			case 37:
    				TimeLineData.setTask((byte) 1, 2, 3);
    				break;
    			
    			default:
    				TimeLineData.idle();
    				break;
    			
    			}
    			break;
    			
    		case 6:
    			
    			switch (time) {
    			
    			case 1:
    				// Level 6 fills all five icicle slots and has the longest script, with its
    				// last task at time 65.
    				TimeLineData.setIcicles(50, 170, 230, 340, 410);
    				break;
    			
    			case 2:
    				TimeLineData.setTask((byte) 1, 0, 3);
    				break;
    				
    			case 5:
    				TimeLineData.setTask((byte) 1, 1, 3);
    				break;
    				
    			case 10:
    				TimeLineData.setTask((byte) 1, 0, 3);
    				break;
    				
    			case 13:
    				TimeLineData.setTask((byte) 1, 0, 3);
    				break;
    				
    			case 16:
    				TimeLineData.setTask((byte) 1, 2, 3);
    				break;
    				
    			case 23:
    				TimeLineData.setTask((byte) 1, 0, 3);
    				break;
    				
    			case 26:
    				TimeLineData.setTask((byte) 1, 1, 3);
    				break;
    				
    			case 30:
    				TimeLineData.setTask((byte) 1, 1, 3);
    				break;
    				
    			case 35:
    				TimeLineData.setTask((byte) 1, 3, 3);
    				break;
    				
    			case 45:
    				TimeLineData.setTask((byte) 1, 0, 3);
    				break;
    				
    			case 48:
    				TimeLineData.setTask((byte) 1, 1, 3);
    				break;
    				
    			case 53:
    				TimeLineData.setTask((byte) 1, 2, 3);
    				break;
    				
    			case 60:
    				TimeLineData.setTask((byte) 1, 1, 3);
    				break;
    				
    			case 65:
    				TimeLineData.setTask((byte) 1, 0, 3);
    				break;
    			
    			default:
    				TimeLineData.idle();
    				break;
    			
    			}
    			break;
    			
    		case 7:
    			
    			// Level 7 places no icicles. It issues a type 2 task at time 3 and a type 1 task
    			// at time 15.
    			switch (time) {
    			
    			case 3:
    				TimeLineData.setTask((byte) 2, 1, 3);
    				break;
    				
    			case 15:
    				TimeLineData.setTask((byte) 1, 0, 0);
    				break;
    			
    			default:
    				TimeLineData.idle();
    				break;
    			
    			}
    			break;
    			
    		case 8:
    			
    			switch (time) {
    			
    			case 1:
    				// Level 8 uses four icicle slots. Its third setTask argument moves from 1 to 2
    				// from time 30 onward.
    				TimeLineData.setIcicles(36, 126, 293, 425, -1);
    				break;
    			
    			case 2:
    				TimeLineData.setTask((byte) 1, 0, 1);
    				break;
    				
    			case 5:
    				TimeLineData.setTask((byte) 1, 1, 1);
    				break;
    				
    			case 10:
    				TimeLineData.setTask((byte) 1, 0, 1);
    				break;
    				
    			case 13:
    				TimeLineData.setTask((byte) 1, 0, 1);
    				break;
    				
    			case 16:
    				TimeLineData.setTask((byte) 1, 1, 1);
    				break;
    				
    			case 20:
    				TimeLineData.setTask((byte) 1, 2, 1);
    				break;
    				
    			case 30:
    				TimeLineData.setTask((byte) 1, 0, 2);
    				break;
    				
    			case 33:
    				TimeLineData.setTask((byte) 1, 1, 2);
    				break;
    				
    			case 36:
    				TimeLineData.setTask((byte) 1, 1, 2);
    				break;
    				
    			case 41:
    				TimeLineData.setTask((byte) 1, 2, 2);
    				break;
    			
    			default:
    				TimeLineData.idle();
    				break;
    			
    			}
    			break;
    			
    		case 9:
    			
    			switch (time) {
    			
    			case 1:
    				// Level 9 fills all five icicle slots, at positions 14 to 83. It issues a
    				// single task at time 5.
    				TimeLineData.setIcicles(14, 27, 46, 64, 83);
    				break;
    			
    			case 5:
    				TimeLineData.setTask((byte) 1, 4, 2);
    				break;
    			
    			default:
    				TimeLineData.idle();
    				break;
    			
    			}
    			break;
    			
    		case 10:
    			
    			// Level 10 keeps the third setTask argument at 0 for all seven tasks, from time 3
    			// to 39.
    			switch (time) {
    			
    			case 1:
    				TimeLineData.setIcicles(107, 274, 370, -1, -1);
    				break;
    			
    			case 3:
    				TimeLineData.setTask((byte) 1, 1, 0);
    				break;
    				
    			case 8:
    				TimeLineData.setTask((byte) 1, 2, 0);
    				break;
    				
    			case 15:
    				TimeLineData.setTask((byte) 1, 0, 0);
    				break;
    			
    			case 25:
    				TimeLineData.setTask((byte) 1, 3, 0);
    				break;
    				
    			case 27:
    				TimeLineData.setTask((byte) 1, 1, 0);
    				break;
    				
    			case 35:
    				TimeLineData.setTask((byte) 1, 2, 0);
    				break;
    			
    			case 39:
    				TimeLineData.setTask((byte) 1, 0, 0);
    				break;
    				
    			default:
    				TimeLineData.idle();
    				break;
    			
    			}
    			break;
    			
    		// Levels without a script (0, above 10, below -1) only idle, so the data set by
    		// setLevel's default branch runs without timed tasks or icicles.
    		default:
    			
    			TimeLineData.idle();
    			
    			break;
    	}
    }
}
