/*
 * Holds a bowler's position and current animation on a sheet recolored to the bowling team's
 * palette; callers pick an animation with setFrame and call update each tick to step it. The sheet
 * is static, so each new instance replaces the one that every bowler shares.
 */
import javax.microedition.lcdui.Image;

public final class BowlerSprite
{

    public int posX;
    public int posY;
    public int homeX;
    public int homeY;
    static SpriteSheet sprite;
    public int frame;
    int walkSpeed = 12;
    int stepX = 0;
    int stepY = 0;

    public BowlerSprite( int x, int y, int index )
    {
        homeX = x;
        posX = x;
        homeY = y;
        posY = y;

        Image temp = BatsmanSprite.loadImage( "/fv_bowler.png" );
        int[] colors = MatchScreen.getSecondaryColors();
        Image bowli = BatsmanSprite.recolorImage( temp, MatchScreen.palette, colors );
        sprite = null;
        sprite = new SpriteSheet( bowli, "/fv_bowler.bin" );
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

}
