/*
 * Runs an animated Halloween live wallpaper. The service hands out a single engine, which decodes
 * its bitmaps in onCreate and lays the sprites out against the bottom of the display; after that,
 * iteration advances the scene and drawFrame paints it. Taps arrive through onCommand and are
 * tested against circular hit areas on the cat, the witch and each ghost. A tapped ghost releases
 * a soul, and each finished soul adds one to the score. The score and the chosen face are kept in
 * shared preferences, and in automatic mode the face is upgraded when the score reaches a higher
 * entry of Prices.prices.
 */
package com.briratia.halloween;

import android.app.WallpaperManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class HalloweenWallpaper extends AnimationWallpaper {
	
	/**
	 * Holds the engine most recently returned by onCreateEngine; each new call replaces it.
	 */
	private static HalloweenEngine mHalloEngine;
	
	private static final String TAG = Class.class.getSimpleName();
	
	@Override
	public Engine onCreateEngine() {
		if (mHalloEngine != null){
			Log.d(TAG, "old engine foud, trying to destroy..");
			mHalloEngine = null;
			System.gc();
			if (mHalloEngine == null) Log.d(TAG, "old engine destroyed..");
		}
		mHalloEngine = new HalloweenEngine();
		Log.d(TAG, "new engine created..");
		return mHalloEngine;
	}
	
	/**
	 * Holds all drawing and game state. onCreate must run before any frame, because draw and
	 * iteration use the bitmaps and sprites it sets up.
	 */
	class HalloweenEngine extends AnimationEngine{

		public final static String PREFS_NAME = "MyPrefsFile";
		
		/**
		 * When true, the face index is read from the "faceId" preference; when false, it is read
		 * from "autoFaceId", which checkScore raises as the score grows.
		 */
		boolean manually;
		int faceId;
		/**
		 * Score threshold per face index; checkScore scans it as an ascending list.
		 */
		int[] prices;
		
		String TAG = "SkullEngine";
		int visibleWidth, width, height;
		int iterationCount = 0;
		/**
		 * randIterator counts frames since the last random draw, randDelay is how many frames to
		 * wait, randI is the drawn value from 0 to 3, and lastRandI is the value iteration last
		 * acted on.
		 */
		int randIterator = 0; int randDelay = 0; int randI = 0; int lastRandI = 0;
		/**
		 * Frames until another ghost may spawn; starting at 1, it drops below zero on the second
		 * iteration.
		 */
		int ghostTime = 1;
		int coordX = 0; int coordY = 0;
		/**
		 * Scale factor for every pixel constant: a density of 1.5 gives 1, so the constants are
		 * used unscaled, while a density of 3.0 gives 2 and doubles them.
		 */
		float DPI = getResources().getDisplayMetrics().density/1.5f;
		Paint paint = new Paint();
		/**
		 * Draws the face light with SCREEN blending; blink sets its alpha each frame.
		 */
		Paint screen = new Paint();
		public Bitmap cat, bDom, bDomFront, bFace, bFaceLight, bWitch, bDyna, bSoul, bGhost1, bGhost2, bcg;
		public int yBcg;
		public Sprite sDyna = new Sprite();
		public Sprite sFace = new Sprite();
		public Cat sCat = new Cat();
		public Sprite sDom = new Sprite();
		public Witch sWitch = new Witch();
		Set<Ghost> ghosts = new HashSet<Ghost>();
		Set<Soul> souls = new HashSet<Soul>();
		/**
		 * Kept in step by hand with the ghosts set: incremented on creation, decremented on
		 * removal.
		 */
		public int ghostsSize = 0;
		BitmapFactory.Options options = new BitmapFactory.Options();
		BitmapFactory.Options options2 = new BitmapFactory.Options();
		/**
		 * Last pixel offsets reported by onOffsetsChanged, used to move taps and new sprites into
		 * layer coordinates.
		 */
		int offsetX, offsetY;
		public int score;
		/**
		 * Fade counter for the score text. It is set to 100 when a soul finishes and multiplied by
		 * 0.95 each frame while above 1, so after 20 frames it is about 35.8, giving an alpha of
		 * 35.
		 */
		float showTime;
		
		private int tick;
		/**
		 * Alpha of the screen paint, held between 0 and 125; it starts at 0, so the face light
		 * begins invisible.
		 */
		private int opacity;
		private int opacityStep;
		
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
			score = loadScore();
			manually = loadManually();
			prices = Prices.prices;
			// manually must be loaded first, because loadFaceId picks its preference key from it.
			faceId = loadFaceId();
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(25*DPI);
			paint.setStrokeWidth(2);
			paint.setColor(Color.WHITE);
			paint.setAntiAlias(true);
			paint.setDither(true);
			options.inPurgeable = true;
			options2.inPreferredConfig = Bitmap.Config.RGB_565 ; //speed
			options2.inPurgeable = true;
			screen.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN)); //blending
			screen.setAlpha(opacity);
			cat =   BitmapFactory.decodeResource(getResources(), R.drawable.cat_sprite,options);
			bDom =   BitmapFactory.decodeResource(getResources(), R.drawable.dom_phone,options);
			bDomFront =   BitmapFactory.decodeResource(getResources(), R.drawable.dom_front_phone,options);
			bWitch =   BitmapFactory.decodeResource(getResources(), R.drawable.witch,options);
			bGhost1 =   BitmapFactory.decodeResource(getResources(), R.drawable.ghost01,options);
			bGhost2 =   BitmapFactory.decodeResource(getResources(), R.drawable.ghost02,options);
			bSoul =   BitmapFactory.decodeResource(getResources(), R.drawable.heart,options);
			bDyna =   BitmapFactory.decodeResource(getResources(), R.drawable.dyne,options);
			bcg =   BitmapFactory.decodeResource(getResources(), R.drawable.bcg_phone,options);
			// bFace has to be decoded here, before sFace.initialize receives it.
			loadFace(faceId);
			Log.d(TAG, "type: "+cat.getConfig()+" / DPI: "+DPI); 
			// Initial positions are scaled by DPI: at density 3.0, the cat starts at x 288 and y
			// -992, before alignBottom shifts it.
			sCat.initialize(cat, 2, (int) (144*DPI), (int) (-496*DPI));
			sDom.initialize(bDom, 1, (int) (0*DPI), (int) (0*DPI));
			sCat.setMoveRatio(0.2f); sWitch.setMoveRatio(0.2f); sDom.setMoveRatio(0.2f);
			sWitch.initialize(bWitch, 1, (int) (200*DPI), (int) (200*DPI));
			sDyna.initialize(bDyna, 1,(int) (0*DPI), (int) (0*DPI));
			sFace.initialize(bFace, 1, (int) (400*DPI), (int) (-90*DPI));
			// alignBottom adds the display height minus the sprite height to each y, so negative
			// starting values place sprites above the bottom edge.
			alignBottom(sDom); alignBottom(sDyna); alignBottom(sFace); alignBottom(sCat);
			yBcg = alignBottom(bcg, (int) (-20*DPI));
			// Touch circle centred on the sprite with a radius of half its larger side, so a
			// 100×60 sprite gets radius 50. It is computed once, after alignBottom has moved the
			// sprite.
			sCat.setTouchable(sCat.getPosX()+sCat.getWidth()/2, sCat.getPosY()+sCat.getHeight()/2, Math.max(sCat.getHeight(), sCat.getWidth())/2);
			sWitch.setTouchable(sWitch.getPosX()+sWitch.getWidth()/2, sWitch.getPosY()+sWitch.getHeight()/2, Math.max(sWitch.getHeight(), sWitch.getWidth())/2);
			Log.d(TAG, "Surface Created");
		}
		
		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			// Re-reads the mode and face, then writes the face back under the key for the current
			// mode.
			manually = loadManually();
			faceId = loadFaceId();
			saveFace(faceId);
			this.height = height;
			// Only the preview recentres the sprites here; on the home screen, onOffsetsChanged
			// positions them.
			if (isPreview()){
				this.width = width;
				center();
			}
			else this.width = width;
			visibleWidth = width;
			// Each surface change adds one ghost outside the spawn timer.
			createRandomGhost();
			super.onSurfaceChanged(holder, format, width, height);
		}
		
		@Override
		public void onDestroy() {			
			// The score is persisted both here and when the surface is destroyed.
			saveScore(score);	
			super.onDestroy();
		}
		
		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			saveScore(score);	
			saveFace(faceId);
			super.onSurfaceDestroyed(holder);
		}

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset,
                float xOffsetStep, float yOffsetStep, int xPixelOffset,
                int yPixelOffset) {
        	offsetX = xPixelOffset;
        	offsetY = yPixelOffset;
            // A zero pixel offset with a nonzero fractional offset recentres, and so does the
            // preview. Otherwise the parallax sprites move with the scroll, while the witch and
            // each ghost only receive the raw offsets.
            if (xPixelOffset == 0 && xOffset != 0) center();
            else if (!isPreview()){
            	sDom.move(offsetX, offsetY, xOffset, xOffsetStep);
            	sWitch.setOffset(xPixelOffset, yPixelOffset);
            	sDyna.move(offsetX, offsetY, xOffset, xOffsetStep);
            	sFace.move(offsetX, offsetY, xOffset, xOffsetStep);
            	sCat.move(offsetX, offsetY, xOffset, xOffsetStep);
            	synchronized (ghosts) {
        	          for (Ghost ghost : ghosts) {
        	        	  	ghost.setOffset(xPixelOffset, yPixelOffset);
        	          }
        	    }
            }
            else center();
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset,
                    yPixelOffset);
        }
        
        @Override
        public void onVisibilityChanged(boolean visible) {
        	super.onVisibilityChanged(visible);
        	// Reloads mode and face when shown, so preference changes written while hidden take
        	// effect.
        	if (visible){
        		manually = loadManually();
				faceId = loadFaceId();
        		loadFace(faceId);
        		Log.d("visibilyChanged", "faceId: "+faceId);
        	}
        	else saveFace(faceId);
        }
   
		@Override
		public Bundle onCommand(String action, int x, int y, int z,
				Bundle extras, boolean resultRequested) {
			// Only taps are handled. Subtracting the offsets converts screen coordinates to layer
			// coordinates, so a tap at x 500 with offsetX -240 is tested at 740.
			if (WallpaperManager.COMMAND_TAP.equals(action)) {
				evalAction(x-offsetX, y-offsetY);
	        }

		return super.onCommand(action, x, y, z, extras, resultRequested);
		}
		
		/**
		 * One tap can hit several targets, and every ghost it hits releases its own soul.
		 */
		private void evalAction(int x, int y){
			coordX = offsetX+x; coordY = offsetY+y; //debug
			// The tap must fall strictly inside the radius.
			if (distance(x, y, sCat.getTouchX(), sCat.getTouchY())<sCat.getTouchRad()){
				sCat.onTouched();
				Log.d(TAG, "kocka lapena");
			}
			synchronized (ghosts) {
        	          for (Ghost ghost : ghosts) {
        	        	  if (distance(x, y, ghost.getTouchX(), ghost.getTouchY())<ghost.getTouchRad()){
        	        		  ghost.onTouched();
        	        		  // The soul starts at the ghost's touch centre on screen and is scored
        	        		  // when it finishes.
        	        		  createSoul(ghost.getTouchX()+offsetX, ghost.getTouchY()+offsetY);
        	        		  Log.d(TAG, "duch lapeny");
        	        	  }
        	          }
        	    }
			if (distance(x, y, sWitch.getTouchX(), sWitch.getTouchY())<sWitch.getTouchRad()){
				sWitch.onTouched();
				Log.d(TAG, "bosorka lapena");
			}
		}
		
		/**
		 * Euclidean distance truncated to an int, so (0,0) to (3,4) gives 5; every call is logged.
		 */
		private int distance(int x1, int y1, int x2, int y2){
			int distance = (int) Math.sqrt(Math.pow(x1-x2, 2)+Math.pow(y1-y2, 2));
			Log.d(TAG, "distance: "+distance);
			return distance;
		}
		
        @Override
        protected void drawFrame() {
            // lockCanvas can return null when the surface is not ready. The finally block posts
            // the canvas even if draw throws.
            final SurfaceHolder holder = getSurfaceHolder();

            Canvas c = null;
            try {
                c = holder.lockCanvas();
                if (c != null) draw(c);
            } finally {
                if (c != null) holder.unlockCanvasAndPost(c);
            }
        }
        
        /**
         * Painted back to front: background, witch, house, souls, ghosts, then the house front
         * over the ghosts, cat, the dyna sprite, the face and its blended light.
         */
        void draw(Canvas c) {
            c.save();
            c.drawColor(Color.BLACK);
            c.drawBitmap(bcg, 0*DPI, yBcg, paint);
            if (sWitch.getVisible()) c.drawBitmap(sWitch.getSrc(), sWitch.getMatrix(), paint);
            c.drawBitmap(sDom.getSrc(), sDom.getCut(), sDom.getDest(), paint);
            synchronized (souls) {
        	          for (Soul soul : souls) {
        	        	  // Souls and ghosts with opacity 0 are skipped.
        	        	  if (soul.getOpacity()!=0)
        	        	  	c.drawBitmap(soul.getSrc(), soul.getPosX(), soul.getPosY(), soul.getPaint());
        	          }
        	    }
            synchronized (ghosts) {
    	          for (Ghost ghost : ghosts) {
    	        	  if (ghost.getOpacity()!=0)
    	        	  	c.drawBitmap(ghost.getSrc(), ghost.getPosX(), ghost.getPosY(), ghost.getPaint());
    	          }
    	    }
            c.drawBitmap(bDomFront, sDom.getCut(), sDom.getDest(), paint);
            c.drawBitmap(sCat.getSrc(), sCat.getCut(), sCat.getDest(), paint);
            c.drawBitmap(sDyna.getSrc(), sDyna.getCut(), sDyna.getDest(), paint);
            c.drawBitmap(bFace, sFace.getCut(), sFace.getDest(), paint);
            c.drawBitmap(bFaceLight, sFace.getCut(), sFace.getDest(), screen);
            // The text appears only once the score exceeds 1, with an alpha of showTime capped at
            // 100.
            if ((score>1) & (showTime>0)){
            	paint.setAlpha((int) Math.min(showTime, 100));
            	c.drawText("you saved "+score+" souls..", 10f*DPI, 70f*DPI, paint);
            	paint.setAlpha(255);
            }
            c.restore();
        }
        
		@Override
		protected void iteration() {
			// Timers and sprite ticks run first; ghost and soul lists are then pruned and spawned
			// under their locks before super.iteration.
			iterationCount++;
			randIterator++;
			ghostTime--;
			if (showTime > 1) showTime = (float) (showTime*0.95);
			randTick(randIterator);
			sWitch.tick(iterationCount);
			sCat.tick(iterationCount);
			blink(screen);
			synchronized (ghosts) {
				// Removal goes through the iterator so the set can shrink while it is being
				// walked.
				for (Iterator<Ghost> it = ghosts.iterator(); it.hasNext();) {
        	    	Ghost ghost = it.next();
        	        	  	ghost.tick(iterationCount);
        	        	  	if (ghost.isDone()){ 
        	        	  		it.remove();
        	        	  		ghostsSize--;
        	        	  	}	
        	    }
				// Spawns only when the timer is below zero and fewer than 5 ghosts exist; the next
				// delay is 75 to 324 frames.
				if ((ghostTime<0) & (ghostsSize<5)){
					ghostTime = (int) (75+Math.random()*250);
					createRandomGhost();
				}
				// The souls lock is taken while the ghosts lock is held; code needing both should
				// take them in this order.
				synchronized (souls) {
					for (Iterator<Soul> it = souls.iterator(); it.hasNext();) {
	        	    	Soul soul = it.next();
    	        	  	soul.tick(iterationCount);
	        	        if (soul.isDone()){
	        	        	Log.d("Soul", "dead");
	        	        	it.remove();
	        	        	// Each finished soul adds one point, saves it at once, may upgrade the
	        	        	// face, and restarts the text fade.
	        	        	score++;
	        	        	saveScore(score);
	        	        	checkScore(score);
	        	        	showTime = 100;
	        	        }
	        	  }
				}
    	    }
			// Only a change of randI to 0 reinitialises the dyna sprite; other values do nothing.
			if (lastRandI != randI){
				lastRandI = randI;
				switch (lastRandI){
				case 0:
					sDyna.initialize(bDyna,1); 
					break;
				}
			}
			super.iteration();
		}
		
		private void createRandomGhost() {
			 Ghost ghost = new Ghost();
			 ghost.setMoveRatio(0.2f);
			 ghost.setOffset(offsetX, offsetY);
			 // Start x spans -100*DPI to 400*DPI of the layer, which the ghost's offset shifts by the
			 // parallax share of the scroll, so ghosts can start off screen.
			 int randX = (int) (-100*DPI+(Math.random()*500*DPI)); //out of screen
			 // Direction is random, but ghosts starting right of x 300 have it flipped. The sign
			 // of the speed picks the bitmap.
			 float randSpeed = (Math.random()<0.5)? 1 : -1;
			 if (randX>300) randSpeed = -randSpeed;
			 // The top is placed 220*DPI above the bottom-aligned position; the fourth argument is
			 // a random value from 50 to 249.
			 ghost.create((randSpeed<0) ? bGhost1:bGhost2, randX, alignBottom(bGhost1, (int) (-220*DPI)), (int) (50+(Math.random()*200)), randSpeed);
			 ghost.setTouchable(ghost.getCoordX()+ghost.getWidth()/2, ghost.getCoordY()+ghost.getHeight()/2, Math.max(ghost.getHeight(), ghost.getWidth())/2);
			 ghostsSize++;
			 synchronized (ghosts) {ghosts.add(ghost);}
		}
		
		private void createSoul(int x, int y){
			Soul soul = new Soul();
			soul.create(bSoul,x,y);
			synchronized (souls) {souls.add(soul);}
		}

		/**
		 * Because randIterator is incremented before this call, count is at least 1, so a drawn
		 * delay of 0 or 1 causes a fresh draw on the next frame. randI ranges from 0 to 3.
		 */
		private void randTick(int count) {
			if (count>=randDelay){
				randIterator = 0;
				randDelay = (int) (Math.random()*5);
				randI = (int) (Math.random()*3.99);
			}
		}
		
		/**
		 * Uses the display height, not the surface height. With a height of 800, a sprite 300 tall
		 * and posY -90, top becomes 410 and bottom 710. posY is overwritten with the new top, so a
		 * second call shifts the sprite again.
		 */
		public void alignBottom(Sprite sprite)
		{
			RectF dest = sprite.getDest();
			float handyframeOffset = getBaseContext().getResources().getDisplayMetrics().heightPixels - sprite.getHeight();
			dest.top = (int) handyframeOffset + sprite.getPosY();
			dest.bottom = dest.top + sprite.getHeight();
			sprite.setDest(dest);
			sprite.setPosY((int) dest.top);
		}
		
		/**
		 * Same shift for a bare bitmap, returned as the top y.
		 */
		public int alignBottom(Bitmap bmp, int y)
		{
			float handyframeOffset = getBaseContext().getResources().getDisplayMetrics().heightPixels - bmp.getHeight();
			return y +  (int)handyframeOffset;
		}
		
	    /**
	     * Places the sprites at fixed fractions of the width, ignoring the current scroll.
	     */
	    private void center() {
	    	sDom.move(-width/4, offsetY/10, 0, 0);
	    	sDyna.move(-width/2, offsetY, 0, 0);
	    	sFace.move(-width/2, offsetY, 0, 0);
	    	sFace.move(-width/2, offsetY, 0, 0);
	    	sCat.move(-width/2, offsetY, 0, 0);
	    }
	    
	    /**
	     * Moves opacity by opacityStep and bounces it off 0 and 125. Once tick drops below zero,
	     * it draws a new step from -49 to 50 and resets tick to 3 to 5, so the step changes every
	     * 4 to 6 calls. Since tick starts at 0, the first new step is drawn on the second call.
	     */
	    private void blink(Paint paint) {
	    	opacity += opacityStep;
	    	opacity = Math.max(Math.min(opacity, 125), 0);
	    	if (opacity>=125) opacityStep = -Math.abs(opacityStep);
	    	if (opacity<=0) opacityStep = Math.abs(opacityStep);
	    	if (this.tick<0) {
	    		this.tick = (int) (Math.random()*3+3);
	    		this.opacityStep = (int) (50-(Math.random()*100));
	    	}
	    	paint.setAlpha(opacity);
	    	tick--;
	    }
	    
	    /**
	     * Dumps the logcat buffer into burningSkull2.log on external storage by running logcat; an
	     * IOException from file creation or exec is only printed.
	     */
	    private void logToSD() {
			File filename;
			try {
				filename = new File(Environment
						.getExternalStorageDirectory() + "/burningSkull2.log");
				filename.createNewFile();
				String cmd = "logcat -d -f " + filename.getAbsolutePath();
				Runtime.getRuntime().exec(cmd);
			} catch (IOException e) {
				e.printStackTrace();
			}
		};
		
		private int loadScore(){
			// commit writes synchronously, and saveScore runs once per saved soul.
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			// Returns 0 when no score has been saved yet.
			return settings.getInt("score", 0);
		};
		
		private void saveScore(int score){
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("score", score);
			editor.commit();
		};
		
		private boolean loadManually(){
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			return settings.getBoolean("manually", false);
		};
		
		/**
		 * Reads the face index from the key matching the current mode, defaulting to 0.
		 */
		private int loadFaceId(){
			if (manually){
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				return settings.getInt("faceId", 0);
			}
			else {
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				return settings.getInt("autoFaceId", 0);
			}
		};
		
		/**
		 * Indices 0 to 7 select a pair of low and high face bitmaps; any other value falls back to
		 * the first pair. Each call decodes fresh bitmaps.
		 */
		private void loadFace(int i){
			Log.d(TAG, "index: "+i);
			switch(i){
				case 0:
					bFace = BitmapFactory.decodeResource(getResources(), R.drawable.face01_low,options);
					bFaceLight = BitmapFactory.decodeResource(getResources(), R.drawable.face01_high,options);
					Log.d(TAG, "indexxx0: "+i);
					break;
				case 1:
					bFace = BitmapFactory.decodeResource(getResources(), R.drawable.face02_low,options);
					bFaceLight = BitmapFactory.decodeResource(getResources(), R.drawable.face02_high,options);
					Log.d(TAG, "indexxx1: "+i);
					break;
				case 2:
					bFace = BitmapFactory.decodeResource(getResources(), R.drawable.face03_low,options);
					bFaceLight = BitmapFactory.decodeResource(getResources(), R.drawable.face03_high,options);
					Log.d(TAG, "indexxx2: "+i);
					break;
				case 3:
					bFace = BitmapFactory.decodeResource(getResources(), R.drawable.face04_low,options);
					bFaceLight = BitmapFactory.decodeResource(getResources(), R.drawable.face04_high,options);
					Log.d(TAG, "indexx3: "+i);
					break;
				case 4:
					bFace = BitmapFactory.decodeResource(getResources(), R.drawable.face05_low,options);
					bFaceLight = BitmapFactory.decodeResource(getResources(), R.drawable.face05_high,options);
					break;
				case 5:
					bFace = BitmapFactory.decodeResource(getResources(), R.drawable.face06_low,options);
					bFaceLight = BitmapFactory.decodeResource(getResources(), R.drawable.face06_high,options);
					break;
				case 6:
					bFace = BitmapFactory.decodeResource(getResources(), R.drawable.face07_low,options);
					bFaceLight = BitmapFactory.decodeResource(getResources(), R.drawable.face07_high,options);
					break;
				case 7:
					bFace = BitmapFactory.decodeResource(getResources(), R.drawable.face08_low,options);
					bFaceLight = BitmapFactory.decodeResource(getResources(), R.drawable.face08_high,options);
					break;
				default:
					bFace = BitmapFactory.decodeResource(getResources(), R.drawable.face01_low,options);
					bFaceLight = BitmapFactory.decodeResource(getResources(), R.drawable.face01_high,options);
					Log.d(TAG, "indexxxD: "+i);
					break;
			}
		};
		
		private void checkScore(int score){
			// Only raises the face, and only in automatic mode. With prices of 0, 10 and 25 and a
			// score of 12, the loop stops at 2, i becomes 1, and a face of 0 is upgraded to 1. A
			// score below the first price leaves i at -1, so nothing changes.
			if (!manually){
				int i;
				// find the highest face whose price the score has reached
				for (i=0; (i< prices.length) && (prices[i]<=score); i++);
				Log.d(TAG, "faceId2: "+faceId);
				i--;
				if (i>faceId){
					faceId = i;
					loadFace(faceId);
					saveAutoFaceId(faceId);
					Log.d(TAG, "faceId: "+faceId);
				}
			}
		}
		
		/**
		 * Writes to the preference key that loadFaceId reads in the current mode.
		 */
		private void saveFace(int faceId){
			if (manually) saveFaceId(faceId);
			else saveAutoFaceId(faceId);
		};
			
		/**
		 * commit writes synchronously on the calling thread, as in saveAutoFaceId.
		 */
		private void saveFaceId(int faceId){
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("faceId", faceId);
				editor.commit();
			};
			
			private void saveAutoFaceId(int autoFaceId){
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("autoFaceId", autoFaceId);
				editor.commit();
			};		
		
	}
	
}
