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
    private static final int ID_BATSMAN = 0x01;
    private static final int ID_ALLROUNDER = 0x03;
    private static final int ID_WICKETKEEPER = 0x04;
    private static final int ID_BOWLER = 0x05;
    private static final int ID_NORUNS = 0x02;
    private static final int ID_SPECIALTRAIT = 0x01;
    byte deliveryType;
    private int handedness;
    String name;
    boolean rightHanded;
    boolean leftHanded;
    short runsScored;
    boolean canRunSingles;
    boolean batsmanRole;
    boolean wicketKeeperRole;
    boolean hasSpecialTrait;
    boolean hasRole;
    boolean bowlerRole;
    boolean allRounderRole;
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

    public final boolean isBatsmanRole( )
    {
        return batsmanRole;
    }

    /**
     * Reports the role-4 flag.
     */
    public final boolean isLeftHanded( )
    {
        return wicketKeeperRole;
    }

    /**
     * Reports the role-5 flag.
     */
    public final boolean isSpecialTrait( )
    {
        return bowlerRole;
    }

    public final boolean isAllRounder( )
    {
        return allRounderRole;
    }

    /**
     * Reports the role-2 flag.
     */
    public final boolean isWicketKeeper( )
    {
        return hasRole;
    }

    /**
     * Reports trait bit 2 being clear.
     */
    public final boolean isBowler( )
    {
        return rightHanded;
    }

    public final boolean canRunSingles( )
    {
        return canRunSingles;
    }

    public final boolean hasAnyRole( )
    {
        return this.wicketKeeperRole || this.bowlerRole;
    }

    /**
     * name_li must be at least 4 characters long. The last four characters pack, in order, the
     * trait bits, handedness and role, fielding and keeping, and batting and bowling. For example,
     * a last character of 0x53 gives batting 5 and bowling 3.
     */
    public PlayerProfile( String name_li )
    {
        // the last four characters pack skills, role and trait flags
        int offs = name_li.length( ) - 4;
        name = name_li.substring( 0, offs );
        offs = name_li.length( ) - 1;
        int field = name_li.charAt( offs );
        field = name_li.charAt( offs );
        field = name_li.charAt( offs - 2 );
        field = name_li.charAt( offs - 3 );
        field = name_li.charAt( offs );
        bowlingSkill = field & ID_SKILL_MASK;
        field = field >> ID_SKILL_SHIFT;
        battingSkill = field & ID_SKILL_MASK;
        field = name_li.charAt( offs - 1 );
        keepingSkill = field & ID_SKILL_MASK;
        field = field >> ID_SKILL_SHIFT;
        fieldingSkill = field & ID_SKILL_MASK;
        field = name_li.charAt( offs - 2 );
        // A low nibble of 1 in the third-last character sets leftHanded.
        handedness = field & 0x000F;
        if ( handedness == ID_BATSMAN )
        {
            leftHanded = true;
        }
        else
        {
            leftHanded = false;
        }
        // The high nibble picks one role: 1 batsman, 2 hasRole, 3 all-rounder, 4 wicketkeeper, 5
        // bowler. Any other value leaves every role flag false.
        field = ( field >> ID_ROLE_SHIFT ) & ID_ROLE_MASK;
        if ( field == ID_BATSMAN )
        {
            batsmanRole = true;
        }
        if ( field == 2 )
        {
            hasRole = true;
        }
        if ( field == ID_ALLROUNDER )
        {
            allRounderRole = true;
        }
        if ( field == ID_WICKETKEEPER )
        {
            wicketKeeperRole = true;
        }
        if ( field == ID_BOWLER )
        {
            bowlerRole = true;
        }
        field = name_li.charAt( offs - 3 );
        // In the fourth-last character, bit 0 sets the special trait, bit 1 clears canRunSingles
        // and bit 2 clears rightHanded.
        if ( ( field & ID_SPECIALTRAIT ) == ID_SPECIALTRAIT )
        {
            hasSpecialTrait = true;
        }
        if ( ( field & ID_NORUNS ) == ID_NORUNS )
        {
            canRunSingles = false;
        }
        else
        {
            canRunSingles = true;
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
