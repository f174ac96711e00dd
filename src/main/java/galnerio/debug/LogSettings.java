package galnerio.debug;

/**
 * Debug switches of the galnerio library.
 */
public class LogSettings {
    /**
     * When on, SqlStatement logs each argument as it normalizes it. Off by default.
     */
    public static boolean verbose = false;
}
