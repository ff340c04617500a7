/*
 * Starts the app: on create it measures the screen, decodes the bitmaps every level draws, builds
 * the 90 challenge and 9 survive entries, and fills them and the options from the "settings"
 * preferences. Its three buttons open the challenge, survive and award lists. Other classes, such
 * as the physics classes, read this state through static fields, so onCreate must have run before
 * them. Progress is written back to the same preferences on every options change, on pause and
 * when the handler receives SETTINGS_SAVED. onResume refreshes the ringer check and opens the
 * score table once after a list has closed itself.
 */
package elvezo.android.slugspro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Main menu and launcher. It holds everything the other screens share: the saved progress and
 * settings, the saved game, the screen size and the bitmaps drawn on every level.
 */
public class MenuActivity extends Activity {
	/**
	 * Sent by GameActivity after a new record.
	 */
	private final static int SETTINGS_SAVED=1;
	/**
	 * No list closes itself on this value; 0 closes the challenges list, 1 the survive list.
	 */
	private final static int OPEN_MODE_LISTS=-1;
	/**
	 * The three difficulty item ids are consecutive, so an item id minus MENU_EASY gives the
	 * difficulty index, e.g. MENU_NINJA 12 - 10 = 2.
	 */
	private final static int MENU_MUSIC=1, MENU_SOUND=2, MENU_DIFFICULTY=3, MENU_RESET=4,
		MENU_EASY=10, MENU_NORMAL=11, MENU_NINJA=12;
	/**
	 * The width the timelines are laid out for.
	 */
	private final static float DESIGN_WIDTH=480f;
	
	/**
	 * Application context, kept so that code with no activity at hand, such as
	 * PhysicsDesert.background, can load resources.
	 */
	public static Context app;
	public static MenuActivity me;
	/**
	 * Read by the lists' Continue button: a "state" byte of 1 belongs to the challenges list and 2
	 * to the survive list, as ListsTest shows.
	 */
	public static Bundle savedGame=new Bundle();
	public static Level[] levels, survives;
	/**
	 * One slot per survive world, sized from survives; a true showTutorial entry makes that
	 * world's first level pause on its help.
	 */
	public static boolean[] collapsedTitles, showTutorial;
	/**
	 * 0 easy, 1 normal (the default when nothing is saved), 2 ninja.
	 */
	public static int difficulty;
	/**
	 * SoundsON and MusicON are the player's options; System_SoundsON is refreshed on every resume
	 * and is true only while the ringer is in normal mode.
	 */
	public static boolean SoundsON, MusicON, System_SoundsON;
	public static int openMode=OPEN_MODE_LISTS;
	public static int versionCode;
	public static boolean challengesRecord, surviveRecord;
	/**
	 * Screen width over DESIGN_WIDTH, e.g. a screen 800 px wide gives 800/480 ≈ 1.67.
	 */
	public static float screenRatioW;
	public static Bitmap bmpbackground, bmpPause, bmpshakephone, bmpflipphone, bmpHeavenGate,
		bmpSwitcherOn, bmpSwitcherOff;
	// Decoded by the Physics classes on first use.
	public static Bitmap bmpbackgroundCity, bmpbackgroundMountains, bmpbackgroundDesert,
		bmpbackgroundFactory, bmpbackgroundOcean, bmpbackgroundIsland, bmpbackgroundWinter,
		bmpbackgroundTomb, bmpbackgroundNPP, groundMountains, groundWinter, bmpoxygenballoon;
	
	private SharedPreferences settings;
	
	/**
	 * Created with the activity on the main thread, so a SETTINGS_SAVED message sent from
	 * elsewhere runs saveSettings there; other message codes are ignored.
	 */
	public Handler handlerListener = new Handler(){
		public void handleMessage(Message msg){
			if (msg.what==SETTINGS_SAVED) saveSettings();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// me and app are set first: the button listeners use me as the Intent's context, and the
		// physics backgrounds load their resources through app.
		me = this;
		app = getApplicationContext();
		
		// The game runs in landscape, so the longer side is the width.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// E.g. a display reported as 480 x 800 gives a width of 800 and a height of 480.
		GameActivity.P_SCREEN_WIDTH = Math.max(dm.widthPixels, dm.heightPixels);
		GameActivity.P_SCREEN_HEIGHT = Math.min(dm.widthPixels, dm.heightPixels);
		screenRatioW = GameActivity.P_SCREEN_WIDTH/DESIGN_WIDTH;
		// Engine draws each level's background on this one, so it must be mutable.
		bmpbackground = Bitmap.createBitmap(GameActivity.P_SCREEN_WIDTH, GameActivity.P_SCREEN_HEIGHT, Bitmap.Config.ARGB_8888);
		// Decoded once here and reused by every level.
		bmpPause = BitmapFactory.decodeResource(getResources(), R.drawable.pause);
		bmpshakephone = BitmapFactory.decodeResource(getResources(), R.drawable.shake_phone);
		bmpflipphone = BitmapFactory.decodeResource(getResources(), R.drawable.flip_phone);
		bmpHeavenGate = BitmapFactory.decodeResource(getResources(), R.drawable.heavengates);
		bmpSwitcherOn = BitmapFactory.decodeResource(getResources(), R.drawable.switcheron);
		bmpSwitcherOff = BitmapFactory.decodeResource(getResources(), R.drawable.switcheroff);
		
		try {
			// If the package lookup fails, versionCode keeps its previous value, 0 in a fresh
			// process, and that is what saveSettings stores.
			versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {}
		
		// The descriptions lvl_1..lvl_90 and sur_1..sur_9 have consecutive ids.
		levels = new Level[90];
		for (int i=0; i<levels.length; i++){
			levels[i] = new Level();
			// Entry i gets R.string.lvl_1 + i, e.g. entry 4 shows lvl_5; ResourceIdsTest checks
			// that the shipped ids match the committed ones this arithmetic relies on.
			levels[i].setDiscription(R.string.lvl_1+i);
		}
		survives = new Level[9];
		for (int i=0; i<survives.length; i++){
			survives[i] = new Level();
			survives[i].setDiscription(R.string.sur_1+i);
		}
		// Both arrays have one slot per survive world, 9 in all.
		collapsedTitles = new boolean[survives.length];
		showTutorial = new boolean[survives.length];
		// Awards must be set up before loadSettings hands the preferences to
		// Awards.loadFromSettings.
		Awards.init();
		settings = getSharedPreferences("settings", MODE_PRIVATE);
		loadSettings();
		
		setContentView(R.layout.menu);
		findViewById(R.id.bStart).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(me, ChallengesSelectorActivity.class));
			}
		});
		findViewById(R.id.bStart_survive).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(me, SurviveSelectorActivity.class));
			}
		});
		findViewById(R.id.bAwards).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(me, AwardsSelectorActivity.class));
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so a ringer change made while the app was in the background takes
		// effect on return; vibrate and silent both give false.
		System_SoundsON = ((AudioManager)getSystemService(AUDIO_SERVICE)).getRingerMode()==AudioManager.RINGER_MODE_NORMAL;
		// A list closed itself after the last level (0) or a survive record (1).
		if (openMode!=OPEN_MODE_LISTS){
			// Reset before the view is started, so the table opens only once per list that closed
			// itself.
			openMode = OPEN_MODE_LISTS;
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.mm_scoretable_url))));
		}
	}
	
	@Override
	protected void onPause() {
		// Awards found in a game without a record are kept too.
		saveSettings();
		super.onPause();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Music and sound are checkable; their ticks are set in onPrepareOptionsMenu each time the
		// menu opens.
		menu.add(0, MENU_MUSIC, 0, R.string.mm_music).setCheckable(true);
		menu.add(0, MENU_SOUND, 0, R.string.mm_sound).setCheckable(true);
		SubMenu sub = menu.addSubMenu(0, MENU_DIFFICULTY, 0, R.string.mm_difficulty);
		sub.add(1, MENU_EASY, 0, R.string.mm_difficulty_easy);
		sub.add(1, MENU_NORMAL, 0, R.string.mm_difficulty_normal);
		sub.add(1, MENU_NINJA, 0, R.string.mm_difficulty_ninja);
		// Group 1 is exclusive, so the difficulty items behave as radio buttons.
		sub.setGroupCheckable(1, true, true);
		menu.add(0, MENU_RESET, 0, R.string.mm_resetallscores);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		menu.findItem(MENU_MUSIC).setChecked(MusicON);
		menu.findItem(MENU_SOUND).setChecked(SoundsON);
		// E.g. difficulty 1 ticks item 11, the normal item.
		menu.findItem(MENU_EASY+difficulty).setChecked(true);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()){
			case MENU_MUSIC:
				MusicON = !MusicON; break;
			case MENU_SOUND:
				SoundsON = !SoundsON; break;
			case MENU_EASY: case MENU_NORMAL: case MENU_NINJA:
				// The index into GameActivity.DIFFICULTY_*_VALUES.
				difficulty = item.getItemId()-MENU_EASY; break;
			case MENU_RESET:
				// Every entry is collapsed, then only the first challenge and the first survive
				// entry are unlocked again, the layout loadLevels gives an empty store; awards are
				// reset and everything is saved below.
				for (Level l : levels) l.collapse();
				for (Level l : survives) l.collapse();
				levels[0].setLocked(false);
				survives[0].setLocked(false);
				Awards.resetValues();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		// Every handled item, reset included, is saved at once; unknown ids go to the superclass
		// and save nothing.
		saveSettings();
		return true;
	}
	
	private void loadSettings(){
		// Defaults apply on the first run: normal difficulty, sounds and music on, every world's
		// help shown.
		difficulty = settings.getInt("difficulty", 1);
		SoundsON = settings.getBoolean("sounds", true);
		MusicON = settings.getBoolean("music", true);
		for (int i=0; i<showTutorial.length; i++)
			showTutorial[i] = settings.getBoolean("tutorial"+i, true);
		loadLevels(levels, "level");
		loadLevels(survives, "survive");
		Awards.loadFromSettings(settings);
	}
	
	/**
	 * Only the first entry is open before anything is saved.
	 */
	private void loadLevels(Level[] list, String key){
		// Keys are the prefix plus the index, e.g. survive entry 3 reads "survive3",
		// "survive_accuracy3", "survive_combox3" + 3, "survive_courage3" and "survive_locked3".
		for (int i=0; i<list.length; i++)
			list[i].set(settings.getInt(key+i, 0), settings.getBoolean(key+"_accuracy"+i, false),
				settings.getBoolean(key+"_combox3"+i, false), settings.getBoolean(key+"_courage"+i, false),
				settings.getBoolean(key+"_locked"+i, i>0));
	}
	
	private void saveLevels(SharedPreferences.Editor editor, Level[] list, String key){
		for (int i=0; i<list.length; i++){
			// Writes exactly the keys loadLevels reads, so the two must change together.
			editor.putInt(key+i, list[i].getScore());
			editor.putBoolean(key+"_accuracy"+i, list[i].isMedal_accuracy());
			editor.putBoolean(key+"_combox3"+i, list[i].isMedal_combox3());
			editor.putBoolean(key+"_courage"+i, list[i].isMedal_courage());
			editor.putBoolean(key+"_locked"+i, list[i].isLocked());
		}
	}
	
	private void saveSettings(){
		SharedPreferences.Editor editor = settings.edit();
		// Awards.loadFromSettings reads this key.
		editor.putInt("version", versionCode);
		editor.putInt("difficulty", difficulty);
		editor.putBoolean("sounds", SoundsON);
		editor.putBoolean("music", MusicON);
		for (int i=0; i<showTutorial.length; i++)
			editor.putBoolean("tutorial"+i, showTutorial[i]);
		saveLevels(editor, levels, "level");
		saveLevels(editor, survives, "survive");
		Awards.packToSettings(editor);
		// commit writes synchronously, so the values are stored before onPause returns and before
		// the next start reads them.
		editor.commit();
	}
}
