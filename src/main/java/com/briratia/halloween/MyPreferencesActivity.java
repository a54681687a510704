/*
 * Shows a theme picker of eight radio rows, each paired by position with an unlock price from
 * Prices, and keeps the choice in the private preferences file under the keys faceId, autoFaceId,
 * manually and score. A row counts as unlocked when its price is below the stored score, and
 * labels, icons and clickability all follow that test. The checkbox switches between a manual
 * pick, which the radio group listener saves, and an automatic pick that getBest computes from the
 * score. State is loaded from preferences in onCreate and onResume and written back in onPause and
 * onDestroy.
 */
package com.briratia.halloween;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class MyPreferencesActivity extends Activity {
	public static final String PREFS_NAME = "MyPrefsFile"; 
 private int score;
 int[] prices;
 private int faceId;
 private int autoFaceId;
 private boolean manually=false;
 private Map<RadioButton,Integer> buttons = new LinkedHashMap<RadioButton,Integer>();
private Set<TextView> txts = new LinkedHashSet<TextView>();
private Set<ImageView> pics = new LinkedHashSet<ImageView>();
 private RadioGroup rGroup;
 private  CheckBox checkbox;
 /**
  * Display density divided by 1.5, so padding given in pixels for a 1.5-density screen scales to
  * the device; static, so every instance shares it.
  */
 private static float DPI;
 
 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  DPI=getResources().getDisplayMetrics().density / 1.5f;
 // This is the same array object as Prices.prices, not a copy, so indexes 0 to 7 hold 0, 5, 10,
 // 20, 50, 100, 200 and 300.
 prices= Prices.prices;
  //need to load from prefs
   manually=loadManually();
   autoFaceId=loadAutoFaceId();
   score=loadScore();
   faceId=loadFaceId();
  score=loadScore();
  setContentView(R.layout.main);
 
  checkbox=(CheckBox) findViewById(R.id.check);
  rGroup=(RadioGroup) findViewById(R.id.rGroup);
  // Insertion order matters: chooseSelected counts through this map to find the n-th button, and
  // the label and icon sets are filled in the same order, so position n means the same theme in
  // all three.
  buttons.put((RadioButton)findViewById(R.id.radio1),prices[0]);
  buttons.put((RadioButton)findViewById(R.id.radio2),prices[1]);
  buttons.put((RadioButton)findViewById(R.id.radio3),prices[2]);
  buttons.put((RadioButton)findViewById(R.id.radio4),prices[3]);
  buttons.put((RadioButton)findViewById(R.id.radio5),prices[4]);
  buttons.put((RadioButton)findViewById(R.id.radio6),prices[5]);
  buttons.put((RadioButton)findViewById(R.id.radio7),prices[6]);
  buttons.put((RadioButton)findViewById(R.id.radio8),prices[7]);
 
  txts.add((TextView)findViewById(R.id.label1));
  txts.add((TextView)findViewById(R.id.label2));
  txts.add((TextView)findViewById(R.id.label3));
  txts.add((TextView)findViewById(R.id.label4));
  txts.add((TextView)findViewById(R.id.label5));
  txts.add((TextView)findViewById(R.id.label6));
  txts.add((TextView)findViewById(R.id.label7));
  txts.add((TextView)findViewById(R.id.label8));
  pics.add((ImageView)findViewById(R.id.icon1));
  pics.add((ImageView)findViewById(R.id.icon2));
  pics.add((ImageView)findViewById(R.id.icon3));
  pics.add((ImageView)findViewById(R.id.icon4));
  pics.add((ImageView)findViewById(R.id.icon5));
  pics.add((ImageView)findViewById(R.id.icon6));
  pics.add((ImageView)findViewById(R.id.icon7));
  pics.add((ImageView)findViewById(R.id.icon8));
  
  // The checkbox and radio state are restored before the listeners below are attached, so these
  // calls do not write preferences back.
  checkbox.setChecked(manually);
  changeButtons(buttons, manually);
  setText(txts.size());
  setPics(pics.size());
  // restore the stored selection
  if(manually){
	  chooseSelected(faceId);
  }else{
	  chooseSelected(autoFaceId);
  }
	// --- CheckBox lisenter
  checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {		
		 // The flag is written first and then read back, so the field matches what was stored.
		 saveManually(isChecked);
		 manually=loadManually();
		 // Switching to automatic checks the most expensive unlocked row and stores getBest's
		 // index as the automatic choice; the radio listener ignores these checks because manually
		 // is already false.
		 if(isChecked==false){
			 turnOffButtons(buttons);
			 autoFaceId=getBest();   //caliculate best based on score
			 saveAutoFaceId(autoFaceId);
		 }else{
			 //restore the user's own choice
			 chooseSelected(faceId);
		 } 
		  // Unlocked rows become clickable only in manual mode, and locked rows stay unclickable
		  // either way.
		  changeButtons(buttons, manually);
		}
	});
    //--- RadioButton lisenter
  rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// In automatic mode checks are not recorded, so faceId keeps the last manual pick.
			if(manually){
				faceId=getId(checkedId);
				saveFaceId(faceId);
			}
		}
	});
 } 
 /**
  * Maps a radio button view id to its 0-based row; any other id, including -1 when the group is
  * cleared, gives 0.
  */
 protected int getId(int checkedId) {
	int cur=0;
	switch (checkedId) {
		case R.id.radio1:
			cur=0;
			break;
		case R.id.radio2:
			cur=1;
			break;
		case R.id.radio3:
			cur=2;
			break;
		case R.id.radio4:
			cur=3;
			break;
		case R.id.radio5:
			cur=4;
			break;
		case R.id.radio6:
			cur=5;
			break;
		case R.id.radio7:
			cur=6;
			break;
		case R.id.radio8:
			cur=7;
			break;
		default:
			break;
	}
	return cur;
}
/**
  * choice selected stored before 
  */
 private void chooseSelected(int sel) {
	// Walks the buttons in insertion order and checks the sel-th one: sel 2 skips two entries and
	// checks radio3, while a sel outside 0..7 checks nothing.
	for (Map.Entry<RadioButton,Integer>item:buttons.entrySet()){
	 if(sel==0){
		 item.getKey().setChecked(true);
		 break;
	 }
	 sel--;
	}
	
}
 /**
  * caliculate best theme possible for user from score 
  * @return index of the best theme
  */
 protected int getBest() {
	 // Finds the first price not below the score and steps back one, giving the last row priced
	 // below it: score 30 stops at index 4 (price 50) and returns 3 (price 20).
	 int best;
	 for(best=0; best<prices.length; best++){
		 if(prices[best]>=score){
			 Log.d("save:",best+"");
			break;
		 }
	}
	 best--;
	return best; 
 }
protected void turnOffButtons(Map<RadioButton,Integer>items) {
	 for (Map.Entry<RadioButton,Integer>item:buttons.entrySet()){
		 // Unlocked buttons are checked in ascending price order, and the radio group keeps only
		 // the latest check, so the highest unlocked row ends up selected.
		 if(item.getValue()<score){
		 item.getKey().setChecked(true);
		 }
	 } 
}
//----- Prefs methods
 /**
  * called when the activity is closed
  */
 @Override
 protected void onDestroy() {
   super.onDestroy();
   // save id's
   saveFaceId(faceId);
   saveAutoFaceId(autoFaceId);
 }
	
 /**
  * called when application is paused
  */
 @Override
 protected void onPause() {
   super.onPause();
   Log.d("Preferences", "paused, faceId:"+faceId+" / "+autoFaceId);
   //save id's
   saveFaceId(faceId);
   saveAutoFaceId(autoFaceId);
 }
	
 @Override
 protected void onResume() {
   super.onResume();
   Log.d("Preferences", "resumed");
   // Preferences may change while paused, since Settings writes the same score key, so the fields
   // are reloaded; labels, icons and clickability are set only in onCreate.
   prices= Prices.prices;
   //need to load from prefs
   manually=loadManually();
   autoFaceId=loadAutoFaceId();
   score=loadScore();
   faceId=loadFaceId();
   score=loadScore();
   // restore the stored selection
   if(manually){
	  // The radio listener is attached by now, so in manual mode this check saves faceId again
	  // with the same value.
	  chooseSelected(faceId);
  }else{
	  chooseSelected(autoFaceId);
  }
 }
	
 private int loadScore(){
   // A missing key reads as 0; with score 0 no row has a price below it, so every row shows as
   // locked.
   SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
   return settings.getInt("score", 0);
  }
	
   private void saveScore(int s){
   SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
   SharedPreferences.Editor editor = settings.edit();
   editor.putInt("score", s);
   // commit writes synchronously on the calling thread, and each save method below follows the
   // same pattern.
   editor.commit();
   }
 private int loadFaceId(){
	   SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
	   return settings.getInt("faceId", 0);
	 }
  private void saveFaceId(int s){
   SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
   SharedPreferences.Editor editor = settings.edit();
   editor.putInt("faceId", s);
   editor.commit();
   }
  private int loadAutoFaceId(){
	   SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
	   return settings.getInt("autoFaceId", 0);
	 }
  private void saveAutoFaceId(int s){
   SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
   SharedPreferences.Editor editor = settings.edit();
   editor.putInt("autoFaceId", s);
   editor.commit();
   }
private boolean loadManually() {
	   SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
	   return settings.getBoolean("manually", false);
	 	
}

private void saveManually(boolean b) {
	   SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
	   SharedPreferences.Editor editor = settings.edit();
	   editor.putBoolean("manually", b);
	   editor.commit();
}

	private void changeButtons(  Map<RadioButton,Integer>items,boolean manually) {
	for (Map.Entry<RadioButton,Integer>item:items.entrySet()){
		 // The comparison is strict: a row priced exactly at the score stays locked, which matches
		 // the labels in setText.
		 if(item.getValue()<score){
			 //we have item
			 item.getKey().setClickable(manually);
		 }else{
			  item.getKey().setClickable(false);
		 }
	}	
	}

/**
 * Reads a public static int field by name through reflection, such as an id from an R inner class;
 * any lookup or access failure prints the stack trace and returns 0.
 */
public static int getResId(String variableName, Class<?> c) {
    try {
        Field idField = c.getField(variableName);
        try {
			return idField.getInt(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
       
    } catch (Exception e) {
        e.printStackTrace();
        return 0;
    } 
	return 0;
}
public void setText(int j) {
	// i keeps the starting count while j drops by one per label, so i-j runs 0, 1, 2 and so on,
	// reading prices in the order the labels were added.
	int i=j;
	for(TextView item:txts){
	if(prices[i-j]<score){
	item.setText("FREE: You saved more than "+prices[i-j]+ " souls");
	}else{
		item.setText("LOCKED: You need to save "+prices[i-j]+ " souls");	
		// Only locked labels get a colour; unlocked ones keep the layout's default.
		item.setTextColor(Color.parseColor("#777777"));
		}
		item.setGravity(Gravity.CENTER_VERTICAL);
		item.setTextSize(15);
		item.setPadding((int)(10*DPI),(int)(10*DPI),(int)(60*DPI),(int)(10*DPI));
	
		j--;
	}	
}

/**
 * Uses the same position pairing as setText. Icons whose price is not below score, the locked
 * ones, get R.drawable.ts.
 */
private void setPics(int j) {
	int i=j;
	for(ImageView item:pics){
	if(prices[i-j]>=score){
		item.setImageResource(R.drawable.ts);
		}
	j--;
	}
	
}
}
