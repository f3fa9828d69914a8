/**
 * Collects shared constant tables as static final int arrays; a class that implements it sees
 * these by simple name, together with whatever constants GameConfig declares. final fixes only
 * each array reference, so any code may change elements, and every user sees the change.
 */
public interface UiConstants extends GameConfig
{
    public static final int oversOptions[] = {
        5, 10, 15, 20
    };
    public static final int runnerHomeX[] = {
        731, 857
    };
    public static final int runnerHomeY[] = {
        362, 407
    };
    public static final int fieldBowlerX[] = {
        840, 900
    };
    public static final int fieldBowlerY[] = {
        390, 412
    };
    public static final int runnerAwayX[] = {
        710, 879
    };
    public static final int runnerAwayY[] = {
        369, 400
    };
    public static final int miniMapRunnerX[] = {
        29, 145
    };
    public static final int miniMapRunnerY[] = {
        20, 35
    };
    public static final int tipsTitleRect[] = {
        102, 183, 35, 18
    };
    public static final int groupTeams[][] = {
        {
            1, 7, 5, 6, 9
        }, {
            0, 3, 2, 4, 8
        }
    };
    /**
     * Fourteen values, one for each index from 0 to 13.
     */
    public static final int teamStrengths[] = {
        83, 74, 65, 75, 70, 65, 60, 60, 45, 35, 40, 25, 25, 25
    };
    /**
     * Ten rows that each sum to 100. The first column rises by 5 from 50 to 90, and the last row
     * is 100 and 0.
     */
    public static final int winChances[][] = {
        {
            50, 50
        }, {
            55, 45
        }, {
            60, 40
        }, {
            65, 35
        }, {
            70, 30
        }, {
            75, 25
        }, {
            80, 20
        }, {
            85, 15
        }, {
            90, 10
        }, {
            100, 0
        }
    };
    /**
     * Ten pairs that cover every unordered pair of 0 to 4 exactly once, with no value paired with
     * itself.
     */
    public static final int groupFixtures[][] = {
        {
            0, 4
        }, {
            0, 2
        }, {
            3, 1
        }, {
            2, 4
        }, {
            3, 0
        }, {
            2, 1
        }, {
            3, 4
        }, {
            1, 4
        }, {
            2, 3
        }, {
            0, 1
        }
    };
    public static final int largeRegionSize[] = {
        55, 60
    };
    public static final int smallRegionSize[] = {
        50, 55
    };
    public static final int hitRegion[] = {
        80, 85, 55, 60
    };
    public static final int TABLE_2_COORD[] = {
        105, 85, 55, 60
    };
    public static final int deliveryRegion[] = {
        77, 82, 50, 55
    };
    public static final int ANIM_TEAM_SEL_COORD2[] = {
        90, 82, 50, 55
    };
    public static final int ANIM_MEN_SEL_COORD1[] = {
        77, 82, 50, 55
    };
    public static final int ANIM_MEN_SEL_COORD2[] = {
        90, 82, 50, 55
    };
    public static final int CLEAR_RECT[] = {
        0, 0, 56, 60
    };
    public static final int stumpRect[] = {
        113, 54, 16, 30
    };
    public static final int dismissalCardRect[] = {
        15, 195, 205, 45
    };
    public static final int dismissalTitleRect[] = {
        15, 195, 205, 15
    };
    public static final int MEN_SELECT_TABLE_COORD[] = {
        0, 0, 55, 60
    };

}
