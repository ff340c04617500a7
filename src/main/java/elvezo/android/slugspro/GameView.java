/*
 * Runs the game on a SurfaceView: once the surface exists, a worker thread loops, advancing the
 * Engine unless paused, drawing to a locked canvas and posting it, with each frame taking at least
 * 26 ms. Touches on the UI thread become pause, unpause or throw messages for the thread's
 * handlerListener, which sets engine flags that the next frame reads. After sending, the touch
 * handler waits on lockTouches until the loop notifies it after a frame. The orientation sensor
 * feeds either a tilt value or an earthquake counter into the engine. The static
 * MenuActivity.savedGame Bundle is read to restore or reset a game when the thread is built, and
 * written when an interrupted game ends.
 */
package elvezo.android.slugspro;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * View that draws and takes touch input for the game.
 */
class GameView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Message codes for handlerListener; MESSAGE_JUMP is accepted there but changes nothing.
	 */
	private static final int MESSAGE_PAUSE = 0x0025;
	private static final int MESSAGE_UNPAUSE = 0x0026;
	public static final int MESSAGE_JUMP = 0x0027;
	public static final int MESSAGE_START_LEVEL = 0x0023;
	public static final int MESSAGE_THROW_STONE = 0x0022;
	/**
	 * Holds the most recently constructed view, because every construction overwrites it.
	 */
	public static GameView me;
	public GameViewThread thread;
	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		me = this;
		// register our interest in hearing about changes to our surface
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		// create thread only; it's started in surfaceCreated()
		thread = new GameViewThread(holder, context, new Handler() {
			@Override public void handleMessage(Message m) {
			}
		});
		setFocusable(true);
	}
	/**
	 * Fetches the animation thread corresponding to this GameView.
	 * @return the animation thread
	 */
	public GameViewThread getThread() {
		return thread;
	}
	/**
	 * Standard window-focus override. Terminates the game when focus is lost.
	 */
	@Override public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Losing focus stops the loop and finishes the activity, so the game never sits paused in
		// the background.
		if (!hasWindowFocus) Terminate();
	}
	/**
	 * Starts the animation thread. This method is called when the surface is
	 * created such that we now have an active canvas to use.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag must be set before start, or run would find mRun false and skip the frame loop.
		// Java lets a Thread be started only once, so a second call here on the same thread throws
		// IllegalThreadStateException.
		thread.setRunning(true);
		thread.start();
	}
	/**
	 * Standard callback indicating that the surface has been destroyed by the
	 * system. When this method returns, the Surface is gone and must not be
	 * used. Terminates the animation thread.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		// shutdown and release resources in the animation thread.
		boolean retry = true;
		// Clearing the flag lets the loop finish its current frame. The join is retried until it
		// returns, so the save and dealloc at the end of run are done before the surface goes
		// away.
		thread.setRunning(false);
		while (retry) {
			try {
				thread.join();
				retry = false;
			} catch (Exception e) {
			}
		}
	}
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The unpause check comes first, so a touch while paused can only unpause. Touches
			// elsewhere while paused send nothing.
			if (thread.engine.isPausedButtonPressed()) {
				Message msg = thread.handlerListener.obtainMessage(MESSAGE_UNPAUSE, 0, 0);
				thread.handlerListener.sendMessage(msg);
			} else if (!thread.engine.isPaused()) {
				// The pause button is a 40-pixel square in the bottom right corner: on a 480x800
				// screen, only touches with x > 440 and y > 760 pause.
				if (event.getX() > GameActivity.P_SCREEN_WIDTH - 40 && event.getY() > GameActivity.P_SCREEN_HEIGHT - 40) { // pause button in the bottom right corner
					thread.handlerListener.sendMessage(thread.handlerListener.obtainMessage(MESSAGE_PAUSE, 0, 0));
				} else {
					thread.handlerListener.sendMessage(thread.handlerListener.obtainMessage(MESSAGE_THROW_STONE, 0, 0));
				}
			}
		}
		// Every touch event blocks the UI thread until the game loop notifies after a frame, or
		// for at most 1000 ms. This limits input to about one event per frame, and returning true
		// consumes all events.
		synchronized (lockTouches) {
			try {
				lockTouches.wait(1000);
			} catch (InterruptedException ex) {
			}
			return true;
		}
	}
	private void Terminate() {
		thread.setRunning(false);
		GameActivity.me.finish();
	}
	/**
	 * Shared monitor between onTouchEvent, which waits on it, and the game loop, which notifies it
	 * once per frame.
	 */
	public Object lockTouches = new Object();
	class GameViewThread extends Thread implements SensorEventListener {
		/**
		 * Only STATE_LOSE and STATE_PAUSE are written to the saved "state" key; 0 there means no
		 * saved game.
		 */
		public static final int STATE_LOSE = 1;
		public static final int STATE_PAUSE = 2;
		public static final int STATE_READY = 3;
		public static final int STATE_RUNNING = 4;
		public static final int STATE_WIN = 5;
		/**
		 * Limit for the summed absolute change of the three orientation values before an
		 * earthquake kill is flagged.
		 */
		private static final float EARTHQUAKE_SENSITIVITY = 600;
	    private SensorManager sensormanager;
		private boolean mRun = false;
		private Engine engine;
		private SurfaceHolder mSurfaceHolder;
		public GameViewThread(SurfaceHolder surfaceHolder, 
					Context context, Handler handler) {
			// get handles to some important objects
			mSurfaceHolder = surfaceHolder;
			engine = new Engine();
			sensormanager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
			// Registered in the constructor, so sensor updates reach the engine before the thread
			// is started.
			sensormanager.registerListener(this,
        	        sensormanager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
        	        SensorManager.SENSOR_DELAY_GAME);
			boolean restored = false;
			if (MenuActivity.savedGame != null) {
				if (MenuActivity.savedGame.containsKey("state")) {
					// A save is restored only if its state matches the sign of the current level,
					// as saveGameState writes it. A save made at level 3 stores STATE_LOSE and is
					// restored only while currentlevel is still 0 or more.
					if (MenuActivity.savedGame.getByte("state") == STATE_LOSE && GameActivity.currentlevel >= 0) {
						engine.restoreState();
						restored = true;
					} else if (MenuActivity.savedGame.getByte("state") == STATE_PAUSE && GameActivity.currentlevel < 0) {
						engine.restoreState();
						restored = true;
					}
				}
			}
			if (!restored) {
				// Resetting the bundle to state 0 stops an unmatched save from being restored
				// later.
				MenuActivity.savedGame.clear();
				MenuActivity.savedGame.putByte("state", (byte)0); // no saved state
				engine.hunter = new Hunter(true); // boy
				engine.girl = new Hunter(false); // girl
				engine.startLevel(GameActivity.currentlevel); // start level
			}
			// Set last, because run waits on this flag before starting frames.
			GameActivity.inGame = true;
		}
		/**
		 * Built in the field initializer, so it uses the looper of the thread constructing the
		 * view. It only sets engine flags or calls pause and resume; the game thread applies them
		 * in later frames.
		 */
		public Handler handlerListener = new Handler() {
			@Override public void handleMessage(Message msg) {
				switch (msg.what) {
					case MESSAGE_START_LEVEL:
						// arg1 is narrowed to a byte, so level numbers wrap outside -128..127.
						GameActivity.currentlevel = (byte) msg.arg1;
						engine.startnewlevel = true;
					break;
					case MESSAGE_THROW_STONE:
						engine.dothrow = true;
					break;
					case MESSAGE_PAUSE:
						engine.pauseGame(true, -1); //pause game
					break;
					case MESSAGE_UNPAUSE:
						engine.resumeGame(); //resume game
					break;
					case MESSAGE_JUMP:
					break;
				}
			}
		};
		@Override public void run() {
			try {
				// Polls every 50 ms until the constructor has finished setting up the game.
				while (!GameActivity.inGame) {
					Thread.sleep(50);
				}
			} catch (InterruptedException ex) {
			}
			while (mRun) {
				Canvas c = null;
				try {
					long time_begin = System.currentTimeMillis(), time_diff;
					c = mSurfaceHolder.lockCanvas(null);
					// When paused, mechanics are skipped but drawing continues, so the paused
					// screen is still shown.
					if (!engine.gamepaused) { // if game is not paused, do mechanics function
						engine.mechanics();	
					}
			        synchronized (mSurfaceHolder) { //do drawing function
			            engine.doDraw(c);
			        }
					// notify wakes a single waiting touch handler, once per frame.
					synchronized (lockTouches) { //release the waiting touch handler, otherwise it will be unresponsive
						lockTouches.notify();
					}
					Thread.yield();
					time_diff = System.currentTimeMillis() - time_begin;
					// Frame pacing: if a frame took 10 ms, the thread sleeps 16 ms, giving about
					// 38 frames per second. Slower frames get no sleep.
					if (time_diff < 26) Thread.sleep(26 - time_diff);
				} catch (Exception ex) {
				} finally {
					// The canvas is posted in finally, so a frame that throws still releases the
					// surface lock.
					if (c != null) {
						mSurfaceHolder.unlockCanvasAndPost(c);
					}
				}
			}
			// The save happens only after the loop has stopped, so it never overlaps mechanics;
			// dealloc follows in every case.
			if (GameActivity.interrupted) {
				saveGameState();
			}
			dealloc();
		}
		public void dealloc() {
			sensormanager.unregisterListener(this);
			sensormanager.unregisterListener(this);
			engine.dealloc();
		}
		public void saveGameState() {
			// save all variables needed into savedGame Bundle
			if (MenuActivity.savedGame != null) {
				MenuActivity.savedGame.clear(); // clear bundle if exists
			} else {
				MenuActivity.savedGame = new Bundle(); // otherwise create bundle
			}
			// Negative levels save as STATE_PAUSE and others as STATE_LOSE, matching the checks in
			// the constructor.
			if (GameActivity.currentlevel < 0) {
				MenuActivity.savedGame.putByte("state", (byte) STATE_PAUSE);
			} else {
				MenuActivity.savedGame.putByte("state", (byte) STATE_LOSE); 
			}
			Bundle bSlugs = new Bundle();
			// The engine's shared loop fields serve as counters, so after the loop
			// physicsLoopLength holds the count stored next. Entries are keyed "slug0", "slug1"
			// and so on, and a reader can rebuild them from the count.
			for (engine.physicsLoopLength = engine.slugs.size(), engine.physicsLoopIndex = 0; engine.physicsLoopIndex < engine.physicsLoopLength; ++engine.physicsLoopIndex) {
				bSlugs.putBundle("slug" + Integer.toString(engine.physicsLoopIndex), engine.slugs.get(engine.physicsLoopIndex).packToBundle());
			}
			MenuActivity.savedGame.putInt("slugs_count", engine.physicsLoopLength);
			MenuActivity.savedGame.putBundle("slugs", bSlugs);
			Bundle bStones = new Bundle();
			for (engine.physicsLoopLength = engine.stones.size(), engine.physicsLoopIndex = 0; engine.physicsLoopIndex < engine.physicsLoopLength; ++engine.physicsLoopIndex) {
				bStones.putBundle("stone" + Integer.toString(engine.physicsLoopIndex), engine.stones.get(engine.physicsLoopIndex).packToBundle());
			}
			MenuActivity.savedGame.putInt("stones_count", engine.physicsLoopLength);
			MenuActivity.savedGame.putBundle("stones", bStones);
			Bundle bBombs = new Bundle();
			for (engine.physicsLoopLength = engine.bombs.size(), engine.physicsLoopIndex = 0; engine.physicsLoopIndex < engine.physicsLoopLength; ++engine.physicsLoopIndex) {
				bBombs.putBundle("bomb" + Integer.toString(engine.physicsLoopIndex), engine.bombs.get(engine.physicsLoopIndex).packToBundle());
			}
			MenuActivity.savedGame.putInt("bombs_count", engine.physicsLoopLength);
			MenuActivity.savedGame.putBundle("bombs", bBombs);
			Bundle bEyes = new Bundle();
			for (engine.physicsLoopLength = engine.eyes.size(), engine.physicsLoopIndex = 0; engine.physicsLoopIndex < engine.physicsLoopLength; ++engine.physicsLoopIndex) {
				bEyes.putBundle("eye" + Integer.toString(engine.physicsLoopIndex), engine.eyes.get(engine.physicsLoopIndex).packToBundle());
			}
			MenuActivity.savedGame.putInt("eyes_count", engine.physicsLoopLength);
			MenuActivity.savedGame.putBundle("eyes", bEyes);
			// A null first slot is taken to mean the level has no icicles, so only a zero count is
			// stored.
			if (engine.icicles[0] != null) {
				Bundle bIcicles = new Bundle();
				for (engine.physicsLoopLength = engine.icicles.length, engine.physicsLoopIndex = 0; engine.physicsLoopIndex < engine.physicsLoopLength; ++engine.physicsLoopIndex) {
					bIcicles.putBundle("icicle" + Integer.toString(engine.physicsLoopIndex), engine.icicles[engine.physicsLoopIndex].packToBundle());
				}
				MenuActivity.savedGame.putInt("icicles_count", engine.physicsLoopLength);
				MenuActivity.savedGame.putBundle("icicles", bIcicles);
			} else {
				MenuActivity.savedGame.putInt("icicles_count", 0);
			}
			MenuActivity.savedGame.putBundle("achievements", Awards.packStatsToBundle());
			MenuActivity.savedGame.putBundle("hunter", engine.hunter.packToBundle());
			MenuActivity.savedGame.putBundle("girl", engine.girl.packToBundle());
			MenuActivity.savedGame.putBundle("playinfo", GameActivity.playinfo.packToBundle());
			MenuActivity.savedGame.putBundle("processor", TimeLineData.packToBundle());
			MenuActivity.savedGame.putByte("currentlevel", GameActivity.currentlevel);
			MenuActivity.savedGame.putByte("hasstones", engine.hasstones);
			MenuActivity.savedGame.putInt("taskcounter", engine.taskcounter);
			MenuActivity.savedGame.putInt("tasktime", engine.tasktime);
			MenuActivity.savedGame.putInt("taskcounterlimit", engine.taskcounterlimit);
			MenuActivity.savedGame.putInt("totalscore", engine.totalscore);
			MenuActivity.savedGame.putInt("invert", engine.invert);
			MenuActivity.savedGame.putBoolean("earthquake", engine.EARTHQUAKE_MODE);
		}
	    public void setRunning(boolean b) {
	        mRun = b;
	    }
	    public void onAccuracyChanged(Sensor sensor, int accuracy) {
	    }
	    public void onSensorChanged(SensorEvent event) {
	    	// Earthquake mode adds up the absolute change on all three axes since the last event.
	    	// For example, changes of 200, 250 and 200 sum to 650, which exceeds 600, so a kill is
	    	// flagged and the counter restarts from zero.
	    	if (engine.EARTHQUAKE_MODE) {
        		//event.values[0] - X, event.values[1] - Y, event.values[2] - Z:
        		engine.earthquake_counter += Math.abs(engine.pre_x - event.values[0]);
        		engine.earthquake_counter += Math.abs(engine.pre_y - event.values[1]);
        		engine.earthquake_counter += Math.abs(engine.pre_z - event.values[2]);
        		engine.pre_x = event.values[0];
        		engine.pre_y = event.values[1];
        		engine.pre_z = event.values[2];
        		if (engine.earthquake_counter > EARTHQUAKE_SENSITIVITY) {
        			// The hunter object serves as the lock that the sensor thread shares with the
        			// engine for these fields.
        			synchronized (engine.hunter) {
        				engine.earthquake_kill_slug = true;
        			}
        			engine.earthquake_counter = 0;
        		}
	    	} else {
	    		synchronized (engine.hunter) {
	    			// values[1] is the pitch, ranging from -180 to 180.
	    			engine.sx = event.values[1]; // range is from -180 to 180
	    			// The topdown award is lost as soon as values[2] is positive, and it is never
	    			// set back here.
	    			if (Awards.topdown && event.values[2] > 0) {
	    				Awards.topdown = false;
	    			}
		    		if (engine.sx > 0) {
		    			// Tilt past 110 is mirrored and then clamped too, so 111 gives 69, then 50.
		    			if (engine.sx > 110) engine.sx = 180 - engine.sx; // mirror values past the vertical
		    			if (engine.sx > 50) engine.sx = 50; // to limit values between [50 to -50]
		    		} else {
		    			if (engine.sx < -110) engine.sx = -180 - engine.sx; // mirror values past the vertical
		    			if (engine.sx < -50) engine.sx = -50; // to limit values between [50 to -50]
		    		}
		    		// Halved and negated, then scaled by invert: a clamped 50 with invert 1 gives
		    		// -25.
		    		engine.sx = (engine.invert) * (- engine.sx / 2);
	    		}
	    	}
	    }
	}
}
