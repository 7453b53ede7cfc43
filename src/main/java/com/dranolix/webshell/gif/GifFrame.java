package com.dranolix.webshell.gif;

import android.graphics.Bitmap;

/**
 * A single frame of a GIF, linked to the next frame.
 * 
 */
public class GifFrame
{
	/**Frame image**/
	public Bitmap image;
	
	/**Frame delay**/
	public int delay;
	
	/**Next frame in the list**/
	public GifFrame nextFrame=null;
	
	/**
	 * The bitmap is stored as given, and nextFrame stays null until linked.
	 */
	public GifFrame(Bitmap im,int del)
	{
		image=im;
		delay=del;
	}
}
