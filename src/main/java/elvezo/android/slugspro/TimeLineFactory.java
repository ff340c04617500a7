/*
 * Drives a level's scripted events by writing into the static state held in TimeLineData. setLevel
 * must run first: it stores the level number, clears the stone locations and fog, sets baseline
 * eye probabilities and loads a nine-value data row for that level. process is then called with
 * the elapsed second and, switching on the stored level, either issues the one task scheduled for
 * that exact second or falls back to idle. Level -1 has no script and instead issues random slug
 * tasks and periodic random fog tasks whose arguments grow in 50-second bands.
 */
package elvezo.android.slugspro;

/**
 * Holds no fields of its own, so all state lives in TimeLineData's statics; two instances act on
 * the same data, and whichever calls setLevel last decides the level that process follows.
 */
public class TimeLineFactory implements TimeLine{

    @Override
    public void setLevel(byte level){
        TimeLineData.level = level;
        // Zeroes every stone slot left from a previous level so no stone carries over; only the
        // entries change, the array itself is kept.
        for (byte i=0;i<TimeLineData.stoneslocations.length;i++) TimeLineData.stoneslocations[i] = 0;
        // Fog is reset on every level change, whatever branch follows, since none of the branches
        // below touches fog.
        TimeLineData.resetFog();
        // Baseline of 10 for all eight eye probabilities, applied before the switch so that a
        // level can override it afterwards; only level -1 does, raising all eight to 20. Moving
        // this call below the switch would wipe that override.
        TimeLineData.setEyesProbabilities(10,10,10,10,10,10,10,10);
        // Each branch passes nine values to setData. The first is 0 or 1, the second ranges from 0
        // (level -1) to 76 (level 10), and the third is 5 except for level 2 (4) and levels 3 and
        // 5 (3). Values four to six are zero except in levels 4, 5 and 6, the seventh and eighth
        // are zero in every row, and the ninth is -1 except in levels 3 and 9.
        switch(TimeLineData.level){
            case -1:
                // Level -1 loads zeros apart from the third value 5 and the ninth -1, and is the
                // only level whose second value is 0.
                TimeLineData.setData(0,0,5,0,0,0,0,0,-1);
                TimeLineData.setEyesProbabilities(20,20,20,20,20,20,20,20);
                break;
            case 1:
                TimeLineData.setData(0,23,5,0,0,0,0,0,-1);
                break;
            case 2:
                TimeLineData.setData(0,35,4,0,0,0,0,0,-1);
                break;
            case 3:
                // The ninth value 2 here and 1 for level 9 are the only non-negative ones; these
                // are also the two levels whose script in process opens at second 1 with a type-3
                // task.
                TimeLineData.setData(1,24,3,0,0,0,0,0,2);
                break;
            case 4:
                // Levels 4 and 5 are the only rows with all of the fourth to sixth values set,
                // each rising (10, 55, 280 here; 250, 280, 310 for level 5).
                TimeLineData.setData(0,43,5,10,55,280,0,0,-1);
                break;
            case 5:
                TimeLineData.setData(1,24,3,250,280,310,0,0,-1);
                break;
            case 6:
                // Level 6 sets only the fourth value, 25, leaving the fifth and sixth at zero.
                TimeLineData.setData(0,52,5,25,0,0,0,0,-1);
                break;
            case 7:
                TimeLineData.setData(0,40,5,0,0,0,0,0,-1);
                break;
            case 8:
                TimeLineData.setData(1,46,5,0,0,0,0,0,-1);
                break;
            case 9:
                TimeLineData.setData(1,33,5,0,0,0,0,0,1);
                break;
            case 10:
                TimeLineData.setData(0,76,5,0,0,0,0,0,-1);
                break;
            default:
                // Unknown levels share level 1's row here, but process has no script for them and
                // only idles, so such a level loads data yet never receives tasks.
                TimeLineData.setData(0,23,5,0,0,0,0,0,-1);
                break;
        }
    }

    @Override
    public void process(int sec){
        // Dispatches on the level stored by setLevel, not on anything passed in, so setLevel must
        // have run first; otherwise the branch taken rests on whatever value TimeLineData.level
        // holds at that point.
        switch(TimeLineData.level){
            case -1:
                // random slugs and fog, getting denser as time goes on
                TimeLineData.idle();
                // Bands are 50 seconds wide: under 50, 50 to 99, 100 to 149, 150 to 199, then 200
                // onward with no upper limit. Across them the first slug argument steps 30, 30,
                // 40, 40, 50 and the second 1, 2, 3, 4, 4, while the fog argument climbs from 40
                // to 80 in steps of 10.
                if (sec<50){
                    TimeLineData.setRandomSlugTask(30,1);
                    // Fog fires when sec leaves remainder 9, so in this band it fires at seconds
                    // 9, 29 and 49.
                    if (sec%20==9)TimeLineData.setRandomFogTask(40);
                } else if (sec < 100) {
                    TimeLineData.setRandomSlugTask(30,2);
                    // With period 30 inside 50 to 99 the matches are 69 and 99 only.
                    if (sec%30==9)TimeLineData.setRandomFogTask(50);
                } else if (sec < 150) {
                    TimeLineData.setRandomSlugTask(40,3);
                    // Here the matches are 109, 129 and 149.
                    if (sec%20==9)TimeLineData.setRandomFogTask(60);
                } else if (sec < 200) {
                    TimeLineData.setRandomSlugTask(40,4);
                    // Matches in this band are 159 and 189.
                    if (sec%30==9)TimeLineData.setRandomFogTask(70);
                } else {
                    TimeLineData.setRandomSlugTask(50,4);
                    // From 200 on, fog repeats every 50 seconds, at 209, 259, 309 and so on, for
                    // as long as process keeps being called.
                    if (sec%50==9)TimeLineData.setRandomFogTask(80);
                }
                break;
            case 1:
                // Script for level 1: fourteen scheduled seconds up to 38. Each setTask gets a
                // byte type from 1 to 5 and two further numbers; seconds not listed idle.
                switch (sec){
                    case 1:
                        TimeLineData.setTask((byte)1,0, 3);
                        break;
                    case 3:
                        TimeLineData.setTask((byte)1,0, 3);
                        break;
                    case 4:
                        TimeLineData.setTask((byte)4,2, 0);
                        break;
                    case 5:
                        TimeLineData.setTask((byte)1,1, 3);
                        break;
                    case 8:
                        TimeLineData.setTask((byte)1,0, 3);
                        break;
                    case 10:
                        TimeLineData.setTask((byte)1,1, 3);
                        break;
                    case 13:
                        TimeLineData.setTask((byte)1,0, 3);
                        break;
                    case 14:
                        // Type 5 tasks, here and in every other level, pass 0 and 0 for the other
                        // two arguments.
                        TimeLineData.setTask((byte)5,0, 0);
                        break;
                    case 17:
                        TimeLineData.setTask((byte)2,0, 3);
                        break;
                    case 22:
                        TimeLineData.setTask((byte)1,1, 3);
                        break;
                    case 23:
                        TimeLineData.setTask((byte)4,2, 1);
                        break;
                    case 25:
                        TimeLineData.setTask((byte)1,1, 3);
                        break;
                    case 30:
                        TimeLineData.setTask((byte)2,1, 2);
                        break;
                    case 38:
                        TimeLineData.setTask((byte)1,2, 3);
                        break;
                    // Any second without its own case, including 0 and every second after 38,
                    // lands here, so each call still makes exactly one TimeLineData call.
                    default:
                        TimeLineData.idle();
                        break;
                }
                break;
            case 2:
                // Level 2 has the densest opening, with tasks on seconds 1, 2, 5 and 7 through 10,
                // and its last task at second 49.
                switch (sec){
                    case 1:
                        TimeLineData.setTask((byte)2,0, 3);
                        break;
                    case 2:
                        TimeLineData.setTask((byte)4,1, 0);
                        break;
                    case 5:
                        TimeLineData.setTask((byte)1,1, 1);
                        break;
                    case 7:
                        TimeLineData.setTask((byte)1,0, 1);
                        break;
                    case 8:
                        TimeLineData.setTask((byte)1,1, 1);
                        break;
                    case 9:
                        TimeLineData.setTask((byte)1,0, 1);
                        break;
                    case 10:
                        TimeLineData.setTask((byte)5,0, 0);
                        break;
                    case 13:
                        TimeLineData.setTask((byte)2,0, 3);
                        break;
                    case 14:
                        TimeLineData.setTask((byte)4,1, 1);
                        break;
                    case 20:
                        TimeLineData.setTask((byte)1,1, 2);
                        break;
                    case 21:
                        TimeLineData.setTask((byte)1,0, 2);
                        break;
                    case 22:
                        TimeLineData.setTask((byte)1,1, 2);
                        break;
                    case 23:
                        TimeLineData.setTask((byte)1,1, 2);
                        break;
                    case 33:
                        TimeLineData.setTask((byte)2,1, 3);
                        break;
                    case 37:
                        TimeLineData.setTask((byte)1,2, 3);
                        break;
                    case 43:
                        TimeLineData.setTask((byte)1,1, 3);
                        break;
                    case 49:
                        TimeLineData.setTask((byte)1,2, 3);
                        break;
                    default:
                        TimeLineData.idle();
                        break;
                }
                break;
            case 3:
                switch (sec){
                    case 1:
                        // Only levels 3 and 9 use type 3, both times at second 1 and with a
                        // fractional second argument (-0.2 here, 0.2 in level 9) and -1 as the
                        // third; every other task passes whole numbers.
                        TimeLineData.setTask((byte)3,-0.2f, -1);
                        break;
                    case 2:
                        TimeLineData.setTask((byte)4,2, 1);
                        break;
                    case 5:
                        TimeLineData.setTask((byte)1,0, 3);
                        break;
                    case 7:
                        TimeLineData.setTask((byte)1,1, 3);
                        break;
                    case 10:
                        TimeLineData.setTask((byte)1,1, 3);
                        break;
                    case 13:
                        TimeLineData.setTask((byte)1,0, 3);
                        break;
                    case 15:
                        TimeLineData.setTask((byte)1,1, 3);
                        break;
                    case 18:
                        TimeLineData.setTask((byte)1,2, 3);
                        break;
                    case 25:
                        TimeLineData.setTask((byte)1,2, 3);
                        break;
                    case 33:
                        TimeLineData.setTask((byte)1,3, 3);
                        break;
                    default:
                        TimeLineData.idle();
                        break;
                }
                break;
            case 4:
                // Level 4 mixes in the most type-5 and type-4 entries: type 5 at 14, 29 and 48 and
                // type 4 at 1, 17, 32 and 50, with the last task at second 70.
                switch (sec){
                    case 1:
                        TimeLineData.setTask((byte)4,1, 0);
                        break;
                    case 3:
                        TimeLineData.setTask((byte)1,2, 3);
                        break;
                    case 10:
                        TimeLineData.setTask((byte)1,0, 3);
                        break;
                    case 12:
                        TimeLineData.setTask((byte)1,1, 3);
                        break;
                    case 14:
                        TimeLineData.setTask((byte)5,0, 0);
                        break;
                    case 16:
                        TimeLineData.setTask((byte)1,1, 3);
                        break;
                    case 17:
                        TimeLineData.setTask((byte)4,0, 0);
                        break;
                    case 18:
                        TimeLineData.setTask((byte)1,2, 3);
                        break;
                    case 25:
                        TimeLineData.setTask((byte)1,1, 3);
                        break;
                    case 28:
                        TimeLineData.setTask((byte)1,1, 3);
                        break;
                    case 29:
                        TimeLineData.setTask((byte)5,0, 0);
                        break;
                    case 31:
                        TimeLineData.setTask((byte)1,0, 3);
                        break;
                    case 32:
                        TimeLineData.setTask((byte)4,1, 1);
                        break;
                    case 33:
                        TimeLineData.setTask((byte)1,1, 3);
                        break;
                    case 36:
                        TimeLineData.setTask((byte)1,3, 3);
                        break;
                    case 46:
                        TimeLineData.setTask((byte)1,0, 3);
                        break;
                    case 48:
                        TimeLineData.setTask((byte)5,0, 0);
                        break;
                    case 49:
                        TimeLineData.setTask((byte)1,2, 3);
                        break;
                    case 50:
                        TimeLineData.setTask((byte)4,0, 1);
                        break;
                    case 56:
                        TimeLineData.setTask((byte)1,1, 3);
                        break;
                    case 58:
                        TimeLineData.setTask((byte)1,2, 3);
                        break;
                    case 68:
                        TimeLineData.setTask((byte)1,1, 3);
                        break;
                    case 70:
                        TimeLineData.setTask((byte)1,1, 3);
                        break;
                    default:
                        TimeLineData.idle();
                        break;
                }
                break;
            case 5:
                switch (sec){
                    case 1:
                        // Every task in level 5 passes 2 as the third argument, and after second 4
                        // the gaps widen to 11 and then 20 seconds (15, 35, 55).
                        TimeLineData.setTask((byte)4,1, 2);
                        break;
                    case 2:
                        TimeLineData.setTask((byte)1,0, 2);
                        break;
                    case 3:
                        TimeLineData.setTask((byte)1,1, 2);
                        break;
                    case 4:
                        TimeLineData.setTask((byte)1,0, 2);
                        break;
                    case 15:
                        TimeLineData.setTask((byte)1,3, 2);
                        break;
                    case 35:
                        TimeLineData.setTask((byte)1,2, 2);
                        break;
                    case 55:
                        TimeLineData.setTask((byte)1,3, 2);
                        break;
                    default:
                        TimeLineData.idle();
                        break;
                }
                break;
            case 6:
                switch (sec){
                    case 1:
                        // Level 6 opens with a type-1 task and places type 5 every 20 seconds, at
                        // 15, 35 and 55, each followed within five seconds by other tasks; its
                        // last entry is second 61.
                        TimeLineData.setTask((byte)1,4, 1);
                        break;
                    case 3:
                        TimeLineData.setTask((byte)4,1, 1);
                        break;
                    case 15:
                        TimeLineData.setTask((byte)5,0, 0);
                        break;
                    case 18:
                        TimeLineData.setTask((byte)1,3, 0);
                        break;
                    case 20:
                        TimeLineData.setTask((byte)4,0, 2);
                        break;
                    case 35:
                        TimeLineData.setTask((byte)5,0, 0);
                        break;
                    case 37:
                        TimeLineData.setTask((byte)2,3, 2);
                        break;
                    case 39:
                        TimeLineData.setTask((byte)4,2, 2);
                        break;
                    case 55:
                        TimeLineData.setTask((byte)5,0, 0);
                        break;
                    case 60:
                        TimeLineData.setTask((byte)2,2, 3);
                        break;
                    case 61:
                        TimeLineData.setTask((byte)4,1, 2);
                        break;
                    default:
                        TimeLineData.idle();
                        break;
                }
                break;
            case 7:
                // Level 7 ends at second 40, where the second argument reaches 4, the highest any
                // type-1 task uses.
                switch (sec){
                    case 1:
                        TimeLineData.setTask((byte)4,2, 1);
                        break;
                    case 5:
                        TimeLineData.setTask((byte)1,1, 3);
                        break;
                    case 8:
                        TimeLineData.setTask((byte)1,2, 3);
                        break;
                    case 10:
                        TimeLineData.setTask((byte)5,0, 0);
                        break;
                    case 11:
                        TimeLineData.setTask((byte)1,2, 3);
                        break;
                    case 12:
                        TimeLineData.setTask((byte)4,2, 2);
                        break;
                    case 15:
                        TimeLineData.setTask((byte)1,0, 3);
                        break;
                    case 17:
                        TimeLineData.setTask((byte)1,1, 3);
                        break;
                    case 20:
                        TimeLineData.setTask((byte)1,0, 3);
                        break;
                    case 23:
                        TimeLineData.setTask((byte)1,1, 3);
                        break;
                    case 28:
                        TimeLineData.setTask((byte)1,3, 3);
                        break;
                    case 40:
                        TimeLineData.setTask((byte)1,4, 3);
                        break;
                    default:
                        TimeLineData.idle();
                        break;
                }
                break;
            case 8:
                // Level 8 runs longest, to second 93. Its tasks pass 2 as the third argument from
                // second 2 through 47 and 1 from second 49 on.
                switch (sec){
                    case 1:
                        TimeLineData.setTask((byte)4,1, 1);
                        break;
                    case 2:
                        TimeLineData.setTask((byte)1,1, 2);
                        break;
                    case 5:
                        TimeLineData.setTask((byte)1,1, 2);
                        break;
                    case 7:
                        TimeLineData.setTask((byte)1,0, 2);
                        break;
                    case 10:
                        TimeLineData.setTask((byte)1,0, 2);
                        break;
                    case 13:
                        TimeLineData.setTask((byte)1,1, 2);
                        break;
                    case 18:
                        TimeLineData.setTask((byte)1,2, 2);
                        break;
                    case 25:
                        TimeLineData.setTask((byte)1,1, 2);
                        break;
                    case 29:
                        TimeLineData.setTask((byte)1,2, 2);
                        break;
                    case 37:
                        TimeLineData.setTask((byte)1,1, 2);
                        break;
                    case 40:
                        TimeLineData.setTask((byte)1,0, 2);
                        break;
                    case 46:
                        TimeLineData.setTask((byte)5,0, 0);
                        break;
                    case 47:
                        TimeLineData.setTask((byte)1,1, 2);
                        break;
                    case 49:
                        TimeLineData.setTask((byte)4,0, 1);
                        break;
                    case 52:
                        TimeLineData.setTask((byte)1,2, 1);
                        break;
                    case 60:
                        TimeLineData.setTask((byte)1,2, 1);
                        break;
                    case 70:
                        TimeLineData.setTask((byte)1,1, 1);
                        break;
                    case 75:
                        TimeLineData.setTask((byte)1,1, 1);
                        break;
                    case 78:
                        TimeLineData.setTask((byte)1,1, 1);
                        break;
                    case 84:
                        TimeLineData.setTask((byte)1,0, 1);
                        break;
                    case 87:
                        TimeLineData.setTask((byte)1,0, 1);
                        break;
                    case 90:
                        TimeLineData.setTask((byte)1,0, 1);
                        break;
                    case 92:
                        TimeLineData.setTask((byte)1,1, 1);
                        break;
                    case 93:
                        TimeLineData.setTask((byte)1,2, 1);
                        break;
                    default:
                        TimeLineData.idle();
                        break;
                }
                break;
            case 9:
                // Level 9 shares level 3's start, type 3 then type 4 on seconds 1 and 2, but
                // passes 0.2 instead of -0.2 and closes at second 70; seconds 53, 54 and 55 issue
                // tasks back to back.
                switch (sec){
                    case 1:
                        TimeLineData.setTask((byte)3,0.2f, -1);
                        break;
                    case 2:
                        TimeLineData.setTask((byte)4,2, 2);
                        break;
                    case 7:
                        TimeLineData.setTask((byte)1,0, 3);
                        break;
                    case 10:
                        TimeLineData.setTask((byte)1,0, 3);
                        break;
                    case 14:
                        TimeLineData.setTask((byte)1,0, 3);
                        break;
                    case 17:
                        TimeLineData.setTask((byte)1,2, 3);
                        break;
                    case 25:
                        TimeLineData.setTask((byte)1,3, 3);
                        break;
                    case 35:
                        TimeLineData.setTask((byte)1,3, 3);
                        break;
                    case 45:
                        TimeLineData.setTask((byte)1,1, 3);
                        break;
                    case 49:
                        TimeLineData.setTask((byte)1,0, 3);
                        break;
                    case 53:
                        TimeLineData.setTask((byte)1,0, 3);
                        break;
                    case 54:
                        TimeLineData.setTask((byte)1,0, 3);
                        break;
                    case 55:
                        TimeLineData.setTask((byte)1,1, 3);
                        break;
                    case 60:
                        TimeLineData.setTask((byte)1,0, 3);
                        break;
                    case 61:
                        TimeLineData.setTask((byte)1,0, 3);
                        break;
                    case 70:
                        TimeLineData.setTask((byte)1,0, 3);
                        break;
                    default:
                        TimeLineData.idle();
                        break;
                }
                break;
            case 10:
                // Level 10 is the sparsest script, six entries up to second 85, with gaps of 15 to
                // 25 seconds after second 5.
                switch (sec){
                    case 1:
                        TimeLineData.setTask((byte)4,2, 2);
                        break;
                    case 5:
                        TimeLineData.setTask((byte)1,4, 3);
                        break;
                    case 25:
                        TimeLineData.setTask((byte)1,4, 3);
                        break;
                    case 45:
                        TimeLineData.setTask((byte)2,3, 2);
                        break;
                    case 70:
                        TimeLineData.setTask((byte)1,4, 3);
                        break;
                    case 85:
                        TimeLineData.setTask((byte)2,2, 3);
                        break;
                    default:
                        TimeLineData.idle();
                        break;
                }
                break;
            // A level with no script, including any value that setLevel's default branch accepts,
            // only idles here on every second.
            default:
                TimeLineData.idle();
                break;
        }
    }
}
