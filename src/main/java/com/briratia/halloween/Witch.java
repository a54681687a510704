/*
 * A flying sprite drawn through its own matrix: while visible, each tick moves it by dX and dY,
 * plus a turboY that grows 20% per tick once it has been touched. When it leaves the 480 by 800
 * area, it hides, picks a new random heading and counts down before it reappears at x 400, y 200
 * to 300.
 */
package com.briratia.halloween;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class Witch extends Sprite {
private float dX = -4;
private float dY = -1;
private int countdown=0;
private int endY;
private int startY;
private Matrix wMatrix;
private int endX;
private float turboY=1;
private boolean turbo=false;

private int startX;
private float speed;
@Override
public  void initialize(Bitmap source, int maxSteps, int positionX, int positionY) {
	// initialize must run before tick, because moveTo uses the matrix created here.
	super.initialize(source, maxSteps, positionX, positionY);
	wMatrix= new Matrix();
	wMatrix.reset();
}

public Witch(){
}
@Override
public  void tick(int counter) {
		checkVisible();
		if(visible==false){
			turbo=false;
			turboY=1f;
			// New heading: dX lies in (-6, -2] and dY between dX and 0, so the witch flies left
			// and upward.
			dX=(float) (-2.0-(Math.random()*4.0));
			dY=(float) (dX*Math.random());
		countdown--;
		}else{
			if(turbo){
			turboY*=1.2;
			Math.max(turboY, 300);
			}
			posX+=dX;
			posY+=dY;
			if(turbo){
				posY+=turboY;
			}
			moveTo(posX,posY);
			// The countdown is refilled with 75 to 574 on each visible tick, so it only runs down
			// while the witch is hidden.
			countdown=(int) (75+(Math.random()*500));
		}
		if(countdown==0){
		visible=true;
		setTo((int) (400+Math.random()*0),(int) (200+Math.random()*100));
		}
		
}

private void moveTo(int cX, int cY) {
	wMatrix.setTranslate(cX+(xOffset*moveRatio), cY+(yOffset*moveRatio));
	// Rotates to the heading, including turboY while diving, around the sprite's centre.
	wMatrix.postRotate((float) Math.toDegrees(Math.atan2(turbo ? dY+turboY : dY, dX)),posX+width/2+(xOffset*moveRatio), posY+height/2+(yOffset*moveRatio));	
}
@Override
public void move(int xOffset, int yOffset, float ease, float gravity){
	super.move(xOffset, yOffset, ease, gravity);
}
private void setTo(int x, int y) {
	posX=x;
	posY=y;
	
}
private void checkVisible() {
	if(posX<-width || posX>480 || posY<-height || posY>800){
		visible=false;
	}
}

public  Matrix getMatrix(){
	return wMatrix;
}
@Override
public void onTouched(){
	turbo=true;
}
}
