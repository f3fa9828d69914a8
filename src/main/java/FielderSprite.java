import javax.microedition.lcdui.Image;

public final class FielderSprite
{

    public int posX;
    public int posY;
    public int homeX;
    public int homeY;
    /**
     * Static field: each new fielder replaces the sheet that all fielders share.
     */
    static SpriteSheet sprite;
    public int frame;
    private int speed;
    private int stepX;
    private int stepY;

    public FielderSprite( int x, int y, int index )
    {
        speed = 8;
        stepX = 0;
        stepY = 0;
        posX = x;
        homeX = x;
        posY = y;
        homeY = y;

        Image temp = BatsmanSprite.loadImage( "/fv_batsman.png" );
        int[] colors = MatchScreen.getPrimaryColors();
        Image bati = BatsmanSprite.recolorImage( temp, MatchScreen.palette, colors );
        sprite = new SpriteSheet( bati, "/fv_batsman.bin" );
        sprite.load();

        frame = 0;
    }

    public final void setFrame( int f )
    {
        if ( f == frame )
        {
            return; // already at frame
        }
        sprite.resetFrame( frame );
        frame = f;
        sprite.resetFrame( f );
    }

    public final boolean update( )
    {
        if ( frame != -1 )
        {
            sprite.nextFrame( frame );
        }
        return true;
    }

    /**
     * Returns true once the fielder is exactly on the target. The longer axis moves at speed, the
     * shorter in proportion plus 1: dx 40 and dy 10 give steps of 8 and 10 * 8 / 40 + 1 = 3. When
     * dx equals dy, x takes speed + 1 and y speed; on the target itself the steps are kept.
     */
    public final boolean moveToward( final int endX, final int endY )
    {
        int dx = Math.abs( posX - endX );
        int dy = Math.abs( posY - endY );
        // full speed along the longer axis, proportional along the shorter one
        if ( dx > dy )
        {
            stepX = speed;
            stepY = ( dy * speed / dx ) + 1;
        }
        else if ( dy > 0 )
        {
            stepX = ( dx * speed / dy ) + 1;
            stepY = speed;
        }

        // only step into map cells that are free (-1)
        if ( posX + stepX < endX )
        {
            // The map is read in 34 px cells, row from y and column from x, and -1 marks a free
            // cell. A blocked axis simply does not move on that call.
            if ( CricketGame2.mapCollision[ posY / 34 ][ ( posX + stepX ) / 34 ] == -1 )
            {
                posX += stepX;
            }
        }
        else if ( posX - stepX > endX )
        {
            if ( CricketGame2.mapCollision[ posY / 34 ][ ( posX - stepX ) / 34 ] == -1 )
            {
                posX -= stepX;
            }
        }
        else
        {
            // Within one step of the target the fielder snaps onto it, without a collision check,
            // so it never overshoots.
            posX = endX;
        }

        if ( posY + stepY < endY )
        {
            // The column is read from the x already updated above.
            if ( CricketGame2.mapCollision[ ( posY + stepY ) / 34 ][ posX / 34 ] == -1 )
            {
                posY += stepY;
            }
        }
        else if ( posY - stepY > endY )
        {
            if ( CricketGame2.mapCollision[ ( posY - stepY ) / 34 ][ posX / 34 ] == -1 )
            {
                posY -= stepY;
            }
        }
        else
        {
            posY = endY;
        }

        if ( posX == endX && posY == endY )
        {
            return true;
        }
        return false;
    }

}
