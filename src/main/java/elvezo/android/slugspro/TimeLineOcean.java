/*
 * Scripts the ocean stage's levels through the static state held in TimeLineData. setLevel must
 * run first: it stores the level, clears the stone locations, and loads each level's settings, eye
 * probabilities and oxygen-area positions. process then reads that same stored level on every tick
 * to decide what to issue. Level -1 is an endless mode that issues random slug and bomb tasks in
 * tiers of elapsed time, while levels 1 to 10 are fixed scripts keyed to exact tick values, and
 * any tick or level without an entry falls back to TimeLineData.idle().
 */
package elvezo.android.slugspro;

/**
 * Holds no fields of its own; every value it reads or writes is a static member of TimeLineData,
 * so all instances act on the same shared level.
 */
public class TimeLineOcean implements TimeLine {

    /**
     * Shared defaults are applied before the switch, so each case only has to override what
     * differs for that level.
     */
    public void setLevel(byte level) {
        TimeLineData.level = level;

        // Clears every stone location so nothing carries over from the previous level; the index
        // is a byte, so the loop only ends if the array has at most 127 entries.
        for(byte i=0; i < TimeLineData.stoneslocations.length; i++)
            TimeLineData.stoneslocations[i] = 0;

        // Default of 10 for each of the eight eye slots; only level -1 overrides it, so every
        // scripted level keeps these values.
        TimeLineData.setEyesProbabilities(10,10,10,10,10,10,10,10);

        switch(TimeLineData.level) {

            case -1:
                TimeLineData.setData(0, 0, 5, 0, 0, 0, 0, 0, -1);
                TimeLineData.setEyesProbabilities(20,20,20,20,20,20,20,20);
                // Two oxygen areas, one 10 in from the left and one at P_SCREEN_WIDTH - 50; for a
                // width of 480 that is x = 10 and x = 430. The remaining slots are passed as -1
                // here and in every case below.
                TimeLineData.setOxygenAreas(10, GameActivity.P_SCREEN_WIDTH - 10 - 40, -1, -1);
            break;

            case 1:
                TimeLineData.setData(0, 20, 5, 0, 0, 0, 0, 0, -1);
                // Three areas at the left, middle and right: 10, W/2 - 20 and W - 50, which for a
                // width of 480 gives 10, 220 and 430.
                TimeLineData.setOxygenAreas(10, GameActivity.P_SCREEN_WIDTH / 2 - 20, GameActivity.P_SCREEN_WIDTH - 10 - 40, -1);
            break;

            case 2:
                TimeLineData.setData(0, 36, 4, 0, 0, 0, 0, 0, -1);
                // Integer division happens before the multiplication, so for a width of 800 the
                // positions are 800/3 - 20 = 246 and 266*2 - 20 = 512, not 513.
                TimeLineData.setOxygenAreas(GameActivity.P_SCREEN_WIDTH / 3 - 20, GameActivity.P_SCREEN_WIDTH / 3 * 2 - 20, -1, -1);
            break;

            case 3:
                // Last argument is 0 here. Levels 3, 6 and 9 are the only ones given something
                // other than -1 in that slot, and they are also the only levels whose scripts
                // issue task type 3.
                TimeLineData.setData(0, 19, 4, 0, 0, 0, 0, 0, 0);
                TimeLineData.setOxygenAreas(10, GameActivity.P_SCREEN_WIDTH / 2 - 20, GameActivity.P_SCREEN_WIDTH - 10 - 40, -1);
            break;

            case 4:
                TimeLineData.setData(1, 26, 4, 0, 0, 0, 0, 0, -1);
                TimeLineData.setOxygenAreas(GameActivity.P_SCREEN_WIDTH / 2 - 20, -1, -1, -1);
            break;

            case 5:
                TimeLineData.setData(2, 41, 5, 0, 0, 0, 0, 0, -1);
                TimeLineData.setOxygenAreas(10, GameActivity.P_SCREEN_WIDTH / 2 - 20, -1, -1);
                break;

            case 6:
                // This level and level 8 are the only ones with non-zero fourth and fifth values
                // (10 and 50); level 8 also sets the sixth to 250.
                TimeLineData.setData(0, 29, 4, 10, 50, 0, 0, 0, 2);
                TimeLineData.setOxygenAreas(GameActivity.P_SCREEN_WIDTH / 3 - 20, GameActivity.P_SCREEN_WIDTH / 3 * 2 - 20, -1, -1);
            break;

            case 7:
                TimeLineData.setData(2, 31, 3, 0, 0, 0, 0, 0, -1);
                // A single area at a fixed x of 40, the only position in this method that does not
                // depend on the screen width.
                TimeLineData.setOxygenAreas(40, -1, -1, -1);
            break;

            case 8:
                TimeLineData.setData(0, 50, 3, 10, 50, 250, 0, 0, -1);
                TimeLineData.setOxygenAreas(GameActivity.P_SCREEN_WIDTH / 3 - 20, GameActivity.P_SCREEN_WIDTH / 3 * 2 - 20, -1, -1);
            break;

            case 9:
                TimeLineData.setData(0, 32, 4, 0, 0, 0, 0, 0, 1);
                TimeLineData.setOxygenAreas(GameActivity.P_SCREEN_WIDTH / 2 - 20, -1, -1, -1);
                break;

            case 10:
                TimeLineData.setData(0, 48, 5, 0, 0, 0, 0, 0, -1);
                TimeLineData.setOxygenAreas(GameActivity.P_SCREEN_WIDTH / 2 - 20, -1, -1, -1);
            break;

            default:
                // Level 0 and any level above 10 or below -1 get the same settings as level 1.
                // However, process has no script for them, so they only idle.
                TimeLineData.setData(0, 20, 5, 0, 0, 0, 0, 0, -1);
                TimeLineData.setOxygenAreas(10, GameActivity.P_SCREEN_WIDTH / 2 - 20, GameActivity.P_SCREEN_WIDTH - 10 - 40, -1);
            break;
        }
    }

    /**
     * Takes the elapsed tick count. A scripted level makes exactly one call per tick, either
     * setTask or idle. Level -1 calls idle and then also requests random tasks. The level comes
     * from TimeLineData, so setLevel must have run first.
     */
    public void process(int time) {

        switch(TimeLineData.level) {
            // random slugs and bombs, getting harder as time goes on
            case -1:
                // Unlike the scripted levels, this mode calls idle on every tick and then also
                // makes its random requests, so those requests always come after the idle call.
                TimeLineData.idle();
                // Tiers of 50 ticks. The slug task's first argument goes 30, 30, 40, 40, 50 and
                // its second 1, 2, 3, 4, 4. The bomb interval and bomb argument also change per
                // tier.
                if(time < 50) {
                    TimeLineData.setRandomSlugTask(30, 1);
                    // Fires when time % 20 == 9, so in this tier bombs come at ticks 9, 29 and 49.
                    if( (time % 20)==9 ) TimeLineData.setRandomBombTask(90);
                }
                else if(time < 100) {
                    TimeLineData.setRandomSlugTask(30, 2);
                    // The interval drops to 10 here, giving bombs at ticks 59, 69, 79, 89 and 99.
                    if( (time % 10)==9 ) TimeLineData.setRandomBombTask(90);
                }
                else if(time < 150) {
                    TimeLineData.setRandomSlugTask(40, 3);
                    // Back to every 20 ticks, at 109, 129 and 149, with the bomb argument lowered
                    // to 80.
                    if( (time % 20)==9 ) TimeLineData.setRandomBombTask(80);
                }
                else if(time < 200) {
                    TimeLineData.setRandomSlugTask(40, 4);
                    if( (time % 20)==9 ) TimeLineData.setRandomBombTask(70);
                }
                else {
                    TimeLineData.setRandomSlugTask(50, 4);
                    // From tick 200 there is no upper bound. With time % 30 == 9 the first bomb
                    // lands at 219, then 249, 279 and so on.
                    if( (time % 30)==9) TimeLineData.setRandomBombTask(70);
                }
                break;

            // Scripted levels switch on the exact tick value, so each listed tick fires once.
            // Every other tick idles, including all ticks after the last entry, which is 35 for
            // this level.
            case 1: switch (time) {
                case 1: TimeLineData.setTask((byte) 1, 0, 3); break;
                case 3: TimeLineData.setTask((byte) 1, 1, 3); break;
                case 7: TimeLineData.setTask((byte) 1, 0, 3); break;
                case 8: TimeLineData.setTask((byte) 1, 1, 3); break;
                case 11: TimeLineData.setTask((byte) 1, 0, 3); break;
                case 13: TimeLineData.setTask((byte) 1, 0, 3); break;
                // Task type 6 takes 0 for both arguments here; levels 7 to 10 also pass 50, 150 or
                // 250 as its second argument.
                case 14: TimeLineData.setTask((byte) 6, 0, 0); break;
                case 15: TimeLineData.setTask((byte) 1, 0, 3); break;
                case 18: TimeLineData.setTask((byte) 1, 1, 3); break;
                case 23: TimeLineData.setTask((byte) 1, 1, 3); break;
                case 27: TimeLineData.setTask((byte) 1, 1, 3); break;
                case 30: TimeLineData.setTask((byte) 2, 0, 3); break;
                case 35: TimeLineData.setTask((byte) 1, 1, 3); break;
                default: TimeLineData.idle(); break;
            }
                break;

            case 2: switch (time) {
                case 1: TimeLineData.setTask((byte) 1, 1, 3); break;
                case 5: TimeLineData.setTask((byte) 2, 1, 2); break;
                case 13: TimeLineData.setTask((byte) 1, 0, 3); break;
                case 14: TimeLineData.setTask((byte) 6, 0, 0); break;
                case 15: TimeLineData.setTask((byte) 1, 1, 3); break;
                case 19: TimeLineData.setTask((byte) 1, 1, 3); break;
                case 25: TimeLineData.setTask((byte) 2, 0, 2); break;
                case 28: TimeLineData.setTask((byte) 1, 2, 3); break;
                case 30: TimeLineData.setTask((byte) 6, 0, 0); break;
                case 35: TimeLineData.setTask((byte) 1, 2, 3); break;
                case 43: TimeLineData.setTask((byte) 1, 0, 3); break;
                case 45: TimeLineData.setTask((byte) 2, 0, 3); break;
                case 50: TimeLineData.setTask((byte) 1, 0, 3); break;
                case 52: TimeLineData.setTask((byte) 6, 0, 0); break;
                case 53: TimeLineData.setTask((byte) 1, 2, 3); break;
                case 60: TimeLineData.setTask((byte) 2, 0, 4); break;
                case 66: TimeLineData.setTask((byte) 1, 1, 3); break;
                default: TimeLineData.idle(); break;
            }
                break;


            case 3: switch (time) {
                case 1: TimeLineData.setTask((byte) 1, 0, 0); break;
                case 2: TimeLineData.setTask((byte) 1, 1, 0); break;
                // Type 3 takes a fractional second argument, cast to float. Its third argument is
                // 800 here, 300 at tick 25, and -1 in levels 6 and 9.
                case 3: TimeLineData.setTask((byte) 3, (float) -0.3, 800); break;
                case 4: TimeLineData.setTask((byte) 1, 1, 0); break;
                case 8: TimeLineData.setTask((byte) 1, 0, 3); break;
                case 10: TimeLineData.setTask((byte) 1, 1, 3); break;
                case 12: TimeLineData.setTask((byte) 1, 0, 3); break;
                case 15: TimeLineData.setTask((byte) 3, (float) 0.2, 800); break;
                case 16: TimeLineData.setTask((byte) 1, 2, 3); break;
                case 23: TimeLineData.setTask((byte) 1, 0, 3); break;
                case 24: TimeLineData.setTask((byte) 1, 0, 3); break;
                case 25: TimeLineData.setTask((byte) 3, (float) -0.4, 300); break;
                case 30: TimeLineData.setTask((byte) 1, 2, 3); break;
                default: TimeLineData.idle(); break;
            }
                break;


            case 4: switch (time) {
                // Every slug task in level 4 passes 0 as the third argument, where most other
                // levels pass 3; level 3 does the same for its first few ticks.
                case 1: TimeLineData.setTask((byte) 1, 1, 0); break;
                case 2: TimeLineData.setTask((byte) 1, 1, 0); break;
                case 10: TimeLineData.setTask((byte) 1, 3, 0); break;
                case 20: TimeLineData.setTask((byte) 1, 0, 0); break;
                case 22: TimeLineData.setTask((byte) 1, 0, 0); break;
                case 25: TimeLineData.setTask((byte) 1, 3, 0); break;
                case 35: TimeLineData.setTask((byte) 1, 2, 0); break;
                default: TimeLineData.idle(); break;
            }
                break;


            case 5: switch (time) {
                case 1: TimeLineData.setTask((byte) 6, 0, 0); break;
                case 2: TimeLineData.setTask((byte) 1, 2, 3); break;
                case 8: TimeLineData.setTask((byte) 1, 1, 3); break;
                case 10: TimeLineData.setTask((byte) 6, 0, 0); break;
                case 15: TimeLineData.setTask((byte) 2, 1, 3); break;
                case 23: TimeLineData.setTask((byte) 1, 1, 3); break;
                case 24: TimeLineData.setTask((byte) 6, 0, 0); break;
                case 30: TimeLineData.setTask((byte) 1, 2, 3); break;
                case 37: TimeLineData.setTask((byte) 1, 1, 3); break;
                case 38: TimeLineData.setTask((byte) 6, 0, 0); break;
                case 45: TimeLineData.setTask((byte) 1, 1, 3); break;
                case 50: TimeLineData.setTask((byte) 2, 2, 2); break;
                case 60: TimeLineData.setTask((byte) 1, 0, 3); break;
                case 61: TimeLineData.setTask((byte) 6, 0, 0); break;
                case 63: TimeLineData.setTask((byte) 1, 2, 3); break;
                case 64: TimeLineData.setTask((byte) 6, 0, 0); break;
                case 72: TimeLineData.setTask((byte) 1, 2, 3); break;
                case 80: TimeLineData.setTask((byte) 1, 1, 3); break;
                default: TimeLineData.idle(); break;
            }
                break;


            case 6: switch (time) {
                // A type-3 task opens this script on tick 1 with -1 as its third argument; level 9
                // opens the same way with +0.2.
                case 1: TimeLineData.setTask((byte) 3, (float) -0.2, -1); break;
                case 2: TimeLineData.setTask((byte) 1, 1, 3); break;
                case 3: TimeLineData.setTask((byte) 1, 2, 3); break;
                case 4: TimeLineData.setTask((byte) 6, 0, 0); break;
                case 12: TimeLineData.setTask((byte) 1, 1, 3); break;
                case 15: TimeLineData.setTask((byte) 1, 0, 3); break;
                case 16: TimeLineData.setTask((byte) 1, 1, 3); break;
                case 18: TimeLineData.setTask((byte) 1, 1, 3); break;
                case 19: TimeLineData.setTask((byte) 6, 0, 0); break;
                case 25: TimeLineData.setTask((byte) 1, 3, 3); break;
                case 35: TimeLineData.setTask((byte) 1, 0, 3); break;
                case 37: TimeLineData.setTask((byte) 1, 1, 3); break;
                case 38: TimeLineData.setTask((byte) 6, 0, 0); break;
                case 40: TimeLineData.setTask((byte) 1, 0, 3); break;
                case 41: TimeLineData.setTask((byte) 1, 1, 3); break;
                case 42: TimeLineData.setTask((byte) 1, 1, 3); break;
                default: TimeLineData.idle(); break;
            }
                break;


            case 7: switch (time) {
                case 1: TimeLineData.setTask((byte) 6, 0, 0); break;
                case 2: TimeLineData.setTask((byte) 1, 0, 3); break;
                case 3: TimeLineData.setTask((byte) 1, 0, 3); break;
                case 4: TimeLineData.setTask((byte) 1, 1, 3); break;
                case 5: TimeLineData.setTask((byte) 1, 1, 3); break;
                case 6: TimeLineData.setTask((byte) 6, 0, 0); break;
                case 10: TimeLineData.setTask((byte) 2, 1, 4); break;
                case 11: TimeLineData.setTask((byte) 6, 0, 0); break;
                case 15: TimeLineData.setTask((byte) 1, 1, 3); break;
                case 16: TimeLineData.setTask((byte) 6, 0, 0); break;
                case 20: TimeLineData.setTask((byte) 1, 0, 3); break;
                case 22: TimeLineData.setTask((byte) 1, 0, 3); break;
                case 25: TimeLineData.setTask((byte) 2, 0, 3); break;
                case 30: TimeLineData.setTask((byte) 1, 1, 3); break;
                case 34: TimeLineData.setTask((byte) 1, 1, 3); break;
                // Three type-6 tasks on consecutive ticks 40, 41 and 42, with second arguments of
                // 50, 150 and 250.
                case 40: TimeLineData.setTask((byte) 6, 50, 0); break;
                case 41: TimeLineData.setTask((byte) 6, 150, 0); break;
                case 42: TimeLineData.setTask((byte) 6, 250, 0); break;
                case 43: TimeLineData.setTask((byte) 1, 0, 3); break;
                case 44: TimeLineData.setTask((byte) 1, 0, 3); break;
                case 50: TimeLineData.setTask((byte) 1, 2, 3); break;
                default: TimeLineData.idle(); break;
            }
                break;


            case 8: switch (time) {
                case 1: TimeLineData.setTask((byte) 1, 2, 3); break;
                case 2: TimeLineData.setTask((byte) 1, 2, 3); break;
                case 3: TimeLineData.setTask((byte) 6, 0, 0); break;
                case 10: TimeLineData.setTask((byte) 1, 1, 3); break;
                case 13: TimeLineData.setTask((byte) 1, 2, 3); break;
                case 14: TimeLineData.setTask((byte) 6, 0, 0); break;
                case 20: TimeLineData.setTask((byte) 1, 3, 3); break;
                case 21: TimeLineData.setTask((byte) 6, 0, 0); break;
                case 30: TimeLineData.setTask((byte) 1, 2, 3); break;
                case 32: TimeLineData.setTask((byte) 6, 0, 0); break;
                case 38: TimeLineData.setTask((byte) 1, 1, 3); break;
                case 43: TimeLineData.setTask((byte) 1, 1, 3); break;
                case 48: TimeLineData.setTask((byte) 1, 3, 3); break;
                case 49: TimeLineData.setTask((byte) 6, 50, 0); break;
                case 59: TimeLineData.setTask((byte) 1, 1, 3); break;
                case 63: TimeLineData.setTask((byte) 1, 2, 3); break;
                case 70: TimeLineData.setTask((byte) 1, 1, 3); break;
                case 71: TimeLineData.setTask((byte) 1, 2, 3); break;
                default: TimeLineData.idle(); break;
            }
                break;

            case 9: switch (time) {
                case 1: TimeLineData.setTask((byte) 3, (float) 0.2, -1); break;
                case 2: TimeLineData.setTask((byte) 1, 2, 3); break;
                case 8: TimeLineData.setTask((byte) 1, 1, 3); break;
                case 9: TimeLineData.setTask((byte) 6, 50, 0); break;
                case 13: TimeLineData.setTask((byte) 1, 0, 3); break;
                case 16: TimeLineData.setTask((byte) 1, 0, 3); break;
                // A second argument of 4 first appears here; level 10 uses it again at ticks 3 and
                // 32.
                case 18: TimeLineData.setTask((byte) 1, 4, 3); break;
                case 30: TimeLineData.setTask((byte) 1, 0, 3); break;
                case 31: TimeLineData.setTask((byte) 6, 50, 0); break;
                case 32: TimeLineData.setTask((byte) 1, 1, 3); break;
                case 37: TimeLineData.setTask((byte) 1, 2, 3); break;
                case 38: TimeLineData.setTask((byte) 1, 0, 3); break;
                default: TimeLineData.idle(); break;
            }
                break;

            case 10: switch (time) {
                // Level 10 alternates type-6 tasks, all with 50, and slug tasks. Its last entry is
                // tick 43, and after that it only idles.
                case 1: TimeLineData.setTask((byte) 6, 50, 0); break;
                case 3: TimeLineData.setTask((byte) 1, 4, 3); break;
                case 10: TimeLineData.setTask((byte) 6, 50, 0); break;
                case 15: TimeLineData.setTask((byte) 1, 2, 3); break;
                case 17: TimeLineData.setTask((byte) 6, 50, 0); break;
                case 23: TimeLineData.setTask((byte) 1, 3, 3); break;
                case 25: TimeLineData.setTask((byte) 6, 50, 0); break;
                case 32: TimeLineData.setTask((byte) 1, 4, 3); break;
                case 36: TimeLineData.setTask((byte) 6, 50, 0); break;
                case 43: TimeLineData.setTask((byte) 1, 2, 3); break;
                default: TimeLineData.idle(); break;
            }
                break;

            default:
                // Levels without a script, including 0 and anything above 10, idle on every tick.
                TimeLineData.idle();
        }

    }

}
