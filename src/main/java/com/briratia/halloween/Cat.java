package com.briratia.halloween;

/**
 * Tres classe héritant de Sprite qui représente le chat
 */

public class Cat extends Sprite {
	
	/**
	 * -1 means idle; a touch sets a positive count of ticks.
	 */
	int countdown = -1;	
	
	@Override
	public void tick(int time) {
		if (countdown > 0) {
			countdown --;
		}
		// Counting down to 0 restores the first frame of the strip.
		if (countdown == 0) {
			cut.left = 0;
			cut.right = width;
		}
	}


	@Override
	public void onTouched() {
		// Shows the second frame, one width to the right, for 15 to 39 ticks.
		countdown = 15 + (int)(Math.random() * 25.0);
		cut.left = width;
		cut.right = cut.left + width;
	}
	
}
