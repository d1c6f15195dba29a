package com.hp.Array2001Mgr.launcher;

import com.hp.commandview.common.ui.gui.HpAppletFrame;

/**
 * Starts the launcher: [HOST] [-all] | -?, run with -DAPP=APPLICATION.
 */
public class Launcher {
    public static void main(String[] args) {
        HpAppletFrame frame = new HpAppletFrame(args);
        // The controller is set up on the frame before the frame is shown.
        new LauncherController().setup(frame);
        frame.show();
    }
}
