package com.hp.Array2001Mgr.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.Vector;

/**
 * Scaled Layout (like grid bag layout), except
 * that we specify precisely the origin, width, height
 * for each widget as a fraction of the containing panels width and height,
 * (normalized, 0 <= fraction <= 1)
 *
 *   (0,0)*---------------*(1,0)
 *        |               |
 *        |               | Width
 *        |---Height      |
 *   (0,1)*---------------*(1,1)
 */
public class ScaledLayout
	implements LayoutManager2
{
	// redundant, just implement LayoutManager2
	public void addLayoutComponent(String key, Component c)
	{
	}

	/**
	 * Components added with any other constraint object are silently ignored, so they are never
	 * positioned by layoutContainer.
	 */
	public void addLayoutComponent(Component c, Object o)
	{
		if (!(o instanceof ScaledConstraints))
			return;
		comps.addElement(c);
		// comps and cons are parallel vectors; index i in one always belongs to index i in the
		// other, so additions and removals must touch both.
		cons.addElement(o);
	}

	public float getLayoutAlignmentX(Container target)
	{
		return 0.5f; // redundant, just implement LayoutManager2
	}

	public float getLayoutAlignmentY(Container target)
	{
		return 0.5f; // redundant, just implement LayoutManager2
	}

	public void invalidateLayout(Container target)
	{
	}

	public void layoutContainer(Container parent)
	{
		Dimension d = parent.getSize();
		Insets insets = parent.getInsets();
		float w = d.width - (insets.left + insets.right);
		float h = d.height - (insets.top + insets.bottom);
		int n = comps.size();
		// Use info in cons to assign w, h, x, y positions for
		// each comp in the container
		for (int i = 0; i < n; i++)
		{
			Component comp = (Component)comps.elementAt(i);
			ScaledConstraints cns =
				(ScaledConstraints)cons.elementAt(i);
			// Sizes come from the area inside the insets. For example, a width of 400 with
			// 10-pixel left and right insets and a fraction of 0.25 gives 95 pixels, placed 10
			// pixels in from the left edge.
			int cw = (int)(w * cns.getWidth());
			int ch = (int)(h * cns.getHeight());
			int x = (int)(w * cns.getXOrigin()) + insets.left;
			int y = (int)(h * cns.getYOrigin()) + insets.top;
			comp.setBounds(x, y, cw, ch);
		}
	}

	public void removeLayoutComponent(Component comp)
	{
		int idx = comps.indexOf(comp);
		if (idx >= 0)
		{
			comps.removeElementAt(idx);
			cons.removeElementAt(idx);
		}
	}

	public Dimension preferredLayoutSize(Container parent)
	{
		return layoutSize(parent, PREFERRED);
	}

	public Dimension minimumLayoutSize(Container parent)
	{
		return layoutSize(parent, MINIMUM);
	}

	public Dimension maximumLayoutSize(Container target)
	{
		return layoutSize(target, MAXIMUM);
	}

	/**
	 * Returns the smallest container that lets every component get its requested size at its
	 * fraction, plus the container's insets. For example, a preferred width of 100 at a fraction
	 * of 0.25 needs 400 inside the insets.
	 */
	private Dimension layoutSize(Container parent,
		int iType)
	{
		Dimension d = new Dimension();
		int n = comps.size();
		// the container must be large enough for each comp
		// to get its requested size at its scaled fraction
		for (int i = 0; i < n; i++)
		{
			Component c = (Component)comps.elementAt(i);
			ScaledConstraints cns =
				(ScaledConstraints)cons.elementAt(i);
			Dimension dp = null;
			switch (iType)
			{
				case MINIMUM:
					dp = c.getMinimumSize();
					break;
				case MAXIMUM:
					dp = c.getMaximumSize();
					break;
				// Any unrecognised type falls through to the preferred size.
				default:
				case PREFERRED:
					dp = c.getPreferredSize();
					break;
			}
			int tw = (int)(dp.width / cns.getWidth());
			if (tw > d.width)
				d.width = tw;
			int th = (int)(dp.height / cns.getHeight());
			if (th > d.height)
				d.height = th;
		}
		Insets insets = parent.getInsets();
		d.width += insets.left + insets.right;
		d.height += insets.top + insets.bottom;
		return d;
	}

	private java.util.Vector comps = new java.util.Vector();
	private java.util.Vector cons = new java.util.Vector();
	private static final int MINIMUM = 1;
	private static final int MAXIMUM = 2;
	private static final int PREFERRED = 3;
}
