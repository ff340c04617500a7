/*
 * Builds, in code, a scrollable list of game levels grouped under a clickable title every ten
 * levels, with a bottom bar holding back, continue and the total score, and refreshes that list
 * each time the screen resumes. onCreate creates every view once and keeps the list container in a
 * field. onResume walks its children to recolor rows, fill in scores and medals, write each
 * group's heading and apply the collapsed flags kept in MenuActivity.collapsedTitles. The click
 * sound pool is created in onResume and released in onPause. Picking an unlocked level clears the
 * saved game and starts GameActivity with that 1-based level number.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class ChallengesSelectorActivity extends Activity {

	/**
	 * Tags set on row children so onResume can tell the score label and the three medal images
	 * apart; they are read back as Numbers, so the four values must stay distinct.
	 */
	private static final int ID_SCORE = 1;
	private static final int ID_MEDAL_ACCURACY = 2;
	private static final int ID_MEDAL_COMBOX3 = 3;
	private static final int ID_MEDAL_COURAGE = 4;
	/**
	 * Sound id returned by SoundPool.load in onResume; it is only valid for the pool created in
	 * that same call.
	 */
	private static int SOUND_CLICK;
	public static SoundPool spsounds;
	/**
	 * Set to the current instance in onCreate so the back button's anonymous listener can finish
	 * it.
	 */
	public static ChallengesSelectorActivity me = null;	
	
	private OnClickListener titleClick;
	private ScrollView scroller;
	private LinearLayout selector;
	private Button buttonContinue;
	private TextView labelTotal;	
	private int totalscore;
	
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
    	super.onCreate( savedInstanceState );
    	me = this;	
    	
    	Typeface createFromAsset = Typeface.createFromAsset( super.getAssets(), "font.ttf" );
    	int arrowHeight = 50;
    	// -1 is the value of LayoutParams.MATCH_PARENT, so every width built from it fills its
    	// parent.
    	int unlocksWidth = -1;
    	int textsize = 30;
    	
    	//touch sound listener
    	OnTouchListener touchsound = new OnTouchListener() {				
			// Plays the click on press and returns false so the touch is not consumed and the
			// button's click listener still runs.
			public boolean onTouch( View v, MotionEvent event ) {
				if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
					if ( MenuActivity.SoundsON && MenuActivity.System_SoundsON ) 
						spsounds.play( SOUND_CLICK, 1, 1, 1, 0, 1 );
				}
				return false;
			}
		};
		
		//titles clicker
    	titleClick = new OnClickListener() {
			public void onClick( View v ) {
				if ( MenuActivity.SoundsON && MenuActivity.System_SoundsON ) 
					spsounds.play( SOUND_CLICK, 1, 1, 1, 0, 1 );
				
				// Title tags hold the group index as a Byte set in addTitle.
				byte level = ((Number) v.getTag()).byteValue();				
				MenuActivity.collapsedTitles[ level ] = !MenuActivity.collapsedTitles[ level ];
				
				// Children go title, ten tables, title, ten tables, so group n's title sits at
				// index 11n and its rows at 11n+1 to 11n+10; for n=1 that is 12 to 21. The class
				// check skips any TextView in that range.
				for ( int i = level * 10 + level + 1 ; i < level * 10 + level + 1 + 10 ; i++ ) {
					if ( selector.getChildAt( i ).getClass() == TableLayout.class ) {
						if ( MenuActivity.collapsedTitles[ level ] ) {
							( ( TableLayout ) selector.getChildAt( i ) ).setVisibility( View.GONE );
						} else {
							( ( TableLayout ) selector.getChildAt( i ) ).setVisibility( View.VISIBLE );
						}
					}
				}
			}
		};		
    	    	
		//text width
		Paint generalPaint = new Paint();
		generalPaint.setTextSize( textsize );
		generalPaint.setTypeface( createFromAsset );
		Rect textBounds = new Rect();
		// Measures a seven-digit number in the row font at size 30; its width becomes the fixed
		// score column width, so scores of up to seven digits line up.
		generalPaint.getTextBounds( "9999999", 0, 7, textBounds );    	
		
    	//surface
		LinearLayout surface = new LinearLayout( MenuActivity.app );
		surface.setOrientation( LinearLayout.VERTICAL );
		surface.setLayoutParams( new ViewGroup.LayoutParams( unlocksWidth, unlocksWidth ) );
		surface.setBackgroundResource( R.drawable.selector_challenges );
			
		//density
    	final float scale = MenuActivity.app.getResources().getDisplayMetrics().density;
    	// Converts 50 dp to pixels with rounding: at density 2.0 that is 100.5, cast to 100. The
    	// scroller gets the screen height minus this bar height.
    	arrowHeight = ( int )( arrowHeight * scale + 0.5f );        
    	
		//bottombar
		TableLayout bottombar = new TableLayout( MenuActivity.app );
		bottombar.setLayoutParams( new TableLayout.LayoutParams( unlocksWidth, arrowHeight ) );
		// Column 2 holds the total label, stretched to take the space left by the two buttons.
		bottombar.setColumnStretchable( 2, true );
		TableRow bottomrow = new TableRow( MenuActivity.app );
		bottomrow.setPadding( 0, 0, 0, 6 );
		
		final Button buttonBack = new Button( MenuActivity.app );
		buttonBack.setText( getString( R.string.selector_back ) );
		buttonBack.setOnClickListener( new OnClickListener() {				
			public void onClick( View v ) {
				me.finish();				
			}
		} );
		buttonBack.setOnTouchListener( touchsound );
		buttonBack.setBackgroundResource( R.drawable.small_button_left );
		buttonBack.setTypeface( createFromAsset );
		buttonBack.setTextSize( 25 );
		buttonBack.setTextColor( 0xFFFFE960 );
		
		buttonContinue = new Button( MenuActivity.app );
		buttonContinue.setText( getString( R.string.selector_continue ) );
		buttonContinue.setOnClickListener( new OnClickListener() {				
			public void onClick( View v ) {		
				// Unlike the level picker, this keeps MenuActivity.savedGame and passes level 0;
				// onResume shows this button only when the saved state byte is 1.
				GameActivity.currentlevel = 0;
				final Intent game = new Intent( v.getContext(), GameActivity.class );                    
                startActivity( game );
			}
		} );
		buttonContinue.setOnTouchListener( touchsound );
		buttonContinue.setBackgroundResource( R.drawable.small_button_right );
		buttonContinue.setTypeface( createFromAsset );
		buttonContinue.setTextSize( 25 );
		buttonContinue.setTextColor( 0xFFFFE960 );	
		
		labelTotal = new TextView( MenuActivity.app );
		labelTotal.setTypeface( createFromAsset );
		labelTotal.setTextSize( 28 );
		labelTotal.setGravity( Gravity.RIGHT );
		labelTotal.setTextColor( 0xFFFFE960 );
		
		bottomrow.addView( buttonBack, new TableRow.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT ) );
		bottomrow.addView( buttonContinue, new TableRow.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT ) );
		bottomrow.addView( labelTotal,  new TableRow.LayoutParams( unlocksWidth, LayoutParams.WRAP_CONTENT ) );
		
		bottombar.addView( bottomrow, new TableRow.LayoutParams( unlocksWidth, -1 ) );
		
		//scroller
		scroller = new ScrollView( MenuActivity.app );		
		scroller.setLayoutParams( new ViewGroup.LayoutParams( unlocksWidth, GameActivity.P_SCREEN_HEIGHT - arrowHeight ) );
		
		//selector
		selector = new LinearLayout( MenuActivity.app );
		selector.setOrientation( LinearLayout.VERTICAL );
		selector.setLayoutParams( new ViewGroup.LayoutParams( unlocksWidth,  LayoutParams.WRAP_CONTENT ) );
		
		//selector listener
		final OnClickListener select = new OnClickListener() {
			public void onClick( View v ) {
				// Tags are 1-based level numbers, so tag minus one indexes MenuActivity.levels; a
				// click on a locked level does nothing and plays no sound.
				if ( v.getTag() != null && !MenuActivity.levels[ ( ( Number ) v.getTag() ).intValue() - 1 ].isLocked() ) {
					if ( MenuActivity.SoundsON && MenuActivity.System_SoundsON ) 
						spsounds.play( SOUND_CLICK, 1, 1, 1, 0, 1 );
					
					// Clearing the saved game and writing state 0 keeps the continue button hidden
					// on return, since onResume shows it only for state 1.
					MenuActivity.savedGame.clear();
					MenuActivity.savedGame.putByte( "state", ( byte ) 0 );
					
					GameActivity.currentlevel = ( ( Number ) v.getTag() ).byteValue();
					final Intent game = new Intent( v.getContext(), GameActivity.class );                    
                    startActivity( game );
				}
			}		
		};	
		
		LinearLayout.LayoutParams paramselector = new LinearLayout.LayoutParams( unlocksWidth, LayoutParams.WRAP_CONTENT );
		for ( byte i = 0 ; i < MenuActivity.levels.length ; i++ ) {
			//content
			if ( i % 10 == 0 ) addTitle( ( byte ) Math.floor( i / 10 ), createFromAsset, paramselector );
			
			TableLayout table = new TableLayout( MenuActivity.app );
			// Stored as an Integer one greater than the index, and read back by the select
			// listener.
			table.setTag( i + 1 );
			table.setClickable( true );
			table.setOnClickListener( select );
			table.setLayoutParams( paramselector );
			table.setBackgroundResource( R.drawable.selectorrow );
			table.setColumnStretchable( 1, true );	
			table.setGravity( Gravity.CENTER_HORIZONTAL );
			
			TableRow row = new TableRow( MenuActivity.app );
			row.setPadding( 0, 7, 0, 0 );
			
			TextView labelDescription = new TextView( MenuActivity.app );
			labelDescription.setText( getString( MenuActivity.levels[ i ].getDiscription() ) );
			
			TextView labelNum = new TextView( MenuActivity.app );
			labelNum.setText( Integer.toString( i + 1 ) );			
			
			TextView labelScore = new TextView( MenuActivity.app );
			labelScore.setTag( ID_SCORE );
			labelScore.setGravity( Gravity.RIGHT );
			
			ImageView ivaccuracy = new ImageView( MenuActivity.app );
			
			ivaccuracy.setImageResource( R.drawable.medal_accuracy );
			ivaccuracy.setTag( ID_MEDAL_ACCURACY );
			
			ImageView ivcombox3 = new ImageView( MenuActivity.app );
			ivcombox3.setImageResource( R.drawable.medal_combox3 );
			ivcombox3.setTag( ID_MEDAL_COMBOX3 );
			
			ImageView ivcourage = new ImageView( MenuActivity.app );
			ivcourage.setImageResource( R.drawable.medal_courage );
			ivcourage.setTag( ID_MEDAL_COURAGE );		
			
			TableRow.LayoutParams text1param = new TableRow.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );			
			TableRow.LayoutParams text2param = new TableRow.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
			TableRow.LayoutParams imgparams = new TableRow.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );			
			TableRow.LayoutParams text3param = new TableRow.LayoutParams( textBounds.width(), LayoutParams.WRAP_CONTENT );
			row.addView( labelNum, text1param );
			row.addView( labelDescription, text2param );
			row.addView( ivaccuracy, imgparams );
			row.addView( ivcombox3, new TableRow.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT ) );
			row.addView( ivcourage, new TableRow.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT ) );
			row.addView( labelScore, text3param );
			
			// Only exact TextView and ImageView classes are styled. At this point the number label
			// has at most two characters and keeps size 30, and the score label is still empty and
			// also gets 30. Any text longer than two characters, such as a long description, drops
			// to 24.
			for ( int j = 0 ; j < row.getChildCount() ; j++ ) {
				if ( row.getChildAt( j ).getClass() == TextView.class ) {
					( ( TextView ) row.getChildAt( j ) ).setTypeface( createFromAsset );
					if ( ( ( TextView ) row.getChildAt( j ) ).length() > 2 ) {
						( ( TextView ) row.getChildAt( j ) ).setTextSize( 24 );
					} else {
						( ( TextView ) row.getChildAt( j ) ).setTextSize( textsize );
					}
					( ( TextView ) row.getChildAt( j ) ).setPadding( 8, 8, 8, 8 );
				}
				
				if ( row.getChildAt( j ).getClass() == ImageView.class ) {
					( ( ImageView ) row.getChildAt( j ) ).setPadding( 2, 6, 2, 0 );
				}
			}
			
			table.addView( row, new TableRow.LayoutParams( unlocksWidth, -1 ) );
			selector.addView( table );
		}
		
		// Added after every group; onResume treats it as the closing non-table child that lets it
		// write the last group's heading.
		addToBeContinued( createFromAsset, paramselector );
		
		scroller.addView( selector );
		surface.addView( scroller );				
		surface.addView( bottombar );		
        setContentView( surface );
    }
    
    private void addTitle( byte level, Typeface typeface, ViewGroup.LayoutParams params ) {
		// Clamps into the index range of MenuActivity.survives; the clamped value becomes the tag
		// that the title click uses to index collapsedTitles.
		if ( level < 0 ) level = 0;
		if ( level > MenuActivity.survives.length - 1 ) level = ( byte ) ( MenuActivity.survives.length - 1 );
    	
		TextView labelTitle = new TextView( MenuActivity.app );
		labelTitle.setTypeface( typeface );
		labelTitle.setTextSize( 30 );
		labelTitle.setPadding( 8, 8, 8, 8 );
		labelTitle.setGravity( Gravity.CENTER_HORIZONTAL );
		labelTitle.setBackgroundResource( R.drawable.selectorrow_title );				
		labelTitle.setTag( level );	
		labelTitle.setLayoutParams( params );	
		labelTitle.setOnClickListener( titleClick );
		
		selector.addView( labelTitle );
    }
    
    private void addToBeContinued( Typeface typeface, ViewGroup.LayoutParams params ) {    	
		TextView labelTitle = new TextView( MenuActivity.app );
		labelTitle.setTypeface( typeface );
		labelTitle.setTextColor( 0xFFFFE960 );
		labelTitle.setTextSize( 24 );
		labelTitle.setPadding( 8, 8, 8, 8 );
		labelTitle.setGravity( Gravity.CENTER_HORIZONTAL );
		labelTitle.setBackgroundResource( R.drawable.selectorrow_title );
		labelTitle.setText( getString( R.string.selector_to_be_continued ) );				
		labelTitle.setLayoutParams( params );			
		
		selector.addView( labelTitle );
    }
    
    protected void onResume() {    
    	// A new single-stream pool is made on every resume and released in onPause, and
    	// SOUND_CLICK is reloaded to match it.
    	spsounds = new SoundPool( 1, AudioManager.STREAM_MUSIC, 0 );
		SOUND_CLICK = spsounds.load( MenuActivity.app, R.raw.button, 1 );
		
		//update
    	TableRow tablerow;    	
    	// titles counts non-table children seen so far, so i - titles is the level index of a
    	// table child: i=12 with two titles passed gives level 10. titlescompleted counts scored
    	// levels in the current group, and titlelocked becomes true once any level in the group is
    	// unlocked.
    	int titles = 0;
    	byte titlescompleted = 0;
    	boolean titlelocked = false;
    	for ( int i = 0 ; i < selector.getChildCount() ; i++ ) {    		
    		if ( selector.getChildAt( i ).getClass() == TableLayout.class ) {    			
    			tablerow = ( TableRow ) ( ( TableLayout ) selector.getChildAt( i ) ).getChildAt( 0 );
    			for ( int j = 0 ; j < tablerow.getChildCount() ; j++ ) {
    				if ( tablerow.getChildAt( j ).getClass() == TextView.class ) {
    					TextView textview = ( ( TextView ) tablerow.getChildAt( j ) );
    					// Each exact TextView in the row is recolored, gray for a locked level and
    					// white for an open one.
    					if ( MenuActivity.levels[ i - titles ].isLocked() ) {
    						textview.setTextColor( Color.GRAY );    						
    					} else {
    						textview.setTextColor( Color.WHITE );
    						titlelocked = true;
    					}
    					
    					if ( textview.getTag() != null ) { 						
    						if ( ( ( Number ) textview.getTag() ).intValue() == ID_SCORE ) {
    							textview.setText( Integer.toString( MenuActivity.levels[ i - titles ].getScore() ) );
    							// A level counts toward its group's completed count only when its
    							// score is above zero.
    							if ( MenuActivity.levels[ i - titles ].getScore() > 0 ) 
    								titlescompleted++;
    						}   						
    					}
    				}
    				
    				if ( tablerow.getChildAt( j ).getClass() == ImageView.class ) {
    					ImageView imageview = ( ( ImageView ) tablerow.getChildAt( j ) );
    					if ( imageview.getTag() != null ) {
    						// A medal the level lacks is hidden with INVISIBLE rather than GONE,
    						// so it keeps its space and the score column stays in place.
    						switch ( ( ( Number ) imageview.getTag() ).intValue() ) {
    							case ID_MEDAL_ACCURACY:
    								if ( MenuActivity.levels[ i - titles ].isMedal_accuracy() ) {
    									imageview.setVisibility( View.VISIBLE );
    								} else {
    									imageview.setVisibility( View.INVISIBLE );
    								}
    							break;    							
    							case ID_MEDAL_COMBOX3:
    								if ( MenuActivity.levels[ i - titles ].isMedal_combox3() ) {
    									imageview.setVisibility( View.VISIBLE );
    								} else {
    									imageview.setVisibility( View.INVISIBLE );
    								}
    							break;
    							case ID_MEDAL_COURAGE:
    								if ( MenuActivity.levels[ i - titles ].isMedal_courage() ) {
    									imageview.setVisibility( View.VISIBLE );
    								} else {
    									imageview.setVisibility( View.INVISIBLE );
    								}
    							break;
    						}
    					}
    				}
    			}
    			
    			// Level index divided by ten gives the group, whose collapsed flag decides whether
    			// this row is shown.
    			if ( MenuActivity.collapsedTitles[ ( i - titles ) / 10 ] ) {
    				( ( TableLayout ) selector.getChildAt( i ) ).setVisibility( View.GONE );    				
    			} else {
    				( ( TableLayout ) selector.getChildAt( i ) ).setVisibility( View.VISIBLE );
    			}
    		} else {
    			// A non-table child closes the group before it, whose title is the child 11 places
    			// back. At i=22 it writes child 11, the second title, using survives[1] and text
    			// like "name: 7/10". The first title, at i=0, has no earlier group and is skipped.
    			if ( titles > 0 ) {
    				( ( TextView ) selector.getChildAt( i - 11 ) ).setText( getString( MenuActivity.survives[ titles - 1 ].getDiscription() ) 
    						+ ": " + Integer.toString( titlescompleted ) + "/10" );
    				
    				// The heading is yellow when the group has at least one unlocked level, gray
    				// otherwise.
    				if ( titlelocked ) {
    					( ( TextView ) selector.getChildAt( i - 11 ) ).setTextColor( 0xFFFFE960 );
    				} else {
    					( ( TextView ) selector.getChildAt( i - 11 ) ).setTextColor( Color.GRAY );
    				}
    			}
    			titles++;
    			titlescompleted = 0;
    			titlelocked = false;
    		}
    	}
    	
    	//total score
    	totalscore = 0;
    	// The total is the plain sum of every level's score, locked or not.
    	for ( Level l : MenuActivity.levels )
    		totalscore += l.getScore();
    	
    	labelTotal.setText( getString( R.string.selector_total_score ) + Integer.toString( totalscore ) + " " );
    	
    	//savegame
    	buttonContinue.setVisibility( View.INVISIBLE );
    	// Continue is visible only when a saved game exists and its state byte is 1.
    	if ( MenuActivity.savedGame != null && MenuActivity.savedGame.containsKey( "state" ) && MenuActivity.savedGame.getByte( "state" ) == 1 )
    		buttonContinue.setVisibility( View.VISIBLE );    	
    	
		super.onResume();
		
		// With openMode 0 the screen closes right after resuming.
		if ( MenuActivity.openMode == 0 ) {
			finish();
		}
    }
	
    protected void onPause() {
    	spsounds.release();
		super.onPause();
    }
}
