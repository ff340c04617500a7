/*
 * Runs one game session: it picks a per-world Physics and its TimeLine from the level number,
 * keeps reusable pools of slugs, stones, eyes, bombs, tips and icicles, and carries out the game
 * events that act on them. On each call, processTask advances the timeline and turns its current
 * task into slug or bomb spawns, girl moves, wind, fog or icicle changes. Hits come back through
 * killSlug, touchGhost, explodeBomb, harmHunter and throwStone, which update the score, the awards
 * and the pools. Most pools reuse an inactive entry before they grow, so objects stay in their
 * lists during play. Every change to the top bar, the pause screen, the music or the results is
 * sent as a message to GameActivity's handler, and startLevel or restoreState must run before
 * doDraw, mechanics or processTask, because only they set the physics and timeline.
 */
package elvezo.android.slugspro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;
import java.util.Random;

public class Engine {
	/**
	 * Each pool holds live and spent objects alike: an entry is in play while its active flag is
	 * set, and the add methods reuse spent entries rather than removing them.
	 */
	public ArrayList<Slug> slugs;

	public ArrayList<Stone> stones;
	
	public ArrayList<Eye> eyes;
	
	public ArrayList<Bomb> bombs;
	
	public Tip currentTip;
	
	public Eye currentEye;
	
	/**
	 * The player and the girl are both Hunter objects; gameOver(true) ends the game on the hunter
	 * and gameOver(false) ends it on the girl.
	 */
	public Hunter hunter;
	
	public Hunter girl;
	
	/**
	 * Scratch references shared by the loops below; their value carries no meaning from one call
	 * to the next.
	 */
	public Slug slug_a;
	
	public Stone stone_a;
	
	public Bomb bomb_a;
	
	/**
	 * Timeline of the current world, taken from the chosen physics; processTask advances it one
	 * step for each tasktime value.
	 */
	private TimeLine currentTimeLine;
	
	public boolean startnewlevel;
	
	public String levelstring;
	
	/**
	 * Five floating score tips; showTip uses the first idle one and drops the tip if all five are
	 * busy.
	 */
	public Tip[] tips;
	
	/**
	 * Allocated with five empty slots; the Icicle objects are only created on entering world 7 or
	 * when a saved game holds icicles, which is why clearPools and nuclearExplosion test each slot
	 * for null.
	 */
	public Icicle[] icicles; 
	
	private Physics physics;
	
	public Random rand;
	
	public boolean transformationend;
	
	public boolean gamepaused;
	
	public boolean pausebuttonpressed;
	
	public boolean dothrow;
	
	/**
	 * taskcounterlimit comes from the difficulty table in the constructor or from a saved game;
	 * taskcounter is reset to 0 at each level start.
	 */
	public int taskcounter;
	
	public int taskcounterlimit;
	
	/**
	 * Counts processTask calls made while no slug is active; processTask uses it to force a task.
	 */
	public byte rest_hunter_counter;
	
	/**
	 * Timeline position, increased once for every step the timeline processes, including the extra
	 * steps forced in processTask.
	 */
	public int tasktime;
	
	public boolean
	  must_be_action,
	  found;
	
	/**
	 * Horizontal spawn modes for addSlug; the centre is also chosen for any value that matches
	 * none of the others.
	 */
	private static final byte
	  ALLOCATION_CENTER = 0,
	  ALLOCATION_LEFT = 1,
	  ALLOCATION_RIGHT = 2,
	  ALLOCATION_RANDOM = 3,
	  ALLOCATION_EXACT = 4;
	
	/**
	 * These counters are reused by most Engine methods, so a method that loops with them must not
	 * call another that does the same from inside its loop; explodeBomb keeps local counters for
	 * this reason.
	 */
	public int
	  loopIndex,
	  loopLength,
	  secondLoopIndex,
	  secondLoopLength,
	  slugsallocationx;
	
	/**
	 * The Physics classes and GameView loop with these, not with the counters above, so an Engine
	 * method that they call inside a loop leaves their position alone.
	 */
	public int
	  physicsLoopIndex,
	  physicsLoopLength,
	  physicsSecondLoopIndex,
	  physicsSecondLoopLength;
	
	public Eye eye_a;
	
	public Tip tip_a;
	
	/**
	 * hasstones counts the stones the hunter can throw and drives the stones counter on the top
	 * bar; active_slugs_count is adjusted by killSlug and checked by processTask and gameOver.
	 */
	public byte
	  hasstones,
	  active_slugs_count,
	  new_slug_size;   
	
	public static final byte
	  FAIRY_STONE_DAMAGE = 1;
	
	/**
	 * SLUGS_ADD_LEVEL is the y at which new slugs appear, above the top edge. explodeBomb compares
	 * each radius with the distance from the bomb centre, in the same units as object positions.
	 */
	private static final float
	  SLUGS_ADD_LEVEL = - 100,
	  EXPLOSION_RADIUS_STONES = 80,
	  EXPLOSION_RADIUS_SLUGS = 150,
	  EXPLOSION_RADIUS_BOMBS = 100,
	  EXPLOSION_RADIUS_HUNTER = 80,
	  EXPLOSION_RADIUS_GIRL = 80;
	
	public float
	  slugthrowx,
	  pre_x,
	  pre_y,
	  pre_z,
	  slug_fairy_stone_dx,
	  earthquake_counter,
	  sx;
	
	public int
	  totalscore,
	  invert,
	  first_active_slug_index;
	
	public Slug slugtokill;
	
	private PhysicsCity
	  physicsCity;
	
	private PhysicsNPP
	  physicsNPP;
	
	private PhysicsMountains
	  physicsMountains;
	
	private PhysicsOcean
	  physicsOcean;
	
	private PhysicsDesert
	  physicsDesert;
	
	private PhysicsFactory
	  physicsFactory;
	
	private PhysicsIsland
	  physicsIsland;
	
	private PhysicsWinter
	  physicsWinter;
	
	private PhysicsTomb
	  physicsTomb;
	
	public Paint
	  paintDisplayTextWhite;
	
	public Rect
	  recttext;
	
	public Bitmap 
	  bmpbg;
	
	public Canvas
	  bmpbackgroundcanvas;
	
	public int 
	  bmpshakephone_x,
	  bmpshakephone_y,
	  bmpflipphone_x,
	  bmpflipphone_y;
	
	/**
	 * EARTHQUAKE_MODE is restored from a saved game and cleared on results and on game over; while
	 * it is set, resumeGame starts the earthquake music instead of the level track.
	 */
	public boolean 
	  EARTHQUAKE_MODE,
	  earthquake_kill_slug;
	
	public static final int
	  COLOR_DISPLAY_TEXT_WHITE = Color.WHITE;
	
	public Engine() {
	  Slug.init();
	  Stone.init();
	  Eye.init();
	  Bomb.init();
	  Bubble.init();
	  Icicle.init();
	  slugs = new ArrayList<Slug>();
	  stones = new ArrayList<Stone>();
	  eyes = new ArrayList<Eye>();
	  bombs = new ArrayList<Bomb>();
	  rand = new Random();
	  
	  bmpbg = MenuActivity.bmpbackground;
	  // bmpbg is the bitmap held by MenuActivity, so anything drawn through this canvas lands in
	  // that shared background.
	  bmpbackgroundcanvas = new Canvas(bmpbg);
	  
	  bmpshakephone_x = 12;
	  bmpshakephone_y = 35;
	  bmpflipphone_x = 11;
	  bmpflipphone_y = 60;
	  
	  // The difficulty index picks the task delay from GameActivity's table.
	  taskcounterlimit = GameActivity.DIFFICULTY_DELAY_VALUES[ MenuActivity.difficulty ];
	  
	  Typeface font_words = Typeface.createFromAsset(MenuActivity.app.getAssets(), "font.ttf");  
	  paintDisplayTextWhite = new Paint();
	  paintDisplayTextWhite.setAntiAlias(true);
	  paintDisplayTextWhite.setColor(COLOR_DISPLAY_TEXT_WHITE);
	  paintDisplayTextWhite.setStyle(Paint.Style.FILL);
	  paintDisplayTextWhite.setTextSize(22);
	  paintDisplayTextWhite.setTypeface(font_words);
	  recttext = new Rect();
	  
	  //Tips	  
	  tips = new Tip[ 5 ];
	  // The slots stay null here; see setPhysicsAndTimeLine and restoreState.
	  icicles = new Icicle[ 5 ];
	  loopLength = tips.length;
      for(loopIndex = 0; loopIndex < loopLength; loopIndex++)
        tips[ loopIndex ] = new Tip();
      
      dothrow = false;
	  sx = 0;
	}
	
	/**
	 * Delegates to the physics that setPhysicsAndTimeLine chose; that field stays null until
	 * startLevel or restoreState has run, and mechanics below works the same way.
	 */
	public void doDraw(Canvas c) {
	  physics.doDraw(c);
	}
	
	public void mechanics() {
	  physics.mechanics();
	} 
	
	public boolean isSurviveMode() {
	  // Survival mode is marked by a negative level number.
	  return(GameActivity.currentlevel < 0);
	}
	
	public void startLevel(byte level) {
	  // The physics and timeline are set first, and only afterwards are TimeLineData's hunter,
	  // girl and stone settings read for the new lives and stones; clearPools runs before them, so
	  // objects left from the last level are out of play.
	  byte lvlten = setPhysicsAndTimeLine(level);
	  //lvlten - 10th level
	  
	  GameActivity.interrupted = true;
	  clearPools();
	  invert = 1;
	  startnewlevel = false;
	  gamepaused = false;
	  pausebuttonpressed = false;
	  taskcounter = 0;
	  tasktime = 0;
	  totalscore = 0;
	  transformationend = false;
	  GameActivity.playinfo.clear();
	  
	  /**actions**/
	  hunter.startNewLife(TimeLineData.getHunterLocation(), true, GameActivity.DIFFICULTY_LIFES_VALUES[ MenuActivity.difficulty ]);
	  // The girl gets one life and is present only when the timeline data says so; the hunter gets
	  // the lives for the chosen difficulty.
	  girl.startNewLife(TimeLineData.getGirlLocation(), TimeLineData.isgirlpresent, 1);
	  allocateStones(TimeLineData.stonescount, TimeLineData.stoneslocations);
	  /**handler messages**/
	  updateTopBar(lvlten);
	  Awards.clearStats();
	  
	  // A world's tutorial is shown once: the level starts paused with lvlten passed as the text
	  // to show, and the flag is cleared so that later starts of that world go straight to the
	  // music and hide the pause screen.
	  if (MenuActivity.showTutorial[lvlten - 1] == true) {
	    pauseGame(true, lvlten);
	    MenuActivity.showTutorial[lvlten - 1] = false;
	  } else {
        GameActivity.music(GameActivity.MESSAGE_MUSIC_PLAY, GameActivity.MUSIC_TRACKS[lvlten]);
        GameActivity.me.handlerListener.sendMessage(GameActivity.me.handlerListener.obtainMessage(GameActivity.MESSAGE_HIDE_PAUSED, 0, 0));
	  }
	}
	
	/**
	 * Maps a level to its world of ten, 1-based. Level 15: (15 - 1) / 10 = 1 in integer division,
	 * lvl = 5, result 2. Level 20: 19 / 10 = 1, lvl 0 becomes 10, result 2. A survival level -3:
	 * -4 / 10 = 0, lvl = -3, so the result is 3, the world named by the negative number.
	 */
	public byte getLevelTen(byte level) {
	  byte lvlten = (byte)(int)Math.floor((level - 1) / 10);
      byte lvl = (byte)(level % 10);
      
      if (lvl == 0) lvl = 10;
      
      if (lvl < 0) {
        lvlten = (byte)Math.abs(lvl);
      } else {
        lvlten += 1; 
      }
      
      return(lvlten);
	}
	
	/**
	 * Repeats getLevelTen's arithmetic because it also needs lvl, the level's place within its
	 * world, which is passed to the timeline.
	 */
	private byte setPhysicsAndTimeLine(byte level) { 
	  byte lvlten = (byte)(int)Math.floor((level - 1) / 10);
      byte lvl = (byte)(level % 10);
      
      if (lvl == 0) lvl = 10;
		  
      if (lvl < 0) {
        lvlten = (byte)Math.abs(lvl);
      } else {
        lvlten += 1; 
      }
      
      /**Set physics**/
      GameActivity.me.handlerListener.sendMessage(GameActivity.me.handlerListener.obtainMessage(GameActivity.MESSAGE_DISABLE_FOG, 0, 0));
      switch(lvlten) {    	   
        case 1: 
          // Each world's physics is built once per Engine and kept, so going back to a world
          // reuses the same object and its timeline.
          if (physicsCity == null) physicsCity = new PhysicsCity(this);
          physics = physicsCity;
          currentTimeLine = physicsCity.timeLine;
          break;
           
        case 2: 
          if (physicsMountains == null) physicsMountains = new PhysicsMountains(this);
          physics = physicsMountains;
          currentTimeLine = physicsMountains.timeLine;
          break;
          
        case 3: 
	      if (physicsDesert == null) physicsDesert = new PhysicsDesert(this);
	      physics = physicsDesert;
	      currentTimeLine = physicsDesert.timeLine;
	      break;
	      
        case 4: 
          if (physicsFactory == null) physicsFactory = new PhysicsFactory(this);
          physics = physicsFactory;
          currentTimeLine = physicsFactory.timeLine;
          GameActivity.me.handlerListener.sendMessage(GameActivity.me.handlerListener.obtainMessage(GameActivity.MESSAGE_ENABLE_FOG, 0, 0));	      
          break;
          
        case 5: 
	      if (physicsOcean == null) physicsOcean = new PhysicsOcean(this);
	      physics = physicsOcean;
	      currentTimeLine = physicsOcean.timeLine;
	      break;
	      
        case 6: 
	      if (physicsIsland == null) physicsIsland = new PhysicsIsland(this);
	      physics = physicsIsland;
	      currentTimeLine = physicsIsland.timeLine;
	      break;
	      
        case 7: 
	      if (physicsWinter == null) physicsWinter = new PhysicsWinter(this);
	      physics = physicsWinter;
	      currentTimeLine = physicsWinter.timeLine;
	      // Icicles are only built here, the first time world 7 is entered, and are kept
	      // afterwards.
	      if (icicles[ 0 ] == null) {
	        for(byte i = 0; i < icicles.length; i++)
              icicles[ i ] = new Icicle();
	      }
	      break;
          
        case 8: 
          if (physicsTomb == null) physicsTomb = new PhysicsTomb(this);
	      physics = physicsTomb;
	      currentTimeLine = physicsTomb.timeLine;
	      break;
          
        case 9: 
        	if (physicsNPP == null) physicsNPP = new PhysicsNPP(this);
	      physics = physicsNPP;
	      currentTimeLine = physicsNPP.timeLine;
	      break;
          
        default: break;
      } 
		  
      // Survival mode passes -1 to the timeline instead of a level within the world;
      // prepareSurface runs in both branches once the timeline level is set.
      if (level < 0) {
        levelstring = MenuActivity.app.getString(R.string.game_survive_mode);
        currentTimeLine.setLevel((byte)-1);
        physics.prepareSurface();
      } else {
      	levelstring = MenuActivity.app.getString(MenuActivity.levels[level - 1].getDiscription());
        currentTimeLine.setLevel(lvl);
        physics.prepareSurface();
      }
      
      return(lvlten);
	}
	
	/**
	 * Refreshes every top bar counter; only worlds 2, 3 and 5 show the extra value (heating, wind
	 * and oxygen), and all other worlds hide it.
	 */
	private void updateTopBar(byte levelTen) {
	  updateScore();   
	  updateSlugs();	  
	  updateStones();      
      updateLifes();
          
      switch(levelTen) {          
        case 2: turnOnValue(); updateHeating(); break;
        case 3: turnOnValue(); updateWind(); break;
        case 5: turnOnValue(); updateOxygen(); break;              
        case 1: case 4: case 6: case 7: case 8: case 9: default: turnOffValue(); break;
      }
	}
	
	/**
	 * Rebuilds a session from MenuActivity.savedGame. Each pool is read as a count plus a bundle
	 * whose entries are keyed by a prefix and an index ("slug0", "slug1", ...). The objects are
	 * appended, so the pools are expected to be empty, as they are in a fresh Engine.
	 */
	public void restoreState() {
	  Bundle bSlugs = MenuActivity.savedGame.getBundle("slugs");	  
	  loopLength = MenuActivity.savedGame.getInt("slugs_count");	  
	  for(loopIndex = 0; loopIndex < loopLength; loopIndex++)
	    slugs.add(new Slug(bSlugs.getBundle("slug" + Integer.toString(loopIndex))));
	  
	  Bundle bStones = MenuActivity.savedGame.getBundle("stones");	  
	  loopLength = MenuActivity.savedGame.getInt("stones_count");	  
	  for(loopIndex = 0; loopIndex < loopLength; loopIndex++)
	    stones.add(new Stone(bStones.getBundle("stone" + Integer.toString(loopIndex))));
	  
	  Bundle bBombs = MenuActivity.savedGame.getBundle("bombs");	  
	  loopLength = MenuActivity.savedGame.getInt("bombs_count");	  
	  for(loopIndex = 0; loopIndex < loopLength; loopIndex++)
	    bombs.add(new Bomb(bBombs.getBundle("bomb" + Integer.toString(loopIndex))));
	  
	  Bundle bEyes = MenuActivity.savedGame.getBundle("eyes");	  
	  loopLength = MenuActivity.savedGame.getInt("eyes_count");	  
	  for(loopIndex = 0; loopIndex < loopLength; loopIndex++)
	    eyes.add(new Eye(bEyes.getBundle("eye" + Integer.toString(loopIndex))));
	  
	  // The icicles bundle is read only when the count is above zero, and those icicles fill the
	  // array slots from index 0.
	  loopLength = MenuActivity.savedGame.getInt("icicles_count");	  
	  if (loopLength > 0) {
	    Bundle bIcicles = MenuActivity.savedGame.getBundle("icicles");	    
	    for(loopIndex = 0; loopIndex < loopLength; loopIndex++)
	      icicles[ loopIndex ] = new Icicle(bIcicles.getBundle("icicle" + Integer.toString(loopIndex)));
	  }
	  
	  Awards.restoreStatsFromBundle(MenuActivity.savedGame.getBundle("achievements"));
	  
      hunter = new Hunter(MenuActivity.savedGame.getBundle("hunter"));
      girl = new Hunter(MenuActivity.savedGame.getBundle("girl"));
      
      GameActivity.playinfo = new PlayInfo(MenuActivity.savedGame.getBundle("playinfo"));
      GameActivity.currentlevel = MenuActivity.savedGame.getByte("currentlevel");
      hasstones = MenuActivity.savedGame.getByte("hasstones");
      taskcounter = MenuActivity.savedGame.getInt("taskcounter");
      tasktime = MenuActivity.savedGame.getInt("tasktime");
      taskcounterlimit = MenuActivity.savedGame.getInt("taskcounterlimit");
      totalscore = MenuActivity.savedGame.getInt("totalscore");
      invert = MenuActivity.savedGame.getInt("invert");
      EARTHQUAKE_MODE = MenuActivity.savedGame.getBoolean("earthquake");
      
      // currentlevel is restored above so the right world's physics is chosen here; the saved
      // timeline state is applied after this call, once the timeline's setLevel has run.
      byte lvlten = setPhysicsAndTimeLine(GameActivity.currentlevel);
       
      TimeLineData.setFromBundle(MenuActivity.savedGame.getBundle("processor"));
      
      if (TimeLineData.fog_exists) TimeLineData.restoreFog();
      
      updateTopBar(lvlten);
      
      // A restored game always opens paused as if the pause button had been pressed, and -1 is
      // passed with the paused text message.
      GameActivity.interrupted = true;
      startnewlevel = false;
      gamepaused = true;
      pausebuttonpressed = true;
      transformationend = false;     
      GameActivity.me.handlerListener.sendMessage(GameActivity.me.handlerListener.obtainMessage(GameActivity.MESSAGE_SHOW_PAUSED_TEXT, -1, 0)); 
      
      
      // The saved game is consumed: after this it holds only a state of 0.
      MenuActivity.savedGame.clear();
      MenuActivity.savedGame.putByte("state", (byte)0);
	}
	
	/**
	 * Only the flags change, so the objects stay in their lists for reuse; bombs are also hidden,
	 * while other objects keep their visible flag.
	 */
	public void clearPools() {
	  loopLength = eyes.size();
      for(loopIndex = 0; loopIndex < loopLength; loopIndex++) {
        eyes.get(loopIndex).active = false;
      }   
      
      loopLength = stones.size();
      for(loopIndex = 0; loopIndex < loopLength; loopIndex++) 
        stones.get(loopIndex).active = false; 
      
      loopLength = slugs.size();      
      for(loopIndex = 0; loopIndex < loopLength; loopIndex++) 
        slugs.get(loopIndex).active = false;
      
      loopLength = bombs.size();
      for(loopIndex = 0; loopIndex < loopLength; loopIndex++) {
        bombs.get(loopIndex).active = false;
        bombs.get(loopIndex).visible = false;
      }
      
      loopLength = icicles.length;
      for(loopIndex = 0; loopIndex < loopLength; loopIndex++) {
        if (icicles[ loopIndex ] != null) icicles[ loopIndex ].active = false; 
      }
	}
	
	/**
	 * Ends a level that was won. pauseGame gets -1, so the pause screen is shown, and
	 * screenDarkened then asks for the results screen unless a transformation has ended. Does
	 * nothing when the game is already paused, which keeps results from being reported twice.
	 */
	public void showResults() {
	  if (!gamepaused) {
	    pauseGame(false, -1);
	    if (EARTHQUAKE_MODE) EARTHQUAKE_MODE = false; 
        GameActivity.playinfo.setTotalscore(totalscore);
        /*we want to darken screen and show results*/
	    screenDarkened();
	    if (physics == physicsFactory) TimeLineData.hideFog();
	    
	    Awards.calculateStats(true);
	    if (hunter.lifes == 1) Awards.set1Life();
	  }
	}
	
	/**
	 * sex true ends the game on the hunter, false on the girl. pauseGame gets 0, so no pause
	 * message is sent here and the transformation animation stays on screen.
	 */
	public void gameOver(boolean sex) {
	  // A game already paused by a game over or results is not ended again in the same frame.
	  if (gamepaused) return;
	  GameActivity.interrupted = false;
	  if (EARTHQUAKE_MODE) EARTHQUAKE_MODE = false;  
      /*play death sound*/
	  GameActivity.sound(GameActivity.SOUND_SLURP);
	 
	  GameActivity.playinfo.setTotalscore(totalscore);
	  /*pause game*/
      pauseGame(false, 0);
      /*start transformation animation of hunter or girl*/
      if (sex) hunter.startTransformation(); else girl.startTransformation();
      
      if (physics == physicsFactory) TimeLineData.hideFog();
      
      Awards.calculateStats(sex);
      // Awards note dying with more than 20 slugs active or with none active.
      if (active_slugs_count > 20) Awards.setDieWith20Slugs();
      if (active_slugs_count == 0) Awards.setDieWith0Slugs();
	}
	
	/**
	 * Shows the pause screen, then asks for the game over or results screen through
	 * screenDarkened.
	 */
	public void transformationComplete() {
	  GameActivity.me.handlerListener.sendMessage(GameActivity.me.handlerListener.obtainMessage(GameActivity.MESSAGE_SHOW_PAUSED, 0, 0));
	  screenDarkened();
	}
	
	/**
	 * Game over is only reported after a transformation has ended and outside survival mode; if
	 * the girl is present, her transformation value travels in arg1, otherwise arg1 is 0. In every
	 * other case, survival mode included, the results screen is requested.
	 */
	public void screenDarkened() {
	  Message msg;
	  if (transformationend && !isSurviveMode()) {
	    if (girl.present) {
	      msg = GameActivity.me.handlerListener.obtainMessage(GameActivity.MESSAGE_GAMEOVER, 0, 0);
	      msg.arg1 = girl.getTransformation();
	    } else msg = GameActivity.me.handlerListener.obtainMessage(GameActivity.MESSAGE_GAMEOVER, 0, 0);
      } else msg = GameActivity.me.handlerListener.obtainMessage(GameActivity.MESSAGE_SHOW_RESULTS);
	  GameActivity.me.handlerListener.sendMessage(msg);
	}
	
	/**
	 * When the pause button is pressed, the paused text is shown with showtext; otherwise the
	 * pause screen is shown only for a negative showtext. Awards.playTimeMillis switches between a
	 * start time and an elapsed time: start 1000, pause at 5000 stores 4000; resume at 9000 stores
	 * 5000, so now minus it later leaves out the 4000 ms spent paused. This holds only if pause
	 * and resume calls alternate.
	 */
	public void pauseGame(boolean buttonpressed, int showtext) {
      pausebuttonpressed = buttonpressed;
      if (pausebuttonpressed) GameActivity.me.handlerListener.sendMessage(GameActivity.me.handlerListener.obtainMessage(GameActivity.MESSAGE_SHOW_PAUSED_TEXT, showtext, 0));
      else if (showtext < 0) GameActivity.me.handlerListener.sendMessage(GameActivity.me.handlerListener.obtainMessage(GameActivity.MESSAGE_SHOW_PAUSED, 0, 0));
      gamepaused = true;
      GameActivity.music(GameActivity.MESSAGE_MUSIC_PAUSE, 0);
      
      Awards.playTimeMillis = System.currentTimeMillis() - Awards.playTimeMillis;
      Awards.paused = true;
    }
	
	public void resumeGame() {
	  GameActivity.me.handlerListener.sendMessage(GameActivity.me.handlerListener.obtainMessage(GameActivity.MESSAGE_HIDE_PAUSED, 0, 0));
	  pausebuttonpressed = false;
      gamepaused = false;
      if (EARTHQUAKE_MODE) GameActivity.music(GameActivity.MESSAGE_MUSIC_EARTHQUAKE_START, 0);
      else GameActivity.music(GameActivity.MESSAGE_MUSIC_PLAY, GameActivity.MUSIC_TRACKS[getLevelTen(GameActivity.currentlevel)]);
      Awards.playTimeMillis = System.currentTimeMillis() - Awards.playTimeMillis;
      Awards.paused = false;
    }
	
	public boolean isPaused() {
	  return(gamepaused);
	}
	
	public boolean isPausedButtonPressed() {
	  return(pausebuttonpressed);
	}
	
	/**
	 * Releases the hunter, the girl and the shared per-class data, then empties the pools.
	 */
	public void dealloc() {
	  hunter.dealloc();
	  girl.dealloc();
	  Slug.dealloc();
	  Eye.dealloc();
	  Stone.dealloc();
	  Bomb.dealloc();
	  slugs.clear();
	  eyes.clear();
	  stones.clear();
	  bombs.clear();
	} 
	
	/**
	 * Reuses existing Stone objects by index and appends new ones once the pool runs out;
	 * stoneslocations must hold at least stonescount entries. Only entries whose location is 0 add
	 * to hasstones.
	 */
	public void allocateStones(byte stonescount, int[] stoneslocations) {
	  hasstones = 0;
	  for(loopIndex = 0; loopIndex < stonescount; loopIndex++) {
	    if (loopIndex < stones.size()) stones.get(loopIndex).set(stoneslocations[loopIndex], Stone.TYPE_NORMAL);  
	    else stones.add(new Stone(stoneslocations[loopIndex], Stone.TYPE_NORMAL));
	    if (stoneslocations[loopIndex] == 0) hasstones++;
	  }
	}
	
	/**
	 * Runs one timeline step and carries out the task it leaves in TimeLineData.
	 */
	public void processTask() {
	  must_be_action = false;
	  
	  // The counter is not reset while slugs are active, so every second call made with no active
	  // slug forces an action: 0 becomes 1 with no effect, then 1 becomes 2, which resets it and
	  // sets must_be_action.
	  if (active_slugs_count < 1) {
        rest_hunter_counter++;
        if (rest_hunter_counter > 1) {
          rest_hunter_counter = 0;
          must_be_action = true;
        }
      }
	  
	  currentTimeLine.process(tasktime++); //to another task
	  
	  // A forced action keeps advancing tasktime until the timeline yields a task other than
	  // DO_NOTHING.
	  if (must_be_action) {
        while(TimeLineData.task == TimeLineData.DO_NOTHING) currentTimeLine.process(tasktime++);
      }
	  
	  switch(TimeLineData.task) {
	    case TimeLineData.DO_NOTHING: 
	      break; //do nothing
	    case TimeLineData.ADD_SLUG: 
	      // arg1 is the slug size and arg2 the allocation mode.
	      addSlug((byte)TimeLineData.arg1, (byte)TimeLineData.arg2, 0);
	      break; //add one slug
	    case TimeLineData.ADD_SLUGS_GROUP: 
	      addSlugsGroup((byte)TimeLineData.arg1, (byte)TimeLineData.arg2); 
	      break; //add many slugs
	    case TimeLineData.MOVE_GIRL: 
	      moveGirl(TimeLineData.arg1, (int)TimeLineData.arg2);
	      break; //move girl
	    case TimeLineData.SET_FOG: 
          TimeLineData.setFog(); 
          break;
	    case TimeLineData.HIDE_FOG: 
	      TimeLineData.hideFog(); 
	      break;
	    case TimeLineData.ADD_BOMB: 
	      addBomb((int)TimeLineData.arg1); 
	      break; //add bomb
	    case TimeLineData.SET_WIND:
	      // The wind value is stored first so that updateWind shows the new value.
	      TimeLineData.setWind((int)TimeLineData.arg1);
	      updateWind();
	      GameActivity.sound(GameActivity.SOUND_WIND);
          break;
	      //add wind
	    case TimeLineData.SET_ICICLES: 
	      // All five icicles are switched off, then each argument that is 0 or more places one
	      // icicle, from arg1 to icicle 0 through arg5 to icicle 4. The slots must already exist,
	      // which is the case in world 7.
	      for(byte i = 0; i < icicles.length; i++) {
	        icicles[ i ].active = false;
	      }
	      if (TimeLineData.arg1 >= 0) { 
	        icicles[ 0 ].set(TimeLineData.arg1); 
	      }
	      if (TimeLineData.arg2 >= 0) {    
	        icicles[ 1 ].set(TimeLineData.arg2); 
	      } 
	      if (TimeLineData.arg3 >= 0) {   
	        icicles[ 2 ].set(TimeLineData.arg3); 
	      }
	      if (TimeLineData.arg4 >= 0) {      
	        icicles[ 3 ].set(TimeLineData.arg4); 
	      }
	      if (TimeLineData.arg5 >= 0) {    
	        icicles[ 4 ].set(TimeLineData.arg5); 
	      }  
	      break;
	      //update Icicles
	  }
	}
	
	/**
	 * Below five stones, a new stone is made at x with the given type. From five on, x and type
	 * are ignored: the first stone that is both inactive and invisible is switched back on, and
	 * false is returned if there is none. It uses the second counters, so it can run inside a loop
	 * over the first ones.
	 */
	public boolean addStone(int x, byte type) {
	  if (stones.size() >= 5) {
	    boolean added = false;
        secondLoopLength = stones.size();
        for(secondLoopIndex = 0; secondLoopIndex < secondLoopLength; secondLoopIndex++) {
          stone_a = stones.get(secondLoopIndex);
          if (!stone_a.active && !stone_a.visible) {
            stone_a.active = true; 
            hasstones++;
            updateStones();
            added = true;
            break;
          }
        }  
        
        return(added);
      } else {
        stones.add(new Stone(x, type));
        hasstones++;
        updateStones();
        return(true);
      }
	}
	
	/**
	 * An x below 1 means a random spot, from 0 up to, but not including, the screen width minus
	 * the bomb width. An inactive bomb is reused before a new one is added.
	 */
	public void addBomb(int x) {
	  if (x < 1) {
	    x = rand.nextInt(GameActivity.P_SCREEN_WIDTH - Bomb.facewidth);
	  }
      
      found = false;
      loopLength = bombs.size();
      for(loopIndex = 0; loopIndex < loopLength; loopIndex++) {
        bomb_a = bombs.get(loopIndex);
        if (!bomb_a.active) {
          bomb_a.set(x);   
          found = true;
          break;
        }
      }
      
      if (!found) {
        bombs.add(new Bomb(x));   
      }
	} 
	
	/**
	 * Worked example with a screen width of 480 and a face width of 40: the centre gives 240 - 40
	 * = 200 and then 200..239 after the jitter below; the right mode gives 480 - 60 - 40 = 380
	 * with no jitter; the exact mode gives x - 40.
	 */
	public void addSlug(byte size, byte allocation, int x) {
	  switch(allocation) {
        case 0: slugthrowx = ((GameActivity.P_SCREEN_WIDTH)/2) - Slug.faceswidths[size]; break;
        case ALLOCATION_LEFT: slugthrowx = 50 - Slug.faceswidths[size]; break;
        case ALLOCATION_RIGHT: slugthrowx = (GameActivity.P_SCREEN_WIDTH - 60) - Slug.faceswidths[size]; break;
        case ALLOCATION_RANDOM: slugthrowx = rand.nextInt((GameActivity.P_SCREEN_WIDTH - 60) - Slug.faceswidths[size]); break;
        case ALLOCATION_EXACT: slugthrowx = x - Slug.faceswidths[size]; break;
        default: slugthrowx = ((GameActivity.P_SCREEN_WIDTH)/2) - Slug.faceswidths[size]; break;
      }
	  
      // The right and exact positions stay fixed, and all other modes get a random shift of 0 up
      // to one face width less one.
      if (allocation != ALLOCATION_EXACT && allocation != ALLOCATION_RIGHT) {
        slugthrowx += rand.nextInt(Slug.faceswidths[size]);
      }
	  
	  found = false;
      loopLength = slugs.size();
      for(loopIndex = 0; loopIndex < loopLength; loopIndex ++) {
        slug_a = slugs.get(loopIndex);
        if (!slug_a.active) {
          // The last argument is 0 here, whereas killSlug passes 1 and -1 for the two halves of a
          // split slug.
          slug_a.set(slugthrowx, SLUGS_ADD_LEVEL, size, 0);      
          found = true;
          break;
        }
      }
      
      if (!found) {
        slugs.add(new Slug(slugthrowx, SLUGS_ADD_LEVEL, size, 0));
      }
	}
	
	/**
	 * Spreads count slugs at equal gaps of width / (count + 1), in integer division: width 480 and
	 * count 3 give 120, so slugs are thrown at x = 120, 240 and 360, each minus the face width.
	 */
	public void addSlugsGroup(byte size, byte count) {
	  if (count > 1) { 
	    slugsallocationx = ((GameActivity.P_SCREEN_WIDTH)/(count + 1));
	    for(byte x = 1; x <= count; x++)
	      addSlug(size, ALLOCATION_EXACT, slugsallocationx*x);    
	    return;
	  }
	}
	
	/**
	 * Lives are clamped at 0; reaching 0 ends the game on the hunter, and an award is set when the
	 * last harm equals the fifth entry of Hunter.SLUGS_DAMAGE.
	 */
	public void harmHunter(int harm) {
	  hunter.lifes -= harm;
      if (hunter.lifes < 0) hunter.lifes = 0;
      updateLifes();
      if (hunter.lifes == 0) {
        if (harm == Hunter.SLUGS_DAMAGE[4]) Awards.setDieWithRedSlugs();
        /*hunter died*/
        gameOver(true);
      }
	}
	
	public void explodeBomb(Bomb g) {
      // The bomb is switched off first so that the chain reaction below, which only looks at
      // active bombs, cannot explode it again.
      g.active = false; 
	  GameActivity.sound(GameActivity.SOUND_BOMB_EXPLOSION); 
      
	  int 
	    bomb_x = (int)(g.x + g.facehalf),
        bomb_y = (int)(g.y + g.facehalf),
        target_x,
        target_y;
	     
	  /**explode stones**/
      loopLength = stones.size();
      for(loopIndex = 0; loopIndex < loopLength; loopIndex++) { 
        stone_a = stones.get(loopIndex);
          
        if (stone_a.active && stone_a.visible && stone_a.inair) {
          // Distances are measured between centres. Only flying, visible, active stones are
          // thrown, and they become fiery with a speed of 4..7 pointing away from the bomb.
          if (Math.sqrt(Math.pow(stone_a.x - bomb_x, 2) + Math.pow(stone_a.y - bomb_y, 2)) < EXPLOSION_RADIUS_STONES) {
            slug_fairy_stone_dx = rand.nextInt(4) + 4;
            if (stone_a.x < bomb_x) slug_fairy_stone_dx *= -1; 
            stone_a.type = Stone.TYPE_FIERY;
            stone_a.jump(true, rand.nextInt(300) + 300, stone_a.x, stone_a.y, slug_fairy_stone_dx);
          }
        }
      } 
          
      //explode slugs
      // killSlug and explodeBomb loop with the shared counters, so these two loops keep their own.
      int length = slugs.size();
      // length is read once, so slugs that killSlug appends during this loop are not reached by
      // this blast; killSlug without the aura also lowers active_slugs_count.
      for(int index = 0; index < length; index++) { 
        slug_a = slugs.get(index);
    	  
        if (slug_a.active) {
          target_x = (int)(slug_a.x + Slug.faceswidths[slug_a.type]/2);
          target_y = (int)(slug_a.y + Slug.faceswidths[slug_a.type]/2);
         
          if (Math.sqrt(Math.pow(target_x - bomb_x, 2) + Math.pow(target_y - bomb_y, 2)) < EXPLOSION_RADIUS_SLUGS) {           
            killSlug(slug_a, false);
          }
        }
      } 
      
      //explode hunter
      target_x = (int)(hunter.x + hunter.facehalf);
	  target_y = (int)(hunter.y + hunter.facehalf);
	                
      // The hunter takes no bomb damage in rage, statue and earthquake moods.
      if (hunter.mood != Hunter.MOOD_RAGE && hunter.mood != Hunter.MOOD_STATUE && hunter.mood != Hunter.MOOD_EARTHQUAKE)  {
        if (Math.sqrt(Math.pow(target_x - bomb_x, 2) + Math.pow(target_y - bomb_y, 2)) < EXPLOSION_RADIUS_HUNTER) {
          harmHunter(3);
          // The push points away from the bomb and grows as the hunter gets closer: a centre 30 to
          // the right gives (100 - 30) / 10 = 7, and 30 to the left gives (-100 + 30) / 10 = -7.
          if (target_x > bomb_x) hunter.explode_offset = (100 - (target_x - bomb_x))/10;
            else hunter.explode_offset = (-100 - (target_x - bomb_x))/10;
        }
      }
	      
      // If harmHunter has already ended the game, this gameOver returns at once because the game
      // is paused.
      if (girl.present) {
        //explode girl
        target_x = (int)(girl.x + girl.facehalf);
	    target_y = (int)(girl.y + girl.facehalf);
	                    
        //kill girl
        if (Math.sqrt(Math.pow(target_x - bomb_x, 2) + Math.pow(target_y - bomb_y, 2)) < EXPLOSION_RADIUS_GIRL) {
          gameOver(false);
        }
       
      }
          
      //explode bombs
      length = bombs.size();
      // Each active bomb within range explodes in turn through recursion, and so may set off
      // further bombs.
      for(int index = 0; index < length; index++) { 
        bomb_a = bombs.get(index);
        if (bomb_a.active) {
          target_x = (int)(bomb_a.x + Bomb.facehalf);
          target_y = (int)(bomb_a.y + Bomb.facehalf);
         
          if (Math.sqrt(Math.pow(target_x - bomb_x, 2) + Math.pow(target_y - bomb_y, 2)) < EXPLOSION_RADIUS_BOMBS) {
            /**here we explode bomb and all near it**/
            explodeBomb(bomb_a);
          }
        }
      } 
	}
	
	public void touchGhost(Slug s) {
	  s.marker = true;
      // A ghost touched in the air is set up again as a ghost, with a random horizontal direction
      // of ±1. On the ground it is only calmed.
      if (s.inair) {
        if (rand.nextBoolean()) s.set(s.x, s.y, (byte)Slug.TYPE_GHOST, 1f);
        else s.set(s.x, s.y, (byte)Slug.TYPE_GHOST, -1f);
      } else { 
        s.calmness = 1;
      }
      
      // The score uses the ghost's points after the reset above.
      totalscore += s.getPointsForKill();
      showTip(hunter.x + hunter.facehalf, hunter.y, Tip.TYPE_POINTS, s.getPointsForKill());
      updateScore();
      GameActivity.sound(GameActivity.SOUND_GHOST_TOUCH); 
	}
	
	/**
	 * Slugs of type 1..4 split into two slugs one type smaller, moving in the directions 1 and -1;
	 * other types are finished off and counted toward the level goal. Without the aura the slug
	 * leaves play and the slug counter shown to the player is updated; through the aura it stays
	 * active.
	 */
	public void killSlug(Slug s, boolean throughaura) {
	  totalscore += s.getPointsForKill();
      if (!throughaura) active_slugs_count--; 
      showTip(s.x + Slug.faceswidths[s.type], s.y, Tip.TYPE_POINTS, s.getPointsForKill());
      Awards.slugsKilled++;
      if (s.type > 0 && s.type < 5) {
        new_slug_size = (byte)(s.type - 1);
        found = false;
        loopLength = slugs.size();
        
        // In the NPP timeline, a half of type 0 becomes a mutant type drawn from TimeLineData.
        if (new_slug_size == 0 && currentTimeLine.getClass() == TimeLineNPP.class) new_slug_size = TimeLineData.getMutantType();
        
        for(loopIndex = 0; loopIndex < loopLength; loopIndex ++) {
          slug_a = slugs.get(loopIndex);
          if (!slug_a.active) {
	        slug_a.set(s.x, s.y, new_slug_size, 1);      
	        found = true;
	        break;
          }
        }
      
        if (!found) slugs.add(new Slug(s.x, s.y, new_slug_size, 1));
        found = false;
        loopLength = slugs.size();
        
        // This second check also draws again when the size is 6 or more, so in the NPP timeline
        // the second half can get a mutant type of its own.
        if ((new_slug_size == 0 || new_slug_size >= 6) && currentTimeLine.getClass() == TimeLineNPP.class) new_slug_size = TimeLineData.getMutantType();
          
        for(loopIndex = 0; loopIndex < loopLength; loopIndex++) {
          slug_a = slugs.get(loopIndex);
          if (!slug_a.active) {
            slug_a.set(s.x, s.y, new_slug_size, -1);      
            found = true;
            break;
          }
        }
      
        if (!found) slugs.add(new Slug(s.x, s.y, new_slug_size, -1));
        // The count rises by two for the halves and falls by one above when there is no aura:
        // killing a type 2 slug normally nets +1.
        active_slugs_count += 2;
      } else {
        if (s.type == Slug.TYPE_GHOST) {
          //ghost killed
          if (TimeLineData.slugsKilled(1)) {
            showResults();
          }
          
          GameActivity.sound(GameActivity.SOUND_GHOST_DIE);
        } else {
          addEye(s.x, s.y);
          // A kill through the aura turns the slug into a ghost that stays active. It is
          // not counted toward the level goal until the ghost itself is killed.
          if (throughaura) {
            s.set(s.x, s.y, (byte)Slug.TYPE_GHOST, s.dx);
          } else {
            if (TimeLineData.slugsKilled(1)) {
              showResults();
            }
          }
        }
      }
      
      if (!throughaura) {
        updateSlugs();
      }
      
      updateScore();
      GameActivity.sound(GameActivity.SOUND_SLUG_SPLIT);
      
      // The slug is switched off last, so the free-slot searches above never pick it as a slot for
      // its own halves.
      if (!throughaura) s.active = false;
	}
	
	/**
	 * Up to 11 eyes are kept; when all of them are active, the first eye is moved to the new spot
	 * instead.
	 */
	public void addEye(float x, float y) {
	  found = false;
      loopLength = eyes.size();
      for(loopIndex = 0; loopIndex < loopLength; loopIndex++) {
        currentEye = eyes.get(loopIndex);
        if (!currentEye.active) {
          currentEye.set(x, y, TimeLineData.getEyeType());
          found = true;
          break;
        }
      }
      
      if (!found) { 
        if (eyes.size() < 11) {
          eyes.add(new Eye(x, y, TimeLineData.getEyeType()));
        } else {
          eyes.get(0).set(x, y, TimeLineData.getEyeType());
        }
      }
	}
	
	public void moveGirl(float to, int steps) {
	  girl.setAutoSteps(to,steps);
	}
	
	/**
	 * Clears the field: every eye and bomb is switched off, thrown stones vanish, each slug other
	 * than a ghost is killed and scored, and active icicles are crushed. Stones still held, being
	 * invisible, are kept.
	 */
	public void nuclearExplosion() {
	  /*appear white screen*/
      GameActivity.me.handlerListener.sendMessage(GameActivity.me.handlerListener.obtainMessage(GameActivity.MESSAGE_SHOW_NUCLEAR_FLASH, 0, 0));
      GameActivity.sound(GameActivity.SOUND_NUCLEAR_EXPLOSION);
            
      loopLength = eyes.size();
      for(loopIndex = 0; loopIndex < loopLength; loopIndex++) {
        currentEye = eyes.get(loopIndex);
        currentEye.active = false;
	  }   
            
      loopLength = stones.size();
      for(loopIndex = 0; loopIndex < loopLength; loopIndex++) {
        this.stone_a = stones.get(loopIndex);
        if (this.stone_a.active && this.stone_a.visible) { 
          // The local stone_a hides the field here and refers to the same stone.
          Stone stone_a = this.stone_a;
          this.stone_a.visible = false;
          stone_a.active = false;
        }
      }
            
      // Sets an award when no active stone is left.
      checkStonesCount();
      
      loopLength = slugs.size();      
      for(loopIndex = 0; loopIndex < loopLength; loopIndex++) {
        slug_a = slugs.get(loopIndex);
        // Ghosts survive the blast.
        if (slug_a.active && slug_a.type != Slug.TYPE_GHOST) {
          totalscore += slug_a.getPointsForKill();
          int s_size = slug_a.type;
          // A slug counts as 2 to the power of its type toward the goal, the number of smallest
          // slugs it would split into: type 3 counts 8, and any type above 5 counts as 1.
          if (s_size > 5) s_size = 0;  
          if (TimeLineData.slugsKilled((int)Math.pow(2, s_size))) {
            showResults();
          }
         
          slug_a.active = false;
          
        }
      }
            
      loopLength = bombs.size();
      for(loopIndex = 0; loopIndex < loopLength; loopIndex++) {
        bombs.get(loopIndex).active = false;
        bombs.get(loopIndex).visible = false;    
      }
      
      loopLength = icicles.length;
      for(loopIndex = 0; loopIndex < loopLength; loopIndex++) {
        if (icicles[ loopIndex ] != null && icicles[ loopIndex ].active) {
          icicles[ loopIndex ].crush(); 
        }
      }
            
      updateSlugs();
      updateScore();
	}
	
	/**
	 * Uses the shared counters, so it must not be called from inside a loop over them.
	 */
	public void checkStonesCount() {
	  byte activeCount = 0;
	  loopLength = stones.size();
      for(loopIndex = 0; loopIndex < loopLength; loopIndex++) {
        stone_a = stones.get(loopIndex);
        if (stone_a.active) activeCount++;
	  }
	  if (activeCount == 0) Awards.set0Stones();
	}
	
	/**
	 * Uses the second counters, so it can be called from inside a loop over the first ones.
	 */
	public void setTypeToAllStones(byte type) {
	  secondLoopLength = stones.size();
      for(secondLoopIndex = 0; secondLoopIndex < secondLoopLength; secondLoopIndex++) {
        stone_a = stones.get(secondLoopIndex);  
        if (stone_a.active) {
          // Setting TYPE_NORMAL leaves fiery stones unchanged. Any other type overrides every
          // active stone.
          if (type != Stone.TYPE_NORMAL || stone_a.type != Stone.TYPE_FIERY) {
            stone_a.type = type;
          }
        }
	  }
	}
	
	public void showTip(float x, float y, byte type, int value) {
	  secondLoopLength = tips.length;
      for(secondLoopIndex = 0; secondLoopIndex < secondLoopLength; secondLoopIndex++) {
        currentTip = tips[ secondLoopIndex ];
        if (!currentTip.isActive()) {
          currentTip.set(x, y, type, value);
          break;
        }
      }
	}
	
	/**
	 * Throws the first stone that is active but not visible, one still held by the hunter, from
	 * the hunter's centre with horizontal speed dx. If hasstones is above 0 but no such stone is
	 * found, nothing happens and no sound plays.
	 */
	public void throwStone(float dx) {
	  // MOOD_NUCLEAR fires a nuclear explosion and switches to MOOD_STUNNED. The check below then refuses the
	  // throw, so this call also plays the misfire sound.
	  if (hunter.mood == Hunter.MOOD_NUCLEAR) {          
        nuclearExplosion();
        /**Awards**/
        Awards.atomShotsCount++;
        
        hunter.setMood(Hunter.MOOD_STUNNED, 5);
      }
	  
	  if (hasstones > 0 && hunter.mood != Hunter.MOOD_STUNNED) {
       loopLength = stones.size();
       for(loopIndex = 0; loopIndex < loopLength; loopIndex++) {
         stone_a = stones.get(loopIndex);
        
         if (!stone_a.visible && stone_a.active) {
           // The hunter's x and y are read while holding the hunter's lock, so code that locks the
           // hunter too cannot change them between the two reads.
           synchronized (hunter) { 
             stone_a.jump(true, 0, hunter.x + hunter.facehalf - Stone.facehalf, hunter.y + hunter.facehalf, dx);
           }
           hasstones--;
           updateStones();
           
           GameActivity.sound(GameActivity.SOUND_SHOT); 
           /*count shot*/
           /**Awards**/
           Awards.shotsCount++;
           break;
         }
       }
     } else {
       GameActivity.sound(GameActivity.SOUND_SHOT_MISFIRE);
     }
	}
	
	public void turnOnValue() {
	  GameActivity.me.handlerListener.sendMessage(GameActivity.me.handlerListener.obtainMessage(GameActivity.MESSAGE_TURN_ON_VALUE));     
	}
	
	public void turnOffValue() {
	  GameActivity.me.handlerListener.sendMessage(GameActivity.me.handlerListener.obtainMessage(GameActivity.MESSAGE_TURN_OFF_VALUE));     
	}
	
	public void updateLifes() {
      // More than 3 lives shows the normal icon; 3 or fewer shows the yellow one.
      if (hunter.lifes > 3) GameActivity.me.handlerListener.sendMessage(GameActivity.me.handlerListener.obtainMessage(GameActivity.MESSAGE_UPDATE_LIFES, GameActivity.ID_I_LIFES, hunter.lifes));     
      else GameActivity.me.handlerListener.sendMessage(GameActivity.me.handlerListener.obtainMessage(GameActivity.MESSAGE_UPDATE_LIFES, GameActivity.ID_I_LIFES_YELLOW, hunter.lifes));         
    }
	
	public void updateSlugs() {
      GameActivity.me.handlerListener.sendMessage(GameActivity.me.handlerListener.obtainMessage(GameActivity.MESSAGE_UPDATE_SLUGS, 0, TimeLineData.slugstokill));         
    }
	
	public void updateScore() {
      GameActivity.me.handlerListener.sendMessage(GameActivity.me.handlerListener.obtainMessage(GameActivity.MESSAGE_UPDATE_SCORE, 0, totalscore));         
    }
	
	public void updateStones() {
      // The yellow icon marks an empty hand.
      if (hasstones > 0) {
        GameActivity.me.handlerListener.sendMessage(GameActivity.me.handlerListener.obtainMessage(GameActivity.MESSAGE_UPDATE_STONES, GameActivity.ID_I_STONES, hasstones));     
      } else {
        GameActivity.me.handlerListener.sendMessage(GameActivity.me.handlerListener.obtainMessage(GameActivity.MESSAGE_UPDATE_STONES, GameActivity.ID_I_STONES_YELLOW, hasstones));     
      }
    }
    
    public void updateHeating() {
      // Heating above 4 shows the yellow flame.
      if (hunter.heating > 4) GameActivity.me.handlerListener.sendMessage(GameActivity.me.handlerListener.obtainMessage(GameActivity.MESSAGE_UPDATE_VALUE, GameActivity.ID_I_FLAME_YELLOW, hunter.heating));         
      else GameActivity.me.handlerListener.sendMessage(GameActivity.me.handlerListener.obtainMessage(GameActivity.MESSAGE_UPDATE_VALUE, GameActivity.ID_I_FLAME, hunter.heating));         
    }
    
    public void updateOxygen() {
      // Shows the remaining oxygen as 50 minus heating, yellow above a heating of 40: heating 45
      // shows 5 in yellow, heating 10 shows 40 in the normal icon.
      if (hunter.heating > 40) GameActivity.me.handlerListener.sendMessage(GameActivity.me.handlerListener.obtainMessage(GameActivity.MESSAGE_UPDATE_VALUE, GameActivity.ID_I_OXYGEN_YELLOW, 50 - hunter.heating));         
      else GameActivity.me.handlerListener.sendMessage(GameActivity.me.handlerListener.obtainMessage(GameActivity.MESSAGE_UPDATE_VALUE, GameActivity.ID_I_OXYGEN, 50 - hunter.heating));         
    }
    
    public void updateWind() {
      // A wind of 3 is calm; any other value shows an arrow with its distance from 3, so 5 gives a
      // right arrow with 2 and 1 gives a left arrow with 2.
      if (TimeLineData.wind > 3) GameActivity.me.handlerListener.sendMessage(GameActivity.me.handlerListener.obtainMessage(GameActivity.MESSAGE_UPDATE_VALUE, GameActivity.ID_I_ARROW_RIGHT, TimeLineData.wind - 3));         
      else if (TimeLineData.wind < 3) GameActivity.me.handlerListener.sendMessage(GameActivity.me.handlerListener.obtainMessage(GameActivity.MESSAGE_UPDATE_VALUE, GameActivity.ID_I_ARROW_LEFT, 3 - TimeLineData.wind));         
           else GameActivity.me.handlerListener.sendMessage(GameActivity.me.handlerListener.obtainMessage(GameActivity.MESSAGE_UPDATE_VALUE, GameActivity.ID_I_ARROW_NONE, 0));         
    }
}
