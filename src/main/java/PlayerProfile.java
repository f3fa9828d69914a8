public final class PlayerProfile
{

    int battingSkill;
    int bowlingSkill;
    int fieldingSkill;
    int keepingSkill;
    private static final int ID_SKILL_MASK = ( 0x0F );
    private static final int ID_SKILL_SHIFT = ( 4 );
    private static final int ID_ROLE_SHIFT = 0x04;
    private static final int ID_ROLE_MASK = 0x0F;
    private static final int ID_FAST = 0x01;
    private static final int ID_MEDIUM = 0x03;
    private static final int ID_OFF_BREAK = 0x04;
    private static final int ID_LEG_BREAK = 0x05;
    private static final int ID_LEFT_ARM = 0x02;
    private static final int ID_KEEPER = 0x01;
    private static final int ID_OVERSEAS = 0x01;
    byte deliveryType;
    private int overseasCode;
    String name;
    boolean rightHanded;
    boolean leftHanded;
    short runsScored;
    boolean rightArm;
    boolean fast;
    boolean offBreak;
    boolean keeper;
    boolean fastMedium;
    boolean legBreak;
    boolean medium;
    short ballsFaced;
    short wickets;
    short bonusPoints;
    short ballsBowled;
    boolean flagged;
    public byte fiftyClaimed;
    public byte hundredClaimed;

    public final int getBattingSkill( )
    {
        return battingSkill;
    }

    public final int getBowlingSkill( )
    {
        return bowlingSkill;
    }

    public final int getFieldingSkill( )
    {
        return fieldingSkill;
    }

    public final int getKeepingSkill( )
    {
        return keepingSkill;
    }

    public final boolean isFast( )
    {
        return fast;
    }

    public final boolean isOffBreak( )
    {
        return offBreak;
    }

    public final boolean isLegBreak( )
    {
        return legBreak;
    }

    public final boolean isMedium( )
    {
        return medium;
    }

    public final boolean isFastMedium( )
    {
        return fastMedium;
    }

    public final boolean isRightHandBat( )
    {
        return rightHanded;
    }

    public final boolean isRightArm( )
    {
        return rightArm;
    }

    public final boolean isSpinner( )
    {
        return this.offBreak || this.legBreak;
    }

    /**
     * line must be at least 4 characters long. The last four characters pack, in order, the
     * keeper, arm and batting-hand bits, the overseas flag and bowling style, fielding and keeping,
     * and batting and bowling. For example, a last character of 0x53 gives batting 5 and bowling 3.
     */
    public PlayerProfile( String line )
    {
        // the last four characters pack skills, bowling style and flags
        int offs = line.length( ) - 4;
        name = line.substring( 0, offs );
        offs = line.length( ) - 1;
        int field = line.charAt( offs );
        bowlingSkill = field & ID_SKILL_MASK;
        field = field >> ID_SKILL_SHIFT;
        battingSkill = field & ID_SKILL_MASK;
        field = line.charAt( offs - 1 );
        keepingSkill = field & ID_SKILL_MASK;
        field = field >> ID_SKILL_SHIFT;
        fieldingSkill = field & ID_SKILL_MASK;
        field = line.charAt( offs - 2 );
        // A low nibble of 1 in the third-last character sets leftHanded, the overseas flag.
        overseasCode = field & 0x000F;
        if ( overseasCode == ID_OVERSEAS )
        {
            leftHanded = true;
        }
        else
        {
            leftHanded = false;
        }
        // The high nibble picks the bowling style: 1 fast, 2 fast medium, 3 medium, 4 off break, 5
        // leg break. Any other value leaves every style flag false.
        field = ( field >> ID_ROLE_SHIFT ) & ID_ROLE_MASK;
        if ( field == ID_FAST )
        {
            fast = true;
        }
        if ( field == 2 )
        {
            fastMedium = true;
        }
        if ( field == ID_MEDIUM )
        {
            medium = true;
        }
        if ( field == ID_OFF_BREAK )
        {
            offBreak = true;
        }
        if ( field == ID_LEG_BREAK )
        {
            legBreak = true;
        }
        field = line.charAt( offs - 3 );
        // In the fourth-last character, bit 0 marks the keeper, bit 1 clears rightArm and bit 2
        // clears rightHanded.
        if ( ( field & ID_KEEPER ) == ID_KEEPER )
        {
            keeper = true;
        }
        if ( ( field & ID_LEFT_ARM ) == ID_LEFT_ARM )
        {
            rightArm = false;
        }
        else
        {
            rightArm = true;
        }
        if ( ( field & 0x04 ) == 0x04 )
        {
            rightHanded = false;
        }
        else
        {
            rightHanded = true;
        }

        // Starts at -1, so the count reads 0 after the first incrementBalls call.
        ballsFaced = -1;
        // -1 means the milestone has not been reached. recordRuns moves it to 0, and claiming
        // moves it to 1, so each milestone can be claimed only once.
        hundredClaimed = fiftyClaimed = -1;
    }

    /**
     * A name of 7 or more trimmed characters is cut to its first 6. A shorter name is returned
     * untrimmed.
     */
    public final String getShortName( )
    {
        if ( name.trim( ).length( ) < 7 )
        {
            return name;
        }
        else
        {
            return name.trim( ).substring( 0, 6 );
        }
    }

    public final void setFlagged( boolean flag )
    {
        flagged = flag;
    }

    public final void toggleFlag( )
    {
        if ( flagged )
        {
            flagged = false;
        }
        else
        {
            flagged = true;
        }
    }

    public final boolean claimFifty( )
    {
        if ( fiftyClaimed == 0 )
        {
            fiftyClaimed = 1;
            return true;
        }
        else
        {
            return false;
        }
    }

    public final boolean claimHundred( )
    {
        if ( hundredClaimed == 0 )
        {
            hundredClaimed = 1;
            return true;
        }
        else
        {
            return false;
        }
    }

    public final void addBonus( int val )
    {
        bonusPoints += val;
    }

    public final void incrementBalls( )
    {
        ballsFaced++;
    }

}
