package elvezo.android.slugspro;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Screen listing the 40 awards with their points and the player's total score, newest awards
 * first.
 */
public class AwardsSelectorActivity extends Activity {
	/**
	 * Set in onCreate; the Back button finishes the activity through this reference.
	 */
	public static AwardsSelectorActivity me;
	
	private LinearLayout selector;		/// Main selector, will contain dynamic rows of achievements
	private TextView labelTotal;		/// Textview object to refresh total score
	private int totalscore;				/// Total score from all achievements
	
	private static final int ID_SCORE = 1;
	private static final int ID_TITLE = 2;
	private static final int ID_DESCRIPTION = 3;
	
	
	/**
	 * Static so the click listener can reach it. It is created in onResume and released in
	 * onPause, so it is only usable while the activity is resumed.
	 */
	public static SoundPool spsounds;	// SoundPool
	private static int SOUND_CLICK;		// Sound Button Pressed
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		me = this;
		
		// Load external font from assets
		Typeface typeface = Typeface.createFromAsset( getAssets(), "font.ttf" );
		
		// Make click sound when button pressed and "Sounds and Music" or "System Sound" are "On"
		View.OnTouchListener touchsound = new View.OnTouchListener() { 
			@Override
			public boolean onTouch(View v, MotionEvent event) {
		        if(event.getAction() == MotionEvent.ACTION_DOWN){
		        	// Returning false leaves the event unconsumed, so the button's click handler
		        	// still runs after the sound.
		        	if(MenuActivity.SoundsON && MenuActivity.System_SoundsON) AwardsSelectorActivity.spsounds.play(SOUND_CLICK, 1, 1, 1, 0, 1);
		        }
		        return false;
			}
		};
		
		// Use Paint class to make pre-calculation - estimate width of score textview component,
		// so the score can be aligned on the right border
		Paint paint = new Paint();
		paint.setTextSize(30f);
		paint.setTypeface(typeface);
		Rect bounds = new Rect();
		// The width of seven nines becomes the fixed score column width in every row, so scores
		// right-align alike in all rows.
		paint.getTextBounds("9999999", 0, 7, bounds);
		
		// Main view, "window", whole activity will be filled by this layout
		LinearLayout l0 = new LinearLayout(MenuActivity.app);
		l0.setOrientation(LinearLayout.VERTICAL);
		l0.setLayoutParams( new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT) );
		l0.setBackgroundResource(R.drawable.selector_achievements);
		
		// Calculate dp for first bottom bar
		int dp50 = (int) (50 * MenuActivity.app.getResources().getDisplayMetrics().density + 0.5f);
		
		// Create Bottom Bar
		TableLayout bottombar = new TableLayout(MenuActivity.app);
		bottombar.setLayoutParams( new TableLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, dp50) );
		// Column 1 (the total label) takes all width the Back button leaves.
		bottombar.setColumnStretchable(1, true);
		TableRow bottomrow = new TableRow(MenuActivity.app);
		bottomrow.setPadding(0, 0, 0, 6); // Small bottom offset for the bottom bar
		
		Button buttonBack = new Button(MenuActivity.app);
		buttonBack.setText(getString(R.string.selector_back));
		buttonBack.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				me.finish();	
			}
		} );
		buttonBack.setOnTouchListener(touchsound);
		buttonBack.setBackgroundResource(R.drawable.small_button_left);
		buttonBack.setTypeface(typeface);
		buttonBack.setTextSize(25);
		buttonBack.setTextColor( 0xFFFFE960 );
		
		// Initialize text view where will be refreshed total results
		labelTotal = new TextView(MenuActivity.app);
		labelTotal.setTypeface(typeface);
		labelTotal.setTextColor(Color.WHITE);
		labelTotal.setTextSize(28);
		labelTotal.setGravity(Gravity.RIGHT);
		labelTotal.setTextColor(0xFFFFE960);

		bottomrow.addView(buttonBack, new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) );
		bottomrow.addView(labelTotal, new TableRow.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) );
		bottombar.addView(bottomrow, new TableRow.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT) );
		
		// Pretty simple, create scroll view
		ScrollView sv = new ScrollView(MenuActivity.app);
		 // - dp50 instead full screen height, to avoid hiding by bottom bar
		sv.setLayoutParams( new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, GameActivity.P_SCREEN_HEIGHT - dp50) );

		// Create and stretch LinearLayout selector, where will be posted all achievements
		selector = new LinearLayout(MenuActivity.app);
		selector.setOrientation(LinearLayout.VERTICAL);
		selector.setLayoutParams( new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) );
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		// Create all dynamic achievement rows <TABLE>
		for(int i=0; i < 40; i++){
			// Create Table for each achievement
			TableLayout tt = new TableLayout(MenuActivity.app); 
			tt.setLayoutParams( lp1 );
			tt.setBackgroundResource(R.drawable.selectoraward);
			// The title and description column absorbs the extra width, so the score column stays
			// at bounds.width().
			tt.setColumnStretchable(0, true);
			tt.setGravity(Gravity.CENTER_HORIZONTAL);
			
			// Create internal rows <TR>
			TableRow tr = new TableRow(MenuActivity.app);
			tr.setPadding(0, 7, 0, 0); // Small Y offset for each row, similar as margin
			
			LinearLayout laData = new LinearLayout(MenuActivity.app);
			laData.setOrientation(LinearLayout.VERTICAL); 
			
			TextView labelTitle = new TextView(MenuActivity.app); 
			// Every text view in a row needs an Integer tag. The styling and refresh code unboxes
			// it and would fail on a missing tag.
			labelTitle.setTag(ID_TITLE);
			
			TextView labelDescription = new TextView(MenuActivity.app); 
			labelDescription.setTag(ID_DESCRIPTION);
			
			laData.addView(labelTitle, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)); // Display vertical top:title & bottom:description
			laData.addView(labelDescription, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			
			TextView labelScore = new TextView(MenuActivity.app); 
			labelScore.setTag(ID_SCORE);
			labelScore.setGravity(Gravity.RIGHT);

			tr.addView(laData, new TableRow.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT) ); // Add layout with data (title&description)
			tr.addView(labelScore, new TableRow.LayoutParams(bounds.width(), LayoutParams.WRAP_CONTENT) ); 

			// Make stylized view
			for(int j=0; j<tr.getChildCount(); j++){
				// Exact class comparison, so a TextView subclass placed here would not be styled.
				if( tr.getChildAt(j).getClass() == TextView.class ){
					TextView tv = (TextView)tr.getChildAt(j);
					tv.setTypeface(typeface);
					if( ((Number)tv.getTag()).intValue() == ID_SCORE ){ // Tag => ID = Value. Value for score: 1
						tv.setTextSize(30);
						tv.setPadding(8,8,8,8);
					}
				}
				
				if( tr.getChildAt(j).getClass() == LinearLayout.class ){
					LinearLayout ll = (LinearLayout)tr.getChildAt(j);
					for(int jj=0; jj<ll.getChildCount(); jj++){
						TextView tv = (TextView)ll.getChildAt(jj);
						tv.setTypeface(typeface);
						
						if( ((Number)tv.getTag()).intValue() == ID_TITLE ){
							tv.setTextSize(24);
							tv.setPadding(2,2,2,2);
						}
						if( ((Number)tv.getTag()).intValue() == ID_DESCRIPTION ){
							tv.setTextSize(15); 
							tv.setPadding(2,2,2,2);
						}
					} // End of iteration trough LinearLayout column
				}
			} // End of iteration trough table row

			tt.addView(tr, new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT) );
			selector.addView(tt);
		}
		
		sv.addView(selector);

		l0.addView(sv);
		l0.addView(bottombar);
		setContentView(l0);
	}

	@Override
	protected void onResume() {
		// Recreated on every resume because onPause releases it.
		spsounds = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		SOUND_CLICK = spsounds.load(MenuActivity.app, R.raw.button , 1);
        
		// Refresh views, change color from Yellow (new unchecked) to White (checked) and refresh scores
		int j=0;
		// Rows are filled by position j, not by award index. Awards with done 2 come first, then
		// 1, then 0. Each row is filled exactly once only if every done value is 0, 1 or 2.
		for(byte k=2; k>=0; k--){
			for(int i=0; i<40; i++){
				if(Awards.done[i] == k){
					if(selector.getChildAt(j).getClass() == TableLayout.class){
						TableLayout tt = (TableLayout)selector.getChildAt(j);
						TableRow tr = (TableRow)tt.getChildAt(0);
						
						for(int jj=0; jj<tr.getChildCount(); jj++){
							if(tr.getChildAt(jj).getClass() == LinearLayout.class){
								LinearLayout ll = (LinearLayout)tr.getChildAt(jj);
								for(int jjj=0; jjj<ll.getChildCount(); jjj++){
									TextView textview = (TextView)ll.getChildAt(jjj);

									// 2 is new and yellow, 1 is earned and white, 0 is locked and
									// gray.
									if (Awards.done[i]==2) textview.setTextColor(Color.YELLOW);
									else if (Awards.done[i]==1) textview.setTextColor(Color.WHITE);
									else textview.setTextColor(Color.GRAY);

									// The title view is any tagged view other than the
									// description.
									if (((Number)textview.getTag()).intValue() == ID_DESCRIPTION) textview.setText(getString(Awards.id_infos[i]));
									else textview.setText(getString(Awards.id_titles[i]));
								}
							}

							if(tr.getChildAt(jj).getClass() == TextView.class){
								TextView textview = (TextView)tr.getChildAt(jj);
								if (Awards.done[i]==2) textview.setTextColor(Color.YELLOW);
								else if(Awards.done[i]==1) textview.setTextColor(Color.WHITE);
								else textview.setTextColor(Color.GRAY);

								if(((Number)textview.getTag()).intValue() == ID_SCORE){
									// Unearned awards show 0, not their point value.
									if (Awards.done[i]==0) textview.setText("0");
									else textview.setText(Integer.toString(Awards.points[i]));
								}
							}
						}
					}
					j++;
				}
			}
		}
		
		// Refresh total score
		totalscore = 0;
		for(int i=0; i<40; i++){
			if ( Awards.done[i] > 0 ) totalscore+=Awards.points[i];
			if ( Awards.done[i] == 2 ) Awards.done[i]=1;	
		}
		// The trailing space keeps the number off the right edge.
		labelTotal.setText( getString(R.string.selector_total_score) + Integer.toString(totalscore) + " " );
		super.onResume();
	}


	@Override
	protected void onPause(){
		spsounds.release();	
		super.onPause();
	}
}
