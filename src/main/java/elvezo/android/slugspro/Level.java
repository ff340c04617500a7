/*
 * Holds one level's saved progress: score, three medal flags, a lock flag and the index of its
 * description text. A new Level starts locked with score 0 and every medal cleared; collapse
 * applies the same reset but keeps the description index. set takes its flags in the order
 * accuracy, combo, courage, lock, which differs from the field order, so callers must pass them
 * that way.
 */
package elvezo.android.slugspro;

public class Level {
	private int discription;//id of discription in array
	private int score;//amount of scores
	private boolean medal_courage;
	private boolean medal_combox3;
	private boolean medal_accuracy;
	private boolean locked;
	
	public Level() {
		init();
	}
	private void init(){
		discription = 0;
		score = 0;
		medal_courage = false;
		medal_combox3 = false;
		medal_accuracy = false;
		locked = true;
	}
	public void set(int _sc, boolean _ac, boolean _cb, boolean _co, boolean _lock){
		score = _sc;
		medal_accuracy = _ac;
		medal_combox3 = _cb;
		medal_courage = _co;
		locked = _lock;
	}
	public void collapse() {
		score = 0;
		medal_courage = false;
		medal_combox3 = false;
		medal_accuracy = false;
		locked = true;
	}
	public int getDiscription() {
		return discription;
	}
	public void setDiscription(int discription) {
		this.discription = discription;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public boolean isMedal_accuracy() {
		return medal_accuracy;
	}
	public void setMedal_accuracy(boolean medal_accuracy) {
		this.medal_accuracy = medal_accuracy;
	}
	public boolean isMedal_combox3() {
		return medal_combox3;
	}
	public void setMedal_combox3(boolean medal_combox3) {
		this.medal_combox3 = medal_combox3;
	}
	public boolean isMedal_courage() {
		return medal_courage;
	}
	public void setMedal_courage(boolean medal_courage) {
		this.medal_courage = medal_courage;
	}
	public boolean isLocked() {
		return locked;
	}
	public void setLocked(boolean locked) {
		this.locked = locked;
	}
}
