import javax.microedition.lcdui.Graphics;

/**
 * The bowler in the main (TV) view. Animations 0 to 3 are the run-ups, at bowlingType * 2 + arm
 * (0 pace, 1 spin; 0 right arm, 1 left arm), and 4 is the appeal. Side 0 starts it 10 px left of
 * the given x, side 1 10 px right.
 */
public final class BatsmanSprite2
{
    public SpriteSheet sprite;
    int baseX;
    int posX;
    int posY;
    int side;
    int bowlingType;
    int arm;
    int animation;

    public BatsmanSprite2( int x, int y, byte dir )
    {
        sprite = new SpriteSheet( "/bowler.png", "/bowler.bin" );
        sprite.load();
        baseX = x;
        posY = y;
        side = dir;
        reset();
    }

    public final int getX( )
    {
        return posX;
    }

    public final void setBowlingType( int type )
    {
        bowlingType = type;
    }

    public final void setArm( int a )
    {
        arm = a;
    }

    public final void setFrame( int s )
    {
        side = s;
    }

    /**
     * Stands at the start of the run-up for the current side; each update then takes one step.
     */
    public final void startRunUp( )
    {
        posX = side == 0 ? baseX - 10 : baseX + 10;
        animation = bowlingType * 2 + arm;
        sprite.resetFrame( animation );
    }

    public final void reset( )
    {
        startRunUp();
    }

    /**
     * True once the run-up is on its last step, where the ball is released.
     */
    public final boolean isFinished( )
    {
        return sprite.getCurrentFrame( animation ) == sprite.getSequenceLength( animation ) - 1;
    }

    public final void appeal( )
    {
        animation = 4;
        sprite.resetFrame( animation );
    }

    public final void update( )
    {
        sprite.advanceFrame( animation );
    }

    public final void render( Graphics g )
    {
        sprite.paintAnimation( g, animation, posX, posY );
    }

    public final void renderAlt( Graphics g )
    {
        sprite.paintAnimation( g, 4, posX, posY );
    }
}
