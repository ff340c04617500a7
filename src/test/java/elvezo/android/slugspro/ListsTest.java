/*
 * Opens the three lists from the main menu and checks their rows. The challenges list groups 90
 * levels under titles that fold them away, only unlocked rows start a game, and the totals add up
 * the saved scores. Continue shows only on the list its saved game belongs to, and the awards list
 * holds 40 awards.
 */
package elvezo.android.slugspro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
	/**
	 * A row's parent is the container that holds every row and title of the list.
	 */
	private static ViewGroup rows(View row) {
		return (ViewGroup) row.getParent();
	}

	@Test
	public void theChallengesListShows90LevelsIn9GroupsAndStartsOnlyOpenOnes() {
		MenuActivity menu = Play.start();
		// Level 1 is open and scores 1500; level 2 is opened too, while level 3 stays locked.
		MenuActivity.levels[0].set(1500, false, false, false, false);
		MenuActivity.levels[1].setLocked(false);
		menu.findViewById(R.id.bStart).performClick();
		ChallengesSelectorActivity list = Play.next(menu, ChallengesSelectorActivity.class);
		ViewGroup selector = rows(Play.levelRow(list, 1));
		int tables = 0, titles = 0;
		// Children that are not tables are group titles or the closing label.
		for (int i = 0; i < selector.getChildCount(); i++)
			if (selector.getChildAt(i) instanceof TableLayout) tables++; else titles++;
		assertEquals(90, tables);
		assertEquals(10, titles); // nine group titles and the closing label
		// Child 0 is world 1's title, counting 1 of its 10 levels.
		assertEquals("City: 1/10", ((TextView) selector.getChildAt(0)).getText().toString());
		// The total is the one saved score, 1500.
		assertEquals(list.getString(R.string.selector_total_score) + "1500",
			Play.withText(list, R.string.selector_total_score).getText().toString().trim());

		// Child 11 is world 2's title: child 0 is world 1's title and children 1 to 10 are its
		// levels.
		View title = selector.getChildAt(11);
		// Each click on a title toggles its levels between GONE and VISIBLE.
		title.performClick();
		assertEquals(View.GONE, Play.levelRow(list, 11).getVisibility());
		title.performClick();
		assertEquals(View.VISIBLE, Play.levelRow(list, 11).getVisibility());

		Play.levelRow(list, 3).performClick();
		// A click on a locked row starts nothing.
		assertNull(shadowOf(list).getNextStartedActivity());
		Play.levelRow(list, 2).performClick();
		Play.next(list, GameActivity.class);
		// GameActivity.currentlevel holds a challenge level as a positive number and a survive
		// world as a negative one.
		assertEquals(2, GameActivity.currentlevel);
	}

	@Test
	public void continueShowsOnlyForTheSavedGameOfItsList() {
		MenuActivity menu = Play.start();
		menu.findViewById(R.id.bStart).performClick();
		ChallengesSelectorActivity challenges = Play.next(menu, ChallengesSelectorActivity.class);
		menu.findViewById(R.id.bStart_survive).performClick();
		SurviveSelectorActivity survive = Play.next(menu, SurviveSelectorActivity.class);
		assertEquals(View.INVISIBLE, Play.withText(challenges, R.string.selector_continue).getVisibility());
		assertEquals(View.INVISIBLE, Play.withText(survive, R.string.selector_continue).getVisibility());

		// State 1 marks a saved challenge game and state 2 a saved survive game; onResume is
		// called directly so each list reads it again.
		MenuActivity.savedGame.putByte("state", (byte) 1);
		challenges.onResume();
		survive.onResume();
		assertEquals(View.VISIBLE, Play.withText(challenges, R.string.selector_continue).getVisibility());
		assertEquals(View.INVISIBLE, Play.withText(survive, R.string.selector_continue).getVisibility());

		MenuActivity.savedGame.putByte("state", (byte) 2);
		challenges.onResume();
		survive.onResume();
		assertEquals(View.INVISIBLE, Play.withText(challenges, R.string.selector_continue).getVisibility());
		assertEquals(View.VISIBLE, Play.withText(survive, R.string.selector_continue).getVisibility());
	}

	@Test
	public void theSurviveListShows9WorldsAndKeepsWorld2LockedUntilLevel10IsDone() {
		MenuActivity menu = Play.start();
		MenuActivity.survives[0].set(800, false, false, false, false);
		menu.findViewById(R.id.bStart_survive).performClick();
		SurviveSelectorActivity list = Play.next(menu, SurviveSelectorActivity.class);
		// Survive rows are tagged with minus the world number, so -1 is world 1.
		ViewGroup selector = rows(Play.levelRow(list, -1));
		// The survive container holds only the nine world rows, with no titles.
		assertEquals(9, selector.getChildCount());
		assertEquals(list.getString(R.string.selector_total_score) + "800",
			Play.withText(list, R.string.selector_total_score).getText().toString().trim());

		// World 2 is still locked, so its row starts nothing.
		Play.levelRow(list, -2).performClick();
		assertNull(shadowOf(list).getNextStartedActivity());
		Play.levelRow(list, -1).performClick();
		Play.next(list, GameActivity.class);
		assertEquals(-1, GameActivity.currentlevel);
	}

	@Test
	public void theAwardsListShows40AwardsAndTheTotalOfTheFoundOnes() {
		MenuActivity menu = Play.start();
		// These two calls mark awards 17 and 40 as found, as the total below expects.
		Awards.setTopDown();
		Awards.setScore9999();
		menu.findViewById(R.id.bAwards).performClick();
		AwardsSelectorActivity list = Play.next(menu, AwardsSelectorActivity.class);
		int awards = 0;
		// Four parents up from award 17's title is the container with one table per award.
		ViewGroup selector = rows(rows(rows(rows(Play.withText(list, R.string.a_t_17)))));
		for (int i = 0; i < selector.getChildCount(); i++)
			if (selector.getChildAt(i) instanceof TableLayout) awards++;
		assertEquals(40, awards);
		assertEquals(list.getString(R.string.selector_total_score) + (Awards.points[16] + Awards.points[39]),
			Play.withText(list, R.string.selector_total_score).getText().toString().trim());
	}
}
