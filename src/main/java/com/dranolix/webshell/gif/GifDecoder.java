package com.dranolix.webshell.gif;

import android.graphics.Bitmap;

import java.io.InputStream;

/**
 * Decodes a GIF stream into a linked list of GifFrame on its own thread,
 * reporting each frame (and the end, frameIndex -1) to a GifAction.
 * 
 */
public class GifDecoder extends Thread
{
	public static final int STATUS_PARSING = 0;
	public static final int STATUS_FORMAT_ERROR = 1;
	public static final int STATUS_OPEN_ERROR = 2;
	public static final int STATUS_FINISH = -1;

	private static final int MAX_STACK_SIZE = 4096;

	private InputStream in;
	private volatile int status;

	/**Full image width**/
	public int width;
	/**Full image height**/
	public int height;

	private boolean gctFlag;
	private int gctSize;
	private int[] gct;
	private int[] lct;
	private int[] act;
	private int bgIndex;
	private int bgColor;
	private int lastBgColor;

	private boolean interlace;
	private int ix, iy, iw, ih;
	private int lrx, lry, lrw, lrh;
	private Bitmap image;
	private Bitmap lastImage;

	private byte[] block = new byte[256];
	private int blockSize = 0;
	private int dispose = 0;
	private int lastDispose = 0;
	private boolean transparency = false;
	private int delay = 0;
	private int transIndex;

	private short[] prefix;
	private byte[] suffix;
	private byte[] pixelStack;
	private byte[] pixels;

	private GifFrame gifFrame;
	private GifFrame currentFrame;
	private boolean isShow = false;
	private int frameCount;
	private GifAction action;

	public GifDecoder(InputStream is, GifAction act)
	{
		in = is;
		action = act;
	}

	public void run()
	{
		status = STATUS_PARSING;
		frameCount = 0;
		if (in == null)
		{
			status = STATUS_OPEN_ERROR;
			action.parseOk(false, -1);
			return;
		}
		readHeader();
		if (!err())
		{
			readContents();
		}
		// frames read before a broken block are still shown
		status = frameCount > 0 ? STATUS_FINISH : STATUS_FORMAT_ERROR;
		try
		{
			in.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		action.parseOk(status == STATUS_FINISH, -1);
	}

	public void free()
	{
		GifFrame fg = gifFrame;
		while (fg != null)
		{
			if (fg.image != null && !fg.image.isRecycled())
			{
				fg.image.recycle();
			}
			fg.image = null;
			fg = fg.nextFrame;
		}
		gifFrame = null;
		currentFrame = null;
	}

	public int getFrameCount()
	{
		return frameCount;
	}

	/**First frame image**/
	public Bitmap getImage()
	{
		return gifFrame == null ? null : gifFrame.image;
	}

	/**Next frame to show; loops to the first one once parsing has finished**/
	public GifFrame next()
	{
		if (!isShow)
		{
			isShow = true;
			currentFrame = gifFrame;
			return currentFrame;
		}
		if (status == STATUS_PARSING)
		{
			if (currentFrame.nextFrame != null)
			{
				currentFrame = currentFrame.nextFrame;
			}
		}
		else
		{
			currentFrame = currentFrame.nextFrame;
			if (currentFrame == null)
			{
				currentFrame = gifFrame;
			}
		}
		return currentFrame;
	}

	private boolean err()
	{
		return status != STATUS_PARSING;
	}

	private void setPixels()
	{
		int[] dest = new int[width * height];
		if (lastDispose > 0)
		{
			if (lastDispose == 3)
			{
				// use image before last
				lastImage = frameCount > 2 ? getFrame(frameCount - 3).image : null;
			}
			if (lastImage != null)
			{
				lastImage.getPixels(dest, 0, width, 0, 0, width, height);
				if (lastDispose == 2)
				{
					// fill last image rect area with background color
					int c = transparency ? 0 : lastBgColor;
					for (int i = 0; i < lrh; i++)
					{
						int n1 = (lry + i) * width + lrx;
						int n2 = n1 + lrw;
						for (int k = n1; k < n2; k++)
						{
							dest[k] = c;
						}
					}
				}
			}
		}
		// copy each source line to the appropriate place in the destination
		int pass = 1;
		int inc = 8;
		int iline = 0;
		for (int i = 0; i < ih; i++)
		{
			int line = i;
			if (interlace)
			{
				if (iline >= ih)
				{
					pass++;
					switch (pass)
					{
					case 2:
						iline = 4;
						break;
					case 3:
						iline = 2;
						inc = 4;
						break;
					case 4:
						iline = 1;
						inc = 2;
						break;
					}
				}
				line = iline;
				iline += inc;
			}
			line += iy;
			if (line < height)
			{
				int k = line * width;
				int dx = k + ix;
				int dlim = dx + iw;
				if ((k + width) < dlim)
				{
					dlim = k + width;
				}
				int sx = i * iw;
				while (dx < dlim)
				{
					int c = act[((int) pixels[sx++]) & 0xff];
					if (c != 0)
					{
						dest[dx] = c;
					}
					dx++;
				}
			}
		}
		image = Bitmap.createBitmap(dest, width, height, Bitmap.Config.ARGB_8888);
	}

	private GifFrame getFrame(int n)
	{
		GifFrame frame = gifFrame;
		for (int i = 0; frame != null && i < n; i++)
		{
			frame = frame.nextFrame;
		}
		return frame;
	}

	/**LZW decoding of the image data of one frame**/
	private void decodeImageData()
	{
		int nullCode = -1;
		int npix = iw * ih;
		int available, clear, codeMask, codeSize, endOfInformation, inCode, oldCode, bits, code, count, i, datum, dataSize, first, top, bi, pi;

		if ((pixels == null) || (pixels.length < npix))
		{
			pixels = new byte[npix];
		}
		if (prefix == null)
		{
			prefix = new short[MAX_STACK_SIZE];
		}
		if (suffix == null)
		{
			suffix = new byte[MAX_STACK_SIZE];
		}
		if (pixelStack == null)
		{
			pixelStack = new byte[MAX_STACK_SIZE + 1];
		}
		// initialize GIF data stream decoder
		dataSize = read();
		clear = 1 << dataSize;
		endOfInformation = clear + 1;
		available = clear + 2;
		oldCode = nullCode;
		codeSize = dataSize + 1;
		codeMask = (1 << codeSize) - 1;
		for (code = 0; code < clear; code++)
		{
			prefix[code] = 0;
			suffix[code] = (byte) code;
		}
		// decode GIF pixel stream
		datum = bits = count = first = top = pi = bi = 0;
		for (i = 0; i < npix;)
		{
			if (top == 0)
			{
				if (bits < codeSize)
				{
					// load bytes until there are enough bits for a code
					if (count == 0)
					{
						count = readBlock();
						if (count <= 0)
						{
							break;
						}
						bi = 0;
					}
					datum += (((int) block[bi]) & 0xff) << bits;
					bits += 8;
					bi++;
					count--;
					continue;
				}
				code = datum & codeMask;
				datum >>= codeSize;
				bits -= codeSize;
				if ((code > available) || (code == endOfInformation))
				{
					break;
				}
				if (code == clear)
				{
					codeSize = dataSize + 1;
					codeMask = (1 << codeSize) - 1;
					available = clear + 2;
					oldCode = nullCode;
					continue;
				}
				if (oldCode == nullCode)
				{
					pixelStack[top++] = suffix[code];
					oldCode = code;
					first = code;
					continue;
				}
				inCode = code;
				if (code == available)
				{
					pixelStack[top++] = (byte) first;
					code = oldCode;
				}
				while (code > clear)
				{
					pixelStack[top++] = suffix[code];
					code = prefix[code];
				}
				first = ((int) suffix[code]) & 0xff;
				if (available >= MAX_STACK_SIZE)
				{
					break;
				}
				pixelStack[top++] = (byte) first;
				prefix[available] = (short) oldCode;
				suffix[available] = (byte) first;
				available++;
				if (((available & codeMask) == 0) && (available < MAX_STACK_SIZE))
				{
					codeSize++;
					codeMask += available;
				}
				oldCode = inCode;
			}
			top--;
			pixels[pi++] = pixelStack[top];
			i++;
		}
		for (i = pi; i < npix; i++)
		{
			pixels[i] = 0; // clear missing pixels
		}
	}

	private int read()
	{
		int curByte = 0;
		try
		{
			curByte = in.read();
		}
		catch (Exception e)
		{
			status = STATUS_FORMAT_ERROR;
		}
		return curByte;
	}

	private int readBlock()
	{
		blockSize = read();
		int n = 0;
		if (blockSize > 0)
		{
			try
			{
				int count;
				while (n < blockSize)
				{
					count = in.read(block, n, blockSize - n);
					if (count == -1)
					{
						break;
					}
					n += count;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if (n < blockSize)
			{
				status = STATUS_FORMAT_ERROR;
			}
		}
		return n;
	}

	private int[] readColorTable(int ncolors)
	{
		int nbytes = 3 * ncolors;
		int[] tab = null;
		byte[] c = new byte[nbytes];
		int n = 0;
		try
		{
			while (n < nbytes)
			{
				int count = in.read(c, n, nbytes - n);
				if (count == -1)
				{
					break;
				}
				n += count;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (n < nbytes)
		{
			status = STATUS_FORMAT_ERROR;
		}
		else
		{
			tab = new int[256]; // max size to avoid bounds checks
			int i = 0;
			int j = 0;
			while (i < ncolors)
			{
				int r = ((int) c[j++]) & 0xff;
				int g = ((int) c[j++]) & 0xff;
				int b = ((int) c[j++]) & 0xff;
				tab[i++] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
		return tab;
	}

	private void readContents()
	{
		boolean done = false;
		while (!(done || err()))
		{
			int code = read();
			switch (code)
			{
			case 0x2C: // image separator
				readImage();
				break;
			case 0x21: // extension
				code = read();
				if (code == 0xf9)
				{
					readGraphicControlExt();
				}
				else
				{
					skip(); // application, comment or text extension: not needed
				}
				break;
			case 0x3b: // terminator
				done = true;
				break;
			case 0x00: // bad byte, but keep going and see what happens
				break;
			default:
				status = STATUS_FORMAT_ERROR;
			}
		}
	}

	private void readGraphicControlExt()
	{
		read(); // block size
		int packed = read();
		dispose = (packed & 0x1c) >> 2;
		if (dispose == 0)
		{
			dispose = 1; // elect to keep old image if discretionary
		}
		transparency = (packed & 1) != 0;
		delay = readShort() * 10;
		transIndex = read();
		read(); // block terminator
	}

	private void readHeader()
	{
		String id = "";
		for (int i = 0; i < 6; i++)
		{
			id += (char) read();
		}
		if (!id.startsWith("GIF"))
		{
			status = STATUS_FORMAT_ERROR;
			return;
		}
		// logical screen descriptor
		width = readShort();
		height = readShort();
		int packed = read();
		gctFlag = (packed & 0x80) != 0;
		gctSize = 2 << (packed & 7);
		bgIndex = read();
		read(); // pixel aspect ratio
		if (gctFlag && !err())
		{
			gct = readColorTable(gctSize);
			if (gct != null)
			{
				bgColor = gct[bgIndex];
			}
		}
	}

	private void readImage()
	{
		ix = readShort();
		iy = readShort();
		iw = readShort();
		ih = readShort();
		int packed = read();
		boolean lctFlag = (packed & 0x80) != 0;
		interlace = (packed & 0x40) != 0;
		int lctSize = 2 << (packed & 7);
		if (lctFlag)
		{
			lct = readColorTable(lctSize);
			act = lct;
		}
		else
		{
			act = gct;
			if (bgIndex == transIndex)
			{
				bgColor = 0;
			}
		}
		int save = 0;
		if (transparency && act != null)
		{
			save = act[transIndex];
			act[transIndex] = 0; // set transparent color if specified
		}
		if (act == null)
		{
			status = STATUS_FORMAT_ERROR; // no color table defined
		}
		if (err())
		{
			return;
		}
		decodeImageData();
		skip();
		if (err())
		{
			return;
		}
		frameCount++;
		setPixels();
		GifFrame frame = new GifFrame(image, delay);
		if (gifFrame == null)
		{
			gifFrame = frame;
		}
		else
		{
			getFrame(frameCount - 2).nextFrame = frame;
		}
		if (transparency)
		{
			act[transIndex] = save;
		}
		// reset frame state for the next image
		lastDispose = dispose;
		lrx = ix;
		lry = iy;
		lrw = iw;
		lrh = ih;
		lastImage = image;
		lastBgColor = bgColor;
		dispose = 0;
		transparency = false;
		delay = 0;
		lct = null;
		action.parseOk(true, frameCount);
	}

	private int readShort()
	{
		// read 16-bit value, LSB first
		return read() | (read() << 8);
	}

	/**Skips variable length blocks up to and including the next zero length block**/
	private void skip()
	{
		do
		{
			readBlock();
		}
		while ((blockSize > 0) && !err());
	}
}
