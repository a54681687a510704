/*
 * Runs the wallpaper and its settings screen end to end and writes each to a PNG under target/, to
 * be checked by eye. It follows the host's order: create the engine, give it a display-sized
 * surface, make it visible, then let the main looper run so frames are posted through
 * WallpaperHost. Taps come from the "taps" system property as x,y pairs split by semicolons, one
 * simulated second apart; after five more seconds the last frame is saved, then the settings
 * screen is laid out and drawn into a bitmap.
 */
package com.briratia.halloween;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the wallpaper and its settings screen, doing the host's part on Robolectric and the
 * stand-in of stubs/: mvn -B test -Dtest=StartWallpaper [-Dtaps="164,283;245,230"]
 */
@RunWith(RobolectricTestRunner.class)
public class StartWallpaper {
	
	@Test
	public void start() throws IOException {
		HalloweenWallpaper service = Robolectric.buildService(HalloweenWallpaper.class).create().get();
		WallpaperService.Engine engine = service.onCreateEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		DisplayMetrics metrics = service.getResources().getDisplayMetrics();
		engine.onCreate(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, metrics.widthPixels, metrics.heightPixels);
		engine.onVisibilityChanged(true);
		run(10);
		for (String tap : System.getProperty("taps", "").split(";")) {
			// An empty property splits into one empty string, which is skipped so no tap is sent.
			if (tap.isEmpty()) continue;
			String[] xy = tap.split(",");
			engine.onCommand(WallpaperManager.COMMAND_TAP, Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim()), 0, null, false);
			run(1);
		}
		run(5);
		write(WallpaperHost.frame, "target/wallpaper.png");
		// The post count includes every frame since visibility, and the score is read back from
		// the stored preferences.
		System.out.println("frames drawn: " + WallpaperHost.posted + ", saved souls: " + Settings.loadScore(service));
		
		Activity settings = Robolectric.buildActivity(MyPreferencesActivity.class).setup().get();
		View window = settings.getWindow().getDecorView();
		// The decor view's size comes from setup()'s layout pass; Bitmap.createBitmap throws on a
		// zero width or height.
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		write(shot, "target/settings.png");
	}
	
	private static void run(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
	
	private static void write(Bitmap bitmap, String path) throws IOException {
		try (FileOutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so the quality of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
