/*
 * Builds a scrollable list of survival levels from MenuActivity.survives, with one row per level
 * showing its number, description, three medal icons and score. Below the list is a bar with Back,
 * Continue and a total-score label. onCreate builds every view once. onResume refreshes colours,
 * scores, medal visibility and the total from the shared level array and the saved-game bundle,
 * and creates a fresh click SoundPool that onPause releases. Tapping an unlocked row clears the
 * saved game and starts GameActivity at that level, while Continue starts GameActivity with the
 * saved game left as is.
 */
package elvezo.android.slugspro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class SurviveSelectorActivity extends Activity {
	private Button buttonContinue;
	private TextView labelTotal;
	private LinearLayout selector;
	private int totalscore;
	/**
	 * Tags that let onResume pick out the score label and each medal icon among a row's children;
	 * the row tables themselves carry negative tags instead.
	 */
	private static final int ID_SCORE=1;
	private static final int ID_MEDAL_ACCURACY=2;
	private static final int ID_MEDAL_COMBOX3=3;
	private static final int ID_MEDAL_COURAGE=4;

	/**
	 * Sound ID returned by SoundPool.load in onResume; it is only meaningful for the spsounds
	 * instance that loaded it.
	 */
	private static int SOUND_CLICK;
	public static SoundPool spsounds;
	/**
	 * Set in onCreate so anonymous listeners can reach this activity; it holds the most recently
	 * created instance.
	 */
	public static SurviveSelectorActivity me;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		me = this;
		final Typeface typeface = Typeface.createFromAsset(getAssets(), "font.ttf");
		// Plays the click on finger-down when both sound flags are on. Returning false leaves the
		// event unconsumed, so the button's click listener still fires.
		View.OnTouchListener touchsound = new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event){
				if ( event.getAction()==MotionEvent.ACTION_DOWN 
						&& MenuActivity.SoundsON
						&& MenuActivity.System_SoundsON ){
					spsounds.play(SOUND_CLICK, (float)1.0, (float)1.0, 1, 0, (float)1.0);
				}
				return false;
			}
		};
		Paint paint = new Paint();
		paint.setTextSize(30);
		paint.setTypeface(typeface);
		Rect bounds = new Rect();
		// Measures seven nines at the row font and size. That width fixes the score column, so
		// scores of up to seven digits fit and all rows line up.
		paint.getTextBounds("9999999",0,7,bounds);
		
		LinearLayout surface = new LinearLayout(MenuActivity.app);
		surface.setOrientation(LinearLayout.VERTICAL);
		surface.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		surface.setBackgroundResource(R.drawable.selector_survive);
		final float scale = MenuActivity.app.getResources().getDisplayMetrics().density;
		// Bottom bar height is 50 dp in pixels, e.g. density 1.5 gives 75.5, truncated to 75.
		final int dipBar=(int) (50*scale+0.5f);
		//BottomControlStrip
		TableLayout bottombar  = new TableLayout(MenuActivity.app);
		bottombar.setLayoutParams(new TableLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				dipBar));
		// Column 2 holds labelTotal, and stretching it pushes the total to the right edge.
		bottombar.setColumnStretchable(2, true);
		TableRow bottomrow  = new TableRow(MenuActivity.app);
		bottomrow.setPadding(0, 0, 0, 6);
		Button buttonBack = new Button(MenuActivity.app);
		buttonBack.setText(getString(R.string.selector_back));
		buttonBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				me.finish();
			}
		});
		buttonBack.setOnTouchListener(touchsound);
		buttonBack.setBackgroundResource(R.drawable.small_button_left);
		buttonBack.setTypeface(typeface);
		buttonBack.setTextSize(25);
		buttonBack.setTextColor(0xFFFFE960);

		buttonContinue = new Button(MenuActivity.app);
		buttonContinue.setText(getString(R.string.selector_continue));
		// Resumes whatever savedGame holds; unlike a row tap, nothing is cleared here.
		buttonContinue.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v){
				Intent i=new Intent(v.getContext(),GameActivity.class);
				startActivity(i);
			}
		});
		buttonContinue.setOnTouchListener(touchsound);
		buttonContinue.setBackgroundResource(R.drawable.small_button_right);
		buttonContinue.setTypeface(typeface);
		buttonContinue.setTextSize(25);
		buttonContinue.setTextColor(0xFFFFE960);

		labelTotal = new TextView(MenuActivity.app);
		labelTotal.setTypeface(typeface);
		labelTotal.setTextColor(Color.WHITE);
		labelTotal.setTextSize(28);
		labelTotal.setGravity(Gravity.RIGHT);
		labelTotal.setTextColor(0xFFFFE960);

		bottomrow.addView(buttonBack, new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		bottomrow.addView(buttonContinue, new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		bottomrow.addView(labelTotal, new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		bottombar.addView(bottomrow, new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		//Selector
		ScrollView scroller = new ScrollView(MenuActivity.app);
		// Screen height minus the bar height, so the bar stays visible below the list.
		scroller.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT,
				GameActivity.P_SCREEN_HEIGHT-dipBar));
		selector = new LinearLayout(MenuActivity.app);
		selector.setOrientation(LinearLayout.VERTICAL);
		selector.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		// Decodes the row tag -(i+1) back to index i for the lock check. For example, the row at
		// index 2 has tag -3, so it checks survives[2] and stores -3 in currentlevel. The click
		// sound is played here because row tables have no touchsound listener, and taps on locked
		// rows do nothing.
		View.OnClickListener select=new View.OnClickListener(){
			public void onClick(View v){
				if(v.getTag()!=null)
					if(!MenuActivity.survives[Math.abs(((Number)v.getTag()).intValue())-1].isLocked())	
					{
						if(MenuActivity.SoundsON
								&& MenuActivity.System_SoundsON)
							spsounds.play(SOUND_CLICK, (float)1.0, (float)1.0, 1, 0, (float)1.0);
						// Clearing the bundle and setting state 0 starts a fresh run; onResume
						// shows Continue only for state 2.
						MenuActivity.savedGame.clear();
						MenuActivity.savedGame.putByte("state", (byte)0);
						GameActivity.currentlevel=((Number) v.getTag()).byteValue();
						Intent i=new Intent(v.getContext(),GameActivity.class);
						startActivity(i);
					}
			}

		};
		LinearLayout.LayoutParams LLParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		for(byte i=0;i<MenuActivity.survives.length;i++){
			TableLayout table  = new TableLayout(MenuActivity.app);
			// Negative one-based level tag, decoded by the select listener.
			table.setTag(-(i+1));
			table.setClickable(true);
			table.setOnClickListener(select);
			table.setLayoutParams(LLParams);
			table.setBackgroundResource(R.drawable.selectorrow);
			table.setColumnStretchable(1, true);
			table.setGravity(Gravity.CENTER_HORIZONTAL);
			
			TableRow row  = new TableRow(MenuActivity.app);
			row.setPadding(0, 7, 0,0);
			TextView labelDescription = new TextView(MenuActivity.app);
			labelDescription.setText(getString(MenuActivity.survives[i].getDiscription()));
			TextView labelNum = new TextView(MenuActivity.app);
			labelNum.setText(Integer.toString(i+1));
			TextView labelScore = new TextView(MenuActivity.app);
			// onResume finds this label by the ID_SCORE tag and fills it; until then its text is
			// empty.
			labelScore.setTag(ID_SCORE);
			labelScore.setGravity(Gravity.RIGHT);
			
			ImageView ivaccuracy=new ImageView(MenuActivity.app);
			ivaccuracy.setImageResource(R.drawable.medal_accuracy);
			ivaccuracy.setTag(ID_MEDAL_ACCURACY);
			
			ImageView ivcombox3=new ImageView(MenuActivity.app);
			ivcombox3.setImageResource(R.drawable.medal_combox3);
			ivcombox3.setTag(ID_MEDAL_COMBOX3);
			
			ImageView ivcourage=new ImageView(MenuActivity.app);
			ivcourage.setImageResource(R.drawable.medal_courage);
			ivcourage.setTag(ID_MEDAL_COURAGE);
			
			row.addView(labelNum, new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			row.addView(labelDescription, new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			row.addView(ivaccuracy, new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			row.addView(ivcombox3, new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			row.addView(ivcourage, new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			row.addView(labelScore, new TableRow.LayoutParams(bounds.width(), LayoutParams.WRAP_CONTENT));
			// Styles only children whose class is exactly TextView or ImageView. Text longer than
			// two characters, such as a description, gets size 24, while level numbers and the
			// still-empty score get 30. Sizes are set only here, so the score keeps 30 after
			// onResume fills it.
			for(int e=0;e<row.getChildCount();e++){
				if(row.getChildAt(e).getClass()==TextView.class){
					((TextView)(row.getChildAt(e))).setTypeface(typeface);
					if(((TextView)(row.getChildAt(e))).length()>2)
						((TextView)(row.getChildAt(e))).setTextSize(24);
					else
						((TextView)(row.getChildAt(e))).setTextSize(30);
					((TextView)(row.getChildAt(e))).setPadding(8, 8, 8, 8);
				}
				if(row.getChildAt(e).getClass()==ImageView.class){
					((ImageView)(row.getChildAt(e))).setPadding(2, 6, 2, 0);
				}
			}
			table.addView(row, new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			selector.addView(table);
		}
		scroller.addView(selector);
		surface.addView(scroller);
		surface.addView(bottombar);
		setContentView(surface);
	}

	@Override
	protected void onResume() {
		// A new pool on each resume, because onPause releases the previous one.
		spsounds = new SoundPool(1,AudioManager.STREAM_MUSIC,0);
		SOUND_CLICK = spsounds.load(MenuActivity.app, R.raw.button, 1);

		// Child t of selector was built from survives[t] in onCreate, so t indexes the matching
		// level directly.
		for(int t=0;t<selector.getChildCount();t++){
			if(selector.getChildAt(t).getClass()==TableLayout.class){
				TableRow tablerow=(TableRow) ((TableLayout)selector.getChildAt(t)).getChildAt(0);
				for(int r=0;r<tablerow.getChildCount();r++){
					if(tablerow.getChildAt(r).getClass()==TextView.class){
						TextView textview=((TextView)tablerow.getChildAt(r));
						// Every text in the row, including the number and score, turns grey while
						// the level is locked.
						if(MenuActivity.survives[t].isLocked())
							textview.setTextColor(Color.GRAY);
						else
							textview.setTextColor(Color.WHITE);
						if(textview.getTag()!=null)
							if(((Number)textview.getTag()).intValue()==ID_SCORE)
								textview.setText(Integer.toString(MenuActivity.survives[t].getScore()));
					}
					if(tablerow.getChildAt(r).getClass()==ImageView.class){
						ImageView imageview=((ImageView)tablerow.getChildAt(r));
						if(imageview.getTag()!=null)
							switch (((Number) imageview.getTag()).intValue()){
							case ID_MEDAL_ACCURACY:{
								if(MenuActivity.survives[t].isMedal_accuracy())
									imageview.setVisibility(View.VISIBLE);
								else imageview.setVisibility(View.INVISIBLE);
								break;
							}
							case ID_MEDAL_COMBOX3:{
								if(MenuActivity.survives[t].isMedal_combox3())
									imageview.setVisibility(View.VISIBLE);
								else imageview.setVisibility(View.INVISIBLE);
								break;
							}
							case ID_MEDAL_COURAGE:{
								if(MenuActivity.survives[t].isMedal_courage())
									imageview.setVisibility(View.VISIBLE);
								else imageview.setVisibility(View.INVISIBLE);
								break;
							}
							}
					}
				}
			}
		}
		// The total is summed from scratch on each resume, since scores may have changed while
		// GameActivity ran.
		totalscore=0;
		for(Level sur:MenuActivity.survives)
			totalscore+=sur.getScore();
		labelTotal.setText(getString(R.string.selector_total_score)+Integer.toString(totalscore)+" ");
		// Hidden by default and shown only when savedGame exists and its state is 2.
		buttonContinue.setVisibility(View.INVISIBLE);
		if(MenuActivity.savedGame!=null){
			if(MenuActivity.savedGame.containsKey("state")){
				if(MenuActivity.savedGame.getByte("state")==2){
					buttonContinue.setVisibility(View.VISIBLE);
				}
			}
		}
		super.onResume();
		// With openMode 1 the screen closes right after resuming, although the refresh above has
		// already run.
		if(MenuActivity.openMode==1){
			finish();
			return;
		}
	}
	
	@Override
	protected void onPause() {
		// Frees the pool created in onResume; the next resume builds a new one.
		spsounds.release();
		super.onPause();
	}
}
