/*
 * Runs the city world's per-frame work for the engine: prepareSurface paints the static backdrop,
 * level text and pause icon onto engine.bmpbackgroundcanvas, doDraw paints the scene, and
 * mechanics moves and resolves it. All game state lives on the shared engine, including the loop
 * indexes and the scratch references eye_a, tip_a, stone_a and slug_a, which every pass
 * overwrites. A level restart requested through engine.startnewlevel is carried out only at the
 * end of doDraw, after the whole frame has been painted.
 */
package elvezo.android.slugspro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class PhysicsCity implements Physics {

	/**
	 * Shared engine whose lists, flags and scratch fields every method here reads and writes.
	 */
	protected Engine engine;
	
	/**
	 * Set to a TimeLineCity in the constructor.
	 */
	public TimeLine timeLine;

	public PhysicsCity(Engine engine) {
		this.engine = engine;
		timeLine = new TimeLineCity();
	}

	/**
	 * The world's picture under the level text and the pause icon, decoded once at screen size.
	 */
	protected Bitmap background() {
		BitmapFactory.Options bmpopts = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel and has no alpha channel, which is enough for an
		// opaque full-screen backdrop.
		bmpopts.inPreferredConfig = Bitmap.Config.RGB_565;
		// background draw for additional background city
		if (MenuActivity.bmpbackgroundCity == null)
			MenuActivity.bmpbackgroundCity = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					MenuActivity.app.getResources(), R.drawable.background_city, bmpopts),
					GameActivity.P_SCREEN_WIDTH, GameActivity.P_SCREEN_HEIGHT, true);
		// The scaled bitmap is kept in a static MenuActivity field, so later PhysicsCity instances
		// reuse it instead of decoding the resource again.
		return MenuActivity.bmpbackgroundCity;
	}

	@Override
	public void prepareSurface() {
		// The backdrop is drawn first so the level text and the pause icon land on top of it.
		engine.bmpbackgroundcanvas.drawBitmap(background(), 0, 0, null);
		// level text drawing
		engine.paintDisplayTextWhite.getTextBounds(engine.levelstring, 0, engine.levelstring.length(), engine.recttext);
		// The level text starts 8 px from the left edge, with its baseline 10 px above the bottom
		// of the screen.
		engine.bmpbackgroundcanvas.drawText(engine.levelstring, 8.0f,
			GameActivity.P_SCREEN_HEIGHT - 10, engine.paintDisplayTextWhite);
		// pause icon draw
		engine.bmpbackgroundcanvas.drawBitmap(MenuActivity.bmpPause, GameActivity.P_SCREEN_WIDTH
			- MenuActivity.bmpPause.getWidth() - 10, GameActivity.P_SCREEN_HEIGHT
			- MenuActivity.bmpPause.getHeight() - 5, null);
	}

	/**
	 * Paints in a fixed back-to-front order, so each later layer covers the earlier ones:
	 * backdrop, eyes, tips, stones, slugs, girl, hunter, then the hint icons.
	 */
	@Override
	public void doDraw(Canvas canvas) {

		// 1. Background draw
		canvas.drawBitmap(engine.bmpbg, 0, 0, null);

		// 2. Eyes draw
		engine.physicsLoopLength = engine.eyes.size();
		// The loop counter and bound are engine fields rather than locals. The bound is read
		// before the loop starts, so an eye added during the pass is not drawn until the next
		// frame.
		for (engine.physicsLoopIndex = 0; engine.physicsLoopIndex < engine.physicsLoopLength; engine.physicsLoopIndex++) {
			engine.eye_a = engine.eyes.get(engine.physicsLoopIndex);
			if (engine.eye_a.active)
				canvas.drawBitmap(Eye.faces[engine.eye_a.type], engine.eye_a.x, engine.eye_a.y, null);
		}

		// 3. Tips Draw
		engine.physicsLoopLength = engine.tips.length;
		for (engine.physicsLoopIndex = 0; engine.physicsLoopIndex < engine.physicsLoopLength; engine.physicsLoopIndex++) {
			engine.tip_a = engine.tips[engine.physicsLoopIndex];
			if (engine.tip_a.isActive()) {
				canvas.drawText(engine.tip_a.string_text, engine.tip_a.getX(), engine.tip_a.getY(),
						engine.tip_a.paint);
			}
		}

		// 4. Stones draw
		engine.physicsLoopLength = engine.stones.size();
		for (engine.physicsLoopIndex = 0; engine.physicsLoopIndex < engine.physicsLoopLength; engine.physicsLoopIndex++) {
			engine.stone_a = engine.stones.get(engine.physicsLoopIndex);
			if (engine.stone_a.active && engine.stone_a.visible)
				canvas.drawBitmap(Stone.faces[engine.stone_a.type], engine.stone_a.x, engine.stone_a.y,
						null);
		}

		// 5. Slugs draw
		engine.physicsLoopLength = engine.slugs.size();
		for (engine.physicsLoopIndex = 0; engine.physicsLoopIndex < engine.physicsLoopLength; engine.physicsLoopIndex++) {
			engine.slug_a = engine.slugs.get(engine.physicsLoopIndex);

			if (engine.slug_a.active)
				canvas.drawBitmap(engine.slug_a.getFace(), engine.slug_a.x, engine.slug_a.y, null);
		}

		// 6. Girl draw
		if (engine.girl.present) {
			// A transformation value of 0 draws the normal face. Values 1 to 59 pick a frame by
			// value/10 (for example, 35 gives faces[3]) and advance the value each drawn frame.
			// Anything above 59 holds faces[5].
			if (engine.girl.getTransformation() == 0)
				canvas.drawBitmap(engine.girl.face, engine.girl.getX(engine.gamepaused), engine.girl.y, null);
			else if (engine.girl.getTransformation() > 59) { // transformation has completed
				canvas.drawBitmap(engine.girl.faces[5], engine.girl.x, engine.girl.y, null);
				// transformationend is shared with the hunter branch, so transformationComplete
				// runs once even if both finish.
				if (engine.transformationend == false) {
					engine.transformationend = true;
					engine.transformationComplete();
				}
			} else {
				canvas.drawBitmap(engine.girl.faces[engine.girl.getTransformation() / 10], engine.girl.getShakedX(),
						engine.girl.y, null);
				engine.girl.increaseTransformation();
			}
		}

		// 7. Hunter draw
		if (engine.hunter.getTransformation() == 0) {
			// Any mood other than normal is drawn from moodfaces, indexed directly by the mood
			// value.
			if (engine.hunter.mood == Hunter.MOOD_NORMAL)
				canvas.drawBitmap(engine.hunter.face, engine.hunter.x, engine.hunter.y, null);
			else {
				canvas.drawBitmap(engine.hunter.moodfaces[engine.hunter.mood], engine.hunter.x, engine.hunter.y, null);
			}
		} else if (engine.hunter.getTransformation() > 59) { // transformation has completed
			canvas.drawBitmap(engine.hunter.faces[5], engine.hunter.x, engine.hunter.y, null);
			if (engine.transformationend == false) {
				engine.transformationend = true;
				engine.transformationComplete();
			}
		} else {
			canvas.drawBitmap(engine.hunter.faces[engine.hunter.getTransformation() / 10], engine.hunter.getShakedX(),
					engine.hunter.y, null);
			engine.hunter.increaseTransformation();
		}

		// draw shake phone hint in earthquake mode
		if (engine.EARTHQUAKE_MODE)
			canvas.drawBitmap(MenuActivity.bmpshakephone, engine.bmpshakephone_x, engine.bmpshakephone_y, null);

		// draw flip phone hint while controls are inverted
		if (engine.invert < 0)
			canvas.drawBitmap(MenuActivity.bmpflipphone, engine.bmpflipphone_x, engine.bmpflipphone_y, null);

		// The check runs after all drawing, so the old level's final frame is fully painted before
		// startLevel resets it.
		if (engine.startnewlevel)
			engine.startLevel(GameActivity.currentlevel);

	}

	/**
	 * Runs one tick in this order: hunter movement, stone throw, eyes, slug collisions, the
	 * earthquake kill, stones, then the mood timer.
	 */
	@Override
	public void mechanics() {
		// hunter move (not in statue, stunned and earthquake moods)
		if (engine.hunter.mood != Hunter.MOOD_STATUE && engine.hunter.mood != Hunter.MOOD_STUNNED
				&& engine.hunter.mood != Hunter.MOOD_EARTHQUAKE) {
			// The move is done under the hunter's monitor, the same lock used around invert and
			// earthquake_kill_slug.
			synchronized (engine.hunter) {
				engine.hunter.moveX(engine.sx);
				// The award distance grows by the absolute tilt times 0.01458, so sx = -20 adds
				// 0.2916.
				Awards.hunterWay += Math.abs((engine.sx)) * 0.01458f;
			}
		}

		// hunter throw the stone
		if (engine.dothrow) {
			// dothrow is cleared right after the throw, so each request produces exactly one
			// stone.
			engine.throwStone(engine.sx);
			engine.dothrow = false;
		}

		engine.physicsLoopLength = engine.eyes.size();
		for (engine.physicsLoopIndex = 0; engine.physicsLoopIndex < engine.physicsLoopLength; engine.physicsLoopIndex++) {
			engine.eye_a = engine.eyes.get(engine.physicsLoopIndex);
			if (engine.eye_a.active) {
				// The eye is moved before the hit test, so the pickup check uses its new position.
				engine.eye_a.push();
				if (engine.hunter.contains(engine.eye_a.x, engine.eye_a.y)) {
					switch (engine.eye_a.type) {
					case Eye.EYE_NORMAL:
						// The health eye is taken only while lives are below the difficulty cap;
						// otherwise it stays on the field.
						if (engine.hunter.lifes < GameActivity.DIFFICULTY_LIFES_VALUES[MenuActivity.difficulty]) {
							engine.eye_a.pickup();
							engine.showTip(engine.hunter.x + engine.hunter.facehalf, engine.hunter.y,
									Tip.TYPE_HEALTH, 1);
							engine.hunter.lifes++;
							engine.updateLifes();
							GameActivity.sound(GameActivity.SOUND_STONE_PICKUP); // sound
						}
						break;
					case Eye.EYE_ADD_STONE:
						engine.eye_a.pickup();
						engine.showTip(engine.hunter.x + engine.hunter.facehalf, engine.hunter.y,
								Tip.TYPE_HEALTH, 1);
						// If addStone returns false, the eye grants a life instead, capped at 99;
						// reaching 30 or more lives triggers the award.
						if (engine.addStone(0, engine.hunter.MoodToStoneType()) == false) {
							if (engine.hunter.lifes < 99) {
								engine.hunter.lifes++;
								if (engine.hunter.lifes > 29)
									Awards.set30Lifes();
								engine.updateLifes();
							}
						}
						GameActivity.sound(GameActivity.SOUND_ADD_STONE); // sound
						break;
					case Eye.EYE_RAGE:
						// Mood eyes are taken only in MOOD_NORMAL; otherwise they stay on the
						// field.
						if (engine.hunter.mood == Hunter.MOOD_NORMAL) {
							engine.hunter.setMood(Hunter.MOOD_RAGE, 10);
							engine.eye_a.pickup();
							GameActivity.sound(GameActivity.SOUND_RAGE);
						}
						break;
					case Eye.EYE_STATUE:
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
						if (engine.hunter.mood == Hunter.MOOD_NORMAL) {
							synchronized (engine.hunter) {
								// invert is written under the hunter lock; -1 flips control and
								// also shows the flip-phone hint in doDraw.
								engine.invert = -1;
							}
							engine.hunter.setMood(Hunter.MOOD_INVERT, 10);
							engine.eye_a.pickup();
							GameActivity.sound(GameActivity.SOUND_REVERT); // sound
						}
						break;
					case Eye.EYE_PULL_STONES: // picked up - just sound
						engine.eye_a.pickup();
						GameActivity.sound(GameActivity.SOUND_STONE_PICKUP);
						break;
					case Eye.EYE_STICKY_STONES: // sets all current stones to TYPE_STICKY
						if (engine.hunter.mood == Hunter.MOOD_NORMAL) {
							// The sticky mood lasts 15, while the other eye moods here are set
							// with 10.
							engine.hunter.setMood(Hunter.MOOD_STICKY, 15);
							engine.setTypeToAllStones(Stone.TYPE_STICKY);
							engine.eye_a.pickup();
							GameActivity.sound(GameActivity.SOUND_STICKY_STONE_OUT);
						}
						break;
					case Eye.EYE_EARTHQUAKE: // earthquake eye
						if (engine.hunter.mood == Hunter.MOOD_NORMAL) {
							engine.hunter.setMood(Hunter.MOOD_EARTHQUAKE, 10);
							engine.EARTHQUAKE_MODE = true;
							engine.eye_a.pickup();
							GameActivity.music(GameActivity.MESSAGE_MUSIC_EARTHQUAKE_START, 0);
						}
						break;
					}
				}
				// An EYE_PULL_STONES eye, once landed, breaks every active visible stone within 5 px of it
				// on both axes. checkStonesCount runs once for each broken stone.
				if (engine.eye_a.type == Eye.EYE_PULL_STONES) { // once landed, this eye breaks stones lying near it
					if (engine.eye_a.inair == false) {
						engine.physicsSecondLoopLength = engine.stones.size();
						// The nested loop uses physicsSecondLoopIndex because physicsLoopIndex is
						// still driving the outer eye loop. Reusing physicsLoopIndex here would end
						// or skip the eye pass.
						for (engine.physicsSecondLoopIndex = 0; engine.physicsSecondLoopIndex < engine.physicsSecondLoopLength; engine.physicsSecondLoopIndex++) {
							engine.stone_a = engine.stones.get(engine.physicsSecondLoopIndex);
							if (engine.stone_a.active && engine.stone_a.visible
									&& Math.abs(engine.stone_a.x - engine.eye_a.x) < 5
									&& Math.abs(engine.stone_a.y - engine.eye_a.y) < 5) {
								engine.stone_a.active = engine.stone_a.visible = false;
								GameActivity.sound(GameActivity.SOUND_BROKE_STONE);
								engine.checkStonesCount();
							}
						}
					}
				}
			}
		}

		// check slugs
		engine.active_slugs_count = 0;
		// Per-tick tallies are reset first. slugtokill holds only one slug, so if several slugs
		// touch the hunter in the same pass, the last one wins.
		engine.slugtokill = null;
		engine.first_active_slug_index = -1;
		engine.physicsLoopLength = engine.slugs.size();
		for (engine.physicsLoopIndex = 0; engine.physicsLoopIndex < engine.physicsLoopLength; engine.physicsLoopIndex++) {
			engine.slug_a = engine.slugs.get(engine.physicsLoopIndex);
			if (engine.slug_a.active) {
				if (engine.first_active_slug_index < 0)
					engine.first_active_slug_index = engine.physicsLoopIndex;
				engine.slug_a.push();
				engine.active_slugs_count++;
				if (engine.slug_a.intersect(engine.hunter.bounds)) {
					// rage kills any slug unharmed; statue only those below type 3 or ghosts
					if (engine.hunter.mood == Hunter.MOOD_RAGE
							|| (engine.hunter.mood == Hunter.MOOD_STATUE
							&& (engine.slug_a.type < 3 || engine.slug_a.type == Slug.TYPE_GHOST))) {
						engine.slugtokill = engine.slug_a;
					} else {
						// A slug that survives a statue collision drops mood_counter to 1, calls
						// reduceMood and plays the normal-mood sound before the hunter takes that
						// slug's damage.
						if (engine.hunter.mood == Hunter.MOOD_STATUE) {
							engine.hunter.mood_counter = 1;
							engine.hunter.reduceMood();
							GameActivity.sound(GameActivity.SOUND_NORMAL_MOOD);
						}
						engine.harmHunter(Hunter.SLUGS_DAMAGE[engine.slug_a.type]);
						engine.slugtokill = engine.slug_a;
					}
					Awards.slugsKilledByHimself++;
				}
				// slugtokill covers the whole pass, not just this slug. Once any slug has hit the
				// hunter this tick, later slugs touching the girl no longer end the game.
				if (engine.girl.present && engine.slugtokill == null && engine.slug_a.intersect(engine.girl.bounds)) {
					engine.gameOver(false);
				}
			}
		}

		if (engine.EARTHQUAKE_MODE) {
			synchronized (engine.hunter) {
				// Each set flag kills at most the first active slug, and only when no collision
				// already picked one. The flag is cleared either way.
				if (engine.earthquake_kill_slug) {
					if (engine.slugtokill == null && engine.first_active_slug_index >= 0)
						engine.slugtokill = engine.slugs.get(engine.first_active_slug_index);
					engine.earthquake_kill_slug = false;
				}
			}
		}

		// if slugtokill - kill it
		if (engine.slugtokill != null)
			engine.killSlug(engine.slugtokill, false);

		// check stones
		engine.physicsLoopLength = engine.stones.size();
		for (engine.physicsLoopIndex = 0; engine.physicsLoopIndex < engine.physicsLoopLength; engine.physicsLoopIndex++) {
			engine.stone_a = engine.stones.get(engine.physicsLoopIndex);
			if (engine.stone_a.active && engine.stone_a.visible) {
				engine.stone_a.push();
				// A stone is catchable only after flightcounter passes 4, so a stone with a count
				// of 4 or less passes through the hunter.
				if (engine.stone_a.flightcounter > 4 && engine.hunter.contains(engine.stone_a.x, engine.stone_a.y)) // catch stone
				{
					if (engine.stone_a.type == Stone.TYPE_FIERY) // this stone type burns the hunter
					{
						engine.harmHunter(1);
						// The fiery stone burns for 1 damage and is converted to the stone type of
						// the current mood before being picked up.
						engine.stone_a.type = engine.hunter.MoodToStoneType(); // adjust stone to current mood
						GameActivity.sound(GameActivity.SOUND_BURN_HUNTER); // sound
					}
					engine.stone_a.pickup();
					engine.hasstones++;
					engine.updateStones();
				}
				// A stone in flight kills at most one slug per tick; the break stops at the first
				// active slug that contains the stone's point.
				if (engine.stone_a.inair) {
					engine.physicsSecondLoopLength = engine.slugs.size();
					for (engine.physicsSecondLoopIndex = 0; engine.physicsSecondLoopIndex < engine.physicsSecondLoopLength; engine.physicsSecondLoopIndex++) {
						engine.slug_a = engine.slugs.get(engine.physicsSecondLoopIndex);
						if (engine.slug_a.active && engine.slug_a.contains(engine.stone_a.x, engine.stone_a.y)) {
							engine.stone_a.slugKilled();
							engine.killSlug(engine.slug_a, false);
							break;
						}
					}
				}
			}
		}

		// special check mood duration
		if (++engine.taskcounter > engine.taskcounterlimit) { // processtask and reset to 0
			engine.processTask();
			// When the mood ends, earthquake music returns to the level track, stones go back to
			// TYPE_NORMAL and controls stop being inverted.
			if (engine.hunter.reduceMood()) {
				GameActivity.sound(GameActivity.SOUND_NORMAL_MOOD);
				if (engine.EARTHQUAKE_MODE) {
					engine.EARTHQUAKE_MODE = false;
					GameActivity.music(GameActivity.MESSAGE_MUSIC_PLAY, GameActivity.MUSIC_TRACKS[engine.getLevelTen(GameActivity.currentlevel)]);
				}
				engine.setTypeToAllStones(Stone.TYPE_NORMAL);
				synchronized (engine.hunter) {
					engine.invert = 1;
				}
			}
			// While the remaining mood count is between 1 and 5, each timer step shows a countdown
			// tip over the hunter and plays the metronome sound.
			if (engine.hunter.mood_counter > 0 && engine.hunter.mood_counter < 6) { // tip and sound for end of mood counter
				engine.showTip(engine.hunter.x + engine.hunter.facehalf, engine.hunter.y,
						Tip.TYPE_COUNTDOWN, engine.hunter.mood_counter);
				GameActivity.sound(GameActivity.SOUND_METRONOME);
			}
			engine.taskcounter = 0;
		}
	}
	
}
