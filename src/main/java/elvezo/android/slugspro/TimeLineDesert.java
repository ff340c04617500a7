/*
 * Sets up and runs the scripted desert levels by writing into the static fields and methods of
 * TimeLineData. setLevel stores the level, clears the stone locations, applies shared defaults and
 * then the numbers for that level through setData. process reads TimeLineData.level back, so
 * setLevel has to run first. For each time value it then issues at most one setTask call, or
 * random slug and wind tasks for level -1, or idle. All state is static in TimeLineData, so every
 * instance of this class drives the same shared timeline.
 */
package elvezo.android.slugspro;

/**
 * Has no fields of its own; all behaviour depends on TimeLineData's static state.
 */
public class TimeLineDesert implements TimeLine{

	@Override
	public void setLevel(byte lvl) {
		// The level is stored before anything else because the switch below reads
		// TimeLineData.level, not lvl, and process later reads it too.
		TimeLineData.level = lvl;
		// Zeroes every stone location so values from an earlier level never carry into this one.
		for(byte t = 0;t<TimeLineData.stoneslocations.length;t++) TimeLineData.stoneslocations[t] = 0;
		// Wind and eye probabilities are set for every level before the switch, so each case only
		// has to supply what differs.
		TimeLineData.setWind(3);
		TimeLineData.setEyesProbabilities(10, 10, 10, 10, 10, 10, 10, 10); // all włanczone
		// Levels 1 to 10 and -1 have their own setData numbers; any other value, such as 0 or 11,
		// falls to the default case.
		switch(TimeLineData.level){
		case 1:	
			TimeLineData.setData(2,  16, (byte) 5,  0,0,0,0,0, (byte) 0);
			break;
		case 2:
			TimeLineData.setData(1,  16, (byte) 5,  0,0,0,0,0, (byte) 0);
			break;
		case 3:
			TimeLineData.setData(0,  32, (byte) 5,  0,0,0,0,0, (byte) -1);
			break;
		case 4:
			// Levels 4, 6 and 9 are the only ones that pass non-zero values in the five arguments
			// after the third; the others pass zeros there.
			TimeLineData.setData(2,  42, (byte) 5,  (byte) 5,(byte)15,(byte)23,(byte)34,(byte)47, (byte) -1);
			break;
			
		case 5:	
			TimeLineData.setData(0,  16, (byte) 3,  0,0,0,0,0, (byte) 1);
			break;
		case 6:	
			// This value is read from GameActivity.P_SCREEN_WIDTH when setLevel runs, so it
			// follows that field rather than being fixed: a width of 480 gives 465.
			TimeLineData.setData(0,  24, (byte) 2,  (byte)10, GameActivity.P_SCREEN_WIDTH-15,0,0,0, (byte) -1);
			break;
		case 7:	
			TimeLineData.setData(2,  16, (byte) 5,  0,0,0,0,0, (byte) 1);
			break;
		case 8:
			TimeLineData.setData(1,  24, (byte) 5,  0,0,0,0,0, (byte) 0);
			break;
		case 9:
			TimeLineData.setData(0,  100, (byte) 5,  (byte) 5,(byte)15,(byte)25,0,0,  (byte) -1);
			break;
		case 10:
			TimeLineData.setData(0,  44, (byte) 1,  0,0,0,0,0, (byte) -1);
			break;
			
		case -1:
			TimeLineData.setData(0,  0, (byte) 5,  0,0,0,0,0, (byte) -1);
			// Runs after setData, so for level -1 these are the last eye probabilities written,
			// replacing the 10s set above.
			TimeLineData.setEyesProbabilities(20, 20, 20, 20, 20, 20, 20, 20);
			break;
			
			default:
				// Gives unlisted levels a setup, but process has no script for them, so they only
				// ever idle.
				TimeLineData.setData(0,  25, (byte) 4,  0,0,0,0,0, (byte) -1);
				break;
		}
		
	}

	@Override
	public void process(int time) {
		// Each scripted level maps a time value to a single task call, and any time without a
		// matching case calls idle. Case labels are matched by value, so their order in the source
		// has no effect.
		switch(TimeLineData.level){
			case -1:
				// random slugs and wind, getting harder as time goes on
				TimeLineData.idle();
				// Difficulty steps up every 50 time units. For example, time 75 gives
				// setRandomSlugTask(30, 2), and because 75 % 10 is 5, no wind task is set.
				if(time<50){
					TimeLineData.setRandomSlugTask(30, 1);
					if(time%10==9) TimeLineData.setRandomWindTask(50);
				}else if(time<100){
					TimeLineData.setRandomSlugTask(30, 2);
					if(time%10==9) TimeLineData.setRandomWindTask(50);
				}else if(time<150){
					TimeLineData.setRandomSlugTask(40, 3);
					// From time 100 the wind test changes to time % 20 == 9, so wind fires half as
					// often, at 109, 129 and 149. The chance passed to it rises to 60, then 70,
					// then 80.
					if(time%20==9) TimeLineData.setRandomWindTask(60);
				}else if(time<200){
					TimeLineData.setRandomSlugTask(40, 4);
					if(time%20==9) TimeLineData.setRandomWindTask(70);
				}else{
					// From time 200 on the parameters no longer change, so this branch covers
					// every later tick.
					TimeLineData.setRandomSlugTask(50, 4);
					if(time%20==9) TimeLineData.setRandomWindTask(80);
				}
				break;
			case 1:
				// Level 1 acts only at times 1, 4, 5, 12, 13 and 14. Every other time, including
				// all times after 14, goes to idle.
				switch(time){
					case 1:
						TimeLineData.setTask((byte)2, 1f, 2f);
						break;
					case 4: 
						TimeLineData.setTask((byte)3, -0.3f, 300);
						break;
					case 5:
						TimeLineData.setTask((byte)2, 1f, 3);
						break; 
					case 12:
						TimeLineData.setTask((byte)3, 0.3f, 500);
						break;
					case 13:
						TimeLineData.setTask((byte)7, 4f, 0);
						break;
					case 14:  
						TimeLineData.setTask((byte)2, 1f, 3);
						break; 
					
					default: TimeLineData.idle();
				}
				break;
			case 2:
				// Level 2 uses only task codes 1, 3 and 7, and stops at time 17.
				switch(time){
					case 1: 
						TimeLineData.setTask((byte)1, 2f, 0);
						break;
					case 2:
						TimeLineData.setTask((byte)7, 2f, 0);
						break;
					case 3:
						TimeLineData.setTask((byte)3, 0.4f, 400);
						break;
					case 5:
						TimeLineData.setTask((byte)3, -0.3f, 400);
						break;
					case 6:
						TimeLineData.setTask((byte)1, 2f, 1f);
						break;
					case 7:
						TimeLineData.setTask((byte)7, 4f, 0f);
						break;
					case 8:
						TimeLineData.setTask((byte)3, 0.4f, 600);
						break;
					case 10:
						TimeLineData.setTask((byte)1, 2f, 0f);
						break;
					case 12:
						TimeLineData.setTask((byte)3, 0.4f, 700);
						break;
					case 15:
						TimeLineData.setTask((byte)1, 2f, 2f);
						break;
					case 16:
						TimeLineData.setTask((byte)7, 5f, 0f);
						break;
					case 17:
						TimeLineData.setTask((byte)3, -0.4f, 500);
						break;
						default: TimeLineData.idle();
				}
				break;
			case 3: 
				// Case 20 comes before case 15 in the source, but dispatch is by value, so time 15
				// still runs before time 20.
				switch(time){	
				case 2:
					TimeLineData.setTask((byte)2, 4f, 2);
					break; 
				case 5:
					TimeLineData.setTask((byte)7, 2f, 0);
					break; 
				case 20:
					TimeLineData.setTask((byte)7, 4f, 0);
					break; 
				case 15:
					TimeLineData.setTask((byte)7, 5f, 0);
					break; 	
					default: TimeLineData.idle();
			}
			break;
			case 4:
				// Level 4 is the densest script. Gaps such as 6, 12 to 14, or 34 to 40 fall to
				// idle, and its last task is at time 52.
				switch(time){
				
				case 1:
					TimeLineData.setTask((byte)1, 0, 0);
						break;
				case 2:
					TimeLineData.setTask((byte)7, 2f, 0);
						break;
				case 3:	
					TimeLineData.setTask((byte)1, 1f, 0);
						break;
				case 4:	
					TimeLineData.setTask((byte)1, 1f, 0);
						break;
				case 5:	
					TimeLineData.setTask((byte)1, 2f, 0);
						break;	
						
						
				case 7:
					TimeLineData.setTask((byte)1, 0f, 0);
						break;
				
				case 8:	
					TimeLineData.setTask((byte)1, 0f, 0);
						break;
				case 9:	
					TimeLineData.setTask((byte)1, 0f, 0);
						break;
				case 10:	
					TimeLineData.setTask((byte)1, 1f, 0);
						break;
						
				case 11:
					TimeLineData.setTask((byte)7, 1f, 0);
						break;
						
				case 15:
					TimeLineData.setTask((byte)1, 2f, 0);
						break;
				case 18:
					TimeLineData.setTask((byte)1, 1f, 0);
						break;
				case 19:
					TimeLineData.setTask((byte)1, 0f, 0);
						break;
						
						
				case 22:	
					TimeLineData.setTask((byte)1, 1f, 0);
						break;
				case 23:	
					TimeLineData.setTask((byte)1, 0f, 0);
						break;
				case 25:	
					TimeLineData.setTask((byte)1, 1f, 0);
						break;
				case 26:	
					TimeLineData.setTask((byte)7, 3f, 0);
						break;
						
				case 31:	
					TimeLineData.setTask((byte)1, 0f, 0);
						break;
				case 32:	
					TimeLineData.setTask((byte)1, 0f, 0);
						break;
				case 33:	
					TimeLineData.setTask((byte)1, 2f, 0);
						break;
						
						
				case 41:	
					TimeLineData.setTask((byte)1, 1f, 0);
						break;
				case 42:	
					TimeLineData.setTask((byte)1, 1f, 0);
						break;
						
				case 43:	
					TimeLineData.setTask((byte)7, 6f, 0);
						break;
						
				case 50:	
					TimeLineData.setTask((byte)1, 0f, 0);
						break;
				case 51:	
					TimeLineData.setTask((byte)1, 0f, 0);
						break;		
				case 52:	
					TimeLineData.setTask((byte)1, 2f, 0);
						break;
				
					default: TimeLineData.idle();
			}
			break;
			
			
			case 5: 
				// Level 5 schedules code 1 once at time 2, then only code 7 at times 3, 12 and 15.
				switch(time){	
				case 2:
					TimeLineData.setTask((byte)1, 4f, 2);
					break; 
				case 3:
					TimeLineData.setTask((byte)7, 4f, 0);
					break; 
				case 12:
					TimeLineData.setTask((byte)7, 3f, 0);
					break; 
				case 15:
					TimeLineData.setTask((byte)7, 2f, 0);
					break; 	
					default: TimeLineData.idle();
			}
			break;
			
			
			
			case 6: 
				// Level 6 has one code 2 task at time 2, then only code 7 tasks up to time 45.
				switch(time){	
				case 2:
					TimeLineData.setTask((byte)2, 3f, 3);
					break; 
				case 7:
					TimeLineData.setTask((byte)7, 1f, 0);
					break; 
					
				case 15:
					TimeLineData.setTask((byte)7, 3f, 0);
					break; 
					
				case 26:
					TimeLineData.setTask((byte)7, 2f, 0);
					break; 
					
				case 35:
					TimeLineData.setTask((byte)7, 5f, 0);
					break; 
				case 45:
					TimeLineData.setTask((byte)7, 3f, 0);
					break; 
				
					
					default: TimeLineData.idle();
			}
			break;
			
			
			case 7:
				switch(time){
				case 1:
					// Level 7 is the only script that passes a negative third argument.
					TimeLineData.setTask((byte)3, 0.2f, -1);
					break;
				case 2:
					TimeLineData.setTask((byte)7, 3f, 0);
					break;
				case 3:
					TimeLineData.setTask((byte)1, 4f, 0);
					break;	
					
				case 35:
					TimeLineData.setTask((byte)7, 4f, 0);
					break; 
					
				case 45:
					TimeLineData.setTask((byte)7, 1f, 0);
					break; 
					
					default: TimeLineData.idle();
			}
			break;
		
			case 8:
				// Level 8 has a single task, at time 1, and idles for the rest of its run.
				switch(time){	
				case 1:
					TimeLineData.setTask((byte)2, 3f, 3);
					break; 
					default: TimeLineData.idle();
			}
			break;
		
			case 9:
				// Level 9 has the longest script, with its last task at time 180; its setData call
				// also used the largest second value, 100.
				switch(time){
				case 1:
					TimeLineData.setTask((byte)1, 0, 0);
					break; 
				case 2:
					TimeLineData.setTask((byte)7, 4, 0);
					break;
				case 3:
					TimeLineData.setTask((byte)2, 0, 4);
					break;	
					
				case 7:
					TimeLineData.setTask((byte)2, 0, 3);
					break;	
					
				case 15:
					TimeLineData.setTask((byte)2, 0, 2);
					break;	
					
				case 20:
					TimeLineData.setTask((byte)2, 0, 3);
					break;	
					
				case 24:
					TimeLineData.setTask((byte)2, 0, 3);
					break;	
					
				case 31:
					TimeLineData.setTask((byte)2, 0, 4);
					break;	
				case 32:
					TimeLineData.setTask((byte)7, 0, 0);
					break;	
					
				case 39:
					TimeLineData.setTask((byte)2, 0, 4);
					break;	
					
				case 40:
					TimeLineData.setTask((byte)7, 2, 0);
					break;	
					
					
				case 43:
					TimeLineData.setTask((byte)1, 1, 0);
					break;	
					
				case 47:
					TimeLineData.setTask((byte)2, 1, 2);
					break;
					
				case 54:
					TimeLineData.setTask((byte)2, 1, 3);
					break;
					
				case 60:
					TimeLineData.setTask((byte)2, 1, 4);
					break;
					
					
					
				case 70:
					TimeLineData.setTask((byte)2, 1, 4);
					break;
					
				case 71:
					TimeLineData.setTask((byte)7, 3, 0);
					break;
					
				case 80:
					TimeLineData.setTask((byte)1, 2, 0);
					break;
					
				case 90:
					TimeLineData.setTask((byte)2, 2, 2);
					break;
				
				case 91:
					TimeLineData.setTask((byte)7, 4, 0);
					break;	
					
				case 100:
					TimeLineData.setTask((byte)1, 2, 0);
					break;
					
				case 120:
					TimeLineData.setTask((byte)2, 2, 3);
					break;
					
				case 140:
					TimeLineData.setTask((byte)1, 3, 0);
					break;
				case 160:
					TimeLineData.setTask((byte)1, 3, 0);
					break;
					
				case 161:
					TimeLineData.setTask((byte)7, 3, 0);
					break;
				case 180:
					TimeLineData.setTask((byte)1, 2, 0);
					break;
					default: TimeLineData.idle();
			}
			break;
			case 10:
				// Level 10 mostly repeats code 1 with a third argument of 3, and ends with a code
				// 2 task at time 70.
				switch(time){
				case 1:
					TimeLineData.setTask((byte)1, 2, 3);
					break; 
				case 2:
					TimeLineData.setTask((byte)7, 4, 0);
					break;
					
				case 8:
					TimeLineData.setTask((byte)1, 2, 3);
					break; 
					
				case 15:
					TimeLineData.setTask((byte)1, 3, 3);
					break; 
					
				case 30:
					TimeLineData.setTask((byte)1, 2, 3);
					break; 
					
				case 40:
					TimeLineData.setTask((byte)1, 3, 3);
					break; 
					
					
				case 55:
					TimeLineData.setTask((byte)1, 0, 3);
					break; 
				case 56:
					TimeLineData.setTask((byte)7, 2, 0);
					break;
							
				case 57:
					TimeLineData.setTask((byte)1, 1, 3);
					break; 
					
				case 59:
					TimeLineData.setTask((byte)1, 1, 3);
					break; 
					
				case 62:
					TimeLineData.setTask((byte)1, 1, 3);
					break; 
				case 63:
					TimeLineData.setTask((byte)1, 0, 3);
					break; 	
					
				case 70:
					TimeLineData.setTask((byte)2, 1, 4);
					break;	
					default: TimeLineData.idle();
			}
			break;
			
			
			
			// Any level outside -1 to 10 only idles, even though setLevel's default case still
			// configured it.
			default: TimeLineData.idle();
		
		}
	}

}
