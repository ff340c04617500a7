/*
 * Holds the steps the tests share. start builds the launcher, next opens the activity the last
 * click asked for, and level, playing and survive walk from the menu through a list into a game.
 * frames, tap and idle do the work of GameView's loop, touch input and message handling. The
 * engine is read by reflection from the running GameView's thread, so frames, tap and slugAt need
 * a game to be open first.
 */
package elvezo.android.slugspro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

/**
 * Test helper: starts the app at its launcher and walks it as a player would; drives the game
 * loop's frames, since Robolectric never creates GameView's surface.
 */
class Play {
	/**
	 * Gives every media source an empty MediaInfo, so each track the game loads is known, then
	 * builds and resumes a fresh menu.
	 */
	static MenuActivity start() {
		// MediaPlayer.create returns null under Robolectric unless a track is known.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		return Robolectric.buildActivity(MenuActivity.class).setup().get();
	}

	/** Opens the activity that the last click started. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails if nothing was started or if another activity was.
		if (intent == null || !intent.getComponent().getClassName().equals(type.getName()))
			throw new AssertionError("did not start " + type.getSimpleName() + ": " + intent);
		// The activity is built from that very intent, so its extras reach onCreate.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** From the main menu through the challenges list into the given level. */
	static GameActivity level(MenuActivity menu, int level) {
		// Unlocked first, so the row click starts the game instead of being ignored.
		MenuActivity.levels[level - 1].setLocked(false);
		menu.findViewById(R.id.bStart).performClick();
		ChallengesSelectorActivity list = next(menu, ChallengesSelectorActivity.class);
		levelRow(list, level).performClick();
		return next(list, GameActivity.class);
	}

	/** Starts the app and plays the level, its world's help already seen. */
	static GameActivity playing(int level) {
		MenuActivity menu = start();
		// Worlds hold ten levels each, e.g. level 22 clears showTutorial[2].
		MenuActivity.showTutorial[(level - 1) / 10] = false;
		return level(menu, level);
	}

	/** From the main menu through the survive list into the given world. */
	static GameActivity survive(MenuActivity menu, int world) {
		MenuActivity.survives[world - 1].setLocked(false);
		menu.findViewById(R.id.bStart_survive).performClick();
		SurviveSelectorActivity list = next(menu, SurviveSelectorActivity.class);
		// Survive rows carry minus the world number.
		levelRow(list, -world).performClick();
		return next(list, GameActivity.class);
	}

	/** The list's row of a level: rows carry the level as their tag, as do the medals inside them. */
	static View levelRow(Activity list, int level) {
		// signum gives 1 or -1, the tag of the first row of either list; findViewWithTag checks a
		// view before its children, so it returns that row rather than a medal inside it, and the
		// row's parent holds every row.
		ViewGroup rows = (ViewGroup) list.findViewById(android.R.id.content).findViewWithTag(Integer.signum(level)).getParent();
		// equals compares the values of the boxed Integer tags; views without a tag simply do not
		// match.
		for (int i = 0; i < rows.getChildCount(); i++)
			if (Integer.valueOf(level).equals(rows.getChildAt(i).getTag())) return rows.getChildAt(i);
		throw new AssertionError("no row " + level);
	}

	/** The first view, shown or not, whose text starts with the given string. */
	static TextView withText(Activity a, int string) {
		// Searches from the decor view, so hidden and GONE views are found as well.
		TextView found = find(a.getWindow().getDecorView(), a.getString(string));
		if (found == null) throw new AssertionError("no " + a.getString(string));
		return found;
	}

	private static TextView find(View v, String text) {
		// startsWith lets a label with a number appended match, e.g. the total score line.
		if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) return (TextView) v;
		// Depth first, returning the first match in child order.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) return found;
		}
		return null;
	}

	static Engine engine() {
		try {
			// GameView's thread keeps the engine in a private field named engine.
			Field f = GameView.me.thread.getClass().getDeclaredField("engine");
			f.setAccessible(true);
			return (Engine) f.get(GameView.me.thread);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs frames as GameView's loop does, handling the messages they send in between. */
	static void frames(int count) {
		Engine engine = engine();
		// A blank canvas of screen size to draw on, since no surface exists.
		Canvas canvas = new Canvas(Bitmap.createBitmap(GameActivity.P_SCREEN_WIDTH, GameActivity.P_SCREEN_HEIGHT, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < count; i++) {
			// Messages are handled before and after each frame, so the UI updates the engine posts
			// appear between frames.
			idle();
			// Paused frames skip mechanics but still draw, so a paused game does not move.
			if (!engine.gamepaused) engine.mechanics();
			engine.doDraw(canvas);
			idle();
		}
	}

	/** A finger down on the game screen; GameView waits up to a second for the next frame. */
	static void tap(float x, float y) {
		// downTime and eventTime are 0 and no meta keys are set; only ACTION_DOWN and the position
		// matter.
		GameView.me.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		idle();
	}

	/** Puts a slug of the smallest type, sitting, with its middle at the given point. */
	static Slug slugAt(float x, float y) {
		// The slug is built first so its size is known, then moved so that its centre sits at x,
		// y.
		Slug slug = new Slug(x, 0, (byte) 0, 0);
		slug.x = x - slug.width / 2;
		slug.y = y - slug.height / 2;
		Play.engine().slugs.add(slug);
		return slug;
	}

	static void idle() {
		// Runs every task queued on the main looper, handler messages included.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int visibility(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString().trim();
	}
}
