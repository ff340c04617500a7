/*
 * Runs the nuclear-plant variant of the game's physics, working entirely through fields of the
 * shared Engine. prepareSurface paints the static layer once. doDraw paints each frame and
 * advances the girl and hunter transformation animations. mechanics advances one tick: it moves
 * the hunter, throws stones, handles eye pickups, slug contacts, stone flight and the periodic
 * mood countdown. The loops use engine-level index, length and scratch fields (eye_a, stone_a,
 * slug_a) rather than locals, so a nested loop must use the separate second index pair, and two of
 * these loops cannot interleave without corrupting each other's position.
 */
package elvezo.android.slugspro;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

//Android Nuclear Power Plant Physics
public class PhysicsNPP implements Physics{
	/**
	 * Every piece of game state this class reads or changes lives in this Engine, including lists,
	 * flags, counters and scratch references.
	 */
	private Engine engine;
	public TimeLine timeLine;

	public PhysicsNPP(Engine engine)
	{
		this.engine=engine;
		// Each physics instance creates its own NPP timeline, which is exposed through the public
		// field.
		timeLine=new TimeLineNPP();
	}
	
	/**
	 * Composes the static layer on engine.bmpbackgroundcanvas: the scaled plant background, the
	 * level string at the bottom left and the pause icon at the bottom right.
	 */
	public void prepareSurface()
	{	
		BitmapFactory.Options bfopts=new BitmapFactory.Options();
    	// RGB_565 stores 16 bits per pixel with no alpha, half the memory of ARGB_8888, which is
    	// enough for an opaque full-screen background.
    	bfopts.inPreferredConfig = Bitmap.Config.RGB_565;	
    	// The scaled background is cached in a static MenuActivity field, so it is decoded and
    	// scaled only on the first call and reused afterwards.
    	if(MenuActivity.bmpbackgroundNPP==null)
    	 MenuActivity.bmpbackgroundNPP=Bitmap.createScaledBitmap(BitmapFactory.decodeResource(MenuActivity.app.getResources(), R.drawable.background_nuclear,bfopts), GameActivity.P_SCREEN_WIDTH, GameActivity.P_SCREEN_HEIGHT, true);		
		
		engine.bmpbackgroundcanvas.drawBitmap(MenuActivity.bmpbackgroundNPP, 0, 0, null);		
	    engine.paintDisplayTextWhite.getTextBounds(engine.levelstring, 0, engine.levelstring.length(), engine.recttext);
        // The text baseline sits 10 px above the bottom edge and 8 px from the left edge.
        engine.bmpbackgroundcanvas.drawText(engine.levelstring , 8,GameActivity.P_SCREEN_HEIGHT-10,engine.paintDisplayTextWhite);                         
               	                    	
        // Places the pause icon 10 px from the right edge and 5 px from the bottom edge; for
        // example, on an 800x480 screen a 64x64 icon lands at (726, 411).
        engine.bmpbackgroundcanvas.drawBitmap(MenuActivity.bmpPause, GameActivity.P_SCREEN_WIDTH-MenuActivity.bmpPause.getWidth()-10, GameActivity.P_SCREEN_HEIGHT-MenuActivity.bmpPause.getHeight()-5, null);    
	}
	
	
	/**
	 * Draw order sets layering: background, then eyes, tips, stones, slugs, girl and hunter, then
	 * mode icons, with each later layer painted over earlier ones.
	 */
	public void doDraw(Canvas canvas)
	{		
		canvas.drawBitmap(engine.bmpbg, 0, 0, null);        
      
		engine.physicsLoopLength=engine.eyes.size();
	    for(engine.physicsLoopIndex=0;engine.physicsLoopIndex<engine.physicsLoopLength;engine.physicsLoopIndex++)
	    {
	    	engine.eye_a=engine.eyes.get(engine.physicsLoopIndex);
	    	if(engine.eye_a.active)
	    		canvas.drawBitmap(Eye.faces[engine.eye_a.type],engine.eye_a.x,engine.eye_a.y, null);       
	    }
	    
	
	    
	    
	    engine.physicsLoopLength=engine.tips.length;
	    for(engine.physicsLoopIndex=0;engine.physicsLoopIndex<engine.physicsLoopLength;engine.physicsLoopIndex++)
	    {
	    	engine.tip_a=engine.tips[engine.physicsLoopIndex];
	    	if(engine.tip_a.isActive())
	    		canvas.drawText(engine.tip_a.string_text,engine.tip_a.getX(),engine.tip_a.getY(),engine.tip_a.paint);        
	    }
	    
        
        engine.physicsLoopLength=engine.stones.size();
	    for(engine.physicsLoopIndex=0; engine.physicsLoopIndex<engine.physicsLoopLength; engine.physicsLoopIndex++)
	    {
	    	engine.stone_a=engine.stones.get(engine.physicsLoopIndex);
	    	// A stone needs both flags set to be drawn; the annihilation in mechanics clears both.
	    	if(engine.stone_a.active&&engine.stone_a.visible)
		    {
	    		canvas.drawBitmap(Stone.faces[engine.stone_a.type],engine.stone_a.x,engine.stone_a.y, null);       
		    }
	    }
        
       
        engine.physicsLoopLength=engine.slugs.size();
	    for(engine.physicsLoopIndex=0; engine.physicsLoopIndex<engine.physicsLoopLength; engine.physicsLoopIndex++)
	    {
	    	engine.slug_a=engine.slugs.get(engine.physicsLoopIndex);
	    	if(engine.slug_a.active)
		    {
	    		canvas.drawBitmap(engine.slug_a.getFace(),engine.slug_a.x,engine.slug_a.y, null);       
		    }
	    }
        
       
	    
	    //DRAW THE GIRL
        if(engine.girl.present)
        {	
	        // A transformation value of 0 means no transformation is running, so the girl's normal
	        // face is drawn at the position from getX, which is given the pause state.
	        if(engine.girl.getTransformation()==0)
	        {
	        	canvas.drawBitmap(engine.girl.face, engine.girl.getX(engine.gamepaused), engine.girl.y, null);	        
	        }
	        else
	        {
	        	// Values 1 to 59 choose faces[value/10], so 37 shows faces[3]; above 59 the last
	        	// face is held. Girl and hunter share engine.transformationend, so
	        	// transformationComplete fires once, for whichever finishes first, even though
	        	// this branch runs every frame.
	        	if(engine.girl.getTransformation()>59)
		        {	             
	        		canvas.drawBitmap(engine.girl.faces[5], engine.girl.x, engine.girl.y, null);
	        		if(!engine.transformationend)
	        		{
	        			engine.transformationend=true;
	        			engine.transformationComplete();
	        		}
		        }
		        else
		        {
		        	canvas.drawBitmap(engine.girl.faces[engine.girl.getTransformation()/10], engine.girl.getShakedX(), engine.girl.y, null); 
		        	// The counter only advances when a frame is drawn, so the transformation's
		        	// speed depends on the frame rate.
		        	engine.girl.increaseTransformation();
		        }	        
	        }
        }
        	 
    	
        //DRAW THE HUNTER
        if(engine.hunter.getTransformation()==0)
        {
        	// In normal mood the base face is drawn; any other mood indexes moodfaces by the mood
        	// value.
        	if(engine.hunter.mood==Hunter.MOOD_NORMAL)
        		canvas.drawBitmap(engine.hunter.face, engine.hunter.x, engine.hunter.y, null);
        	else
        		canvas.drawBitmap(engine.hunter.moodfaces[engine.hunter.mood], engine.hunter.x, engine.hunter.y, null);
        	
        	
        }
        else
        {
        	if(engine.hunter.getTransformation()>59)
	        {	             
        		canvas.drawBitmap(engine.hunter.faces[5], engine.hunter.x, engine.hunter.y, null);
        		if(!engine.transformationend)
        		{
        			engine.transformationend=true;
        			engine.transformationComplete();
        		}
	        }
	        else
	        {
	        	canvas.drawBitmap(engine.hunter.faces[engine.hunter.getTransformation()/10], engine.hunter.getShakedX(), engine.hunter.y, null); 
	        	engine.hunter.increaseTransformation();
	        }	        
        }
          
	    
	    // Earthquake mode shows the shake-phone icon. invert is negative only between the flip
	    // eye's pickup and the end of that mood, so that is when the flip-phone icon shows.
	    if(engine.EARTHQUAKE_MODE) canvas.drawBitmap(MenuActivity.bmpshakephone,engine.bmpshakephone_x,engine.bmpshakephone_y, null); 
	    if(engine.invert<0) canvas.drawBitmap(MenuActivity.bmpflipphone,engine.bmpflipphone_x,engine.bmpflipphone_y, null); 
	    
	    //start new level if prompted
	    if(engine.startnewlevel)
			engine.startLevel(GameActivity.currentlevel);
	}			    
	
	
	/**
	 * Advances one tick. The hunter moves first, so the pickup checks that follow use the new
	 * position. The slug pass marks at most one slug in slugtokill, and that slug is killed after
	 * the pass ends.
	 */
	public void mechanics()
	{			    
		//MOVE THE HUNTER IMPORTANT 
	    if(engine.hunter.mood!=Hunter.MOOD_STATUE && engine.hunter.mood!=Hunter.MOOD_STUNNED && engine.hunter.mood!=Hunter.MOOD_EARTHQUAKE) 
	    	synchronized(engine.hunter)
	    	{
	    		engine.hunter.moveX(engine.sx);
	    		// Distance walked builds up as |sx| times 0.01458; for example, sx = 10 adds
	    		// 0.1458.
	    		Awards.hunterWay+=Math.abs(engine.sx)*0.01458f;
	    	}
	   
	   
	    //THROW STONES
        if(engine.dothrow)
        {			                    		
      		// The throw request is used once and then cleared, so each set of dothrow throws a
      		// single stone.
      		engine.throwStone(engine.sx);
      		engine.dothrow=false;        		
        }
	    
	    //EYES PUSH
	    engine.physicsLoopLength=engine.eyes.size();
	    for(engine.physicsLoopIndex=0; engine.physicsLoopIndex<engine.physicsLoopLength; engine.physicsLoopIndex++)
	    { 
	    	engine.eye_a=engine.eyes.get(engine.physicsLoopIndex);                    
	    	if(engine.eye_a.active)
	    	{
	    		engine.eye_a.push();
		
	    		//PICK UP EYES
	            if(engine.hunter.contains(engine.eye_a.x,engine.eye_a.y))
	            {
					switch (engine.eye_a.type) 
					{
					case Eye.EYE_NORMAL:		
						// A normal eye is taken only while lives are below the cap for the current
						// difficulty; otherwise it stays in the scene.
						if(engine.hunter.lifes<GameActivity.DIFFICULTY_LIFES_VALUES[MenuActivity.difficulty])
						{
							engine.eye_a.pickup();
							engine.showTip(
									engine.hunter.x+engine.hunter.facehalf,
									engine.hunter.y,
									Tip.TYPE_HEALTH, 
									1);
							engine.hunter.lifes+=1;
							engine.updateLifes();
							GameActivity.sound(GameActivity.SOUND_STONE_PICKUP);
						}
					break;
					
					case Eye.EYE_ADD_STONE:			
						engine.eye_a.pickup();
						engine.showTip(
								engine.hunter.x+engine.hunter.facehalf,
								engine.hunter.y,
								Tip.TYPE_HEALTH, 
								1);
						// When addStone returns false, the eye gives an extra life instead, up to
						// 99. Reaching 30 or more lives triggers the 30-lives award.
						if(!engine.addStone(
								0,
								engine.hunter.MoodToStoneType()))
						{
							if(engine.hunter.lifes<99)
							{
								engine.hunter.lifes++;
								if(engine.hunter.lifes>29) Awards.set30Lifes();
								engine.updateLifes();
							}
						}
						GameActivity.sound(GameActivity.SOUND_ADD_STONE);
					break;
					
					case Eye.EYE_RAGE:
						// Mood eyes are taken only in normal mood, so a second mood cannot stack
						// on an active one; otherwise the eye stays.
						if(engine.hunter.mood==Hunter.MOOD_NORMAL)
			        	{         		
							engine.hunter.setMood(Hunter.MOOD_RAGE,10);
							engine.eye_a.pickup();
							GameActivity.sound(GameActivity.SOUND_RAGE);
			        	}
					break;
					
					case Eye.EYE_STATUE:
						if(engine.hunter.mood==Hunter.MOOD_NORMAL)
			        	{         		
			        		engine.hunter.setMood(Hunter.MOOD_STATUE,10);
			        		engine.eye_a.pickup();
			        		GameActivity.sound(GameActivity.SOUND_STATUE);
			        	}
					break;
					
					case Eye.EYE_NUCLEAR:
						if(engine.hunter.mood==Hunter.MOOD_NORMAL)
			        	{         		
							engine.hunter.setMood(Hunter.MOOD_NUCLEAR,10);
							engine.eye_a.pickup();
							GameActivity.sound(GameActivity.SOUND_STONE_PICKUP);
			        	}
						
					break;
					
					case Eye.EYE_FLIP_MOVING:
						if(engine.hunter.mood==Hunter.MOOD_NORMAL)
			        	{         		
			        		synchronized(engine.hunter)
			        		{
			        			// Written under the hunter lock, like the move above and the reset
			        			// when the mood ends.
			        			engine.invert=-1;
			        		}
			        		engine.hunter.setMood(Hunter.MOOD_INVERT,10);
							engine.eye_a.pickup();
							GameActivity.sound(GameActivity.SOUND_REVERT);
			        	}
					break;
					
					case Eye.EYE_PULL_STONES:
						// This eye is always taken on contact; its effect is the stone
						// annihilation below, which runs once the eye is no longer in the air.
						engine.eye_a.pickup();
						GameActivity.sound(GameActivity.SOUND_STONE_PICKUP);
					break;
					
					case Eye.EYE_STICKY_STONES:
			        	if(engine.hunter.mood==Hunter.MOOD_NORMAL)
			        	{	
			        		engine.hunter.setMood(Hunter.MOOD_STICKY,15);
			        		engine.setTypeToAllStones(Stone.TYPE_STICKY);
			        		engine.eye_a.pickup();
			        		GameActivity.sound(GameActivity.SOUND_STICKY_STONE_OUT);
			        	}					
					break;		
					
					case Eye.EYE_EARTHQUAKE:
						if(engine.hunter.mood==Hunter.MOOD_NORMAL)
			        	{         		
			        		engine.hunter.setMood(Hunter.MOOD_EARTHQUAKE,10);//sets mood
			        		engine.EARTHQUAKE_MODE=true;
			        		engine.eye_a.pickup();						
			        		GameActivity.music(GameActivity.MESSAGE_MUSIC_EARTHQUAKE_START,0);
			        		
			        	}
						
					break;
					
					default:
					break;
					}				
	            }   
	            
	            
	        	//THROWN ANNIHILATION STONES
	            if((engine.eye_a.type==Eye.EYE_PULL_STONES) && !engine.eye_a.inair)
	            { 
	            	// The inner loops use physicsSecondLoopIndex because physicsLoopIndex is the
	            	// outer loop's engine-level counter. Reusing physicsLoopIndex here would break
	            	// the outer loop.
	            	engine.physicsSecondLoopLength=engine.stones.size();
	        	    for(engine.physicsSecondLoopIndex=0; engine.physicsSecondLoopIndex<engine.physicsSecondLoopLength; engine.physicsSecondLoopIndex++)
	        	    {
	        	    	engine.stone_a=engine.stones.get(engine.physicsSecondLoopIndex);	        	    	
	        	    	// The window is under 5 px on each axis; for example, a stone at (103,98)
	        	    	// and an eye at (100,100) differ by 3 and 2, so the stone is destroyed.
	        	    	// checkStonesCount runs after each destroyed stone.
	        	    	if(engine.stone_a.active&&engine.stone_a.visible&&
	                       Math.abs(engine.stone_a.x-engine.eye_a.x)<5&&
	                       Math.abs(engine.stone_a.y-engine.eye_a.y)<5)
	        	    	{
	            			engine.stone_a.visible=false;
	            			engine.stone_a.active=false;
	                        
	                        GameActivity.sound(GameActivity.SOUND_BROKE_STONE);
	        	        	engine.checkStonesCount();
	        	    	}
	        	    }
	            }
	    	}
	        
	    } 
	    
	    
	    //SLUG PROCESSING
	    engine.active_slugs_count=0;
	    // These per-tick results are reset before the slug pass rebuilds them.
	    engine.slugtokill=null;
	    engine.first_active_slug_index=-1;
        engine.physicsLoopLength=engine.slugs.size();
	    for(engine.physicsLoopIndex=0; engine.physicsLoopIndex<engine.physicsLoopLength; engine.physicsLoopIndex++)
	    {
	    	engine.slug_a=engine.slugs.get(engine.physicsLoopIndex);
	    	if(engine.slug_a.active)
	    	{	
	    		// Records the lowest index of an active slug, which earthquake mode uses when no
	    		// slug touched the hunter.
	    		if(engine.first_active_slug_index<0)
	    			engine.first_active_slug_index=engine.physicsLoopIndex;
	    		
	    		engine.slug_a.pushNPP();
	    		engine.active_slugs_count++;
  
		        //SLUGS HIT HUNTER
		        if(engine.slug_a.intersect(engine.hunter.bounds))
		        {    	 
		        	// Rage kills every slug on contact. Statue kills all types except 3 and 4,
		        	// which end the statue mood at once and harm the hunter.
		        	if((engine.hunter.mood==Hunter.MOOD_RAGE)||
		        	(engine.hunter.mood==Hunter.MOOD_STATUE&&!(engine.slug_a.type>2&&engine.slug_a.type<5)))
		        	{
		        		engine.slugtokill=engine.slug_a;
		        	}
		        	else
	        		{		        		
	        			if(engine.hunter.mood==Hunter.MOOD_STATUE) 
	        			{
	        				// Setting the counter to 1 before reduceMood ends the statue mood on
	        				// this contact.
	        				engine.hunter.mood_counter=1;
	        				engine.hunter.reduceMood();
	        				GameActivity.sound(GameActivity.SOUND_NORMAL_MOOD);
	        			}
	        			// Damage is looked up by slug type in SLUGS_DAMAGE.
	        			engine.harmHunter(Hunter.SLUGS_DAMAGE[engine.slug_a.type]);
	        			engine.slugtokill=engine.slug_a;
	        		}
	        		Awards.slugsKilledByHimself++;
	        	}
		        
				// A slug already marked for killing this tick cannot end the game; any other
				// active slug touching the girl calls gameOver(false).
				if(engine.girl.present && engine.slugtokill==null)
				{
					if(engine.slug_a.intersect(engine.girl.bounds))
						engine.gameOver(false);
				}
				
				
	    	}	    	
	    }
	    
	    //KILL ONLY ONE SLUG IN EARTHQUAKE MODE
	    if(engine.EARTHQUAKE_MODE) 
	    	synchronized(engine.hunter)
	    	{
	    		// Each time earthquake_kill_slug is set, it kills one slug and is then cleared. A
	    		// slug that hit the hunter takes precedence; otherwise the first active slug is
	    		// chosen, and nothing happens when no slug is active.
	    		if(engine.earthquake_kill_slug)
	    		{
	    			if(engine.slugtokill==null)
	    				if(engine.first_active_slug_index>=0)
		    				engine.slugtokill=engine.slugs.get(engine.first_active_slug_index);	    			
		    			//else ignore, 0 slugs on scene	    			
	    			engine.earthquake_kill_slug=false;
	    		}
	    	}
	    
	    
	    // The single marked slug is killed after the pass, not inside it.
	    if(engine.slugtokill!=null) 
			engine.killSlug(engine.slugtokill,false);
	    
	    
	    //STONES FLIGHT
        engine.physicsLoopLength=engine.stones.size();
	    for(engine.physicsLoopIndex=0; engine.physicsLoopIndex<engine.physicsLoopLength; engine.physicsLoopIndex++)
	    {
	    	engine.stone_a=engine.stones.get(engine.physicsLoopIndex);
	    	if(engine.stone_a.active&&engine.stone_a.visible)
		    {
		    	engine.stone_a.push(); 	           
		        //stones pickup here and fire stones hit here
		        if((engine.stone_a.flightcounter>4)&&
		        		engine.hunter.contains(engine.stone_a.x,engine.stone_a.y))
		        {        
		        	// A fiery stone burns the hunter, then turns into the current mood's stone
		        	// type before it is picked up.
		        	if(engine.stone_a.type==Stone.TYPE_FIERY)
		        	{
		        		engine.harmHunter(1);
		      		  	engine.stone_a.type=engine.hunter.MoodToStoneType();
		      		  	GameActivity.sound(GameActivity.SOUND_BURN_HUNTER);
		      		  	
		        	}        	
		
			        engine.stone_a.pickup();
		        	// Each caught stone adds one to the stone count, and the stone display is
		        	// refreshed.
		        	engine.hasstones++;
		        	engine.updateStones();    		              	
		        }
		        
		        
		        if(engine.stone_a.inair)
		        {        
				    // This inner loop uses the second index pair because the outer stone loop is
				    // still using physicsLoopIndex.
				    engine.physicsSecondLoopLength=engine.slugs.size();
				    for(engine.physicsSecondLoopIndex=0; engine.physicsSecondLoopIndex<engine.physicsSecondLoopLength; engine.physicsSecondLoopIndex++)
				    {
				    	engine.slug_a=engine.slugs.get(engine.physicsSecondLoopIndex);
				    	
				    	//NPP modifications
				    	if(engine.slug_a.active &&
				    	  !(((engine.stone_a.type==Stone.TYPE_FIERY)&&(engine.slug_a.type==Slug.TYPE_M_RED))) &&
				    	  engine.slug_a.contains(engine.stone_a.x,engine.stone_a.y))
				    	{	
				    		if(engine.slug_a.type==Slug.TYPE_M_RED && engine.slug_a.inair)
				    		{
				    			// An airborne TYPE_M_RED slug turns the stone fiery and bounces
				    			// it. The horizontal step is between -7 and 7, and the jump value
				    			// is between 100 and 599.
				    			engine.stone_a.type=Stone.TYPE_FIERY;
				    			
				    			engine.slug_fairy_stone_dx=engine.rand.nextInt(8);
				    			// A 0 stays 0 under either sign, so a zero step is twice as likely
				    			// as any other single value.
				    			if(engine.rand.nextBoolean()) engine.slug_fairy_stone_dx*=-1;
				    			engine.stone_a.jump(true,engine.rand.nextInt(500)+100,engine.stone_a.x,engine.stone_a.y,engine.slug_fairy_stone_dx);			
						       
				    			GameActivity.sound(GameActivity.SOUND_FAIRY_STONE);
						        // Both branches break, so one stone affects at most one slug per
						        // tick.
						        break;
				    		}
				    		else
				    		{
					    		// The stone is told about the kill before the slug is removed
					    		// through killSlug.
					    		engine.stone_a.slugKilled();
					    		engine.killSlug(engine.slug_a, false);
					    		break;
				    		}				    	
				    	}            	
				    }
		        }
		    }
	    }
	    
	    //MODES
	    if(++engine.taskcounter>engine.taskcounterlimit)
        {
	    	
	    	engine.processTask();
	    	// reduceMood returning true marks the return to normal mood: earthquake music is
	    	// replaced by the level's track, all stones go back to normal and invert returns to 1.
	    	if(engine.hunter.reduceMood())
	    	{
	    		GameActivity.sound(GameActivity.SOUND_NORMAL_MOOD);
	    		if(engine.EARTHQUAKE_MODE) 
	    		{
	    			engine.EARTHQUAKE_MODE=false;
	    			// The track is chosen by getLevelTen of the current level.
	    			GameActivity.music(GameActivity.MESSAGE_MUSIC_PLAY,
	    			GameActivity.MUSIC_TRACKS[engine.getLevelTen(GameActivity.currentlevel) ]);
	    		} 
	    		engine.setTypeToAllStones(Stone.TYPE_NORMAL);	    		
	    		synchronized(engine.hunter)
	    		{
	    			engine.invert=1;
	    		}
	    		
	    	}
	    	// During the last five counts of a mood (counter 1 to 5), a countdown tip and a
	    	// metronome sound mark each period.
	    	if((engine.hunter.mood_counter>0)&&(engine.hunter.mood_counter<6))
	    	{
	    		engine.showTip(engine.hunter.x+engine.hunter.facehalf,
	    				engine.hunter.y,
	    				Tip.TYPE_COUNTDOWN,
	    				engine.hunter.mood_counter);

	    		GameActivity.sound(GameActivity.SOUND_METRONOME);
		    		
	    	}
	    	
	    	engine.taskcounter=0;
	    			    
        }    
	}
}
