/*
 * Runs the game screen around the game view. It sets up the toolbar counters, the pause, fog and
 * nuclear-flash overlays, the level-results and game-over panels, and the sound and music players.
 * The game view's thread changes this screen only by posting messages to handlerListener, directly
 * or through the static helpers sound and music, which reach the activity through the static field
 * me. When a round ends, a Timer posts MESSAGE_SHOW_ROW every 500 ms, and each tick reveals one
 * results row. The buttons either send MESSAGE_START_LEVEL back to the game thread's handler or
 * finish the activity. onCreate must run before any helper is called, because it sets me, the
 * sound pool and every view field.
 */
package elvezo.android.slugspro;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class GameActivity extends Activity {
	/**
	 * Both tables have three entries, so any difficulty index used with them must be 0, 1 or 2.
	 */
	public final static int[] DIFFICULTY_DELAY_VALUES={90,50,35};
	public final static int[] DIFFICULTY_LIFES_VALUES={20,10,1};
	/**
	 * Message code posted to the menu activity's handler, not this one, when a new record has to
	 * be saved. It shares the value 1 with MESSAGE_SHOW_RESULTS without conflict because the two
	 * go to different handlers.
	 */
	private final static int SETTINGS_SAVED=1;
	/**
	 * Opaque white and yellow ARGB colors. A toolbar number turns yellow when its icon id is one
	 * of the yellow variants.
	 */
	private final static int TEXT_WHITE=0xFFFFFFFF;
	private final static int TEXT_YELLOW=0xFFF0C205;
	private static Typeface typeface;
	
	/**
	 * Reset to false in onCreate and whenever the results or game-over panel is shown.
	 */
	public static boolean interrupted=false;
	/**
	 * Volatile because it is shared between threads. In this class it is only ever set to false,
	 * in onCreate and onPause.
	 */
	public static volatile boolean inGame=true;
	/**
	 * Set in onCreate. sound, music and the results timer task all dereference it, so none of them
	 * may run before the activity is created.
	 */
	public static GameActivity me = null;
	/**
	 * A new Timer is made each time results are shown. It is cancelled after the last row is
	 * revealed or in onPause.
	 */
	private static Timer timer;
	private static RelativeLayout layoutPaused, layoutNuclearFlash, layoutFog;
	private static ImageView imgFog;
	private static Animation animPaused, animNuclearFlash, animFadeIn, animFadeOut;
	
	/**
	 * Final score of the round just finished. It is compared against the stored record for the
	 * level or survive slot.
	 */
	private static int totalscore;
	
	/**
	 * The current music player. playMusic releases it and replaces it with a new player on every
	 * call.
	 */
	private static MediaPlayer mpmusic;
	/**
	 * Filled in loadSounds with ten entries. Index 0 holds 0 and indexes 1 to 9 hold raw resource
	 * ids, which callers pass as the track argument of music.
	 */
	public static int[] MUSIC_TRACKS;
	/**
	 * Codes 1 to 22 are all dispatched by the single switch in handlerListener, so every code must
	 * stay distinct.
	 */
	public static final int MESSAGE_MUSIC_PLAY=5;
	public static final int MESSAGE_MUSIC_PAUSE=6;
	public static final int MESSAGE_MUSIC_EARTHQUAKE_START=7;
	public static final int MESSAGE_SET_FOG=8;
	public static final int MESSAGE_HIDE_FOG=9;
	public static final int MESSAGE_DISABLE_FOG=10;
	public static final int MESSAGE_ENABLE_FOG=11;
	public final static int MESSAGE_SHOW_NUCLEAR_FLASH=12;
	public final static int MESSAGE_SHOW_PAUSED=13;
	public final static int MESSAGE_SHOW_PAUSED_TEXT=14;
	public final static int MESSAGE_HIDE_PAUSED=15;
	public final static int MESSAGE_UPDATE_SCORE=16;
	public final static int MESSAGE_UPDATE_SLUGS=17;
	public final static int MESSAGE_UPDATE_VALUE=18;
	public final static int MESSAGE_UPDATE_STONES=19;
	public final static int MESSAGE_UPDATE_LIFES=20;
	public final static int MESSAGE_TURN_ON_VALUE=21;
	public final static int MESSAGE_TURN_OFF_VALUE=22;
	

	// Ïåðåìåííûå äëÿ òàáëè÷êè ðåçóëüòàòîâ óðîâíÿ è èãðû â öåëîì
	private static ImageView ivTbValue, ivTbStones, ivTbLifes, ivcombox3, ivcourage, ivaccuracy;
	/**
	 * Shared scratch buffer and indexes for the toolbar setters. Sharing them works because the
	 * setters are only called from handleMessage, which runs one message at a time.
	 */
	private static StringBuilder sbData;
	private static int index,lastIndex;
	/**
	 * Fixed-width display buffers: 6 characters for score, 5 for slugs, 2 for value, 1 for stones
	 * and 2 for lives. Unused trailing positions are filled with '\0'. A number with more
	 * characters than its buffer makes getChars throw IndexOutOfBoundsException, so stones must be
	 * 0 to 9 and lives 0 to 99.
	 */
	private static char[] disp_score, disp_slugs, disp_value, disp_stones, disp_lifes;
	private static TextView tvTbScore,tvTbSlugs,tvTbValue,tvTbStones,tvTbLifes, tvTap;
	/**
	 * Drawable ids copied into statics in onCreate. The game thread sends them as arg1, and the
	 * setters compare them with the yellow variants to choose a text color.
	 */
	public static int ID_I_STONES, ID_I_STONES_YELLOW, ID_I_LIFES, ID_I_LIFES_YELLOW,
			ID_I_ARROW_LEFT, ID_I_ARROW_RIGHT, ID_I_ARROW_NONE, ID_I_OXYGEN,
			ID_I_OXYGEN_YELLOW, ID_I_FLAME, ID_I_FLAME_YELLOW;
	
	/**
	 * Overlays for level results and game over. Each is shown by its show method and hidden when a
	 * replay button is pressed.
	 */
	private static RelativeLayout rlresults, rlgameover;
	private static TextView tvcomplete, tvfinalscore, tvnewrecord, tvaccuracy, tvaccuracy_bonus,
		tvcombox2, tvcombox2_bonus, tvcombox3, tvcombox3_bonus, tvheroshots,
		tvheroshots_bonus, tvgameover1, tvgameover2;
	/**
	 * Shared by showLevelResults and showSurviveResults, which set its text, visibility and tag.
	 * The tag later decides what the click does.
	 */
	private static Button bselector, bnextlevel;
	
	// Äàííûå äëÿ òàáëè÷êè ðåçóëüòàòîâ óðîâíÿ

	private static TableRow[] tablerows;
	/**
	 * Index of the next results row to reveal, from 0 to 5. Reaching 5 tells the row handler to
	 * cancel the timer.
	 */
	private static int rowtoshow;
	
	/**
	 * Handles returned by SoundPool.load. They are only valid for the pool in spsounds and are not
	 * resource ids.
	 */
	public static int SOUND_APPLAUSE, SOUND_EVIL, SOUND_EYE_BOUNCE, SOUND_EYE_GROUND,
		SOUND_SHOT, SOUND_SLUG_GROUND, SOUND_SLUG_JUMP, SOUND_SLUG_SPLIT, SOUND_SLURP,
		SOUND_STONE_BOUNCE, SOUND_STONE_GROUND, SOUND_STONE_PICKUP, SOUND_SHOT_MISFIRE,
		SOUND_BUTTON, SOUND_RAGE, SOUND_NORMAL_MOOD, SOUND_BROKE_STONE, SOUND_METRONOME,
		SOUND_NUCLEAR_EXPLOSION, SOUND_REVERT, SOUND_STATUE, SOUND_ADD_STONE,
		SOUND_STICKY_STONE_IN, SOUND_STICKY_STONE_OUT, SOUND_STONE_COOLDOWN,
		SOUND_FAIRY_STONE, SOUND_BURN_HUNTER, SOUND_BOMB_LANDING, SOUND_BOMB_EXPLOSION,
		SOUND_NEED_OXYGEN, SOUND_BURN_HOT_AREA, SOUND_WIND, SOUND_WATER_PLOP_SLUG,
		SOUND_WATER_PLOP_STONE, SOUND_GATES_ON_OFF, SOUND_GHOST_DIE, SOUND_GHOST_TOUCH,
		SOUND_ICICLE_CRACK, SOUND_SNOWBALL_HIT;
	
	/**
	 * Created in loadSounds and released in onPause.
	 */
	private static SoundPool spsounds;
	private static Vibrator vibrator;
	
	/**
	 * Statistics of the current round. It is static and created only when null, so one instance
	 * outlives successive activity instances.
	 */
	public static PlayInfo playinfo;
	/**
	 * A positive value is a 1-based challenge level. A negative value selects survive mode, where
	 * -1 maps to survives[0] and -2 to survives[1].
	 */
	public static byte currentlevel;
	
	// Ðàçìåðû ýêðàíà
	public static int P_SCREEN_WIDTH, P_SCREEN_HEIGHT;
	/**
	 * Ground sits 12.5% above the bottom edge. For example, a height of 480 gives 480 - 60 = 420.
	 * If the height is still 0, the ground level is 0.
	 */
	public static int P_GROUND_LEVEL;

	public final static int MESSAGE_SHOW_RESULTS=1;
	public final static int MESSAGE_GAMEOVER=2;
	public final static int MESSAGE_SHOW_ROW=3;
	public final static int MESSAGE_SOUND=4;

	// Ñëóæåáíûå ïåðåìåííûå
	private PowerManager.WakeLock mWakeLock;
	/**
	 * Its thread's handler receives start-level and throw-stone messages from this activity.
	 */
	private GameView mGameView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Assigned first because the animation loads below pass me as their context.
		me = this;
		if (playinfo==null) playinfo = new PlayInfo();
		
		// Five result rows are revealed in order, starting again from the first row.
		tablerows = new TableRow[5];
		rowtoshow = 0;
		// Loads through MenuActivity.app, so the menu activity must have set that context before
		// this runs.
		loadSounds();
		
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		
		inGame = false;
		interrupted = false;
		
		// Buffer widths bound the largest number each toolbar field can show.
		disp_lifes = new char[2];
		disp_score = new char[6];
		disp_slugs = new char[5];
		disp_stones = new char[1];
		disp_value = new char[2];
		sbData = new StringBuilder();
		
		// Resource ids of the toolbar icons
		ID_I_STONES = R.drawable.toolicon_stone;
		ID_I_STONES_YELLOW = R.drawable.toolicon_stone_yellow;
		ID_I_LIFES = R.drawable.toolicon_heart;
		ID_I_LIFES_YELLOW = R.drawable.toolicon_heart_yellow;
		ID_I_ARROW_LEFT = R.drawable.toolicon_arrow_left;
		ID_I_ARROW_RIGHT = R.drawable.toolicon_arrow_right;
		ID_I_ARROW_NONE = R.drawable.toolicon_arrow_none;
		ID_I_OXYGEN = R.drawable.toolicon_oxygen;
		ID_I_OXYGEN_YELLOW = R.drawable.toolicon_oxygen_yellow;
		ID_I_FLAME = R.drawable.toolicon_flame;
		ID_I_FLAME_YELLOW = R.drawable.toolicon_flame_yellow;
		
		// Depends on P_SCREEN_HEIGHT having been set earlier. This line only computes the offset
		// from the bottom edge.
		P_GROUND_LEVEL=P_SCREEN_HEIGHT-(int)(P_SCREEN_HEIGHT*0.125f);
		
		// Inflates the layout, which every findViewById call below depends on.
		setContentView(R.layout.main);
		
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A screen-bright wake lock keeps the display on during play. It is released in onPause.
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "Awake");
	    mWakeLock.acquire();
	    
	    typeface = Typeface.createFromAsset(getAssets(),"font.ttf");
	    
		mGameView = (GameView)findViewById(R.id.gameview);
		rlresults = (RelativeLayout)findViewById(R.id.layout_results);
		rlgameover = (RelativeLayout)findViewById(R.id.layout_gameover);
		
		// The getClass() == comparisons match exact classes only. Nested layouts and TextView
		// subclasses such as Button are skipped, which is why the buttons get their typeface set
		// separately.
		TableLayout tl = (TableLayout)findViewById(R.id.table_results);
		for (int i=0; i<tl.getChildCount(); i++)
			if (tl.getChildAt(i).getClass()==TableRow.class){
				TableRow row = (TableRow)tl.getChildAt(i);
				for (int q=0; q<row.getChildCount(); q++)
					if (row.getChildAt(q).getClass()==TextView.class)
						((TextView)row.getChildAt(q)).setTypeface(typeface);
			}
		
		TableLayout tlgo = (TableLayout)findViewById(R.id.table_gameover_text);
		for (int i=0; i<tlgo.getChildCount(); i++)
			if (tlgo.getChildAt(i).getClass()==TableRow.class){
				TableRow rowgo = (TableRow)tlgo.getChildAt(i);
				for (int q=0; q<rowgo.getChildCount(); q++)
					if (rowgo.getChildAt(q).getClass()==TextView.class)
						((TextView)rowgo.getChildAt(q)).setTypeface(typeface);
			}
		
		// The click sound plays at press time. Returning false lets the click listener still fire.
		OnTouchListener touchsound = new OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction()==MotionEvent.ACTION_DOWN) sound(SOUND_BUTTON);
				return false;
			}	
		};
		
		layoutPaused = (RelativeLayout)findViewById(R.id.layout_paused);
		tvTap = (TextView)findViewById(R.id.text_tap);
		tvTap.setTypeface(typeface);
		animPaused = AnimationUtils.loadAnimation(me, R.anim.animpaused);
		
		layoutNuclearFlash = (RelativeLayout)findViewById(R.id.layout_nuclear_flash);
		animNuclearFlash = AnimationUtils.loadAnimation(me, R.anim.animnuclearflash);
		
		// Hides the flash layout when the animation ends, so each flash leaves the layout
		// invisible for the next one.
		animNuclearFlash.setAnimationListener(new AnimationListener() {
			
			public void onAnimationStart(Animation animation) {}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationEnd(Animation animation) {layoutNuclearFlash.setVisibility(View.INVISIBLE);}
		});
		
		layoutFog = (RelativeLayout)findViewById(R.id.layout_fog);
		imgFog = (ImageView)findViewById(R.id.image_fog);
		// Fade-in is used by setFog and fade-out by hideFog. Neither one changes the fog layout's
		// visibility.
		animFadeIn = AnimationUtils.loadAnimation(me, R.anim.animfadein);
		animFadeOut = AnimationUtils.loadAnimation(me, R.anim.animfadeout);
		
		// Èíèöèàëèçàöèÿ òàáëè÷êè ðåçóëüòàòîâ óðîâíÿ è èãðû â öåëîì 
		
		tvTbScore=(TextView)findViewById(R.id.text_tb_score);
		tvTbScore.setTypeface(typeface);
		tvTbSlugs=(TextView)findViewById(R.id.text_tb_slugs);
		tvTbSlugs.setTypeface(typeface);
		tvTbValue=(TextView)findViewById(R.id.text_tb_value);
		tvTbValue.setTypeface(typeface);
		tvTbStones=(TextView)findViewById(R.id.text_tb_stones);
		tvTbStones.setTypeface(typeface);
		tvTbLifes=(TextView)findViewById(R.id.text_tb_lifes);
		tvTbLifes.setTypeface(typeface);

		ivTbValue=(ImageView)findViewById(R.id.image_tb_value);
		ivTbStones=(ImageView)findViewById(R.id.image_tb_stones);
		ivTbLifes=(ImageView)findViewById(R.id.image_tb_lifes);
		
		// Array order is reveal order. Index 4, the score row, is revealed last and is what
		// triggers the medal icons and the record line.
		tablerows[0]=(TableRow)findViewById(R.id.row_combox2);
		tablerows[1]=(TableRow)findViewById(R.id.row_combox3);
		tablerows[2]=(TableRow)findViewById(R.id.row_courage);
		tablerows[3]=(TableRow)findViewById(R.id.row_accuracy);
		tablerows[4]=(TableRow)findViewById(R.id.row_score);
		
		tvgameover1 = (TextView)findViewById(R.id.text_explanation_1);
		tvgameover2 = (TextView)findViewById(R.id.text_explanation_2);
		tvcomplete = (TextView)findViewById(R.id.text_level_complete);
		tvcomplete.setTypeface(typeface);
		tvnewrecord = (TextView)findViewById(R.id.text_newrecord);
		tvnewrecord.setTypeface(typeface);
		tvfinalscore = (TextView)findViewById(R.id.text_final_score);
		tvaccuracy = (TextView)findViewById(R.id.text_accuracy);
		tvaccuracy_bonus = (TextView)findViewById(R.id.text_accuracy_bonus);
		tvcombox2 = (TextView)findViewById(R.id.text_combox2);
		tvcombox2_bonus = (TextView)findViewById(R.id.text_combox2_bonus);
		tvcombox3 = (TextView)findViewById(R.id.text_combox3);
		tvcombox3_bonus = (TextView)findViewById(R.id.text_combox3_bonus);
		tvheroshots = (TextView)findViewById(R.id.text_heroshots);
		tvheroshots_bonus = (TextView)findViewById(R.id.text_heroshots_bonus);
		ivaccuracy = (ImageView)findViewById(R.id.image_medal_accuracy);
		ivcombox3 = (ImageView)findViewById(R.id.image_medal_combox3);
		ivcourage = (ImageView)findViewById(R.id.image_medal_courage);
		bselector = (Button)findViewById(R.id.button_selector);
		// Finishing the activity returns to whatever activity started it, and onPause then
		// releases the sounds and stops the game thread.
		bselector.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				me.finish();
			}
		});
		bselector.setOnTouchListener(touchsound);
		bselector.setTypeface(typeface);
		

		Button breplay = (Button)findViewById(R.id.button_replay);
		// Replays the same level by sending MESSAGE_START_LEVEL with arg1 set to currentlevel. A
		// negative survive level passes through unchanged as an int.
		breplay.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				hideResults();
				Message msg = mGameView.thread.handlerListener.obtainMessage(GameView.MESSAGE_START_LEVEL, currentlevel, 0);
				mGameView.thread.handlerListener.sendMessage(msg);

			}
		});
		breplay.setOnTouchListener(touchsound);
		breplay.setTypeface(typeface);
		
		Button bgoselector = (Button)findViewById(R.id.button_gameover_selector);
		bgoselector.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				me.finish();
			}
		});
		bgoselector.setOnTouchListener(touchsound);
		bgoselector.setTypeface(typeface);
		
		Button bgoreplay = (Button)findViewById(R.id.button_gameover_replay);
		bgoreplay.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				hideGameover();
				Message msg = mGameView.thread.handlerListener.obtainMessage(GameView.MESSAGE_START_LEVEL, currentlevel, 0);
				mGameView.thread.handlerListener.sendMessage(msg);

			}
		});
		bgoreplay.setOnTouchListener(touchsound);
		bgoreplay.setTypeface(typeface);
		
		bnextlevel = (Button)findViewById(R.id.button_nextlevel);
		bnextlevel.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// A null tag means another challenge level exists, so the level number is advanced
				// and started. A numeric tag (0 from showLevelResults on the last level, 1 from
				// showSurviveResults) is stored in MenuActivity.openMode before the activity
				// finishes.
				if (v.getTag()==null){
					hideResults();
					currentlevel++;
					Message msg = mGameView.thread.handlerListener.obtainMessage(GameView.MESSAGE_START_LEVEL, currentlevel, 0);
					mGameView.thread.handlerListener.sendMessage(msg);
				} else {
					MenuActivity.openMode=((Number)v.getTag()).intValue();
					me.finish();
				}
			}
		});
		bnextlevel.setOnTouchListener(touchsound);
		bnextlevel.setTypeface(typeface);
	}

	/**
	 * Pool of up to 11 simultaneous streams on the music stream. Every sound gets load priority 1,
	 * and its handle is stored in the matching SOUND_ field.
	 */
	private void loadSounds(){
		spsounds = new SoundPool(11, AudioManager.STREAM_MUSIC, 0);
		SOUND_APPLAUSE=spsounds.load(MenuActivity.app, R.raw.applause, 1);
		SOUND_EVIL=spsounds.load(MenuActivity.app, R.raw.evil_short, 1);
		SOUND_EYE_BOUNCE=spsounds.load(MenuActivity.app, R.raw.eye_bounce, 1);
		SOUND_EYE_GROUND=spsounds.load(MenuActivity.app, R.raw.eye_ground, 1);
		SOUND_SHOT=spsounds.load(MenuActivity.app, R.raw.shot, 1);
		SOUND_SLUG_GROUND=spsounds.load(MenuActivity.app, R.raw.slug_ground, 1);
		SOUND_SLUG_JUMP=spsounds.load(MenuActivity.app, R.raw.slug_jump, 1);
		SOUND_SLUG_SPLIT=spsounds.load(MenuActivity.app, R.raw.slug_split, 1);
		SOUND_SLURP=spsounds.load(MenuActivity.app, R.raw.slurp, 1);
		SOUND_STONE_BOUNCE=spsounds.load(MenuActivity.app, R.raw.stone_bounce, 1);
		SOUND_STONE_GROUND=spsounds.load(MenuActivity.app, R.raw.stone_ground, 1);
		SOUND_STONE_PICKUP=spsounds.load(MenuActivity.app, R.raw.stone_pickup, 1);
		SOUND_SHOT_MISFIRE=spsounds.load(MenuActivity.app, R.raw.shot_misfire, 1);
		SOUND_BUTTON=spsounds.load(MenuActivity.app, R.raw.button, 1);
		SOUND_NORMAL_MOOD=spsounds.load(MenuActivity.app, R.raw.back_again, 1);
		SOUND_RAGE=spsounds.load(MenuActivity.app, R.raw.beast_rage, 1);
		SOUND_BROKE_STONE=spsounds.load(MenuActivity.app, R.raw.broken_stone, 1);
		SOUND_METRONOME=spsounds.load(MenuActivity.app, R.raw.metronome, 1);
		SOUND_NUCLEAR_EXPLOSION=spsounds.load(MenuActivity.app, R.raw.nuclear, 1);
		SOUND_REVERT=spsounds.load(MenuActivity.app, R.raw.revert, 1);
		SOUND_STATUE=spsounds.load(MenuActivity.app, R.raw.statue, 1);
		SOUND_ADD_STONE=spsounds.load(MenuActivity.app, R.raw.stone_added, 1);
		SOUND_STICKY_STONE_IN=spsounds.load(MenuActivity.app, R.raw.sticky_stone_in, 1);
		SOUND_STICKY_STONE_OUT=spsounds.load(MenuActivity.app, R.raw.sticky_stone_out, 1);
		SOUND_STONE_COOLDOWN=spsounds.load(MenuActivity.app, R.raw.stone_cooldown, 1);
		SOUND_FAIRY_STONE=spsounds.load(MenuActivity.app, R.raw.mutant_throw, 1);
		SOUND_BURN_HUNTER=spsounds.load(MenuActivity.app, R.raw.burn_hunter, 1);
		SOUND_BOMB_EXPLOSION=spsounds.load(MenuActivity.app, R.raw.bomb_explosion, 1);
		SOUND_BOMB_LANDING=spsounds.load(MenuActivity.app, R.raw.bomb_landing, 1);
		SOUND_NEED_OXYGEN=spsounds.load(MenuActivity.app, R.raw.need_exygen, 1);
		SOUND_BURN_HOT_AREA=spsounds.load(MenuActivity.app, R.raw.burn_hot_area, 1);
		SOUND_WIND=spsounds.load(MenuActivity.app, R.raw.wind, 1);
		SOUND_WATER_PLOP_SLUG=spsounds.load(MenuActivity.app, R.raw.water_plop_slug, 1);
		SOUND_WATER_PLOP_STONE=spsounds.load(MenuActivity.app, R.raw.water_plop_stone, 1);
		SOUND_GATES_ON_OFF=spsounds.load(MenuActivity.app, R.raw.gates_on_off, 1);
		SOUND_GHOST_DIE=spsounds.load(MenuActivity.app, R.raw.ghost_dies, 1);
		SOUND_GHOST_TOUCH=spsounds.load(MenuActivity.app, R.raw.ghost_touch, 1);
		SOUND_ICICLE_CRACK=spsounds.load(MenuActivity.app, R.raw.icicle_crack, 1);
		SOUND_SNOWBALL_HIT=spsounds.load(MenuActivity.app, R.raw.snowball_hit, 1);
		
		// Index 0 has no resource. Tracks 1 to 9 fill the rest of the ten slots.
		MUSIC_TRACKS = new int[10];
		MUSIC_TRACKS[0]=0;
		MUSIC_TRACKS[1]=R.raw.music_city;
		MUSIC_TRACKS[2]=R.raw.music_mountains;
		MUSIC_TRACKS[3]=R.raw.music_desert;
		MUSIC_TRACKS[4]=R.raw.music_factory;
		MUSIC_TRACKS[5]=R.raw.music_ocean;
		MUSIC_TRACKS[6]=R.raw.music_island;
		MUSIC_TRACKS[7]=R.raw.music_winter;
		MUSIC_TRACKS[8]=R.raw.music_tomb;
		MUSIC_TRACKS[9]=R.raw.music_npp;
	}

	/**
	 * Posts to the UI handler instead of playing directly, so the game thread can call it. The
	 * pool handle travels in arg1.
	 */
	public static void sound(int sound){
		me.handlerListener.sendMessage(me.handlerListener.obtainMessage(MESSAGE_SOUND, sound, 0));
	}
	
	/**
	 * The music argument is the message code itself, such as MESSAGE_MUSIC_PLAY or
	 * MESSAGE_MUSIC_PAUSE, and track goes in arg1. For MESSAGE_MUSIC_PLAY, that arg1 is used as
	 * the raw resource id.
	 */
	public static void music(int music, int track){
		me.handlerListener.sendMessage(me.handlerListener.obtainMessage(music, track, 0));
	}
	
	/**
	 * With both flags on, the sound plays at full volume, priority 1, no loop and normal rate.
	 * With SoundsON on but system sounds off, only the oxygen and hot-area warnings fall back to a
	 * 50 ms vibration. With SoundsON off, nothing happens.
	 */
	public void playSound(int sound){
		if ((MenuActivity.SoundsON) && (MenuActivity.System_SoundsON))
			spsounds.play(sound, 1, 1, 1, 0, 1);
		else
			if ((MenuActivity.SoundsON) && ((sound==SOUND_NEED_OXYGEN) || (sound==SOUND_BURN_HOT_AREA)))
				try{vibrator.vibrate(50);} catch (Exception ex){}
	}
	/**
	 * Exceptions from a player in an unusable state are swallowed, so pausing never interrupts the
	 * handler.
	 */
	public void pauseMusic(){
		if (mpmusic!=null)
			try {
				if (mpmusic.isPlaying()) mpmusic.pause();
			} catch (Exception ex){}
	}
	
	/**
	 * Does nothing unless both music flags are on. Any previous player is paused and released
	 * before a new one is created, so only one music player exists at a time. Background tracks
	 * use volume 0.15 and loop; the earthquake effect uses 1.5 and plays once.
	 */
	public void playMusic(int track, float volume, boolean looping){
		if ((MenuActivity.MusicON) && (MenuActivity.System_SoundsON)){
			if (mpmusic!=null)
				try {
					if (mpmusic.isPlaying()) mpmusic.pause();
					mpmusic.release();
				} catch (Exception ex){}
	    	mpmusic=MediaPlayer.create(MenuActivity.app, track);
		    mpmusic.setVolume(volume, volume);
			mpmusic.setLooping(looping);
			mpmusic.seekTo(0);
			mpmusic.start();
		}
	}
	
	/**
	 * Survive rounds are encoded as a negative currentlevel.
	 */
	private boolean isSurviveMode(){
		return (currentlevel<0);
	}
	
	/**
	 * Resets the reveal counter and hides every row and medal, so the timer in showResults starts
	 * revealing from row 0.
	 */
	private void hideAllRows(){
		rowtoshow=0;
		tvnewrecord.setVisibility(View.INVISIBLE);
		ivaccuracy.setVisibility(View.INVISIBLE);
		ivcombox3.setVisibility(View.INVISIBLE);
		ivcourage.setVisibility(View.INVISIBLE);
		for (int i=0; i<tablerows.length; i++)
			setRowVisibility(i, View.INVISIBLE);
	}
	
	/**
	 * An out-of-range id is ignored. Only direct TextView children change visibility. Sounds play
	 * only while the results panel is visible.
	 */
	private void setRowVisibility(int id, int visibility){
		if (id>=tablerows.length) return;
		for (int e=0; e<tablerows[id].getChildCount(); e++)
			if (tablerows[id].getChildAt(e).getClass()==TextView.class)
				((TextView)tablerows[id].getChildAt(e)).setVisibility(visibility);
		// Revealing the final row shows the record or award line if its tag is set, playing
		// applause, or otherwise plays the button click. It then shows whichever medals the round
		// earned.
		if ((id==tablerows.length-1) && (visibility==View.VISIBLE)) {
			if (tvnewrecord.getTag()!=null) {
				tvnewrecord.setVisibility(View.VISIBLE);
				if (rlresults.getVisibility()==View.VISIBLE)
					sound(SOUND_APPLAUSE);
			} else {
				if (rlresults.getVisibility()==View.VISIBLE)
					sound(SOUND_BUTTON);
			}
			if (playinfo.isMedal_accuracy()) ivaccuracy.setVisibility(View.VISIBLE);
			if (playinfo.isMedal_combox3()) ivcombox3.setVisibility(View.VISIBLE);
			if (playinfo.isMedal_courage()) ivcourage.setVisibility(View.VISIBLE);
		}
		if ((visibility==View.VISIBLE) && (id<tablerows.length-1) && (rlresults.getVisibility()==View.VISIBLE)) sound(SOUND_BUTTON);
	}
	
	/**
	 * Fills every label, hides all rows, and then runs the survive or level branch. The branches
	 * decide the record text, the tag and the button setup. The timer's first tick comes 500 ms
	 * later, after the panel has been made visible, so rows appear at 0.5 s, 1.0 s, through 2.5 s,
	 * and the sixth tick cancels the timer.
	 */
	private void showResults(){
		totalscore=playinfo.getFinalScore();
		tvfinalscore.setText(Integer.toString(totalscore));
		// Accuracy is rounded to a whole percent. For example, 66.6 is shown as 67%.
		tvaccuracy.setText(Integer.toString(Math.round(playinfo.getAccuracy()))+"%");
		tvaccuracy_bonus.setText(Integer.toString(playinfo.getAccuracyBonus()));
		tvcombox2.setText(Integer.toString(playinfo.getComboshotsx2()));
		tvcombox2_bonus.setText(Integer.toString(playinfo.getComboshotsx2Bonus()));
		tvcombox3.setText(Integer.toString(playinfo.getComboshotsx3()));
		tvcombox3_bonus.setText(Integer.toString(playinfo.getComboshotsx3Bonus()));
		tvheroshots.setText(Integer.toString(playinfo.getHeroshots()));
		tvheroshots_bonus.setText(Integer.toString(playinfo.getHeroBonus()));
		
		hideAllRows();
		if (isSurviveMode()) showSurviveResults(); else {
			Awards.calculateTotalScore(totalscore);
			showLevelResults();
		}
		
		interrupted = false;
		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			public void run(){
				Message msg = me.handlerListener.obtainMessage(MESSAGE_SHOW_ROW);
				me.handlerListener.sendMessage(msg);
			}
		}, 500, 500);
			
		rlresults.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The index expression maps -1 to survives[0] and -2 to survives[1]. The comparison is strict,
	 * so equalling the stored score is not a record. On a record the score and medals are stored,
	 * medals are recomputed and the score-table button is shown; otherwise the record line's tag
	 * is cleared and the button is hidden.
	 */
	private void showSurviveResults(){
		boolean newRecord=false;
		boolean saveSettings=false;
		if (MenuActivity.survives[(currentlevel<0) ? -currentlevel-1 : currentlevel-1].getScore()<totalscore){
			// Íàéäåí íîâûé ðåêîðä, çàíîñèì åãî â íàñòðîéêè èãðû è óñòàíàâëèâàåì ôëàã,
			// ÷òî ïðè âûõîäå èç ýòîé àêòèâíîñòè íóæíî áóäåò ñîõðàíèòü íàñòðîéêè.
			MenuActivity.survives[(currentlevel<0) ? -currentlevel-1 : currentlevel-1].setScore(totalscore);
			MenuActivity.surviveRecord=true;
			MenuActivity.survives[(currentlevel<0) ? -currentlevel-1 : currentlevel-1]
				.setMedal_accuracy(playinfo.isMedal_accuracy());
			MenuActivity.survives[(currentlevel<0) ? -currentlevel-1 : currentlevel-1]
				.setMedal_combox3(playinfo.isMedal_combox3());
			MenuActivity.survives[(currentlevel<0) ? -currentlevel-1 : currentlevel-1]
				.setMedal_courage(playinfo.isMedal_courage());
			Awards.calculateMedals();		
			newRecord=true;
			saveSettings=true;
			bnextlevel.setVisibility(View.VISIBLE);
		} else {
			tvnewrecord.setTag(null);
			bnextlevel.setVisibility(View.INVISIBLE);
		}
		
		if (newRecord) tvnewrecord.setText(getString(R.string.game_results_newrecord));

		// The count chooses the singular or plural award text. With a record, the award text is
		// appended after two spaces.
		int newAwards=Awards.getDiscoveredAwards();
		int aw_id;
		if (newAwards==1)
			aw_id=R.string.game_results_newaward;
		else
			aw_id=R.string.game_results_newawards;

		if (newAwards>0){
			if (newRecord) tvnewrecord.setText(tvnewrecord.getText()+"  "+getString(aw_id));
			else tvnewrecord.setText(getString(aw_id));
			// A non-null tag makes the final row reveal show this line with applause.
			tvnewrecord.setTag(1);
		} 
		// Saving is requested from the menu activity by posting SETTINGS_SAVED to its handler.
		if (saveSettings){
			Message msg = MenuActivity.me.handlerListener.obtainMessage(SETTINGS_SAVED);
			MenuActivity.me.handlerListener.sendMessage(msg);
			tvnewrecord.setTag(1);
		}

		tvcomplete.setText(MenuActivity.app.getString(R.string.game_results_complete_survive));
		bnextlevel.setText(getString(R.string.game_results_scoretable));
		// Tag 1 makes the button set openMode to 1 and finish the activity.
		bnextlevel.setTag(1);
		bselector.setText(getString(R.string.game_results_menu));
	}
	
	/**
	 * Level n is stored in levels[n-1]. A new record unlocks levels[n], if there is one. A record
	 * on a multiple of ten also unlocks survives[n/10]: level 10 unlocks survives[1] and level 20
	 * unlocks survives[2], as long as that index exists.
	 */
	private void showLevelResults(){
		boolean newRecord=false;
		boolean saveSettings=false;
		if (MenuActivity.levels[currentlevel-1].getScore()<totalscore){
			// Íàéäåí íîâûé ðåêîðä, çàíîñèì åãî â íàñòðîéêè èãðû è óñòàíàâëèâàåì ôëàã,
			// ÷òî ïðè âûõîäå èç ýòîé àêòèâíîñòè íóæíî áóäåò ñîõðàíèòü íàñòðîéêè.
			MenuActivity.levels[currentlevel-1].set(totalscore,
					playinfo.isMedal_accuracy(), playinfo.isMedal_combox3(), playinfo.isMedal_courage(), false);
			MenuActivity.challengesRecord=true;
			
			// Àêòèâèðóåì ñëåäóþùèé óðîâåíü, åñëè îí èìååòñÿ â íàëè÷èè.
			if (currentlevel<MenuActivity.levels.length) MenuActivity.levels[currentlevel].setLocked(false);
			// Àêòèâèðóåì âûæèâàíèå äëÿ ñëåäóþùåãî óðîâíÿ
			if ((currentlevel%10==0) && (currentlevel/10<MenuActivity.survives.length))
				MenuActivity.survives[currentlevel/10].setLocked(false);
			MenuActivity.levels[currentlevel-1].setMedal_accuracy(playinfo.isMedal_accuracy());
			MenuActivity.levels[currentlevel-1].setMedal_combox3(playinfo.isMedal_combox3());
			MenuActivity.levels[currentlevel-1].setMedal_courage(playinfo.isMedal_courage());
			Awards.calculateMedals();
			newRecord=true;
			saveSettings=true; 
		}
		else tvnewrecord.setTag(null);
		
		if (newRecord) tvnewrecord.setText(getString(R.string.game_results_newrecord));
		// Same award-text logic as the survive branch: one new award takes the singular string and
		// more take the plural.
		int newAwards=Awards.getDiscoveredAwards();
		int aw_id;
		if (newAwards==1)
			aw_id=R.string.game_results_newaward;
		else
			aw_id=R.string.game_results_newawards;

		if (newAwards>0){
			if (newRecord) tvnewrecord.setText(tvnewrecord.getText()+"  "+getString(aw_id));
			else tvnewrecord.setText(getString(aw_id));
			tvnewrecord.setTag(1);
		}
		if (saveSettings){
			Message msg = MenuActivity.me.handlerListener.obtainMessage(SETTINGS_SAVED);
			MenuActivity.me.handlerListener.sendMessage(msg);
			tvnewrecord.setTag(1);
		}

		// Always visible for challenge levels. A null tag starts the next level; on the last
		// level, tag 0 opens the score table instead.
		bnextlevel.setVisibility(View.VISIBLE);
		if (currentlevel<MenuActivity.levels.length){
			bnextlevel.setText(getString(R.string.game_results_nextlevel));
			bnextlevel.setTag(null);
		} else {
			bnextlevel.setText(getString(R.string.game_results_scoretable));
			bnextlevel.setTag(0);
		}
		tvcomplete.setText(MenuActivity.app.getString(R.string.game_results_complete));
		bselector.setText(MenuActivity.app.getString(R.string.game_results_select_level));
	}
	
	/**
	 * true selects the male texts. The handler passes false when arg1 is greater than 0 and true
	 * otherwise.
	 */
	private void showGameover(boolean sex){
		if (sex){
			tvgameover1.setText(getString(R.string.game_gameover_explanation_1_male));
			tvgameover2.setText(getString(R.string.game_gameover_explanation_2_male));
		}else{
			tvgameover1.setText(getString(R.string.game_gameover_explanation_1_female));
			tvgameover2.setText(getString(R.string.game_gameover_explanation_2_female));
		}
		interrupted = false;
		rlgameover.setVisibility(View.VISIBLE);
		sound(SOUND_EVIL);
	}
	
	private void hideResults(){
		rlresults.setVisibility(View.INVISIBLE);
	}
	
	private void hideGameover(){
		rlgameover.setVisibility(View.INVISIBLE);
	}
	
	// f_direction: 0 left, 1 right, 2 top; f_strength: 0 lite, 1 medium, 2 heavy
	private void setFog(int f_direction, int f_strength){
		int resId=0;
		switch (f_direction){
			case 0:
				layoutFog.setGravity(Gravity.TOP|Gravity.LEFT);
				switch (f_strength){
					case 0:
						resId=R.drawable.fog_left_lite;
						break;
					case 1:
						resId=R.drawable.fog_left_medium;
						break;
					case 2:
						resId=R.drawable.fog_left_heavy;
						break;
				}
				break;
			case 1:
				layoutFog.setGravity(Gravity.TOP|Gravity.RIGHT);
				switch (f_strength){
					case 0:
						resId=R.drawable.fog_right_lite;
						break;
					case 1:
						resId=R.drawable.fog_right_medium;
						break;
					case 2:
						resId=R.drawable.fog_right_heavy;
						break;
				}
				break;
			case 2:
				layoutFog.setGravity(Gravity.TOP|Gravity.LEFT);
				switch (f_strength){
					case 0:
						resId=R.drawable.fog_top_lite;
						break;
					case 1:
						resId=R.drawable.fog_top_medium;
						break;
					case 2:
						resId=R.drawable.fog_top_heavy;
						break;
				}
				break;		
		}
		imgFog.setBackgroundResource(resId);
		imgFog.startAnimation(animFadeIn);
	}
	
	/**
	 * Runs only the fade-out animation. The drawable and the layout's visibility stay as they are.
	 */
	private void hideFog(){
		imgFog.startAnimation(animFadeOut);
	}
	
	/**
	 * Makes the fog layer visible with an empty image, so nothing appears until setFog supplies a
	 * drawable.
	 */
	private void enableFog(){
		layoutFog.setVisibility(View.VISIBLE);
		imgFog.setBackgroundResource(0);
	}
	
	private void disableFog(){
		layoutFog.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * The animation listener set in onCreate hides the layout again when the flash ends.
	 */
	private void showNuclearFlash(){
		layoutNuclearFlash.setVisibility(View.VISIBLE);
		layoutNuclearFlash.startAnimation(animNuclearFlash);
	}
	
	/**
	 * A text of 0 hides the hint. Values 1 to 9 pick a help string, and any other value shows the
	 * tap-to-continue prompt. The handler always passes anim as false.
	 */
	private void showPaused(int text, boolean anim){
		if (text!=0){
			tvTap.setVisibility(View.VISIBLE);
			switch (text){
				case 1:
					tvTap.setText(getString(R.string.help_1)); break;
				case 2:
					tvTap.setText(getString(R.string.help_2)); break;
				case 3:
					tvTap.setText(getString(R.string.help_3)); break;
				case 4:
					tvTap.setText(getString(R.string.help_4)); break;
				case 5:
					tvTap.setText(getString(R.string.help_5)); break;
				case 6:
					tvTap.setText(getString(R.string.help_6)); break;
				case 7:
					tvTap.setText(getString(R.string.help_7)); break;
				case 8:
					tvTap.setText(getString(R.string.help_8)); break;
				case 9: 
					tvTap.setText(getString(R.string.help_9)); break;
				default: 
					tvTap.setText(getString(R.string.game_taptpcontinue)); break;
			}
		} else tvTap.setVisibility(View.INVISIBLE);
		if (anim){
			layoutPaused.setVisibility(View.VISIBLE);
			layoutPaused.startAnimation(animPaused);
		}
		else
			layoutPaused.setVisibility(View.VISIBLE);
	}
	
	private void hidePaused(){
		layoutPaused.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Reuses fixed buffers instead of making a new String on each update. For example, with value
	 * 425 and a 6-character buffer, lastIndex is 2, positions 5, 4 and 3 are set to '\0', and
	 * "425" is copied to positions 0 to 2. The full buffer of 6 characters is then handed to the
	 * TextView.
	 */
	private void setTbScore(int value){
		sbData.delete(0, sbData.length());
		sbData.append(value);
		lastIndex = sbData.length()-1;
		index=disp_score.length-1;
		while (index>lastIndex){
			disp_score[index]='\0';
			index--;
		}
		sbData.getChars(0, sbData.length(), disp_score, 0);
		tvTbScore.setText(disp_score,0,disp_score.length);
	}
	
	/**
	 * Same fill as setTbScore with a 5-character buffer, so values up to 99999 fit.
	 */
	private void setTbSlugs(int value){
		sbData.delete(0, sbData.length());
		sbData.append(value);
		lastIndex = sbData.length()-1;
		index=disp_slugs.length-1;
		while (index>lastIndex){
			disp_slugs[index]='\0';
			index--;
		}
		sbData.getChars(0, sbData.length(), disp_slugs, 0);
		tvTbSlugs.setText(disp_slugs,0,disp_slugs.length);
	}
	
	/**
	 * Same fill with 2 characters. The text turns yellow when the icon is the yellow flame or
	 * yellow oxygen, and the icon id is always applied to the image.
	 */
	private void setTbValue(int res_Id, int value){
		sbData.delete(0, sbData.length());
		sbData.append(value);
		lastIndex = sbData.length()-1;
		index=disp_value.length-1;
		while (index>lastIndex){
			disp_value[index]='\0';
			index--;
		}
		sbData.getChars(0, sbData.length(), disp_value, 0);
		tvTbValue.setText(disp_value,0,disp_value.length);
		if ((res_Id==ID_I_FLAME_YELLOW) || (res_Id==ID_I_OXYGEN_YELLOW))
			tvTbValue.setTextColor(TEXT_YELLOW);
		else
			tvTbValue.setTextColor(TEXT_WHITE);
		ivTbValue.setImageResource(res_Id);
	}
	
	/**
	 * The one-character buffer allows only 0 to 9. Yellow text goes with the yellow stone icon.
	 */
	private void setTbStones(int res_Id, int value){
		sbData.delete(0, sbData.length());
		sbData.append(value);
		lastIndex = sbData.length()-1;
		index=disp_stones.length-1;
		while (index>lastIndex){
			disp_stones[index]='\0';
			index--;
		}
		sbData.getChars(0, sbData.length(), disp_stones, 0);
		tvTbStones.setText(disp_stones,0,disp_stones.length);
		if (res_Id==ID_I_STONES_YELLOW)
			tvTbStones.setTextColor(TEXT_YELLOW);
		else
			tvTbStones.setTextColor(TEXT_WHITE);
		ivTbStones.setImageResource(res_Id);
	}
	
	/**
	 * Same fill with 2 characters, so lives 0 to 99. Yellow text goes with the yellow heart icon.
	 */
	private void setTbLifes(int res_Id, int value){
		sbData.delete(0, sbData.length());
		sbData.append(value);
		lastIndex = sbData.length()-1;
		index=disp_lifes.length-1;
		while (index>lastIndex){
			disp_lifes[index]='\0';
			index--;
		}
		sbData.getChars(0, sbData.length(), disp_lifes, 0);
		tvTbLifes.setText(disp_lifes,0,disp_lifes.length);
		if (res_Id==ID_I_LIFES_YELLOW)
			tvTbLifes.setTextColor(TEXT_YELLOW);
		else
			tvTbLifes.setTextColor(TEXT_WHITE);
		ivTbLifes.setImageResource(res_Id);
	}
	
	/**
	 * The value text and its icon are shown or hidden together.
	 */
	private void turnOnValue(){
		tvTbValue.setVisibility(View.VISIBLE);
		ivTbValue.setVisibility(View.VISIBLE);
	}
	
	private void turnOffValue(){
		tvTbValue.setVisibility(View.INVISIBLE);
		ivTbValue.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Built while the activity is constructed, so it is bound to that thread's looper and every
	 * case below runs there. Toolbar updates carry the icon id in arg1 and the number in arg2. The
	 * score and slug updates read only arg2.
	 */
	public Handler handlerListener = new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what){
				case MESSAGE_SHOW_RESULTS:
					showResults();
					break;
				case MESSAGE_GAMEOVER:
					if (msg.arg1>0)
						showGameover(false);
					else
						showGameover(true);
					break;
				case MESSAGE_SHOW_ROW:
					// After all five rows are shown, the sixth tick cancels the timer instead of
					// revealing a row.
					if (rowtoshow>=tablerows.length)
						timer.cancel();
					else
						setRowVisibility(rowtoshow++, View.VISIBLE);
					break;
				case MESSAGE_SOUND:
					playSound(msg.arg1); break;
				case MESSAGE_MUSIC_PLAY:
					playMusic(msg.arg1, 0.15f, true); break;
				case MESSAGE_MUSIC_PAUSE:
					pauseMusic(); break;
				case MESSAGE_MUSIC_EARTHQUAKE_START:
					playMusic(R.raw.earthquake, 1.5f, false); break;
				case MESSAGE_SET_FOG:
					setFog(msg.arg1, msg.arg2); break;
				case MESSAGE_HIDE_FOG:
					hideFog(); break;
				case MESSAGE_DISABLE_FOG:
					disableFog(); break;
				case MESSAGE_ENABLE_FOG:
					enableFog(); break;
				case MESSAGE_SHOW_NUCLEAR_FLASH:
					showNuclearFlash(); break;
				case MESSAGE_SHOW_PAUSED:
					showPaused(0, false); break;
				case MESSAGE_SHOW_PAUSED_TEXT:
					showPaused(msg.arg1, false); break;
				case MESSAGE_HIDE_PAUSED:
					hidePaused(); break;
				case MESSAGE_UPDATE_SCORE:
					setTbScore(msg.arg2); break;
				case MESSAGE_UPDATE_SLUGS:
					setTbSlugs(msg.arg2); break;
				case MESSAGE_UPDATE_VALUE:
					setTbValue(msg.arg1,msg.arg2); break;
				case MESSAGE_UPDATE_STONES:
					setTbStones(msg.arg1,msg.arg2); break;
				case MESSAGE_UPDATE_LIFES:
					setTbLifes(msg.arg1,msg.arg2); break;
				case MESSAGE_TURN_ON_VALUE:
					turnOnValue(); break;
				case MESSAGE_TURN_OFF_VALUE:
					turnOffValue(); break;
				}
		}
	};
	
	/**
	 * A trackball press asks the game thread to throw a stone. The event is still passed on to the
	 * default handling.
	 */
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		if (event.getAction()==MotionEvent.ACTION_DOWN)
			mGameView.thread.handlerListener.sendMessage(mGameView.thread.handlerListener.obtainMessage(GameView.MESSAGE_THROW_STONE, 0, 0));
		return super.onTrackballEvent(event);
	}

	@Override
	protected void onPause() {
		// Only onCreate acquires the lock, so a later pause finds it already released.
		if (mWakeLock.isHeld()) mWakeLock.release();
		super.onPause();
		// Cancels any reveal still in progress, so no MESSAGE_SHOW_ROW is posted after the pause.
		if (timer!=null) timer.cancel();
		// Releases the pool. onCreate reloads every sound on the next creation.
		spsounds.release();
		try{
		if (mpmusic!=null) {
			if (mpmusic.isPlaying()) mpmusic.stop();
			mpmusic.release();
		}
		} catch (Exception ex){}
		// Tells the game thread to stop running. inGame is then cleared as well.
		mGameView.getThread().setRunning(false);
		inGame = false;		
	}
	
	/**
	 * Saves only what the base class saves. The game state lives in static fields, not in the
	 * bundle.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
