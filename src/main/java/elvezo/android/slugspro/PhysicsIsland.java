/*
 * Runs the island level's per-tick game logic and rendering on top of the shared Engine state.
 * prepareSurface must run first: it builds the wave point arrays and paints the static background
 * onto the engine's background canvas. After that, mechanics advances one tick. It moves the
 * hunter, throws stones, resolves bonus eyes, slug contact and stone hits, runs the periodic task,
 * and rebuilds the wave path last. doDraw then paints the background bitmap, sprites,
 * transformations, the wave and mode icons. Both mechanics and doDraw iterate through the engine's
 * shared loop index and scratch fields (eye_a, stone_a, slug_a) rather than locals.
 */
package elvezo.android.slugspro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;

public class PhysicsIsland implements Physics {
	
	private Engine engine;
	private float waveheight;
	private int waterlevel;
	/**
	 * Interleaved x,y pairs, one pair per wave point: even slots hold fixed x positions, odd slots
	 * the y recomputed every tick.
	 */
	private float[]wavedots;
	/**
	 * Same layout as wavedots, but only the odd slots are used, as each point's vertical offset
	 * from the water level.
	 */
	private float[]wavevibrations;
	private int waves;
	/**
	 * Either 0 or 1; points whose index parity equals it rise in offset while the others fall.
	 */
	private int wavedirection;
	/**
	 * wavex and wavey carry the previous point while the wave path is built point by point.
	 */
	private float wavex;
	private float wavey;
	private Paint wavepaint;
	private Path wavepath;
	public TimeLine timeLine;
	
    /**
     * Sets up a semi-transparent blue, 30 px wide, non-antialiased stroke used to draw the wave as
     * a thick line along the water surface.
     */
    public PhysicsIsland(Engine engine){
	    this.engine=engine;
	    this.timeLine = new TimeLineIsland();
        wavepaint = new Paint();
        wavepaint.setAntiAlias(false); 
        wavepaint.setColor(Color.argb(120, 0, 170, 255));
        wavepaint.setStyle(Style.STROKE);
        wavepaint.setStrokeWidth(30);
	    wavepath = new Path();
    }
	
	/**
	 * Must be called before the first mechanics tick, since calculateWave indexes the arrays
	 * allocated here.
	 */
	public void prepareSurface() {
		//CREATE WAVE EFFECT
		waves=10;
		waveheight=15;
		wavedirection=0;
		// The water line sits 5 px above the bottom edge of the screen.
		waterlevel=GameActivity.P_SCREEN_HEIGHT-5;
		wavedots=new float[waves*2];
		wavevibrations=new float[waves*2];
		int fromleft=-100;
		
		// Spacing spreads the points from 100 px left of the screen to about 100 px past its right
		// edge; with a width of 800, (800+200)/9 = 111, so x runs -100, 11, 122 … 899.
		int wavelength=(GameActivity.P_SCREEN_WIDTH+200)/(waves-1);
		// The array length is even, so stepping by 2 up to length-1 visits every x,y pair.
		for (int i=0;i<wavedots.length-1;i+=2){
			wavedots[i]=fromleft+(i/2)*wavelength;
			wavedots[i+1]=0;
			wavevibrations[i]=0;
			wavevibrations[i+1]=0;
		}
		Paint paintAbyss = new Paint();
		paintAbyss.setColor(Color.argb(210, 0, 0, 0));
		paintAbyss.setStyle(Style.FILL);

		Options opts= new Options();
        // RGB_565 stores each pixel in two bytes with no alpha, which suits an opaque background.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;		
		
		// The scaled island bitmap is decoded only once and kept in a static field of
		// MenuActivity, so later levels reuse it.
		if (MenuActivity.bmpbackgroundIsland==null)
			MenuActivity.bmpbackgroundIsland=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.background_island,opts), GameActivity.P_SCREEN_WIDTH, GameActivity.P_SCREEN_HEIGHT, true);
        engine.bmpbackgroundcanvas.drawBitmap(MenuActivity.bmpbackgroundIsland, 0, 0, null);
		//DRAW ABYSS ON BACKGROUND
		for (int i=0;i<TimeLineData.areas.length;i+=2){
			if (TimeLineData.areas[i]>=0){
		         engine.bmpbackgroundcanvas.drawRect(TimeLineData.areas[i], GameActivity.P_GROUND_LEVEL, TimeLineData.areas[i+1], GameActivity.P_SCREEN_HEIGHT, paintAbyss);
			}
		 }

		//DRAW LEVEL STRING AND PAUSE BUTTON
        engine.paintDisplayTextWhite.getTextBounds(engine.levelstring, 0, engine.levelstring.length(), engine.recttext);
        engine.bmpbackgroundcanvas.drawText(engine.levelstring,8,GameActivity.P_SCREEN_HEIGHT-10, engine.paintDisplayTextWhite);
        // The pause icon is placed 10 px from the right edge and 5 px from the bottom.
        engine.bmpbackgroundcanvas.drawBitmap(MenuActivity.bmpPause, (GameActivity.P_SCREEN_WIDTH-MenuActivity.bmpPause.getWidth()-10), GameActivity.P_SCREEN_HEIGHT-MenuActivity.bmpPause.getHeight()-5, null);
	}
	
	//CALCULATE WAVE EFFECT
	private void calculateWave() {
		// Each call moves every point's offset by one pixel, alternating direction between
		// neighbours, then rebuilds wavepath as a smoothed curve through all points.
		int i;
		for (i=0;i<waves;i++){
			if (i%2==wavedirection){
			   wavevibrations[i*2+1]+=1;
			}else{
				wavevibrations[i*2+1]-=1;
			}
		}
		// Point 0 acts as the reference: once its offset passes waveheight in either direction,
		// the direction toggles, since |0-1| = 1 and |1%2-1| = 0. With waveheight 15 its offset
		// climbs to 16, then falls to -16, then climbs again.
		if (Math.abs(wavevibrations[1])>waveheight){
		   wavedirection=Math.abs(wavedirection%2-1);
		}
		
		wavedots[1]=waterlevel+wavevibrations[1];

		wavepath.reset();
		wavepath.moveTo(wavedots[0], wavedots[1]);
	    wavex=wavedots[0];
	    wavey=wavedots[1];

		
		for (i=0;i<waves;i++){
			// Odd-indexed points sit 5 px lower than even ones, so the surface keeps a ripple even
			// when the offsets are zero.
			wavedots[i*2+1]=waterlevel+(i%2)*5+wavevibrations[i*2+1];
	        // Each segment uses the previous point as control and the midpoint to the current
	        // point as its end, which gives a smooth curve through the midpoints. At i = 0 the
	        // previous point is point 0 itself, so that first segment has zero length.
	        wavepath.quadTo(wavex, wavey, (wavedots[i*2+0]+wavex)/2, (wavedots[i*2+1]+wavey)/2);
	        wavex=wavedots[i*2+0];
	        wavey=wavedots[i*2+1];
        }
        // Finishes the curve from the last midpoint to the last point itself.
        wavepath.lineTo(wavex, wavey);

        // When the reference offset crosses zero, a new amplitude from 5 to 15 is chosen, so
        // successive swells differ in height.
        if (wavevibrations[1]==0){
        	waveheight=engine.rand.nextInt(11)+5;
        }
	}
	
		
	
	/**
	 * Layers are painted in order: background, eyes, tips, stones, slugs, girl, hunter, then the
	 * wave over them, and finally mode icons.
	 */
	public void doDraw(Canvas canvas) {
        canvas.drawBitmap(engine.bmpbg, 0, 0, null);

        
        engine.physicsLoopLength=engine.eyes.size();
        for(engine.physicsLoopIndex=0;engine.physicsLoopIndex<engine.physicsLoopLength;engine.physicsLoopIndex++){
            engine.eye_a=engine.eyes.get(engine.physicsLoopIndex);
            if (engine.eye_a.active){
              canvas.drawBitmap(Eye.faces[engine.eye_a.type], engine.eye_a.x, engine.eye_a.y, null);
            }
         }

        engine.physicsLoopLength=engine.tips.length;
        for(engine.physicsLoopIndex=0;engine.physicsLoopIndex<engine.physicsLoopLength;engine.physicsLoopIndex++){
            engine.tip_a=engine.tips[engine.physicsLoopIndex];
            if (engine.tip_a.isActive()){
              canvas.drawText(engine.tip_a.string_text,engine.tip_a.getX(),engine.tip_a.getY(), engine.tip_a.paint);
            }
         }

        
        engine.physicsLoopLength=engine.stones.size();
        for(engine.physicsLoopIndex=0;engine.physicsLoopIndex<engine.physicsLoopLength;engine.physicsLoopIndex++){
           engine.stone_a=engine.stones.get(engine.physicsLoopIndex);
           if (engine.stone_a.active){
             // A stone is drawn only if it is both active and visible; broken stones have both
             // flags cleared.
             if (engine.stone_a.visible){
                 canvas.drawBitmap(Stone.faces[engine.stone_a.type], engine.stone_a.x, engine.stone_a.y, null);
             }
           }
        }

        engine.physicsLoopLength=engine.slugs.size();
        for(engine.physicsLoopIndex=0;engine.physicsLoopIndex<engine.physicsLoopLength;engine.physicsLoopIndex++){
          engine.slug_a=engine.slugs.get(engine.physicsLoopIndex);
          if (engine.slug_a.active){
             canvas.drawBitmap(engine.slug_a.getFace(), engine.slug_a.x, engine.slug_a.y, null);
          }
        }
        
         if (engine.girl.present){
    		  // A transformation value of 0 means none. From 1 to 59 the frame is faces[value/10];
    		  // 35, for example, shows faces[3] at a shaken x, and each drawn frame advances the
    		  // value. Above 59 the final frame faces[5] is held.
    		  if (engine.girl.getTransformation()==0){
		          canvas.drawBitmap(engine.girl.face, engine.girl.getX(engine.gamepaused), engine.girl.y, null);
    		  }else if (engine.girl.getTransformation()>59){
                  canvas.drawBitmap(engine.girl.faces[5], engine.girl.x, engine.girl.y, null);
                  // transformationend is shared by the girl and the hunter, so
                  // transformationComplete is called once per level, by whichever finishes first.
                  if (engine.transformationend!=true){
                	engine.transformationend=true;
                    engine.transformationComplete();
                  }
    		  }else{
                  canvas.drawBitmap(engine.girl.faces[engine.girl.getTransformation()/10], engine.girl.getShakedX(), engine.girl.y, null);
		    	  engine.girl.increaseTransformation();
    		  }
    	 }
         if (engine.hunter.getTransformation()==0){
        	 // With no transformation running, a non-normal mood selects its own face from
        	 // moodfaces, indexed by the mood value.
        	 if (engine.hunter.mood==Hunter.MOOD_NORMAL){
        		 //NO TRANSFORMATION
        		 canvas.drawBitmap(engine.hunter.face, engine.hunter.x, engine.hunter.y, null);
        	 }else{
        		 //MOOD
        		 canvas.drawBitmap(engine.hunter.moodfaces[engine.hunter.mood], engine.hunter.x, engine.hunter.y, null);
        	 }
		 }else if (engine.hunter.getTransformation()>59){
			 //TRANSFORMATION FINISHED
             canvas.drawBitmap(engine.hunter.faces[5], engine.hunter.x, engine.hunter.y, null);
             if (engine.transformationend!=true){
               	engine.transformationend=true;
                engine.transformationComplete();
             }
		 }else{
		     //TRANSFORMATION
             canvas.drawBitmap(engine.hunter.faces[engine.hunter.getTransformation()/10], engine.hunter.getShakedX(), engine.hunter.y, null);
	    	 engine.hunter.increaseTransformation();
		 }

         canvas.drawPath(wavepath, wavepaint);
         // The shake-phone icon shows for the whole earthquake mood, and the flip-phone icon while
         // invert is negative.
         if (engine.EARTHQUAKE_MODE){
            canvas.drawBitmap(MenuActivity.bmpshakephone,engine.bmpshakephone_x,engine.bmpshakephone_y,null);
         }
         if (engine.invert<0){
            canvas.drawBitmap(MenuActivity.bmpflipphone,engine.bmpflipphone_x,engine.bmpflipphone_y,null); 
         }

        // A pending level start is handled only after the frame is fully drawn, so this frame
        // still shows the old level.
        if (engine.startnewlevel)
            engine.startLevel(GameActivity.currentlevel);
	}

    public void mechanics(){
    	
        //CHECK HUNTER
     	if (engine.hunter.mood!=Hunter.MOOD_STATUE && engine.hunter.mood!=Hunter.MOOD_STUNNED && engine.hunter.mood!=Hunter.MOOD_EARTHQUAKE){ 
    		synchronized (engine.hunter){
    			if (engine.hunter.moveXIsland(engine.sx)){
    				engine.gameOver(true);
    			}
    		    // Distance walked is accumulated for awards as |sx| times a fixed scale.
    		    Awards.hunterWay+=Math.abs(engine.sx)*0.01458f;
    		}
    	}

    	//IF THROW
    	if (engine.dothrow){
    		//throw stone to destination
    		engine.throwStone(engine.sx);
    		// The flag is cleared right after throwing, so each request throws exactly one stone.
    		engine.dothrow=false;
    	}
        
        //CHECK IF HUNTER GRABS BONUSES
        
        engine.physicsLoopLength = engine.eyes.size();
        for (engine.physicsLoopIndex = 0; engine.physicsLoopIndex < engine.physicsLoopLength; engine.physicsLoopIndex++) {
            engine.eye_a = engine.eyes.get(engine.physicsLoopIndex);
            if (engine.eye_a.active) {
                engine.eye_a.pushIsland();
                // Eyes can be collected only while the hunter stands on the ground and his shape
                // contains the eye's position.
                if (!engine.hunter.inair) {
                    if (engine.hunter.contains(engine.eye_a.x, engine.eye_a.y)) {
                        switch (engine.eye_a.type) {
                            case Eye.EYE_NORMAL:
                                //PLUS ONE LIFE
                                if (engine.hunter.lifes < GameActivity.DIFFICULTY_LIFES_VALUES[MenuActivity.difficulty]) {
                                    engine.eye_a.pickup();
                                    engine.showTip(engine.hunter.x + engine.hunter.facehalf, engine.hunter.y, Tip.TYPE_HEALTH, 1);
                                    engine.hunter.lifes++;
                                    engine.updateLifes();
                                    GameActivity.sound(GameActivity.SOUND_STONE_PICKUP);
                                }
                                break;
                            case Eye.EYE_ADD_STONE:
                                //ADD STONE
                                engine.eye_a.pickup();
                                engine.showTip(engine.hunter.x + engine.hunter.facehalf, engine.hunter.y, Tip.TYPE_HEALTH, 1);
                                // When addStone returns false, the eye becomes an extra life
                                // instead, capped at 99, and reaching 30 or more unlocks the
                                // award.
                                if (!engine.addStone(0, engine.hunter.MoodToStoneType())) {
                                    if (engine.hunter.lifes < 99) {
                                        engine.hunter.lifes++;
                                        if (engine.hunter.lifes > 29)
                                            Awards.set30Lifes();
                                        engine.updateLifes();
                                    }
                                }
                                GameActivity.sound(GameActivity.SOUND_ADD_STONE);
                                break;
                            case Eye.EYE_RAGE:
                                //RAGE
                                if (engine.hunter.mood == Hunter.MOOD_NORMAL) {
                                    engine.hunter.setMood(Hunter.MOOD_RAGE, 10);
                                    engine.eye_a.pickup();
                                    GameActivity.sound(GameActivity.SOUND_RAGE);
                                }
                                break;
                            case Eye.EYE_STATUE:
                                //STATUE
                                if (engine.hunter.mood == Hunter.MOOD_NORMAL) {
                                    engine.hunter.setMood(Hunter.MOOD_STATUE, 10);
                                    engine.eye_a.pickup();
                                    GameActivity.sound(GameActivity.SOUND_STATUE);
                                }
                                break;
                            case Eye.EYE_NUCLEAR:
                                if (engine.hunter.mood == Hunter.MOOD_NORMAL) {
                                    engine.hunter.setMood(Hunter.MOOD_NUCLEAR, 10);
                                    engine.eye_a.pickup();
                                    GameActivity.sound(GameActivity.SOUND_STONE_PICKUP);
                                }
                                break;
                            case Eye.EYE_FLIP_MOVING:
                                //INVERT
                                if (engine.hunter.mood == Hunter.MOOD_NORMAL) {
                                    // invert is written under the hunter lock, the same lock used
                                    // where it is reset when a mood ends.
                                    synchronized (engine.hunter) {
                                        engine.invert = -1;
                                    }
                                    engine.hunter.setMood(Hunter.MOOD_INVERT, 10);
                                    engine.eye_a.pickup();
                                    GameActivity.sound(GameActivity.SOUND_REVERT);
                                }
                                break;
                            case Eye.EYE_PULL_STONES:
                                //BREAK STONES
                                engine.eye_a.pickup();
                                GameActivity.sound(GameActivity.SOUND_STONE_PICKUP);
                                break;
                            case Eye.EYE_STICKY_STONES:
                                //STICKY STONE
                                if (engine.hunter.mood == Hunter.MOOD_NORMAL) {
                                    engine.hunter.setMood(Hunter.MOOD_STICKY, 15);
                                    engine.setTypeToAllStones(Stone.TYPE_STICKY);
                                    engine.eye_a.pickup();
                                    GameActivity.sound(GameActivity.SOUND_STICKY_STONE_OUT);
                                }
                                break;
                            case Eye.EYE_EARTHQUAKE:
                                //EARTHQUAKE
                                if (engine.hunter.mood == Hunter.MOOD_NORMAL) {
                                    engine.hunter.setMood(Hunter.MOOD_EARTHQUAKE, 10);
                                    engine.EARTHQUAKE_MODE = true;
                                    engine.eye_a.pickup();
                                    GameActivity.music(GameActivity.MESSAGE_MUSIC_EARTHQUAKE_START, 0);
                                }
                                break;
                        }
                    }
                }
                //Break stones
                if (engine.eye_a.type == Eye.EYE_PULL_STONES && !engine.eye_a.inair) {
                    engine.physicsSecondLoopLength = engine.stones.size();
                    for (engine.physicsSecondLoopIndex = 0; engine.physicsSecondLoopIndex < engine.physicsSecondLoopLength; engine.physicsSecondLoopIndex++) {
                        engine.stone_a = engine.stones.get(engine.physicsSecondLoopIndex);
                        if ((engine.stone_a.active) && (engine.stone_a.visible)) {
                            if ((Math.abs(engine.stone_a.x - engine.eye_a.x)) < 5) {
                                if ((Math.abs(engine.stone_a.y - engine.eye_a.y)) < 5) {
                                    //BROKE
                                    engine.stone_a.visible = engine.stone_a.active = false;
                                    GameActivity.sound(GameActivity.SOUND_BROKE_STONE);
                                    engine.checkStonesCount();
                                }
                            }
                        }
                    }
                }
            }
        }

        //CHECK IF SLUGS ATE OR TOUCHED HUNTER
        engine.active_slugs_count = 0;
        engine.slugtokill = null;
        engine.first_active_slug_index = -1; // for earthquake
        engine.physicsLoopLength = engine.slugs.size();
        for (engine.physicsLoopIndex = 0; engine.physicsLoopIndex < engine.physicsLoopLength; engine.physicsLoopIndex++) {
            engine.slug_a = engine.slugs.get(engine.physicsLoopIndex);
            if (engine.slug_a.active) {
                if (engine.first_active_slug_index < 0)
                    engine.first_active_slug_index = engine.physicsLoopIndex;
                // A slug whose pushIsland returns true scores 2^type × 10, so type 3 gives 80.
                // When TimeLineData.slugsKilled reports the tally is complete, the results screen
                // is shown.
                if (engine.slug_a.pushIsland()) {
                    engine.totalscore += (int) Math.pow(2, engine.slug_a.type) * 10;
                    if (TimeLineData.slugsKilled((int) Math.pow(2, engine.slug_a.type)))
                        engine.showResults();
                    engine.updateSlugs();
                    engine.updateScore();
                }
                engine.active_slugs_count++;
                if (engine.slug_a.intersect(engine.hunter.bounds)) {
                    // The hunter takes damage unless he is in rage (MOOD_RAGE) or in statue (MOOD_STATUE)
                    // facing a slug he withstands: type below 3, or a ghost. Either way the slug is
                    // killed.
                    if (engine.hunter.mood != Hunter.MOOD_RAGE && (engine.hunter.mood != Hunter.MOOD_STATUE || ((engine.slug_a.type >= 3) && (engine.slug_a.type != Slug.TYPE_GHOST)))) {
                        //statue mood ends when hit by a slug it does not withstand
                        if (engine.hunter.mood == Hunter.MOOD_STATUE) {
                            engine.hunter.mood_counter = 1;
                            engine.hunter.reduceMood();
                            GameActivity.sound(GameActivity.SOUND_NORMAL_MOOD);
                        }
                        // Damage depends on the slug's type, read from SLUGS_DAMAGE.
                        engine.harmHunter(Hunter.SLUGS_DAMAGE[engine.slug_a.type]);
                        engine.slugtokill = engine.slug_a;
                    } else {
                        engine.slugtokill = engine.slug_a;
                    }
                    Awards.slugsKilledByHimself++;
                }
                if (engine.girl.present) {
                    // A slug touching the girl ends the game only while no slug has touched the
                    // hunter yet in this pass.
                    if (engine.slugtokill == null && engine.slug_a.intersect(engine.girl.bounds)) {
                        engine.gameOver(false);
                    }
                }
            }
        }

        if (engine.EARTHQUAKE_MODE) {
            synchronized (engine.hunter) {
                // When an earthquake kill is requested and no slug touched the hunter this tick,
                // the earliest active slug in the list is killed. The request is consumed either
                // way.
                if (engine.earthquake_kill_slug) {
                    if ((engine.slugtokill == null) && (engine.first_active_slug_index >= 0))
                        engine.slugtokill = engine.slugs.get(engine.first_active_slug_index);
                    engine.earthquake_kill_slug = false;
                }
            }
        }

        if (engine.slugtokill != null) {
            // At most one slug dies through this path per tick.
            engine.killSlug(engine.slugtokill, false);
        }

        //CHECK IF HUNTER GRABBED STONE
        engine.physicsLoopLength = engine.stones.size();
        for (engine.physicsLoopIndex = 0; engine.physicsLoopIndex < engine.physicsLoopLength; engine.physicsLoopIndex++) {
            engine.stone_a = engine.stones.get(engine.physicsLoopIndex);
            if ((engine.stone_a.active) && (engine.stone_a.visible)) {
                engine.stone_a.pushIsland();
                // A stone can be caught only once its flightcounter is above 4.
                if (engine.stone_a.flightcounter > 4) {
                    if (engine.hunter.contains(engine.stone_a.x, engine.stone_a.y)) {
                        // A fiery stone costs a life when caught and is turned back into the
                        // hunter's current stone type.
                        if (engine.stone_a.type == Stone.TYPE_FIERY) {
                            engine.harmHunter(1);
                            engine.stone_a.type = engine.hunter.MoodToStoneType();
                            GameActivity.sound(GameActivity.SOUND_BURN_HUNTER);
                        }
                        engine.stone_a.pickup();
                        engine.hasstones++;
                        engine.updateStones();
                    }
                }
                //CHECK IF STONES KILL SLUGS
                if (engine.stone_a.inair) {
                    engine.physicsSecondLoopLength = engine.slugs.size();
                    for (engine.physicsSecondLoopIndex = 0; engine.physicsSecondLoopIndex < engine.physicsSecondLoopLength; engine.physicsSecondLoopIndex++) {
                        engine.slug_a = engine.slugs.get(engine.physicsSecondLoopIndex);
                        if (engine.slug_a.active) {
                            if (engine.slug_a.contains(engine.stone_a.x, engine.stone_a.y)) {
                                engine.stone_a.slugKilled();
                                engine.killSlug(engine.slug_a, false);
                                break;
                            }
                        }
                    }
                }
            }
        }

        //TASKS
        if (++engine.taskcounter>engine.taskcounterlimit){
           engine.processTask();
           // When reduceMood reports that the mood has ended, the end-of-mood sound plays, the
           // earthquake music is swapped back to the level track, all stones revert to normal and
           // inversion is undone.
           if (engine.hunter.reduceMood()){
        	   //MOOD ENDED
              GameActivity.sound(GameActivity.SOUND_NORMAL_MOOD);
              // Ending a mood also restores the level music after an earthquake, resets every
              // stone to TYPE_NORMAL and clears the inversion.
              if (engine.EARTHQUAKE_MODE){
        	    engine.EARTHQUAKE_MODE=false;
        	    GameActivity.music(GameActivity.MESSAGE_MUSIC_PLAY,GameActivity.MUSIC_TRACKS[engine.getLevelTen(GameActivity.currentlevel)]); 
              }
              engine.setTypeToAllStones(Stone.TYPE_NORMAL);
              synchronized (engine.hunter) {
                   engine.invert=1;
              }
           }
           // During the last five counts of a mood, a countdown tip and a metronome tick mark each
           // task interval.
           if (engine.hunter.mood_counter>0){
        	   if (engine.hunter.mood_counter<6){
        		   engine.showTip(engine.hunter.x+engine.hunter.facehalf, engine.hunter.y , Tip.TYPE_COUNTDOWN,engine.hunter.mood_counter);
        		   GameActivity.sound(GameActivity.SOUND_METRONOME);
        	   }
           }
           engine.taskcounter=0;
        }
        
        // The wave is rebuilt last, so the next doDraw strokes the path for this tick.
        calculateWave();
	}
}
