package com.briratia.halloween;

import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Wallpaper whose engine animates: one frame is iteration() then drawFrame(), and iteration()
 * schedules the next one while the wallpaper is visible.
 */
public abstract class AnimationWallpaper extends WallpaperService {
	
	/** Frame delay in milliseconds, about 25 frames a second. */
	private static final int FRAME_DELAY = 40;
	
	protected abstract class AnimationEngine extends Engine {
		
		private final Handler mHandler = new Handler(Looper.getMainLooper());
		private boolean mVisible = false;
		
		private final Runnable mFrame = new Runnable() {
			@Override
			public void run() {
				iteration();
				drawFrame();
			}
		};
		
		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible) {
				mVisible = true;
				mFrame.run();
			}
			else stop();
		}
		
		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			drawFrame();
		}
		
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
				float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			drawFrame();
		}
		
		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			stop();
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			stop();
		}
		
		private void stop() {
			mVisible = false;
			mHandler.removeCallbacks(mFrame);
		}
		
		protected abstract void drawFrame();
		
		/**
		 * Moves the scene one step; this base part schedules the next frame while visible.
		 */
		protected void iteration() {
			mHandler.removeCallbacks(mFrame);
			if (mVisible) mHandler.postDelayed(mFrame, FRAME_DELAY);
		}
	}
}
