/*
 * Keeps a table of 40 awards and five running totals as static state, which init must allocate
 * before any other method runs. Each slot of done holds 0 (not earned), 1 (old school, written
 * only by setOldSchool) or 2 (earned), and store holds totals carried across games.
 * loadFromSettings and packToSettings move both arrays to and from SharedPreferences under the
 * same "_done_i" and "_store_i" keys. Per-game statistics are reset by clearStats, carried across
 * a Bundle by packStatsToBundle and restoreStatsFromBundle, then folded into awards and totals by
 * calculateStats.
 */
package elvezo.android.slugspro;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Awards {
	// 0 - not done, 1 - old school, 2 - discovered
	public static byte[]	done;
	// descriptive titles
	public static int[]		id_titles;
	// descriptive info
	public static int[]		id_infos;
	// corresponding points
	public static final int[] points = { 50000, 2600, 5000, 7200, 6100, 3400,
			5900, 12300, 2000, 4000, 9000, 8100, 11200, 12000, 22000, 35000,
			7100, 4900, 13300, 15000, 25000, 40000,
			40000, 8500, 20300, 5900, 30000, 30000, 30000, 7400, 14000, 19000, 
			17000, 3400, 11300, 6800, 13700, 24200, 38000, 23500 };
	// number of awards
	public static final int count = 40;
	// accumulated totals kept between games
	public static int[] store;
	/**
	 * Index 0 holds total play minutes, 1 total shots, 2 rounded hunterWay, 3 slugs killed and 4
	 * slugsKilledByHimself, each added once per game by the add methods.
	 */
	public static final int store_count = 5;
	public static boolean noSlugsLanded;

	/*
	 * STATISTIC values
	 */
	public static boolean topdown;
	public static int slugsKilledByHimself;
	/**
	 * clearStats sets this to the clock time; packStatsToBundle sends elapsed milliseconds unless
	 * paused, and after restoreStatsFromBundle it holds that duration, which calculateStats reads.
	 */
	public static long playTimeMillis;
	public static int shotsCount;
	public static int atomShotsCount;
	public static int eyesCatched;
	public static float hunterWay;
	public static int slugsKilled;
	public static boolean noStonesLanded;

	/**
	 * When true, packStatsToBundle passes playTimeMillis through as is instead of subtracting it
	 * from the clock.
	 */
	public static boolean paused;
	
	public static void init() {
		done = new byte[count];
		id_titles = new int[count];
		id_infos = new int[count];
		store = new int[store_count];
		final int[] titles = { R.string.a_t_1, R.string.a_t_2, R.string.a_t_3,
				R.string.a_t_4, R.string.a_t_5, R.string.a_t_6, R.string.a_t_7,
				R.string.a_t_8, R.string.a_t_9, R.string.a_t_10,
				R.string.a_t_11, R.string.a_t_12, R.string.a_t_13,
				R.string.a_t_14, R.string.a_t_15, R.string.a_t_16,
				R.string.a_t_17, R.string.a_t_18, R.string.a_t_19,
				R.string.a_t_20, R.string.a_t_21, R.string.a_t_22,
				R.string.a_t_23,
				R.string.a_t_24, R.string.a_t_25, R.string.a_t_26,
				R.string.a_t_27,
				R.string.a_t_28, R.string.a_t_29, R.string.a_t_30,
				R.string.a_t_31, R.string.a_t_32, R.string.a_t_33,
				R.string.a_t_34, R.string.a_t_35, R.string.a_t_36,
				R.string.a_t_37, R.string.a_t_38, R.string.a_t_39,
				R.string.a_t_40 };
		final int[] infos = { R.string.a_i_1, R.string.a_i_2, R.string.a_i_3,
				R.string.a_i_4, R.string.a_i_5, R.string.a_i_6, R.string.a_i_7,
				R.string.a_i_8, R.string.a_i_9, R.string.a_i_10,
				R.string.a_i_11, R.string.a_i_12, R.string.a_i_13,
				R.string.a_i_14, R.string.a_i_15, R.string.a_i_16,
				R.string.a_i_17, R.string.a_i_18, R.string.a_i_19,
				R.string.a_i_20, R.string.a_i_21, R.string.a_i_22,
				R.string.a_i_23,
				R.string.a_i_24, R.string.a_i_25, R.string.a_i_26,
				R.string.a_i_27,
				R.string.a_i_28, R.string.a_i_29, R.string.a_i_30,
				R.string.a_i_31, R.string.a_i_32, R.string.a_i_33,
				R.string.a_i_34, R.string.a_i_35, R.string.a_i_36,
				R.string.a_i_37, R.string.a_i_38, R.string.a_i_39,
				R.string.a_i_40 };
		// Both literal arrays list 40 ids in order, so slot i gets a_t_(i+1) and a_i_(i+1); a
		// different count would break this copy.
		for (int i = 0; i < id_infos.length; i++) {
			id_titles[i] = titles[i];
			id_infos[i] = infos[i];
		}
	}

	
	public static void resetValues() {
		int i = 1;
		// award 0 (old school) is kept
		for (i = 1; i < done.length; i++)
			done[i] = 0;
		// All five running totals restart from zero.
		for (i = 0; i < store.length; i++)
			store[i] = 0;
	}

	static public void clearStats() {
		playTimeMillis = System.currentTimeMillis();
		paused = false;
		shotsCount = 0;
		atomShotsCount = 0;
		topdown = true;
		eyesCatched = 0;
		hunterWay = 0;
		noSlugsLanded = true;
		slugsKilled = 0;
		noStonesLanded = true;
		slugsKilledByHimself = 0;
	}

	public static void loadFromSettings(SharedPreferences settings) {
		// The "version" key marks that values were saved before; packToSettings writes only the
		// _done_ and _store_ keys, not this one.
		if (settings.contains("version")) {
			int i = 0;
			for (i = 0; i < done.length; i++)
				done[i] = (byte) settings.getInt("_done_" + Integer.toString(i),
						0);
			for (i = 0; i < store.length; i++)
				store[i] = settings.getInt("_store_" + Integer.toString(i), 0);
			// A saved version below the current versionCode grants old school, overwriting the
			// loaded slot 0.
			if (settings.getInt("version", 0) < MenuActivity.versionCode)
				Awards.setOldSchool(true);
		} else {
			Awards.resetValues();
			// players of the older edition get the old school award
			try {
				// getPackageInfo throws when that package is absent; the empty catch then leaves
				// slot 0 as it was.
				MenuActivity.app.getPackageManager()
						.getPackageInfo("elvezo.android.slugs",
								PackageManager.GET_SIGNATURES);
				Awards.setOldSchool(true);
			} catch (Exception e) {
			}
		}
	}

	public static void packToSettings(SharedPreferences.Editor editor) {
		int i = 0;
		for (i = 0; i < done.length; i++)
			editor.putInt("_done_"+Integer.toString(i), done[i]);
		for (i = 0; i < store.length; i++)
			editor.putInt("_store_"+Integer.toString(i), store[i]);
	}

	public static Bundle packStatsToBundle() {
		Bundle stats = new Bundle();
		// Without pause the elapsed time is computed here, e.g. a start at 1,000,000 read at
		// 1,090,000 sends 90,000.
		if (paused)
			stats.putLong("playTimeMillis", playTimeMillis);
		else
			stats.putLong("playTimeMillis", System.currentTimeMillis()
					- playTimeMillis);
		stats.putInt("shotsCount", shotsCount);
		stats.putInt("atomShotsCount", atomShotsCount);
		stats.putBoolean("topdown", topdown);
		stats.putInt("eyesCatched", eyesCatched);
		stats.putFloat("hunterWay", hunterWay);
		stats.putBoolean("noSlugsLanded", noSlugsLanded);
		stats.putInt("slugsKilled", slugsKilled);
		stats.putBoolean("noStonesLanded", noStonesLanded);
		stats.putInt("slugsKilledByHimself", slugsKilledByHimself);
		return stats;
	}

	public static void restoreStatsFromBundle(Bundle stats) {
		playTimeMillis = stats.getLong("playTimeMillis");
		shotsCount = stats.getInt("shotsCount");
		atomShotsCount = stats.getInt("atomShotsCount");
		topdown = stats.getBoolean("topdown");
		eyesCatched = stats.getInt("eyesCatched");
		hunterWay = stats.getFloat("hunterWay");
		noSlugsLanded = stats.getBoolean("noSlugsLanded");
		slugsKilled = stats.getInt("slugsKilled");
		noStonesLanded = stats.getBoolean("noStonesLanded");
		slugsKilledByHimself = stats.getInt("slugsKilledByHimself");
	}

	public static void calculateStats(boolean male) {
		// Rounds to the nearest minute: 269,000 ms gives 4, 270,000 gives 5. Sessions over 30
		// minutes count as 0, so a 45-minute game adds nothing to store[0] and earns no minute
		// award.
		int minutes = Math.round(playTimeMillis / 60000.0F);
		if (minutes > 30) minutes = 0;
		int seconds = (int) (playTimeMillis / 1000);
		
		// seconds below 6 means under 6,000 ms; male picks slot 3, otherwise slot 34.
		if (minutes == 0 && seconds < 6) {
			if (male) setDieIn5Seconds();
			else setGirlDieIn5Seconds();
		}
		if (minutes > 4)
			setPlay5Minutes();
		if (minutes > 9)
			setPlay10Minutes();
		addPlayMinutes(minutes);
		
		if (atomShotsCount > 5) set5AtomShots();
		if (topdown) setTopDown();
		if (eyesCatched > 99) set100Eyes();
		addHunterWay();
		if (noSlugsLanded) setnoSlugsLanded();
		addSlugsKilled();
		// Requires at least one shot, so a game with no shooting earns this only through
		// set0Shots' own slot.
		if (noStonesLanded && shotsCount > 0)setnoStonesLanded();
		addSlugsKilledByHimself();
		addShots();
	}
	
	/**
	 * Thresholds are strict, so exactly 50000 earns nothing; 9999 needs an exact match.
	 */
	public static void calculateTotalScore(int totalscore) {
		if (totalscore > 50000) setScore50000();
		if (totalscore > 100000) setScore100000();
		if (totalscore > 150000) setScore150000();
		if (totalscore == 9999) setScore9999();
	}
	
	/**
	 * Counts only earned slots (2), so old school (1) is left out.
	 */
	public static int getDiscoveredAwards() {
		int d = 0;
		for (int i = 0; i < done.length; i++)
			if (done[i] == 2)
				d++;
		return d;
	}

	/**
	 * The only setter that writes 1 or can clear a slot.
	 */
	public static void setOldSchool(boolean oldschool) {
		if (oldschool)
			done[0] = 1;
		else
			done[0] = 0;
	}

	/**
	 * Each setter below flags its slot only while it is 0, so repeated triggers leave an earned or
	 * old school slot unchanged.
	 */
	public static void setComboX5() {
		if (done[1] == 0) {
			done[1] = 2;
		}
	}

	public static void setComboX10() {
		if (done[2] == 0) {
			done[2] = 2;
		}
	}

	public static void setDieIn5Seconds() {
		if (done[3] == 0) {
			done[3] = 2;
		}
	}

	public static void setDieWith20Slugs() {
		if (done[4] == 0) {
			done[4] = 2;
		}
	}

	public static void setDieWithRedSlugs() {
		if (done[5] == 0) {
			done[5] = 2;
		}
	}

	public static void set100Shots() {
		if (done[6] == 0) {
			done[6] = 2;
		}
	}

	public static void set300Shots() {
		if (done[7] == 0) {
			done[7] = 2;
		}
	}

	public static void set0Shots() {
		if (done[8] == 0) {
			done[8] = 2;
		}
	}

	public static void setPlay5Minutes() {
		if (done[9] == 0) {
			done[9] = 2;
		}
	}

	public static void setPlay10Minutes() {
		if (done[10] == 0) {
			done[10] = 2;
		}
	}

	public static void setDieWith0Slugs() {
		if (done[11] == 0) {
			done[11] = 2;
		}
	}

	public static void set5AtomShots() {
		if (done[12] == 0) {
			done[12] = 2;
		}
	}

	public static void setScore50000() {
		if (done[13] == 0) {
			done[13] = 2;
		}
	}

	public static void setScore100000() {
		if (done[14] == 0) {
			done[14] = 2;
		}
	}

	public static void setScore150000() {
		if (done[15] == 0) {
			done[15] = 2;
		}
	}

	public static void setTopDown() {
		if (done[16] == 0) {
			done[16] = 2;
		}
	}

	public static void set1Life() {
		if (done[17] == 0) {
			done[17] = 2;
		}
	}

	public static void set100Eyes() {
		if (done[18] == 0) {
			done[18] = 2;
		}
	}

	public static void addPlayMinutes(int minutes) {
		// Adding stops once the total reaches 100000, though the last addition may carry it past
		// that. Slots 19 to 21 need more than 60, 300 and 1440 minutes.
		if (store[0] < 100000)
			store[0] += minutes;
		if ((store[0] > 60) && (done[19] == 0)) {
			done[19] = 2;
		}
		if ((store[0] > 300) && (done[20] == 0)) {
			done[20] = 2;
		}
		if ((store[0] > 1440) && (done[21] == 0)) {
			done[21] = 2;
		}
	}

	public static void addShots() {
		if (store[1] < 100000)
			store[1] += shotsCount;
		if ((store[1] > 9999) && (done[22] == 0)) {
			done[22] = 2;
		}
		// These three awards use this game's shotsCount, not the running total.
		if (shotsCount == 0)
			Awards.set0Shots();
		if (shotsCount > 100)
			Awards.set100Shots();
		if (shotsCount > 300)
			Awards.set300Shots();
	}

	public static void addHunterWay() {
		if (store[2] < 200000)
			store[2] += Math.round(hunterWay);
		if ((store[2] > 10000) && (done[23] == 0)) {
			done[23] = 2;
		}
		if ((store[2] > 100000) && (done[24] == 0)) {
			done[24] = 2;
		}
	}

	public static void setnoSlugsLanded() {
		if (done[25] == 0) {
			done[25] = 2;
		}
	}

	/**
	 * Counts each medal kind over both MenuActivity.levels and MenuActivity.survives; each kind
	 * needs 30 or more for its slot, courage going to slot 27 and combo to 28. calculateStats does
	 * not call this.
	 */
	public static void calculateMedals() {
		int m_a = 0;
		int m_c = 0;
		int m_h = 0;
		for (int i = 0; i < MenuActivity.levels.length; i++) {
			if (MenuActivity.levels[i].isMedal_accuracy())
				m_a++;
			if (MenuActivity.levels[i].isMedal_combox3())
				m_c++;
			if (MenuActivity.levels[i].isMedal_courage())
				m_h++;
		}
		for (int i = 0; i < MenuActivity.survives.length; i++) {
			if (MenuActivity.survives[i].isMedal_accuracy())
				m_a++;
			if (MenuActivity.survives[i].isMedal_combox3())
				m_c++;
			if (MenuActivity.survives[i].isMedal_courage())
				m_h++;
		}
		if (m_a > 29 && (done[26] == 0)) {
			done[26] = 2;
		}
		if (m_h > 29 && (done[27] == 0)) {
			done[27] = 2;
		}
		if (m_c > 29 && (done[28] == 0)) {
			done[28] = 2;
		}
	}

	public static void addSlugsKilled() {
		// Slots 29 to 31 need 500, 1000 and 5000 total kills.
		if (store[3] < 100000)
			store[3] += slugsKilled;
		if ((store[3] > 499) && (done[29] == 0)) {
			done[29] = 2;
		}
		if ((store[3] > 999) && (done[30] == 0)) {
			done[30] = 2;
		}
		if ((store[3] > 4999) && (done[31] == 0)) {
			done[31] = 2;
		}
	}

	public static void set30Lifes() {
		if (done[32] == 0) {
			done[32] = 2;
		}
	}
	
	public static void set0Stones() {
		if (done[33] == 0) {
			done[33] = 2;
		}
	}
	
	public static void setGirlDieIn5Seconds() {
		if (done[34] == 0) {
			done[34] = 2;
		}
	}
	
	public static void setnoStonesLanded() {
		if (done[35] == 0) {
			done[35] = 2;
		}
	}
	
	public static void addSlugsKilledByHimself() {
		// Slots 36 and 37 use this game's count (20 and 50), slot 38 the running total of 1000;
		// adding stops at 10000.
		if (store[4] < 10000) store[4] += slugsKilledByHimself;
		if ((slugsKilledByHimself) > 19 && (done[36] == 0)) {
			done[36] = 2;
		}
		if ((slugsKilledByHimself) > 49 && (done[37] == 0)) {
			done[37] = 2;
		}
		if ((store[4] > 999) && (done[38] == 0)) {
			done[38] = 2;
		}
	}
	
	public static void setScore9999() {
		if (done[39] == 0) {
			done[39] = 2;
		}
	}
	
}
