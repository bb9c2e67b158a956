/*
 * Tests DensityColor on colour tables of 64, 128 and 256 entries: swatch strips, colour maps of
 * float images, a histogram, a sigmoid scale bar and curve, and the packing helpers of single
 * colours. Expected colours are read from the getScale swatches, so every test compares against
 * the same table. The display methods are checked by fetching the image they just showed through
 * WindowManager, which needs batch mode set before any test runs.
 */
package utilities;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.Test;

import ij.ImagePlus;
import ij.WindowManager;
import ij.macro.Interpreter;
import ij.process.ColorProcessor;
import ij.process.FloatProcessor;
import ij.process.ImageProcessor;

public class DensityColorTest {
	/**
	 * Every table-size loop runs over these sizes.
	 */
	private static final int[] LUTS = { 64, 128, 256 };
	/**
	 * Opaque white packed as an ARGB int.
	 */
	private static final int WHITE = 0xffffffff;

	@BeforeClass
	public static void batchMode() {
		// show() then keeps the image for WindowManager and opens no window.
		Interpreter.batchMode = true;
	}

	/**
	 * A one-row image, so pixel x of a result image maps values[x].
	 */
	private static FloatProcessor row(float... values) {
		return new FloatProcessor(values.length, 1, values);
	}

	/** Table entry i, read from its swatch. */
	private static int entry(int lut, int i) {
		// Each entry fills a 10-pixel-wide column, so entry 5 spans x from 50 to 59.
		return DensityColor.getScale(lut).get(10 * i, 0);
	}

	private static void assertSamePixels(ImageProcessor expected, ImagePlus shown) {
		// Raw ARGB arrays are compared, so the two images need the same size.
		assertArrayEquals((int[]) expected.getPixels(), (int[]) shown.getProcessor().getPixels());
	}

	/** The image a display method showed last has this title and these pixels. */
	private static void assertShown(String title, ImageProcessor expected) {
		ImagePlus shown = WindowManager.getCurrentImage();
		assertEquals(title, shown.getTitle());
		assertSamePixels(expected, shown);
	}

	@Test
	public void swatches() {
		// For every size, getColor(0) must be the first entry and getColor(1) the last.
		int[] ends = { DensityColor.getColor(0), DensityColor.getColor(1) };
		int[] middles = { -15750899, -16407032, -16733660 };
		for (int k = 0; k < 3; k++) {
			int lut = LUTS[k];
			ColorProcessor scale = DensityColor.getScale(lut);
			assertEquals(10 * lut, scale.getWidth());
			assertEquals(10, scale.getHeight());
			assertEquals(ends[0], entry(lut, 0));
			assertEquals(ends[1], entry(lut, lut - 1));
			assertEquals(middles[k], entry(lut, lut / 2));
			// (59,9) is the bottom-right pixel of entry 5's swatch, so each swatch fills its whole
			// 10 by 10 square.
			assertEquals(entry(lut, 5), scale.get(59, 9));
			DensityColor.displayColorScale(lut);
			// The swatch title repeats the size, e.g. "Lut6464".
			assertSamePixels(scale, WindowManager.getImage("Lut" + lut + lut));
		}
		// With 256 entries, entry i equals getColor(i/255), so the table samples getColor evenly
		// over [0,1].
		for (int i = 0; i < 256; i++) {
			assertEquals(DensityColor.getColor(i / 255.0), entry(256, i));
		}
	}

	@Test
	public void sigmoidMap() {
		FloatProcessor ipf = row(0f, 0.5f, 1f);
		for (int lut : LUTS) {
			ColorProcessor map = DensityColor.getSigmoidMap(ipf, lut);
			assertEquals(entry(lut, 0), map.get(0, 0));
			assertEquals(entry(lut, lut / 2), map.get(1, 0));
			assertEquals(entry(lut, lut - 1), map.get(2, 0));
			// The title carries the 2.5 argument, but the pixels must match getSigmoidMap for the
			// same size.
			DensityColor.displayColorMap(ipf, 2.5, lut);
			assertShown("ndvi sigmoidal (2.5)", map);
		}
	}

	@Test
	public void transparencyMap() {
		// The negative value becomes white, while 0 and 1 take the first and last entries.
		FloatProcessor ipf = row(-0.5f, 0f, 1f);
		for (int lut : LUTS) {
			ImagePlus image = DensityColor.getColorImage(ipf, lut);
			ImageProcessor map = image.getProcessor();
			assertEquals(WHITE, map.get(0, 0));
			assertEquals(entry(lut, 0), map.get(1, 0));
			assertEquals(entry(lut, lut - 1), map.get(2, 0));
			DensityColor.displayColorMap(ipf, lut);
			assertShown("transparency map", map);
		}
	}

	@Test
	public void mapOfMinusOneToOne() {
		// Unlike the sigmoid map, -1 takes the first entry and 0 the middle one.
		FloatProcessor ipf = row(-1f, 0f, 1f);
		for (int lut : LUTS) {
			ColorProcessor map = DensityColor.getMap(ipf, lut);
			assertEquals(entry(lut, 0), map.get(0, 0));
			assertEquals(entry(lut, lut / 2), map.get(1, 0));
			assertEquals(entry(lut, lut - 1), map.get(2, 0));
		}
	}

	@Test
	public void histogram() {
		FloatProcessor ipf = row(-1f, -1f, 1f);
		// getHisto prints its statistics, so System.out is captured; the finally block restores it
		// even when an assertion fails.
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			for (int lut : LUTS) {
				ColorProcessor histo = DensityColor.getHisto(ipf, lut);
				assertEquals(lut, histo.getWidth());
				assertEquals(lut + 1, histo.getHeight());
				// the fullest bin is lut pixels high, the other half as high
				assertEquals(entry(lut, 0), histo.get(0, lut - 1));
				assertEquals(0, histo.get(0, lut));
				assertEquals(entry(lut, lut - 1), histo.get(lut - 1, lut / 2 - 1));
				assertEquals(0, histo.get(lut - 1, lut / 2));
				assertEquals(0, histo.get(lut / 2, 0));
				DensityColor.displayColorMaphisto(ipf, lut);
				assertShown("ndvi map", histo);
			}
		} finally {
			System.setOut(stdout);
		}
		// hmax is the fullest bin count, 2, and the mean is (-1-1+1)/3, about -0.333.
		assertTrue(printed.toString().contains("hmax:2 vmin:-1.0 vmax:1.0 vmean:-0.333"));
	}

	@Test
	public void sigmoidScale() {
		for (int lut : LUTS) {
			// The bar is 2*1000 pixels wide: x=0, 1000 and 1999 take the first, middle and last
			// entries.
			ColorProcessor bar = DensityColor.getScale(1000, lut);
			assertEquals(2000, bar.getWidth());
			assertEquals(10, bar.getHeight());
			assertEquals(entry(lut, 0), bar.get(0, 9));
			assertEquals(entry(lut, lut / 2), bar.get(1000, 0));
			assertEquals(entry(lut, lut - 1), bar.get(1999, 0));
			// Two images are shown: the swatch strip titled "lut" plus the size, then the bar,
			// which ends up current.
			DensityColor.displayColorMapscale(1000, lut);
			assertSamePixels(DensityColor.getScale(lut), WindowManager.getImage("lut" + lut));
			assertShown("sigmoidal scale (1000.0)", bar);
		}
	}

	@Test
	public void sigmoidCurve() {
		for (int lut : LUTS) {
			// 1001 rows: the last column's point lies on the bottom row while the top of that
			// column stays 0.
			ColorProcessor curve = DensityColor.getCurve(1000, lut);
			assertEquals(2000, curve.getWidth());
			assertEquals(1001, curve.getHeight());
			assertEquals(entry(lut, 0), curve.get(0, 0));
			assertEquals(entry(lut, lut / 2), curve.get(1000, 500));
			assertEquals(entry(lut, lut - 1), curve.get(1999, 1000));
			assertEquals(0, curve.get(1999, 0));
			DensityColor.displayColorMapsigm(1000, lut);
			assertSamePixels(DensityColor.getScale(lut), WindowManager.getImage("lut" + lut));
			assertShown("ndvi sigmoidal curve (1000.0)", curve);
		}
	}

	@Test
	public void singleValues() {
		// Out-of-range input clamps: -3 gives the colour of 0 and 7 that of 1.
		assertEquals(-14218131, DensityColor.getColor(0));
		assertEquals(DensityColor.getColor(0), DensityColor.getColor(-3));
		assertEquals(-390394, DensityColor.getColor(1));
		assertEquals(DensityColor.getColor(1), DensityColor.getColor(7));
		assertEquals(-16733660, DensityColor.getColor(0.5));
		// The int and short overloads both pack red, green and blue below an opaque alpha byte.
		assertEquals(0xff102030, DensityColor.setColor(0x10, 0x20, 0x30));
		assertEquals(0xff102030, DensityColor.setColor((short) 0x10, (short) 0x20, (short) 0x30));
		int c = DensityColor.getColor(0.8);
		// setColor always sets alpha to ff, so this round trip also requires getColor(0.8) to be
		// opaque.
		assertEquals(c, DensityColor.setColor(DensityColor.getRed(c), DensityColor.getGreen(c), DensityColor.getBlue(c)));
		// Red, green and blue are read from bits 16-23, 8-15 and 0-7.
		assertEquals(0xab, DensityColor.getRed(0xffabcdef));
		assertEquals(0xcd, DensityColor.getGreen(0xffabcdef));
		assertEquals(0xef, DensityColor.getBlue(0xffabcdef));
	}
}
