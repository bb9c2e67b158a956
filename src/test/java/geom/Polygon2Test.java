/*
 * Tests Polygon2 on polygons built from flat coordinate lists: signed area and winding, with
 * reordering to either winding; inclusive and strict point containment; simplicity; bounding box;
 * scanline fill, compared as sets of integer pixel keys; and a serialization round trip. Each
 * point carries its list index as identifiant and each polygon carries id 7, so the tests can
 * check that reorientation and serialization keep them.
 */
package geom;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

public class Polygon2Test
{
	/**
	 * Pairs consecutive values into points, e.g. (1,1, 3,1) gives (1,1) with identifiant 0 and
	 * (3,1) with identifiant 1; an odd trailing value is dropped by the integer division.
	 */
	private static Polygon2 polygon(double... _xy)
	{
		Point2[] pts = new Point2[_xy.length/2];
		for (int n=0; n<pts.length; n++)
		{
			pts[n] = new Point2(_xy[2*n],_xy[2*n+1],n);
		}
		return new Polygon2(Arrays.asList(pts),7);
	}

	private static Polygon2 square()
	{
		// A 2 by 2 square listed counter-clockwise with y up, so its signed area is +4.
		return polygon(1,1, 3,1, 3,3, 1,3);
	}

	@Test
	public void areaAndOrientation()
	{
		Polygon2 ccw = square();
		assertEquals(4.,ccw.getArea(),1.e-9);
		assertTrue(ccw.isCounterClockwise());
		assertFalse(ccw.isClockwise());
		// The same square listed the other way round: the signed area is -4 and only
		// getPositiveArea drops the sign.
		Polygon2 cw = polygon(1,1, 1,3, 3,3, 3,1);
		assertEquals(-4.,cw.getArea(),1.e-9);
		assertEquals(4.,cw.getPositiveArea(),1.e-9);
		assertTrue(cw.isClockwise());

		// The test expects reorientation to reverse the vertex list: (1,1),(1,3),(3,3),(3,1)
		// becomes (3,1),(3,3),(1,3),(1,1), so the first point is (3,1); likewise the square's
		// first point becomes its former last point, identifiant 3.
		cw.orientInCCW();
		assertTrue(cw.isCounterClockwise());
		assertEquals(4.,cw.getArea(),1.e-9);
		assertEquals(3.,cw.getX(0),0.);
		assertEquals(1.,cw.getY(0),0.);
		ccw.orientInCW();
		assertTrue(ccw.isClockwise());
		assertEquals(-4.,ccw.getArea(),1.e-9);
		assertEquals(3,ccw.getPoint(0).getIdentifiant());
	}

	@Test
	public void pointInPolygon()
	{
		// Both windings run the same checks, so containment must not depend on order; contains
		// accepts the vertex (3,3) and the edge points (3,2) and (1,2), while containsStrictly
		// rejects them.
		for (Polygon2 p : new Polygon2[] {square(), polygon(1,1, 1,3, 3,3, 3,1)})
		{
			assertTrue(p.contains(new Point2(2,2)));
			assertTrue(p.containsStrictly(new Point2(2,2)));
			assertFalse(p.contains(new Point2(4,2)));
			assertFalse(p.containsStrictly(new Point2(4,2)));
			assertTrue(p.contains(new Point2(3,3)));
			assertFalse(p.containsStrictly(new Point2(3,3)));
			assertTrue(p.contains(new Point2(3,2)));
			assertFalse(p.containsStrictly(new Point2(3,2)));
			assertTrue(p.contains(new Point2(1,2)));
			assertFalse(p.containsStrictly(new Point2(1,2)));
		}
		// A concave polygon: the notch around (1.5,2) is outside.
		Polygon2 u = polygon(0,0, 3,0, 3,3, 2,3, 2,1, 1,1, 1,3, 0,3);
		// The inner walls at x=1 and x=2 run from y=1 to y=3, so (1.5,2) lies between them,
		// outside, while (0.5,2) lies in the left arm.
		assertFalse(u.contains(new Point2(1.5,2)));
		assertTrue(u.contains(new Point2(0.5,2)));
	}

	@Test
	public void simplicity()
	{
		assertTrue(square().isSimple());
		// A bow tie whose edges (0,0)-(2,2) and (2,0)-(0,2) cross at (1,1).
		assertFalse(polygon(0,0, 2,2, 2,0, 0,2).isSimple());
		// The edges down to y=-1 at x=3 and x=1 cross the bottom edge at (3,0) and (1,0), though
		// no two adjacent edges meet wrongly.
		assertFalse(polygon(0,0, 4,0, 4,4, 3,4, 3,-1, 1,-1, 1,4, 0,4).isSimple());
	}

	@Test
	public void boundingBox()
	{
		// Each extreme comes from a different vertex, so all four vertices must be scanned.
		Polygon2 p = polygon(1,-2, 5,0, 3,4, -1,1);
		assertEquals(-1.,p.getXmin(),0.);
		assertEquals(5.,p.getXmax(),0.);
		assertEquals(-2.,p.getYmin(),0.);
		assertEquals(4.,p.getYmax(),0.);
	}

	/**
	 * Keys make the comparison blind to order and duplicates; the int cast truncates toward zero,
	 * so -1.5 would key as -1.
	 */
	private static Set<String> pixels(List<Point2> _pts)
	{
		Set<String> set = new HashSet<String>();
		for (Point2 p : _pts)
		{
			set.add((int)p.getX()+","+(int)p.getY());
		}
		return set;
	}

	@Test
	public void scanlineFill()
	{
		// Boundary pixels count as filled, so x and y from 1 to 3 give 9 pixels.
		Set<String> square = pixels(square().getFilledPoints());
		assertEquals(new HashSet<String>(Arrays.asList("1,1","2,1","3,1","1,2","2,2","3,2","1,3","2,3","3,3")),square);
		Set<String> triangle = pixels(polygon(0,0, 2,0, 0,2).getFilledPoints());
		assertEquals(new HashSet<String>(Arrays.asList("0,0","1,0","2,0","0,1","1,1","0,2")),triangle);
		// The same triangle shape moved to negative rows, where x+y<=0 gives 3, 2 and 1 pixels for
		// y=-2, -1 and 0.
		Set<String> below = pixels(polygon(0,-2, 2,-2, 0,0).getFilledPoints());
		assertEquals(new HashSet<String>(Arrays.asList("0,-2","1,-2","2,-2","0,-1","1,-1","0,0")),below);
	}

	@Test
	public void serialization() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(square());
		out.close();
		Polygon2 back = (Polygon2)new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(7,back.getId());
		assertEquals(4,back.size());
		for (int n=0; n<4; n++)
		{
			// Compared against a freshly built square through the 1.e-5 tolerance of isEqualTo.
			assertTrue(back.getPoint(n).isEqualTo(square().getPoint(n)));
			assertEquals(n,back.getPoint(n).getIdentifiant());
		}
	}
}
