/*
 * Configures and drives the level scripts of one timeline by writing into the static state of
 * TimeLineData. setLevel stores the level number, clears the stone locations and loads per-level
 * settings through setData, setEyesProbabilities and setGatesAreas. process is then called with a
 * time value and, reading the same stored level, issues either random or scripted tasks. Because
 * process branches on TimeLineData.level, setLevel has to run before the first process call, and
 * any other code that changes that field changes which script process follows.
 */
package elvezo.android.slugspro;

/**
 * Keeps no fields of its own; every setting and each task goes through TimeLineData's static
 * members, so separate instances act on one shared state.
 */
public class TimeLineTomb implements TimeLine {

	// TESSELLATED TOMB
	
	/*
	 * level -1 - это стартовый уровень. И все уровни во всех Таймлайнах за исключением стартового -1, должны начинаться с 1
	 */
	
	@Override
	public void setLevel(byte lvl) {
		// Stored first because the switch below and every later process call read this field
		// rather than the parameter.
		TimeLineData.level = lvl;
		
		// Zeroes every slot of stoneslocations before the level is configured, so no entry from
		// the previously loaded level survives; no case below writes to this array.
		for (byte i=0; i<TimeLineData.stoneslocations.length; i++) {
			TimeLineData.stoneslocations[i] = 0;
		}
		
		// Defaults applied to every level: seven weights of 10 and a last one of 0. Only level -1
		// replaces them, with 20s, so cases 1 to 10 and the default keep these values.
		TimeLineData.setEyesProbabilities(10, 10, 10, 10, 10, 10, 10, 0);
		
		switch (TimeLineData.level) {
		
		case -1:
			TimeLineData.setData(0,		0, 5, 	0, 0, 0, 0, 0, -1);
			TimeLineData.setEyesProbabilities(20, 20, 20, 20, 20, 20, 20, 0);
			// setGatesAreas takes four pairs of a number and a flag; a level with fewer pairs
			// fills the remaining ones with -1, false, as here where only two pairs are given.
			TimeLineData.setGatesAreas(100, true, 340, true, -1, false, -1, false);
			break;
		
		case 1:
			TimeLineData.setData(1,	14, 4, 	100, 250, 0, 0, 0, -1);
			TimeLineData.setGatesAreas(90, false, 310, true, -1, false, -1, false);
			break;
			
		case 2:
			TimeLineData.setData(2,	25, 5, 	10, 50, 0, 0, 0, -1);
			TimeLineData.setGatesAreas(75, false, 215, false, 380-10, true, -1, false);
			break;
			
		case 3:
			TimeLineData.setData(0,	17, 4, 	0, 0, 0, 0, 0, 0);
			TimeLineData.setGatesAreas(90, true, 355+0, false, -1, false, -1, false);
			break;
			
		case 4:
			TimeLineData.setData(1,	24, 4, 	150, 250, 0, 0, 0, -1);
			TimeLineData.setGatesAreas(60, true, 130-0, true, -1, false, -1, false);
			break;
			
		case 5:
			TimeLineData.setData(2,	15, 3, 	10, 0, 0, 0, 0, 0);
			TimeLineData.setGatesAreas(100, false, 260-0, false, -1, false, -1, false);
			break;
			
		case 6:
			TimeLineData.setData(0,	32, 4, 	0, 0, 0, 0, 0, -1);
			TimeLineData.setGatesAreas(80, false, 290+60, false, -1, false, -1, false);
			break;
			
		case 7:
			TimeLineData.setData(2,	38, 5, 	30, 70, 150, 0, 0, -1);
			TimeLineData.setGatesAreas(40, true, 120, false, 275, true, 375, false);
			break;
			
		case 8:
			TimeLineData.setData(2,	17, 5, 10, 250, 0, 0, 0, 1);
			TimeLineData.setGatesAreas(90, true, 210, false, 340, true, -1, false);
			break;

		case 9:
			TimeLineData.setData(0,	36, 5, 	10, 20, 50, 60, 100, -1);
			TimeLineData.setGatesAreas(240, false, 315, false, 400, false, -1, false);
			break;
		
		case 10:
			TimeLineData.setData(1,	19, 5, 	0, 0, 0, 0, 0, 0);
			TimeLineData.setGatesAreas(280, false, -1, false, -1, false, -1, false);
			break;
			
		// Catches level 0 and any value not listed, including numbers above 10. It loads the same
		// gate areas as level 1 but passes 19 instead of 14 as the second setData argument.
		default: // level 0
			TimeLineData.setData(1,	19, 4, 	100, 250, 0, 0, 0, -1);
			TimeLineData.setGatesAreas(90, false, 310, true, -1, false, -1, false);
			break;
			
		}
	}

	/**
	 * Dispatches on the stored level, not on an argument, so it follows whatever setLevel last
	 * loaded.
	 */
	@Override
	public void process(int time) {
		
		switch (TimeLineData.level) {
		
		case -1:
			// Level -1 calls idle on every call and then requests a random slug task whose
			// arguments grow with time. The thresholds give (30,1) for time below 40, (30,2) below
			// 80, (40,3) below 120, (50,4) below 160 and (60,4) from 160 on. For example, time 100
			// fails the first two tests and passes time < 120, giving setRandomSlugTask(40, 3).
			TimeLineData.idle();
			if (time < 40) {
				TimeLineData.setRandomSlugTask(30, 1);
			}	else
				if (time < 80) {
					TimeLineData.setRandomSlugTask(30, 2);
				}	else
					if (time < 120) {
						TimeLineData.setRandomSlugTask(40, 3);
					} else 
						if (time < 160) {
							TimeLineData.setRandomSlugTask(50, 4);
						} else {
							TimeLineData.setRandomSlugTask(60, 4);
						}
			
			break;

		case 1:
			
			// Scripted levels match exact time values: a listed value issues one setTask in place
			// of idle, and any other value falls to the default idle. Here task type 1 is issued
			// at times 1, 6, 9, 12, 20, 25, 28 and 33; time 7 matches no case and only idles.
			switch (time) {
			
			case 1: TimeLineData.setTask((byte)1, 	1, 3); break;
			case 6: TimeLineData.setTask((byte)1, 	0, 3); break;
			
			case 9: TimeLineData.setTask((byte)1, 0, 3); break;
			
			case 12: TimeLineData.setTask((byte)1, 	2, 3); break;
			case 20: TimeLineData.setTask((byte)1, 	1, 3); break;
			case 25: TimeLineData.setTask((byte)1, 	0, 3); break;
			case 28: TimeLineData.setTask((byte)1, 	1, 3); break;
			case 33: TimeLineData.setTask((byte)1, 	0, 3); break;
			
			default: TimeLineData.idle(); break;
			}
			
			break;
			
		case 2:
			
			switch (time) {
			
			case 1: TimeLineData.setTask((byte)2, 0, 2); break;
			case 7: TimeLineData.setTask((byte)1, 1, 3); break;
			case 12: TimeLineData.setTask((byte)1, 0, 3); break;
			
			case 15: TimeLineData.setTask((byte)2, 0, 2); break;
			
			case 21: TimeLineData.setTask((byte)1, 2, 3); break;
			case 28: TimeLineData.setTask((byte)2, 1, 2); break;
			case 38: TimeLineData.setTask((byte)1, 1, 3); break;
			case 42: TimeLineData.setTask((byte)2, 0, 3); break;
			case 50: TimeLineData.setTask((byte)1, 0, 3); break;
			case 55: TimeLineData.setTask((byte)2, 1, 2); break;
			
			default: TimeLineData.idle(); break;
			}
			
			break;
			
		case 3:
			
			switch (time) {

			case 1: TimeLineData.setTask((byte)1, 	1, 3); break;
			case 6: TimeLineData.setTask((byte)1, 	0, 3); break;
			// Task type 3 takes a float as its second argument, here -0.3, with 300 as the third,
			// while types 1 and 2 pass small whole numbers.
			case 7: TimeLineData.setTask((byte)3, -.3f, 300); break;

			case 9: TimeLineData.setTask((byte)1, 0, 3); break;
			case 12: TimeLineData.setTask((byte)1, 0, 3); break;
			case 15: TimeLineData.setTask((byte)2, 1, 2); break;
			
			case 25: TimeLineData.setTask((byte)1, 0, 3); break;
			case 26: TimeLineData.setTask((byte)3, .3f, 300); break;
			case 28: TimeLineData.setTask((byte)1, 2, 3); break;
			case 37: TimeLineData.setTask((byte)1, 	1, 3); break;
			case 38: TimeLineData.setTask((byte)3, -.2f, 300); break;
			case 42: TimeLineData.setTask((byte)1, 0, 3); break;
			
			default: TimeLineData.idle(); break;
			}
			
			break;
			
		case 4:
			
			switch (time) {
			
			case 1: TimeLineData.setTask((byte)1, 	2, 0); break;
			
			case 3: TimeLineData.setTask((byte)1, 	2, 2); break;
			case 5: TimeLineData.setTask((byte)1, 	2, 2); break;
			
			case 20: TimeLineData.setTask((byte)1, 	2, 3); break;
			case 28: TimeLineData.setTask((byte)1, 	2, 3); break;
			case 36: TimeLineData.setTask((byte)1, 	2, 3); break;
			
			default: TimeLineData.idle(); break;
			}
			
			break;
			
		case 5:
			
			switch (time) {
			
			case 1: TimeLineData.setTask((byte)1, 	1, 3); break;
			case 7: TimeLineData.setTask((byte)1, 	1, 3); break;
			case 12: TimeLineData.setTask((byte)1, 	0, 3); break;
			
			// Case labels need not be in order: this one fires at time 2, between the tasks at
			// times 1 and 7.
			case 2: TimeLineData.setTask((byte)3, .3f, 300); break;
			
			case 15: TimeLineData.setTask((byte)1, 	1, 3); break;
			case 16: TimeLineData.setTask((byte)3, -.3f, 300); break;
			
			case 20: TimeLineData.setTask((byte)1, 	0, 3); break;
			case 23: TimeLineData.setTask((byte)1, 	0, 3); break;
			case 26: TimeLineData.setTask((byte)1, 	0, 3); break;
			case 29: TimeLineData.setTask((byte)1, 	0, 3); break;
		
			case 30: TimeLineData.setTask((byte)3, .3f, 300); break;
			
			case 31: TimeLineData.setTask((byte)1, 	1, 3); break;
			
			case 40: TimeLineData.setTask((byte)1, 	1, 3); break;
			
			default: TimeLineData.idle(); break;
			}
			
			break;
			
		case 6:
			
			switch (time) {

			case 4: TimeLineData.setTask((byte)2, 3, 2); break;
			
			case 22: TimeLineData.setTask((byte)1, 	4, 0); break;
			
			default: TimeLineData.idle(); break;
			}
			
			break;

		case 7:
			
			switch (time) {
			
			case 2: TimeLineData.setTask((byte)2, 0, 4); break;
			
			case 12: TimeLineData.setTask((byte)1, 	1, 3); break;
			
			case 17: TimeLineData.setTask((byte)2, 1, 3); break;
			
			case 30: TimeLineData.setTask((byte)1, 	1, 3); break;
			
			case 35: TimeLineData.setTask((byte)1, 	2, 3); break;
			
			case 43: TimeLineData.setTask((byte)1, 	1, 3); break;
			
			case 48: TimeLineData.setTask((byte)2, 0, 4); break;
			
			case 60: TimeLineData.setTask((byte)1, 	1, 3); break;
			
			case 67: TimeLineData.setTask((byte)2, 2, 3); break;
			
			default: TimeLineData.idle(); break;
			}
			
			break;
			
		case 8:
			
			switch (time) {
			
			// Unlike the other type 3 entries, this one passes -1 as its third argument.
			case 1: TimeLineData.setTask((byte)3, .3f, -1); break;
			case 2: TimeLineData.setTask((byte)1, 0, 3); break;
			case 5: TimeLineData.setTask((byte)1,1,3); break;
			case 13: TimeLineData.setTask((byte)1, 	1, 3); break;
			
			case 18: TimeLineData.setTask((byte)1, 2, 3); break;
			case 28: TimeLineData.setTask((byte)1, 	0, 3); break;
			case 32: TimeLineData.setTask((byte)1, 0, 3); break;
			
			case 35: TimeLineData.setTask((byte)1, 	1, 3); break;
			case 40: TimeLineData.setTask((byte)1, 	1, 3); break;
			case 45: TimeLineData.setTask((byte)1, 	1, 3); break;
			
			default: TimeLineData.idle(); break;
			}
			
			break;
			
		case 9:
			
			switch (time) {

			case 5: TimeLineData.setTask((byte)1, 	4, 2); break;
			case 25: TimeLineData.setTask((byte)1, 	4, 1); break;
			case 45: TimeLineData.setTask((byte)1, 	2, 0); break;

			default: TimeLineData.idle(); break;
			}
			
			break;
			
		case 10:
			
			switch (time) {

			case 1: TimeLineData.setTask((byte)1, 	0, 3); break;
			case 2: TimeLineData.setTask((byte)3, .3f, 350); break;
			case 4: TimeLineData.setTask((byte)1, 	1, 3); break;
			
			case 9: TimeLineData.setTask((byte)1, 	0, 3); break;
			case 12: TimeLineData.setTask((byte)1, 	1, 3); break;
			case 13: TimeLineData.setTask((byte)3, -.3f, 350); break;
			case 17: TimeLineData.setTask((byte)1, 	0, 3); break;
			case 20: TimeLineData.setTask((byte)1, 	2, 3); break;
			case 28: TimeLineData.setTask((byte)1, 	1, 3); break;
			case 33: TimeLineData.setTask((byte)1, 	0, 3); break;
			
			case 34: TimeLineData.setTask((byte)3, .3f, 350); break;
			
			case 36: TimeLineData.setTask((byte)1, 	1, 3); break;
			
			case 41: TimeLineData.setTask((byte)1, 	0, 3); break;
			case 42: TimeLineData.setTask((byte)1, 	0, 3); break;
			case 43: TimeLineData.setTask((byte)1, 	0, 3); break;
			
			default: TimeLineData.idle(); break;
			}
			
			break;
			
			// Any level without a script here, including 0 and values above 10 that setLevel
			// configures through its default branch, only idles at every time value.
			default: TimeLineData.idle();
			
		}

	}

}
