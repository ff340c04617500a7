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
		timeLine = new TimeLineDesert();
	}

	@Override
	protected Bitmap background() {
		BitmapFactory.Options bmpopts = new BitmapFactory.Options();
		bmpopts.inPreferredConfig = Bitmap.Config.RGB_565;
		if (MenuActivity.bmpbackgroundDesert == null)
			MenuActivity.bmpbackgroundDesert = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					MenuActivity.app.getResources(), R.drawable.background_desert, bmpopts),
					GameActivity.P_SCREEN_WIDTH, GameActivity.P_SCREEN_HEIGHT, true);
		return MenuActivity.bmpbackgroundDesert;
	}

	@Override
	public void doDraw(Canvas canvas) {
		// Tips drift with the wind; the city drawing then reads the moved x.
		engine.e_a_length = engine.tips.length;
		for (engine.e_a = 0; engine.e_a < engine.e_a_length; engine.e_a++) {
			engine.tip_a = engine.tips[engine.e_a];
			if (engine.tip_a.isActive())
				engine.tip_a.getWindX();
		}
		super.doDraw(canvas);
	}

	@Override
	public void mechanics() {
		// The wind pushes the hunter wherever the tilt may move him (not in moods 2, 4 and 5).
		if (engine.hunter.mood != 2 && engine.hunter.mood != 4 && engine.hunter.mood != 5) {
			synchronized (engine.hunter) {
				engine.hunter.moveX(Hunter.WIND_DX[TimeLineData.wind]);
			}
		}

		// Every eye, slug and stone takes the wind before the city rules push it.
		engine.e_a_length = engine.eyes.size();
		for (engine.e_a = 0; engine.e_a < engine.e_a_length; engine.e_a++) {
			engine.eye_a = engine.eyes.get(engine.e_a);
			if (engine.eye_a.active)
				engine.eye_a.wind();
		}

		engine.e_a_length = engine.slugs.size();
		for (engine.e_a = 0; engine.e_a < engine.e_a_length; engine.e_a++) {
			engine.slug_a = engine.slugs.get(engine.e_a);
			if (engine.slug_a.active)
				engine.slug_a.wind();
		}

		engine.e_a_length = engine.stones.size();
		for (engine.e_a = 0; engine.e_a < engine.e_a_length; engine.e_a++) {
			engine.stone_a = engine.stones.get(engine.e_a);
			if (engine.stone_a.active && engine.stone_a.visible)
				engine.stone_a.wind();
		}

		super.mechanics();
	}
}
