// Stand-in for the maker's menu bar: File (Exit) and Help (About) by default; Exit sends
// exit_event, About shows the panel given to setAboutBox.
package com.hp.commandview.common.ui.gui.widgets;

import com.hp.commandview.common.ui.gui.HpAppletFrame;
import com.hp.commandview.common.util.EventContainer;
import com.hp.commandview.common.util.EventQ;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class HpMenuBarManager extends JMenuBar {
	private final HpAppletFrame frame;
	private JPanel aboutBox = new JPanel();

	public HpMenuBarManager(HpAppletFrame frame) {
		this.frame = frame;
	}

	public void setDefaultMenuBar() {
		JMenu file = new JMenu("File");
		file.setMnemonic('F');
		JMenuItem exit = new JMenuItem("Exit", 'x');
		exit.addActionListener(e -> EventQ.getInstance().sendEvent(new EventContainer("exit_event", null)));
		file.add(exit);
		add(file);

		JMenu help = new JMenu("Help");
		help.setMnemonic('H');
		JMenuItem about = new JMenuItem("About", 'A');
		about.addActionListener(e -> JOptionPane.showMessageDialog(frame, aboutBox, "About", JOptionPane.PLAIN_MESSAGE));
		help.add(about);
		add(help);
	}

	public void setAboutBox(JPanel panel) {
		aboutBox = panel;
	}

	public void addMenuItem(int menu, JMenuItem item, int pos) {
		getMenu(menu).insert(item, pos);
	}
}
