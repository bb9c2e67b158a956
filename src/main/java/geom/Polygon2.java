/*
 * Stores a polygon as an ordered list of Point2 vertices, with the closing edge from the last
 * vertex back to the first implied, and computes measures over it: signed area by the shoelace
 * formula, bounding coordinates, point containment by summing signed angles, self-crossing tests
 * and a rasterized fill. Orientation comes from the sign of the area and is cached in two fields
 * on first use. orientInCCW and orientInCW reverse the vertex order in place when needed.
 * getFilledPoints pairs up rasterized edge points row by row and fills the spans between them into
 * one shared list, which each call clears and returns.
 */
package geom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Polygon2 implements Serializable
{
	private boolean ccw;
	private boolean known_orientation;
	private List<Point2> pts = new ArrayList<Point2>();
	private int id;
	
	
	public Polygon2()
	{
		ccw = true;
		known_orientation = false;
		id = -1;
	}
	
	/**
	 * Reads coordinates from parallel lists; _x.size() drives the loop, so _y needs at least as
	 * many entries.
	 */
	public Polygon2(List<Double> _x, List<Double> _y)
	{
		this();
		for (int n=0; n<_x.size(); n++)
		{
			pts.add(new Point2(_x.get(n),_y.get(n)));
		}
		id = -1;
	}
	
	public Polygon2(List<Double> _x, List<Double> _y, int _id)
	{
		this();
		for (int n=0; n<_x.size(); n++)
		{
			pts.add(new Point2(_x.get(n),_y.get(n)));
		}
		id = _id;
	}
	
	/**
	 * Only the list is copied, so later changes to the caller's list do not reach this polygon,
	 * but the Point2 objects are shared.
	 */
	public Polygon2(List<Point2> _points)
	{
		this();
		pts = new ArrayList<Point2>(_points);
		id = -1;
	}
	
	public Polygon2(List<Point2> _points, int _id)
	{
		this();
		pts = new ArrayList<Point2>(_points);
		id = _id;
	}
	
	/**
	 * Builds a new Point2 per vertex, keeping each identifier; the id stays -1 from this().
	 */
	public Polygon2(Polygon2 _poly)
	{
		this();
		for (int n=0; n<_poly.size(); n++)
		{
			pts.add(new Point2(_poly.getX(n),_poly.getY(n),_poly.getPoint(n).getIdentifiant()));
		}
	}
	
	
	
	/**
	 * Shoelace sum of x_n*y_{n+1} - y_n*x_{n+1} over every edge, halved. For the square
	 * (0,0),(1,0),(1,1),(0,1), sxy = 0+1+1+0 = 2 and syx = 0, giving 1. An empty polygon makes N =
	 * -1 and getX throws.
	 */
	public double getArea()
	{
		double sxy = 0.;
		double syx = 0.;
	
		int N = size()-1;

		for (int n=0; n<N; n++)
		{
			sxy += getX(n)*getY(n+1);
			syx += getY(n)*getX(n+1);
		}
		// Closing edge from the last vertex back to vertex 0, since the first point is not
		// repeated at the end.
		sxy += getX(N)*getY(0);
		syx += getY(N)*getX(0);

		return (sxy-syx)/2.;
	}

	public Point2 getPoint(int _n)
	{
		return pts.get(_n);
	}

	public double getPositiveArea()
	{
		return Math.abs(getArea());
	}

	public int getId()
	{
		return id;
	}
	
	/**
	 * A zero area, as for a degenerate polygon, sets ccw to false because only a positive area
	 * counts as counter-clockwise.
	 */
	private void computeOrientation()
	{
		double s = getArea();
		known_orientation = true;
		if (s>0.0)
		{
			ccw = true;
		}
		else
		{
			ccw = false;
		}
	}

	public double getX(int _n)
	{
		return getPoint(_n).getX();
	}

	/**
	 * An empty polygon returns -Double.MAX_VALUE here, and the min methods return
	 * Double.MAX_VALUE.
	 */
	public double getXmax()
	{
		int N = size();
		double xmax = -Double.MAX_VALUE;
		for (int n=0; n<N; n++)
		{
			double x =  getX(n);
			if (x>xmax)
			{
				xmax = x;
			}
		}
		return xmax;
	}

	public double getXmin()
	{
		int N = size();
		double xmin = Double.MAX_VALUE;
		for (int n=0; n<N; n++)
		{
			double x =  getX(n);
			if (x<xmin)
			{
				xmin = x;
			}
		}
		return xmin;
	}

	public double getY(int _n)
	{
		return getPoint(_n).getY();
	}

	public double getYmax()
	{
		int N = size();
		double ymax = -Double.MAX_VALUE;
		for (int n=0; n<N; n++)
		{
			double y =  getY(n);
			if (y>ymax)
			{
				ymax = y;
			}
		}
		return ymax;
	}

	public double getYmin()
	{
		int N = size();
		double ymin = Double.MAX_VALUE;
		for (int n=0; n<N; n++)
		{
			double y =  getY(n);
			if (y<ymin)
			{
				ymin = y;
			}
		}
		return ymin;
	}

	/**
	 * Vertices and points on any edge count as inside. Otherwise the signed angles each edge
	 * subtends from _p are summed, and the total is compared with the constant 6.28318.
	 */
	public boolean contains(Point2 _p)
	{
		double ang = 0.0;
			
		Point2 p0 = getPoint(0);
		if (p0.isEqualTo(_p))
		{
			return true;
		}
			
		Point2 P2 = p0;
		int N = size()-1;

		for (int n=0; n<N; n++)
		{
			Point2 P1 = P2;
			P2 = getPoint(n+1);
			if (P2.isEqualTo(_p))
			{
				return true;
			}
			if (_p.isOn(new Segment2(P1,P2)) )
			{
				return true;
			}
			Vector2 v1 = new Vector2(_p,P1);
			Vector2 v2 = new Vector2(_p,P2);
			ang += v1.getSignedAngleWith(v2);
		}
		Point2 P1 = P2;
		P2 = p0;
		if (_p.isOn(new Segment2(P1,P2)) )
		{
			return true;
		}
		Vector2 v1 = new Vector2(_p,P1);
		Vector2 v2 = new Vector2(_p,P2);
		ang += v1.getSignedAngleWith(v2);

		double twopi = 6.28318;
		double div = ang/twopi;
		double rest = ang % twopi;
		// A total near zero fails because |div| stays below 0.5. For example, with ang =
		// 6.2831853, div is just above 1 and rest is about 0.0000053, below 1.e-5, so the point is
		// inside.
		if (Math.abs(div)>0.5 && Math.abs(rest)<1.e-5)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * The same winding test as contains, but vertices and edge points return false.
	 */
	public boolean containsStrictly(Point2 _p)
	{
		double ang = 0.0;
			
		Point2 p0 = getPoint(0);
		if (p0.isEqualTo(_p))
		{
			return false;
		}
			
		Point2 P2 = p0;
		int N = size()-1;

		for (int n=0; n<N; n++)
		{
			Point2 P1 = P2;
			P2 = getPoint(n+1);
			if (P2.isEqualTo(_p))
			{
				return false;
			}
			if (_p.isOn(new Segment2(P1,P2)) )
			{
				return false;
			}
			Vector2 v1 = new Vector2(_p,P1);
			Vector2 v2 = new Vector2(_p,P2);
			ang += v1.getSignedAngleWith(v2);
		}
		Point2 P1 = P2;
		P2 = p0;
		if (_p.isOn(new Segment2(P1,P2)) )
		{
			return false;
		}
		Vector2 v1 = new Vector2(_p,P1);
		Vector2 v2 = new Vector2(_p,P2);
		ang += v1.getSignedAngleWith(v2);

		double twopi = 6.28318;
		double div = ang/twopi;
		double rest = ang % twopi;
		if (Math.abs(div)>0.5 && Math.abs(rest)<1.e-5)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * The first call computes and caches the orientation; later calls reuse it.
	 */
	public boolean isCounterClockwise()
	{
		if (known_orientation)
		{
			return ccw;
		}
		else
		{
			computeOrientation();
			return ccw;
		}
	}

	public boolean isClockwise()
	{
		if (known_orientation)
		{
			return !ccw;
		}
		else
		{
			computeOrientation();
			return !ccw;
		}
	}

	/**
	 * seg[n] runs from vertex n to n+1, and seg[N] is the closing edge. Edges that share a vertex
	 * are never compared. For five vertices (N=4), the checks are seg0 against seg2 and seg3, seg1
	 * against seg3 and seg4, and seg2 against seg4.
	 */
	public boolean isSimple()
	{
		Segment2[] seg = new Segment2[size()];
		int N = size()-1;
		int n,m;
		for (n=0;n<N;n++)
		{
			seg[n] = new Segment2(getPoint(n),getPoint(n+1));
		}
		seg[N] = new Segment2(getPoint(N),getPoint(0));

		for (n=2;n<=N-1;n++)
		{
			if (seg[0].isSecantTo(seg[n]))
			{
				return false;
			}
		}

		for (m=1;m<=N-2;m++)
		{
			for (n=m+2;n<=N;n++)
			{
				if (seg[m].isSecantTo(seg[n]))
				{
					return false;
				}
			}
		}
		return true;
	}

	public void orientInCCW ()
	{
		// isClockwise has already set known_orientation, so only ccw needs updating after the
		// reversal.
		if (isClockwise())
		{
			reverse();
			ccw = true;
		}
	}

	public void orientInCW ()
	{
		if (isCounterClockwise())
		{
			reverse();
			ccw = false;
		}
	}


	/**
	 * Copies the vertices first so the in-place writes do not overwrite entries not yet read. For
	 * npts=3, index 0 gets tpts[2], index 1 gets tpts[1], and index 2 gets tpts[0].
	 */
	private void reverse()
	{
		int npts = size();
		Point2[] tpts = new Point2[size()];
		int n;
		for (n=0; n<npts; n++)
		{
			tpts[n] = getPoint(n);
		}
		for (n=npts; n>0; n--)
		{
			setPoint(npts-n,tpts[n-1]);
		}
	}

	public void setId(int _id)
	{
		id = _id;
	}

	private void setPoint(int _n, Point2 _pt)
	{
		pts.set(_n, _pt);
	}

	public int size()
	{
		return pts.size();
	}

	/**
	 * Returns the identifier of the first vertex equal to pt, or -1 if no vertex matches.
	 */
	private int getIndex(Point2 pt)
	{
		for (int i=0;i<pts.size();i++)
		{
			if (pt.isEqualTo(pts.get(i)))
			{
				return pts.get(i).getIdentifiant();
			}
		}
		return -1;
	}
	
	/**
	 * This buffer is shared: fillHorizontal appends to it, and getFilledPoints clears and returns
	 * the same list object.
	 */
	List<Point2> filled_pts = new ArrayList<Point2>(); 
	/**
	 * Adds every integer x between the two points' rounded x values, inclusive, but only when both
	 * points round to the same row.
	 */
	private void fillHorizontal(Point2 from, Point2 to)
	{
		
		int yfrom = (int)Math.floor(from. getY()+0.5);
		int yto   =  (int)Math.floor(to.getY()+0.5);
		if (yfrom != yto)
		{
			return;
		}
		
		int xfrom = (int)Math.floor(from. getX()+0.5);
		int xto = (int)Math.floor(to.getX()+0.5);
		if (xfrom>xto)
		{
			int x = xfrom;
			xfrom = xto;
			xto = x;
		}
		for (int x=xfrom;x<=xto;x++)
		{
			filled_pts.add(new Point2(x,yfrom));
		}
	}

	/**
	 * Scanline fill over the rounded y range, with one slot per row. Each non-horizontal edge,
	 * including the closing one, is rasterized. Each rasterized point toggles its row's slot: the
	 * first point is stored, and the next point on that row fills the span between the two and
	 * empties the slot.
	 */
	public List<Point2> getFilledPoints()
	{
		filled_pts.clear();
		int ymin = Integer.MAX_VALUE;
		int ymax = Integer.MIN_VALUE;
		int size_of_polygon = pts.size();
		for (int n=0; n<size_of_polygon;n++)
		{
			int y = (int)Math.floor(pts.get(n).getY()+0.5);
			if (y<ymin) ymin=y;
			if (y>ymax) ymax=y;
		}
		
		
		int height_of_stack = ymax-ymin+1;
		
		Point2[] point_stack = new Point2[height_of_stack];
		for (int n=0;n<height_of_stack;n++) {point_stack[n]=null;}
		
		Point2 orig;
		Point2 dest;
		
		dest = pts.get(0);
		
		
		for (int n=1;n<size_of_polygon;n++)
		{
			orig = dest;
			dest = pts.get(n);
			Segment2 segment = new Segment2(orig,dest);
			if (!segment.isHorizontal())
			{
				List<Point2> seglistpoint = segment.getPoints();
				int nseglistpoint = seglistpoint.size();
				
				for (int p=0;p<nseglistpoint;p++)
				{
					Point2 segment_point = seglistpoint.get(p);
					
					int y_segment_point = (int)Math.floor(segment_point.getY()+0.5);
					
					// y_segment_point-ymin stays in 0..height-1 because rasterized points lie
					// between their edge's rounded endpoint rows.
					if (point_stack[y_segment_point-ymin]==null)
					{
						point_stack[y_segment_point-ymin]=segment_point;
					}
					else
					{
						fillHorizontal(point_stack[y_segment_point-ymin], segment_point);
						point_stack[y_segment_point-ymin]=null;
					}

				}
			}
		}

		// Closing edge from the last vertex back to vertex 0, processed the same way.
		orig = dest;
		dest = pts.get(0);
		Segment2 segment = new Segment2(orig,dest);
		if (!segment.isHorizontal())
		{
			List<Point2> seglistpoint = segment.getPoints();
			int nseglistpoint = seglistpoint.size();
			
			for (int p=0;p<nseglistpoint;p++)
			{
				Point2 segment_point = seglistpoint.get(p);
				
				int y_segment_point = (int)Math.floor(segment_point.getY()+0.5);
				
				if (point_stack[y_segment_point-ymin]==null)
				{
					point_stack[y_segment_point-ymin]=segment_point;
				}
				else
				{
					fillHorizontal(point_stack[y_segment_point-ymin], segment_point);
					point_stack[y_segment_point-ymin]=null;
				}

			}
		}
		return filled_pts;
	}
}
