/*
 * Robolectric tests for how a game ends: a completed level, a lost last life, a slug reaching the
 * girl, leaving and continuing a level, and a survive record. Each test gets a running game
 * through Play and forces an outcome by placing a slug on a character and stepping frames. It then
 * checks the panel shown and the static progress in MenuActivity and GameActivity, and clicks that
 * panel's button. Because these tests read and write that shared static state directly, each one
 * sets the flags it depends on before acting.
 */
package elvezo.android.slugspro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {
	/** A slug lands on the hunter and the game runs the given frames. */
	private static void slugOnHunter(int frames) {
		Engine engine = Play.engine();
		// The slug is placed at the hunter's x plus facehalf and at half his height, so the
		// landing point sits on his body.
		Play.slugAt(engine.hunter.x + engine.hunter.facehalf, engine.hunter.y + engine.hunter.height / 2);
		Play.frames(frames);
	}

	/** The level's last slug lands on the hunter. */
	private static void finishLevel() {
		// A remaining count of one makes this single slug the level's last, so one frame is enough
		// to finish.
		TimeLineData.slugstokill = 1;
		slugOnHunter(1);
	}

	/** A slug takes the hunter's last life; his transformation then plays. */
	private static void loseLevel() {
		Play.engine().hunter.lifes = 1;
		// Seventy frames give the transformation time to play before any panel is checked.
		slugOnHunter(70);
	}

	@Test
	public void aCompletedLevelShowsResultsKeepsTheRecordAndOpensTheNextLevel() {
		GameActivity game = Play.playing(1);
		finishLevel();
		assertEquals(View.VISIBLE, Play.visibility(game, R.id.layout_results));
		assertEquals(game.getString(R.string.game_results_complete), Play.text(game, R.id.text_level_complete));
		// The level arrays are zero-based, so index 0 is level 1 and index 1 is level 2.
		assertTrue(MenuActivity.levels[0].getScore() > 0);
		assertFalse(MenuActivity.levels[1].isLocked());
		assertEquals(Integer.toString(GameActivity.playinfo.getFinalScore()), Play.text(game, R.id.text_final_score));
		assertTrue(MenuActivity.survives[1].isLocked());

		game.findViewById(R.id.button_nextlevel).performClick();
		// One frame lets the click's effect reach the engine before the checks run.
		Play.frames(1);
		assertEquals(2, GameActivity.currentlevel);
		assertEquals(View.INVISIBLE, Play.visibility(game, R.id.layout_results));
		assertFalse(Play.engine().isPaused());
	}

	@Test
	public void theTenthLevelOfAWorldOpensTheNextSurviveWorld() {
		Play.playing(10);
		finishLevel();
		assertFalse(MenuActivity.survives[1].isLocked());
		// For level 10, levels[10] is level 11, and survives[1] opens as well.
		assertFalse(MenuActivity.levels[10].isLocked());
	}

	@Test
	public void gameOverShowsItsPanelAndReplayRestarts() {
		GameActivity game = Play.playing(1);
		loseLevel();
		assertEquals(View.VISIBLE, Play.visibility(game, R.id.layout_gameover));
		assertEquals(game.getString(R.string.game_gameover_explanation_1_male), Play.text(game, R.id.text_explanation_1));
		// A lost level records no score.
		assertEquals(0, MenuActivity.levels[0].getScore());

		game.findViewById(R.id.button_gameover_replay).performClick();
		Play.frames(1);
		assertEquals(View.INVISIBLE, Play.visibility(game, R.id.layout_gameover));
		// Replay restores lives to the value for the current difficulty.
		assertEquals(GameActivity.DIFFICULTY_LIFES_VALUES[MenuActivity.difficulty], Play.engine().hunter.lifes);
		assertFalse(Play.engine().isPaused());
	}

	@Test
	public void aSlugReachingTheGirlEndsTheGame() {
		GameActivity game = Play.playing(1);
		Engine engine = Play.engine();
		engine.girl.present = true;
		engine.girl.startNewLife(20, true, 1);
		// The hunter is shifted by 400, so the slug aimed at the girl is expected to give the
		// female game-over text.
		engine.hunter.moveX(400);
		Play.slugAt(engine.girl.x + engine.girl.facehalf, engine.girl.y + engine.girl.height / 2);
		Play.frames(70);
		assertEquals(View.VISIBLE, Play.visibility(game, R.id.layout_gameover));
		assertEquals(game.getString(R.string.game_gameover_explanation_1_female), Play.text(game, R.id.text_explanation_1));
	}

	@Test
	public void aLeftLevelGameIsContinuedWithItsScoreAndStones() throws Exception {
		MenuActivity menu = Play.start();
		MenuActivity.showTutorial[0] = false;
		menu.findViewById(R.id.bStart).performClick();
		ChallengesSelectorActivity list = Play.next(menu, ChallengesSelectorActivity.class);
		Play.levelRow(list, 1).performClick();
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class,
			shadowOf(list).getNextStartedActivity()).setup();
		Engine engine = Play.engine();
		// Distinct values that can be traced through the save and the restore.
		engine.totalscore = 345;
		engine.hasstones = 2;
		// GameView's own loop, ended by leaving the game, saves it.
		GameView.GameViewThread loop = GameView.me.thread;
		loop.setRunning(true);
		loop.start();
		game.pause();
		// The five-second timeout bounds the wait if the loop does not stop.
		loop.join(5000);
		assertEquals(1, MenuActivity.savedGame.getByte("state"));
		int score = MenuActivity.savedGame.getInt("totalscore");
		byte stones = MenuActivity.savedGame.getByte("hasstones");
		// The test checks at least 345 because the loop may add score while it runs before the
		// pause.
		assertTrue(score >= 345);

		// Calling onResume by hand makes the list re-read the save, so the continue entry appears.
		list.onResume();
		View resume = Play.withText(list, R.string.selector_continue);
		assertEquals(View.VISIBLE, resume.getVisibility());
		resume.performClick();
		Play.next(list, GameActivity.class);
		engine = Play.engine();
		assertEquals(score, engine.totalscore);
		assertEquals(stones, engine.hasstones);
		assertEquals(1, GameActivity.currentlevel);
		// A continued game starts paused, and the saved state drops to 0 once it is loaded.
		assertTrue(engine.isPausedButtonPressed());
		assertEquals(0, MenuActivity.savedGame.getByte("state"));
	}

	@Test
	public void aSurviveRecordIsSavedAndScoreTableLeavesWithOpenMode1() {
		MenuActivity menu = Play.start();
		MenuActivity.showTutorial[0] = false;
		GameActivity game = Play.survive(menu, 1);
		// In survive mode the current level is -1.
		assertEquals(-1, GameActivity.currentlevel);
		Play.engine().totalscore = 1200;
		// In survive mode, a lost last life shows the results panel, and the final score becomes
		// the world's record.
		loseLevel();
		assertEquals(View.VISIBLE, Play.visibility(game, R.id.layout_results));
		assertEquals(GameActivity.playinfo.getFinalScore(), MenuActivity.survives[0].getScore());
		assertTrue(MenuActivity.survives[0].getScore() >= 1200);
		assertEquals(game.getString(R.string.game_results_scoretable), Play.text(game, R.id.button_nextlevel));
		game.findViewById(R.id.button_nextlevel).performClick();
		assertEquals(1, MenuActivity.openMode);
		assertTrue(game.isFinishing());
	}
}
