/*
 * Starts MenuActivity under Robolectric and checks the launcher's state and how it is kept: the
 * three buttons, the landscape screen size, which entries start locked, the ringer check, options
 * and a record read back by a fresh start, saving on pause, reset, and the score table opened once
 * after a list closes itself.
 */
package elvezo.android.slugspro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
	@Test
	public void startShowsTheMenuWithItsThreeButtons() {
		MenuActivity menu = Play.start();
		for (int id : new int[] {R.id.bStart, R.id.bStart_survive, R.id.bAwards})
			assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
		// onCreate takes the longer side of the display as the width.
		assertTrue(GameActivity.P_SCREEN_WIDTH > GameActivity.P_SCREEN_HEIGHT);
		assertFalse(MenuActivity.levels[0].isLocked());
		assertTrue(MenuActivity.levels[1].isLocked());
		assertFalse(MenuActivity.survives[0].isLocked());
		assertTrue(MenuActivity.survives[1].isLocked());
		// Descriptions come from the consecutive string ids: challenge entry 0 is lvl_1 and
		// survive entry 8 is sur_9.
		assertEquals("City, level 1", menu.getString(MenuActivity.levels[0].getDiscription()));
		assertEquals("NPP", menu.getString(MenuActivity.survives[8].getDiscription()));
	}

	@Test
	public void aSilentOrVibratingRingerTurnsTheGamesSoundsOff() {
		Play.start();
		// Robolectric's ringer starts in normal mode.
		assertTrue(MenuActivity.System_SoundsON);
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		// A new menu's onResume reads the vibrate mode and turns the system sounds off.
		Play.start();
		assertFalse(MenuActivity.System_SoundsON);
	}

	@Test
	public void eachButtonOpensItsList() {
		MenuActivity menu = Play.start();
		menu.findViewById(R.id.bStart).performClick();
		Play.next(menu, ChallengesSelectorActivity.class);
		menu.findViewById(R.id.bStart_survive).performClick();
		Play.next(menu, SurviveSelectorActivity.class);
		menu.findViewById(R.id.bAwards).performClick();
		Play.next(menu, AwardsSelectorActivity.class);
	}

	@Test
	public void changedOptionsAndARecordAreReadBackAfterARestart() {
		MenuActivity menu = Play.start();
		boolean music = MenuActivity.MusicON, sounds = MenuActivity.SoundsON;
		// Items 1, 2 and 12 are music, sound and ninja; each click saves the settings at once.
		shadowOf(menu).clickMenuItem(1);
		shadowOf(menu).clickMenuItem(2);
		shadowOf(menu).clickMenuItem(12);
		MenuActivity.levels[4].set(777, true, false, true, false);
		Awards.setTopDown();
		// The 1 is SETTINGS_SAVED, so the handler writes the record and the award just set; idle
		// delivers the message.
		menu.handlerListener.sendEmptyMessage(1);
		Play.idle();

		// A second start loads from the same preferences, which Robolectric keeps for the rest of
		// the test.
		Play.start();
		assertEquals(!music, MenuActivity.MusicON);
		assertEquals(!sounds, MenuActivity.SoundsON);
		// Ninja is difficulty 2.
		assertEquals(2, MenuActivity.difficulty);
		assertEquals(777, MenuActivity.levels[4].getScore());
		assertTrue(MenuActivity.levels[4].isMedal_accuracy());
		assertFalse(MenuActivity.levels[4].isMedal_combox3());
		assertTrue(MenuActivity.levels[4].isMedal_courage());
		// The last argument of set is the locked flag, saved as false.
		assertFalse(MenuActivity.levels[4].isLocked());
		assertEquals(2, Awards.done[16]);
	}

	@Test
	public void awardsFoundWithoutARecordAreKeptWhenTheMenuIsLeft() {
		ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
		Awards.set100Eyes();
		// Pausing the menu saves the award even though no record message was sent.
		menu.pause();
		Play.start();
		assertEquals(2, Awards.done[18]);
	}

	@Test
	public void resetClearsScoresAndLocksLevel2Again() {
		MenuActivity menu = Play.start();
		MenuActivity.levels[0].set(500, true, true, true, false);
		MenuActivity.levels[1].setLocked(false);
		MenuActivity.survives[1].set(90, false, false, false, false);
		Awards.setTopDown();
		// Item 4 is reset, which saves as well.
		shadowOf(menu).clickMenuItem(4);

		Play.start();
		assertEquals(0, MenuActivity.levels[0].getScore());
		assertFalse(MenuActivity.levels[0].isMedal_accuracy());
		assertFalse(MenuActivity.levels[0].isLocked());
		// After reset only the first entry of each list is open.
		assertTrue(MenuActivity.levels[1].isLocked());
		assertTrue(MenuActivity.survives[1].isLocked());
		assertFalse(MenuActivity.survives[0].isLocked());
		assertEquals(0, Awards.done[16]);
	}

	@Test
	public void openMode0ShowsTheScoreTableAndTheListThenStaysOpen() {
		ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
		MenuActivity menu = controller.get();
		menu.findViewById(R.id.bStart).performClick();
		ChallengesSelectorActivity list = Play.next(menu, ChallengesSelectorActivity.class);
		// The menu is paused and stopped, as it is while another screen is in front.
		controller.pause().stop();
		// GameActivity's "Score table" after the last level
		MenuActivity.openMode = 0;
		// openMode 0 makes the challenges list finish itself when it is resumed.
		list.onResume();
		assertTrue(list.isFinishing());
		// Bringing the menu back starts the score table view and resets openMode.
		controller.restart().resume();
		Intent table = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, table.getAction());
		assertEquals(menu.getString(R.string.mm_scoretable_url), table.getDataString());

		menu.findViewById(R.id.bStart).performClick();
		list = Play.next(menu, ChallengesSelectorActivity.class);
		// With openMode reset, a newly opened list stays open.
		assertFalse(list.isFinishing());
	}
}
