/*
 * Runs the winter variant of the game's physics: it prepares the static background once per level,
 * redraws the scene every frame and advances the game state every tick. prepareSurface paints the
 * cached winter background, ground strips over the ice areas, the level label and the pause icon
 * into engine.bmpbackgroundcanvas, then turns all stones into snowballs. doDraw copies
 * engine.bmpbg and layers snowflakes, icicles, eyes, tips, stones, slugs, girl, hunter and mode
 * overlays on top. mechanics moves and collides everything in a fixed order and runs the periodic
 * task and mood countdown. Almost all state lives in Engine fields, including the shared loop
 * indices and scratch references that nested loops overwrite; the hunter object serves as the lock
 * around invert and earthquake_kill_slug.
 */
package elvezo.android.slugspro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class PhysicsWinter implements Physics {

	/** Количество снежинок */
	private static final int SNOWFLAKES_COUNT = 30;
	
	/** Переменная цикла по снежинкам */
	private byte c;
	
	/** Ссылка на игровой процесс */
	private Engine engine;
	
	/** Стоит ли охотник на льду */
	private boolean hunterOnIce;
	
	/** Массив x-координат снежинок */
	private float[] snowflakeX;
	
	/** Массив y-координат снежинок */
	private float[] snowflakeY;
	
	/** Массив временных значений снежинок */
	private float[] snowflakeTime;
	
	/** Счетчик снежков */
	private int snowballCounter;
	
	/** Кисть для рисования снежинок */
	private Paint paintSnowflake;
	
	/** Шкала времени */
    public TimeLine timeLine;
	
	/**
	 * Конструктор.
	 * @param engine Ссылка на игровой процесс
	 */
	public PhysicsWinter(Engine engine) {
		// engine must be assigned before createSnowflakes runs, because that method draws every
		// starting position from engine.rand.
		this.engine = engine;
		timeLine = new TimeLineWinter();
		createSnowflakes();
		
		// One white, non-antialiased paint serves all snowflakes; doDraw resets its stroke width
		// before each of its three groups, so the width of 1 set here is always overwritten before
		// drawing.
		paintSnowflake = new Paint();
    	paintSnowflake.setAntiAlias(false);
    	paintSnowflake.setDither(false);
    	paintSnowflake.setStrokeWidth(1);
    	paintSnowflake.setColor(Color.WHITE);
	}

	/**
	 * Fills three parallel arrays indexed by flake: x in [0, P_SCREEN_WIDTH), y in [0,
	 * P_GROUND_LEVEL) and a whole-number phase in [0, 100) used by the sine drift in mechanics.
	 * The loop variable c is a byte, so SNOWFLAKES_COUNT must stay below 128 or every c-based loop
	 * in this class would wrap and never end.
	 */
	private void createSnowflakes() {
		snowflakeX = new float[SNOWFLAKES_COUNT];
		snowflakeY = new float[SNOWFLAKES_COUNT];
		snowflakeTime = new float[SNOWFLAKES_COUNT];
		for(c = 0; c<SNOWFLAKES_COUNT; c++) {
			snowflakeX[c] = engine.rand.nextInt(GameActivity.P_SCREEN_WIDTH);
			snowflakeY[c] = engine.rand.nextInt(GameActivity.P_GROUND_LEVEL);
			snowflakeTime[c] = engine.rand.nextInt(100);
		}
	}

	@Override
	public void prepareSurface() {
		// RGB_565 stores two bytes per pixel with no alpha, which halves decoding memory for these
		// opaque, full-screen images.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		// The scaled background is cached in a static MenuActivity field, so it is decoded and
		// scaled only the first time and reused on later levels.
		if(MenuActivity.bmpbackgroundWinter == null)
			MenuActivity.bmpbackgroundWinter = Bitmap.createScaledBitmap(
					BitmapFactory.decodeResource(MenuActivity.app.getResources(), 
							R.drawable.background_winter, options), 
					GameActivity.P_SCREEN_WIDTH, 
					GameActivity.P_SCREEN_HEIGHT, 
					true);
		// Because the bitmap was scaled to exactly the screen size, drawing it at the origin
		// covers the whole background canvas.
		engine.bmpbackgroundcanvas.drawBitmap(MenuActivity.bmpbackgroundWinter, 0, 0, null);
		// The ground texture is scaled to the strip between ground level and the screen bottom, so
		// its height equals P_SCREEN_HEIGHT - P_GROUND_LEVEL.
		if(MenuActivity.groundWinter == null)
			MenuActivity.groundWinter = Bitmap.createScaledBitmap(
					BitmapFactory.decodeResource(MenuActivity.app.getResources(), 
							R.drawable.ground_winter, options), 
					GameActivity.P_SCREEN_WIDTH, 
					GameActivity.P_SCREEN_HEIGHT - GameActivity.P_GROUND_LEVEL, 
					true);
		// src and dst are reused for every area, and each is reset with set() before it is drawn.
		Rect src = new Rect();
		Rect dst = new Rect();
		int w, x, h = MenuActivity.groundWinter.getHeight();
		// areas holds [start, end] x pairs, hence the step of 2; a pair with a negative start is
		// skipped. These are the same areas that pointInArea tests in mechanics. Example: pair
		// (100, 180) gives w = 80, x is random in [0, width - 80), and an 80-pixel-wide slice of
		// the ground texture is copied to x 100..180 below ground level, so each strip shows a
		// different part of the texture.
		for(int i = 0; i<TimeLineData.areas.length; i+=2) {
			if(TimeLineData.areas[i] >= 0) {
				w = TimeLineData.areas[i+1] - TimeLineData.areas[i];
				// Random.nextInt needs a positive bound, so an area that is nearly or fully as
				// wide as the screen takes the slice from x = 0 instead.
				if(w >= GameActivity.P_SCREEN_WIDTH - 1) x = 0;
				else x = engine.rand.nextInt(GameActivity.P_SCREEN_WIDTH - w);
				src.set(x, 0, x + w, h);
				dst.set(	TimeLineData.areas[i], 
							GameActivity.P_GROUND_LEVEL, 
							TimeLineData.areas[i+1], 
							GameActivity.P_SCREEN_HEIGHT);
				engine.bmpbackgroundcanvas.drawBitmap(MenuActivity.groundWinter, src, dst, null);
			}
		}
		// Measures the level string into the shared engine.recttext before the label is drawn 8 px
		// from the left and 10 px above the bottom.
		engine.paintDisplayTextWhite.getTextBounds(	engine.levelstring, 
				0, 
				engine.levelstring.length(), 
				engine.recttext);
    	engine.bmpbackgroundcanvas.drawText(engine.levelstring, 
    			8, 
    			GameActivity.P_SCREEN_HEIGHT - 10, 
    			engine.paintDisplayTextWhite);
    	// The pause icon sits 10 px in from the right edge and 5 px up from the bottom, placed
    	// from its own bitmap size.
    	engine.bmpbackgroundcanvas.drawBitmap(	MenuActivity.bmpPause, 
    			GameActivity.P_SCREEN_WIDTH - MenuActivity.bmpPause.getWidth() - 10, 
    			GameActivity.P_SCREEN_HEIGHT - MenuActivity.bmpPause.getHeight() - 5,
    			null);
    	
    	// Every stone becomes a snowball, TYPE_SNOWBALL, at level start, and the refill counter restarts.
    	engine.setTypeToAllStones(Stone.TYPE_SNOWBALL);
    	// snowballCounter counts the ticks spent off the ice, and mechanics adds a snowball once
    	// the count passes 40.
    	snowballCounter = 0;
	}

	@Override
	public void doDraw(Canvas canvas) {
		// Each frame starts from engine.bmpbg, and everything below is drawn on top in order, so
		// later items such as the hunter and the overlays cover earlier ones.
		canvas.drawBitmap(engine.bmpbg, 0, 0, null);
		
		// Flakes fall into three groups by index mod 3 and are drawn 2, 3 and 4 px wide: indices
		// 0, 3 … 27 are thin, 1, 4 … 28 medium and 2, 5 … 29 thick.
		paintSnowflake.setStrokeWidth(2);
		for(c = 0; c<SNOWFLAKES_COUNT; c+=3) 
			canvas.drawPoint(snowflakeX[c], snowflakeY[c], paintSnowflake);
		
		paintSnowflake.setStrokeWidth(3);
		for(c = 1; c<SNOWFLAKES_COUNT; c+=3) 
			canvas.drawPoint(snowflakeX[c], snowflakeY[c], paintSnowflake);
		
		paintSnowflake.setStrokeWidth(4);
		for(c = 2; c<SNOWFLAKES_COUNT; c+=3)
			canvas.drawPoint(snowflakeX[c], snowflakeY[c], paintSnowflake);
		
		//draw icicles
    	engine.physicsLoopLength = engine.icicles.length;
    	// While paused, the icicle position comes from the x field; otherwise it comes from
    	// getX().
    	if (engine.gamepaused) {
	    	for(engine.physicsLoopIndex = 0; engine.physicsLoopIndex<engine.physicsLoopLength; engine.physicsLoopIndex++)
	    		if (engine.icicles[engine.physicsLoopIndex].active)
					canvas.drawBitmap(Icicle.faces[engine.icicles[engine.physicsLoopIndex].getFace()],
								engine.icicles[engine.physicsLoopIndex].x, 
								engine.icicles[engine.physicsLoopIndex].y,
								null
								);
    	} else
	    	for(engine.physicsLoopIndex = 0; engine.physicsLoopIndex<engine.physicsLoopLength; engine.physicsLoopIndex++)
	    		if (engine.icicles[engine.physicsLoopIndex].active)
					canvas.drawBitmap(Icicle.faces[engine.icicles[engine.physicsLoopIndex].getFace()],
								engine.icicles[engine.physicsLoopIndex].getX(), 
								engine.icicles[engine.physicsLoopIndex].y,
								null
								);
    	
    	
    	//draw eyes
    	engine.physicsLoopLength = engine.eyes.size();
		// Inactive eyes stay in the list and are skipped rather than removed, and the same holds
		// for stones and slugs below.
		for(engine.physicsLoopIndex = 0; engine.physicsLoopIndex<engine.physicsLoopLength; engine.physicsLoopIndex++) {
			engine.eye_a = engine.eyes.get(engine.physicsLoopIndex);
			if(engine.eye_a.active)
        		canvas.drawBitmap(	Eye.faces[engine.eye_a.type], 
        						engine.eye_a.x, 
        						engine.eye_a.y, 
        						null);
		}
		
		//Тексты
		engine.physicsLoopLength = engine.tips.length;
		for(engine.physicsLoopIndex = 0; engine.physicsLoopIndex<engine.physicsLoopLength; engine.physicsLoopIndex++) {
			engine.tip_a = engine.tips[engine.physicsLoopIndex];
			if(engine.tip_a.isActive())
				canvas.drawText(engine.tip_a.string_text, 
						engine.tip_a.getX(), 
						engine.tip_a.getY(), 
						engine.tip_a.paint);
		}
		
    	//stones
		engine.physicsLoopLength = engine.stones.size();
		for(engine.physicsLoopIndex = 0; engine.physicsLoopIndex<engine.physicsLoopLength; engine.physicsLoopIndex++) {
			engine.stone_a = engine.stones.get(engine.physicsLoopIndex);
			// A stone is drawn only when it is both active and visible; stones broken by the ice
			// are cleared of both flags in mechanics.
			if(engine.stone_a.active && engine.stone_a.visible)
				canvas.drawBitmap(Stone.faces[engine.stone_a.type], 
								engine.stone_a.x, 
								engine.stone_a.y, 
								null);
		}
		
    	//slugs
    	engine.physicsLoopLength = engine.slugs.size();
	    for(engine.physicsLoopIndex = 0; engine.physicsLoopIndex<engine.physicsLoopLength; engine.physicsLoopIndex++) {
			engine.slug_a = engine.slugs.get(engine.physicsLoopIndex);
			if(engine.slug_a.active)
				canvas.drawBitmap(engine.slug_a.getFace(), 
								engine.slug_a.x, 
								engine.slug_a.y, 
								null);
		}
	    
	    //girl
    	if(engine.girl.present) {
    		// A transformation value of 0 means none is running. From 1 to 59 the frame is
    		// faces[value/10] drawn at a shaken x, and the value grows by one per doDraw call, so
    		// each face lasts ten frames (value 25 shows faces[2]). Above 59 the final face stays
    		// up.
    		if(engine.girl.getTransformation() == 0) {
    			canvas.drawBitmap(engine.girl.face, engine.girl.getX(engine.gamepaused), engine.girl.y, null);
    		} else {
    			if(engine.girl.getTransformation() > 59) {
    				canvas.drawBitmap(engine.girl.faces[5], engine.girl.x, engine.girl.y, null);
    				// transformationend is shared with the hunter branch below, so
    				// transformationComplete runs once while the flag stays set, even if both
    				// figures finish.
    				if(!engine.transformationend) {
    					engine.transformationend = true;
    					engine.transformationComplete();
    				}
    			} else {
    				canvas.drawBitmap(engine.girl.faces[engine.girl.getTransformation()/10], engine.girl.getShakedX(), engine.girl.y, null);
    				engine.girl.increaseTransformation();
    			}
    		}
    	}
	    
    	//hunter
		if(engine.hunter.getTransformation() == 0) {
			// A non-normal mood replaces the hunter's face with moodfaces indexed by the mood
			// value.
			if(engine.hunter.mood == Hunter.MOOD_NORMAL)
				canvas.drawBitmap(engine.hunter.face, engine.hunter.x, engine.hunter.y, null);
			else
				canvas.drawBitmap(engine.hunter.moodfaces[engine.hunter.mood], engine.hunter.x, engine.hunter.y, null);
		} else {
			if(engine.hunter.getTransformation() > 59) {
				canvas.drawBitmap(engine.hunter.faces[5], engine.hunter.x, engine.hunter.y, null);
				if(!engine.transformationend) {
					engine.transformationend = true;
					engine.transformationComplete();
				}
			} else {
				canvas.drawBitmap(engine.hunter.faces[engine.hunter.getTransformation()/10], engine.hunter.getShakedX(), engine.hunter.y, null);
				engine.hunter.increaseTransformation();
			}
		}

		//shake and invert
		if(engine.EARTHQUAKE_MODE)
			canvas.drawBitmap(MenuActivity.bmpshakephone, engine.bmpshakephone_x, engine.bmpshakephone_y, null);
		// A negative invert marks flipped controls; it is set to -1 by the flip eye and back to 1
		// when the mood ends.
		if(engine.invert < 0)
			canvas.drawBitmap(MenuActivity.bmpflipphone, engine.bmpflipphone_x, engine.bmpflipphone_y, null);
		
		//start new level
		if(engine.startnewlevel) engine.startLevel(GameActivity.currentlevel);
	}

	@Override
	public void mechanics() {
    	// In statue, stunned and earthquake moods the hunter is not moved, and hunterOnIce keeps its previous value.
    	// Work on the hunter is done under the same lock that guards invert and
    	// earthquake_kill_slug.
    	if(engine.hunter.mood != Hunter.MOOD_STATUE
    			&& engine.hunter.mood != Hunter.MOOD_STUNNED
    			&& engine.hunter.mood != Hunter.MOOD_EARTHQUAKE) {
    		synchronized(engine.hunter) {
    			// Whether the hunter is on ice is judged at his horizontal center (x + facehalf).
    			// That result and the tilt value sx drive moveXWinter, and the distance award
    			// grows by the absolute horizontal step times a fixed factor.
    			hunterOnIce = TimeLineData.pointInArea(engine.hunter.x + engine.hunter.facehalf);
    			engine.hunter.moveXWinter(engine.sx, hunterOnIce);
    			Awards.hunterWay += Math.abs(engine.hunter.slicex)*0.01458f;
    		}
    	}
    	// Standing on ice pauses the count without resetting it, and the cap of 45 keeps it just
    	// above the refill threshold of 40.
    	if(!hunterOnIce && snowballCounter < 45) snowballCounter++;
    	
    	//fall icicles
    	engine.physicsLoopLength = engine.icicles.length;
		for(engine.physicsLoopIndex = 0; engine.physicsLoopIndex<engine.physicsLoopLength; engine.physicsLoopIndex++) {
			if (engine.icicles[engine.physicsLoopIndex].active) {
				// An icicle can hurt only while it is falling and face_counter is 0. The hit point
				// is its bottom center, x + facehalf and y + faceheight.
				engine.icicles[engine.physicsLoopIndex].push();
				if(engine.icicles[engine.physicsLoopIndex].falling && engine.icicles[engine.physicsLoopIndex].face_counter == 0) {
					if(engine.hunter.contains(engine.icicles[engine.physicsLoopIndex].x + Icicle.facehalf, engine.icicles[engine.physicsLoopIndex].y + Icicle.faceheight)) {
						engine.icicles[engine.physicsLoopIndex].crush();
						if(engine.hunter.mood != Hunter.MOOD_RAGE && engine.hunter.mood != Hunter.MOOD_STATUE)
							engine.harmHunter(2);
						// The break ends the whole icicle loop after the first hit, so icicles
						// later in the array are not pushed on that tick. The hunter is tested
						// before the girl, so a tip inside both hits only the hunter.
						break;
					} else if(engine.girl.present && engine.girl.contains(engine.icicles[engine.physicsLoopIndex].x + Icicle.facehalf, engine.icicles[engine.physicsLoopIndex].y + Icicle.faceheight)) {
						engine.icicles[engine.physicsLoopIndex].crush();
						engine.gameOver(false);
						break;
					}
				}
			}
		}
    	
    	//throw stones
    	if(engine.dothrow) {
			// In statue mood the hunter is not moved by moveXWinter, so the throw uses the raw sx.
			if(engine.hunter.mood == Hunter.MOOD_STATUE) 
				engine.throwStone(engine.sx);
			else
				engine.throwStone(engine.hunter.slicex);
			// Clearing dothrow makes each throw request produce exactly one throw.
			engine.dothrow = false;
    	}
    	
    	//check eyes
    	engine.physicsLoopLength = engine.eyes.size();
		for(engine.physicsLoopIndex = 0; engine.physicsLoopIndex<engine.physicsLoopLength; engine.physicsLoopIndex++) {
			engine.eye_a = engine.eyes.get(engine.physicsLoopIndex);
			if(engine.eye_a.active) {
				engine.eye_a.push();
				// Pickup is decided by whether the eye's x, y point lies inside the hunter; an eye
				// that is not taken keeps moving and is checked again next tick.
				if(engine.hunter.contains(engine.eye_a.x, engine.eye_a.y))
	    		switch(engine.eye_a.type) {
					case Eye.EYE_NORMAL:
						// An EYE_NORMAL eye heals only below the difficulty's life limit. Otherwise it
						// stays on the field. EYE_ADD_STONE is always taken, with lives capped at 99.
						if(engine.hunter.lifes < GameActivity.DIFFICULTY_LIFES_VALUES[MenuActivity.difficulty]) {
							engine.eye_a.pickup();
							engine.showTip(engine.hunter.x + engine.hunter.facehalf, engine.hunter.y, Tip.TYPE_HEALTH, 1);
							// EYE_NORMAL heals one life per pickup.
							engine.hunter.lifes++;
							engine.updateLifes();
							GameActivity.sound(GameActivity.SOUND_STONE_PICKUP);
						}
						break;
					case Eye.EYE_ADD_STONE:
						engine.eye_a.pickup();
						engine.showTip(engine.hunter.x + engine.hunter.facehalf, engine.hunter.y, Tip.TYPE_HEALTH, 1);
						if(engine.hunter.lifes < 99) {
							engine.hunter.lifes++;
							// The 30-lives award is checked each time a life is added, so it fires
							// on every pickup at 30 or more lives.
							if(engine.hunter.lifes > 29) Awards.set30Lifes();
							engine.updateLifes();
						}
						GameActivity.sound(GameActivity.SOUND_ADD_STONE);
						break;
	    			case Eye.EYE_RAGE:
	    				// Mood-giving eyes are taken only from MOOD_NORMAL. Otherwise they stay active.
	    				// Each eye gives its own mood; EYE_FLIP_MOVING gives MOOD_INVERT and
	    				// EYE_STICKY_STONES gives MOOD_STICKY.
	    				if(engine.hunter.mood == Hunter.MOOD_NORMAL) {
	    					engine.hunter.setMood(Hunter.MOOD_RAGE, 10);
	    					engine.eye_a.pickup();
	    					GameActivity.sound(GameActivity.SOUND_RAGE);
	    				}
	    				break;
	    			case Eye.EYE_STATUE:
	    				if(engine.hunter.mood == Hunter.MOOD_NORMAL) {
	    					engine.hunter.setMood(Hunter.MOOD_STATUE, 10);
	    					engine.eye_a.pickup();
	    					GameActivity.sound(GameActivity.SOUND_STATUE);
	    				}
	    				break;
	    			case Eye.EYE_NUCLEAR:
	    				if(engine.hunter.mood == Hunter.MOOD_NORMAL) {
	    					engine.hunter.setMood(Hunter.MOOD_NUCLEAR, 10);
	    					engine.eye_a.pickup();
	    					GameActivity.sound(GameActivity.SOUND_STONE_PICKUP);
	    				}
	    				break;
	    			case Eye.EYE_FLIP_MOVING:
	    				if(engine.hunter.mood == Hunter.MOOD_NORMAL) {
	    					synchronized(engine.hunter) {
	    						// invert is written under the hunter lock, the same lock used when
	    						// mechanics resets it to 1 at the end of the mood.
	    						engine.invert = -1;
	    					}
	    					engine.hunter.setMood(Hunter.MOOD_INVERT, 10);
	    					engine.eye_a.pickup();
	    					GameActivity.sound(GameActivity.SOUND_REVERT);
	    				}
	    				break;
	    			case Eye.EYE_EARTHQUAKE:
	    				if(engine.hunter.mood == Hunter.MOOD_NORMAL) {
	    					engine.hunter.setMood(Hunter.MOOD_EARTHQUAKE, 10);
	    					// EARTHQUAKE_MODE turns on the shake overlay in doDraw and the
	    					// earthquake slug kill below, and it is cleared when the mood ends.
	    					engine.EARTHQUAKE_MODE = true;
	    					engine.eye_a.pickup();
	    					GameActivity.music(GameActivity.MESSAGE_MUSIC_EARTHQUAKE_START, 0);
	    				}
	    				break;
	    			// This is the only eye here that is taken in any mood.
	    			case Eye.EYE_PULL_STONES:
	    				engine.eye_a.pickup();
	    				GameActivity.sound(GameActivity.SOUND_STONE_PICKUP);
	    				break;
	    			case Eye.EYE_STICKY_STONES:
	    				if(engine.hunter.mood == Hunter.MOOD_NORMAL) {
	    					engine.hunter.setMood(Hunter.MOOD_STICKY, 15);
	    					// Every stone becomes sticky at once; when the mood runs out, all
	    					// stones are set to TYPE_NORMAL, not back to snowballs.
	    					engine.setTypeToAllStones(Stone.TYPE_STICKY);
	    					engine.eye_a.pickup();
	    					GameActivity.sound(GameActivity.SOUND_STICKY_STONE_OUT);
	    				}
	    				break;
	    		}
				//breaking ice!!
				if(engine.eye_a.type == Eye.EYE_PULL_STONES
						&& !engine.eye_a.inair) {
					//break stones lying next to the ice
					engine.physicsSecondLoopLength = engine.stones.size();
					// Inner loops must use physicsSecondLoopIndex because physicsLoopIndex drives
					// the outer loop. stone_a and slug_a are shared and get overwritten here.
					for(engine.physicsSecondLoopIndex = 0; engine.physicsSecondLoopIndex<engine.physicsSecondLoopLength; engine.physicsSecondLoopIndex++) {
						engine.stone_a = engine.stones.get(engine.physicsSecondLoopIndex);
						if(engine.stone_a.active && engine.stone_a.visible)
							if(Math.abs(engine.stone_a.x - engine.eye_a.x) < 5)
								if(Math.abs(engine.stone_a.y - engine.eye_a.y) < 5) {
									engine.stone_a.visible = false; engine.stone_a.active = false;
									GameActivity.sound(GameActivity.SOUND_BROKE_STONE);
									// checkStonesCount runs after each broken stone, not once
									// after the loop.
									engine.checkStonesCount();
								}
					}
				}
			}
		}
    	
    	//move slugs
    	engine.active_slugs_count = 0;
    	// Per-tick reset: slugtokill is null when no slug is marked, and an index of -1 means no
    	// active slug has been seen yet.
    	engine.slugtokill = null; engine.first_active_slug_index = -1;
    	engine.physicsLoopLength = engine.slugs.size();
	    for(engine.physicsLoopIndex = 0; engine.physicsLoopIndex<engine.physicsLoopLength; engine.physicsLoopIndex++) {
			engine.slug_a = engine.slugs.get(engine.physicsLoopIndex);
			if(engine.slug_a.active) {
				if(engine.first_active_slug_index < 0)
					engine.first_active_slug_index = engine.physicsLoopIndex; //for earthquake kill
				// Ice is tested at the slug's x plus the face width for its type, so its right
				// edge decides whether pushWinter moves it as on ice.
				engine.slug_a.pushWinter(TimeLineData.pointInArea(engine.slug_a.x + Slug.faceswidths[engine.slug_a.type]));
				engine.active_slugs_count++;
				//check if hunter killed or hurt
				if(engine.slug_a.intersect(engine.hunter.bounds)) {
					// Rage is fully immune. Statue blocks only slug types below 3 and ghosts.
					// When statue is broken, it ends at once. The touching slug is killed in every
					// case.
					if(engine.hunter.mood != Hunter.MOOD_RAGE && 
							(engine.hunter.mood != Hunter.MOOD_STATUE || (engine.slug_a.type >= 3 && engine.slug_a.type != Slug.TYPE_GHOST))) {
						if(engine.hunter.mood == Hunter.MOOD_STATUE) {
							engine.hunter.mood_counter = 1;
							engine.hunter.reduceMood();
							GameActivity.sound(GameActivity.SOUND_NORMAL_MOOD);
						}
						engine.harmHunter(Hunter.SLUGS_DAMAGE[engine.slug_a.type]);
						// slugtokill holds a single slug and is killed once after the loop. If
						// several slugs touch the hunter in one tick, only the last one marked
						// dies that tick, though each touch adds to slugsKilledByHimself.
						engine.slugtokill = engine.slug_a;
					} else
						engine.slugtokill = engine.slug_a;
					Awards.slugsKilledByHimself++;
				}
				//check if girl killed
				if(engine.girl.present && (engine.slugtokill == null))
					if(engine.slug_a.intersect(engine.girl.bounds))
						engine.gameOver(false);
				//check if icicles crushes slug
				engine.physicsSecondLoopLength = engine.icicles.length;
				for(engine.physicsSecondLoopIndex = 0; engine.physicsSecondLoopIndex<engine.physicsSecondLoopLength; engine.physicsSecondLoopIndex++) {
					if(	engine.icicles[engine.physicsSecondLoopIndex].active && 
						engine.icicles[engine.physicsSecondLoopIndex].falling && engine.icicles[engine.physicsSecondLoopIndex].face_counter == 0) {
						// A falling icicle crushes a slug when either its bottom center or its top
						// center lies inside the slug; the first such icicle is used and the
						// search stops.
						if(	(engine.slug_a.contains(engine.icicles[engine.physicsSecondLoopIndex].x + Icicle.facehalf, engine.icicles[engine.physicsSecondLoopIndex].y + Icicle.faceheight))
							|| (engine.slug_a.contains(engine.icicles[engine.physicsSecondLoopIndex].x + Icicle.facehalf, engine.icicles[engine.physicsSecondLoopIndex].y))) {
								engine.icicles[engine.physicsSecondLoopIndex].crush();
								engine.slugtokill = engine.slug_a;
								break;
						}
					}
				}
			}
		}
    	
    	//kill slugs for earthquake
    	if(engine.EARTHQUAKE_MODE) {
    		synchronized(engine.hunter) {
	    		// The kill request is consumed under the hunter lock and cleared even when nothing
	    		// is killed. It claims the first active slug only if no slug is already marked, so
	    		// one tick never kills more than one slug this way.
	    		if(engine.earthquake_kill_slug) {
	    			if((engine.slugtokill == null) && (engine.first_active_slug_index >= 0))
	    				engine.slugtokill = engine.slugs.get(engine.first_active_slug_index);
	    			engine.earthquake_kill_slug = false;
	    		}
    		}
    	}
    	//slug dead
    	if(engine.slugtokill != null) engine.killSlug(engine.slugtokill, false);
    	
    	//check stones
    	engine.physicsLoopLength = engine.stones.size();
		for(engine.physicsLoopIndex = 0; engine.physicsLoopIndex<engine.physicsLoopLength; engine.physicsLoopIndex++) {
			engine.stone_a = engine.stones.get(engine.physicsLoopIndex);
			if(engine.stone_a.active) {
				if(engine.stone_a.visible) {
					// When pushWinter reports true, the snowball image is drawn onto
					// engine.bmpbackgroundcanvas, the canvas prepareSurface paints, instead of
					// onto this frame's canvas.
					if(engine.stone_a.pushWinter()) {
						engine.bmpbackgroundcanvas.drawBitmap(Stone.faces[engine.stone_a.type], engine.stone_a.x, engine.stone_a.y, null);
						GameActivity.sound(GameActivity.SOUND_SNOWBALL_HIT);
					} else {
						// Flights of 4 frames or less are ignored, so a freshly thrown stone is
						// not picked straight back up. A fiery stone burns the hunter and is
						// turned into his mood's stone type.
						if((engine.stone_a.flightcounter > 4) && engine.hunter.contains(engine.stone_a.x, engine.stone_a.y)) {
							if(engine.stone_a.type == Stone.TYPE_FIERY) {
								engine.harmHunter(1);
								engine.stone_a.type = engine.hunter.MoodToStoneType();
								GameActivity.sound(GameActivity.SOUND_BURN_HUNTER);
							}
							// Picking up the stone raises engine.hasstones by one and refreshes
							// the stone display.
							engine.stone_a.pickup();
							engine.hasstones++;
							engine.updateStones();
						}
						if(engine.stone_a.inair) {
							//check all slugs
							engine.physicsSecondLoopLength = engine.slugs.size();
							// A flying stone kills only the first active slug whose area contains
							// its point; slugKilled and snowballCrushed are called on the stone
							// around the kill.
							for(engine.physicsSecondLoopIndex = 0; engine.physicsSecondLoopIndex<engine.physicsSecondLoopLength; engine.physicsSecondLoopIndex++) {
								engine.slug_a = engine.slugs.get(engine.physicsSecondLoopIndex);
								if(engine.slug_a.active)
									if(engine.slug_a.contains(engine.stone_a.x, engine.stone_a.y)) {
										engine.stone_a.slugKilled();
										engine.killSlug(engine.slug_a, false);
										engine.stone_a.snowballCrushed();
										break;
									}
							}
							//check icicles
							engine.physicsSecondLoopLength = engine.icicles.length;
							for(engine.physicsSecondLoopIndex = 0; engine.physicsSecondLoopIndex<engine.physicsSecondLoopLength; engine.physicsSecondLoopIndex++) {
								if (engine.icicles[engine.physicsSecondLoopIndex].active) { 
									// Only icicles with face_counter 0 react. A falling one is
									// crushed, while one hanging at y == 0 gets counter = 1 and
									// tremble = 100. The snowball is crushed in every case here,
									// including a resting icicle that is not at y == 0.
									if(engine.icicles[engine.physicsSecondLoopIndex].face_counter == 0 && engine.icicles[engine.physicsSecondLoopIndex].contains(engine.stone_a.x, engine.stone_a.y)) {
										if(engine.icicles[engine.physicsSecondLoopIndex].falling)
											engine.icicles[engine.physicsSecondLoopIndex].crush();
										else if(engine.icicles[engine.physicsSecondLoopIndex].y == 0) {
											engine.icicles[engine.physicsSecondLoopIndex].counter = 1;
											engine.icicles[engine.physicsSecondLoopIndex].tremble = 100;
										}
										engine.stone_a.snowballCrushed();
										break;
									}
								}
							}
						}
					}
				}
			} else if(snowballCounter > 40) {
				engine.addStone(0, Stone.TYPE_SNOWBALL);
				snowballCounter = 0;
			}
		}
		
		//check if next event should be created
		if(++engine.taskcounter > engine.taskcounterlimit) {
			engine.processTask();
			// When reduceMood returns true, the mood ends: earthquake music goes back to the
			// level's track, all stones become normal and invert returns to 1 under the hunter
			// lock.
			if(engine.hunter.reduceMood()) {
				GameActivity.sound(GameActivity.SOUND_NORMAL_MOOD);
				if(engine.EARTHQUAKE_MODE) {
					engine.EARTHQUAKE_MODE = false;
					GameActivity.music(GameActivity.MESSAGE_MUSIC_PLAY, GameActivity.MUSIC_TRACKS[engine.getLevelTen(GameActivity.currentlevel)]);
				}
				engine.setTypeToAllStones(Stone.TYPE_NORMAL);
				synchronized(engine.hunter) {
					engine.invert = 1;
				}
			}
			// For the last five counts of a mood, a countdown tip shows the number over the hunter
			// and the metronome plays.
			if(engine.hunter.mood_counter > 0 && engine.hunter.mood_counter < 6) {
				engine.showTip(engine.hunter.x + engine.hunter.facehalf, engine.hunter.y, Tip.TYPE_COUNTDOWN, engine.hunter.mood_counter);
				GameActivity.sound(GameActivity.SOUND_METRONOME);
			}
			
			engine.taskcounter = 0;
		}
		
		//move snowflakes 
    	for(c = 0; c<SNOWFLAKES_COUNT; c+=2) {
    		snowflakeX[c] += Math.sin(snowflakeTime[c])/4;
    		snowflakeY[c] += 0.3f;
    		snowflakeTime[c]+=0.05f;
    		// A flake that passes ground level restarts at the top at a new random x. If
    		// P_GROUND_LEVEL were 300, an even flake would take 1000 ticks to fall and an odd one
    		// 750.
    		if(snowflakeY[c] > GameActivity.P_GROUND_LEVEL) {
    			snowflakeX[c] = engine.rand.nextInt(GameActivity.P_SCREEN_WIDTH);
    			snowflakeY[c] = 0;
    		}
    		
    	}
    	// Odd flakes also advance their phase faster, 0.08 against 0.05, so they sway more quickly
    	// than even ones.
    	for(c = 1; c<SNOWFLAKES_COUNT; c+=2) {
    		snowflakeX[c] += Math.sin(snowflakeTime[c])/4;
    		snowflakeY[c] += 0.4f;
    		snowflakeTime[c] += 0.08f;
    		if(snowflakeY[c] > GameActivity.P_GROUND_LEVEL) {
    			snowflakeX[c] = engine.rand.nextInt(GameActivity.P_SCREEN_WIDTH);
    			snowflakeY[c] = 0;
    		}
    	}
	}

}
