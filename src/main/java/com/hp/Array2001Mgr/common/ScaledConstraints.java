package com.hp.Array2001Mgr.common;

/**
 * Layout constraints for scaledLayout.
 * x and y origin, width and height are all specified as a
 * fraction of the container's display area,
 * (normalized, 0 <= fraction <= 1)
 * using the (upper, left) corner as the origin.
 * width and height are 1 (full size) by default.
 */
public class ScaledConstraints
{
	/**
	 * Defaults to the whole display area: origin (0,0), width and height 1.
	 */
	public ScaledConstraints()
	{
		// default origin at upper, left corner,
		// width and height both span the given container
		this(0, 0, 1, 1);
	}

	/**
	 * Values are stored as given, with no check against the 0 to 1 range; a width or height of 0
	 * makes ScaledLayout divide by zero when sizing.
	 */
	public ScaledConstraints(float x, float y, float w, float h)
	{
		xOrigin = x;
		yOrigin = y;
		width = w;
		height = h;
	}

	public float getXOrigin()
	{
		return xOrigin;
	}

	public float getYOrigin()
	{
		return yOrigin;
	}

	public float getWidth()
	{
		return width;
	}

	public float getHeight()
	{
		return height;
	}

	private float xOrigin, yOrigin, width, height;
}
