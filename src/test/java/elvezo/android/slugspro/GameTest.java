/*
 * Drives whole games through Play. Every world's first level starts and brings in slugs; a tilt
 * moves the hunter and a tap throws a stone that splits a slug; a help screen and the pause corner
 * hold the game until a tap; a bomb on the hunter kills the slugs near it; and a game activity
 * survives pause, resume and pause again.
 */
package elvezo.android.slugspro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	@Test
	public void aLevelOfEachWorldStartsAndRuns() {
		MenuActivity menu = Play.start();
		for (int world = 1; world <= 9; world++) {
			// world * 10 - 9 gives levels 1, 11, ..., 81; their help is turned off so each starts
			// unpaused.
			MenuActivity.showTutorial[world - 1] = false;
			GameActivity game = Play.level(menu, world * 10 - 9);
			Engine engine = Play.engine();
			assertFalse("world " + world, engine.isPaused());
			// 300 frames give each world time to bring in its first slugs.
			Play.frames(300);
			assertTrue("world " + world, engine.slugs.size() > 0);
			game.finish();
		}
	}

	@Test
	public void aTiltMovesTheHunterAndATapThrowsAStoneThatSplitsASlug() {
		Play.playing(1);
		Engine engine = Play.engine();
		float x = engine.hunter.x;
		// A pitch of -40 must move the hunter to the right within five frames.
		GameView.me.thread.onSensorChanged(tilt(-40));
		Play.frames(5);
		assertTrue(engine.hunter.x > x);

		// A level tilt stops the movement, so the hunter stays under the slug placed next.
		GameView.me.thread.onSensorChanged(tilt(0));
		Slug big = new Slug(0, 0, (byte) 1, 0);
		// The big slug is centred over the middle of the hunter's face and 90 px above him, in the
		// path of the thrown stone.
		big.x = engine.hunter.x + engine.hunter.facehalf - big.width / 2;
		big.y = engine.hunter.y - 90;
		engine.slugs.add(big);
		int stones = engine.hasstones, slugs = engine.slugs.size();
		Play.tap(100, 100);
		Play.frames(15);
		assertEquals(stones - 1, engine.hasstones);
		assertFalse(big.active);
		// The hit slug is inactive and two new slugs have been added: it split in two.
		assertEquals(slugs + 2, engine.slugs.size());
		assertTrue(engine.totalscore > 0);
	}

	@Test
	public void aWorldsFirstLevelPausesOnItsHelpUntilATap() {
		GameActivity game = Play.level(Play.start(), 11);
		Engine engine = Play.engine();
		// Level 11 opens world 2, whose help flag is still set, so the game waits on help_2.
		assertTrue(engine.isPaused());
		assertEquals(View.VISIBLE, Play.visibility(game, R.id.layout_paused));
		assertEquals(game.getString(R.string.help_2), Play.text(game, R.id.text_tap));
		Play.tap(100, 100);
		assertFalse(engine.isPaused());
		assertEquals(View.INVISIBLE, Play.visibility(game, R.id.layout_paused));
		// The tap clears world 2's flag, so its help does not show again.
		assertFalse(MenuActivity.showTutorial[1]);
	}

	@Test
	public void theBottomRightCornerPausesAndTheNextTapResumes() {
		GameActivity game = Play.playing(1);
		Engine engine = Play.engine();
		// Five pixels in from the bottom-right corner is the pause spot.
		Play.tap(GameActivity.P_SCREEN_WIDTH - 5, GameActivity.P_SCREEN_HEIGHT - 5);
		assertTrue(engine.isPaused());
		assertEquals(View.VISIBLE, Play.visibility(game, R.id.layout_paused));
		int stones = engine.hasstones;
		Play.tap(100, 100);
		Play.frames(2);
		assertFalse(engine.isPaused());
		// The tap that resumes the game throws no stone.
		assertEquals(stones, engine.hasstones);
	}

	@Test
	public void aBombThatExplodesOnTheHunterKillsEverySlugInItsReach() {
		Play.playing(41);
		Engine engine = Play.engine();
		// Ten lives keep the hunter alive through the explosion.
		engine.hunter.lifes = 10;
		engine.addBomb(1);
		Bomb bomb = engine.bombs.get(engine.bombs.size() - 1);
		// Places the bomb with its centre on the hunter's x and y.
		bomb.x = engine.hunter.x - Bomb.facehalf;
		bomb.y = engine.hunter.y - Bomb.facehalf;
		Slug[] near = new Slug[3];
		// Three small slugs 80 px above the bomb's centre, 0, 40 and 80 px to its right.
		for (int i = 0; i < near.length; i++)
			near[i] = Play.slugAt(bomb.x + Bomb.facehalf + 40 * i, bomb.y - 80);
		// One frame is enough for the bomb to go off and kill all three.
		Play.frames(1);
		assertFalse(bomb.active);
		for (Slug slug : near) assertFalse(slug.active);
	}

	@Test
	public void leavingTheGameAgainAfterComingBackDoesNotCrash() {
		MenuActivity menu = Play.start();
		MenuActivity.showTutorial[0] = false;
		menu.findViewById(R.id.bStart).performClick();
		ChallengesSelectorActivity list = Play.next(menu, ChallengesSelectorActivity.class);
		Play.levelRow(list, 1).performClick();
		// Built from the intent the row click started; pause, resume and a second pause must not
		// throw.
		Robolectric.buildActivity(GameActivity.class, shadowOf(list).getNextStartedActivity())
			.setup().pause().resume().pause();
	}

	/**
	 * values[1] of an orientation event is the pitch the game thread reads.
	 */
	private static SensorEvent tilt(float pitch) {
		return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION))
			.setValues(new float[] {0, pitch, 0}).build();
	}
}
