package com.hp.Array2001Mgr.launcher;

/**
 * This class contains many constant used among the various
 * classes in the launcher.
 *
 */

public class LauncherConstants
{
    /**
     * These are event identifiers for EventQ; publishers and listeners must use the same strings.
     */
    public static String DEVICE_REFRESH_EVENT =
        "Launcher Device Refresh Event";
        
    public static String SELECTION_INFO_CHANGE_EVENT =
        "Selected Device Info Changed";
        
    public static String LAUNCH_GUI_TRIGGER =
        "Launch GUI Trigger Event";
        
    public static String STATUS_CHANGE_EVENT =
        "Status Info Changed";
}
