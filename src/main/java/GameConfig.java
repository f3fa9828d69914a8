/**
 * Record-store layout and the field-view entry point of a struck ball.
 */
public interface GameConfig
{
    /**
     * Slots 0..19 hold the league save, 20..24 the knockout save ("-1" when empty),
     * 25..37 the thirteen stats ("0" when empty) and 38 the play count.
     */
    public static final int RECORD_COUNT = 39;
    public static final int UNSET_RECORD_COUNT = 25;
    public static final int playCountIndex = 38;
    public static final int statsStart = 25;
    public static final int statsEnd = 38;
    public static final int leagueSlotCount = 20;
    public static final int LEAGUE_RESULTS_INDEX = 16;
    public static final int KO_TEAMS_INDEX = 17;
    public static final int KO_DATA_START = 20;
    public static final int KO_RESULTS_INDEX = KO_DATA_START + 4;
    /**
     * The striker's crease, where the struck ball enters the field view.
     */
    public static final int strikerCreaseX[] = {
        731
    };
    public static final int strikerCreaseY[] = {
        362
    };
}
