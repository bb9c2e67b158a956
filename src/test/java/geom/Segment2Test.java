/*
 * Tests Segment2: strict crossing against the intersection point, the side tests, length and
 * containment, coordinate lookup along the supporting line, and the list of grid points along a
 * segment.
 */
package geom;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

public class Segment2Test
{
	private static Segment2 segment(double _x1, double _y1, double _x2, double _y2)
	{
		return new Segment2(new Point2(_x1,_y1),new Point2(_x2,_y2));
	}

	@Test
	public void crossingAndIntersection()
	{
		// The two diagonals of the 2 by 2 square meet at (1,1), inside both; areSecant is checked
		// with the arguments swapped.
		Segment2 s = segment(0,0, 2,2);
		Segment2 crossing = segment(0,2, 2,0);
		assertTrue(s.isSecantTo(crossing));
		assertTrue(Segment2.areSecant(crossing,s));
		assertTrue(s.intersect(crossing).isEqualTo(new Point2(1,1)));

		// Sharing only the end (2,2) is not a crossing, yet intersect still returns that shared
		// point.
		Segment2 touching = segment(2,2, 3,0);
		assertFalse(s.isSecantTo(touching));
		assertTrue(s.intersect(touching).isEqualTo(new Point2(2,2)));

		// Direction (2,2) equals that of s, so the segments never meet and intersect gives null.
		Segment2 parallel = segment(1,0, 3,2);
		assertFalse(s.isSecantTo(parallel));
		assertNull(s.intersect(parallel));

		// This segment lies on x+y=7, which meets y=x at (3.5,3.5), beyond the end of s.
		assertFalse(s.isSecantTo(segment(3,4, 4,3)));
		// The line x=3 meets y=x at (3,3), outside both segments.
		assertNull(s.intersect(segment(3,0, 3,1)));
	}

	@Test
	public void sides()
	{
		// With y up, the left of a segment heading along +x is +y; the collinear point (2,0) is on
		// neither side.
		Segment2 s = segment(0,0, 1,0);
		assertTrue(s.hasOnItsLeft(new Point2(0,1)));
		assertFalse(s.hasOnItsRight(new Point2(0,1)));
		assertTrue(s.hasOnItsRight(new Point2(0,-1)));
		assertFalse(s.hasOnItsLeft(new Point2(0,-1)));
		assertFalse(s.hasOnItsLeft(new Point2(2,0)));
		assertFalse(s.hasOnItsRight(new Point2(2,0)));
	}

	@Test
	public void containsAndLength()
	{
		// Direction (3,4) gives length 5; (7,9) lies on the line at twice that vector, so it is
		// beyond the end.
		Segment2 s = segment(1,1, 4,5);
		assertEquals(5.,s.getLength(),1.e-9);
		assertTrue(s.contains(new Point2(1,1)));
		assertTrue(s.contains(new Point2(4,5)));
		assertTrue(s.contains(new Point2(2.5,3)));
		assertFalse(s.contains(new Point2(7,9)));
		assertFalse(s.contains(new Point2(2.5,3.1)));
	}

	@Test
	public void interpolation()
	{
		// The supporting line is y=2x+1, so y=4 gives x=(4-1)/2=1.5 and x=3 gives y=7; a
		// horizontal segment's getX and a vertical segment's getY are expected to return 0.
		Segment2 s = segment(0,1, 2,5);
		assertEquals(1.5,s.getX(4.),1.e-9);
		assertEquals(7.,s.getY(3.),1.e-9);
		assertEquals(0.,segment(0,1, 2,1).getX(4.),0.);
		assertEquals(0.,segment(3,0, 3,2).getY(4.),0.);
	}

	@Test
	public void bresenhamPoints()
	{
		// One point per x step for dx=4, dy=2; at x=1 the exact y is 0.5 and the test expects 1.
		List<Point2> pts = segment(0,0, 4,2).getPoints();
		double[][] expected = {{0,0},{1,1},{2,1},{3,2},{4,2}};
		assertEquals(expected.length,pts.size());
		for (int n=0; n<expected.length; n++)
		{
			assertTrue(pts.get(n).isEqualTo(new Point2(expected[n][0],expected[n][1])));
		}
		// A steep segment run backwards: |dy|=3 gives 4 points, one per y step, ending on the end
		// point (0,0).
		List<Point2> steep = segment(1,3, 0,0).getPoints();
		assertEquals(4,steep.size());
		assertTrue(steep.get(3).isEqualTo(new Point2(0,0)));
		assertTrue(segment(0,0, -2,-1).getPoints().get(2).isEqualTo(new Point2(-2,-1)));
		Point2 single = new Point2(0.2,0.1);
		// The test expects the first listed point to be the origin object itself, not an equal
		// copy.
		assertSame(single,new Segment2(single,new Point2(0.4,0.3)).getPoints().get(0));
	}
}
