/*
 * Adds desert wind to the city physics: each frame, mechanics moves the hunter and every active
 * eye, slug and visible stone by the wind before the inherited rules run, and doDraw lets active
 * tips drift before the inherited drawing. The strength comes from TimeLineData.wind, which
 * changes as the level's timeline runs, as DesertTest shows. The background is decoded and scaled
 * once and then cached in MenuActivity for later desert levels.
 */
package elvezo.android.slugspro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

/**
 * Physics for the desert levels: the city rules, with the wind of TimeLineData.wind pushing the
 * hunter and drifting eyes, slugs, stones and tips.
 */
public class PhysicsDesert extends PhysicsCity {

	public PhysicsDesert(Engine engine) {
		super(engine);
		// Assigned after super, so the desert timeline is the one in place when the level runs.
		timeLine = new TimeLineDesert();
	}

	@Override
	protected Bitmap background() {
		BitmapFactory.Options bmpopts = new BitmapFactory.Options();
		// RGB_565 takes two bytes per pixel and has no alpha, half the memory of ARGB_8888, which
		// suits an opaque background.
		bmpopts.inPreferredConfig = Bitmap.Config.RGB_565;
		// Decoded and scaled to the screen size only on first use; every later desert level reuses
		// the cached bitmap.
		if (MenuActivity.bmpbackgroundDesert == null)
			MenuActivity.bmpbackgroundDesert = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					MenuActivity.app.getResources(), R.drawable.background_desert, bmpopts),
					GameActivity.P_SCREEN_WIDTH, GameActivity.P_SCREEN_HEIGHT, true);
		return MenuActivity.bmpbackgroundDesert;
	}

	@Override
	public void doDraw(Canvas canvas) {
		// Tips drift with the wind; the city drawing then reads the moved x.
		engine.physicsLoopLength = engine.tips.length;
		// The loop counters are engine fields shared by every physics loop, so each loop sets them
		// afresh; the length is read once, so the loop covers only the tips present when it
		// starts.
		for (engine.physicsLoopIndex = 0; engine.physicsLoopIndex < engine.physicsLoopLength; engine.physicsLoopIndex++) {
			engine.tip_a = engine.tips[engine.physicsLoopIndex];
			if (engine.tip_a.isActive())
				engine.tip_a.getWindX();
		}
		super.doDraw(canvas);
	}

	@Override
	public void mechanics() {
		// The wind pushes the hunter wherever the tilt may move him (not in statue, stunned and earthquake moods).
		if (engine.hunter.mood != Hunter.MOOD_STATUE && engine.hunter.mood != Hunter.MOOD_STUNNED && engine.hunter.mood != Hunter.MOOD_EARTHQUAKE) {
			// The move is made holding the hunter's monitor, so it does not interleave with other
			// code that synchronizes on the hunter.
			synchronized (engine.hunter) {
				// WIND_DX is indexed by the wind value; in DesertTest wind 3 is calm and leaves a
				// stone thrown straight up at its starting x.
				engine.hunter.moveX(Hunter.WIND_DX[TimeLineData.wind]);
			}
		}

		// Every eye, slug and stone takes the wind before the city rules push it.
		engine.physicsLoopLength = engine.eyes.size();
		for (engine.physicsLoopIndex = 0; engine.physicsLoopIndex < engine.physicsLoopLength; engine.physicsLoopIndex++) {
			engine.eye_a = engine.eyes.get(engine.physicsLoopIndex);
			if (engine.eye_a.active)
				engine.eye_a.wind();
		}

		engine.physicsLoopLength = engine.slugs.size();
		for (engine.physicsLoopIndex = 0; engine.physicsLoopIndex < engine.physicsLoopLength; engine.physicsLoopIndex++) {
			engine.slug_a = engine.slugs.get(engine.physicsLoopIndex);
			if (engine.slug_a.active)
				engine.slug_a.wind();
		}

		engine.physicsLoopLength = engine.stones.size();
		for (engine.physicsLoopIndex = 0; engine.physicsLoopIndex < engine.physicsLoopLength; engine.physicsLoopIndex++) {
			engine.stone_a = engine.stones.get(engine.physicsLoopIndex);
			// Only stones that are both active and visible drift.
			if (engine.stone_a.active && engine.stone_a.visible)
				engine.stone_a.wind();
		}

		// The inherited rules run after the drift, so they work on the moved positions.
		super.mechanics();
	}
}
