package com.briratia.halloween;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Classe héritant de Sprite qui représente un fantôme
 */

public class Ghost extends Sprite{
	
	/**
	 * opacityIn gives alpha per tick after creation; opacityOut covers the final 18 ticks before
	 * now reaches 0.
	 */
	static int[] opacityIn = {0, 10, 20, 40, 70, 100, 140, 180, 200, 220, 255, 250, 245, 240, 220, 200, 180 };
	static int[] opacityOut = {180, 170, 160, 150, 140, 130, 120, 110, 100, 90, 80, 70, 60, 50, 40, 30, 20, 10};
	
	public float coordX;
	private float coordY;
	private int life;
	private int opacity;
	private Paint paint;
	private int now;
	private float speed;
	
	/**
	 * Création d'un fantôme avec une image,
	 * 	ses deux positions X et Y d'arrivée,
	 *	la durée de sa vie,
	 *	et sa vitesse
	 */
	public void create(Bitmap _src, int x, int y, int _life, float _speed) {
		
		src = _src;		// L'image
				
		paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
		paint.setAlpha(0);
		
		// Sa position sur l'axe X:
		coordX = x;
		
		// Sa position sur l'axe Y:
		coordY = y;
		
		// Sa durée de vie:
		life = _life;
		
		// Sa vitesse:
		speed = _speed;
		
		// Son compteur de vie:
		now = life;
		
		// Les touches:
		height = _src.getHeight();
		width = _src.getWidth();
		posX = x;
		posY = y;
		
	}
	
	/**
	 * Met à jour à chaque image le compteur de vie, l'opacité (apparition puis disparition)
	 * 	et la position du fantôme, qui avance selon sa vitesse et ondule verticalement.
	 */
	@Override
	public void tick(int time) {	
		now--;
		
		// Taken from posX/posY before this tick's move, so the touch centre lags one tick.
		touchX = posX + width/2;
		touchY = (int)(posY + height/2.0f );
		
		// Opaceurs:
		
		// Entrent:
		if (life - now < opacityIn.length) {
			opacity = opacityIn[life - now];
			paint.setAlpha(opacity);
		}
		
		// Sortent:
		if (now <= opacityOut.length && now > 0) {
			// now runs 1..18, so the index runs 17..0; e.g. now = 18 gives 180. Set after fade-in,
			// so it wins on short lives.
			opacity = opacityOut[Math.max(opacityOut.length- now, 0)];
			paint.setAlpha(opacity);
		}
				
		coordX += speed;
		// With speed 0 the ghost stops bobbing vertically too.
		coordY += 0.35 * Math.sin( (speed * time) / 10.0f );
	
		moveTo(coordX, coordY);
	}
	
	private void moveTo(float x, float y) {
		posX = (int)(coordX + xOffset * moveRatio);
		posY = (int)(coordY + yOffset * moveRatio);
	}
	
	public int getCoordX() {
		return (int)coordX;
	}
	
	public int getCoordY() {
		return (int)coordY;
	}
	
	public float getMoveRatio() {
		return moveRatio;
	}
	
	public Paint getPaint() {
		return paint;
	}
	
	@Override
	public Bitmap getSrc() {
		return src;
	}
	
	public int getOpacity() {
		return opacity;
	}
		
	public boolean isDone() {
		return now <= 0;
	}
	
	@Override
	public void onTouched() {
		speed = 0;
		// Stopping and shortening life starts the fade-out at once; min keeps an already shorter
		// remainder.
		now = Math.min(now, opacityOut.length - 1);
	}
	
	
	
}
