/*
 * Plays desert levels to check the wind. One test compares where a stone and an eye end up under
 * several winds; the other waits for the timeline to change the wind and checks the top bar's
 * value and arrow.
 */
package elvezo.android.slugspro;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DesertTest {
	/** Where a stone thrown straight up, or an eye dropped, is after some frames in this wind. */
	private static float[] driftIn(int wind) {
		// Clears the engine's slugs, eyes and stones so that only this stone and eye move during
		// the frames.
		Engine engine = Play.engine();
		engine.slugs.clear();
		engine.eyes.clear();
		TimeLineData.setWind(wind);
		Stone stone = new Stone(0, Stone.TYPE_NORMAL);
		stone.active = true;
		stone.jump(true, 0, 200, 100, 0);
		engine.stones.clear();
		engine.stones.add(stone);
		Eye eye = new Eye(200, 50, Eye.EYE_NORMAL);
		eye.dx = 0;
		engine.eyes.add(eye);
		// Pushes the hunter off to the left so the stone and the eye are not near him.
		engine.hunter.moveX(-1000);
		engine.taskcounter = -1000;
		// Twenty frames run the desert mechanics, so the wind is applied twenty times.
		Play.frames(20);
		return new float[] {stone.x, eye.x};
	}

	@Test
	public void theWindCarriesStonesAndEyesAndPushesTheHunter() {
		// Level 21 is the first level of the third world; playing has already turned its help off.
		Play.playing(21);
		Engine engine = Play.engine();
		// Winds 3, 6 and 5 are played in turn in the same level; calm leaves the stone at its
		// starting x of 200, and stronger winds carry things further east.
		float[] calm = driftIn(3), strong = driftIn(6), fresh = driftIn(5);
		assertEquals(200, calm[0], 0.01);
		assertTrue(strong[0] > calm[0]);
		assertTrue(strong[1] > fresh[1]);
		assertTrue(fresh[1] > calm[1]);
		assertTrue(engine.hunter.x > 0);
		// Wind 0 lies on the other side of calm and carries the stone west.
		float[] west = driftIn(0);
		assertTrue(west[0] < calm[0]);
	}

	@Test
	public void task7OfTheTimelineShowsTheWindInTheTopBar() {
		GameActivity game = Play.playing(22);
		assertEquals(View.VISIBLE, Play.visibility(game, R.id.text_tb_value));
		// Up to 400 frames are run until the timeline moves the wind away from calm.
		for (int frame = 0; frame < 400 && TimeLineData.wind == 3; frame++)
			Play.frames(1);
		Play.idle();
		// level 22 sets wind 2: one step left of calm (3)
		assertEquals(2, TimeLineData.wind);
		// NUL characters are removed from the top bar text before it is compared.
		assertEquals("1", Play.text(game, R.id.text_tb_value).replace("\0", ""));
		ImageView icon = (ImageView) game.findViewById(R.id.image_tb_value);
		assertEquals(R.drawable.toolicon_arrow_left, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}
}
