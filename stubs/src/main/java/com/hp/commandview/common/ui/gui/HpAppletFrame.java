// Stand-in for the maker's applet/application frame. Parameters are system properties; the code
// base and document base are the URLs in the properties CODEBASE and DOCUMENTBASE (null when
// unset). A status line at the bottom shows the device name and the status events.
package com.hp.commandview.common.ui.gui;

import com.hp.commandview.common.util.EventContainer;
import com.hp.commandview.common.util.EventQ;
import com.hp.commandview.common.util.EventQListener;
import com.hp.commandview.common.util.HpConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

public class HpAppletFrame extends JFrame implements EventQListener {
	private final String[] args;
	private final JLabel deviceName = new JLabel(" ");
	private final JLabel status = new JLabel(" ");

	public HpAppletFrame(String[] args) {
		this.args = args;
		JPanel statusLine = new JPanel(new BorderLayout());
		statusLine.add(deviceName, BorderLayout.WEST);
		statusLine.add(status, BorderLayout.EAST);
		getContentPane().add(statusLine, BorderLayout.SOUTH);
		setSize(640, 480);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				EventQ.getInstance().sendEvent(new EventContainer("exit_event", null));
			}
		});
		EventQ.getInstance().requestEvents("set_status_text_event", this);
		EventQ.getInstance().requestEvents("set_status_icon_event", this);
	}

	public String[] getArgs() {
		return args;
	}

	public String getParameter(String name, String def) {
		return System.getProperty(name, def);
	}

	public URL getCodeBase() {
		return url("CODEBASE");
	}

	public URL getDocumentBase() {
		return url("DOCUMENTBASE");
	}

	private URL url(String name) {
		String value = System.getProperty(name);
		try {
			return (value == null) ? null : new URL(value);
		} catch (MalformedURLException e) {
			return null;
		}
	}

	public void setDeviceName(String name) {
		deviceName.setText(name);
	}

	/** A menu bar becomes the frame's menu bar; anything else fills the centre. */
	public Component add(Component c) {
		if (c instanceof JMenuBar)
			setJMenuBar((JMenuBar) c);
		else
			getContentPane().add(c, BorderLayout.CENTER);
		return c;
	}

	public void eventSent(EventContainer event) {
		if (event.is("set_status_text_event"))
			status.setText(String.valueOf(event.getDataChunk()));
		else if (event.getDataChunk() instanceof Integer)
			status.setIcon(icon((Integer) event.getDataChunk()));
	}

	private static Icon icon(int status) {
		switch (status) {
		case 1:
			return HpConstants.readyIcon;
		case 2:
			return HpConstants.warningIcon;
		case 3:
			return HpConstants.criticalIcon;
		default:
			return HpConstants.unknownIcon;
		}
	}
}
