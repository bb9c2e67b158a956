/*
 * Turns float images into ARGB color images by looking up each pixel value in one of three fixed
 * color tables (64, 128 or 256 entries), and builds images that go with them: a swatch strip of a
 * table, a histogram of pixel values colored by bin, and a strip or a plotted curve of the
 * logistic function 1/(1+e^(-lambda*x)) for x from -1 to 0.999. The display* methods show their
 * image with ImagePlus.show(), while the get* methods return it to the caller. Two index formulas
 * are used: (int)((lut-1)*v+0.5) for values in [0,1], and (int)((lut-1)*(v+1)/2+0.5) for values in
 * [-1,1]. Any lut other than 64 or 128 selects the 256-entry table, but image sizes and index
 * scaling still use the lut value itself. The only shared state is the static tables, which no
 * method writes, plus small helpers that pack and unpack 8-bit channels.
 */
package utilities;

import ij.ImagePlus;
import ij.process.ColorProcessor;
import ij.process.FloatProcessor;

public class DensityColor {
	// sizes of the available lookup tables
	public static int Lut64 = 64, Lut128 = 128, Lut256 = 256;
	/**
	 * Each entry is a packed ARGB int in the form ColorProcessor.set takes. Entry 0 is the color
	 * for the lowest mapped value and the last entry is the color for the highest.
	 */
	private static int[] L64 = new int[] { -14218131, -14022775, -13889397, -14413433, -14741369, -13885551, -14472556, -14471529, -14141791, -14271065, -14530905, -15577434, -15051345,
			-15572814, -15833676, -15504970, -15762752, -15566656, -15695930, -15366707, -15627314, -15625776, -15820586, -15884325, -16078882, -16141854, -16206620, -16008214, -16138258,
			-16528914, -16591884, -16721677, -15750899, -15290619, -13715453, -12859895, -11483383, -9777919, -8138748, -6629365, -5315840, -3806201, -2428667, -1378553, -133114, -136443,
			-532733, -143357, -539648, -347391, -545792, -353784, -422400, -425211, -167680, -366587, -567292, -569085, -637944, -643071, -711936, -452863, -587262, -390394 };
	/**
	 * Selected only when lut equals Lut128.
	 */
	private static int[] L128 = new int[] { -14218131, -14089080, -14022775, -13695093, -13889397, -14282097, -14413433, -13952371, -14741369, -14017387, -13820269, -14539881, -14472555,
			-13748575, -14077289, -14207846, -14141791, -14861924, -14336601, -14073175, -14531418, -14922067, -15577436, -15051860, -14986066, -15247958, -14984270, -15571535, -15833678,
			-15308872, -15636556, -15438918, -16025922, -15435327, -15566656, -15959871, -15695930, -16285244, -15431734, -15628084, -15627314, -15626292, -15362602, -15559983, -15624234,
			-15885866, -15884326, -15752742, -15685668, -15947296, -15945247, -16141854, -16141340, -16205850, -16139800, -16400662, -16138258, -16072726, -16594194, -16593680, -16723214,
			-16460298, -16721416, -16262922, -16407032, -16602863, -15291389, -15223546, -14240256, -13387259, -13320444, -12729077, -11745278, -11219710, -9385980, -9384702, -8269052,
			-7679735, -7022585, -6366720, -5512701, -5315584, -3808254, -3675389, -3345660, -2166526, -1837824, -1181950, -197628, -67832, -462841, -4859, -138488, -402688, -207100, -78075,
			-145148, -343552, -215296, -478975, -480255, -546048, -286976, -354038, -223992, -422144, -293371, -491515, -360956, -35324, -37114, -563450, -761856, -567292, -437499, -373503,
			-178426, -637944, -639739, -708351, -252414, -711936, -58622, -518656, -192512, -587262, -62460, -390394 };

	/**
	 * Selected for lut 256 and for any lut that matches neither other size. getColor also always
	 * reads from this table.
	 */
	private static int[] L256 = new int[] { -14218131, -14024315, -14089080, -14153076, -14022775, -13760636, -13695093, -13891193, -13889397, -13693812, -14282097, -14413433, -14413687,
			-13821809, -13952371, -13755757, -14741369, -14214766, -14017387, -13885801, -13820269, -14213485, -14539881, -14671467, -14473577, -14472556, -13814626, -14142310, -14077289,
			-14667367, -14273126, -14274399, -14142304, -14730078, -14335580, -14860892, -14468187, -14336599, -14073175, -14662492, -14531676, -14727255, -14921813, -14790228, -15577436,
			-15511641, -14986066, -15051860, -14920787, -15051090, -15247956, -15050063, -14984270, -15703117, -15505488, -15704400, -15637326, -15833676, -15440458, -15308872, -15505740,
			-15570504, -15438920, -15700298, -16025922, -15762752, -15435327, -15633476, -15370304, -15566656, -15698240, -16090688, -15696700, -15695930, -16089148, -15761722, -15366456,
			-15366452, -15497011, -16087865, -16022072, -15627314, -15757878, -15626292, -15691567, -15625776, -15559981, -15494188, -15558954, -15820586, -16016682, -15885866, -15622694,
			-15884325, -15884326, -15948840, -15817254, -16078882, -16013089, -16142626, -15814431, -15945247, -16141854, -16141854, -16010781, -16206620, -16205850, -16074264, -16139800,
			-16008214, -16400662, -16400662, -16137490, -16138258, -16138258, -16136979, -16463634, -16594194, -16462608, -16723728, -16723214, -16657420, -16591884, -16394246, -16721416,
			-16721416, -16656397, -15934984, -16733660, -16273911, -15884278, -16733427, -15291389, -15356669, -15289850, -15091960, -14959871, -14174976, -13584637, -13256698, -13320960,
			-13057526, -12729079, -12466426, -12073214, -11548410, -11351292, -10957306, -9843964, -9058298, -9581051, -9384192, -8795392, -8204029, -7942648, -7614714, -7154939, -6890999,
			-6498549, -5842686, -5055993, -5381632, -5250560, -5315072, -4463614, -4070144, -3806201, -3675391, -3610112, -3148794, -2428667, -2101247, -1968635, -1705984, -1378553, -722430,
			-197624, -329214, -329212, -67832, -331004, -332025, -136443, -5375, -270076, -204029, -401660, -272128, -206848, -76284, -274175, -78075, -79104, -145402, -604416, -278272,
			-83968, -215296, -412157, -412671, -216573, -480512, -480512, -480768, -23804, -418048, -287479, -354038, -289272, -28157, -422398, -422144, -685312, -228091, -424704, -491515,
			-427002, -426749, -167680, -35324, -167680, -37114, -235003, -629243, -565241, -761856, -434684, -567292, -502010, -371963, -109562, -242687, -307449, -309496, -637180, -637944,
			-573433, -639739, -249081, -708351, -56062, -252414, -513791, -581118, -254203, -58622, -58622, -518656, -60667, -192512, -259072, -587262, -258556, -62460, -259324, -390394 };

	/**
	 * Colors a float image whose values are expected in [0,1], such as the output of a logistic
	 * transform, and shows the result. The index is (int)((lut-1)*v+0.5); for example, v=0.5 with
	 * lut 64 gives (int)(31.5+0.5)=32. The index stays within the table for values in [0,1].
	 * lambda is used only in the window title.
	 */
	public static void displayColorMap(FloatProcessor ipf, double lambda, int lut) {
		float vf;
		int width = ipf.getWidth();
		int height = ipf.getHeight();
		ColorProcessor ipndvi = new ColorProcessor(width, height);
		int vi;
		int dynamic = lut - 1;
		if (lut == Lut64) {
			// Pixels are visited column by column. The order has no effect on the result, because
			// each output pixel depends only on the input pixel at the same position.
			for (int w = 0; w < width; w++) {
				for (int h = 0; h < height; h++) {
					vf = ipf.getf(w, h);
					// Adding 0.5 before the cast, which truncates, rounds non-negative products
					// half-up, so v=1 reaches the last entry, lut-1.
					vi = (int) ((dynamic * vf) + 0.5);
					ipndvi.set(w, h, L64[vi]);
				}
			}
		} else if (lut == Lut128) {
			for (int w = 0; w < width; w++) {
				for (int h = 0; h < height; h++) {
					vf = ipf.getf(w, h);
					vi = (int) ((dynamic * vf) + 0.5);
					ipndvi.set(w, h, L128[vi]);
				}
			}
		} else {
			for (int w = 0; w < width; w++) {
				for (int h = 0; h < height; h++) {
					vf = ipf.getf(w, h);
					vi = (int) ((dynamic * vf) + 0.5);
					ipndvi.set(w, h, L256[vi]);
				}
			}
		}
		new ImagePlus("ndvi sigmoidal (" + lambda + ")", ipndvi).show();
	}

	/**
	 * Works like the lambda variant, except that negative values are painted opaque white instead
	 * of being looked up, so only values in [0,1] take table colors. getColorImage does the same
	 * work but returns the image instead of showing it.
	 */
	public static void displayColorMap(FloatProcessor ipf, int lut) {
		float vf;
		// setColor with all channels at 255 and alpha forced to 0xff gives 0xffffffff.
		int white = setColor(255, 255, 255);
		int width = ipf.getWidth();
		int height = ipf.getHeight();
		ColorProcessor ipndvi = new ColorProcessor(width, height);
		int vi;
		int dynamic = lut - 1;
		if (lut == Lut64) {
			for (int w = 0; w < width; w++) {
				for (int h = 0; h < height; h++) {
					vf = ipf.getf(w, h);
					// Any negative value becomes white, however small it is. A value of exactly 0
					// still takes table entry 0.
					if (vf < 0) {
						ipndvi.set(w, h, white);
					} else {
						vi = (int) ((dynamic * vf) + 0.5);
						ipndvi.set(w, h, L64[vi]);
					}
				}
			}
		} else if (lut == Lut128) {
			for (int w = 0; w < width; w++) {
				for (int h = 0; h < height; h++) {
					vf = ipf.getf(w, h);
					if (vf < 0) {
						ipndvi.set(w, h, white);
					} else {
						vi = (int) ((dynamic * vf) + 0.5);
						ipndvi.set(w, h, L128[vi]);
					}
				}
			}
		} else {
			for (int w = 0; w < width; w++) {
				for (int h = 0; h < height; h++) {
					vf = ipf.getf(w, h);
					if (vf < 0) {
						ipndvi.set(w, h, white);
					} else {
						vi = (int) ((dynamic * vf) + 0.5);
						ipndvi.set(w, h, L256[vi]);
					}
				}
			}
		}
		new ImagePlus("transparency map", ipndvi).show();
	}

	/**
	 * Builds a histogram of values expected in [-1,1] and shows it. It makes one bin per table
	 * entry, prints the minimum, maximum and mean, then draws one colored vertical bar per bin.
	 * The image is lut wide and lut+1 tall. Each bar's length is scaled against the fullest bin.
	 * getHisto repeats this work and returns the processor instead.
	 */
	public static void displayColorMaphisto(FloatProcessor ipf, int lut) {
		int[] histo = new int[lut];
		for (int i = 0; i < lut; i++) {
			histo[i] = 0;
		}

		int vi, jj, max;
		float vf;
		int width = ipf.getWidth();
		int height = ipf.getHeight();
		// vmin starts at the largest double and vmax at its negation, so the first pixel replaces
		// both.
		double vmin = Double.MAX_VALUE, vmax = -Double.MAX_VALUE, vmean = 0;
		int n = 0;
		int dynamic = lut - 1;

		for (int w = 0; w < width; w++) {
			for (int h = 0; h < height; h++) {
				vf = ipf.getf(w, h);
				if (vf < vmin) {
					vmin = vf;
				}
				if (vf > vmax) {
					vmax = vf;
				}
				vmean += vf;
				n++;
				// maps [-1, 1] onto the lut range
				vi = (int) (dynamic * (vf + 1.0) / 2.0 + 0.5);
				// With lut 64: v=-1 goes to bin 0, v=0 goes to (int)(31.5+0.5)=32, and v=1 goes to
				// 63. The bin index stays in range only for v in [-1,1]. getMap uses the same
				// formula, so bin i matches the color a pixel of that value gets in getMap.
				histo[vi]++;
			}
		}
		// max is the count of the fullest bin. It is the divisor that scales every bar below.
		max = 0;
		for (int i = 0; i < lut; i++) {
			if (histo[i] > max) {
				max = histo[i];
			}
		}
		// vmean is a running sum here, and dividing by n gives the mean. On an image with no
		// pixels, this is 0.0/0, which is NaN, and max stays 0.
		System.out.println("histo - hmax:" + max + " vmin:" + vmin + " vmax:" + vmax + " vmean:" + vmean / n);
		// Bars span at most lut rows, so row lut is never drawn on.
		ColorProcessor iphisto = new ColorProcessor(lut, lut + 1);

		if (lut == Lut64) {
			for (int i = 0; i < lut; i++) {
				// Bar length is (int)(lut*count/max). For example, with lut 64, max 500 and a
				// count of 125, the length is 16 rows. The fullest bin fills all lut rows. If max
				// is 0, the quotient is NaN and casts to 0, so no bar is drawn. Bars start at row
				// 0, the top in ImageJ coordinates, and grow downward.
				jj = (int) (lut * histo[i] / (double) max);
				for (int j = 0; j < jj; j++) {
					// Bin i is drawn in table entry i, the color of the values it counts.
					iphisto.set(i, j, L64[i]);
				}
			}
		} else if (lut == Lut128) {
			for (int i = 0; i < lut; i++) {
				jj = (int) (lut * histo[i] / (double) max);
				for (int j = 0; j < jj; j++) {
					iphisto.set(i, j, L128[i]);
				}
			}
		} else {
			for (int i = 0; i < lut; i++) {
				jj = (int) (lut * histo[i] / (double) max);
				for (int j = 0; j < jj; j++) {
					iphisto.set(i, j, L256[i]);
				}
			}
		}
		new ImagePlus("ndvi map", iphisto).show();
	}

	/**
	 * Shows the selected table as a strip in which entry i fills a 10x10 block at x from 10*i to
	 * 10*i+9. getScale(int) builds the same strip and returns it.
	 */
	public static void displayColorScale(int lut) {
		// creates image to show main colormap
		ColorProcessor iplut = new ColorProcessor(10 * lut, 10);
		// xw counts pixel columns across the whole strip and goes up once per sw step. After entry
		// i it equals 10*(i+1).
		int xw = 0;
		if (lut == Lut64) {
			for (int i = 0; i < lut; i++) {
				for (int sw = 0; sw < 10; sw++) {
					for (int sh = 0; sh < 10; sh++) {
						iplut.set(xw, sh, L64[i]);
					}
					xw++;
				}
			}
			new ImagePlus("Lut64" + lut, iplut).show();
		} else if (lut == Lut128) {
			for (int i = 0; i < lut; i++) {
				for (int sw = 0; sw < 10; sw++) {
					for (int sh = 0; sh < 10; sh++) {
						iplut.set(xw, sh, L128[i]);
					}
					xw++;
				}
			}
			new ImagePlus("Lut128" + lut, iplut).show();
		} else {
			for (int i = 0; i < lut; i++) {
				for (int sw = 0; sw < 10; sw++) {
					for (int sh = 0; sh < 10; sh++) {
						iplut.set(xw, sh, L256[i]);
					}
					xw++;
				}
			}
			new ImagePlus("Lut256" + lut, iplut).show();
		}
	}

	/**
	 * First shows the table swatch strip. It then shows a 2000x10 strip in which column w samples
	 * x=w*0.001-1, which runs from -1 to 0.999, applies the logistic function with slope lambda,
	 * and colors the column with the table entry for that result. For example, with lambda 5 and
	 * lut 256: w=1000 gives x=0, a logistic value of 0.5 and index (int)(127.5+0.5)=128; w=0 gives
	 * about 0.0067 and index 2.
	 */
	public static void displayColorMapscale(double lambda, int lut) {
		double vx, vy;

		// first display main colormap
		int[] colors = lut == Lut64 ? L64 : lut == Lut128 ? L128 : L256;
		ColorProcessor iplut = new ColorProcessor(10 * lut, 10);
		int xw = 0;
		for (int i = 0; i < lut; i++) {
			for (int sw = 0; sw < 10; sw++) {
				for (int sh = 0; sh < 10; sh++) {
					iplut.set(xw, sh, colors[i]);
				}
				xw++;
			}
		}
		new ImagePlus("lut" + lut, iplut).show();

		int width = 2000;
		int height = 10;

		ColorProcessor ipndvi = new ColorProcessor(width, height);

		int vi;
		int dynamic = lut - 1;
		double offset = .001;
		if (lut == Lut64) {
			for (int w = 0; w < width; w++) {
				vx = w * offset - 1;
				// The result is narrowed to float before being stored in a double, so it carries
				// float precision. For finite lambda it stays in [0,1], and both ends index inside
				// the table. lambda 0 gives 0.5 in every column, and a negative lambda reverses
				// the ramp.
				vy = (float) (1 / (1 + Math.exp(-lambda * vx)));
				vi = (int) ((dynamic * vy) + 0.5);
				for (int h = 0; h < height; h++) {
					ipndvi.set(w, h, L64[vi]);
				}
			}
		} else if (lut == Lut128) {
			for (int w = 0; w < width; w++) {
				vx = w * offset - 1;
				vy = (float) (1 / (1 + Math.exp(-lambda * vx)));
				vi = (int) ((dynamic * vy) + 0.5);
				for (int h = 0; h < height; h++) {
					ipndvi.set(w, h, L128[vi]);
				}
			}
		} else {
			for (int w = 0; w < width; w++) {
				vx = w * offset - 1;
				vy = (float) (1 / (1 + Math.exp(-lambda * vx)));
				vi = (int) ((dynamic * vy) + 0.5);
				for (int h = 0; h < height; h++) {
					ipndvi.set(w, h, L256[vi]);
				}
			}
		}
		new ImagePlus("sigmoidal scale (" + lambda + ")", ipndvi).show();
	}

	/**
	 * First shows the table swatch strip. It then plots the logistic curve on a 2000x1001 canvas:
	 * each of the 2000 samples sets one pixel at x close to w and y=(int)(1000*value+0.5), colored
	 * by its table index. Because ImageJ's y axis points down, larger logistic values are drawn
	 * nearer the bottom. Pixels that no sample reaches keep the initial contents of the new
	 * ColorProcessor.
	 */
	public static void displayColorMapsigm(double lambda, int lut) {
		double vx, vy;

		int x, y;
		// first display main colormap
		int[] colors = lut == Lut64 ? L64 : lut == Lut128 ? L128 : L256;
		ColorProcessor iplut = new ColorProcessor(10 * lut, 10);
		int xw = 0;
		for (int i = 0; i < lut; i++) {
			for (int sw = 0; sw < 10; sw++) {
				for (int sh = 0; sh < 10; sh++) {
					iplut.set(xw, sh, colors[i]);
				}
				xw++;
			}
		}
		new ImagePlus("lut" + lut, iplut).show();

		int width = 2000;
		int height = 1001;

		ColorProcessor ipndvi = new ColorProcessor(width, height);

		int vi;
		int dynamic = lut - 1;
		double offset = .001;
		if (lut == Lut64) {
			for (int w = 0; w < width; w++) {
				vx = w * offset - 1;
				vy = (float) (1 / (1 + Math.exp(-lambda * vx)));
				vi = (int) ((dynamic * vy) + 0.5);
				// Rebuilds the column from vx, and rounding absorbs the floating-point error in
				// w*0.001-1. For example, w=1999 gives vx=0.999 and x=1999.
				x = (int) (1000 * (vx + 1) + .5);
				y = (int) (1000 * vy + .5);
				// Each clamp keeps the point inside the 2000-by-1001 canvas and prints the values
				// that needed clamping.
				if (x < 0) {
					System.out.println("vx:" + vx + " vy:" + vy + " x:" + x + " ->0" + " y:" + y + " col:" + vi);
					x = 0;
				}
				if (x > 1999) {
					System.out.println("vx:" + vx + " vy:" + vy + " x:" + x + " ->1999" + " y:" + y + " col:" + vi);
					x = 1999;
				}
				if (y < 0) {
					System.out.println("vx:" + vx + " vy:" + vy + " x:" + x + " y:" + y + " ->0" + " col:" + vi);
					y = 0;
				}
				if (y > 1000) {
					System.out.println("vx:" + vx + " vy:" + vy + " x:" + x + " y:" + y + " -> 1000" + " col:" + vi);
					y = 1000;
				}
				ipndvi.set(x, y, L64[vi]);
			}
		} else if (lut == Lut128) {
			for (int w = 0; w < width; w++) {
				vx = w * offset - 1;
				vy = (float) (1 / (1 + Math.exp(-lambda * vx)));
				vi = (int) ((dynamic * vy) + 0.5);
				x = (int) (1000 * (vx + 1) + .5);
				y = (int) (1000 * vy + .5);
				if (x < 0) {
					System.out.println("vx:" + vx + " vy:" + vy + " x:" + x + " ->0" + " y:" + y + " col:" + vi);
					x = 0;
				}
				if (x > 1999) {
					System.out.println("vx:" + vx + " vy:" + vy + " x:" + x + " ->1999" + " y:" + y + " col:" + vi);
					x = 1999;
				}
				if (y < 0) {
					System.out.println("vx:" + vx + " vy:" + vy + " x:" + x + " y:" + y + " ->0" + " col:" + vi);
					y = 0;
				}
				if (y > 1000) {
					System.out.println("vx:" + vx + " vy:" + vy + " x:" + x + " y:" + y + " -> 1000" + " col:" + vi);
					y = 1000;
				}
				ipndvi.set(x, y, L128[vi]);
			}
		} else {
			for (int w = 0; w < width; w++) {
				vx = w * offset - 1;
				vy = (float) (1 / (1 + Math.exp(-lambda * vx)));
				vi = (int) ((dynamic * vy) + 0.5);
				x = (int) (1000 * (vx + 1) + .5);
				y = (int) (1000 * vy + .5);
				if (x < 0) {
					System.out.println("vx:" + vx + " vy:" + vy + " x:" + x + " ->0" + " y:" + y + " col:" + vi);
					x = 0;
				}
				if (x > 1999) {
					System.out.println("vx:" + vx + " vy:" + vy + " x:" + x + " ->1999" + " y:" + y + " col:" + vi);
					x = 1999;
				}
				if (y < 0) {
					System.out.println("vx:" + vx + " vy:" + vy + " x:" + x + " y:" + y + " ->0" + " col:" + vi);
					y = 0;
				}
				if (y > 1000) {
					System.out.println("vx:" + vx + " vy:" + vy + " x:" + x + " y:" + y + " -> 1000" + " col:" + vi);
					y = 1000;
				}
				ipndvi.set(x, y, L256[vi]);
			}
		}
		new ImagePlus("ndvi sigmoidal curve (" + lambda + ")", ipndvi).show();
	}

	/**
	 * Returns bits 0 to 7 as a value from 0 to 255. Alpha and the other channels are masked off.
	 */
	public static short getBlue(int v) {
		return (short) (v & 0xff);
	}

	/**
	 * Returns bits 8 to 15, shifted down to the range 0 to 255.
	 */
	public static short getGreen(int v) {
		return (short) ((v >> 8) & 0xff);
	}

	public static short getRed(int v) {
		// Shift binds tighter than &, so this is (v>>16)&0xff, the bits 16 to 23.
		return (short) (v >> 16 & 0xff);
	}

	/*
	 * gets color for a double value (0 to 1.0)
	 */
	public static int getColor(double vd) {
		// Clamps the input to [0,1] and always indexes the 256-entry table, whatever lut other
		// callers use. For example, 0.5 gives (int)(127.5+0.5)=128. NaN passes both comparisons
		// unchanged and casts to 0, so it returns entry 0.
		int vi;
		double v = vd;
		if (v < 0) {
			v = 0;
		}
		if (v > 1.0) {
			v = 1.0;
		}
		vi = (int) ((255 * v) + 0.5);
		return L256[vi];
	}

	/**
	 * Same mapping as displayColorMap(FloatProcessor, int): negative values become white and
	 * values in [0,1] take table colors. The ImagePlus is returned without being shown.
	 */
	public static ImagePlus getColorImage(FloatProcessor ipf, int lut) {
		float vf;
		int white = setColor(255, 255, 255);
		int width = ipf.getWidth();
		int height = ipf.getHeight();
		ColorProcessor ipndvi = new ColorProcessor(width, height);
		int vi;
		int dynamic = lut - 1;
		if (lut == Lut64) {
			for (int w = 0; w < width; w++) {
				for (int h = 0; h < height; h++) {
					vf = ipf.getf(w, h);
					if (vf < 0) {
						ipndvi.set(w, h, white);
					} else {
						vi = (int) ((dynamic * vf) + 0.5);
						ipndvi.set(w, h, L64[vi]);
					}
				}
			}
		} else if (lut == Lut128) {
			for (int w = 0; w < width; w++) {
				for (int h = 0; h < height; h++) {
					vf = ipf.getf(w, h);
					if (vf < 0) {
						ipndvi.set(w, h, white);
					} else {
						vi = (int) ((dynamic * vf) + 0.5);
						ipndvi.set(w, h, L128[vi]);
					}
				}
			}
		} else {
			for (int w = 0; w < width; w++) {
				for (int h = 0; h < height; h++) {
					vf = ipf.getf(w, h);
					if (vf < 0) {
						ipndvi.set(w, h, white);
					} else {
						vi = (int) ((dynamic * vf) + 0.5);
						ipndvi.set(w, h, L256[vi]);
					}
				}
			}
		}
		return new ImagePlus("transparency map", ipndvi);
	}

	/**
	 * Colors values expected in [-1,1] by first mapping them onto [0,1] with (v+1)/2. For example,
	 * lut 128 and v=0.5 give 127*1.5/2=95.25, then (int)(95.75)=95. Negative values are valid
	 * input here and are looked up like any other. The index formula matches the histogram bins in
	 * getHisto.
	 */
	public static ColorProcessor getMap(FloatProcessor ipf, int lut) {
		int vi;
		float vf;
		int dynamic = lut - 1;

		int width = ipf.getWidth();
		int height = ipf.getHeight();
		ColorProcessor ipndvi = new ColorProcessor(width, height);

		if (lut == Lut64) {
			for (int w = 0; w < width; w++) {
				for (int h = 0; h < height; h++) {
					vf = ipf.getf(w, h);
					vi = (int) ((dynamic * (vf + 1.0) / 2.0) + 0.5);
					ipndvi.set(w, h, L64[vi]);
				}
			}
		} else if (lut == Lut128) {
			for (int w = 0; w < width; w++) {
				for (int h = 0; h < height; h++) {
					vf = ipf.getf(w, h);
					vi = (int) ((dynamic * (vf + 1.0) / 2.0) + 0.5);
					ipndvi.set(w, h, L128[vi]);
				}
			}
		} else {
			for (int w = 0; w < width; w++) {
				for (int h = 0; h < height; h++) {
					vf = ipf.getf(w, h);
					vi = (int) ((dynamic * (vf + 1.0) / 2.0) + 0.5);
					ipndvi.set(w, h, L256[vi]);
				}
			}
		}
		return ipndvi;
	}

	/**
	 * Same lookup as displayColorMap with lambda: values are expected in [0,1] and index with
	 * (int)((lut-1)*v+0.5). The processor is returned instead of shown.
	 */
	public static ColorProcessor getSigmoidMap(FloatProcessor ipf, int lut) {
		int vi;
		float vf;
		int dynamic = lut - 1;

		int width = ipf.getWidth();
		int height = ipf.getHeight();
		ColorProcessor ipndvi = new ColorProcessor(width, height);

		if (lut == Lut64) {
			for (int w = 0; w < width; w++) {
				for (int h = 0; h < height; h++) {
					vf = ipf.getf(w, h);
					vi = (int) ((dynamic * vf) + 0.5);
					ipndvi.set(w, h, L64[vi]);
				}
			}
		} else if (lut == Lut128) {
			for (int w = 0; w < width; w++) {
				for (int h = 0; h < height; h++) {
					vf = ipf.getf(w, h);
					vi = (int) ((dynamic * vf) + 0.5);
					ipndvi.set(w, h, L128[vi]);
				}
			}
		} else {
			for (int w = 0; w < width; w++) {
				for (int h = 0; h < height; h++) {
					vf = ipf.getf(w, h);
					vi = (int) ((dynamic * vf) + 0.5);
					ipndvi.set(w, h, L256[vi]);
				}
			}
		}
		return ipndvi;
	}

	/**
	 * Same binning, printing and bar drawing as displayColorMaphisto. It still prints the
	 * statistics line, but returns the processor instead of showing it.
	 */
	public static ColorProcessor getHisto(FloatProcessor ipf, int lut) {
		int[] histo = new int[lut];
		for (int i = 0; i < lut; i++) {
			histo[i] = 0;
		}

		int vi, jj, max;
		float vf;
		int width = ipf.getWidth();
		int height = ipf.getHeight();
		double vmin = Double.MAX_VALUE, vmax = -Double.MAX_VALUE, vmean = 0;
		int n = 0;
		int dynamic = lut - 1;

		for (int w = 0; w < width; w++) {
			for (int h = 0; h < height; h++) {
				vf = ipf.getf(w, h);
				if (vf < vmin) {
					vmin = vf;
				}
				if (vf > vmax) {
					vmax = vf;
				}
				vmean += vf;
				n++;
				// maps [-1, 1] onto the lut range
				vi = (int) (dynamic * (vf + 1.0) / 2.0 + 0.5);
				histo[vi]++;
			}
		}
		max = 0;
		for (int i = 0; i < lut; i++) {
			if (histo[i] > max) {
				max = histo[i];
			}
		}
		System.out.println("histo - hmax:" + max + " vmin:" + vmin + " vmax:" + vmax + " vmean:" + vmean / n);
		ColorProcessor iphisto = new ColorProcessor(lut, lut + 1);

		if (lut == Lut64) {
			for (int i = 0; i < lut; i++) {
				jj = (int) (lut * histo[i] / (double) max);
				for (int j = 0; j < jj; j++) {
					iphisto.set(i, j, L64[i]);
				}
			}
		} else if (lut == Lut128) {
			for (int i = 0; i < lut; i++) {
				jj = (int) (lut * histo[i] / (double) max);
				for (int j = 0; j < jj; j++) {
					iphisto.set(i, j, L128[i]);
				}
			}
		} else {
			for (int i = 0; i < lut; i++) {
				jj = (int) (lut * histo[i] / (double) max);
				for (int j = 0; j < jj; j++) {
					iphisto.set(i, j, L256[i]);
				}
			}
		}
		return iphisto;
	}

	/**
	 * Returns the strip of 10x10 blocks, one per table entry, that displayColorScale shows.
	 */
	public static ColorProcessor getScale(int lut) {
		// creates image to show main colormap
		ColorProcessor iplut = new ColorProcessor(10 * lut, 10);
		int xw = 0;
		if (lut == Lut64) {
			for (int i = 0; i < lut; i++) {
				for (int sw = 0; sw < 10; sw++) {
					for (int sh = 0; sh < 10; sh++) {
						iplut.set(xw, sh, L64[i]);
					}
					xw++;
				}
			}
		} else if (lut == Lut128) {
			for (int i = 0; i < lut; i++) {
				for (int sw = 0; sw < 10; sw++) {
					for (int sh = 0; sh < 10; sh++) {
						iplut.set(xw, sh, L128[i]);
					}
					xw++;
				}
			}
		} else {
			for (int i = 0; i < lut; i++) {
				for (int sw = 0; sw < 10; sw++) {
					for (int sh = 0; sh < 10; sh++) {
						iplut.set(xw, sh, L256[i]);
					}
					xw++;
				}
			}
		}
		return iplut;
	}

	/**
	 * Returns only the 2000x10 logistic color strip of displayColorMapscale, without the separate
	 * table swatch strip. Column w samples x=w*0.001-1.
	 */
	public static ColorProcessor getScale(double lambda, int lut) {

		double vx, vy;

		int width = 2000, height = 10;

		ColorProcessor ipndvi = new ColorProcessor(width, height);

		int vi;
		int dynamic = lut - 1;
		double offset = .001;
		if (lut == Lut64) {
			for (int w = 0; w < width; w++) {
				vx = w * offset - 1;
				vy = (float) (1 / (1 + Math.exp(-lambda * vx)));
				vi = (int) ((dynamic * vy) + 0.5);
				for (int h = 0; h < height; h++) {
					ipndvi.set(w, h, L64[vi]);
				}
			}
		} else if (lut == Lut128) {
			for (int w = 0; w < width; w++) {
				vx = w * offset - 1;
				vy = (float) (1 / (1 + Math.exp(-lambda * vx)));
				vi = (int) ((dynamic * vy) + 0.5);
				for (int h = 0; h < height; h++) {
					ipndvi.set(w, h, L128[vi]);
				}
			}
		} else {
			for (int w = 0; w < width; w++) {
				vx = w * offset - 1;
				vy = (float) (1 / (1 + Math.exp(-lambda * vx)));
				vi = (int) ((dynamic * vy) + 0.5);
				for (int h = 0; h < height; h++) {
					ipndvi.set(w, h, L256[vi]);
				}
			}
		}
		return ipndvi;
	}

	/**
	 * Returns only the plotted logistic curve of displayColorMapsigm. There is one point per
	 * sample column, the same clamping with printed messages, and y growing downward, so larger
	 * values sit lower.
	 */
	public static ColorProcessor getCurve(double lambda, int lut) {
		double vx, vy;

		int x, y;

		int width = 2000;
		int height = 1001;

		ColorProcessor ipcurv = new ColorProcessor(width, height);

		int vi;
		int dynamic = lut - 1;
		double offset = .001;
		if (lut == Lut64) {
			for (int w = 0; w < width; w++) {
				vx = w * offset - 1;
				vy = (float) (1 / (1 + Math.exp(-lambda * vx)));
				vi = (int) ((dynamic * vy) + 0.5);
				x = (int) (1000 * (vx + 1) + .5);
				y = (int) (1000 * vy + .5);
				if (x < 0) {
					System.out.println("vx:" + vx + " vy:" + vy + " x:" + x + " ->0" + " y:" + y + " col:" + vi);
					x = 0;
				}
				if (x > 1999) {
					System.out.println("vx:" + vx + " vy:" + vy + " x:" + x + " ->1999" + " y:" + y + " col:" + vi);
					x = 1999;
				}
				if (y < 0) {
					System.out.println("vx:" + vx + " vy:" + vy + " x:" + x + " y:" + y + " ->0" + " col:" + vi);
					y = 0;
				}
				if (y > 1000) {
					System.out.println("vx:" + vx + " vy:" + vy + " x:" + x + " y:" + y + " -> 1000" + " col:" + vi);
					y = 1000;
				}
				ipcurv.set(x, y, L64[vi]);
			}
		} else if (lut == Lut128) {
			for (int w = 0; w < width; w++) {
				vx = w * offset - 1;
				vy = (float) (1 / (1 + Math.exp(-lambda * vx)));
				vi = (int) ((dynamic * vy) + 0.5);
				x = (int) (1000 * (vx + 1) + .5);
				y = (int) (1000 * vy + .5);
				if (x < 0) {
					System.out.println("vx:" + vx + " vy:" + vy + " x:" + x + " ->0" + " y:" + y + " col:" + vi);
					x = 0;
				}
				if (x > 1999) {
					System.out.println("vx:" + vx + " vy:" + vy + " x:" + x + " ->1999" + " y:" + y + " col:" + vi);
					x = 1999;
				}
				if (y < 0) {
					System.out.println("vx:" + vx + " vy:" + vy + " x:" + x + " y:" + y + " ->0" + " col:" + vi);
					y = 0;
				}
				if (y > 1000) {
					System.out.println("vx:" + vx + " vy:" + vy + " x:" + x + " y:" + y + " -> 1000" + " col:" + vi);
					y = 1000;
				}
				ipcurv.set(x, y, L128[vi]);
			}
		} else {
			for (int w = 0; w < width; w++) {
				vx = w * offset - 1;
				vy = (float) (1 / (1 + Math.exp(-lambda * vx)));
				vi = (int) ((dynamic * vy) + 0.5);
				x = (int) (1000 * (vx + 1) + .5);
				y = (int) (1000 * vy + .5);
				if (x < 0) {
					System.out.println("vx:" + vx + " vy:" + vy + " x:" + x + " ->0" + " y:" + y + " col:" + vi);
					x = 0;
				}
				if (x > 1999) {
					System.out.println("vx:" + vx + " vy:" + vy + " x:" + x + " ->1999" + " y:" + y + " col:" + vi);
					x = 1999;
				}
				if (y < 0) {
					System.out.println("vx:" + vx + " vy:" + vy + " x:" + x + " y:" + y + " ->0" + " col:" + vi);
					y = 0;
				}
				if (y > 1000) {
					System.out.println("vx:" + vx + " vy:" + vy + " x:" + x + " y:" + y + " -> 1000" + " col:" + vi);
					y = 1000;
				}
				ipcurv.set(x, y, L256[vi]);
			}
		}
		return ipcurv;
	}

	public static int setColor(int r, int g, int b) {
		// Alpha is forced to 0xff, so the color is opaque. Channels are expected in 0 to 255. A
		// larger value spills into the next channel: g=256 sets bit 16 and so adds 1 to red.
		return 0xff000000 | (r << 16) | (g << 8) | b;
	}

	public static int setColor(short r, short g, short b) {
		// The shorts are widened to int before shifting, so a negative channel is sign-extended
		// across the higher bits. For example, b=-1 makes the whole result -1, which is opaque
		// white.
		return 0xff000000 | (r << 16) | (g << 8) | b;
	}
}
