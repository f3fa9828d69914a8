/*
 * Loads a binary sprite description and draws from one image. Modules are source rectangles,
 * frames place modules at offsets with a transform, and animations list steps of a frame plus an
 * offset. load() must succeed before any paint or query, since it fills the arrays they index, and
 * release() drops the image and most of that data. Each animation keeps its current step in
 * currentAnimFrame, which nextFrame wraps, advanceFrame stops at the last step, and resetFrame
 * sets to zero.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteSheet
{

    private Image image;
    private String imagePath;
    private String dataPath;
    private short modules[][];
    private short frameData[][][];
    private int frameBounds[][];
    private short anims[][][];
    private short currentAnimFrame[];
    private int version;
    // Maps the stored transform index to the drawRegion transform value
    private static byte transforms[] = {
        0, 5, 3, 6, 2, 7, 1, 4
    };

    public SpriteSheet(String imagePath, String dataPath)
    {
		image = null;
		this.imagePath = imagePath;
		this.dataPath = dataPath;
    }

    public SpriteSheet(Image img, String dataPath)
    {
		image = img;
		this.dataPath = dataPath;
    }

    public final void setImage(Image img)
    {
		image = img;
    }

    /**
     * The image is loaded from imagePath only when none was given. The data is read either way,
     * and the method returns true only if both succeed.
     */
    public final boolean load()
    {
		boolean flag = false;
		if(image != null)
	    	flag = true;
		else
		{
	    	image = BatsmanSprite.loadImage(imagePath);
	    	flag = image != null;
		}
		boolean flag1 = loadData();
		if(flag && flag1)
	    	return true;
		else
	    	return false;
    }

    /**
     * load() must run again before painting, because the arrays used there become null.
     */
    public final boolean release()
    {
		image = null;
		modules = null;
		frameData = null;
		anims = null;
		currentAnimFrame = null;
		System.gc();
		return true;
    }

    // Reads a little-endian signed 16-bit value; a read error ends the load
    private int readShort(InputStream inputstream) throws IOException
    {
	    	byte buffer[] = new byte[2];
	    	inputstream.read(buffer, 0, 2);
	    	int i = buffer[0] & 0xff;
	    	i |= (buffer[1] & 0xff) << 8;
	    	i = (short)i;
	    	return i;
    }

    public final void clearImage()
    {
		image = null;
    }

    private boolean loadData()
    {
		InputStream inputstream = null;
		try
		{
	    	// The layout is all shorts: a version that must be 1 (otherwise the method returns
	    	// false), one value that is read and skipped, then modules, frames and animations,
	    	// each as a count followed by its records. A missing resource fails at the first read
	    	// and returns false.
	    	inputstream = Class.forName("SpriteSheet").getResourceAsStream(dataPath);
	   		 version = readShort(inputstream);
	   		 if(version != 1)
				return false;
			readShort(inputstream);
			int moduleCount = readShort(inputstream);
			// Each module is x, y, width and height in the image, the order paintFrame passes to
			// drawRegion.
			modules = new short[moduleCount][4];
			for(int j = 0; j < moduleCount; j++)
			{
		    	modules[j][0] = (short)readShort(inputstream);
		    	modules[j][1] = (short)readShort(inputstream);
		    	modules[j][2] = (short)readShort(inputstream);
		    	modules[j][3] = (short)readShort(inputstream);
			}

			int frameCount = readShort(inputstream);
			frameData = new short[frameCount][][];
			frameBounds = new int[frameCount][4];
			for(int frame = 0; frame < frameCount; frame++)
			{
				int partCount = readShort(inputstream);
		    	// Each part is a module index, x offset, y offset and transform index; the frame's
		    	// four bounds follow its parts.
		    	frameData[frame] = new short[partCount][4];
		    	for(int part = 0; part < partCount; part++)
		    	{
		    		frameData[frame][part][0] = (short)readShort(inputstream);
	    			frameData[frame][part][1] = (short)readShort(inputstream);
			    	frameData[frame][part][2] = (short)readShort(inputstream);
			    	frameData[frame][part][3] = (short)readShort(inputstream);
				}
			
			
				frameBounds[frame][0] = readShort(inputstream);
				frameBounds[frame][1] = readShort(inputstream);
				frameBounds[frame][2] = readShort(inputstream);
				frameBounds[frame][3] = readShort(inputstream);
			}
			int animCount = readShort(inputstream);
			anims = new short[animCount][][];
			currentAnimFrame = new short[animCount];
			for(int anim = 0; anim < animCount; anim++)
			{
				currentAnimFrame[anim] = 0;
		    	int stepCount = readShort(inputstream);
		    	// Each step is a frame index followed by an x and y offset.
		    	anims[anim] = new short[stepCount][3];
		    	for(int step = 0; step < stepCount; step++)
				    {
				    	anims[anim][step][0] = (short)readShort(inputstream);
				    	anims[anim][step][1] = (short)readShort(inputstream);
				    	anims[anim][step][2] = (short)readShort(inputstream);
					}
				}
			}
			catch(Exception exception)
			{
				System.out.println("Exception while loading Sprite Data:" + exception.toString());
				exception.printStackTrace();
				return false;
			}
			finally
			{
				// Runs on every exit, including the version check; a failure here on a null stream
				// is ignored.
				try
				{
					inputstream.close();
				}
				catch(Exception exception)
				{
				}
			}
			return true;
	    }

    /**
     * Spans from the leftmost part offset to the rightmost right edge, which is offset plus module
     * width. Parts at x -5 width 10 and x 8 width 6 give 14 - (-5) = 19. A frame with no parts
     * gives -1000 from the starting values.
     */
    public final int getFrameWidth(int f)
    {
		int maxRight = 0;
		for(int part = 0; part < frameData[f].length; part++)
		{
		    if(maxRight < modules[frameData[f][part][0]][2] + frameData[f][part][1])
		    {
		        maxRight = modules[frameData[f][part][0]][2] + frameData[f][part][1];
		    }
		}
	
		int minLeft = 1000;
		for(int part = 0; part < frameData[f].length; part++)
		{
		    if(minLeft > frameData[f][part][1])
		    {
		        minLeft = frameData[f][part][1];
		    }
		}
	
		return maxRight - minLeft;
    }

    public final int getFrameHeight(int f)
    {
		int maxBottom = 0;
		for(int part = 0; part < frameData[f].length; part++)
		{
		    if(maxBottom < modules[frameData[f][part][0]][3] + frameData[f][part][2])
		    {
		        maxBottom = modules[frameData[f][part][0]][3] + frameData[f][part][2];
		    }
		}
	
		int minTop = 1000;
		for(int part = 0; part < frameData[f].length; part++)
		{
			if(minTop > frameData[f][part][2])
			{
		        minTop = frameData[f][part][2];
		    }
		}
	
		return maxBottom - minTop;
    }

    public final void paintFrame(Graphics g, int f, int x, int y)
    {
		g.translate(x, y);
		for(int i = 0; i < frameData[f].length; i++)
		{
		    int module = frameData[f][i][0];
		    int offsetX = frameData[f][i][1];
		    int offsetY = frameData[f][i][2];
		    int transform = frameData[f][i][3];
		    try
		    {
		    	// Anchor 3 is HCENTER | VCENTER. Anchoring at the offset plus half the module size
		    	// puts an untransformed region's top-left at the offset and turns a transformed
		    	// one about the same centre; a 10x6 module at (4, 2) anchors at (9, 5).
		    	g.drawRegion(image, modules[module][0], modules[module][1], modules[module][2], modules[module][3], transforms[transform], offsetX + (modules[module][2] >> 1), offsetY + (modules[module][3] >> 1), 3);
			}
			catch(Exception e)
			{
			    System.out.println(imagePath + " error:" + e + "in module no:" + module);
			}
		}
	
		g.translate(-x, -y);
    }

    public final int getCurrentFrame(int s)
    {
		return currentAnimFrame[s];
    }

	/**
	 * Returns a copy, so callers can shift it without changing the stored bounds.
	 */
	public final int[] getFrameRect(int f)
	{
		int bounds[] = new int[4];
		System.arraycopy(frameBounds[f], 0, bounds, 0, bounds.length);
	
		return bounds;
	}

    public final int[] getFrameBounds(int s)
    {
	int bounds[] = getFrameRect(anims[s][currentAnimFrame[s]][0]);
	int xoff = getAnimX(s, currentAnimFrame[s]);
	int yoff = getAnimY(s, currentAnimFrame[s]);
	bounds[0] += xoff;
	bounds[1] += yoff;

	return bounds;
    }

    public final int getAnimFrame(int s, int f)
    {
	return anims[s][f][0];
    }

    public final int getAnimX(int s, int f)
    {
	return anims[s][f][1];
    }

    public final int getAnimY(int s, int f)
    {
	return anims[s][f][2];
    }

    public final int getSequenceLength(int s)
    {
	return anims[s].length;
    }

    /**
     * Wraps to step 0: with four steps, step 3 becomes 0.
     */
    public final void nextFrame(int s)
    {
		if(anims[s].length == 0)
	    	return;
		currentAnimFrame[s] = (short)((currentAnimFrame[s] + 1) % anims[s].length);
    }

    public final void paintAnimation(Graphics g, int s, int x, int y)
    {
		// Translates twice, once here by x and y and again in paintFrame by the current step's
		// offset.
		g.translate(x, y);
		if(anims[s].length != 0)
			paintFrame(g, anims[s][currentAnimFrame[s]][0], anims[s][currentAnimFrame[s]][1], anims[s][currentAnimFrame[s]][2]);
		g.translate(-x, -y);
    }

    /**
     * Returns true when it moved forward and false once it is at the last step, where it stays; an
     * empty animation returns true.
     */
    public final boolean advanceFrame(int s)
    {
		if(anims[s].length == 0)
			return true;
		boolean over = false;
		if(currentAnimFrame[s] < anims[s].length - 1)
		{
			currentAnimFrame[s]++;
			over = true;
		}
		return over;
    }

    /**
     * Draws the current step of animation 8, whatever s is.
     */
    public final void paintIdleAnimation(Graphics g, int s, int x, int y)
    {
		g.translate(x, y);
		if(anims[8].length != 0)
	    	paintFrame(g, anims[8][currentAnimFrame[8]][0], anims[8][currentAnimFrame[8]][1], anims[8][currentAnimFrame[8]][2]);
		g.translate(-x, -y);
    }

    public final void resetFrame(int f)
    {
		currentAnimFrame[f] = 0;
    }
}
