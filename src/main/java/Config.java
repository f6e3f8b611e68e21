/**
 * Static settings. The values given are the defaults a first start runs with; Util loads and saves
 * them in the settings record.
 */
public final class Config {

    /**
     * Which way rotated drawing turns, as BrowserCanvas reads it: 0 left, anything else right.
     */
    public static int rotation = 0;
    /**
     * How many half seconds the splash stays once start-up has finished, from 0 to 5.
     */
    public static int startupLevel = 2;
}
