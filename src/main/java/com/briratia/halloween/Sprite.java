package com.briratia.halloween;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

/** 
* A Sprite object contains all the information and methods
* a Canvas object needs to draw a certain element on screen.
* Includes all kind of information about positioning and 
* movement around the surface. Normally these should be dynamic
* objects that can not be clicked.
**/
public class Sprite {
    protected int posX, posY;
    protected float height;
    protected int width;
    protected Bitmap src;
    private int frames;
    private boolean loop = false;
    protected String TAG = "Sprite.class";
    /**
     * Only update divides by this value. It is set solely by the five-argument initialize.
     */
    private float scale = 1; // is applied in update
    protected float moveRatio = 1; // how much of movement gets applied
    // information about touching
    protected int touchX, touchY;
    private int touchRad;
    private boolean isTouchable = false;
    // this defines if sprite should be drawn on canvas
    protected boolean visible = true;
    // src cut out and destination positions
    protected Rect cut = new Rect(0, 0, 0, 0);
    protected RectF dest = new RectF(0, 0, 0, 0);

    Sprite() {
    }
    
    /**
     * Sets up the basic information about the sprite
     * @param source the Bitmap containing the Sprites bitmap
     * @param maxSteps number of rectangles in the bitmap
     * @param positionX initial x position of the sprite on screen
     * @param positionY initial y position of the sprite on screen
     */
    public void initialize(Bitmap source, int maxSteps, int positionX, int positionY) {
        // initial set up images
        src = source;
        height = src.getHeight();
        // The sheet holds maxSteps frames side by side, and integer division drops leftover
        // pixels. For example, 400 px and 3 frames gives a width of 133.
        width = src.getWidth() / maxSteps;
        cut.left = 0;
        cut.top = 0;
        cut.right = width;
        cut.bottom = (int)height;
        // initial set up position
        posX = positionX;
        posY = positionY;
        dest.left = posX;
        dest.top = posY;
        dest.right = (width + posX);
        dest.bottom = ((int)height + posY);
        frames = maxSteps;

        // if there is more than one frame, start loop
        if (frames > 1) {
            loop = true;
        }
    }
    
    /**
     * 
     * @param source the Bitmap containing the Sprites bitmap
     * @param maxSteps number of rectangles in the bitmap
     * @param positionX initial x position of the sprite on screen
     * @param positionY initial y position of the sprite on screen
     * @param size scaling factor for image
     */
    public void initialize(Bitmap source, int maxSteps, int positionX, int positionY, float size) {
        // scale() enlarges width and height after cut has been set from bitmap pixels. update
        // divides by scale again, so width 100 at size 2 becomes 200 while the cut stays 100 px
        // wide.
        initialize(source, maxSteps, positionX, positionY);
        scale(size);
        scale = size;
    }
    
    /**
     * alternative initialize method, where only the image and the number of steps are defined,
     * which is useful for setting up Sprite maps for animtions
     * @param source containing the bitmap
     * @param maxSteps number of individual rects in the map
     */
    public void initialize(Bitmap source, int maxSteps) {
        // initial set up images
        src = source;
        // Sets no cut, dest, position or frame count, so loop keeps its previous value.
        height = src.getHeight();
        width = src.getWidth() / maxSteps;
    }
    
    /**
     * what a object does when the time "ticks" aka the next loop in game "clock"
     * @param counter is the game clock from Surface View
     */
    public void tick(int counter) {
        update(counter);
    }

    /**
     * controls the loop for animated Sprite maps
     * @param counter elapsed time
     */
    public void update(int counter) {
        // checks if this sprite has many frames, if so it starts to loop
        if (loop) {
            // if a scaling varible is used, this gets set accordingly
            cut.left = (int) ((counter % frames) * width / scale);
            cut.right = (int) (cut.left + (width / scale));
        }
    }
    
    /**
     * methods to control the sprites movement on screen
     * @param xOffset horizontal offset of the layer
     * @param yOffset vertical offset of the layer
     * @param ease unused
     * @param gravity unused
     */
    public void move(int xOffset, int yOffset, float ease, float gravity) {
        // move layer
        float xPixelOffset = xOffset * moveRatio;
        float yPixelOffset = yOffset * moveRatio;
        dest.left = xPixelOffset + posX;
        dest.right = dest.left + width;
        dest.top = yPixelOffset + posY;
        dest.bottom = (int) (dest.top + height);
        
        // set offset to class varieble for other methods
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }
    
    /**
     * called when the sprite is touched, subclasses may react to it
     */
    public void onTouched() {
        // ignore
    }
    
    public void scale(float scale) {
        // width is an int, so scaling truncates. For example, 33 * 1.5 gives 49.
        width *= scale;
        height *= scale;
    }
    
    // getters for basic information
    public Bitmap getSrc() {
        return (src);
    }
    public Rect getCut() {
        return (cut);
    }
    public RectF getDest() {
        return (dest);
    }
    public int getPosX() {
        return (posX);
    }
    public int getPosY() {
        return (posY);
    }
    public int getHeight() {
        return ((int)height);
    }
    public int getWidth() {
        return (width);
    }
    
    // getters for touch event
    public boolean getTouchable() {
        return isTouchable;
    }
    /**
     * Touch coordinates are reported relative to the current layer offset.
     */
    public int getTouchX() {
        return touchX - xOffset;
    }
    public int getTouchY() {
        return touchY - yOffset;
    }
    public int getTouchRad() {
        return touchRad;
    }
    
    // is this sprite currently active
    public boolean getVisible() {
        return visible;
    }
    
    // initial setting of positions
    public void setPosX(int posX) {
        this.posX = posX;
    }
    public void setPosY(int posY) {
        this.posY = posY;
    }
    public void setMoveRatio(float moveRatio) {
        this.moveRatio = moveRatio;
    }
    public void setSrc(Bitmap bitmap) {
        src = bitmap;
    }
    public void setCut(Rect rect) {
        cut = rect;
    }
    public void setDest(RectF rect) {
        dest = rect;
    }
    public void setDest(int posX, int posY) {
    	//overload method for absolute dest setting if need to 
        dest.right = dest.width() + posX;
        dest.bottom = dest.height() + posY;
        dest.left = posX;
        dest.top = posY;
    }
    public void setDest(int posX, int posY,int posX2,int posY2) {
    	//overload method for absolute dest setting if need to 
        dest.left = posX;
        dest.top = posY;
        dest.right=posX2;
        dest.bottom=posY2;
    }
    public void setTouchable(int touchX, int touchY, int touchRad) {
        // Nothing here sets isTouchable back to false.
        isTouchable = true;
        this.touchX = touchX;
        this.touchY = touchY;
        this.touchRad = touchRad;
    }
    
    // set the current offset of the sprite
    protected int xOffset, yOffset;
    
    public void setOffset(int x, int y) {
        xOffset = x;
        yOffset = y;
    }
}
