/*
 * Tests the settings screen against the same "MyPrefsFile" store: each test seeds score and theme
 * keys, builds MyPreferencesActivity through Robolectric's lifecycle, then reads labels, icon
 * resource ids, radio states and stored keys back. icon() asks Robolectric's shadow which resource
 * a drawable came from, so icons are compared by id rather than by pixels.
 */
package com.briratia.halloween;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyPreferencesActivityTest {
	
	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
	
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
	
	private static int icon(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
	
	private static RadioButton radio(Activity activity, int id) {
		return (RadioButton) activity.findViewById(id);
	}
	
	@Test
	public void opensWithEightThemesByTheSavedScore() {
		// At score 12 the prices 0, 5 and 10 are passed, so the first three themes are free and
		// the fourth onward locked.
		prefs.edit().putInt("score", 12).putInt("autoFaceId", 2).commit();
		Activity activity = Robolectric.buildActivity(MyPreferencesActivity.class).setup().get();
		assertEquals("FREE: You saved more than 0 souls", text(activity, R.id.label1));
		assertEquals("FREE: You saved more than 10 souls", text(activity, R.id.label3));
		assertEquals("LOCKED: You need to save 20 souls", text(activity, R.id.label4));
		assertEquals("LOCKED: You need to save 300 souls", text(activity, R.id.label8));
		// A free theme shows its own icon while a locked one shows the ts icon.
		assertEquals(R.drawable.face03_ico, icon(activity, R.id.icon3));
		assertEquals(R.drawable.ts, icon(activity, R.id.icon4));
		// Automatic face id 2 checks the third radio, since ids count from zero and radios from
		// one.
		assertTrue(radio(activity, R.id.radio3).isChecked());
		assertFalse(((CheckBox) activity.findViewById(R.id.check)).isChecked());
		// With manual mode off no theme can be picked by hand.
		assertFalse(radio(activity, R.id.radio1).isClickable());
	}
	
	@Test
	public void aPriceEqualToTheScoreIsLockedWithTheLockedIcon() {
		// A score equal to the price still counts as locked.
		prefs.edit().putInt("score", 10).commit();
		Activity activity = Robolectric.buildActivity(MyPreferencesActivity.class).setup().get();
		assertEquals("LOCKED: You need to save 10 souls", text(activity, R.id.label3));
		assertEquals(R.drawable.ts, icon(activity, R.id.icon3));
	}
	
	@Test
	public void manualModeUnlocksThePickAndOffSavesTheBestTheme() {
		prefs.edit().putInt("score", 12).putInt("faceId", 1).commit();
		Activity activity = Robolectric.buildActivity(MyPreferencesActivity.class).setup().get();
		CheckBox check = (CheckBox) activity.findViewById(R.id.check);
		check.performClick();
		assertTrue(prefs.getBoolean("manually", false));
		// Manual mode checks the radio for the stored faceId 1, opens the free themes and leaves
		// the 20-soul theme closed.
		assertTrue(radio(activity, R.id.radio2).isChecked());
		assertTrue(radio(activity, R.id.radio3).isClickable());
		assertFalse(radio(activity, R.id.radio4).isClickable());
		
		check.performClick();
		assertFalse(prefs.getBoolean("manually", true));
		// Turning manual off stores face 2, the best theme score 12 frees, and keeps the manual
		// pick of 1.
		assertEquals(2, prefs.getInt("autoFaceId", -1));
		assertEquals(1, prefs.getInt("faceId", -1));
		assertFalse(radio(activity, R.id.radio1).isClickable());
	}
	
	@Test
	public void aPickedThemeIsSavedAndSavedAgainOnPauseAndClose() {
		prefs.edit().putInt("score", 12).putInt("autoFaceId", 2).putBoolean("manually", true).commit();
		ActivityController<MyPreferencesActivity> screen = Robolectric.buildActivity(MyPreferencesActivity.class).setup();
		radio(screen.get(), R.id.radio2).performClick();
		assertEquals(1, prefs.getInt("faceId", -1));
		
		// Clearing the store first proves that pause, and later stop and destroy, each write both
		// ids again.
		prefs.edit().clear().commit();
		screen.pause();
		assertEquals(1, prefs.getInt("faceId", -1));
		assertEquals(2, prefs.getInt("autoFaceId", -1));
		prefs.edit().clear().commit();
		screen.stop().destroy();
		assertEquals(1, prefs.getInt("faceId", -1));
		assertEquals(2, prefs.getInt("autoFaceId", -1));
	}
	
	@Test
	public void settingsScoreIsTheScreensScore() {
		new Settings().saveScore(7, context);
		assertEquals(7, Settings.loadScore(context));
		Activity activity = Robolectric.buildActivity(MyPreferencesActivity.class).setup().get();
		// A score of 7 saved through Settings has passed the price of 5, so the second theme reads
		// as free.
		assertEquals("FREE: You saved more than 5 souls", text(activity, R.id.label2));
	}
	
	@Test
	public void dpiIsTheDensityOverTheGivenValue() {
		// Robolectric's hdpi density of 1.5 divided by 3 gives 0.5.
		assertEquals(0.5f, DPI.getDPI(context, 3f), 0f);
	}
	
	@Test
	public void getResIdReadsAPublicStaticIntField() {
		assertEquals(R.drawable.ts, MyPreferencesActivity.getResId("ts", R.drawable.class));
		// An unknown name gives 0 instead of throwing.
		assertEquals(0, MyPreferencesActivity.getResId("nothing", R.drawable.class));
	}
}
