/*
 * Runs a per-level scripted timeline through the shared static state in TimeLineData. setLevel
 * stores the level, clears the stone locations, resets the eye probabilities and loads that
 * level's data and area bounds. process reads the stored level on every call and, for the given
 * time value, either issues a task or calls idle. Because process switches on TimeLineData.level
 * rather than taking a level, setLevel must run first, and anything that writes TimeLineData.level
 * between calls changes which script runs.
 */
package elvezo.android.slugspro;

public class TimeLineMountains implements TimeLine {

	@Override
	public void setLevel(byte lvl) {
		// The level goes into shared static state because process receives only the time and reads
		// the level back from here.
		TimeLineData.level = lvl;
		
		// Stone locations are zeroed on every level change so entries from the previous level do
		// not carry over; no case below writes them.
		for (byte i=0; i<TimeLineData.stoneslocations.length; i++) TimeLineData.stoneslocations[i] = 0;
		
		// All eight slots get a baseline of 10 before the switch, so level -1's raised values of
		// 20 are undone when a later level is loaded; case -1 is the only case that overrides
		// this.
		TimeLineData.setEyesProbabilities(10,10,10,10,10,10,10,10);
		
		switch (TimeLineData.level) {
			// process gives level -1 random tasks on every tick rather than a fixed list of timed
			// events.
			case -1:
				TimeLineData.setData(0, 0, 5, 0, 0, 0, 0, 0, -1);
				TimeLineData.setEyesProbabilities(20,20,20,20,20,20,20,20);
				// Each setAreas call lists ascending bounds and pads the unused trailing slots
				// with -1; here four values are used, the same as level 3.
				TimeLineData.setAreas(80, 205, 275, 400, -1, -1, -1, -1);
				break;
			case 1:
				TimeLineData.setData(0, 25, 4, 0, 0, 0, 0, 0, -1);
				TimeLineData.setAreas(80, 200, -1, -1, -1, -1, -1, -1);
				break;
			case 2:
				TimeLineData.setData(1, 29, 4, 0, 0, 0, 0, 0, -1);
				TimeLineData.setAreas(220, 420, -1, -1, -1, -1, -1, -1);
				break;
			case 3:
				TimeLineData.setData(1, 54, 5, 0, 0, 0, 0, 0, -1);
				TimeLineData.setAreas(80, 205, 275, 400, -1, -1, -1, -1);
				break;
			case 4:
				TimeLineData.setData(0, 31, 5, 0, 0, 0, 0, 0, -1);
				TimeLineData.setAreas(0, 150, 330, 480, -1, -1, -1, -1);
				break;
			case 5:
				// Levels 5, 8 and 10 are the only ones that pass nonzero values in the fourth
				// through eighth setData arguments; the last argument is -1 in every case.
				TimeLineData.setData(2, 16, 3, 10, 20, 30, 0, 0, -1);
				TimeLineData.setAreas(0, 240, -1, -1, -1, -1, -1, -1);
				break;
			case 6:
				TimeLineData.setData(0, 24, 5, 0, 0, 0, 0, 0, -1);
				TimeLineData.setAreas(50, 135, 190, 290, 345, 430, -1, -1);
				break;
			case 7:
				TimeLineData.setData(0, 35, 3, 0, 0, 0, 0, 0, -1);
				TimeLineData.setAreas(60, 420, -1, -1, -1, -1, -1, -1);
				break;
			case 8:
				TimeLineData.setData(0, 30, 5, 50, 100, 150, 250, 300, -1);
				// Level 8 is the only level that fills all eight area slots with no -1 padding.
				TimeLineData.setAreas(40, 110, 150, 220, 260, 330, 370, 440);
				break;
			case 9:
				TimeLineData.setData(0, 30, 5, 0, 0, 0, 0, 0, -1);
				TimeLineData.setAreas(0, 210, 270, 480, -1, -1, -1, -1);
				break;
			case 10:
				TimeLineData.setData(1, 16, 1, 10, 0, 0, 0, 0, -1);
				TimeLineData.setAreas(0, 430, -1, -1, -1, -1, -1, -1);
				break;
			default:
				// Any level without its own case, including 0, gets the same data and areas as
				// level 1, but process has no script for it and only idles.
				TimeLineData.setData(0, 25, 4, 0, 0, 0, 0, 0, -1);
				TimeLineData.setAreas(80, 200, -1, -1, -1, -1, -1, -1);
				break;
		}

	}

	@Override
	public void process(int time) {
		// Switches on the level stored by setLevel; an unset or unknown level reaches the default
		// branch and only idles.
		switch (TimeLineData.level) {
			case -1:
				// idle runs before the random task on every tick, whereas in the scripted levels
				// idle and setTask are alternatives.
				TimeLineData.idle();
				// Both arguments rise with time and then hold. For example, time 120 fails the <50
				// and <100 tests and passes <150, giving (40, 3); from time 200 onward the call
				// stays at (50, 4).
				if (time<50) TimeLineData.setRandomSlugTask(30, 1);
					else if (time<100) TimeLineData.setRandomSlugTask(30, 2);
						else if (time<150) TimeLineData.setRandomSlugTask(40, 3);
							else if (time<200) TimeLineData.setRandomSlugTask(40, 4);
								else TimeLineData.setRandomSlugTask(50, 4);
				break;
			case 1:
				// Scripted levels fire an event only when time exactly equals a listed case, and
				// every other tick idles. A skipped time value drops that event, and a repeated
				// one repeats it.
				switch (time) {
					case 1: TimeLineData.setTask((byte)1, 0.0f, 3.0f); break;
					case 2: TimeLineData.setTask((byte)1, 0.0f, 3.0f); break;
					case 3: TimeLineData.setTask((byte)1, 1.0f, 3.0f); break;
					case 10: TimeLineData.setTask((byte)1, 1.0f, 3.0f); break;
					case 11: TimeLineData.setTask((byte)1, 0.0f, 3.0f); break;
					case 12: TimeLineData.setTask((byte)1, 1.0f, 3.0f); break;
					case 20: TimeLineData.setTask((byte)1, 2.0f, 3.0f); break;
					case 21: TimeLineData.setTask((byte)1, 2.0f, 3.0f); break;
					case 22: TimeLineData.setTask((byte)1, 1.0f, 3.0f); break;
					// The only task here with first argument 2 comes last, after three bursts with
					// first argument 1 at ticks 1–3, 10–12 and 20–22.
					case 30: TimeLineData.setTask((byte)2, 1.0f, 3.0f); break;
					default: TimeLineData.idle(); break;
				}
				break;
			case 2:
				switch (time) {
					case 1: TimeLineData.setTask((byte)1, 1.0f, 3.0f); break;
					case 4: TimeLineData.setTask((byte)1, 1.0f, 3.0f); break;
					case 7: TimeLineData.setTask((byte)1, 0.0f, 3.0f); break;
					case 9: TimeLineData.setTask((byte)1, 2.0f, 3.0f); break;
					case 15: TimeLineData.setTask((byte)1, 2.0f, 3.0f); break;
					case 20: TimeLineData.setTask((byte)2, 2.0f, 2.0f); break;
					case 30: TimeLineData.setTask((byte)1, 3.0f, 0.0f); break;
					default: TimeLineData.idle(); break;
				}
				break;
			case 3:
				switch (time) {
					// Level 3 issues three bursts of ten ticks. Within each burst the third
					// argument is fixed (1 for ticks 1–10, 0 for 20–29, 2 for 40–49), while the
					// second varies between 0 and 1.
					case 1: TimeLineData.setTask((byte)1, 0.0f, 1.0f); break;
					case 2: TimeLineData.setTask((byte)1, 1.0f, 1.0f); break;
					case 3: TimeLineData.setTask((byte)1, 0.0f, 1.0f); break;
					case 4: TimeLineData.setTask((byte)1, 0.0f, 1.0f); break;
					case 5: TimeLineData.setTask((byte)1, 1.0f, 1.0f); break;
					case 6: TimeLineData.setTask((byte)1, 1.0f, 1.0f); break;
					case 7: TimeLineData.setTask((byte)1, 0.0f, 1.0f); break;
					case 8: TimeLineData.setTask((byte)1, 1.0f, 1.0f); break;
					case 9: TimeLineData.setTask((byte)1, 0.0f, 1.0f); break;
					case 10: TimeLineData.setTask((byte)1, 0.0f, 1.0f); break;
					case 20: TimeLineData.setTask((byte)1, 0.0f, 0.0f); break;
					case 21: TimeLineData.setTask((byte)1, 0.0f, 0.0f); break;
					case 22: TimeLineData.setTask((byte)1, 1.0f, 0.0f); break;
					case 23: TimeLineData.setTask((byte)1, 1.0f, 0.0f); break;
					case 24: TimeLineData.setTask((byte)1, 0.0f, 0.0f); break;
					case 25: TimeLineData.setTask((byte)1, 1.0f, 0.0f); break;
					case 26: TimeLineData.setTask((byte)1, 0.0f, 0.0f); break;
					case 27: TimeLineData.setTask((byte)1, 0.0f, 0.0f); break;
					case 28: TimeLineData.setTask((byte)1, 0.0f, 0.0f); break;
					case 29: TimeLineData.setTask((byte)1, 1.0f, 0.0f); break;
					case 40: TimeLineData.setTask((byte)1, 1.0f, 2.0f); break;
					case 41: TimeLineData.setTask((byte)1, 0.0f, 2.0f); break;
					case 42: TimeLineData.setTask((byte)1, 1.0f, 2.0f); break;
					case 43: TimeLineData.setTask((byte)1, 0.0f, 2.0f); break;
					case 44: TimeLineData.setTask((byte)1, 0.0f, 2.0f); break;
					case 45: TimeLineData.setTask((byte)1, 0.0f, 2.0f); break;
					case 46: TimeLineData.setTask((byte)1, 1.0f, 2.0f); break;
					case 47: TimeLineData.setTask((byte)1, 1.0f, 2.0f); break;
					case 48: TimeLineData.setTask((byte)1, 0.0f, 2.0f); break;
					case 49: TimeLineData.setTask((byte)1, 0.0f, 2.0f); break;
					// Two tasks with first argument 2, at ticks 60 and 70, close the level after
					// the bursts.
					case 60: TimeLineData.setTask((byte)2, 1.0f, 3.0f); break;
					case 70: TimeLineData.setTask((byte)2, 1.0f, 3.0f); break;
					default: TimeLineData.idle(); break;
				}
				break;
			case 4:
				switch (time) {
					// The second argument steps through 0, 1, 2, 3, 4 across the five events while
					// the third stays at 3.
					case 1: TimeLineData.setTask((byte)1, 0.0f, 3.0f); break;
					case 4: TimeLineData.setTask((byte)1, 1.0f, 3.0f); break;
					case 7: TimeLineData.setTask((byte)1, 2.0f, 3.0f); break;
					case 15: TimeLineData.setTask((byte)1, 3.0f, 3.0f); break;
					case 30: TimeLineData.setTask((byte)1, 4.0f, 3.0f); break;
					default: TimeLineData.idle(); break;		
				}
				break;
			case 5:
				switch (time) {
					case 1: TimeLineData.setTask((byte)1, 3.0f, 1.0f); break;
					case 15: TimeLineData.setTask((byte)1, 3.0f, 1.0f); break;
					default: TimeLineData.idle(); break;
				}
				break;
			case 6:
				switch (time) {
					case 1: TimeLineData.setTask((byte)1, 3.0f, 3.0f); break;
					case 20: TimeLineData.setTask((byte)1, 4.0f, 3.0f); break;
					default: TimeLineData.idle(); break;
				}
				break;
			case 7:
				switch (time) {
					case 1: TimeLineData.setTask((byte)1, 1.0f, 1.0f); break;
					case 3: TimeLineData.setTask((byte)1, 0.0f, 2.0f); break;
					case 4: TimeLineData.setTask((byte)1, 0.0f, 1.0f); break;
					case 6: TimeLineData.setTask((byte)1, 1.0f, 1.0f); break;
					case 10: TimeLineData.setTask((byte)1, 2.0f, 2.0f); break;
					case 15: TimeLineData.setTask((byte)1, 1.0f, 2.0f); break;
					case 17: TimeLineData.setTask((byte)1, 0.0f, 2.0f); break;
					case 19: TimeLineData.setTask((byte)1, 0.0f, 1.0f); break;
					case 25: TimeLineData.setTask((byte)1, 0.0f, 1.0f); break;
					case 26: TimeLineData.setTask((byte)1, 0.0f, 1.0f); break;
					case 27: TimeLineData.setTask((byte)1, 1.0f, 2.0f); break;
					case 32: TimeLineData.setTask((byte)1, 0.0f, 2.0f); break;
					case 37: TimeLineData.setTask((byte)1, 0.0f, 2.0f); break;
					case 40: TimeLineData.setTask((byte)1, 2.0f, 2.0f); break;
					case 45: TimeLineData.setTask((byte)1, 0.0f, 2.0f); break;
					case 46: TimeLineData.setTask((byte)1, 2.0f, 1.0f); break;
					case 52: TimeLineData.setTask((byte)1, 1.0f, 1.0f); break;
					case 55: TimeLineData.setTask((byte)1, 0.0f, 1.0f); break;
					case 57: TimeLineData.setTask((byte)1, 0.0f, 1.0f); break;
					case 60: TimeLineData.setTask((byte)1, 1.0f, 2.0f); break;
					default: TimeLineData.idle(); break;	
				}
				break;
			case 8:
				switch (time) {
					// Every event here with first argument 1 uses 2 as its second argument,
					// varying only the third.
					case 1: TimeLineData.setTask((byte)1, 2.0f, 1.0f); break;
					case 4: TimeLineData.setTask((byte)1, 2.0f, 0.0f); break;
					case 7: TimeLineData.setTask((byte)1, 2.0f, 2.0f); break;
					case 15: TimeLineData.setTask((byte)1, 2.0f, 2.0f); break;
					case 18: TimeLineData.setTask((byte)1, 2.0f, 0.0f); break;
					case 21: TimeLineData.setTask((byte)1, 2.0f, 1.0f); break;
					case 30: TimeLineData.setTask((byte)2, 1.0f, 3.0f); break;
					default: TimeLineData.idle(); break;
				}
				break;
			case 9:
				switch (time) {
					// The third argument is 0 in every event of this level.
					case 1: TimeLineData.setTask((byte)1, 1.0f, 0.0f); break;
					case 5: TimeLineData.setTask((byte)1, 1.0f, 0.0f); break;
					case 6: TimeLineData.setTask((byte)1, 2.0f, 0.0f); break;
					case 7: TimeLineData.setTask((byte)1, 2.0f, 0.0f); break;
					case 9: TimeLineData.setTask((byte)1, 1.0f, 0.0f); break;
					case 20: TimeLineData.setTask((byte)1, 2.0f, 0.0f); break;
					case 22: TimeLineData.setTask((byte)1, 2.0f, 0.0f); break;
					case 30: TimeLineData.setTask((byte)1, 3.0f, 0.0f); break;
					default: TimeLineData.idle(); break;
				}
				break;
			case 10:
				switch (time) {
					// The single event fires at tick 2, so tick 1 and all later ticks idle.
					case 2: TimeLineData.setTask((byte)1, 4.0f, 0.0f); break;
					default: TimeLineData.idle(); break;	
				}
				break;
			default:
				TimeLineData.idle();
				break;
		}
	}
}
