/*
 * Keeps the running statistics of one play (stones thrown, slugs killed, hero and combo shots,
 * base score) and turns them into bonuses, a final score and medal checks. Stone feeds the counts
 * through GameActivity.playinfo when a stone lands or kills. packToBundle and the Bundle
 * constructor use the same six int keys, so the state survives a round trip.
 */
package elvezo.android.slugspro;

import android.os.Bundle;

public class PlayInfo {

    private int stonesthown;
    private int slugskilled;

    private int heroshots;
    private int comboshotsx2;
    private int comboshotsx3;
    private int totalscore;

    /**
     * Points per counted event: a two-slug combo, a combo of three or more, and a hero shot.
     */
    private final int BONUS_COMBOX2 = 50;
    private final int BONUS_COMBOX3 = 200;
    private final int BONUS_FIXEDLY = 150;


    public Bundle packToBundle() {
        Bundle bundle = new Bundle();

        bundle.putInt("stonesthown", stonesthown);
        bundle.putInt("slugskilled", slugskilled);

        bundle.putInt("heroshots", heroshots);
        bundle.putInt("comboshotsx2", comboshotsx2);
        bundle.putInt("comboshotsx3", comboshotsx3);
        bundle.putInt("totalscore", totalscore);

        return bundle;
    }

    public PlayInfo(Bundle bundle) {
        stonesthown = bundle.getInt("stonesthown");
        slugskilled = bundle.getInt("slugskilled");

        heroshots = bundle.getInt("heroshots");
        comboshotsx2 = bundle.getInt("comboshotsx2");
        comboshotsx3 = bundle.getInt("comboshotsx3");
        totalscore = bundle.getInt("totalscore");
    }

    public PlayInfo() {
        clear();
    }

    public void clear() {
        heroshots = 0;
        comboshotsx2 = 0;
        comboshotsx3 = 0;

        stonesthown = 0;
        slugskilled = 0;
        totalscore = 0;
    }

    /**
     * A count of 0 or 1 adds one stone; larger counts add that many. Stone.calculateResults passes
     * its kill count, so a stone that killed 3 slugs counts as 3 throws.
     */
    public void addThrownStone(int count) {
        if (count > 1) {
            stonesthown += count;
        } else {
            stonesthown++;
        }
    }

    public void addSlugsKilled(int count) {
        slugskilled += count;
    }

    public int getTotalscore() {
        return totalscore;
    }

    public void setTotalscore(int totalscore) {
        this.totalscore = totalscore;
    }

    /**
     * The percentage is an integer truncated before the float return: 2 kills over 3 stones gives
     * 200 / 3 = 66. Zero kills or zero stones returns 0 without dividing.
     */
    public float getAccuracy() {
        if (slugskilled >= 1 && stonesthown >= 1) {
            return slugskilled * 100 / stonesthown;
        } else {
            return 0;
        }
    }

    public void addHeroshot() {
        heroshots++;
    }

    public int getHeroshots() {
        return heroshots;
    }

    public void addComboshotsx2() {
        comboshotsx2++;
    }

    public int getComboshotsx2() {
        return comboshotsx2;
    }

    public void addComboshotsx3() {
        comboshotsx3++;
    }

    public int getComboshotsx3() {
        return comboshotsx3;
    }

    // Score bonus functions
    public int getComboshotsx2Bonus() {
        return comboshotsx2 * BONUS_COMBOX2;
    }

    public int getComboshotsx3Bonus() {
        return comboshotsx3 * BONUS_COMBOX3;
    }

    public int getHeroBonus() {
        return heroshots * BONUS_FIXEDLY;
    }

    /**
     * Adds the accuracy percent of the base score: totalscore 1200 at accuracy 75 gives 12.0 * 75
     * = 900.
     */
    public int getAccuracyBonus() {
        return (int)(((float)getTotalscore() / 100) * getAccuracy());
    }

    /**
     * Example: base 1200, one x2 combo (50), two hero shots (300) and an accuracy bonus of 900
     * give 2450.
     */
    public int getFinalScore() {
        return getTotalscore() + getComboshotsx2Bonus() + getComboshotsx3Bonus() + getHeroBonus() + getAccuracyBonus();
    }

    // Medals access
    public boolean isMedal_courage() {
        return (getHeroshots() > 0);
    }

    public boolean isMedal_combox3() {
        return (getComboshotsx3() > 0);
    }

    /**
     * Holds only at 100 or more, because getAccuracy is a truncated integer.
     */
    public boolean isMedal_accuracy() {
        return (getAccuracy() > 99);
    }
}
