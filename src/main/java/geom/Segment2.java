/*
 * Represents a directed segment from orig to dest and provides its direction components,
 * interpolation along its line, side tests, crossing and intersection tests, and rasterization
 * onto integer points. The side and crossing tests rest on the sign of
 * Vector2.getCrossProductBetween.
 */
package geom;

import java.util.ArrayList;
import java.util.List;

public class Segment2
{
	private Point2 orig;
	private Point2 dest;

	public Segment2()
	{
		orig = null;
		dest = null;
	}

	public Segment2(Point2 _orig, Point2 _dest)
	{
		orig = _orig;
		dest = _dest;
	}



	public Point2 getDest()
	{
		return dest;
	}

	public Point2 getOrig()
	{
		return orig;
	}

	/**
	 * Returns the x component of the direction vector, not a coordinate.
	 */
	public double getX()
	{
		return dest.getX()-orig.getX();
	}

	/**
	 * Solves for the parameter l = (_y-oy)/vy along the line, without clamping to the segment. For
	 * (0,0)->(4,2) with _y=1, l=0.5 and x=2. A nearly horizontal segment returns 0.
	 */
	public double getX(double _y)
	{
		double x = 0.;
		double vy = getY();
		
		if (Math.abs(vy)>1.e-5)
		{
			double oy = getOrig().getY();
			double l  = (_y-oy) / vy;
			x = getOrig().getX() + l*getX();
		}
		return x;
	}

	public double getY()
	{
		return dest.getY()-orig.getY();
	}

	/**
	 * Solves for the parameter l = (_x-ox)/vx along the line. A nearly vertical segment returns 0.
	 */
	public double getY(double _x)
	{
		double y = 0.;
		double vx = getX();
		
		if (Math.abs(vx)>1.e-5)
		{
			double ox = getOrig().getX();
			double l  = (_x-ox) / vx;
			y = getOrig().getY() + l*getY();
		}
		return y;
	}

	public void setOrig(Point2 _orig)
	{
		orig = _orig;
	}

	public void setDest(Point2 _dest)
	{
		dest = _dest;
	}



	public double getLength()
	{
		double x = getX();
		double y = getY();
		return Math.sqrt(x*x+y*y);
	}

	public boolean contains(Point2 _pt)
	{
		if (getOrig().isEqualTo(_pt))
		{
			return true;
		}

		if (getDest().isEqualTo(_pt))
		{
			return true;
		}

		if (_pt.isOn(this))
		{
			return true;
		}
		
		return false; 
	}


	public boolean hasOnItsLeft(Point2 _pt)
	{
		return isPointOnTheLeftOfSegment(_pt, this);
	}

	public boolean hasOnItsRight(Point2 _pt)
	{
		return isPointOnTheRightOfSegment(_pt, this);
	}

	/**
	 * A collinear point (cross product of zero) is neither left nor right.
	 */
	public static boolean isPointOnTheLeftOfSegment(Point2 _pt, Segment2 _sg)
	{
		if (Vector2.getCrossProductBetween(_sg.getOrig(),_pt,_sg.getDest())>0.)
		{
			return true;
		}

		return false;
	}

	public static boolean isPointOnTheRightOfSegment(Point2 _pt, Segment2 _sg)
	{
		if (Vector2.getCrossProductBetween(_sg.getOrig(),_pt,_sg.getDest())<0.)
		{
			return true;
		}

		return false;
	}

	public boolean isHorizontal()
	{
		if (orig.getY()==dest.getY())
		{
			return true;
		}

		return false;
	}

	/**
	 * Each segment's endpoints must lie strictly on opposite sides of the other's line. A product
	 * of zero or more means the endpoints are on the same side or touching, so shared endpoints
	 * and collinear overlaps return false.
	 */
	public static boolean areSecant(Segment2 _s1, Segment2 _s2)
	{
		Point2 orig1 = _s1.getOrig();
		Point2 dest1 = _s1.getDest();
		Point2 orig2 = _s2.getOrig();
		Point2 dest2 = _s2.getDest();

		if (Vector2.getCrossProductBetween(orig1,orig2,dest1)*
			Vector2.getCrossProductBetween(orig1,dest2,dest1)>=0.0)
		{
			return false;
		}

		if (Vector2.getCrossProductBetween(orig2,orig1,dest2)*
			Vector2.getCrossProductBetween(orig2,dest1,dest2)>=0.0)
		{
			return false;
		}

		return true;
	}

	public boolean isSecantTo(Segment2 _s)
	{
		return areSecant(this,_s);
	}

	/**
	 * Solves orig1 + l*v1 = orig2 + k*v2 for l by Cramer's rule. Parallel segments (|delta| ≤
	 * 1e-5) return null, and so does any l outside [0,1].
	 */
	public static Point2 intersect(Segment2 _s1, Segment2 _s2)
	{
		double ox1 = _s1.getOrig().getX();
		double oy1 = _s1.getOrig().getY();
		double vx1 = _s1.getX();
		double vy1 = _s1.getY();
		double ox2 = _s2.getOrig().getX();
		double oy2 = _s2.getOrig().getY();
		double vx2 = _s2.getX();
		double vy2 = _s2.getY();

		double delta = vy1*vx2-vx1*vy2;

		if (Math.abs(delta)>1.e-5)
		{
			double l = ((oy2-oy1)*vx2-(ox2-ox1)*vy2)/delta;
			
			if (l>=0 && l<=1)
			{
				double x = ox1+l*vx1;
				double y = oy1+l*vy1;

				return new Point2(x,y);
			}
			else
			{
				return null;
			}
		}
		else
		{
			return null;
		}
	}

	public Point2 intersect(Segment2 _s)
	{
		return intersect(this, _s);
	}
	

	/**
	 * Bresenham rasterization between the rounded endpoints. It steps one unit along the longer
	 * axis, and the error term crit decides the steps on the other axis. For (0,0)->(3,1) the
	 * points are (0,0),(1,0),(2,1),(3,1). When both ends round to the same point, the unrounded
	 * orig is returned.
	 */
	public List<Point2> getPoints()
	{
		int x1 = (int)Math.floor(orig.getX()+0.5);
		int y1 = (int)Math.floor(orig.getY()+0.5);
		int x2 =  (int)Math.floor(dest.getX()+0.5);
		int y2 =  (int)Math.floor(dest.getY()+0.5);

		List<Point2> pts = new ArrayList<Point2>();
		
		if (x1==x2 && y1==y2)
		{
			pts.add(orig);
			return pts;
		}

		int incx;
		int incy;
		int dx = x2 - x1;
		int dy = y2 - y1;

		if (dx<0)
		{
			dx= -dx;
			incx= -1;
		}
		else
		{
			incx=1;
		}

		if (dy<0)
		{
			dy= -dy;
			incy= -1;
		}
		else
		{
			incy = 1;
		}

		if (dx>=dy)
		{
			int crit, dcy;
			dy = dy+dy;
			crit = dy - dx;
			dcy = crit - dx;
			int j;
			for (j=0;j<=dx;j++)
			{
				pts.add(new Point2(x1,y1));
				if (crit >= 0)
				{
					y1 = y1 + incy;
					crit = crit + dcy;
				}
				else
				{
					crit = crit + dy;
				}
				x1=x1+incx;
			}
		}
		else
		{
			int crit, dcx;
			dx = dx+dx;
			crit = dx - dy;
			dcx = crit - dy;
			int j;
			for (j=0;j<=dy;j++)
			{
				pts.add(new Point2(x1,y1));
				if (crit >= 0)
				{
					x1 = x1 + incx;
					crit = crit + dcx;
				}
				else
				{
					crit = crit + dx;
				}
				y1=y1+incy;
			}
		}
		return pts;
	}
}
