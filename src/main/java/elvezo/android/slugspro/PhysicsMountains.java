/*
 * Implements the Physics contract for the mountain levels by working directly on the shared Engine
 * state. prepareSurface paints the static layer onto the engine's background canvas, doDraw
 * composes each frame over it, and mechanics advances one simulation step: hunter movement and
 * heating, throwing, eyes, slugs, stones, then periodic tasks. The loops share the engine's loop
 * index fields and the scratch references eye_a, slug_a and stone_a, so nested loops use the
 * second index fields. TimeLineData.areas is read as pairs of start and end x-coordinates, and
 * heatingCounter paces both heating and cooling.
 */
package elvezo.android.slugspro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Physics for the mountain levels. Ground is drawn only over the TimeLineData.areas spans, and
 * those spans heat the hunter, calm slugs and turn resting stones fiery.
 */
public class PhysicsMountains implements Physics {
    
    private Engine engine;
    /**
     * Frame counter shared by the heating and cooling branches in mechanics, so moving in or out
     * of an area keeps its count; prepareSurface resets it to 0.
     */
    private int heatingCounter;

    public TimeLine timeLine;

    /**
     * Keeps the engine that all three Physics methods read and modify, and gives this instance its
     * own TimeLineMountains.
     */
    public PhysicsMountains(Engine e) {
        engine = e;
        timeLine = new TimeLineMountains();
    }

    /**
     * Builds the static layer for a level: scaled background, ground slices over each area span,
     * level label and pause button, all drawn onto engine.bmpbackgroundcanvas rather than the
     * screen.
     */
    @Override
    public void prepareSurface() {
        
        // RGB_565 decodes into 16 bits per pixel with no alpha, half the memory of ARGB_8888,
        // which suits opaque full-screen images.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // background
        if (MenuActivity.bmpbackgroundMountains==null) {
            // The scaled bitmap is cached in a static field of MenuActivity, so the decode and
            // scale happen only while that field is still null.
            MenuActivity.bmpbackgroundMountains = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(MenuActivity.app.getResources(),R.drawable.background_mountains,options), GameActivity.P_SCREEN_WIDTH, GameActivity.P_SCREEN_HEIGHT, true);
        }
        // Covers the whole background canvas, so any earlier level's ground and label are painted
        // over.
        engine.bmpbackgroundcanvas.drawBitmap(MenuActivity.bmpbackgroundMountains, 0, 0, null);
        
        if (MenuActivity.groundMountains==null) {
            // Scaled to the full screen width and to the height of the strip between
            // P_GROUND_LEVEL and the bottom of the screen.
            MenuActivity.groundMountains = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(MenuActivity.app.getResources(),R.drawable.ground_mountains,options), GameActivity.P_SCREEN_WIDTH, GameActivity.P_SCREEN_HEIGHT-GameActivity.P_GROUND_LEVEL, true);
        }
        Rect src = new Rect();
        Rect dst = new Rect();
        
        // h equals the ground strip height, so the source and destination slices below have the
        // same height and are not stretched vertically.
        int h = MenuActivity.groundMountains.getHeight();        
        int w,x;
        // Steps by two because each span is a start/end pair; the array length must be even or
        // areas[i+1] goes out of bounds.
        for (int i=0;i<TimeLineData.areas.length;i+=2) {
            // A negative start marks an unused pair, which gets no ground.
            if (TimeLineData.areas[i]>=0) {
                // Span width in pixels; the end is expected to exceed the start.
                w = TimeLineData.areas[i+1]-TimeLineData.areas[i];
                // Random source offset so each span shows a different part of the ground image.
                // The bound SCREEN_WIDTH-w must be positive, so a span must be narrower than the
                // screen. Example: width 800 and span 100..300 give w=200 and x in 0..599, so x+w
                // never passes 799.
                x = engine.rand.nextInt(GameActivity.P_SCREEN_WIDTH-w);
                src.set(x, 0, x+w, h);
                // Source and destination have equal width and height, so the slice is copied 1:1
                // into the span, from the ground level to the bottom of the screen.
                dst.set(TimeLineData.areas[i], GameActivity.P_GROUND_LEVEL, TimeLineData.areas[i+1], GameActivity.P_SCREEN_HEIGHT);
                engine.bmpbackgroundcanvas.drawBitmap(MenuActivity.groundMountains, src, dst, null);
            }
        }
        
        // level number
        engine.paintDisplayTextWhite.getTextBounds(engine.levelstring,0,engine.levelstring.length(),engine.recttext);
        // Label baseline sits 10 px above the bottom edge, 8 px from the left.
        engine.bmpbackgroundcanvas.drawText(engine.levelstring, 8, GameActivity.P_SCREEN_HEIGHT-10, engine.paintDisplayTextWhite);
        
        // paused button;
        engine.bmpbackgroundcanvas.drawBitmap(MenuActivity.bmpPause, GameActivity.P_SCREEN_WIDTH-MenuActivity.bmpPause.getWidth()-10, GameActivity.P_SCREEN_HEIGHT-MenuActivity.bmpPause.getHeight()-5, null);
        
        // A new level starts heating and cooling from a fresh count.
        heatingCounter = 0;
    }
    
    /**
     * Draws back to front, so later items cover earlier ones: background, eyes, tips, stones,
     * slugs, girl, hunter, then the overlay icons. Drawing also advances the transformation
     * animations, so they progress once per drawn frame.
     */
    @Override
    public void doDraw(Canvas canvas) {
    
        // background
        canvas.drawBitmap(engine.bmpbg, 0, 0, null);
        
        // eyes
        engine.physicsLoopLength = engine.eyes.size();
        // The index lives in the shared engine.physicsLoopIndex field. Inner loops in mechanics use
        // physicsSecondLoopIndex, so a nested loop must never reuse physicsLoopIndex.
        for (engine.physicsLoopIndex=0;engine.physicsLoopIndex<engine.physicsLoopLength;engine.physicsLoopIndex++) {
            engine.eye_a = engine.eyes.get(engine.physicsLoopIndex);
            if (engine.eye_a.active) {
                // Eye.faces is indexed by the eye type, so every type value needs a face.
                canvas.drawBitmap(Eye.faces[engine.eye_a.type],engine.eye_a.x,engine.eye_a.y,null);
            }
        }
        
        // tips
        engine.physicsLoopLength = engine.tips.length;
        for (engine.physicsLoopIndex=0;engine.physicsLoopIndex<engine.physicsLoopLength;engine.physicsLoopIndex++) {
            engine.tip_a = engine.tips[engine.physicsLoopIndex];
            if (engine.tip_a.isActive()) {
                // Tips come from a fixed array rather than a list and are drawn as text at their
                // current position.
                canvas.drawText(engine.tip_a.string_text, engine.tip_a.getX(),engine.tip_a.getY(), engine.tip_a.paint);
            }
        }
        
        // draw blocks
        engine.physicsLoopLength = engine.stones.size();
        for (engine.physicsLoopIndex=0;engine.physicsLoopIndex<engine.physicsLoopLength;engine.physicsLoopIndex++) {
            engine.stone_a = engine.stones.get(engine.physicsLoopIndex);
            // A stone needs both flags; broken or picked-up stones are skipped.
            if (engine.stone_a.active && engine.stone_a.visible) {
                canvas.drawBitmap(Stone.faces[engine.stone_a.type], engine.stone_a.x, engine.stone_a.y, null);
            }
        }
        
        // slugonas
        engine.physicsLoopLength = engine.slugs.size();
        for (engine.physicsLoopIndex=0;engine.physicsLoopIndex<engine.physicsLoopLength;engine.physicsLoopIndex++) {
            engine.slug_a = engine.slugs.get(engine.physicsLoopIndex);
            if (engine.slug_a.active) {
                canvas.drawBitmap(engine.slug_a.getFace(),engine.slug_a.x,engine.slug_a.y,null);
            }
        }
    
        // hunter and girl
    
        // - draw girl
        if (engine.girl.present) {
            // Transformation 0 means no animation is running; the normal face takes its x from
            // getX, which is given the pause state.
            if (engine.girl.getTransformation()==0) {
                canvas.drawBitmap(engine.girl.face,engine.girl.getX(engine.gamepaused),engine.girl.y,null);
            } else {
                // Counter values 1..59 select faces[counter/10], so 37 shows faces[3]; above 59
                // the last face, faces[5], is held.
                if (engine.girl.getTransformation()>59) {
                    // final transformation face
                    canvas.drawBitmap(engine.girl.faces[5],engine.girl.x,engine.girl.y,null);
                    // transformationend is one flag shared by girl and hunter, so
                    // transformationComplete runs once, for whichever side reaches the final face
                    // first.
                    if (!engine.transformationend) {
                        // last frame
                        engine.transformationend = true;
                        engine.transformationComplete();
                    }
                } else {
                    // Drawn at the shaken x, then the counter moves on one step, so each animation
                    // stage lasts ten drawn frames.
                    canvas.drawBitmap(engine.girl.faces[engine.girl.getTransformation()/10],engine.girl.getShakedX(),engine.girl.y,null);
                    engine.girl.increaseTransformation();
                }
            }
        }
        
        // - draw hunter
        if (engine.hunter.getTransformation()==0) {
            // Only the normal mood uses face; every other mood value indexes moodfaces directly.
            if (engine.hunter.mood==Hunter.MOOD_NORMAL) { // normal mood
                canvas.drawBitmap(engine.hunter.face,engine.hunter.x,engine.hunter.y,null);
            } else {
                // other moods
                canvas.drawBitmap(engine.hunter.moodfaces[engine.hunter.mood],engine.hunter.x,engine.hunter.y,null);
            }
        } else {
            // Same six-stage sequence as the girl, including the shared one-time completion flag.
            if (engine.hunter.getTransformation()>59) {
                // final transformation face
                canvas.drawBitmap(engine.hunter.faces[5],engine.hunter.x,engine.hunter.y,null);
                if (!engine.transformationend) {
                    // last frame
                    engine.transformationend = true;
                    engine.transformationComplete();
                }
            } else {
                canvas.drawBitmap(engine.hunter.faces[engine.hunter.getTransformation()/10],engine.hunter.getShakedX(),engine.hunter.y,null);
                engine.hunter.increaseTransformation();
            }
        }
        
        // draw earthquake mode
        if (engine.EARTHQUAKE_MODE) {
            // Icon shown while earthquake mode is on; mechanics turns it on with the earthquake
            // eye and off when the mood expires.
            canvas.drawBitmap(MenuActivity.bmpshakephone,engine.bmpshakephone_x,engine.bmpshakephone_y,null);
        }
        
        // draw screen flipped
        if (engine.invert<0) {
            // invert is -1 while the flip mood is on and is set back to 1 when the mood ends in
            // mechanics.
            canvas.drawBitmap(MenuActivity.bmpflipphone,engine.bmpflipphone_x,engine.bmpflipphone_y,null);
        }
        
        // Runs last, so the current frame is fully drawn with the old state before the level
        // restarts.
        if (engine.startnewlevel) engine.startLevel(GameActivity.currentlevel);
    
    }

    /**
     * One simulation step. Order matters: slugs are checked against the hunter as he stands after
     * this step's move, and kills happen before stones move.
     */
    @Override
    public void mechanics() {
        
        // Statue, stunned and earthquake moods freeze movement. The move runs under the hunter
        // lock, the same lock that guards invert and earthquake_kill_slug.
        if (engine.hunter.mood!=Hunter.MOOD_STATUE && engine.hunter.mood!=Hunter.MOOD_STUNNED && engine.hunter.mood!=Hunter.MOOD_EARTHQUAKE) {
            synchronized (engine.hunter) {
                engine.hunter.moveX(engine.sx);
                // Walking distance statistic: sx=10 adds 0.1458.
                Awards.hunterWay += Math.abs(engine.sx)*0.01458f;
            }
        }
        
        // Rage, statue and earthquake moods neither heat nor cool the hunter; stunned still does.
        if ((engine.hunter.mood!=Hunter.MOOD_RAGE) && (engine.hunter.mood != Hunter.MOOD_STATUE) && (engine.hunter.mood!=Hunter.MOOD_EARTHQUAKE)) {
            // Tests the hunter's center point, x plus half the face width.
            if (TimeLineData.pointInArea(engine.hunter.x+engine.hunter.facehalf)) {
                // Post-increment: the test is true when the old value is 41, so a heating tick
                // fires on every 42nd step spent in an area.
                if (heatingCounter++>40) {
                    heatingCounter=0;
                    // Heating 0..4 only goes up. At 5 the increment makes it 6, so the hunter
                    // loses one life and heating is clamped back to 5. Each later tick in the area
                    // costs another life.
                    if (engine.hunter.heating++>=5) {
                        engine.harmHunter(1);
                        engine.hunter.heating = 5;
                        GameActivity.sound(GameActivity.SOUND_BURN_HOT_AREA);
                    }
                    // The heating display is refreshed on every tick, whether or not damage was
                    // dealt.
                    engine.updateHeating();
                }
            } else {
                if (engine.hunter.heating>0) {
                    // Cooling is half as fast: one point every 82 steps outside the areas, and
                    // only while heating is above 0.
                    if (heatingCounter++>80) {
                        heatingCounter = 0;
                        engine.hunter.heating--;
                        engine.updateHeating();
                    }
                }
            }
        }
        
        
        // throw stone
        if (engine.dothrow) {
            // The flag is cleared after the throw, so each request throws once.
            engine.throwStone(engine.sx);
            engine.dothrow = false;
        }
        
        // ************************************************************************************************
        // eyes
        // ************************************************************************************************
        
        engine.physicsLoopLength = engine.eyes.size();
        for (engine.physicsLoopIndex=0;engine.physicsLoopIndex<engine.physicsLoopLength;engine.physicsLoopIndex++) {
            engine.eye_a = engine.eyes.get(engine.physicsLoopIndex);
            if (engine.eye_a.active) {
                // Every active eye moves before its hit test, so the test uses its new position.
                engine.eye_a.push();
                // check eye intersect
                if (engine.hunter.contains(engine.eye_a.x,engine.eye_a.y)) {
                    switch (engine.eye_a.type) {
                        case Eye.EYE_NORMAL:   // life
                            // A life eye is taken only below the difficulty's life cap; otherwise
                            // it stays on the field.
                            if (engine.hunter.lifes<GameActivity.DIFFICULTY_LIFES_VALUES[MenuActivity.difficulty]) {
                                engine.eye_a.pickup();
                                engine.showTip(engine.hunter.x+engine.hunter.facehalf,engine.hunter.y, Tip.TYPE_HEALTH,1);
                                engine.hunter.lifes++;
                                engine.updateLifes();
                                GameActivity.sound(GameActivity.SOUND_STONE_PICKUP);
                            }
                            break;
                        case Eye.EYE_ADD_STONE:   // blocks
                            // Always taken. If addStone returns false, the hunter gets a life
                            // instead, capped at 99, and reaching 30 lives sets the award.
                            engine.eye_a.pickup();
                            engine.showTip(engine.hunter.x+engine.hunter.facehalf,engine.hunter.y, Tip.TYPE_HEALTH,1);
                            if (!engine.addStone(0, engine.hunter.MoodToStoneType())) {
                                if (engine.hunter.lifes<99) {
                                    engine.hunter.lifes++;
                                    if (engine.hunter.lifes>29) Awards.set30Lifes();
                                    engine.updateLifes();
                                }
                            }
                            GameActivity.sound(GameActivity.SOUND_ADD_STONE);
                            break;
                        case Eye.EYE_RAGE:   // angry
                            // Mood eyes are taken only in MOOD_NORMAL. Otherwise they stay on
                            // the field.
                            if (engine.hunter.mood==Hunter.MOOD_NORMAL) {
                                // A mood eye sets a timed mood and is removed only when it is
                                // accepted.
                                engine.hunter.setMood(Hunter.MOOD_RAGE,10);
                                engine.eye_a.pickup();
                                GameActivity.sound(GameActivity.SOUND_RAGE);
                            }
                            break;
                        case Eye.EYE_STATUE:   // stony
                            if (engine.hunter.mood==Hunter.MOOD_NORMAL) {
                                engine.hunter.setMood(Hunter.MOOD_STATUE,10);
                                engine.eye_a.pickup();
                                GameActivity.sound(GameActivity.SOUND_STATUE);
                            }
                            break;
                        case Eye.EYE_NUCLEAR:   // armored
                            if (engine.hunter.mood==Hunter.MOOD_NORMAL) {
                                engine.hunter.setMood(Hunter.MOOD_NUCLEAR,10);
                                engine.eye_a.pickup();
                                GameActivity.sound(GameActivity.SOUND_STONE_PICKUP);
                            }
                            break;
                        case Eye.EYE_FLIP_MOVING:   // inverted screen
                            if (engine.hunter.mood==Hunter.MOOD_NORMAL) {
                                // invert is written under the hunter lock so it does not change in
                                // the middle of the locked move.
                                synchronized (engine.hunter) {
                                    engine.invert = -1;
                                }
                                engine.hunter.setMood(Hunter.MOOD_INVERT,10);
                                engine.eye_a.pickup();
                                GameActivity.sound(GameActivity.SOUND_REVERT);
                            }
                            break;
                        case Eye.EYE_PULL_STONES:   // breaks blocks where it lands
                            // Picking it up only plays a sound; its stone-breaking effect is
                            // handled in the landing check below.
                            engine.eye_a.pickup();
                            GameActivity.sound(GameActivity.SOUND_STONE_PICKUP);
                            break;
                        case Eye.EYE_STICKY_STONES:   // sticky blocks
                            if (engine.hunter.mood==Hunter.MOOD_NORMAL) {
                                engine.hunter.setMood(Hunter.MOOD_STICKY,15);
                                // Every stone becomes sticky until the mood expires, when the task
                                // block sets them all back to TYPE_NORMAL.
                                engine.setTypeToAllStones(Stone.TYPE_STICKY);
                                engine.eye_a.pickup();
                                GameActivity.sound(GameActivity.SOUND_STICKY_STONE_OUT);
                            }
                            break;
                        case Eye.EYE_EARTHQUAKE:   // earthquake
                            if (engine.hunter.mood==Hunter.MOOD_NORMAL) {
                                engine.hunter.setMood(Hunter.MOOD_EARTHQUAKE,10);
                                // Stays on until reduceMood reports the mood has ended, which also
                                // switches the music back to the level track.
                                engine.EARTHQUAKE_MODE = true;
                                engine.eye_a.pickup();
                                GameActivity.music(GameActivity.MESSAGE_MUSIC_EARTHQUAKE_START,0);
                            }
                            break;
                    }
                }
                // check eye intersections with blocks
                if (engine.eye_a.type==Eye.EYE_PULL_STONES && !engine.eye_a.inair) {
                    engine.physicsSecondLoopLength=engine.stones.size();
                    for (engine.physicsSecondLoopIndex=0;engine.physicsSecondLoopIndex<engine.physicsSecondLoopLength;engine.physicsSecondLoopIndex++) {
                        engine.stone_a = engine.stones.get(engine.physicsSecondLoopIndex);
                        if (engine.stone_a.active && engine.stone_a.visible) {
                            if (Math.abs(engine.stone_a.x-engine.eye_a.x)<5 && Math.abs(engine.stone_a.y-engine.eye_a.y)<5) {
                                // break this block
                                engine.stone_a.visible = engine.stone_a.active = false;
                                GameActivity.sound(GameActivity.SOUND_BROKE_STONE);
                                engine.checkStonesCount();
                            }
                        }
                    }
                }
            }
        }
        
        // ************************************************************************************************
        // slugonas physics
        // ************************************************************************************************
        engine.active_slugs_count = 0;
        // At most one slug dies by contact in a step: slugtokill keeps the last overlapping slug,
        // and the kill happens once, after the loop.
        engine.slugtokill = null;
        engine.first_active_slug_index = -1;
        engine.physicsLoopLength = engine.slugs.size();
        for (engine.physicsLoopIndex=0;engine.physicsLoopIndex<engine.physicsLoopLength;engine.physicsLoopIndex++) {
            engine.slug_a = engine.slugs.get(engine.physicsLoopIndex);
            if (engine.slug_a.active) {
                // The first active slug is remembered for the earthquake kill below.
                if (engine.first_active_slug_index<0) engine.first_active_slug_index=engine.physicsLoopIndex;
                engine.slug_a.push();
                
                // A resting, non-jumping slug whose point one face width right of its x lies in an
                // area has its calmness cut down to 15; values of 15 or less are left alone.
                if (!engine.slug_a.inair && engine.slug_a.calmness>15 && engine.slug_a.jumpcounter==0 &&  TimeLineData.pointInArea(engine.slug_a.x+Slug.faceswidths[engine.slug_a.type]) ) engine.slug_a.calmness = 15;
                
                engine.active_slugs_count++;
                
                if (engine.slug_a.intersect(engine.hunter.bounds)) {
                    // An angry hunter kills any slug. A stony hunter kills only types 0..2 and ghosts.
                    // Any other contact damages the hunter.
                    if (engine.hunter.mood==Hunter.MOOD_RAGE || (engine.hunter.mood==Hunter.MOOD_STATUE && (engine.slug_a.type<3||engine.slug_a.type==Slug.TYPE_GHOST) )) {
                        engine.slugtokill=engine.slug_a; // slug under angry hunter or small slug under stony hunter
                    } else {
                        if (engine.hunter.mood==Hunter.MOOD_STATUE) {
                            // A stony hunter hit by a bigger slug ends the statue mood at once:
                            // mood_counter is set to 1, then reduceMood is called, and the hunter
                            // still takes that slug's damage.
                            engine.hunter.mood_counter=1;
                            engine.hunter.reduceMood();
                            GameActivity.sound(GameActivity.SOUND_NORMAL_MOOD);
                        }
                        engine.harmHunter(Hunter.SLUGS_DAMAGE[engine.slug_a.type]);
                        // The touching slug dies even when it harms the hunter.
                        engine.slugtokill = engine.slug_a;
                    }
                    // Counted for every contact, whether the hunter or the slug wins.
                    Awards.slugsKilledByHimself++;
                }
                // Once any slug has touched the hunter in this step, slugtokill is set, and this
                // girl check is skipped for the rest of the loop.
                if (engine.girl.present && engine.slugtokill==null && engine.slug_a.intersect(engine.girl.bounds)) {
                    engine.gameOver(false);
                }
            }
        }
        if (engine.EARTHQUAKE_MODE) {
            synchronized (engine.hunter) {
                // The request is read and cleared under the hunter lock. The first active slug is
                // killed only if no contact kill is pending, and the request is cleared even when
                // no slug is active.
                if (engine.earthquake_kill_slug) { // kill first active slug
                    if (engine.slugtokill==null&&engine.first_active_slug_index>=0) engine.slugtokill=engine.slugs.get(engine.first_active_slug_index);
                    engine.earthquake_kill_slug = false;
                }
            }
        }
    
        // slugonas killer callback
        if (engine.slugtokill!=null) {
            // The kill runs after the loop has finished reading the slug list.
            engine.killSlug(engine.slugtokill, false);
        }
        
        // ************************************************************************************************
        // blocks physics
        // ************************************************************************************************
        engine.physicsLoopLength = engine.stones.size();  // blocks logics
        for (engine.physicsLoopIndex=0;engine.physicsLoopIndex<engine.physicsLoopLength;engine.physicsLoopIndex++) {
            engine.stone_a = engine.stones.get(engine.physicsLoopIndex);
            if (engine.stone_a.active && engine.stone_a.visible) {
                // Stones move first, so their resting state and position are current for the
                // checks below.
                engine.stone_a.push();
                if (!engine.stone_a.inair) {
                    // A fiery stone keeps state_counter at 200. Other resting stones count up
                    // while inside an area and turn fiery once the counter passes 200.
                    if (engine.stone_a.type == Stone.TYPE_FIERY) {
                        // A fiery stone's counter is pinned at 200.
                        engine.stone_a.state_counter = 200;
                    } else {
                        if (TimeLineData.pointInArea(engine.stone_a.x)) {
                            // Only the stone's x is tested. Post-increment turns it fiery when the
                            // old count is 201; from the next step the fiery branch applies, so
                            // the sound plays once.
                            if (engine.stone_a.state_counter++>200) { // on desired place
                                engine.stone_a.type = Stone.TYPE_FIERY;
                                GameActivity.sound(GameActivity.SOUND_FAIRY_STONE);
                            }
                        }
                    }
                }
                // check hunter can pick up this block
                if (engine.stone_a.flightcounter>4 && engine.hunter.contains(engine.stone_a.x, engine.stone_a.y)) {
                    // A stone counts for pickup only once its flightcounter exceeds 4. A fiery
                    // stone burns the hunter for one life and turns into his current mood's stone
                    // type before he takes it.
                    if (engine.stone_a.type == Stone.TYPE_FIERY) {
                        engine.harmHunter(1);
                        engine.stone_a.type = engine.hunter.MoodToStoneType();
                        GameActivity.sound(GameActivity.SOUND_BURN_HUNTER);
                    }
                    engine.stone_a.pickup();
                    // Each pickup adds one to the carried stone count, and the stone display is
                    // refreshed.
                    engine.hasstones++;
                    engine.updateStones();
                }
                // block vs slug collisions
                if (engine.stone_a.inair) {
                    // Only airborne stones hit slugs. The loop breaks after the first hit, so a
                    // stone kills at most one slug per step; it also overwrites engine.slug_a.
                    engine.physicsSecondLoopLength = engine.slugs.size();
                    for (engine.physicsSecondLoopIndex=0;engine.physicsSecondLoopIndex<engine.physicsSecondLoopLength;engine.physicsSecondLoopIndex++) {
                        engine.slug_a = engine.slugs.get(engine.physicsSecondLoopIndex);
                        if (engine.slug_a.active && engine.slug_a.contains(engine.stone_a.x,engine.stone_a.y)) {
                            engine.stone_a.slugKilled();
                            engine.killSlug(engine.slug_a, false);
                            break;
                        }
                    }
                }
            
            }
        }
        
        // ************************************************************************************************
        // smooth tasks
        // ************************************************************************************************
        if (++engine.taskcounter>engine.taskcounterlimit) {
            
            // Runs once every taskcounterlimit+1 steps: with a limit of 30, the 31st step passes
            // and the counter goes back to 0.
            engine.processTask();
            // When reduceMood returns true, all mood side effects are undone together: earthquake
            // music, sticky stones and the inverted screen, whichever mood was active.
            if (engine.hunter.reduceMood()) {
                GameActivity.sound(GameActivity.SOUND_NORMAL_MOOD);
                if (engine.EARTHQUAKE_MODE) {
                    engine.EARTHQUAKE_MODE = false;
                    GameActivity.music(GameActivity.MESSAGE_MUSIC_PLAY, GameActivity.MUSIC_TRACKS[engine.getLevelTen(GameActivity.currentlevel)]);
                }
                engine.setTypeToAllStones(Stone.TYPE_NORMAL); // undo sticky stones
                synchronized (engine.hunter) {
                    engine.invert = 1;
                }
            }
            // In the last five counts of a mood, a countdown tip and a metronome tick appear at
            // each task run.
            if (engine.hunter.mood_counter>0 && engine.hunter.mood_counter<6) {
                engine.showTip(engine.hunter.x+engine.hunter.facehalf,engine.hunter.y, Tip.TYPE_COUNTDOWN,engine.hunter.mood_counter);
                GameActivity.sound(GameActivity.SOUND_METRONOME);
            }
            
            // Reset last, after every task has used this run's count.
            engine.taskcounter=0;
        }
    }
    
}
