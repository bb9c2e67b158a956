package geom;

/**
 * A vector of the plane, in axes where y points up, so a positive angle turns counter-clockwise.
 */
public class Vector2
{
	private double x;
	private double y;


	public Vector2(Point2 _from, Point2 _to)
	{
		x = _to.getX()-_from.getX();
		y = _to.getY()-_from.getY();
	}

	/**
	 * Signed angle from this vector to _v, in (-π, π], positive counter-clockwise.
	 */
	public double getSignedAngleWith(Vector2 _v)
	{
		// Cross over dot gives the full signed range; from (1,0) to (0,1) it is π/2, back again
		// -π/2.
		return Math.atan2(x*_v.y-y*_v.x,x*_v.x+y*_v.y);
	}

	/**
	 * Cross product (a-b)x(c-b) of the vectors from _b to _a and from _b to _c.
	 */
	public static double getCrossProductBetween(Point2 _a, Point2 _b, Point2 _c)
	{
		return (_a.getX()-_b.getX())*(_c.getY()-_b.getY())-(_a.getY()-_b.getY())*(_c.getX()-_b.getX());
	}
}
