/*
 * Hooks a game scene implements: prepare its surface, run mechanics, draw onto a Canvas.
 */
package elvezo.android.slugspro;

import android.graphics.Canvas;

public interface Physics {
	void prepareSurface();
	void mechanics();
	void doDraw(Canvas canvas);
}
