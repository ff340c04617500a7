/*
 * Implements the Physics callbacks for the factory level. prepareSurface paints the background,
 * level text and pause button into the engine's background canvas. doDraw paints each frame from
 * the engine's shared lists onto that background. mechanics advances one game tick: it moves the
 * hunter, applies eye effects, moves slugs and kills at most one of them through hunter contact,
 * then moves stones and checks their hits. Every so many ticks it also runs the engine task and
 * the mood countdown. All state, loop counters included, lives on the engine, and hunter movement
 * and invert changes are guarded by the hunter object's lock.
 */
package elvezo.android.slugspro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class PhysicsFactory implements Physics{
	/**
	 * Holds the game state that every method here reads and writes.
	 */
	private Engine engine;
	
	/**
	 * Built once in the constructor as a TimeLineFactory.
	 */
	public TimeLine timeLine;
	
	public PhysicsFactory(Engine engine){
		this.engine = engine;
		timeLine = new TimeLineFactory();
	}

	@Override
	public void prepareSurface(){		
		//Background
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// RGB_565 takes 16 bits per pixel with no alpha, which is enough for an opaque full-screen
		// background.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		// The decoded and scaled bitmap is cached in a static field, so later levels reuse it
		// instead of decoding again. It is scaled to the exact screen size, so drawing it at 0,0
		// covers the whole surface.
		if(MenuActivity.bmpbackgroundFactory==null){
			MenuActivity.bmpbackgroundFactory = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(MenuActivity.app.getResources(),R.drawable.background_factory,opts),GameActivity.P_SCREEN_WIDTH,GameActivity.P_SCREEN_HEIGHT,true);
		}
		engine.bmpbackgroundcanvas.drawBitmap(MenuActivity.bmpbackgroundFactory, 0, 0, null);
		//Print level text
		engine.paintDisplayTextWhite.getTextBounds(engine.levelstring, 0, engine.levelstring.length(), engine.recttext);
		// The level text sits 8 px from the left with its baseline 10 px above the bottom edge.
		// getTextBounds on the line before fills engine.recttext for the same string.
		engine.bmpbackgroundcanvas.drawText(engine.levelstring, 8, GameActivity.P_SCREEN_HEIGHT-10, engine.paintDisplayTextWhite);
		//Pause button
		engine.bmpbackgroundcanvas.drawBitmap(MenuActivity.bmpPause,GameActivity.P_SCREEN_WIDTH-MenuActivity.bmpPause.getWidth()-10,GameActivity.P_SCREEN_HEIGHT-MenuActivity.bmpPause.getHeight()-5,null);
	}
	
	/**
	 * Drawing order sets the layering: background, eyes, tips, stones, slugs, girl, hunter, then
	 * the hint overlays, with each later layer on top.
	 */
	@Override
	public void doDraw(Canvas canvas){
		//Use BMP-BAckground
		canvas.drawBitmap(engine.bmpbg, 0, 0, null);
		//Print sprites and text
		engine.physicsLoopLength = engine.eyes.size();
		// The list size is read once before the loop into an engine field, and the loop index is
		// an engine field as well.
		for (engine.physicsLoopIndex=0; engine.physicsLoopIndex<engine.physicsLoopLength; engine.physicsLoopIndex++){
			engine.eye_a = engine.eyes.get(engine.physicsLoopIndex);
			if(engine.eye_a.active){
				canvas.drawBitmap(Eye.faces[engine.eye_a.type], engine.eye_a.x, engine.eye_a.y, null);
			}
		}
		//Tips
		engine.physicsLoopLength = engine.tips.length;
		for (engine.physicsLoopIndex=0; engine.physicsLoopIndex<engine.physicsLoopLength; engine.physicsLoopIndex++){
			engine.tip_a = engine.tips[engine.physicsLoopIndex];
			if(engine.tip_a.isActive()){
				canvas.drawText(engine.tip_a.string_text, engine.tip_a.getX(), engine.tip_a.getY(), engine.tip_a.paint);
			}
		}
		//Stones
		engine.physicsLoopLength = engine.stones.size();
		for (engine.physicsLoopIndex=0; engine.physicsLoopIndex<engine.physicsLoopLength; engine.physicsLoopIndex++){
			engine.stone_a = engine.stones.get(engine.physicsLoopIndex);
			// Stones must be both active and visible to be drawn, the same test mechanics uses
			// before moving them.
			if(engine.stone_a.active&&engine.stone_a.visible){
				canvas.drawBitmap(Stone.faces[engine.stone_a.type], engine.stone_a.x, engine.stone_a.y, null);
			}
		}
		//Slugs
		engine.physicsLoopLength = engine.slugs.size();
		for (engine.physicsLoopIndex=0; engine.physicsLoopIndex<engine.physicsLoopLength; engine.physicsLoopIndex++){
			engine.slug_a = engine.slugs.get(engine.physicsLoopIndex);			
			if(engine.slug_a.active){
				canvas.drawBitmap(engine.slug_a.getFace(), engine.slug_a.x, engine.slug_a.y, null);
			}
		}
		
		//GIRL
		if(engine.girl.present){
			// A transformation value of 0 means no transformation is running, so the normal face
			// is drawn at the pause-aware X.
			if(engine.girl.getTransformation()==0){
				canvas.drawBitmap(engine.girl.face, engine.girl.getX(engine.gamepaused), engine.girl.y, null);
			}else{
				//Calculate position according transformation
				if(engine.girl.getTransformation()>59){
					// Above 59 the last frame, faces[5], is held. The transformationend flag makes
					// transformationComplete run once, even though this branch runs on every
					// frame. The girl and hunter branches share that flag.
					canvas.drawBitmap(engine.girl.faces[5], engine.girl.x, engine.girl.y, null);
					//Show final animation...
					if(!engine.transformationend){
						engine.transformationend = true;
						engine.transformationComplete();
					}
				}else{
					// Values 1 to 59 map to frames 0 to 5 by integer division, so 35 gives
					// faces[3]. The counter is advanced here in the draw path, so the animation
					// moves one step per drawn frame.
					canvas.drawBitmap(engine.girl.faces[engine.girl.getTransformation()/10], engine.girl.getShakedX(), engine.girl.y, null);
					engine.girl.increaseTransformation();
				}
			}
		}
		//HUNTER
		if(engine.hunter.getTransformation()==0){
			//Draw the Hunter
			if(engine.hunter.mood==Hunter.MOOD_NORMAL){
				canvas.drawBitmap(engine.hunter.face, engine.hunter.x, engine.hunter.y, null);	
			}else{
				// The mood value is used directly as the index into moodfaces.
				canvas.drawBitmap(engine.hunter.moodfaces[engine.hunter.mood], engine.hunter.x, engine.hunter.y, null);	
			}
		}else{
			//Calculate position according transformation
			if(engine.hunter.getTransformation()>59){
				canvas.drawBitmap(engine.hunter.faces[5], engine.hunter.x, engine.hunter.y, null);
				//Show final animation...
				if(!engine.transformationend){
					engine.transformationend = true;
					engine.transformationComplete();
				}
			}else{
				canvas.drawBitmap(engine.hunter.faces[engine.hunter.getTransformation()/10], engine.hunter.getShakedX(), engine.hunter.y, null);
				engine.hunter.increaseTransformation();
			}
		}
		// Overlays are drawn while earthquake mode is on, and while invert is negative (flip
		// effect).
		if(engine.EARTHQUAKE_MODE){
			canvas.drawBitmap(MenuActivity.bmpshakephone,engine.bmpshakephone_x,engine.bmpshakephone_y,null);
		}
		if(engine.invert<0){
			canvas.drawBitmap(MenuActivity.bmpflipphone,engine.bmpflipphone_x,engine.bmpflipphone_y,null);
		}
		// The level restart runs at the end of a draw, after the current frame is painted.
		if(engine.startnewlevel){
			//start level
			engine.startLevel(GameActivity.currentlevel);
		}
	}

	@Override
	public void mechanics(){		
		//Move the HUNTER
		if((engine.hunter.mood!=Hunter.MOOD_STATUE)&&(engine.hunter.mood!=Hunter.MOOD_STUNNED)&&(engine.hunter.mood!=Hunter.MOOD_EARTHQUAKE)){
			// The move is done under the hunter's lock, the same lock used where invert is
			// changed. hunterWay grows by abs(sx) times 0.01458, so sx = -20 adds 0.2916.
			synchronized (engine.hunter){
				engine.hunter.moveX(engine.sx);
				Awards.hunterWay+=Math.abs(engine.sx)*0.01458F;		
			}
		}
		// The throw request is a one-shot flag and is cleared after it is handled.
		if(engine.dothrow){
			engine.throwStone(engine.sx);
			engine.dothrow = false;
		}
		
		//CHECK HUNTER-EYES Itercsection
		engine.physicsLoopLength = engine.eyes.size();
		for (engine.physicsLoopIndex=0; engine.physicsLoopIndex<engine.physicsLoopLength; engine.physicsLoopIndex++){
			engine.eye_a = engine.eyes.get(engine.physicsLoopIndex);
			if(engine.eye_a.active){
				//EYE Movement
				engine.eye_a.push();
				//INTERSECTION
				if(engine.hunter.contains(engine.eye_a.x, engine.eye_a.y)){
					//Special action by eye type...
					switch(engine.eye_a.type){
					//ATTENTION! EYE TYPES!!!
					case Eye.EYE_RAGE:
						// The mood eyes only work in MOOD_NORMAL; otherwise the eye stays active
						// and is retested next frame.
						if(engine.hunter.mood==Hunter.MOOD_NORMAL){
							// Each mood eye needs MOOD_NORMAL. The value 10 passed to setMood is
							// the mood duration that the metronome block steps down.
							engine.hunter.setMood(Hunter.MOOD_RAGE,10);
							engine.eye_a.pickup();
							GameActivity.sound(GameActivity.SOUND_RAGE);
						}
						break;
					case Eye.EYE_STATUE:
						if(engine.hunter.mood==Hunter.MOOD_NORMAL){
							engine.hunter.setMood(Hunter.MOOD_STATUE,10);
							engine.eye_a.pickup();
							GameActivity.sound(GameActivity.SOUND_STATUE);
						}
						break;
					case Eye.EYE_FLIP_MOVING:
						//When normal mood
						if(engine.hunter.mood==Hunter.MOOD_NORMAL){
							//Reverse
							synchronized (engine.hunter) {
								// invert is changed under the hunter lock so it cannot change
								// partway through moveX.
								engine.invert = -1;
							}
							engine.hunter.setMood(Hunter.MOOD_INVERT,10);
							engine.eye_a.pickup();
							GameActivity.sound(GameActivity.SOUND_REVERT);
						}
						break;
					case Eye.EYE_EARTHQUAKE:
						if(engine.hunter.mood==Hunter.MOOD_NORMAL){
							engine.hunter.setMood(Hunter.MOOD_EARTHQUAKE,10);
							// EARTHQUAKE_MODE turns on the shake overlay and the earthquake slug
							// kill further down, and it is cleared when the mood ends.
							engine.EARTHQUAKE_MODE=true;	
							engine.eye_a.pickup();
							//Start Sound
							GameActivity.music(GameActivity.MESSAGE_MUSIC_EARTHQUAKE_START,0);
						}
						break;
					case Eye.EYE_STICKY_STONES:					
						//Change stone type
						if(engine.hunter.mood==Hunter.MOOD_NORMAL){
							//changeToAll sticky stones
							engine.hunter.setMood(Hunter.MOOD_STICKY,15);
							// Every stone turns sticky, and the metronome block sets them back to
							// TYPE_NORMAL when the mood runs out.
							engine.setTypeToAllStones(Stone.TYPE_STICKY);
							engine.eye_a.pickup();
							GameActivity.sound(GameActivity.SOUND_STICKY_STONE_OUT);
						}
						break;
					case Eye.EYE_NUCLEAR:
						if(engine.hunter.mood==Hunter.MOOD_NORMAL){
							engine.hunter.setMood(Hunter.MOOD_NUCLEAR,10);
							engine.eye_a.pickup();
							GameActivity.sound(GameActivity.SOUND_STONE_PICKUP);
						}
						break;
					// This eye is taken in any mood. If addStone returns false, the bonus becomes
					// an extra life capped at 99, and reaching 30 lives sets an award.
					case Eye.EYE_ADD_STONE:
						engine.eye_a.pickup();
						engine.showTip(engine.hunter.x+engine.hunter.facehalf, engine.hunter.y,Tip.TYPE_HEALTH,1);
						if(!engine.addStone(0,engine.hunter.MoodToStoneType())){
							if(engine.hunter.lifes<99){
								engine.hunter.lifes++;
								if(engine.hunter.lifes>29){
									Awards.set30Lifes();
								}
								engine.updateLifes();
							}
						}
						//Add sound
						GameActivity.sound(GameActivity.SOUND_ADD_STONE);
						break;
					case Eye.EYE_NORMAL:
						// A normal eye is taken only while lives are below the difficulty's cap.
						// Otherwise it stays active and is tested again next tick.
						if(engine.hunter.lifes<GameActivity.DIFFICULTY_LIFES_VALUES[MenuActivity.difficulty]){
							engine.eye_a.pickup();
							engine.showTip(engine.hunter.x+engine.hunter.facehalf, engine.hunter.y,Tip.TYPE_HEALTH,1);
							engine.hunter.lifes++;
							engine.updateLifes();
							GameActivity.sound(GameActivity.SOUND_STONE_PICKUP);
						}
						break;
					case Eye.EYE_PULL_STONES:
						engine.eye_a.pickup();
						GameActivity.sound(GameActivity.SOUND_STONE_PICKUP);
						break;
					}
				}
				//Check if the Special Eye meets with a Stone
				if((engine.eye_a.type==Eye.EYE_PULL_STONES)&&(!engine.eye_a.inair)){
					// physicsSecondLoopIndex is used because physicsLoopIndex still indexes the outer eye loop.
					engine.physicsSecondLoopLength = engine.stones.size();
					// A second set of loop fields is used here, because physicsLoopIndex is still
					// counting eyes. A stone closer than 5 px on both axes to the grounded pull
					// eye is destroyed.
					for (engine.physicsSecondLoopIndex=0; engine.physicsSecondLoopIndex<engine.physicsSecondLoopLength; engine.physicsSecondLoopIndex++){
						engine.stone_a = engine.stones.get(engine.physicsSecondLoopIndex);
						if((engine.stone_a.active)&&(engine.stone_a.visible)){
							if((Math.abs(engine.stone_a.x-engine.eye_a.x)<5)&&(Math.abs(engine.stone_a.y-engine.eye_a.y)<5)){
								// Hiding and deactivating the stone removes it from both the draw
								// and move loops, and checkStonesCount then reacts to the smaller
								// stone count.
								engine.stone_a.visible = engine.stone_a.active = false;
								GameActivity.sound(GameActivity.SOUND_BROKE_STONE);
								engine.checkStonesCount();
							}
						}
					}
				}
			}
		}
		
		//Check SLUGs
		engine.active_slugs_count = 0; //clear
		// Only one slug is killed per tick through hunter contact. A later slug in the loop that
		// also touches the hunter replaces an earlier one.
		engine.slugtokill = null;//To calculate need the first active slug 
		engine.first_active_slug_index = -1;
		engine.physicsLoopLength = engine.slugs.size();
		for (engine.physicsLoopIndex=0; engine.physicsLoopIndex<engine.physicsLoopLength; engine.physicsLoopIndex++){
			engine.slug_a = engine.slugs.get(engine.physicsLoopIndex);
			//Only active
			if(engine.slug_a.active){
				// The index of the first active slug is kept for the earthquake kill below.
				if(engine.first_active_slug_index<0){engine.first_active_slug_index = engine.physicsLoopIndex;};
				//MOVE
				engine.slug_a.push();
				//Count active
				engine.active_slugs_count++;
				//Hunter Intersection
				if(engine.slug_a.intersect(engine.hunter.bounds)){
					//Hunter Killer Mood activity
					if((engine.hunter.mood==Hunter.MOOD_RAGE)||((engine.hunter.mood==Hunter.MOOD_STATUE)&&((engine.slug_a.type<3)||(engine.slug_a.type==Slug.TYPE_GHOST)))){
						// Rage kills any slug it touches, and statue kills only slug types below 3
						// or ghosts. In every other case the hunter takes damage, and the slug is
						// still removed.
						engine.slugtokill = engine.slug_a;
					}else{
						//Statue - not killer by slugs
						if(engine.hunter.mood==Hunter.MOOD_STATUE){engine.hunter.mood_counter=1;engine.hunter.reduceMood();GameActivity.sound(GameActivity.SOUND_NORMAL_MOOD);}
						// The damage amount is looked up by slug type, and a statue mood is ended
						// at once by setting its counter to 1 and reducing it.
						engine.harmHunter(Hunter.SLUGS_DAMAGE[engine.slug_a.type]);
						//Add slug to the kill list
						engine.slugtokill = engine.slug_a;
					}
					// This count grows on every hunter contact, whether or not the hunter was
					// harmed.
					Awards.slugsKilledByHimself+=1;	
				}
				//GIRL KILLER INTERSECTION
				if((engine.girl.present)&&(engine.slugtokill==null)){
					// The girl is checked only while no kill is pending, so once a slug has
					// touched the hunter this tick, later slugs skip the girl test.
					if(engine.slug_a.intersect(engine.girl.bounds)){
						engine.gameOver(false);
					}
				}
			}
		}
		
		// A pending earthquake kill takes the first active slug, but only when no contact kill was
		// already chosen. The flag is cleared in either case.
		if(engine.EARTHQUAKE_MODE){
			synchronized (engine.hunter){
				if(engine.earthquake_kill_slug){
					if((engine.slugtokill==null)&&(engine.first_active_slug_index>=0)){
						//Add first active slug if no slugs to kill
						engine.slugtokill = engine.slugs.get(engine.first_active_slug_index);
					}
					engine.earthquake_kill_slug = false;
				}
			}
		}
		//KILL SLUG
		if(engine.slugtokill!=null){
			// This is the single kill for this tick, chosen from hunter contact or the earthquake.
			engine.killSlug(engine.slugtokill,false);
		}
		
		//CHECK STONEs
		engine.physicsLoopLength = engine.stones.size();
		for (engine.physicsLoopIndex=0; engine.physicsLoopIndex<engine.physicsLoopLength; engine.physicsLoopIndex++){
			engine.stone_a = engine.stones.get(engine.physicsLoopIndex);
			//Only active
			if(engine.stone_a.active&&engine.stone_a.visible){
				//MOVE
				engine.stone_a.push();
				//Check pickup back
				if(((engine.stone_a.flightcounter)>4)&&(engine.hunter.contains(engine.stone_a.x, engine.stone_a.y))){
					//Burning stone harms the hunter
					if(engine.stone_a.type==Stone.TYPE_FIERY){
						// Catching a fiery stone costs one life, and the stone then takes the
						// stone type of the hunter's current mood.
						engine.harmHunter(1);
						engine.stone_a.type = engine.hunter.MoodToStoneType();
						GameActivity.sound(GameActivity.SOUND_BURN_HUNTER);
					}
					engine.stone_a.pickup();
					engine.hasstones++;
					engine.updateStones();
				}
				//Slug intersection only if rock IN FLIGHT
				if(engine.stone_a.inair){
					engine.physicsSecondLoopLength = engine.slugs.size();
					// The break stops after the first hit, so each flying stone kills at most one
					// slug per tick.
					for (engine.physicsSecondLoopIndex=0; engine.physicsSecondLoopIndex<engine.physicsSecondLoopLength; engine.physicsSecondLoopIndex++){
						engine.slug_a = engine.slugs.get(engine.physicsSecondLoopIndex);
						//Check intersections SLUGS and STONEWS
						if((engine.slug_a.active)&&(engine.slug_a.contains(engine.stone_a.x,engine.stone_a.y))){
							engine.stone_a.slugKilled();
							engine.killSlug(engine.slug_a,false);
							break;//to for
						}
					}
				}
			}
		}
		
		//By metronome...
		++engine.taskcounter; 
		// The counter is incremented before the test and reset to 0 inside it, so this block runs
		// every taskcounterlimit + 1 ticks. With a limit of 30, it runs on every 31st tick.
		if( engine.taskcounter > engine.taskcounterlimit){
			engine.processTask();
			// When a mood ends, earthquake music goes back to the level track, all stones revert
			// to normal and invert returns to 1.
			if(engine.hunter.reduceMood()){
				GameActivity.sound(GameActivity.SOUND_NORMAL_MOOD);
				if(engine.EARTHQUAKE_MODE){
					engine.EARTHQUAKE_MODE = false;
					//Music change to normal
					GameActivity.music(GameActivity.MESSAGE_MUSIC_PLAY,GameActivity.MUSIC_TRACKS[engine.getLevelTen(GameActivity.currentlevel)]);
				}
				engine.setTypeToAllStones(Stone.TYPE_NORMAL);
				synchronized (engine.hunter) {
					engine.invert = 1;
				}
			}
			// A countdown tip and metronome tick are shown while the mood counter is between 1 and
			// 5.
			if(engine.hunter.mood_counter>0&&engine.hunter.mood_counter<6){
				//Show the current timer state
				engine.showTip(engine.hunter.x+engine.hunter.facehalf, engine.hunter.y,Tip.TYPE_COUNTDOWN,engine.hunter.mood_counter);
				//Tick
				GameActivity.sound(GameActivity.SOUND_METRONOME);
			}
			engine.taskcounter=0;
		}
	}
}
