/*
 * A sprite that fades in while rising: create centres the bitmap on the given point and prepares a
 * screen-blended paint, each tick moves it up faster, and isDone turns true once it is fully above
 * the top edge.
 */
package com.briratia.halloween;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;

public class Soul extends Sprite {

	private int coordX;
	private float coordY;
	private int opacity;
	private float speed=1;
	private Paint paint;
	private float moveRatio=0.2f;	
	public Soul(){
		super();
		opacity=0;
 	}
 
	public void create(Bitmap bmp,int x, int y){
	paint=new Paint();
	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
	paint.setAlpha(0);
		src=bmp;
		width=src.getWidth();
		height=src.getHeight();
		// centre the soul on the given point
		coordX=x-width/2;
		coordY=y-height/2;
		height=bmp.getHeight();
		width=bmp.getWidth();
		Log.d("Soul","created");
	}
	@Override
	public void tick(int counter){
		// Alpha climbs by 5 per tick and stops at 100 of 255 after 20 ticks.
		if(opacity<100){
		opacity+=5;
		}
		speed*=1.05f;
		paint.setAlpha(opacity);		
		// Speed grows 5% per tick from 1 and is capped at 10 pixels, a cap reached from about tick
		// 48.
		coordY-=Math.min(speed, 10);
		moveTo(coordX,coordY);
	}
	private void moveTo(float coordX2, float coordY2) {
		posX=(int) (coordX2+(xOffset*moveRatio));
		posY=(int) (coordY2+(yOffset*moveRatio));
		
	}
	public boolean isDone(){
		return posY < -height;
		}

	public int getOpacity(){
		return opacity;
		}
	public Paint getPaint(){
		return paint;
		}
	}
