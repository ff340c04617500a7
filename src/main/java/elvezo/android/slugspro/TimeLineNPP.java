/*
 * Supplies per-level settings and a schedule of events driven by a time value, keeping all its
 * state in static fields and methods of TimeLineData rather than in this object. setLevel records
 * the level in TimeLineData.level, clears TimeLineData.stoneslocations, resets the mutant and eyes
 * probability defaults and then applies that level's own setData and probability values. process
 * reads the same stored level on each call, so setLevel has to run first; until it does, process
 * follows whatever level TimeLineData already holds. For level -1, process issues random slug
 * tasks whose arguments grow with time. For levels 1 to 10, it fires fixed setTask calls at listed
 * time values and calls idle() on every other call.
 */
package elvezo.android.slugspro;

/**
 * Has no fields of its own, so all instances share the same TimeLineData state, and setLevel on
 * one instance changes what process does on another.
 */
public class TimeLineNPP implements TimeLine {

    /**
     * Any byte is accepted. -1 and 1 to 10 have their own settings; any other value gets level 1's
     * setData and mutant values through the default branch while still being stored as the level.
     */
    public void setLevel(byte lvl) {

        // Stored before the switch below, which reads the value back from TimeLineData rather than
        // from lvl, and kept for process, which branches on it.
        TimeLineData.level = lvl;

        // Zeroes every slot so values left from an earlier level do not carry over into the new
        // one.
        for (byte i = 0; i < TimeLineData.stoneslocations.length; i++)
            TimeLineData.stoneslocations[i] = 0;

        // Baseline probabilities set before the switch. Levels 1 to 10 call only
        // setMutantProbabilities, so they keep these eyes values of 10, while level -1 replaces
        // them with 20.
        TimeLineData.setMutantProbabilities(30, 50, 50);
        TimeLineData.setEyesProbabilities(10, 10, 10, 10, 10, 10, 10, 10);

        switch (TimeLineData.level) {

            // Level -1 is the only level whose second setData argument is 0, and the only one
            // whose process branch draws random tasks instead of following a fixed script.
            case -1:
                TimeLineData.setData(0, 0, 5, 0, 0, 0, 0, 0, -1);
                TimeLineData.setEyesProbabilities(20, 20, 20, 20, 20, 20, 20, 20);
                TimeLineData.setMutantProbabilities(30, 50, 50);
                break;

            // These values match the default branch exactly, so an unknown level starts with the
            // same setData and probabilities but, in process, only ever idles.
            case 1:
                TimeLineData.setData(0, 15, 4, 0, 0, 0, 0, 0, -1);
                TimeLineData.setMutantProbabilities(30, 0, 0);
                break;

            case 2:
                TimeLineData.setData(2, 35, 5, 0, 0, 0, 0, 0, -1);
                TimeLineData.setMutantProbabilities(30, 0, 0);
                break;

            case 3:
                // Levels 3, 4 and 8 are the only ones with non-zero fourth and fifth setData
                // arguments.
                TimeLineData.setData(0, 17, 5, 15, 300, 0, 0, 0, -1);
                TimeLineData.setMutantProbabilities(0, 60, 0);
                break;

            case 4:
                TimeLineData.setData(1, 32, 5, 7, 47, 0, 0, 0, -1);
                TimeLineData.setMutantProbabilities(20, 60, 0);
                break;

            case 5:
                TimeLineData.setData(0, 18, 4, 0, 0, 0, 0, 0, -1);
                TimeLineData.setMutantProbabilities(0, 0, 60);
                break;

            case 6:
                TimeLineData.setData(0, 28, 4, 0, 0, 0, 0, 0, -1);
                TimeLineData.setMutantProbabilities(20, 0, 60);
                break;

            case 7:
                TimeLineData.setData(0, 34, 5, 0, 0, 0, 0, 0, -1);
                TimeLineData.setMutantProbabilities(30, 60, 60);
                break;

            case 8:
                // Level 8 is the only level whose last setData argument is 1 rather than -1.
                TimeLineData.setData(2, 25, 5, 30, 47, 0, 0, 0, 1);
                TimeLineData.setMutantProbabilities(20, 40, 40);
                break;

            case 9:
                TimeLineData.setData(0, 50, 5, 0, 0, 0, 0, 0, -1);
                TimeLineData.setMutantProbabilities(30, 70, 70);
                break;

            case 10:
                TimeLineData.setData(2, 60, 5, 0, 0, 0, 0, 0, -1);
                TimeLineData.setMutantProbabilities(60, 80, 80);
                break;

            // Needs no break because it is the last branch of the switch.
            default:
                TimeLineData.setData(0, 15, 4, 0, 0, 0, 0, 0, -1);
                TimeLineData.setMutantProbabilities(30, 0, 0);

        }

    }

    /**
     * Must run after setLevel, since the branch is chosen from TimeLineData.level. At a scripted
     * level each call does exactly one thing: a single setTask when time matches a listed value,
     * otherwise idle(). Level -1 instead calls idle() and then setRandomSlugTask on every call.
     */
    public void process(int time) {
        // No case changes the level, so the same branch is taken on every call until setLevel runs
        // again.
        switch (TimeLineData.level) {
            case -1:
                // idle() runs first on every call at this level and setRandomSlugTask always
                // follows it, unlike the scripted levels, where a task call takes the place of
                // idle() for that call.
                TimeLineData.idle();
                // The first argument goes 40, 40, 50, 60, 70 and the second 1, 2, 3, 4, 4 across
                // bands of 40 time units. For example, time 100 fails < 40 and < 80 but passes <
                // 120, giving (50, 3). A negative time lands in the first band, and any time of
                // 160 or more in the last.
                if (time < 40 )
                    TimeLineData.setRandomSlugTask(40, 1);
                else if (time < 80 )
                    TimeLineData.setRandomSlugTask(40, 2);
                else if (time < 120)
                    TimeLineData.setRandomSlugTask(50, 3);
                else if (time < 160)
                    TimeLineData.setRandomSlugTask(60, 4);
                else
                    TimeLineData.setRandomSlugTask(70, 4);
                break;

            case 1:
               // Only the exact times listed trigger a task; time 2, for instance, matches no case
               // and falls to idle(). After the last listed time, 36, every call idles, so this
               // level's script ends there.
               switch (time) {
                   case 1:
                       TimeLineData.setTask((byte) 1, 6, 3);
                       break;
                   case 3:
                       TimeLineData.setTask((byte) 1, 0, 3);
                       break;
                   case 6:
                       TimeLineData.setTask((byte) 1, 1, 3);
                       break;
                   case 11:
                       TimeLineData.setTask((byte) 1, 1, 3);
                       break;
                   case 16:
                       TimeLineData.setTask((byte) 1, 0, 3);
                       break;
                   case 19:
                       TimeLineData.setTask((byte) 1, 0, 3);
                       break;
                   case 22:
                       TimeLineData.setTask((byte) 1, 6, 3);
                       break;
                   case 25:
                       TimeLineData.setTask((byte) 1, 1, 3);
                       break;
                   case 31:
                       TimeLineData.setTask((byte) 1, 1, 3);
                       break;
                   case 36:
                       TimeLineData.setTask((byte) 1, 1, 3);
                       break;
                   default:
                       TimeLineData.idle();
               }
                break;

            case 2:
               // Mixes first arguments 1 and 2. The calls with first argument 2 at times 19 and 26
               // pass 2 as the third argument, where the others here mostly pass 3. The schedule
               // ends at time 54.
               switch (time) {
                   case 1:
                       TimeLineData.setTask((byte) 1, 1, 3);
                       break;
                   case 6:
                       TimeLineData.setTask((byte) 1, 2, 3);
                       break;
                   case 14:
                       TimeLineData.setTask((byte) 1, 1, 3);
                       break;
                   case 19:
                       TimeLineData.setTask((byte) 2, 1, 2);
                       break;
                   case 26:
                       TimeLineData.setTask((byte) 2, 2, 2);
                       break;
                   case 36:
                       TimeLineData.setTask((byte) 1, 1, 3);
                       break;
                   case 41:
                       TimeLineData.setTask((byte) 1, 0, 3);
                       break;
                   case 44:
                       TimeLineData.setTask((byte) 2, 6, 3);
                       break;
                   case 50:
                       TimeLineData.setTask((byte) 1, 0, 3);
                       break;
                   case 54:
                       TimeLineData.setTask((byte) 1, 3, 3);
                       break;
                   default:
                       TimeLineData.idle();
               }
                break;

            case 3:
               // The last task comes at time 33, and the call at 28 is the only one here whose
               // third argument is not 3.
               switch (time) {
                   case 1:
                       TimeLineData.setTask((byte) 1, 1, 3);
                       break;
                   case 6:
                       TimeLineData.setTask((byte) 1, 7, 3);
                       break;
                   case 9:
                       TimeLineData.setTask((byte) 1, 1, 3);
                       break;
                   case 14:
                       TimeLineData.setTask((byte) 2, 0, 3);
                       break;
                   case 20:
                       TimeLineData.setTask((byte) 1, 1, 3);
                       break;
                   case 25:
                       TimeLineData.setTask((byte) 1, 0, 3);
                       break;
                   case 28:
                       TimeLineData.setTask((byte) 2, 7, 2);
                       break;
                   case 33:
                       TimeLineData.setTask((byte) 1, 2, 3);
                       break;
                   default:
                       TimeLineData.idle();
               }
                break;

            case 4:
               // The last task comes at time 44, and the call at 27 is the only one here whose
               // third argument is not 3.
               switch (time) {
                   case 1:
                       TimeLineData.setTask((byte) 1, 7, 3);
                       break;
                   case 4:
                       TimeLineData.setTask((byte) 1, 0, 3);
                       break;
                   case 7:
                       TimeLineData.setTask((byte) 2, 7, 3);
                       break;
                   case 14:
                       TimeLineData.setTask((byte) 1, 2, 3);
                       break;
                   case 22:
                       TimeLineData.setTask((byte) 1, 1, 3);
                       break;
                   case 27:
                       TimeLineData.setTask((byte) 2, 6, 2);
                       break;
                   case 33:
                       TimeLineData.setTask((byte) 1, 1, 3);
                       break;
                   case 38:
                       TimeLineData.setTask((byte) 1, 0, 3);
                       break;
                   case 44:
                       TimeLineData.setTask((byte) 1, 4, 3);
                       break;
                   default:
                       TimeLineData.idle();
               }
                break;

            case 5:
               // The last task comes at time 36. Times 12 and 19 issue the identical call, and 26
               // is the only call whose third argument is not 3.
               switch (time) {
                   case 1:
                       TimeLineData.setTask((byte) 1, 0, 3);
                       break;
                   case 4:
                       TimeLineData.setTask((byte) 1, 1, 3);
                       break;
                   case 9:
                       TimeLineData.setTask((byte) 1, 8, 3);
                       break;
                   case 12:
                       TimeLineData.setTask((byte) 1, 2, 3);
                       break;
                   case 19:
                       TimeLineData.setTask((byte) 1, 2, 3);
                       break;
                   case 26:
                       TimeLineData.setTask((byte) 2, 8, 2);
                       break;
                   case 31:
                       TimeLineData.setTask((byte) 1, 1, 3);
                       break;
                   case 36:
                       TimeLineData.setTask((byte) 1, 1, 3);
                       break;
                   default:
                       TimeLineData.idle();
               }
                break;

            case 6:
                // The sparsest script: three tasks at times 2, 18 and 28, the middle one with a
                // third argument of 4. It starts at time 2 rather than 1, so a call with time 1
                // idles.
                switch (time) {
                    case 2:
                        TimeLineData.setTask((byte) 1, 4, 3);
                        break;
                    case 18:
                        TimeLineData.setTask((byte) 2, 8, 4);
                        break;
                    case 28:
                        TimeLineData.setTask((byte) 1, 3, 3);
                        break;
                    default:
                        TimeLineData.idle();
                }
                break;

            case 7:
               // Twelve tasks from time 1 to 68, every one passing 3 as the third argument.
               switch (time) {
                   case 1:
                       TimeLineData.setTask((byte) 1, 1, 3);
                       break;
                   case 6:
                       TimeLineData.setTask((byte) 1, 2, 3);
                       break;
                   case 13:
                       TimeLineData.setTask((byte) 2, 8, 3);
                       break;
                   case 20:
                       TimeLineData.setTask((byte) 1, 1, 3);
                       break;
                   case 25:
                       TimeLineData.setTask((byte) 1, 0, 3);
                       break;
                   case 28:
                       TimeLineData.setTask((byte) 2, 7, 3);
                       break;
                   case 36:
                       TimeLineData.setTask((byte) 1, 1, 3);
                       break;
                   case 41:
                       TimeLineData.setTask((byte) 1, 2, 3);
                       break;
                   case 48:
                       TimeLineData.setTask((byte) 1, 1, 3);
                       break;
                   case 54:
                       TimeLineData.setTask((byte) 1, 2, 3);
                       break;
                   case 61:
                       TimeLineData.setTask((byte) 2, 6, 3);
                       break;
                   case 68:
                       TimeLineData.setTask((byte) 1, 2, 3);
                       break;
                   default:
                       TimeLineData.idle();
               }
                break;

            case 8:
               // Opens at time 1 with the only call in this class whose first argument is 3,
               // passing the fractional 0.3f and a third argument of -1. From 2 to 22 the third
               // argument is 2, from 32 to 49 it is 1, and from 58 to 65 it is 3 again.
               switch (time) {
                   case 1:
                       TimeLineData.setTask((byte) 3, 0.3f, -1);
                       break;
                   case 2:
                       TimeLineData.setTask((byte) 1, 1, 2);
                       break;
                   case 7:
                       TimeLineData.setTask((byte) 1, 1, 2);
                       break;
                   case 12:
                       TimeLineData.setTask((byte) 1, 7, 2);
                       break;
                   case 15:
                       TimeLineData.setTask((byte) 1, 6, 2);
                       break;
                   case 18:
                       TimeLineData.setTask((byte) 1, 8, 2);
                       break;
                   case 22:
                       TimeLineData.setTask((byte) 1, 1, 2);
                       break;
                   case 32:
                       TimeLineData.setTask((byte) 1, 1, 1);
                       break;
                   case 37:
                       TimeLineData.setTask((byte) 1, 2, 1);
                       break;
                   case 44:
                       TimeLineData.setTask((byte) 1, 1, 1);
                       break;
                   case 49:
                       TimeLineData.setTask((byte) 1, 2, 1);
                       break;
                   case 58:
                       TimeLineData.setTask((byte) 1, 1, 3);
                       break;
                   case 60:
                       TimeLineData.setTask((byte) 1, 0, 3);
                       break;
                   case 65:
                       TimeLineData.setTask((byte) 1, 8, 3);
                       break;
                   default:
                       TimeLineData.idle();
               }
                break;

            case 9:
                // The longest script: sixteen tasks from time 1 to 92, every one passing 3 as the
                // third argument.
                switch (time) {
                    case 1:
                        TimeLineData.setTask((byte) 1, 6, 3);
                        break;
                    case 4:
                        TimeLineData.setTask((byte) 1, 2, 3);
                        break;
                    case 11:
                        TimeLineData.setTask((byte) 2, 8, 3);
                        break;
                    case 17:
                        TimeLineData.setTask((byte) 1, 1, 3);
                        break;
                    case 22:
                        TimeLineData.setTask((byte) 1, 3, 3);
                        break;
                    case 32:
                        TimeLineData.setTask((byte) 1, 1, 3);
                        break;
                    case 37:
                        TimeLineData.setTask((byte) 1, 2, 3);
                        break;
                    case 45:
                        TimeLineData.setTask((byte) 1, 1, 3);
                        break;
                    case 50:
                        TimeLineData.setTask((byte) 1, 7, 3);
                        break;
                    case 53:
                        TimeLineData.setTask((byte) 2, 6, 3);
                        break;
                    case 60:
                        TimeLineData.setTask((byte) 1, 2, 3);
                        break;
                    case 67:
                        TimeLineData.setTask((byte) 2, 7, 3);
                        break;
                    case 73:
                        TimeLineData.setTask((byte) 1, 1, 3);
                        break;
                    case 78:
                        TimeLineData.setTask((byte) 1, 2, 3);
                        break;
                    case 85:
                        TimeLineData.setTask((byte) 2, 8, 3);
                        break;
                    case 92:
                        TimeLineData.setTask((byte) 1, 2, 3);
                        break;
                    default:
                        TimeLineData.idle();
                }
                break;

            case 10:
               // Repeats a 24-unit pattern: a call with first argument 1 at 3, 27 and 51, each
               // followed 17 units later by a call with first argument 2 at 20, 44 and 68. The
               // first-argument-1 calls all pass 4 as the second argument, while their third
               // argument falls 2, 1, 0. The first-argument-2 calls pass 7, 8 and 6, each with 4
               // as the third argument.
               switch (time) {
                   case 3:
                       TimeLineData.setTask((byte) 1, 4, 2);
                       break;
                   case 20:
                       TimeLineData.setTask((byte) 2, 7, 4);
                       break;
                   case 27:
                       TimeLineData.setTask((byte) 1, 4, 1);
                       break;
                   case 44:
                       TimeLineData.setTask((byte) 2, 8, 4);
                       break;
                   case 51:
                       TimeLineData.setTask((byte) 1, 4, 0);
                       break;
                   case 68:
                       TimeLineData.setTask((byte) 2, 6, 4);
                       break;
                   default:
                       TimeLineData.idle();
               }
                break;

            // Any level without a script, including a value setLevel stored through its default
            // branch, only idles.
            default:
                TimeLineData.idle();
        }
    }

}
