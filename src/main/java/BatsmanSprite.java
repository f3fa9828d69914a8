/*
 * Draws and animates the batsman at the crease. The constructor loads the sheet image, recolors it
 * from MatchScreen.palette to the batting team's colors and starts the stance animation at x 136.
 * update runs each frame: while timer is nonzero it drifts the sprite through adjustReach, then it
 * advances the current animation, going back from the shuffle animations 62 and 63 to the stance
 * once timer is zero. adjustX starts a shuffle and moves the sprite two pixels within limits set
 * by facing. The static loadImage and recolorImage also serve the bowler and fielder sprites.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BatsmanSprite
{
    /**
     * 0 or 1 selects both the x position and the animation family; render draws only for these two
     * values.
     */
    byte facing;
    int animation;
    int posX;
    int posY;
    SpriteSheet sprite;
    public int[] frameOffsets;
    public int[] frameSpeeds;
    public int frameDelay;
    /**
     * Chooses the direction update passes to adjustReach: true gives 1, a move to the right, and
     * false gives 0.
     */
    boolean flipped;
    /**
     * While it is nonzero, each update calls adjustReach, which lowers it by 2 and snaps it to 0
     * once it is within 2 of zero; at 0 update also ends the shuffle animation.
     */
    int timer;

    public BatsmanSprite( int x, int y, byte dir )
    {
        frameOffsets = new int[] { 14, 0, 0 };
        frameSpeeds = new int[] { -3, 0, 6 };
        frameDelay = 15;
        flipped = true;

        timer = 0;

        posX = 130;
        posY = 93;
        facing = 0;
        Image temp = loadImage( "/batsman.png" );
        // The palette is read at construction, so MatchScreen's palettes and currentSide must
        // already be set for the batsman to wear the batting team's colors.
        int[] colors = MatchScreen.getPrimaryColors();
        Image bati = recolorImage( temp, MatchScreen.palette, colors );
        sprite = new SpriteSheet( bati, "/batsman.bin" );
        sprite.load();

        posX = 130;
        posY = 93;
        if ( facing == 0 )
        {
            setAnimation( 24 );
        }
        else
        {
            setAnimation( 51 );
        }
        if ( facing == 0 )
        {
            posX = 136;
        }
        else
        {
            posX = 104;
        }
        posY = 93;
    }

    public final int getPosX( )
    {
        return posX;
    }

    public final int getPosY( )
    {
        return posY;
    }

    /**
     * Any value other than 0 takes the second branches, placing the sprite at x 104 with animation
     * 59.
     */
    public final void setFacing( byte dir )
    {
        facing = dir;
        if ( facing == 0 )
        {
            posX = 136;
        }
        else
        {
            posX = 104;
        }
        if ( facing == 0 )
        {
            setAnimation( 58 );
        }
        else
        {
            setAnimation( 59 );
        }
    }

    public final int getFacing( )
    {
        return facing;
    }

    public final void setAnimation( int anim )
    {
        animation = anim;
        sprite.resetFrame( animation );
    }

    public final boolean update( )
    {
        int direction;
        if ( timer != 0 )
        {
            if ( flipped )
            {
                direction = 1;
            }
            else
            {
                direction = 0;
            }
            adjustReach( direction );
        }

        if ( animation == 24 || animation == 51 )
        {
            sprite.nextFrame( animation );
            return true;
        }

        else if ( animation == 62 || animation == 63 )
        {
            sprite.advanceFrame( animation );
            // Once the drift counter has run out, the shuffle ends and the stance that matches the
            // current facing restarts.
            if ( timer == 0 )
            {
                if ( facing == 0 )
                {
                    setAnimation( 24 );
                }
                else
                {
                    setAnimation( 51 );
                }
            }
        }

        else
        {
            sprite.advanceFrame( animation );
        }
        return true;
    }

    public final void render( Graphics g )
    {
        switch ( facing )
        {
            case 0:
                sprite.paintAnimation( g, animation, posX, posY );
                break;

            case 1:
                sprite.paintAnimation( g, animation, posX, posY );
                break;
        }
    }

    /**
     * direction 0 moves left and 1 moves right by 2 pixels, kept within 90..150 when facing 0 or
     * 80..140 when facing 1; for example, facing 0 at x 136 with direction 1 ends at 138. Other
     * values only switch the animation.
     */
    public final void adjustX( int direction )
    {
        if ( facing == 0 )
        {
            setAnimation( 62 );
        }
        else
        {
            setAnimation( 63 );

        }
        sprite.advanceFrame( animation );
        sprite.advanceFrame( animation );
        sprite.advanceFrame( animation );
        if ( facing == 0 )
        {
            if ( direction == 0 && posX > 90 )
            {
                posX -= 2;
            }
            else if ( direction == 1 && posX < 150 )
            {
                posX += 2;
            }
        }
        else if ( facing == 1 )
        {
            if ( direction == 0 && posX > 80 )
            {
                posX -= 2;
            }
            else if ( direction == 1 && posX < 140 )
            {
                posX += 2;
            }
        }
    }

    /**
     * The same two-pixel move as adjustX, with tighter bounds of 100..140 facing 0 and 90..130
     * facing 1, and with no change of animation.
     */
    public final void adjustReach( int direction )
    {
        if ( facing == 0 )
        {
            if ( direction == 0 && posX > 100 )
            {
                posX -= 2;
                timer -= 2;
            }
            else if ( direction == 1 && posX < 140 )
            {
                posX += 2;
            }
        }
        else if ( facing == 1 )
        {
            if ( direction == 0 && posX > 90 )
            {
                posX -= 2;
            }
            else if ( direction == 1 && posX < 130 )
            {
                posX += 2;
            }
        }
        timer -= 2;
        // Worked example: timer 5 becomes 3, then 1, which is under 2 and is set to 0, so update
        // stops calling this method.
        if ( Math.abs( timer ) < 2 )
        {
            timer = 0;
        }
    }

    public BatsmanSprite( )
    {
    }

    /**
     * Loads an image resource, retrying with a leading slash.
     */
    public static Image loadImage( String name )
    {
        Image img = null;
        try
        {
            img = Image.createImage( name );
        }
        catch ( Exception e )
        {
            try
            { //trying with /
                img = Image.createImage( "/" + name );
            }
            catch ( Exception e1 )
            {
                // When both attempts fail, the error is printed and null is returned, and the
                // shown callers pass that straight on to recolorImage.
                System.out.println( "Exception while loading Sprite Image: "
                        + name + "::" + e1.toString() );
            }
        }
        return img;
    }

    /**
     * replaceColor entries are overwritten in place with their normalized values, so the caller's
     * array, such as MatchScreen.palette, is changed by each call; newColor needs at least as many
     * entries.
     */
    public static Image recolorImage( Image temp, int[] replaceColor, int[] newColor )
    {
        Image image;
        int rgb[], w, h;

        // read the image's ARGB pixels
        w = temp.getWidth( );
        h = temp.getHeight( );
        rgb = new int[ w*h ];
        temp.getRGB( rgb, 0, w, 0, 0, w, h );

        // normalise the colours to replace as the device would render them
        for ( int i = 0; i < replaceColor.length; i++ )
        {
            int color = replaceColor[ i ];
            // A 1x1 opaque image is round-tripped so that each palette color is compared in the
            // same pixel format that getRGB returns for the sheet.
            Image temp2 = Image.createRGBImage( new int[] { color }, 1, 1, false );
            int newrgb2[] = new int[ 1 ];
            temp2.getRGB( newrgb2, 0, 1, 0, 0, 1, 1 );
            replaceColor[ i ] = newrgb2[ 0 ];
        }
        for ( int i = 0; i < rgb.length; i++ )
        {
            for ( int j = 0; j < replaceColor.length; j++ )
            {
                // The shifted comparison ignores the two highest alpha bits. The inner loop does
                // not stop at a match, so a replaced pixel can match a later entry and be replaced
                // again.
                if ( rgb[ i ] == replaceColor[ j ] || ( rgb[ i ] << 2 ) == ( replaceColor[ j ] << 2 ) )
                {
                    rgb[ i ] = newColor[ j ];
                }
            }
        }//for all colors

        image = Image.createRGBImage( rgb, w, h, true );
        return image;
    }
}
