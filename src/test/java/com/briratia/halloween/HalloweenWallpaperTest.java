/*
 * Tests the Halloween wallpaper engine under Robolectric by driving it the way the host does.
 * start() builds the service, creates its engine and hands it a 480-wide surface of the display's
 * height; tests then call iteration(), taps, offset changes and visibility changes directly, or
 * let the main looper run for whole seconds. Drawn frames reach the static fields of
 * WallpaperHost, the last bitmap and a post count, and state lives in the "MyPrefsFile"
 * preferences that tests seed before start() and read back afterwards.
 */
package com.briratia.halloween;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Looper;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HalloweenWallpaperTest {
	
	/**
	 * Exact ARGB colours expected at chosen pixels of a drawn frame, so any change in the artwork
	 * or in how layers blend fails these checks.
	 */
	private static final int SKY = 0xff1b1b3a, HOUSE = 0xff4a3a5a, PUMPKIN = 0xffff8000;
	/**
	 * Expected colour of the face bitmap at pixel (30, 25), indexed by face id 0 to 7; tests read
	 * that pixel to tell which face the engine decoded.
	 */
	private static final int[] FACES = {0xffc00000, 0xff00a000, 0xff0040c0, 0xffc0c000, 0xffa000a0, 0xff00a0a0, 0xff604020, 0xffc03070};
	
	/** The display's height: Robolectric makes 533dp at hdpi 799 pixels. */
	private static final int H = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
	
	/**
	 * WallpaperHost.preview is static, so a test that sets it true would leave every later engine
	 * in preview mode without this reset.
	 */
	@After
	public void notInPreview() {
		WallpaperHost.preview = false;
	}
	
	/**
	 * Tests write here with commit(), which is synchronous, so the values are in place before the
	 * engine or screen reads them.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
	}
	
	/** Does what the host does to show the wallpaper on the display. */
	private static HalloweenWallpaper.HalloweenEngine start() {
		HalloweenWallpaper service = Robolectric.buildService(HalloweenWallpaper.class).create().get();
		HalloweenWallpaper.HalloweenEngine engine = (HalloweenWallpaper.HalloweenEngine) service.onCreateEngine();
		// onCreate comes before onSurfaceChanged, as with the real host; the surface change lays
		// the scene out and sends the first ghost, as the first test checks.
		engine.onCreate(engine.getSurfaceHolder());
		// Only the width is fixed, so positions asserted below are written as offsets from H.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 480, H);
		return engine;
	}
	
	private static void tap(HalloweenWallpaper.HalloweenEngine engine, int x, int y) {
		engine.onCommand(WallpaperManager.COMMAND_TAP, x, y, 0, null, false);
	}
	
	private static void run(int seconds) {
		// idleFor moves Robolectric's clock forward and runs each main-looper task that falls due,
		// so the engine's 40 ms postDelayed chain runs about 25 frames per simulated second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
	
	/** Taps the ghost sent at the start and lets its soul rise until it has left the top. */
	private static Ghost saveSoul(HalloweenWallpaper.HalloweenEngine engine) {
		Ghost ghost = engine.ghosts.iterator().next();
		tap(engine, ghost.getTouchX(), ghost.getTouchY());
		assertEquals(1, engine.souls.size());
		// The loop stops as soon as the soul has left; the bound of 300 keeps a soul that never
		// leaves from hanging the test.
		for (int i = 0; i < 300 && !engine.souls.isEmpty(); i++) engine.iteration();
		return ghost;
	}
	
	@Test
	public void startDecodesEachFaceAndLaysTheSceneOutFromTheBottom() {
		for (int face = 0; face < 8; face++) {
			prefs().edit().putInt("autoFaceId", face).commit();
			HalloweenWallpaper.HalloweenEngine engine = start();
			// A width above zero shows each bitmap was decoded from its resource.
			for (Bitmap bitmap : new Bitmap[] {engine.cat, engine.bDom, engine.bDomFront, engine.bFaceLight, engine.bWitch,
					engine.bDyna, engine.bSoul, engine.bGhost1, engine.bGhost2, engine.bcg}) {
				assertTrue(bitmap.getWidth() > 0);
			}
			assertEquals(FACES[face], engine.bFace.getPixel(30, 25));
			// With H = 799 the cat's top is 799 - 536 = 263 and the face's top below is 799 - 140
			// = 659, so the scene is placed from the bottom edge.
			assertEquals(H - 40 - 496, engine.sCat.getPosY());
			assertEquals(H - 50 - 90, (int) engine.sFace.getDest().top);
			assertEquals(1, engine.ghosts.size());
		}
	}
	
	@Test
	public void animatesAndDrawsWhileVisibleAndStopsWhenHidden() {
		HalloweenWallpaper.HalloweenEngine engine = start();
		// The post count is static and shared across tests, so only the rise from here is checked.
		int posted = WallpaperHost.posted;
		engine.onVisibilityChanged(true);
		run(1);
		// One frame is drawn at once when made visible and then one every 40 ms, about 25 more in
		// a second; the lower bounds leave a frame of slack.
		assertTrue(WallpaperHost.posted >= posted + 25);
		assertTrue(engine.iterationCount >= 24);
		assertTrue(engine.sWitch.getPosX() < 200);
		Bitmap frame = WallpaperHost.frame;
		assertEquals(SKY, frame.getPixel(240, 20));
		assertEquals(HOUSE, frame.getPixel(20, 350));
		assertEquals(PUMPKIN, frame.getPixel(380, 740));
		// Collecting the screen layer's alpha over 50 steps; more than two distinct values shows
		// it varies instead of switching between two states.
		Set<Integer> light = new HashSet<Integer>();
		for (int i = 0; i < 50; i++) {
			engine.iteration();
			light.add(engine.screen.getAlpha());
		}
		assertTrue(light.size() > 2);
		
		// Hiding calls stop(), which removes the pending frame, so a further second of looper time
		// must post nothing.
		engine.onVisibilityChanged(false);
		posted = WallpaperHost.posted;
		run(1);
		assertEquals(posted, WallpaperHost.posted);
	}
	
	@Test
	public void ghostsComeDriftFadeAndGo() {
		HalloweenWallpaper.HalloweenEngine engine = start();
		Ghost first = engine.ghosts.iterator().next();
		// The first ghost's start x is kept to prove it drifted before it left.
		int x = first.getCoordX(), brightest = 0, last = 0;
		Set<Ghost> seen = new HashSet<Ghost>(engine.ghosts);
		for (int i = 0; i < 1000; i++) {
			engine.iteration();
			if (engine.ghosts.contains(first)) {
				last = first.getOpacity();
				brightest = Math.max(brightest, last);
			}
			seen.addAll(engine.ghosts);
			// ghostsSize is the engine's own counter and must match the set's size after every
			// step.
			assertEquals(engine.ghostsSize, engine.ghosts.size());
		}
		assertFalse(engine.ghosts.contains(first));
		assertNotEquals(x, first.getCoordX());
		// The first ghost must reach full opacity 255, and the last opacity seen before it left is
		// 10, so it fades out rather than vanishing.
		assertEquals(255, brightest);
		assertEquals(10, last);
		// the first comes with the surface, then one every 75 to 324 frames
		assertTrue(seen.size() >= 5 && seen.size() <= 15);
	}
	
	@Test
	public void aGhostMovesByAFractionOfAPixelAndTakesTheScrollOffsetOnce() {
		Ghost ghost = new Ghost();
		ghost.setMoveRatio(0.2f);
		ghost.setOffset(-480, 0);
		ghost.create(Bitmap.createBitmap(80, 100, Bitmap.Config.ARGB_8888), 100, 300, 100, 0.5f);
		ghost.tick(0);
		ghost.tick(1);
		// With move ratio 0.2 the -480 scroll offset shifts the drawn x by -96; two ticks move the
		// ghost's own x from 100 to 101, so its drawn x is 5, which shows the offset is applied
		// once and not added on each tick.
		assertEquals(101, ghost.getCoordX());
		assertEquals(101 - 96, ghost.getPosX());
	}
	
	@Test
	public void neverMoreThanFiveGhosts() {
		HalloweenWallpaper.HalloweenEngine engine = start();
		for (int i = 0; i < 4; i++) engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 480, H);
		// a ghost lives at least 50 frames, and the next one is due after 2
		for (int i = 0; i < 49; i++) engine.iteration();
		// 49 steps stay under a ghost's shortest life, so none has left, and exactly five present
		// shows arrivals stop at that cap.
		assertEquals(5, engine.ghosts.size());
	}
	
	@Test
	public void tapOnAGhostSavesItsSoul() {
		// The score is stored before start, so saving one soul must lift it from 1 to 2.
		new Settings().saveScore(1, RuntimeEnvironment.getApplication());
		HalloweenWallpaper.HalloweenEngine engine = start();
		Ghost ghost = saveSoul(engine);
		assertFalse(engine.ghosts.contains(ghost));
		assertEquals(2, Settings.loadScore(RuntimeEnvironment.getApplication()));
		engine.drawFrame();
		Bitmap frame = WallpaperHost.frame;
		boolean text = false;
		// Scans row 62 from x 10 to 199 for any pixel off the sky colour, taken as the score text
		// having been drawn.
		for (int x = 10; x < 200; x++) text |= frame.getPixel(x, 62) != SKY;
		assertTrue("you saved 2 souls.. is shown", text);
	}
	
	@Test
	public void onAScrolledPageAGhostIsSavedWhereItIsDrawn() {
		HalloweenWallpaper.HalloweenEngine engine = start();
		// xOffset 1 with step 0.25 and pixel offset -480 puts the view on the last page, as a home
		// screen scrolled to its right end reports it.
		engine.onOffsetsChanged(1f, 0, 0.25f, 0, -480, 0);
		engine.iteration();
		engine.iteration();
		// one ghost came before the scroll and one after it; set apart on the page
		int x = 150;
		for (Ghost ghost : engine.ghosts) {
			// Ghost x values are set directly to 150, 300 and so on so no two overlap and each tap
			// hits only one.
			ghost.coordX = x;
			x += 150;
		}
		engine.iteration();
		engine.iteration();
		// The loop runs over a copy because a tap can take a ghost out of the engine's set; each
		// tap lands 40 right and 50 below the ghost's drawn corner.
		for (Ghost ghost : new HashSet<Ghost>(engine.ghosts)) tap(engine, ghost.getPosX() + 40, ghost.getPosY() + 50);
		engine.iteration();
		assertEquals(2, engine.souls.size());
		// Souls must start inside the 480-pixel screen, where their ghosts were drawn, and not at
		// unscrolled layer positions.
		for (Soul soul : engine.souls) assertTrue(soul.getPosX() > 0 && soul.getPosX() < 480);
	}
	
	@Test
	public void tapOnNothingChangesNothing() {
		HalloweenWallpaper.HalloweenEngine engine = start();
		// The top-right corner holds no ghost, cat or witch, so the tap must leave souls, cat
		// frame and score untouched.
		tap(engine, 470, 20);
		for (int i = 0; i < 200; i++) engine.iteration();
		assertTrue(engine.souls.isEmpty());
		// A cut starting at x 0 means the cat still shows its first frame.
		assertEquals(0, engine.sCat.getCut().left);
		assertEquals(0, Settings.loadScore(RuntimeEnvironment.getApplication()));
	}
	
	@Test
	public void reachingAPriceUnlocksTheBestFace() {
		// A score of 9 plus one saved soul reaches 10, after which the engine stores face id 2 and
		// decodes that face at once.
		prefs().edit().putInt("score", 9).commit();
		HalloweenWallpaper.HalloweenEngine engine = start();
		saveSoul(engine);
		assertEquals(2, prefs().getInt("autoFaceId", -1));
		assertEquals(FACES[2], engine.bFace.getPixel(30, 25));
	}
	
	@Test
	public void unlockingOnlyRaisesTheFaceAndManualModeKeepsIt() {
		// A stored automatic face of 4 is already past the one unlocked at 10, so it must stay 4.
		prefs().edit().putInt("score", 9).putInt("autoFaceId", 4).commit();
		saveSoul(start());
		assertEquals(4, prefs().getInt("autoFaceId", -1));
		
		// In manual mode with no face chosen, the engine shows face 0 and writes no automatic face
		// id.
		prefs().edit().clear().putInt("score", 9).putBoolean("manually", true).commit();
		HalloweenWallpaper.HalloweenEngine engine = start();
		saveSoul(engine);
		assertEquals(0, engine.faceId);
		assertFalse(prefs().contains("autoFaceId"));
	}
	
	@Test
	public void aFaceIdOutOfRangeShowsTheFirstFace() {
		// Id 9 lies past the eight faces, so the engine falls back to face 0.
		prefs().edit().putInt("autoFaceId", 9).commit();
		assertEquals(FACES[0], start().bFace.getPixel(30, 25));
	}
	
	@Test
	public void tappedCatShowsItsSecondFrameForAWhile() {
		HalloweenWallpaper.HalloweenEngine engine = start();
		// The cat's top is H - 536 and its left 144, so this tap lands 20 pixels right of and 20
		// below its corner.
		tap(engine, 164, H - 516);
		// The second frame starts 40 pixels into the cat's sheet; after 40 steps the cut returns
		// to 0.
		assertEquals(40, engine.sCat.getCut().left);
		for (int i = 0; i < 40; i++) engine.iteration();
		assertEquals(0, engine.sCat.getCut().left);
	}
	
	@Test
	public void tappedWitchDivesHidesAndComesBack() {
		HalloweenWallpaper.HalloweenEngine engine = start();
		// The scroll is set first so the tap position is checked against the witch where she is
		// drawn.
		engine.onOffsetsChanged(1f, 0, 0.25f, 0, -480, 0);
		tap(engine, 245, 230);
		for (int i = 0; i < 20; i++) engine.iteration();
		// Within 20 frames she dives below y 300.
		assertTrue(engine.sWitch.getPosY() > 300);
		// The shared counter caps both waits together, 100 steps to vanish and 700 in total to
		// return.
		int i = 0;
		while (engine.sWitch.getVisible() && i++ < 100) engine.iteration();
		assertFalse(engine.sWitch.getVisible());
		while (!engine.sWitch.getVisible() && i++ < 700) engine.iteration();
		assertTrue(engine.sWitch.getVisible());
		// back at x 400 of her layer, which the scroll then shifts by a fifth of its offset once
		assertEquals(400, engine.sWitch.getPosX());
	}
	
	@Test
	public void scrollingMovesTheLayersAtAFifth() {
		HalloweenWallpaper.HalloweenEngine engine = start();
		engine.onOffsetsChanged(1f, 0, 0.25f, 0, -480, 0);
		// The house layer moves by a fifth of the -480 pixel offset, giving -96.
		assertEquals(-96, (int) engine.sDom.getDest().left);
		// The cat sits at 144 on its layer, so the same -96 shift puts it at 48.
		assertEquals(144 - 96, (int) engine.sCat.getDest().left);
	}
	
	@Test
	public void previewOrNoPixelOffsetCentresTheScene() {
		HalloweenWallpaper.HalloweenEngine engine = start();
		// A pixel offset of 0 gives -24, the same as preview with -480 below, so in both cases the
		// scroll offset is not used.
		engine.onOffsetsChanged(1f, 0, 0.25f, 0, 0, 0);
		assertEquals(-24, (int) engine.sDom.getDest().left);
		
		WallpaperHost.preview = true;
		engine = start();
		engine.onOffsetsChanged(1f, 0, 0.25f, 0, -480, 0);
		assertEquals(-24, (int) engine.sDom.getDest().left);
	}
	
	@Test
	public void showingReloadsTheChosenFaceAndClosingSavesTheScore() {
		prefs().edit().putInt("score", 3).commit();
		HalloweenWallpaper.HalloweenEngine engine = start();
		engine.onVisibilityChanged(true);
		engine.onVisibilityChanged(false);
		// the settings screen chooses a theme meanwhile
		prefs().edit().putBoolean("manually", true).putInt("faceId", 3).commit();
		engine.onVisibilityChanged(true);
		assertEquals(FACES[3], engine.bFace.getPixel(30, 25));
		
		// Zeroing the stored score shows that destroying the surface writes the engine's own score
		// of 3 back.
		prefs().edit().putInt("score", 0).commit();
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		assertEquals(3, prefs().getInt("score", 0));
		prefs().edit().putInt("score", 0).commit();
		engine.onDestroy();
		assertEquals(3, prefs().getInt("score", 0));
	}
}
