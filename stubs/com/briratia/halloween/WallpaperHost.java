// Stand-in for the part of Android's wallpaper host that Robolectric lacks (Robolectric shadows,
// registered in robolectric.properties): it answers isPreview() and gives the engine's surface a
// canvas over a bitmap of the display's size. It draws nothing itself.
package com.briratia.halloween;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class WallpaperHost {
	
	/** Whether the host shows the wallpaper as a preview; set by the host side. */
	public static boolean preview = false;
	/** The last frame posted to a surface, and how many frames were posted. */
	public static Bitmap frame;
	public static int posted = 0;
	
	@Implements(WallpaperService.Engine.class)
	public static class Engine {
		@Implementation
		protected boolean isPreview() {
			return preview;
		}
	}
	
	@Implements(className = "com.android.internal.view.BaseSurfaceHolder", isInAndroidSdk = false)
	public static class Holder {
		private Bitmap bitmap;
		
		@Implementation
		protected Canvas lockCanvas() {
			if (bitmap == null) {
				DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
				bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
			}
			return new Canvas(bitmap);
		}
		
		@Implementation
		protected void unlockCanvasAndPost(Canvas canvas) {
			frame = bitmap;
			posted++;
		}
	}
}
