import javax.microedition.lcdui.Graphics;

/**
 * The umpire at the bowler's end in the main (TV) view. mode is also the animation shown: 0
 * standing (looped), 1 wide, 2 no-ball and 3 out, each signal played once.
 */
public final class Bowler
{
    SpriteSheet sprite;
    public int mode;
    int posX;
    int posY;

    public Bowler( int x, int y )
    {
        sprite = new SpriteSheet( "/umpire.png", "/umpire.bin" );
        sprite.load();
        posX = x;
        posY = y;
        setFrame( 0 );
    }

    public final void setFrame( int f )
    {
        mode = f;
        sprite.resetFrame( f );
    }

    public final void setMode( int m )
    {
        setFrame( m );
    }

    /**
     * False only once the out signal is on its last step.
     */
    public final boolean update( )
    {
        if ( mode == 0 )
        {
            sprite.nextFrame( 0 );
        }
        else if ( !sprite.advanceFrame( mode ) )
        {
            return mode != 3;
        }
        return true;
    }

    public final void draw( Graphics g )
    {
        sprite.paintAnimation( g, mode, posX, posY );
    }
}
