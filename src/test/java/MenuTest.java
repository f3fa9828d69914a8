import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest
{
    @Test
    public void soundPromptLeftKeyTurnsSoundOnAndOpensTheMenu() throws Exception
    {
        Host.start();
        Host.waitFor("the sound prompt", () -> Host.intOf("GameCanvas", "screenState") == 1, 10000);
        Host.key(Host.SOFT_LEFT);
        Host.waitFor("the main menu", () -> Host.intOf("GameCanvas", "screenState") == 2, 5000);
        assertTrue((Boolean) Host.get("GameCanvas", "soundOn"));
        assertEquals(7, ((String[]) Host.get("GameCanvas", "menuItems")).length);
    }
}
