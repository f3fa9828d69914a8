/**
 * Field settings of the match: fielding positions in the field view and on the field diagram,
 * and the twelve settings that place nine fielders on them.
 */
public final class GameData
{
    /**
     * Three groups of four settings, picked as [setting / 4][setting % 4]. Each holds nine
     * 1-based indices into the position tables below.
     */
    public static final int fieldLayouts[][][] = {
        {
            { 1, 2, 3, 4, 5, 6, 7, 8, 9 },
            { 1, 2, 3, 4, 5, 6, 7, 8, 10 },
            { 1, 2, 3, 4, 5, 6, 7, 9, 16 },
            { 1, 3, 4, 5, 6, 7, 8, 10, 14 }
        }, {
            { 1, 3, 4, 5, 6, 7, 8, 9, 10 },
            { 2, 3, 4, 5, 6, 7, 9, 13, 14 },
            { 1, 3, 4, 5, 6, 8, 9, 12, 15 },
            { 3, 4, 5, 6, 7, 8, 10, 11, 16 }
        }, {
            { 3, 5, 6, 9, 10, 11, 12, 13, 14 },
            { 4, 5, 6, 9, 10, 12, 13, 14, 15 },
            { 5, 6, 8, 9, 11, 12, 13, 14, 16 },
            { 3, 4, 9, 10, 12, 13, 14, 15, 16 }
        }
    };
    /**
     * Names of the three groups of settings.
     */
    public static final String fieldSettingNames[] = {
        "Attacking", "Normal", "Defensive"
    };
    /**
     * Positions in the 1564x816 field for a right-handed batsman: slip, gully, point, cover,
     * mid-off, mid-on, mid-wicket, square leg, fine leg, third man, deep point, deep cover,
     * long off, long on, deep mid-wicket, deep square leg.
     */
    public static final int rightHandX[] = {
        671, 719, 767, 839, 911, 911, 839, 731, 491, 491, 821, 1211, 1481, 1481, 1151, 731
    };
    public static final int rightHandY[] = {
        435, 474, 582, 546, 456, 312, 204, 204, 258, 582, 701, 654, 474, 294, 96, 78
    };
    /**
     * The same positions for a left-handed batsman, mirrored across the pitch.
     */
    public static final int leftHandX[] = rightHandX;
    public static final int leftHandY[] = {
        333, 294, 186, 222, 312, 456, 564, 564, 510, 186, 67, 114, 294, 474, 672, 690
    };
    /**
     * The same positions on the 0..200 field diagram, batsman at the top.
     */
    public static final int zoneX[] = {
        86, 75, 45, 55, 80, 120, 150, 150, 135, 45, 12, 25, 75, 125, 180, 185
    };
    public static final int zoneY[] = {
        50, 58, 66, 78, 90, 90, 78, 60, 20, 20, 75, 140, 185, 185, 130, 60
    };
}
