/*
 * Draws text from one atlas image using a 256-entry table, read from a binary resource, that gives
 * each character code's cell as x, y, width and height. Each non-space advances by its cell width
 * minus one plus charSpacing, and each space by spaceWidth. Measuring, drawing and wrapping all
 * share this rule. drawWrappedString splits text into lines at spaces and draws each one with
 * drawString, while getWrappedHeight repeats the split at a fixed width of 165 and only measures.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont
{
    /**
     * Slot 0 holds the atlas loaded in the constructor, and slots 1 and 2 hold copies made by
     * addFrame; imageCount says how many slots are filled.
     */
    private Image images[];
    private Image currentImage;
    private int charTable[][];
    private byte imageCount;
    private byte spaceWidth;
    private byte charSpacing;
    /**
     * Height of table entry 65, the glyph for 'A'. It is used for vertical anchoring and, with
     * lineGap, as the line pitch of wrapped text.
     */
    private byte lineHeight;
    private byte lineGap;
	
    public BitmapFont(String imagePath, String dataPath, byte spaceWidth, byte charSpacing, byte col)
    {
		this.spaceWidth = spaceWidth;
		this.charSpacing = charSpacing;
		this.lineGap = 1;
		images = new Image[3];
		images[0] = BatsmanSprite.loadImage(imagePath);
		imageCount = 1;
		currentImage = images[0];
		charTable = loadFontData(dataPath);
		lineHeight = (byte)charTable[65][3];
    }
    /**
     * Recolours the base atlas in slot 0, never an earlier copy, and makes the copy current.
     * Returns false without change once all three slots are filled, so at most two calls succeed.
     */
    public final boolean addFrame(int list[], int list2[])
    {
        if(imageCount > 2)
            return false;
        images[imageCount] = BatsmanSprite.recolorImage(images[0], list, list2);
        currentImage = images[imageCount];
        imageCount++;
        return true;
    }

    // Reads 256 glyph entries of 4 bytes each: x, y, width, height
    private static int[][] loadFontData(String path)
    {
        // 256 entries times 4 bytes fill the 1024-byte buffer exactly; a missing or short file
        // leaves the table zero from where the read failed.
        int table[][] = new int[256][4];
        DataInputStream inputstream = new DataInputStream("".getClass().getResourceAsStream(path));
        byte buffer[] = new byte[1024];
        try
        {
            inputstream.readFully(buffer, 0, buffer.length);
            inputstream.close();
        }
        catch(Exception exception)
        {
            System.out.println("Exception while reading Font Bin" + exception);
        }
        int pos = 0;
        for(int k = 0; k < 256; k++)
        {
            for(int l = 0; l < 4; l++)
            {
                // Masking turns the signed byte into 0..255, so a stored -56 becomes 200.
                table[k][l] = 255 & buffer[pos];
                pos++;
            }

        }

        return table;
    }

    /**
     * Any index not below imageCount falls back to the base atlas, so asking for slot 2 when only
     * one copy exists draws slot 0.
     */
    public final void setFrame(int frameNum)
    {
        if(frameNum < imageCount)
        {
            currentImage = images[frameNum];
        } else
        {
            currentImage = images[0];
        }
    }

    /**
     * Every non-space character code must be below 256. With charSpacing 1 and spaceWidth 3, "AB
     * A" with cell widths 6, 7 and 6 gives 6 + 7 + 3 + 6 = 22.
     */
    public final int getStringWidth(String text)
    {
        int width = 0;
        for(int i = 0; i < text.length(); i++)
        {
            char ch = text.charAt(i);
            if(ch != ' ')
            {
                width += charTable[ch][2] - 1 + charSpacing;
            } else
            {
                width += spaceWidth;
            }
        }

        return width;
    }

    public final int getHeight()
    {
        return charTable[65][3];
    }

    /**
     * Anchor bits follow Graphics: HCENTER centres and RIGHT right-aligns horizontally, VCENTER
     * centres vertically and BOTTOM bottom-aligns.
     */
    public final void drawString(Graphics g, String text, int x, int y, int anchor)
    {
        int width = 0;
        for(int i = 0; i < text.length(); i++)
        {
            char ch = text.charAt(i);
            if(ch != ' ')
            {
                width += charTable[ch][2] - 1 + charSpacing;
            } else
            {
                width += spaceWidth;
            }
        }

        // HCENTER wins over RIGHT, and a width of 41 under HCENTER moves x left by 20. The two
        // vertical bits below apply independently, so setting both moves y up by both amounts.
        if((anchor & Graphics.HCENTER) != 0)
        {
            x -= width / 2;
        } else
        if((anchor & Graphics.RIGHT) != 0)
        {
            x -= width;
        }
        if((anchor & Graphics.VCENTER) != 0)
        {
            y -= lineHeight / 2;
        }
        if((anchor & Graphics.BOTTOM) != 0)
        {
            y -= lineHeight;
        }
        int xOffset = 0;
        for(int i = 0; i < text.length(); i++)
        {
            char ch = text.charAt(i);
            if(ch != ' ')
            {
                int rx = charTable[ch][0];
                int ry = charTable[ch][1];
                int rwidth = charTable[ch][2];
                int rheight = charTable[ch][3];
                try
                {
                    int clipx = g.getClipX();
                    int clipy = g.getClipY();
                    int clipw = g.getClipWidth();
                    int cliph = g.getClipHeight();
                    // A glyph entirely outside the current clip is skipped but still advances.
                    if(x + xOffset + rwidth < clipx || y + rheight < clipy || x + xOffset > clipx + clipw || y > clipy + cliph)
                    {
                        xOffset += charTable[ch][2] - 1 + charSpacing;
                        continue;
                    }
                    // Cells of other heights are lined up against lineHeight: by their middles
                    // with VCENTER, otherwise with their bottoms at y + lineHeight. With
                    // lineHeight 10 and a cell 13 high, y moves up 3 (1 with VCENTER), and the
                    // lines after drawing undo the shift.
                    if((anchor & Graphics.VCENTER) != 0)
                    {
                        y -= (rheight - lineHeight) >> 1;
                    } else
                    {
                        y -= rheight - lineHeight;
                    }
                    // Trims the cell's top and bottom to the caller's clip; a negative value means
                    // that side already fits and becomes zero.
                    int clip_top = clipy - y;
                    int clip_bottom = y + rheight - (clipy + cliph);
                    if(clip_top < 0)
                    {
                        clip_top = 0;
                    }
                    if(clip_bottom < 0)
                    {
                        clip_bottom = 0;
                    }
                    g.setClip(x + xOffset, y + clip_top, rwidth, rheight - clip_bottom - clip_top);
                    // The whole atlas is drawn shifted by the glyph's atlas position, so only the
                    // clipped cell shows.
                    g.drawImage(currentImage, (x + xOffset) - rx, y - ry, Graphics.LEFT | Graphics.TOP);
                    // Restoring the saved clip is needed before the next glyph's skip test and
                    // before the caller draws anything else.
                    g.setClip(clipx, clipy, clipw, cliph);
                    if((anchor & Graphics.VCENTER) != 0)
                    {
                        y += (rheight - lineHeight) >> 1;
                    } else
                    {
                        y += rheight - lineHeight;
                    }
                    xOffset += charTable[ch][2] - 1 + charSpacing;
                }
                catch(Exception exception)
                {
                    System.out.println("Exception while drawing Region of ch" + ch);
                }
            } else
            {
                xOffset += spaceWidth;
            }
        }

    }

    /**
     * Returns the block height, which is the number of lines times (lineHeight + lineGap) minus
     * lineGap. If an exception stops it before any line is drawn, the result is -lineGap.
     */
    public final int drawWrappedString(Graphics g, String text, int x, int y, int anchor, int size)
    {
        int height = 0;
        try
        {
            // width is the current word so far, lineStart is the line's width through its last
            // space, prevSpace is that space's index, and prevEnd is where the line starts.
            int width = 0;
            int prevSpace = 0;
            int prevEnd = 0;
            int lineStart = 0;
            java.util.Vector lines = new java.util.Vector();
            for(int i = 0; i < text.length(); i++)
            {
                char ch = text.charAt(i);
                if(ch != ' ')
                {
                    width += (charTable[ch][2] - 1) + charSpacing;
                    continue;
                }
                // A line is cut at the previous space only when it already holds a word and the
                // finished word would pass size, so a word wider than size is never split. With
                // size 50, spaceWidth 4 and words 30, 20 and 10 wide, the second space finds 34 +
                // 20 > 50 and emits the first word.
                if(lineStart > 0 && lineStart + width > size)
                {
                    lines.addElement(text.substring(prevEnd, prevSpace));
                    prevEnd = prevSpace + 1;
                    lineStart = width;
                    width = 0;
                }
                prevSpace = i;
                lineStart += width + spaceWidth;
                width = 0;
            }

            // The last word has no trailing space, so the test is repeated once. In the example,
            // 24 + 10 fits, so the last two words share a line.
            if(lineStart > 0 && lineStart + width > size)
            {
                lines.addElement(text.substring(prevEnd, prevSpace));
                prevEnd = prevSpace + 1;
            }
            // Always added, so empty text yields one empty line and a height of lineHeight.
            lines.addElement(text.substring(prevEnd, text.length()));
            if((anchor & Graphics.VCENTER) != 0)
            {
                // Three lines at lineHeight 10 and lineGap 1 span 32, so VCENTER moves y up 16 and
                // BOTTOM moves it up 32.
                y -= ((lineHeight + lineGap) * lines.size() - lineGap) >> 1;
            }
            if((anchor & Graphics.BOTTOM) != 0)
            {
                y = y - lines.size() * (lineHeight + lineGap) + lineGap;
            }
            // Lines keep only the horizontal anchor, paired with TOP, so each line is aligned on
            // its own under x.
            int textAlign;
            if((anchor & Graphics.HCENTER) != 0)
            {
                textAlign = Graphics.HCENTER | Graphics.TOP;
            } else
            if((anchor & Graphics.RIGHT) != 0)
            {
                textAlign = Graphics.RIGHT | Graphics.TOP;
            } else
            {
                textAlign = Graphics.LEFT | Graphics.TOP;
            }
            for(int i = 0; i < lines.size(); i++)
            {
                drawString(g, (String)lines.elementAt(i), x, y + i * (lineHeight + lineGap), textAlign);
                height += lineHeight + lineGap;
            }

        }
        catch(Exception exception)
        {
            System.out.println("E:" + exception);
        }
        return height - lineGap;
    }

    /**
     * Matches drawWrappedString's return only when the size passed there is 165.
     */
    public final int getWrappedHeight(String text, int size)
    {
        int height = 0;
        try
        {
            int width = 0;
            int prevSpace = 0;
            int prevEnd = 0;
            int lineStart = 0;
            java.util.Vector lines = new java.util.Vector();
            for(int i = 0; i < text.length(); i++)
            {
                char ch = text.charAt(i);
                if(ch != ' ')
                {
                    width += (charTable[ch][2] - 1) + charSpacing;
                    continue;
                }
                if(lineStart > 0 && lineStart + width > 165)
                {
                    lines.addElement(text.substring(prevEnd, prevSpace));
                    prevEnd = prevSpace + 1;
                    lineStart = width;
                    width = 0;
                }
                prevSpace = i;
                lineStart += width + spaceWidth;
                width = 0;
            }

            if(lineStart > 0 && lineStart + width > 165)
            {
                lines.addElement(text.substring(prevEnd, prevSpace));
                prevEnd = prevSpace + 1;
            }
            lines.addElement(text.substring(prevEnd, text.length()));
            for(int i = 0; i < lines.size(); i++)
            {
                height += lineHeight + lineGap;
            }

        }
        catch(Exception exception)
        {
            System.out.println("E:" + exception);
        }
        return height - lineGap;
    }
}
