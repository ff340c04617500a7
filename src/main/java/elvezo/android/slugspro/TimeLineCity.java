/*
 * Sets up and drives the timed event script for each level of the city stage, writing everything
 * into static fields and helpers on TimeLineData rather than keeping state in this object.
 * setLevel must run first: it stores the level, clears the stone slots, and loads that level's
 * starting data and eye probabilities. process is then called with a time value and, based on the
 * stored level, either issues a scheduled task for that exact time or idles. Level -1 has no fixed
 * schedule; it issues random slug tasks whose parameters rise with time.
 */
package elvezo.android.slugspro;

/**
 * Holds no fields, so any number of instances behave the same; all state lives in TimeLineData.
 */
public class TimeLineCity implements TimeLine
{
	/**
	 * Every call resets the shared level state, so calling it again restarts the level's
	 * configuration rather than adding to it.
	 */
	public void setLevel(byte lvl)
	{
		TimeLineData.level = lvl;
		// Zeroes every stone slot so values left by the previous level do not carry into this one.
		for(byte i=0; i < TimeLineData.stoneslocations.length; i++)
			TimeLineData.stoneslocations[i] = 0;
		// The default probabilities are set before the switch so that only level -1 needs to
		// override them; every other level keeps all eight at 10.
		TimeLineData.setEyesProbabilities(10, 10, 10, 10, 10, 10, 10, 10);
		switch(TimeLineData.level)
		{
			case(-1):
			{
				// Level -1 is the only case that also replaces the eye probabilities, doubling all
				// eight from 10 to 20.
				TimeLineData.setData(0, 0, 5, 0, 0, 0, 0, 0, (byte)-1);
				TimeLineData.setEyesProbabilities(20, 20, 20, 20, 20, 20, 20, 20);
				break;
			}
			case(1):
			{
				TimeLineData.setData(0, 13, 3, 0, 0, 0, 0, 0, (byte)-1);
				break;
			}
			case(2):
			{
				TimeLineData.setData(0, 20, 4, 0, 0, 0, 0, 0, (byte)-1);
				break;
			}
			case(3):
			{
				TimeLineData.setData(0, 18, 2, 0, 0, 0, 0, 0, (byte)-1);
				break;
			}
			case(4):
			{
				TimeLineData.setData(0, 28, 5, 0, 0, 0, 0, 0, (byte)-1);
				break;
			}
			case(5):
			{
				TimeLineData.setData(0, 26, 1, 0, 0, 0, 0, 0, (byte)-1);
				break;
			}
			case(6):
			{
				TimeLineData.setData(0, 17, 3, 0, 0, 0, 0, 0, (byte)-1);
				break;
			}
			case(7):
			{
				TimeLineData.setData(0, 32, 5, 0, 0, 0, 0, 0, (byte)-1);
				break;
			}
			case(8):
			{
				// Level 8 is the only level whose first and fourth setData arguments are nonzero
				// (2 and 10).
				TimeLineData.setData(2, 12, 1, 10, 0, 0, 0, 0, (byte)-1);
				break;
			}
			case(9):
			{
				TimeLineData.setData(0, 28, 5, 0, 0, 0, 0, 0, (byte)-1);
				break;
			}
			case(10):
			{
				// Level 10 is the only level that passes 0 as the final byte; every other case
				// passes -1.
				TimeLineData.setData(1, 8, 5, 0, 0, 0, 0, 0, (byte)0);
				break;
			}
			default:
			{
				// Any level without its own case loads the same data as level 1.
				// TimeLineData.level still holds the raw value, though, so process falls to its
				// own default and only idles for such a level.
				TimeLineData.setData(0, 13, 3, 0, 0, 0, 0, 0, (byte)-1);
				break;
			}
		}
	}
	
	/**
	 * Reads TimeLineData.level, which setLevel must already have set. No record of fired events is
	 * kept here, so each call is decided from time alone. Calling twice with the same time repeats
	 * that tick's task, and a skipped time value skips its event.
	 */
	public void process(int time)
	{
		switch(TimeLineData.level)
		{
			case(-1):
			{
				// In this mode idle runs on every call before the random task, whereas scripted
				// levels call idle only on ticks with no event.
				TimeLineData.idle();
				// Each bracket's upper bound is exclusive, so time 40 falls in the second bracket.
				// For example, time 100 fails the first two tests and passes time < 120, giving
				// setRandomSlugTask(50, 3). From 160 on, the first argument stays at 70 while the
				// second stays at 4, its value since 120.
				if(time < 40) TimeLineData.setRandomSlugTask(40, 1);
				else if(time < 80) TimeLineData.setRandomSlugTask(40, 2);
				else if(time < 120) TimeLineData.setRandomSlugTask(50, 3);
				else if(time < 160) TimeLineData.setRandomSlugTask(60, 4);
				else TimeLineData.setRandomSlugTask(70, 4);
				break;
			}
			case(1):
			{
				// Level 1 issues six tasks with first argument 1 in the first twelve ticks, then
				// tasks with first argument 2 at 17 and 25, and a last event at 32.
				switch(time)
				{
					case(1):
					{
						TimeLineData.setTask((byte)1, 0, 2);				
						break;
					}
					case(4):
					{
						TimeLineData.setTask((byte)1, 0, 1);
						break;
					}
					case(7):
					{
						TimeLineData.setTask((byte)1, 0, 0);
						break;
					}
					case(10):
					{
						TimeLineData.setTask((byte) 1, (byte) 0, (byte) 1);
						break;
					}
					case(11):
					{
						TimeLineData.setTask((byte) 1, (byte) 0, (byte) 0);
						break;
					}
					case(12):
					{
						TimeLineData.setTask((byte) 1, (byte) 0, (byte) 2);
						break;
					}
					
					case(17):
					{
						TimeLineData.setTask((byte) 2, (byte) 0, (byte) 2);
						break;
					}
					case(25):
					{
						TimeLineData.setTask((byte) 2, (byte) 0, (byte) 3);
						break;
					}
					case(32):
					{
						TimeLineData.setTask((byte) 1, (byte) 1, (byte) 0);
						break;
					}
					// Every time with no scheduled event idles, including times past the last
					// event, so the script simply goes quiet once it ends.
					default: 
					{
						TimeLineData.idle();
						break;
					}
				}
				break;
			}
			case(2):
			{
				switch(time)
				{
					case(2):
					{
						TimeLineData.setTask((byte) 1, (byte) 0, (byte) 1);				
						break;
					}
					case(3):
					{
						TimeLineData.setTask((byte) 1, (byte) 0, (byte) 0);
						break;
					}
					case(4):
					{
						TimeLineData.setTask((byte) 1, (byte) 0, (byte) 2);
						break;
					}

					case(6):
					{
						TimeLineData.setTask((byte) 1, (byte) 0, (byte) 2);
						break;
					}
					case(7):
					{
						TimeLineData.setTask((byte) 1, (byte) 0, (byte) 0);
						break;
					}
					case(8):
					{
						TimeLineData.setTask((byte) 1, (byte) 0, (byte) 1);
						break;
					}
					case(15):
					{
						TimeLineData.setTask((byte) 2, (byte) 0, (byte) 3);
						break;
					}
					
					case(19):
					{
						TimeLineData.setTask((byte) 2, (byte) 0, (byte) 2);
						break;
					}
					case(25):
					{
						TimeLineData.setTask((byte) 2, (byte) 1, (byte) 3);
						break;
					}
					case(30):
					{
						TimeLineData.setTask((byte) 2, (byte) 0, (byte) 3);
						break;
					}
					default: 
					{
						TimeLineData.idle();
						break;
					}
				}
				break;
			}
			case(3):
			{
				// Repeated identical calls on consecutive ticks (1 to 3, 7 to 10) fire the same
				// task several ticks in a row.
				switch(time)
				{
					case(1):
					{
						TimeLineData.setTask((byte) 1, (byte) 0, (byte) 0);				
						break;
					}
					case(2):
					{
						TimeLineData.setTask((byte) 1, (byte) 0, (byte) 0);
						break;
					}
					case(3):
					{
						TimeLineData.setTask((byte) 1, (byte) 0, (byte) 0);
						break;
					}

					case(7):
					{
						TimeLineData.setTask((byte) 1, (byte) 0, (byte) 3);
						break;
					}
					case(8):
					{
						TimeLineData.setTask((byte) 1, (byte) 0, (byte) 3);
						break;
					}
					case(9):
					{
						TimeLineData.setTask((byte) 1, (byte) 0, (byte) 3);
						break;
					}
					case(10):
					{
						TimeLineData.setTask((byte) 1, (byte) 0, (byte) 3);
						break;
					}
					case(11):
					{
						// From here on, the second argument alternates between 1 and 0 on most
						// remaining events of this level.
						TimeLineData.setTask((byte) 1, (byte) 1, (byte) 3);
						break;
					}
					case(15):
					{
						TimeLineData.setTask((byte) 1, (byte) 0, (byte) 3);
						break;
					}
					case(16):
					{
						TimeLineData.setTask((byte) 1, (byte) 1, (byte) 3);
						break;
					}
					case(18):
					{
						TimeLineData.setTask((byte) 2, (byte) 1, (byte) 3);
						break;
					}
					default: 
					{
						TimeLineData.idle();
						break;
					}
				}
				break;
			}
			case(4):
			{
				switch(time)
				{
					case(1):
					{
						TimeLineData.setTask((byte) 1, (byte) 0, (byte) 0);				
						break;
					}

					// Level 4 repeats one pattern three times, at 5, 8 and 11, then 20, 23 and 26,
					// then 35, 38 and 41, with third argument 2, 3 and 4 in each group.
					case(5):
					{
						TimeLineData.setTask((byte) 2, (byte) 0, (byte) 2);
						break;
					}
					case(8):
					{
						TimeLineData.setTask((byte) 2, (byte) 0, (byte) 3);
						break;
					}
					case(11):
					{
						TimeLineData.setTask((byte) 2, (byte) 0, (byte) 4);
						break;
					}

					case(20):
					{
						TimeLineData.setTask((byte) 2, (byte) 0, (byte) 2);
						break;
					}
					case(23):
					{
						TimeLineData.setTask((byte) 2, (byte) 0, (byte) 3);
						break;
					}
					case(26):
					{
						TimeLineData.setTask((byte) 2, (byte) 0, (byte) 4);
						break;
					}

					case(35):
					{
						TimeLineData.setTask((byte) 2, (byte) 0, (byte) 2);
						break;
					}
					case(38):
					{
						TimeLineData.setTask((byte) 2, (byte) 0, (byte) 3);
						break;
					}
					case(41):
					{
						TimeLineData.setTask((byte) 2, (byte) 0, (byte) 4);
						break;
					}

					default: 
					{
						TimeLineData.idle();
						break;
					}
				}
				break;
			}
			case(5):
			{
				switch(time)
				{
					case(1):
					{
						TimeLineData.setTask((byte) 1, (byte) 0, (byte) 0);				
						break;
					}
					case(4):
					{
						TimeLineData.setTask((byte) 1, (byte) 1, (byte) 0);
						break;
					}
					case(8):
					{
						TimeLineData.setTask((byte) 1, (byte) 0, (byte) 0);
						break;
					}
					case(12):
					{
						TimeLineData.setTask((byte) 1, (byte) 1, (byte) 3);
						break;
					}
					case(16):
					{
						TimeLineData.setTask((byte) 1, (byte) 0, (byte) 3);
						break;
					}
					case(30):
					{
						TimeLineData.setTask((byte) 1, (byte) 1, (byte) 3);
						break;
					}
					case(34):
					{
						TimeLineData.setTask((byte) 1, (byte) 0, (byte) 3);
						break;
					}
					case(38):
					{
						TimeLineData.setTask((byte) 1, (byte) 1, (byte) 3);
						break;
					}
					case(42):
					{
						TimeLineData.setTask((byte) 1, (byte) 0, (byte) 3);
						break;
					}
					case(55):
					{
						TimeLineData.setTask((byte) 2, (byte) 0, (byte) 3);
						break;
					}

					case(65):
					{
						TimeLineData.setTask((byte) 2, (byte) 1, (byte) 2);
						break;
					}
					case(75):
					{
						TimeLineData.setTask((byte) 2, (byte) 1, (byte) 3);
						break;
					}

					default: 
					{
						TimeLineData.idle();
						break;
					}
				}
				break;
			}
			case(6):
			{
				// Five identical tasks on ticks 1 to 5, then two pairs of a different task at 9
				// and 10 and at 14 and 15, with a single event at 20.
				switch(time)
				{
					case(1):
					{
						TimeLineData.setTask((byte) 1, (byte) 0, (byte) 3);				
						break;
					}
					case(2):
					{
						TimeLineData.setTask((byte) 1, (byte) 0, (byte) 3);
						break;
					}
					case(3):
					{
						TimeLineData.setTask((byte) 1, (byte) 0, (byte) 3);
						break;
					}
					case(4):
					{
						TimeLineData.setTask((byte) 1, (byte) 0, (byte) 3);
						break;
					}
					case(5):
					{
						TimeLineData.setTask((byte) 1, (byte) 0, (byte) 3);
						break;
					}
					case(9):
					{
						TimeLineData.setTask((byte) 1, (byte) 1, (byte) 3);
						break;
					}
					case(10):
					{
						TimeLineData.setTask((byte) 1, (byte) 1, (byte) 3);
						break;
					}
					case(14):
					{
						TimeLineData.setTask((byte) 1, (byte) 1, (byte) 3);
						break;
					}
					case(15):
					{
						TimeLineData.setTask((byte) 1, (byte) 1, (byte) 3);
						break;
					}
					case(20):
					{
						// This is the only event in level 6 whose second argument is 2.
						TimeLineData.setTask((byte) 1, (byte) 2, (byte) 0);
						break;
					}
					default: 
					{
						TimeLineData.idle();
						break;
					}
				}
				break;
			}
			case(7):
			{
				switch(time)
				{
					// Level 7 fires every seven ticks from 1 to 36, all with first argument 2 and
					// third argument 4; only ticks 8 and 29 use second argument 1.
					case(1):
					{
						TimeLineData.setTask((byte) 2, (byte) 0, (byte) 4);
						break;
					}
					case(8):
					{
						TimeLineData.setTask((byte) 2, (byte) 1, (byte) 4);
						break;
					}
					case(15):
					{
						TimeLineData.setTask((byte) 2, (byte) 0, (byte) 4);
						break;
					}
					case(22):
					{
						TimeLineData.setTask((byte) 2, (byte) 0, (byte) 4);
						break;
					}
					case(29):
					{
						TimeLineData.setTask((byte) 2, (byte) 1, (byte) 4);
						break;
					}
					case(36):
					{
						TimeLineData.setTask((byte) 2, (byte) 0, (byte) 4);
						break;
					}
	
					default: 
					{
						TimeLineData.idle();
						break;
					}
				}
				break;
			}
			case(8):
			{
				switch(time)
				{
					// Level 8 fires the same task on its first three ticks and idles afterwards.
					case(1):
					{
						TimeLineData.setTask((byte) 1, (byte) 2, (byte) 1);
						break;
					}
					case(2):
					{
						TimeLineData.setTask((byte) 1, (byte) 2, (byte) 1);
						break;
					}
					case(3):
					{
						TimeLineData.setTask((byte) 1, (byte) 2, (byte) 1);
						break;
					}
					default: 
					{
						TimeLineData.idle();
						break;
					}
				}
				break;
			}
			case(9):
			{
				// Level 9 fires the same task in two five-tick bursts (1 to 5 and 10 to 14), then
				// one different task at 20.
				switch(time)
				{
					case(1):
					{
						TimeLineData.setTask((byte)1, (byte) 1, (byte) 3);				
						break;
					}
					case(2):
					{
						TimeLineData.setTask((byte)1, (byte) 1, (byte) 3);
						break;
					}
					case(3):
					{
						TimeLineData.setTask((byte)1, (byte) 1, (byte) 3);
						break;
					}
					case(4):
					{
						TimeLineData.setTask((byte)1, (byte) 1, (byte) 3);
						break;
					}
					case(5):
					{
						TimeLineData.setTask((byte)1, (byte) 1, (byte) 3);
						break;
					}
					case(10):
					{
						TimeLineData.setTask((byte)1, (byte) 1, (byte) 3);
						break;
					}
					case(11):
					{
						TimeLineData.setTask((byte)1, (byte) 1, (byte) 3);
						break;
					}
					case(12):
					{
						TimeLineData.setTask((byte)1, (byte) 1, (byte) 3);
						break;
					}
					case(13):
					{
						TimeLineData.setTask((byte)1, (byte) 1, (byte) 3);
						break;
					}
					case(14):
					{
						TimeLineData.setTask((byte)1, (byte) 1, (byte) 3);
						break;
					}
					case(20):
					{
						// This final event of level 9 uses different first and third arguments
						// from the bursts before it.
						TimeLineData.setTask((byte)2, (byte) 1, (byte) 4);
						break;
					}
					default: 
					{
						TimeLineData.idle();
						break;
					}
				}
				break;
			}
			case(10):
			{
				// Level 10 pairs events on adjacent ticks, 1 and 2, then 6 and 7, each pair
				// differing only in its third argument, with a last event at 10.
				switch(time)
				{
					case(1):
					{
						TimeLineData.setTask((byte)1, (byte) 0, (byte) 1);				
						break;
					}
					case(2):
					{
						TimeLineData.setTask((byte)1, (byte) 0, (byte) 2);
						break;
					}
					case(6):
					{
						TimeLineData.setTask((byte)1, (byte) 1, (byte) 1);
						break;
					}
					case(7):
					{
						TimeLineData.setTask((byte)1, (byte) 1, (byte) 2);
						break;
					}
					case(10):
					{
						TimeLineData.setTask((byte)1, (byte) 1, (byte) 0);
						break;
					}
					default: 
					{
						TimeLineData.idle();
						break;
					}
				}
				break;
			}
			default:
			{
				// A level without its own script, including any value setLevel sent to its default
				// case, only idles here.
				TimeLineData.idle();
				break;
			}
		}
	}
}
