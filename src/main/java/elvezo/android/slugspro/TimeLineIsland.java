/*
 * Sets up and runs the scripted island levels through shared static state in TimeLineData.
 * setLevel stores the level number, clears the stone locations, and loads that level's data, areas
 * and eye probabilities. process is then called with a time value. Reading the same stored level,
 * it either issues the scripted task for that exact tick, picks a random slug task for level -1,
 * or idles. setLevel must run before process, because process switches on TimeLineData.level and
 * never sets it.
 */
package elvezo.android.slugspro;

/**
 * Has no fields, so every instance behaves the same; all configuration lives in TimeLineData's
 * static members.
 */
public class TimeLineIsland implements TimeLine {
	@Override
	public void setLevel(byte lvl) {
		// process switches on this stored byte, so it must match one of the case labels there for
		// scripted tasks to run.
		TimeLineData.level = lvl;
		// Zeroes every stone location so entries from a previous level do not carry over into the
		// new one.
		for(byte i = 0; i < TimeLineData.stoneslocations.length; i++) TimeLineData.stoneslocations[i] = 0;
		// Sets eight equal weights of 10 before the switch, so levels that never call
		// setEyesProbabilities keep them. Levels -1, 6 and 9 overwrite them afterwards, and moving
		// this line below the switch would erase those overrides.
		TimeLineData.setEyesProbabilities(10, 10, 10, 10, 10, 10, 10, 10);
		switch(TimeLineData.level) {
			// Level -1 has no scripted ticks, and process fills it with random slug tasks instead;
			// here every eye weight is raised to 20 after the default.
			case -1:
				TimeLineData.setData(0, 0, 5, 0, 0, 0, 0, 0, -1);
				TimeLineData.setEyesProbabilities(20, 20, 20, 20, 20, 20, 20, 20);
				// Unused trailing area slots are passed as -1 in each case of this switch; level 8
				// is the only case that fills all eight.
				TimeLineData.setAreas(0, 80, 400, 480, -1, -1, -1, -1);
				break;
			case 1:
				TimeLineData.setData(0, 29, 4, 0, 0, 0, 0, 0, -1);
				TimeLineData.setAreas(400, 480, -1, -1, -1, -1, -1, -1);
				break;
			case 2:
				TimeLineData.setData(2, 32, 5, 0, 0, 0, 0, 0, -1);
				TimeLineData.setAreas(0, 160, -1, -1, -1, -1, -1, -1);
				break;
			case 3:
				TimeLineData.setData(0, 37, 4, 0, 0, 0, 0, 0, -1);
				TimeLineData.setAreas(0, 80, 400, 480, -1, -1, -1, -1);
				break;
			case 4:
				TimeLineData.setData(2, 31, 3, 0, 0, 0, 0, 0, -1);
				TimeLineData.setAreas(0, 240, -1, -1, -1, -1, -1, -1);
				break;
			case 5:
				TimeLineData.setData(0, 24, 3, 0, 0, 0, 0, 0, 0);
				TimeLineData.setAreas(0, 80, 400, 480, -1, -1, -1, -1);
				break;
			case 6:
				TimeLineData.setData(0, 43, 5, 0, 0, 0, 0, 0, -1);
				TimeLineData.setAreas(0, 160, 320, 480, -1, -1, -1, -1);
				// Only the fifth of the eight weights differs from the default, 70 against 10, so
				// it outweighs each of the others seven to one.
				TimeLineData.setEyesProbabilities(10, 10, 10, 10, 70, 10, 10, 10);
				break;
			case 7:
				TimeLineData.setData(1, 15, 5, 0, 0, 0, 0, 0, 0);
				TimeLineData.setAreas(120, 210, -1, -1, -1, -1, -1, -1);
				break;
			case 8:
				TimeLineData.setData(0, 41, 2, 0, 0, 0, 0, 0, -1);
				TimeLineData.setAreas(0, 68, 137, 205, 274, 342, 411, 480);
				break;
			case 9:
				TimeLineData.setData(2, 38, 3, 0, 0, 0, 0, 0, 1);
				TimeLineData.setAreas(160, 320, -1, -1, -1, -1, -1, -1);
				// Same pattern as level 6, but on the eighth weight.
				TimeLineData.setEyesProbabilities(10, 10, 10, 10, 10, 10, 10, 70);
				break;
			case 10:
				TimeLineData.setData(0, 88, 3, 0, 0, 0, 0, 0, -1);
				TimeLineData.setAreas(0, 100, 380, 480, -1, -1, -1, -1);
				break;
			// An unknown level, for example 11, gets exactly the data and areas of level 1.
			// process has no case for it, though, and only idles, so no scripted tasks are issued.
			default:
				TimeLineData.setData(0, 29, 4, 0, 0, 0, 0, 0, -1);
				TimeLineData.setAreas(400, 480, -1, -1, -1, -1, -1, -1);
				break;
		}
	}
	@Override
	public void process(int time) {
		// Reads the level stored by setLevel; each call handles a single time value and issues at
		// most one scripted task.
		switch(TimeLineData.level) {
			case -1:
				// Unlike the scripted levels, level -1 idles on every tick and also requests a
				// random slug task.
				TimeLineData.idle();
				// The time bands raise the arguments as time grows. For time 100 the first two
				// tests fail, since 100 is not below 40 or 80, and 100 < 120 selects (70, 3). Any
				// time from 160 on gets (90, 4), with the same second argument as the 120 to 159
				// band.
				if (time < 40) TimeLineData.setRandomSlugTask(50, 1);
				else if (time < 80) TimeLineData.setRandomSlugTask(60, 2);
				else if (time < 120) TimeLineData.setRandomSlugTask(70, 3);
				else if (time < 160) TimeLineData.setRandomSlugTask(80, 4);
				else TimeLineData.setRandomSlugTask(90, 4);
				break;
			case 1:
				// Times are matched exactly, so a task fires only on a listed tick. For example,
				// time 3 matches no case and falls to idle, and a tick the caller skips never
				// fires its task.
				switch(time) {
					case 1:	TimeLineData.setTask((byte) 1, 0f, 0f);break;
					case 2:	TimeLineData.setTask((byte) 1, 1f, 0f);break;
					case 5:	TimeLineData.setTask((byte) 1, 1f, 1f);break;
					case 10:	TimeLineData.setTask((byte) 1, 0f, 1f);break;
					case 12:	TimeLineData.setTask((byte) 1, 1f, 0f);break;
					case 16:	TimeLineData.setTask((byte) 2, 0f, 2f);break;
					case 20:	TimeLineData.setTask((byte) 1, 0f, 1f);break;	
					case 22:	TimeLineData.setTask((byte) 2, 1f, 2f);break;
					case 29:	TimeLineData.setTask((byte) 1, 1f, 1f);break;
					case 33:	TimeLineData.setTask((byte) 1, 0f, 1f);break;
					case 35:	TimeLineData.setTask((byte) 1, 1f, 0f);break;	
					case 39:	TimeLineData.setTask((byte) 1, 1f, 0f);break;
					case 42:	TimeLineData.setTask((byte) 1, 0f, 0f);break;
					case 45:	TimeLineData.setTask((byte) 2, 1f, 2f);break;
					case 50:	TimeLineData.setTask((byte) 1, 1f, 0f);break;
					// Every tick not listed ends here, including every time after the last
					// scripted one, 50.
					default:
						TimeLineData.idle();
				}
				break;
			case 2:
				switch(time) {
					case 1: TimeLineData.setTask((byte) 1, 0f, 0f); break;
					case 4:	TimeLineData.setTask((byte) 1, 1f, 2f);break;
					case 8:	TimeLineData.setTask((byte) 1, 1f, 0f);break;
					case 10:	TimeLineData.setTask((byte) 1, 0f, 2f);break;
					case 13:	TimeLineData.setTask((byte) 1, 2f, 2f);break;	
					case 20:	TimeLineData.setTask((byte) 1, 2f, 0f);break;
					case 27:	TimeLineData.setTask((byte) 1, 1f, 2f);break;
					case 30:	TimeLineData.setTask((byte) 1, 0f, 0f);break;	
					case 32:	TimeLineData.setTask((byte) 1, 0f, 2f);break;
					case 36:	TimeLineData.setTask((byte) 1, 2f, 2f);break;
					case 43:	TimeLineData.setTask((byte) 1, 2f, 2f);break;
					case 51:	TimeLineData.setTask((byte) 1, 2f, 0f);break;
					case 53:	TimeLineData.setTask((byte) 1, 1f, 0f);break;
					default:
						TimeLineData.idle();
				}
				break;
			case 3: switch(time) {
				case 1: TimeLineData.setTask((byte) 1, 2f, 0f);break;
				case 9: TimeLineData.setTask((byte) 2, 1f, 2f);break;
				case 17: TimeLineData.setTask((byte) 1, 1f, 0f);break;
				case 22: TimeLineData.setTask((byte) 1, 1f, 0f); break;
				case 27: TimeLineData.setTask((byte) 1, 1f, 0f); break;
				case 32: TimeLineData.setTask((byte) 2, 0f, 3f); break;
				case 38: TimeLineData.setTask((byte) 1, 1f, 0f); break;
				case 43: TimeLineData.setTask((byte) 1, 0f, 0f); break;
				case 47: TimeLineData.setTask((byte) 2, 1f, 2f); break;
				case 55: TimeLineData.setTask((byte) 1, 0f, 0f); break;
				case 58: TimeLineData.setTask((byte) 1, 1f, 0f); break;
				case 63: TimeLineData.setTask((byte) 1, 1f, 0f); break;
				case 67: TimeLineData.setTask((byte) 1, 1f, 0f); break;
				case 72: TimeLineData.setTask((byte) 2, 1f, 3f); break;
					
				
					default: TimeLineData.idle();
			} break;
			case 4:
				switch(time) {
					case 1:	TimeLineData.setTask((byte) 1, 2f, 2f);break;					
					case 9: TimeLineData.setTask((byte) 1, 1f, 2f); break;
					case 13: TimeLineData.setTask((byte) 1, 3f, 2f); break;
					case 23: TimeLineData.setTask((byte) 1, 1f, 2f); break;
					case 28: TimeLineData.setTask((byte) 1, 0f,  2f); break;
					case 31: TimeLineData.setTask((byte) 1, 1f, 2f); break;
					case 35: TimeLineData.setTask((byte) 1, 3f, 2f); break;
					case 45: TimeLineData.setTask((byte) 1, 2f, 2f); break;
					// This default ends with an explicit break while the others fall off the end
					// of the switch; both leave the inner switch the same way.
					default: TimeLineData.idle(); break;
				}
				break;
			case 5: switch(time) {
				case 1:	TimeLineData.setTask((byte) 1, 1f, 0f);break;	
				case 5:	TimeLineData.setTask((byte) 1, 0f, 0f);break;
				case 8:	TimeLineData.setTask((byte) 1, 0f, 0f);break;	
				// Type 3 tasks take a signed fractional first value and a much larger second
				// value. Types 1 and 2 in this file pass only small whole numbers.
				case 9:	TimeLineData.setTask((byte) 3, -0.3f, 300f);break;	
				case 10:	TimeLineData.setTask((byte) 1, 0f, 0f);break;	
				case 13:	TimeLineData.setTask((byte) 2, 0f, 2f);break;	
				case 18:	TimeLineData.setTask((byte) 1, 1f, 0f);break;	
				case 23:	TimeLineData.setTask((byte) 1, 0f, 0f);break;	
				// The second type 3 task on this level mirrors tick 9, with the opposite sign on
				// its first value and double its second value.
				case 24:	TimeLineData.setTask((byte) 3, 0.3f, 600f);break;	
				case 26:	TimeLineData.setTask((byte) 1, 1f, 0f);break;	
				case 31:	TimeLineData.setTask((byte) 2, 1f, 2f);break;	
				case 38:	TimeLineData.setTask((byte) 1, 0f, 0f);break;	
				case 41:	TimeLineData.setTask((byte) 1, 2f, 0f);break;	
				case 49:	TimeLineData.setTask((byte) 2, 0f, 2f);break;	
				case 52:	TimeLineData.setTask((byte) 1, 0f, 0f);break;	
					
				default:TimeLineData.idle();
			} break;
			case 6: switch(time) {
				case 1:	TimeLineData.setTask((byte) 1, 2f, 0f);break;	
				case 6:	TimeLineData.setTask((byte) 1, 1f, 0f);break;	
				case 10:	TimeLineData.setTask((byte) 1, 0f, 0f);break;	
				case 13:	TimeLineData.setTask((byte) 1, 1f, 0f);break;	
				case 15:	TimeLineData.setTask((byte) 1, 2f, 0f);break;	
				case 20:	TimeLineData.setTask((byte) 1, 2f, 0f);break;	
				case 25:	TimeLineData.setTask((byte) 1, 1f, 0f);break;	
				case 29:	TimeLineData.setTask((byte) 1, 2f, 0f);break;	
				case 34:	TimeLineData.setTask((byte) 1, 1f, 0f);break;	
				case 36:	TimeLineData.setTask((byte) 1, 0f, 0f);break;	
				case 38:	TimeLineData.setTask((byte) 1, 2f, 0f);break;	
				case 45:	TimeLineData.setTask((byte) 1, 1f, 0f);break;	
				case 49:	TimeLineData.setTask((byte) 1, 1f, 0f);break;	
				case 50:	TimeLineData.setTask((byte) 1, 0f, 0f);break;		
				case 55:	TimeLineData.setTask((byte) 1, 3f, 0f);break;
					
				default:TimeLineData.idle();
      } break;
			case 7:	switch(time) {
				case 1:	TimeLineData.setTask((byte) 1, 0f, 1f);break;	
				case 4:	TimeLineData.setTask((byte) 1, 1f, 1f); break;
				case 8:	TimeLineData.setTask((byte) 1, 1f, 1f);break;	
				case 12: TimeLineData.setTask((byte) 1, 0f, 1f); break;
				case 15:	TimeLineData.setTask((byte) 1, 0f, 1f);break;	
				case 17:	TimeLineData.setTask((byte) 1, 0f, 1f);break;	
				case 20:	TimeLineData.setTask((byte) 1, 0f, 2f);break;	
				case 24:	TimeLineData.setTask((byte) 1, 0f, 1f);break;	
				case 27:	TimeLineData.setTask((byte) 1, 1f, 1f);break;	
				case 32:	TimeLineData.setTask((byte) 1, 0f, 1f);break;	
				case 35:	TimeLineData.setTask((byte) 1, 0f, 1f);break;	
				case 40:	TimeLineData.setTask((byte) 1, 0f, 2f);break;	
				
				default: TimeLineData.idle();
			} break;
			case 8: switch(time) {
				case 1: TimeLineData.setTask((byte) 1, 0f, 0f);break;
				case 3:  TimeLineData.setTask((byte) 1, 1f, 0f);break;
				case 5: TimeLineData.setTask((byte) 1, 0f, 0f); break;
				case 8: TimeLineData.setTask((byte) 1, 1f, 0f); break;
				case 12: TimeLineData.setTask((byte) 2, 1f, 3f); break;
				case 18: TimeLineData.setTask((byte) 1, 0f, 0f); break;
				case 20: TimeLineData.setTask((byte) 1, 1f, 0f); break;
				case 23: TimeLineData.setTask((byte) 1, 1f, 0f); break;
				case 26: TimeLineData.setTask((byte) 2, 0f, 3f); break;
				case 30: TimeLineData.setTask((byte) 1, 1f, 0f); break;
				case 34: TimeLineData.setTask((byte) 1, 0f, 0f); break;
				case 37: TimeLineData.setTask((byte) 2, 1f, 3f); break;
				case 41: TimeLineData.setTask((byte) 1, 1f, 0f); break;
				case 45: TimeLineData.setTask((byte) 1, 1f, 0f); break;
				case 48: TimeLineData.setTask((byte) 1, 0f, 0f); break;
				case 50:TimeLineData.setTask((byte) 2, 1f, 3f); break;
				case 52: TimeLineData.setTask((byte) 1, 0f, 0f); break;
				default: TimeLineData.idle();
			} break;
			case 9: switch(time) {
				case 1: TimeLineData.setTask((byte) 1, 2f, 2f);break;
				// Level 9 issues its type 3 task on the second tick, right after its first regular
				// task.
				case 2: TimeLineData.setTask((byte) 3, 0.3f, 200f);break;
				case 8: TimeLineData.setTask((byte) 1, 1f, 2f);break;
				case 12:  TimeLineData.setTask((byte) 1, 0f, 1f);break;
				case 15: TimeLineData.setTask((byte) 1, 1f, 2f); break;
				case 19: TimeLineData.setTask((byte) 1, 0f, 2f);break;
				case 22: TimeLineData.setTask((byte) 1, 1f, 2f); break;
				case 27: TimeLineData.setTask((byte) 1, 1f, 1f);break;
				case 32: TimeLineData.setTask((byte) 1, 2f, 2f);break;
				case 40: TimeLineData.setTask((byte) 1, 1f, 2f); break;
				case 45: TimeLineData.setTask((byte) 1, 2f, 2f); break;
				case 50: TimeLineData.setTask((byte) 1, 0f, 2f); break;
				case 55: TimeLineData.setTask((byte) 1, 2f, 1f); break;
				case 65: TimeLineData.setTask((byte) 1, 0f, 2f); break;
				case 68: TimeLineData.setTask((byte) 1, 2f, 2f); break;
				case 75: TimeLineData.setTask((byte) 1, 0f, 2f); break;
				case 79: TimeLineData.setTask((byte) 1, 1f, 1f); break;
				case 82: TimeLineData.setTask((byte) 1, 0f, 2f); break;
				default: TimeLineData.idle();
			}break;
			case 10:
				switch(time) {
				case 1: TimeLineData.setTask((byte) 1, 4f, 0f);break;
				case 10: TimeLineData.setTask((byte) 1, 1f, 0f);break;
				case 15: TimeLineData.setTask((byte) 1, 4f, 0f);break;
				case 25: TimeLineData.setTask((byte) 1, 2f, 0f);break;
				case 35: TimeLineData.setTask((byte) 1, 4f, 0f);break;
				case 45: TimeLineData.setTask((byte) 1, 0f, 0f);break;
				case 47: TimeLineData.setTask((byte) 1, 4f, 0f);break;
				case 57: TimeLineData.setTask((byte) 1, 3f, 0f);break;
				case 65: TimeLineData.setTask((byte) 1, 3f, 0f);break;
				// Ticks 65 and 66 are consecutive, so two tasks are issued on back-to-back calls.
				case 66: TimeLineData.setTask((byte) 1, 0f, 0f);break;
				default: TimeLineData.idle();
				}
				break;
			// Levels with no case here, such as 0 or anything above 10, only idle, whatever
			// setLevel configured for them.
			default: TimeLineData.idle();
		}
		
	}

}
