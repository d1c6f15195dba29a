package com.hp.Array2001Mgr.launcher;

import com.hp.PanUtils.GTrace;
import com.hp.PanUtils.Message.Message;
import com.hp.commandview.common.ui.gui.HpAppletFrame;
import com.hp.commandview.common.ui.gui.widgets.HpOptionPane;

import java.awt.Cursor;
import java.awt.Desktop;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Timer;

import javax.swing.JOptionPane;

/**
 * Starts a device's manager: as a program given host and serial number, or, with a code base, as
 * the page relative to the document base with host and serial number as query parameters. The
 * frame shows the wait cursor until a ShutOffTask restores it.
 */
class Spawner {

    private static final long WAIT_CURSOR_MS = 3000;

    static void exec(String command, String host, String serial, HpAppletFrame frame, URL codebase, URL docbase) {
        Message rb = new Message("com.hp.Array2001Mgr.launcher.launchertext");
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The timer thread is a daemon, so it never keeps the JVM running; the cursor comes back
        // after three seconds whether or not the start succeeds.
        new Timer(true).schedule(new ShutOffTask(frame, Cursor.getDefaultCursor()), WAIT_CURSOR_MS);
        // target is kept for the error message; in the browser case it becomes the page address.
        String target = command + " " + host + " " + serial;
        try {
            GTrace.trace(frame, 1, "Spawner.exec(): " + target);
            if (codebase == null) {
                // Runtime.exec splits this string at whitespace into the program and its
                // arguments.
                Runtime.getRuntime().exec(target);
            } else {
                // command is resolved against the document base, and host and serial are
                // URL-encoded as query values.
                URL page = new URL(docbase, command + "?host=" + URLEncoder.encode(host, "UTF-8")
                        + "&serial=" + URLEncoder.encode(serial, "UTF-8"));
                target = page.toString();
                Desktop.getDesktop().browse(page.toURI());
            }
        } catch (Exception e) {
            HpOptionPane.showMessageDialog(frame, rb.getStr("ERROR_106", target + "\n" + e.getMessage()),
                    rb.getStr("INTERNAL_ERROR"), JOptionPane.INFORMATION_MESSAGE);
        }
    }
}
