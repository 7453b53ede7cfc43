package com.dranolix.webshell.gif;

/**
 * Implemented by code that waits on GIF decoding results.
 */
public interface GifAction
{
	/**
	 * Called when GIF parsing reports its status for a frame.
	 * */
	public void parseOk(boolean parseStatus,int frameIndex);
}
