package geom;

import java.io.Serializable;

/**
 * A point of the plane with an identifiant, -1 when none is given. Two points closer than 1.e-5
 * stand at the same place.
 */
public class Point2 implements Serializable
{
	private double x;
	private double y;
	private int identifiant;


	public Point2(double _x, double _y)
	{
		this(_x,_y,-1);
	}

	public Point2(double _x, double _y, int _identifiant)
	{
		x = _x;
		y = _y;
		identifiant = _identifiant;
	}



	public double getX()
	{
		return x;
	}

	public double getY()
	{
		return y;
	}

	public int getIdentifiant()
	{
		return identifiant;
	}

	public boolean isEqualTo(Point2 _p)
	{
		return Math.hypot(x-_p.getX(),y-_p.getY())<1.e-5;
	}

	/**
	 * True when the point of the segment nearest to this one, its ends included, stands at the
	 * same place.
	 */
	public boolean isOn(Segment2 _s)
	{
		Point2 o = _s.getOrig();
		double vx = _s.getX();
		double vy = _s.getY();
		double l = 0.;
		// A zero-length segment leaves l at 0, so the test falls back to the distance from its
		// origin.
		if (vx*vx+vy*vy>0.)
		{
			l = ((x-o.getX())*vx+(y-o.getY())*vy)/(vx*vx+vy*vy);
			// Clamping l to [0,1] measures a point lying past an end against that end rather than
			// against the line.
			l = Math.max(0.,Math.min(1.,l));
		}
		return isEqualTo(new Point2(o.getX()+l*vx,o.getY()+l*vy));
	}
}
