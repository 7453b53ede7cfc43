package com.dranolix.webshell.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.io.InputStream;

/**
 * Shows an animated GIF: a GifDecoder thread parses the stream,
 * a draw thread then steps through the frames.
 * 
 */
public class GifView extends View implements GifAction
{
	private GifDecoder gifDecoder = null;
	/**Frame being shown**/
	private Bitmap currentImage = null;
	private volatile boolean isRun = true;
	private int showWidth = -1;
	private int showHeight = -1;
	private Rect rect = null;
	private DrawThread drawThread = null;

	public GifView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Sets the GIF to show; a null stream shows nothing.
	 * */
	public void setGifImage(InputStream is)
	{
		if (gifDecoder != null)
		{
			gifDecoder.free();
			gifDecoder = null;
		}
		gifDecoder = new GifDecoder(is, this);
		gifDecoder.start();
	}

	/**
	 * Draws the GIF scaled to width x height (px) instead of its own size.
	 * */
	public void setShowDimension(int width, int height)
	{
		if (width > 0 && height > 0)
		{
			showWidth = width;
			showHeight = height;
			rect = new Rect(0, 0, width, height);
		}
	}

	public void parseOk(boolean parseStatus, int frameIndex)
	{
		if (!parseStatus || gifDecoder == null)
		{
			return;
		}
		if (frameIndex == 1)
		{
			currentImage = gifDecoder.getImage();
			if (showWidth == -1)
			{
				// the GIF's own size is known now: measure again
				post(new Runnable()
				{
					public void run()
					{
						requestLayout();
					}
				});
			}
			postInvalidate();
		}
		else if (frameIndex == -1)
		{
			if (gifDecoder.getFrameCount() > 1)
			{
				if (drawThread == null)
				{
					drawThread = new DrawThread();
					drawThread.start();
				}
			}
			else
			{
				postInvalidate();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int w = 1;
		int h = 1;
		if (showWidth != -1)
		{
			w = showWidth;
			h = showHeight;
		}
		else if (gifDecoder != null)
		{
			w = gifDecoder.width;
			h = gifDecoder.height;
		}
		w = Math.max(w + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
		h = Math.max(h + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		Bitmap image = currentImage;
		if (image == null || image.isRecycled())
		{
			return;
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop());
		if (showWidth == -1)
		{
			canvas.drawBitmap(image, 0, 0, null);
		}
		else
		{
			canvas.drawBitmap(image, null, rect, null);
		}
		canvas.restore();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		isRun = false;
	}

	private class DrawThread extends Thread
	{
		public void run()
		{
			while (isRun && gifDecoder != null)
			{
				GifFrame frame = gifDecoder.next();
				currentImage = frame.image;
				postInvalidate();
				try
				{
					Thread.sleep(frame.delay > 0 ? frame.delay : 100);
				}
				catch (InterruptedException e)
				{
					break;
				}
			}
		}
	}
}
