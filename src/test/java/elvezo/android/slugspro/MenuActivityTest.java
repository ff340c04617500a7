package elvezo.android.slugspro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
	@Test
	public void startShowsTheMenuWithItsThreeButtons() {
		MenuActivity menu = Play.start();
		for (int id : new int[] {R.id.bStart, R.id.bStart_survive, R.id.bAwards})
			assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
		assertTrue(GameActivity.P_SCREEN_WIDTH > GameActivity.P_SCREEN_HEIGHT);
		assertFalse(MenuActivity.levels[0].isLocked());
		assertTrue(MenuActivity.levels[1].isLocked());
		assertEquals("City, level 1", menu.getString(MenuActivity.levels[0].getDiscription()));
		assertEquals("NPP", menu.getString(MenuActivity.survives[8].getDiscription()));
	}
}
