/*
 * Renders and animates the tomb stage, where a hunter and an optional girl walk between gates that
 * switch on and off. prepareSurface paints a one-off background into engine.bmpbackgroundcanvas
 * and scatters the gate lights. doDraw paints each frame in a fixed order: gates, eyes, tips,
 * stones, slugs, girl, hunter, then mode icons. mechanics advances one tick: movement, gate
 * toggling, pickups, collisions, a periodic mood countdown and the light drift. All three methods
 * share state through engine's scratch fields (loop counters, eye_a, slug_a, stone_a) and the
 * static TimeLineData.areas and active_areas arrays.
 */
package elvezo.android.slugspro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * TimeLineData.areas holds pairs, and an even index holds an area's left x; active_areas has one
 * flag per pair at index areaIndex / 2.
 */
public class PhysicsTomb implements Physics {
	public TimeLine timeLine;
    private Engine engine;
    private int switcherY;
    
    /**
     * lightLimit, lightIndex and areaIndex are bytes reused as loop counters by every method, so
     * no two loops over them may nest.
     */
    private byte lightLimit;
    private byte lightIndex;
    private Paint paintLight;
    private static final int LIGHTS_COUNT = 20;
    /**
     * Lights are kept in blocks of LIGHTS_PER_GATE, one block per gate, so the 20 slots cover four
     * gates: lights 5..9 belong to gate 1.
     */
    private float[] lightX;
    private float[] lightY;
    private static final int LIGHTS_TOP_OFFSET = 60;
    private static final int LIGHTS_PER_GATE = 5;
    private byte areaIndex;
    
    public PhysicsTomb(Engine eng){
    	engine = eng;
    	timeLine = new TimeLineTomb();

        // Switcher sprites are drawn at this height just above the ground for every gate.
        switcherY = GameActivity.P_GROUND_LEVEL - 13;
        
        paintLight = new Paint();
        paintLight.setAntiAlias(false);
        paintLight.setDither(false);
        paintLight.setStrokeWidth(1.0f);
        paintLight.setColor(Color.YELLOW);        

        lightX = new float[LIGHTS_COUNT];
        lightY = new float[LIGHTS_COUNT];
    }
    
    /**
     * Fills every light slot; lightX and lightY stay at zero until prepareSurface has called this.
     */
    private void setLights(){
    	for(lightIndex = 0; lightIndex < LIGHTS_COUNT; lightIndex++){
    		// Slot i belongs to gate i / 5, whose left edge is areas[gate * 2]. For example, i = 7
    		// gives gate 1, areas[2] plus 0..39 px; y is 0..59.
    		lightX[lightIndex] = engine.rand.nextInt(40) + TimeLineData.areas[(lightIndex / LIGHTS_PER_GATE) * 2];
    		lightY[lightIndex] = engine.rand.nextInt(LIGHTS_TOP_OFFSET);
    	}
    }
    
	/**
	 * Builds the static background once per level; doDraw then copies engine.bmpbg. The tomb
	 * bitmap is decoded as RGB_565, scaled to the screen, and cached in a static field on
	 * MenuActivity, so later levels reuse it.
	 */
	@Override
	public void prepareSurface() {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
			
    	if (MenuActivity.bmpbackgroundTomb == null) {
    		MenuActivity.bmpbackgroundTomb =
    			Bitmap.createScaledBitmap(
    					BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.background_tomb, opts), 
    					GameActivity.P_SCREEN_WIDTH, GameActivity.P_SCREEN_HEIGHT, true);
    	}

    	// Draw background
    	engine.bmpbackgroundcanvas.drawBitmap(MenuActivity.bmpbackgroundTomb, 0.0f, 0.0f, null);

    	// Fills engine.recttext with the bounds of the level text before it is drawn in the
    	// bottom-left corner.
    	engine.paintDisplayTextWhite.getTextBounds(engine.levelstring, 0, engine.levelstring.length(), engine.recttext);
    	engine.bmpbackgroundcanvas.drawText(engine.levelstring, 8.0f, GameActivity.P_SCREEN_HEIGHT - 10, engine.paintDisplayTextWhite);
    	engine.bmpbackgroundcanvas.drawBitmap(MenuActivity.bmpPause, GameActivity.P_SCREEN_WIDTH - MenuActivity.bmpPause.getWidth() - 10, GameActivity.P_SCREEN_HEIGHT - MenuActivity.bmpPause.getHeight() - 5, null);
    	
    	// Scattered here so every level starts with fresh light positions before the first doDraw.
    	setLights();
	}

	/**
	 * Order matters because later bitmaps cover earlier ones, so the hunter and girl end up above
	 * slugs and stones.
	 */
	@Override
	public void doDraw(Canvas canvas) {
    	// Draw background

    	canvas.drawBitmap(engine.bmpbg, 0.0f, 0.0f, null);

    	// Draw heavengate
    	engine.physicsLoopLength = TimeLineData.areas.length;
    	// Steps by two to visit only the left-edge entries; a negative left edge marks an unused
    	// area and draws nothing.
    	for (areaIndex = 0; areaIndex < engine.physicsLoopLength; areaIndex+=2) {
			if(TimeLineData.areas[areaIndex] < 0)
				continue;
    		// An active gate gets the gate sprite, the "on" switcher and its five lights; an
    		// inactive one gets only the "off" switcher.
    		if(TimeLineData.active_areas[areaIndex / 2]){
    			canvas.drawBitmap(MenuActivity.bmpHeavenGate, (float)TimeLineData.areas[areaIndex], 0.0f, null);
    			canvas.drawBitmap(MenuActivity.bmpSwitcherOn, TimeLineData.areas[areaIndex], switcherY, null);
    			
    			// Area index 2 is gate 1, so lights 5 up to, but not including, 10 are drawn.
    			lightLimit = (byte)(areaIndex / 2 * LIGHTS_PER_GATE + LIGHTS_PER_GATE);
    			for(lightIndex = (byte)(areaIndex / 2 * LIGHTS_PER_GATE); lightIndex < lightLimit; lightIndex++){
    				canvas.drawPoint(lightX[lightIndex], lightY[lightIndex], paintLight);
    			}
    		}
    		else{
    			canvas.drawBitmap(MenuActivity.bmpSwitcherOff, TimeLineData.areas[areaIndex], switcherY, null);
    		}
        } 

    	// Draw eyes
    	engine.physicsLoopLength = engine.eyes.size();
    	// Loop counters live on engine and are shared by every loop. Nested loops use
    	// physicsSecondLoopIndex so that physicsLoopIndex is not overwritten.
    	for (engine.physicsLoopIndex = 0; engine.physicsLoopIndex < engine.physicsLoopLength; engine.physicsLoopIndex++) {
    		engine.eye_a = engine.eyes.get(engine.physicsLoopIndex);
    		if (engine.eye_a.active) {
    			canvas.drawBitmap(Eye.faces[engine.eye_a.type], engine.eye_a.x, engine.eye_a.y, null);
    		}
    	}

    	// Draw moving tips
    	engine.physicsLoopLength = engine.tips.length;
    	for (engine.physicsLoopIndex = 0; engine.physicsLoopIndex < engine.physicsLoopLength; engine.physicsLoopIndex++) {
    		engine.tip_a = engine.tips[engine.physicsLoopIndex];
    		if (engine.tip_a.isActive()) {
    			canvas.drawText(engine.tip_a.string_text, engine.tip_a.getX(), engine.tip_a.getY(), engine.tip_a.paint);
    		}
    	}

    	// Draw stones
    	engine.physicsLoopLength = engine.stones.size();
    	for (engine.physicsLoopIndex = 0; engine.physicsLoopIndex < engine.physicsLoopLength; engine.physicsLoopIndex++) {
    		engine.stone_a = engine.stones.get(engine.physicsLoopIndex);
    		if (engine.stone_a.active && engine.stone_a.visible) {
    			canvas.drawBitmap(Stone.faces[engine.stone_a.type], engine.stone_a.x, engine.stone_a.y, null);
    		}
    	}

    	// Draw slugs
    	engine.physicsLoopLength = engine.slugs.size();
    	for (engine.physicsLoopIndex = 0; engine.physicsLoopIndex < engine.physicsLoopLength; engine.physicsLoopIndex++) {
    		engine.slug_a = engine.slugs.get(engine.physicsLoopIndex);
    		if (engine.slug_a.active) {
    			canvas.drawBitmap(engine.slug_a.getFace(), engine.slug_a.x, engine.slug_a.y, null);
    		}
    	}

    	// Draw girl
    	if (engine.girl.present) {
    		// A transformation value of 0 means normal walking; 1..59 plays a shaking animation,
    		// and above 59 holds the last frame.
    		if (engine.girl.getTransformation() == 0) {
    			canvas.drawBitmap(engine.girl.face, engine.girl.getX(engine.gamepaused), engine.girl.y, null);
    		}
    		else{
    			// engine.transformationend is shared by girl and hunter, so transformationComplete
    			// runs only once, whichever finishes first.
    			if (engine.girl.getTransformation() > 59) {
    				canvas.drawBitmap(engine.girl.faces[5], engine.girl.x, engine.girl.y, null);
    				if (!engine.transformationend) {
    					engine.transformationend = true;
    					engine.transformationComplete();
    				}
    			}
    			else {
    				// Frames advance every ten steps: a transformation of 35 shows faces[3].
    				// Drawing also advances the counter, so the animation speed is tied to doDraw
    				// calls.
    				canvas.drawBitmap(engine.girl.faces[engine.girl.getTransformation() / 10], engine.girl.getShakedX(), engine.girl.y, null);
    				engine.girl.increaseTransformation();
    			}
    		}
    	}

    	// Draw hunter
    	if (engine.hunter.getTransformation() == 0) {
    		// Any mood other than MOOD_NORMAL selects its own face from moodfaces by mood index.
    		if(engine.hunter.mood == Hunter.MOOD_NORMAL)
    			canvas.drawBitmap(engine.hunter.face, engine.hunter.x, engine.hunter.y, null);
    		else
    			canvas.drawBitmap(engine.hunter.moodfaces[engine.hunter.mood], engine.hunter.x, engine.hunter.y, null);
    	}
    	else{
    		if (engine.hunter.getTransformation() > 59) {
    			canvas.drawBitmap(engine.hunter.faces[5], engine.hunter.x, engine.hunter.y, null);
    			if (!engine.transformationend) {
    				engine.transformationend = true;
    				engine.transformationComplete();
    			}
    		}
    		else {
    			canvas.drawBitmap(engine.hunter.faces[engine.hunter.getTransformation() / 10], engine.hunter.getShakedX(), engine.hunter.y, null);
    			engine.hunter.increaseTransformation();
    		}
    	}

        //Draw Icon Earthquake
        if(engine.EARTHQUAKE_MODE)
            canvas.drawBitmap(MenuActivity.bmpshakephone, engine.bmpshakephone_x, engine.bmpshakephone_y, null);

        //Draw Icon Invert
        if(engine.invert < 0)
            canvas.drawBitmap(MenuActivity.bmpflipphone, engine.bmpflipphone_x, engine.bmpflipphone_y, null);

        // A pending level change is started from the draw call, after the last frame of the old
        // level is painted.
        if(engine.startnewlevel){
    		engine.startLevel(GameActivity.currentlevel);
    	}

	}

	/**
	 * The per-tick update. Its steps run in order, and the slug phase picks at most one slug in
	 * engine.slugtokill to kill afterwards.
	 */
	@Override
	public void mechanics() {
		// The hunter does not move in statue, stunned and earthquake moods.
		if(engine.hunter.mood != Hunter.MOOD_STATUE && engine.hunter.mood != Hunter.MOOD_STUNNED && engine.hunter.mood != Hunter.MOOD_EARTHQUAKE)
			synchronized (engine.hunter) {
				// Movement and the invert writes below lock on the hunter object; the distance
				// walked feeds Awards.hunterWay.
				engine.hunter.moveX(engine.sx);
				Awards.hunterWay += Math.abs(engine.sx) * 0.01458f;
			}
	
		// Toggle the gate when the hunter enters another area
		areaIndex = (byte)TimeLineData.pointInWhatArea(engine.hunter.x + engine.hunter.facehalf);
		// pointInWhatArea gives the area's even index, or a negative value outside all areas.
		// Crossing into a new area toggles its gate once.
		if(engine.hunter.in_area != areaIndex)
		{	//If the girl already stands in this area, the gate stays as it is
			// The gate is left alone if the girl is already in it, so two characters in one area
			// never switch it twice.
			if(engine.girl.present && engine.girl.in_area == areaIndex)
				engine.hunter.in_area = areaIndex;
			else{
				// Leaving into no area only records the negative index; no gate changes.
				if(areaIndex >= 0){
					TimeLineData.active_areas[areaIndex / 2] = !TimeLineData.active_areas[areaIndex / 2];
					GameActivity.sound(GameActivity.SOUND_GATES_ON_OFF);
				}
				engine.hunter.in_area = areaIndex;
			}
		}
		
		// The girl toggles gates only while she is present and her autostepscount is nonzero,
		// using the hunter's area as just updated above.
		if(engine.girl.present && engine.girl.autostepscount != 0){
			areaIndex = (byte)TimeLineData.pointInWhatArea(engine.girl.x + engine.girl.facehalf);
			if(engine.girl.in_area != areaIndex)
			{	//If the hunter already stands in this area, the gate stays as it is
				if(engine.hunter.in_area == areaIndex)
					engine.girl.in_area = areaIndex;
				else{
					if(areaIndex >= 0){
						TimeLineData.active_areas[areaIndex / 2] = !TimeLineData.active_areas[areaIndex / 2];
						GameActivity.sound(GameActivity.SOUND_GATES_ON_OFF);
					}
					engine.girl.in_area = areaIndex;
				}
			}
		}
		
		// A throw requested elsewhere is done here with the current speed and then cleared, so
		// each request throws once.
		if(engine.dothrow){
			engine.throwStone(engine.sx);
			engine.dothrow = false;
		}
	
		engine.physicsLoopLength = engine.eyes.size();
		for (engine.physicsLoopIndex = 0; engine.physicsLoopIndex < engine.physicsLoopLength; engine.physicsLoopIndex++) {
			engine.eye_a = engine.eyes.get(engine.physicsLoopIndex);
			if (engine.eye_a.active) {
				// Every active eye moves before its contact test, so the pickup uses the new
				// position.
				engine.eye_a.push();
				if (engine.hunter.contains(engine.eye_a.x, engine.eye_a.y)) {
					switch (engine.eye_a.type) {
						case Eye.EYE_NORMAL:
							// A health eye is taken only below the difficulty's life cap; at the
							// cap it stays active and is tested again next tick.
							if(engine.hunter.lifes < GameActivity.DIFFICULTY_LIFES_VALUES[MenuActivity.difficulty]){
								engine.eye_a.pickup();
								engine.showTip((engine.hunter.x + engine.hunter.facehalf), engine.hunter.y, Tip.TYPE_HEALTH, 1);
								engine.hunter.lifes++;
								engine.updateLifes();
								GameActivity.sound(GameActivity.SOUND_STONE_PICKUP);
							}
							break;
						case Eye.EYE_ADD_STONE:
							engine.eye_a.pickup();
							engine.showTip((engine.hunter.x + engine.hunter.facehalf), engine.hunter.y, Tip.TYPE_HEALTH, 1);
							// When addStone fails, a life is added instead, up to 99; reaching 30
							// grants the award.
							if(!engine.addStone(0, engine.hunter.MoodToStoneType())){
								//If no stone could be added, add a life instead
								if(engine.hunter.lifes < 99){
									engine.hunter.lifes++;
									if(engine.hunter.lifes > 29){
										Awards.set30Lifes();
									}
									engine.updateLifes();
								}
							}
							GameActivity.sound(GameActivity.SOUND_ADD_STONE);
							break;
						case Eye.EYE_RAGE:
							// Mood eyes are taken only in MOOD_NORMAL. Otherwise they stay active.
							if(engine.hunter.mood == Hunter.MOOD_NORMAL){
								engine.hunter.setMood(Hunter.MOOD_RAGE, 10);
								engine.eye_a.pickup();
								GameActivity.sound(GameActivity.SOUND_RAGE);
							}
							break;
						case Eye.EYE_STATUE:
							if(engine.hunter.mood == Hunter.MOOD_NORMAL){
								engine.hunter.setMood(Hunter.MOOD_STATUE, 10);
								engine.eye_a.pickup();
								GameActivity.sound(GameActivity.SOUND_STATUE);
							}
							break;
						case Eye.EYE_NUCLEAR:
							if(engine.hunter.mood == Hunter.MOOD_NORMAL){
								engine.hunter.setMood(Hunter.MOOD_NUCLEAR, 10);
								engine.eye_a.pickup();
								GameActivity.sound(GameActivity.SOUND_STONE_PICKUP);
							}
							break;
						case Eye.EYE_FLIP_MOVING:
							if(engine.hunter.mood == Hunter.MOOD_NORMAL){
								synchronized (engine.hunter) {
									engine.invert = -1;
								}
								engine.hunter.setMood(Hunter.MOOD_INVERT, 10);
								engine.eye_a.pickup();
								GameActivity.sound(GameActivity.SOUND_REVERT);
							}
							break;
						case Eye.EYE_PULL_STONES:
							// Unlike the mood eyes, this one is taken on contact in any mood.
							engine.eye_a.pickup();
							GameActivity.sound(GameActivity.SOUND_STONE_PICKUP);
							break;
						// Sticky stones
						case Eye.EYE_STICKY_STONES:
							if(engine.hunter.mood == Hunter.MOOD_NORMAL){
								engine.hunter.setMood(Hunter.MOOD_STICKY, 15);
								engine.setTypeToAllStones(Stone.TYPE_STICKY);
								engine.eye_a.pickup();
								GameActivity.sound(GameActivity.SOUND_STICKY_STONE_OUT);
							}
							break;
						case Eye.EYE_EARTHQUAKE:
							if(engine.hunter.mood == Hunter.MOOD_NORMAL){
								engine.hunter.setMood(Hunter.MOOD_EARTHQUAKE, 10);
								engine.EARTHQUAKE_MODE = true;
								engine.eye_a.pickup();
								GameActivity.music(GameActivity.MESSAGE_MUSIC_EARTHQUAKE_START, 0);
							}
							break;
					}
				}
				// An EYE_PULL_STONES eye that has landed breaks every active stone within 5 px of it.
				if (engine.eye_a.type == Eye.EYE_PULL_STONES && !engine.eye_a.inair) {
					// Runs for a grounded pull eye even if it was just picked up, and uses the
					// second counter because physicsLoopIndex is driving the eye loop.
					engine.physicsSecondLoopLength = engine.stones.size();
					for (engine.physicsSecondLoopIndex = 0; engine.physicsSecondLoopIndex < engine.physicsSecondLoopLength; engine.physicsSecondLoopIndex++) {
						engine.stone_a = engine.stones.get(engine.physicsSecondLoopIndex);
						if (engine.stone_a.active && engine.stone_a.visible && Math.abs(engine.stone_a.x - engine.eye_a.x) < 5 && Math.abs(engine.stone_a.y - engine.eye_a.y) < 5) {
							engine.stone_a.active = engine.stone_a.visible = false;
							GameActivity.sound(GameActivity.SOUND_BROKE_STONE);
							engine.checkStonesCount();
						}
					}
				}
			}
		}
	
		// These are rebuilt from scratch each tick: the live slug count, the single slug to kill
		// and the index of the first active slug, which the earthquake uses.
		engine.active_slugs_count = 0;
		engine.slugtokill = null;
		engine.first_active_slug_index = -1;
		engine.physicsLoopLength = engine.slugs.size();
		for (engine.physicsLoopIndex = 0; engine.physicsLoopIndex < engine.physicsLoopLength; engine.physicsLoopIndex++) {
			engine.slug_a = engine.slugs.get(engine.physicsLoopIndex);
			if (engine.slug_a.active) {
				if (engine.first_active_slug_index < 0) {
					engine.first_active_slug_index = engine.physicsLoopIndex;
				}

				if(engine.slug_a.type == Slug.TYPE_GHOST){
					// A ghost slug is moved according to whether its far edge lies in an open
					// area. Once it rises fully above the top, it is killed.
					engine.slug_a.pushTomb(TimeLineData.pointInActiveArea(engine.slug_a.x + Slug.faceswidths[engine.slug_a.type]));
					// Once a ghost rises more than its height above the top, it becomes the slug
					// to kill.
					if(engine.slug_a.y < -engine.slug_a.height){
						engine.slugtokill = engine.slug_a;
					}
				}
				else{
					engine.slug_a.pushTomb(false);
				}
				
				engine.active_slugs_count++;
				// Hunter contact is checked after the move, using the hunter's bounds.
				if (engine.slug_a.intersect(engine.hunter.bounds)) {
					if(engine.slug_a.type == Slug.TYPE_GHOST){
						// A marked ghost slug no longer hurts or counts.
						if(!engine.slug_a.marker){
							// Rage and statue protect the hunter from ghosts, but the ghost is
							// still touched and counted.
							if(engine.hunter.mood != Hunter.MOOD_RAGE && engine.hunter.mood != Hunter.MOOD_STATUE)
								engine.harmHunter(Hunter.SLUGS_DAMAGE[engine.slug_a.type]);
							engine.touchGhost(engine.slug_a);
							Awards.slugsKilledByHimself++;
						}
					}
					else{
						//No damage in rage, nor in statue for slug types below 3 and ghosts
						if(engine.hunter.mood == Hunter.MOOD_RAGE || (engine.hunter.mood == Hunter.MOOD_STATUE && (engine.slug_a.type < 3 || engine.slug_a.type == Slug.TYPE_GHOST))){
							// Slug types below 3 die harmlessly against a statue. Any type dies
							// harmlessly against rage.
							engine.slugtokill = engine.slug_a;
						}
						else{
							// A stronger slug breaks the statue: setting mood_counter to 1 lets
							// reduceMood end the mood at once before the damage lands.
							if(engine.hunter.mood == Hunter.MOOD_STATUE){
								engine.hunter.mood_counter = 1;
								engine.hunter.reduceMood();
								GameActivity.sound(GameActivity.SOUND_NORMAL_MOOD);
							}
							engine.harmHunter(Hunter.SLUGS_DAMAGE[engine.slug_a.type]);
							engine.slugtokill = engine.slug_a;
						}
						Awards.slugsKilledByHimself++;
					}
				}
				// The girl check is skipped once any slug has been chosen to die this tick.
				// Otherwise, a slug touching her ends the game, and a marked ghost is ignored.
				if(engine.girl.present && engine.slugtokill == null){
					if(engine.slug_a.type == Slug.TYPE_GHOST){
						if(!engine.slug_a.marker && engine.slug_a.intersect(engine.girl.bounds)){
							engine.gameOver(false);
						}
					}
					else{
						if (engine.slug_a.intersect(engine.girl.bounds)) {
							engine.gameOver(false);
						}
					}
				}
			}
		}
	
		// An earthquake kill request takes the first active slug only if no slug was already
		// chosen. The request is cleared under the hunter lock either way.
		if (engine.EARTHQUAKE_MODE) {
			synchronized (engine.hunter) {
				if (engine.earthquake_kill_slug) {
					if (engine.slugtokill == null && engine.first_active_slug_index >= 0) {
						engine.slugtokill = engine.slugs.get(engine.first_active_slug_index);
					}
					engine.earthquake_kill_slug = false;
				}
			}
		}
		
		if (engine.slugtokill != null) {
			// Only one slug dies per tick through this path; a later choice in the slug loop
			// replaces an earlier one.
			engine.killSlug(engine.slugtokill, engine.slugtokill.type == 0);
		}
	
		engine.physicsLoopLength = engine.stones.size();
		for (engine.physicsLoopIndex = 0; engine.physicsLoopIndex < engine.physicsLoopLength; engine.physicsLoopIndex++) {
			engine.stone_a = engine.stones.get(engine.physicsLoopIndex);
			if (engine.stone_a.active && engine.stone_a.visible) {
				// Each stone moves first, and is then tested for a catch and for slug hits.
				engine.stone_a.push();
				// Check hunter's pickup
				if (engine.stone_a.flightcounter > 4 && engine.hunter.contains(engine.stone_a.x, engine.stone_a.y)) {
					// A fiery stone hurts the hunter when caught and becomes the stone type for
					// his current mood.
					if(engine.stone_a.type == Stone.TYPE_FIERY){
						// Catching a fiery stone costs one life and turns it into the stone type
						// for the current mood before it joins the hunter's stock.
						engine.harmHunter(1);
						engine.stone_a.type = engine.hunter.MoodToStoneType();
						GameActivity.sound(GameActivity.SOUND_BURN_HUNTER);
					}
					engine.stone_a.pickup();
					engine.hasstones++;
					engine.updateStones();
				}
				// Check slug kill
				if (engine.stone_a.inair) {
					// A flying stone kills at most one non-ghost slug per tick, because the loop
					// breaks after the first hit; ghosts cannot be hit by stones.
					engine.physicsSecondLoopLength = engine.slugs.size();
					for (engine.physicsSecondLoopIndex = 0; engine.physicsSecondLoopIndex < engine.physicsSecondLoopLength; engine.physicsSecondLoopIndex++) {
						engine.slug_a = engine.slugs.get(engine.physicsSecondLoopIndex);
						if (engine.slug_a.active && engine.slug_a.type != Slug.TYPE_GHOST) {
							if (engine.slug_a.contains(engine.stone_a.x, engine.stone_a.y)) {
								engine.stone_a.slugKilled();
								engine.killSlug(engine.slug_a, engine.slug_a.type == 0);
								break;
							}
						}
					}
				}
			}
		}
	
		// The periodic work runs once the counter passes taskcounterlimit, that is every
		// taskcounterlimit + 1 ticks, and then the counter is reset.
		engine.taskcounter++;
		if (engine.taskcounter > engine.taskcounterlimit) {
			engine.processTask();
			// When reduceMood reports the mood has ended, every mood effect is undone: the
			// earthquake music returns to the level track, stones become normal and invert goes
			// back to 1.
			if(engine.hunter.reduceMood()){
				GameActivity.sound(GameActivity.SOUND_NORMAL_MOOD);
				if(engine.EARTHQUAKE_MODE){
					engine.EARTHQUAKE_MODE = false;
					GameActivity.music(GameActivity.MESSAGE_MUSIC_PLAY, GameActivity.MUSIC_TRACKS[engine.getLevelTen(GameActivity.currentlevel)]);
				}
				engine.setTypeToAllStones(Stone.TYPE_NORMAL);
				synchronized (engine.hunter) {
					engine.invert = 1;
				}
			}
			// Only the last five mood steps show a countdown tip with a metronome tick.
			if(engine.hunter.mood_counter > 0 && engine.hunter.mood_counter < 6){
				engine.showTip((engine.hunter.x + engine.hunter.facehalf), engine.hunter.y, Tip.TYPE_COUNTDOWN, engine.hunter.mood_counter);
				GameActivity.sound(GameActivity.SOUND_METRONOME);
			}
			engine.taskcounter = 0;
		}
		
		//Light-effect in heaven gate
		engine.physicsLoopLength = TimeLineData.active_areas.length;
		// Only lights of active gates drift; lights of closed gates keep their positions until
		// reopened.
		for(areaIndex = 0; areaIndex < engine.physicsLoopLength; areaIndex++){
			if(TimeLineData.active_areas[areaIndex]){
				lightLimit = (byte)(areaIndex * LIGHTS_PER_GATE + LIGHTS_PER_GATE);
				for(lightIndex = (byte)(areaIndex * LIGHTS_PER_GATE); lightIndex < lightLimit; lightIndex++){
					lightY[lightIndex] -= 1;
					// A light rises one pixel per tick and wraps to the bottom at 60; y = 0
					// becomes -1 and is reset to 60.
					if(lightY[lightIndex] < 0){
						lightY[lightIndex] = LIGHTS_TOP_OFFSET;
					}
				}
			}
		}
	}
}
