/*
 * Reads and writes the score under the key "score" in the same private preferences file that
 * MyPreferencesActivity uses, so a score saved here decides which themes that screen shows as
 * unlocked.
 */
package com.briratia.halloween;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings{
	  
	  private static final String PREFS_NAME = "MyPrefsFile";
	  
	  public void Settings(){
		  
		  }
	  public static int loadScore(Context context){
	  SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	  return settings.getInt("score", 0);
	  }
	  public void saveScore(int score, Context context){
	  SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	  SharedPreferences.Editor editor = settings.edit();
	  editor.putInt("score", score);
	  editor.commit();
	  }
	  }
