/*
 * Interface taking a level byte, then processing a touch Y coordinate.
 */
package elvezo.android.slugspro;

public interface TimeLine {
	public void setLevel(byte level);
	public void process(int TouchY);
}
