/*
 * Runs the ocean level: prepareSurface paints the fixed background once, doDraw paints every frame
 * over engine.bmpbg, and mechanics advances the game by one tick. The per-item working objects and
 * loop counters (bomb_a, slug_a, physicsLoopIndex and the like) are fields of the shared Engine,
 * so both drawing and mechanics write into the same engine state. mechanics runs its blocks in a
 * fixed order: hunter movement and oxygen, bombs, a pending throw, eyes, slugs, stones, the
 * bubble, then the periodic tasks. Oxygen loss and recovery are paced by oxygenCounter, which
 * prepareSurface resets to zero.
 */
package elvezo.android.slugspro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class PhysicsOcean implements Physics {
	
	private Engine engine;
	
	public TimeLine timeLine;
	
	/**
	 * The single bubble is drawn only while active, pushed each tick, and may be respawned only
	 * from the task block.
	 */
	private Bubble bubble;
	
	/**
	 * One tick counter shared by the oxygen-loss and oxygen-recovery branches; it is not reset
	 * when the hunter moves between them.
	 */
	private int oxygenCounter;
	
	public PhysicsOcean(Engine engine) {
		this.engine = engine;
		timeLine = new TimeLineOcean();
		bubble = new Bubble();
	}
	
	@Override
	public void prepareSurface() {
		
		// RGB_565 stores two bytes per pixel with no alpha channel and applies to both bitmaps
		// decoded below.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		
		// The scaled background is cached statically on MenuActivity, so it is decoded and scaled
		// to screen size only when that field is still null.
		if(MenuActivity.bmpbackgroundOcean==null) {
			MenuActivity.bmpbackgroundOcean = 
				Bitmap.createScaledBitmap(
					BitmapFactory.decodeResource(MenuActivity.app.getResources(),R.drawable.background_ocean, options),
					GameActivity.P_SCREEN_WIDTH, GameActivity.P_SCREEN_HEIGHT, true);
		}
		
		if(MenuActivity.bmpoxygenballoon==null) MenuActivity.bmpoxygenballoon = 
				BitmapFactory.decodeResource(MenuActivity.app.getResources(),R.drawable.oxygen_balloon, options);
		
		engine.bmpbackgroundcanvas.drawBitmap(MenuActivity.bmpbackgroundOcean, 0, 0, null);
		
		// Puts the balloon's bottom edge one eighth of the screen height above the bottom; for
		// example, height 480 with a 40 px balloon gives 480 - 60 - 40 = 380.
		int offsetY = GameActivity.P_SCREEN_HEIGHT - GameActivity.P_SCREEN_HEIGHT/8 - MenuActivity.bmpoxygenballoon.getHeight();
		// Only even-indexed entries of TimeLineData.areas are read here, as balloon x positions;
		// negative entries draw nothing.
		for(int i=0;i<TimeLineData.areas.length;i+=2) {
			if(TimeLineData.areas[i]>=0) 
				engine.bmpbackgroundcanvas.drawBitmap(MenuActivity.bmpoxygenballoon, TimeLineData.areas[i], offsetY, null);
		}
		
		engine.paintDisplayTextWhite.getTextBounds(engine.levelstring, 0, engine.levelstring.length(), engine.recttext);
		
		// Level text baseline sits 10 px above the bottom edge, 8 px from the left.
		engine.bmpbackgroundcanvas.drawText(engine.levelstring, 8, GameActivity.P_SCREEN_HEIGHT-10, engine.paintDisplayTextWhite);

		// Pause button is placed 10 px from the right edge and 5 px from the bottom.
		engine.bmpbackgroundcanvas.
			drawBitmap(MenuActivity.bmpPause, GameActivity.P_SCREEN_WIDTH-MenuActivity.bmpPause.getWidth()-10, 
					GameActivity.P_SCREEN_HEIGHT-MenuActivity.bmpPause.getHeight()-5, null);
		
		oxygenCounter = 0;
	}
	
	@Override
	public void doDraw(Canvas canvas) {
		// Draw order sets stacking: background, bombs, eyes, tips, stones, slugs, bubble, girl,
		// hunter, then the phone icons on top.
		canvas.drawBitmap(engine.bmpbg, 0, 0, null);
		
		draw : {
			// The loop index and length live on engine, so a loop nested inside one of these must
			// use physicsSecondLoopIndex/physicsSecondLoopLength or it would clobber physicsLoopIndex.
			engine.physicsLoopLength = engine.bombs.size();
			for(engine.physicsLoopIndex=0;engine.physicsLoopIndex<engine.physicsLoopLength;engine.physicsLoopIndex++) {
				engine.bomb_a = engine.bombs.get(engine.physicsLoopIndex);
				if(engine.bomb_a.visible) canvas.drawBitmap(Bomb.faces[engine.bomb_a.getExplosion()], 
						engine.bomb_a.x, engine.bomb_a.y, null);
			}
			
			engine.physicsLoopLength = engine.eyes.size();
			for(engine.physicsLoopIndex=0;engine.physicsLoopIndex<engine.physicsLoopLength;engine.physicsLoopIndex++) {
				engine.eye_a = engine.eyes.get(engine.physicsLoopIndex);
				if(engine.eye_a.active) canvas.drawBitmap(Eye.faces[engine.eye_a.type], 
						engine.eye_a.x, engine.eye_a.y, null);
			}
			
			engine.physicsLoopLength = engine.tips.length;
			for(engine.physicsLoopIndex=0;engine.physicsLoopIndex<engine.physicsLoopLength;engine.physicsLoopIndex++) {
				engine.tip_a = engine.tips[engine.physicsLoopIndex];
				if(engine.tip_a.isActive()) 
					canvas.drawText(engine.tip_a.string_text, engine.tip_a.getX(), engine.tip_a.getYOcean(), 
							engine.tip_a.paint);
			}
			
			engine.physicsLoopLength = engine.stones.size();
			for(engine.physicsLoopIndex=0;engine.physicsLoopIndex<engine.physicsLoopLength;engine.physicsLoopIndex++) {
				engine.stone_a = engine.stones.get(engine.physicsLoopIndex);
				if(engine.stone_a.active && engine.stone_a.visible) 
					canvas.drawBitmap(Stone.faces[engine.stone_a.type], engine.stone_a.x, engine.stone_a.y, null);
			}
			
			engine.physicsLoopLength = engine.slugs.size();
			for(engine.physicsLoopIndex=0;engine.physicsLoopIndex<engine.physicsLoopLength;engine.physicsLoopIndex++) {
				engine.slug_a = engine.slugs.get(engine.physicsLoopIndex);
				if(engine.slug_a.active) canvas.drawBitmap(engine.slug_a.getFace(), engine.slug_a.x, engine.slug_a.y, null);
			}
			
			if(bubble.active) canvas.drawBitmap(Bubble.face, bubble.x, bubble.y, null);
			
			//draw heroes
			if(engine.girl.present) {
				// Transformation 0 draws the normal face; values 1 to 59 draw faces[value/10] with
				// a shaken x and advance one step per frame, so 37 shows faces[3]; above 59 the
				// final faces[5] stays.
				if(engine.girl.getTransformation()==0) {
					canvas.drawBitmap(engine.girl.faceocean, engine.girl.getX(engine.gamepaused), engine.girl.y, null); 
				} else if(engine.girl.getTransformation()>59) {
					canvas.drawBitmap(engine.girl.faces[5], engine.girl.x, engine.girl.y, null);
					// transformationend is shared by girl and hunter, so transformationComplete
					// runs once for whichever of them finishes first.
					if(!engine.transformationend) {
						engine.transformationend = true;
						engine.transformationComplete();
					}
				} else {
					canvas.drawBitmap(engine.girl.faces[engine.girl.getTransformation()/10], engine.girl.getShakedX(), engine.girl.y, null); 
					engine.girl.increaseTransformation();
				}
			}
			
			// The hunter is always drawn; unlike the girl there is no presence check.
			if(engine.hunter.getTransformation()==0) {
				if(engine.hunter.mood == Hunter.MOOD_NORMAL) {
					canvas.drawBitmap(engine.hunter.face, engine.hunter.x, engine.hunter.y, null); 
				} else {
					canvas.drawBitmap(engine.hunter.moodfaces[engine.hunter.mood], engine.hunter.x, engine.hunter.y, null); 
				}
			} else if(engine.hunter.getTransformation()>59) {
				canvas.drawBitmap(engine.hunter.faces[5], engine.hunter.x, engine.hunter.y, null);
				if(!engine.transformationend) {
					engine.transformationend = true;
					engine.transformationComplete();
				}
			} else {
				canvas.drawBitmap(engine.hunter.faces[engine.hunter.getTransformation()/10], engine.hunter.getShakedX(), engine.hunter.y, null); 
				engine.hunter.increaseTransformation();
			}
			
			// The shake icon shows during earthquake mode and the flip icon while invert is
			// negative.
			if(engine.EARTHQUAKE_MODE) canvas.drawBitmap(MenuActivity.bmpshakephone, engine.bmpshakephone_x, engine.bmpshakephone_y, null);
			if(engine.invert<0) canvas.drawBitmap(MenuActivity.bmpflipphone, engine.bmpflipphone_x, engine.bmpflipphone_y, null);
			
			// A pending level start runs here, after the frame has been drawn.
			if(engine.startnewlevel) engine.startLevel(GameActivity.currentlevel);
		}
	}
	
	//*** MECHANICS ***
	@Override
	public void mechanics() {
		
		move : {
			//move hunter unless his mood keeps him in place
			if(engine.hunter.mood!=Hunter.MOOD_STATUE && engine.hunter.mood!=Hunter.MOOD_STUNNED && engine.hunter.mood!=Hunter.MOOD_EARTHQUAKE) {
				// Movement and the distance award are done under the hunter's lock, the same
				// monitor held in this file when invert or earthquake_kill_slug change.
				synchronized (engine.hunter) {
					engine.hunter.moveXOcean(engine.sx);
					// Distance grows by |sx| times 0.01458 per tick; sx = 10 adds 0.1458.
					Awards.hunterWay+=Math.abs(engine.sx)*0.01458f;
				}
			}
			
			// Rage, statue and earthquake moods freeze the oxygen meter entirely.
			if(engine.hunter.mood!=Hunter.MOOD_RAGE && engine.hunter.mood!=Hunter.MOOD_STATUE && engine.hunter.mood!=Hunter.MOOD_EARTHQUAKE) {
				// The area test uses the hunter's horizontal centre, x + facehalf.
				if(!TimeLineData.pointInArea(engine.hunter.x+engine.hunter.facehalf)) {
					// Post-increment compares the old value, so this fires when it was 31: once
					// every 32 ticks outside an area.
					if(oxygenCounter++>30) {
						oxygenCounter=0;
						// heating climbs to 50 without harm; from then on each step finds 50,
						// harms by 1, plays the warning and clamps back to 50, so harm repeats
						// every 32 ticks.
						if(engine.hunter.heating++>=50) {
							engine.harmHunter(1);
							engine.hunter.heating = 50;
							GameActivity.sound(GameActivity.SOUND_NEED_OXYGEN);
						}
						engine.updateOxygen();
					}
				} else {
					// Inside an area heating drops by 1 every 42 ticks (old value 41 passes the
					// check) and stops at 0.
					if(engine.hunter.heating>0) {
						if(oxygenCounter++>40) {
							oxygenCounter = 0;
							engine.hunter.heating--;
							engine.updateOxygen();
						} 
					}
				}
			}
		}
		
		bombs : {
			engine.physicsLoopLength = engine.bombs.size();
			for(engine.physicsLoopIndex=0;engine.physicsLoopIndex<engine.physicsLoopLength;engine.physicsLoopIndex++) {
				engine.bomb_a = engine.bombs.get(engine.physicsLoopIndex);
				if(engine.bomb_a.active) {
					engine.bomb_a.push();
					// Bomb contact tests only the top-left and top-right points of the hunter; the
					// girl is tested only if the hunter was not hit.
					if(engine.bomb_a.contains(engine.hunter.x, engine.hunter.y) || 
							engine.bomb_a.contains(engine.hunter.x+engine.hunter.width, engine.hunter.y)) {
						engine.explodeBomb(engine.bomb_a);
						// The loop stops at the first explosion, so this block explodes at most
						// one bomb per tick.
						break;
					} else if(engine.girl.present) {
						if(engine.bomb_a.contains(engine.girl.x, engine.girl.y) || 
								engine.bomb_a.contains(engine.girl.x+engine.girl.width, engine.girl.y)) {
							engine.explodeBomb(engine.bomb_a);
							break;
						}
					}
				}
			}
		}
		
		touch : {
			// The throw request is consumed once and thrown with the current sx.
			if(engine.dothrow) {
				engine.throwStone(engine.sx);
				engine.dothrow = false;
			}
		}
		
		eyes : {
			engine.physicsLoopLength = engine.eyes.size();
			for(engine.physicsLoopIndex=0;engine.physicsLoopIndex<engine.physicsLoopLength;engine.physicsLoopIndex++) {
				engine.eye_a = engine.eyes.get(engine.physicsLoopIndex);
				if(engine.eye_a.active) {
					engine.eye_a.pushOcean();
					// Pickup is tested with the eye's x,y point against the hunter's area.
					if(engine.hunter.contains(engine.eye_a.x, engine.eye_a.y)) {
						switch(engine.eye_a.type) {
							case Eye.EYE_NORMAL: {
								// A normal eye heals only below the difficulty's life limit; at
								// the limit it is left where it is.
								if(engine.hunter.lifes<GameActivity.DIFFICULTY_LIFES_VALUES[MenuActivity.difficulty]) {
									engine.eye_a.pickup();
									engine.showTip(engine.hunter.x+engine.hunter.facehalf, engine.hunter.y, Tip.TYPE_HEALTH, 1);
									engine.hunter.lifes++;
									engine.updateLifes();
									GameActivity.sound(GameActivity.SOUND_STONE_PICKUP);
								}
							} break;
							case Eye.EYE_ADD_STONE: {
								engine.eye_a.pickup();
								
								engine.showTip(engine.hunter.x+engine.hunter.facehalf, engine.hunter.y, Tip.TYPE_HEALTH, 1);
								// When addStone returns false a life is added instead, capped at
								// 99, and the 30-lives award is set once lifes reach 30 or more.
								if(!engine.addStone(0, engine.hunter.MoodToStoneType())) {
									if(engine.hunter.lifes<99) {
										engine.hunter.lifes++;
										if(engine.hunter.lifes>29) Awards.set30Lifes();
										engine.updateLifes();
									}
								}
								GameActivity.sound(GameActivity.SOUND_ADD_STONE);
							} break;
							case Eye.EYE_RAGE: {
								// Mood eyes are taken only while the hunter is in MOOD_NORMAL;
								// otherwise they stay.
								if(engine.hunter.mood==Hunter.MOOD_NORMAL) {
									engine.hunter.setMood(Hunter.MOOD_RAGE, 10); 
									engine.eye_a.pickup();
									GameActivity.sound(GameActivity.SOUND_RAGE);
								}
							} break;
							case Eye.EYE_STATUE: {
								if(engine.hunter.mood==Hunter.MOOD_NORMAL) {
									engine.hunter.setMood(Hunter.MOOD_STATUE, 10);
									engine.eye_a.pickup();
									GameActivity.sound(GameActivity.SOUND_STATUE);
								}
							} break;
							case Eye.EYE_NUCLEAR: {
								if(engine.hunter.mood==Hunter.MOOD_NORMAL) {
									engine.hunter.setMood(Hunter.MOOD_NUCLEAR, 10);
									engine.eye_a.pickup();
									GameActivity.sound(GameActivity.SOUND_STONE_PICKUP);
								}
							} break;
							case Eye.EYE_FLIP_MOVING: {
								if(engine.hunter.mood==Hunter.MOOD_NORMAL) {
									synchronized (engine.hunter) {
										// Negative invert is what makes doDraw show the flip icon;
										// the task block sets it back to 1 when the mood ends.
										engine.invert=-1;
									}
									engine.hunter.setMood(Hunter.MOOD_INVERT, 10);
									engine.eye_a.pickup();
									GameActivity.sound(GameActivity.SOUND_REVERT);
								}
							} break;
							case Eye.EYE_PULL_STONES: {
								// Unlike the mood eyes, this one is taken in any mood.
								engine.eye_a.pickup();
								GameActivity.sound(GameActivity.SOUND_STONE_PICKUP);
							} break;
							case Eye.EYE_STICKY_STONES: {
								if(engine.hunter.mood==Hunter.MOOD_NORMAL) {
									engine.hunter.setMood(Hunter.MOOD_STICKY, 15);
									// All stones turn sticky now; the task block resets them to
									// normal when the mood ends.
									engine.setTypeToAllStones(Stone.TYPE_STICKY);
									engine.eye_a.pickup();
									GameActivity.sound(GameActivity.SOUND_STICKY_STONE_OUT);
								}
							} break;
							case Eye.EYE_EARTHQUAKE: {
								if(engine.hunter.mood==Hunter.MOOD_NORMAL) {
									engine.hunter.setMood(Hunter.MOOD_EARTHQUAKE, 10);
									// Earthquake mode is cleared, and level music restored, by the
									// task block once reduceMood reports the end.
									engine.EARTHQUAKE_MODE = true;
									engine.eye_a.pickup();
									GameActivity.music(GameActivity.MESSAGE_MUSIC_EARTHQUAKE_START, 0);
								}
							} break;
						}
					}
					//a landed EYE_PULL_STONES eye breaks the stones lying at its place
					if(engine.eye_a.type==Eye.EYE_PULL_STONES && engine.eye_a.inair==false) {
						engine.physicsSecondLoopLength = engine.stones.size();
						for(engine.physicsSecondLoopIndex=0;engine.physicsSecondLoopIndex<engine.physicsSecondLoopLength;engine.physicsSecondLoopIndex++) {
							engine.stone_a = engine.stones.get(engine.physicsSecondLoopIndex);
							if(engine.stone_a.active && engine.stone_a.visible) {
								// A stone breaks only when within 4 px of the eye on both axes; a
								// difference of 5 px leaves it.
								if(Math.abs(engine.stone_a.x-engine.eye_a.x)<5 && Math.abs(engine.stone_a.y-engine.eye_a.y)<5) {
									engine.stone_a.visible=false;
									engine.stone_a.active=false;
									GameActivity.sound(GameActivity.SOUND_BROKE_STONE);
									engine.checkStonesCount();
								}
							}
						}
					}
				}
			}
		}
	
		slugs : {
			// These are rebuilt from scratch every tick by the loop below.
			engine.active_slugs_count=0;
			engine.slugtokill = null;
			engine.first_active_slug_index = -1;
		
			engine.physicsLoopLength = engine.slugs.size();
			for(engine.physicsLoopIndex=0;engine.physicsLoopIndex<engine.physicsLoopLength;engine.physicsLoopIndex++) {
				engine.slug_a = engine.slugs.get(engine.physicsLoopIndex);
				if(engine.slug_a.active) {
					// Remembers the first active slug so the earthquake check can pick it as a
					// victim.
					if(engine.first_active_slug_index<0) engine.first_active_slug_index = engine.physicsLoopIndex;
					engine.slug_a.pushOcean();
					engine.active_slugs_count++;
					if(engine.slug_a.intersect(engine.hunter.bounds)) {
						// Rage kills any touching slug unharmed; statue protects only against
						// types 0, 1, 2 and ghosts.
						if(engine.hunter.mood==Hunter.MOOD_RAGE || (engine.hunter.mood==Hunter.MOOD_STATUE && !(engine.slug_a.type>=3 && engine.slug_a.type!=Slug.TYPE_GHOST))) {
							engine.slugtokill = engine.slug_a;
						} else {
							// Any other slug ends the statue mood at once: counter set to 1, then reduced.
							if(engine.hunter.mood==Hunter.MOOD_STATUE) {
								engine.hunter.mood_counter = 1;
								engine.hunter.reduceMood();
								GameActivity.sound(GameActivity.SOUND_NORMAL_MOOD);
							}
							// Damage is looked up by slug type, and each touching slug harms the
							// hunter, but slugtokill keeps only the last one, so one slug dies per
							// tick.
							engine.harmHunter(Hunter.SLUGS_DAMAGE[engine.slug_a.type]);
							engine.slugtokill = engine.slug_a;
						}
						Awards.slugsKilledByHimself++;
					}
					// slugtokill spans the whole loop, so once any slug has touched the hunter
					// this tick, later slugs are not tested against the girl.
					if(engine.girl.present && engine.slugtokill==null) {
						if(engine.slug_a.intersect(engine.girl.bounds)) {
							engine.gameOver(false);
						}
					}
				}
			}
				
			//check for earthquake
			if(engine.EARTHQUAKE_MODE) {
				synchronized (engine.hunter) {
					// The earthquake request is read and cleared under the hunter's lock; it kills
					// the first active slug only when no other kill is pending.
					if(engine.earthquake_kill_slug) {
						if(engine.slugtokill==null && engine.first_active_slug_index>=0) engine.slugtokill = engine.slugs.get(engine.first_active_slug_index);
						engine.earthquake_kill_slug = false;
					}
				}
			}
			
			// The kill happens after the loop, so at most one slug dies in this block per tick.
			if(engine.slugtokill!=null) engine.killSlug(engine.slugtokill, false);
		}
		
		stones : {
			engine.physicsLoopLength = engine.stones.size();
			for(engine.physicsLoopIndex=0;engine.physicsLoopIndex<engine.physicsLoopLength;engine.physicsLoopIndex++) {
				engine.stone_a = engine.stones.get(engine.physicsLoopIndex);
				if(engine.stone_a.active && engine.stone_a.visible) {	
					engine.stone_a.pushOcean();
					
					// A stone must have flown more than 4 ticks before the hunter can catch it. A
					// fiery stone burns him and is then turned into his mood's stone type.
					if(engine.stone_a.flightcounter>4 && engine.hunter.contains(engine.stone_a.x, engine.stone_a.y)) {
						if(engine.stone_a.type==Stone.TYPE_FIERY) { 
							engine.harmHunter(1);
							engine.stone_a.type=engine.hunter.MoodToStoneType();
							GameActivity.sound(GameActivity.SOUND_BURN_HUNTER);
						}
						engine.stone_a.pickup();
						engine.hasstones++;
						engine.updateStones();
					} 
					// Each flying stone kills at most one slug and explodes at most one bomb per
					// tick, the first found in each list.
					if(engine.stone_a.inair) {	
						//check possible slug kill
						engine.physicsSecondLoopLength = engine.slugs.size();
						for(engine.physicsSecondLoopIndex=0;engine.physicsSecondLoopIndex<engine.physicsSecondLoopLength;engine.physicsSecondLoopIndex++) {
							engine.slug_a = engine.slugs.get(engine.physicsSecondLoopIndex);
							if(engine.slug_a.active && engine.slug_a.contains(engine.stone_a.x, engine.stone_a.y)) {
								// The stone is told of the kill before killSlug runs.
								engine.stone_a.slugKilled();
								engine.killSlug(engine.slug_a, false);
								break;
							}
						}
						//check possible bomb hit
						engine.physicsSecondLoopLength = engine.bombs.size();
						for(engine.physicsSecondLoopIndex=0;engine.physicsSecondLoopIndex<engine.physicsSecondLoopLength;engine.physicsSecondLoopIndex++) {
							engine.bomb_a = engine.bombs.get(engine.physicsSecondLoopIndex);
							if(engine.bomb_a.active && engine.bomb_a.contains(engine.stone_a.x, engine.stone_a.y)) {
								engine.explodeBomb(engine.bomb_a);
								break;
							}
						}
						
					}
				}
			}
		}
		
		if(bubble.active) bubble.push();
		
		//tasks
		if(++engine.taskcounter>engine.taskcounterlimit) {
			engine.processTask();
		
			// When reduceMood returns true the mood has ended, and every mood side effect is
			// undone here whichever mood it was.
			if(engine.hunter.reduceMood()) {
				GameActivity.sound(GameActivity.SOUND_NORMAL_MOOD);
				//check for earthquake
				if(engine.EARTHQUAKE_MODE) {
					engine.EARTHQUAKE_MODE = false;
					// The music track is chosen from MUSIC_TRACKS by getLevelTen of the current
					// level.
					GameActivity.music(GameActivity.MESSAGE_MUSIC_PLAY, GameActivity.MUSIC_TRACKS[engine.getLevelTen(GameActivity.currentlevel)]);
				}
				engine.setTypeToAllStones(Stone.TYPE_NORMAL);
				synchronized (engine.hunter) {
					engine.invert=1;
				}
			}
		
			// A countdown tip and tick sound play for each of the last five counts, 5 down to 1.
			if(engine.hunter.mood_counter>0 && engine.hunter.mood_counter<=5) {
				engine.showTip(engine.hunter.x+engine.hunter.facehalf, engine.hunter.y, Tip.TYPE_COUNTDOWN, engine.hunter.mood_counter);
				GameActivity.sound(GameActivity.SOUND_METRONOME);
			}
			
			engine.taskcounter = 0;
			
			// nextInt(100) below 50 gives a 50% chance per task run to spawn a bubble at the
			// hunter's position plus (7, 3), only if none is active.
			if(engine.rand.nextInt(100)<50 && !bubble.active) bubble.set(engine.hunter.x+7, engine.hunter.y+3);
		}
	}
}
