// Stand-in for the maker's GUI framework: shared colours, fonts and status icons (plain coloured
// squares drawn here).
package com.hp.commandview.common.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public class HpConstants {
	public static final Color defaultPanelBackgrd = new Color(0xEE, 0xEE, 0xEE);
	public static final Font smBold = new Font("Dialog", Font.BOLD, 11);
	public static final Font smRegular = new Font("Dialog", Font.PLAIN, 11);

	public static final ImageIcon readyIcon = square(Color.green, "Ready");
	public static final ImageIcon warningIcon = square(Color.yellow, "Warning");
	public static final ImageIcon criticalIcon = square(Color.red, "Critical");
	public static final ImageIcon unknownIcon = square(Color.gray, "Unknown");

	private static ImageIcon square(Color color, String description) {
		BufferedImage image = new BufferedImage(12, 12, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 12, 12);
		g.dispose();
		return new ImageIcon(image, description);
	}
}
