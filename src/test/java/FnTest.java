/*
 * Starts the Fn applet the way a host would and checks its scan canvas, pulse panel, buttons, bars
 * and model through their fields. show() builds a fresh Fn in the shared frame, hands it
 * name/value parameters through a stub, then calls init(), makes the frame visible and calls
 * start(). halt() stops the scan thread and joins it before a test reads or redraws images by
 * hand. wrap() calls run() directly to force a wrap. close() runs after each test; it asks the
 * scan to stop without waiting and disposes the frame.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/** Fn as a host starts it: its parameters, init(), shown in a window, start(). */
public class FnTest {
	/**
	 * Pixel colours are compared as 24-bit RGB, because rgb() masks off the alpha byte.
	 */
	static final int RED=0xFF0000, YELLOW=0xFFFF00, GREEN=0x00FF00, BLUE=0x0000FF;

	/**
	 * Each test gets ten seconds, and waitFor gives up after about five, so a stalled wait fails
	 * its assertion rather than the timeout.
	 */
	@Rule
	public Timeout timeout=Timeout.seconds(10);

	Fn fn;
	Frame frame=new Frame();

	void show(String... params) throws InterruptedException {
		Map<String,String> p=new HashMap<>();
		// Arguments are read as name,value pairs; an odd count makes params[i+1] throw
		// ArrayIndexOutOfBoundsException.
		for (int i=0; i<params.length; i+=2) p.put(params[i], params[i+1]);
		fn=new Fn();
		fn.setStub(new AppletStub(){
			public boolean isActive(){ return true; }
			public URL getDocumentBase(){ return null; }
			public URL getCodeBase(){ return null; }
			public String getParameter(String name){ return p.get(name); }
			public AppletContext getAppletContext(){ return null; }
			public void appletResize(int width, int height){ }
		});
		fn.init();
		frame.add(fn);
		frame.setSize(460, 520);
		frame.setVisible(true);
		fn.start();
		// Returns once the canvas has started its scan thread and ppanel.isFirst has gone false.
		waitFor(() -> fn.fncanv.threadActive && !fn.ppanel.isFirst);
	}

	@After
	public void close(){
		// fn is null only if show() never reached the constructor.
		if (fn!=null) fn.fncanv.stop();
		frame.dispose();
	}

	static void waitFor(BooleanSupplier ok) throws InterruptedException {
		// Polls every 10 ms, up to 500 times; the final check runs once more, so success on the
		// last poll still passes.
		for (int i=0; i<500 && !ok.getAsBoolean(); i++) Thread.sleep(10);
		assertTrue(ok.getAsBoolean());
	}

	/** Ends the scan and waits for it, so the images hold still. */
	void halt() throws InterruptedException {
		// The thread is read before stop(), and join() waits until run() has returned, so no later
		// drawing races the asserts.
		Thread t=fn.fncanv.gcs_thread;
		fn.fncanv.stop();
		t.join();
	}

	/** Draws the last column with a stop already asked: run() ends after one wrap. */
	void wrap(){
		// Runs on the test thread; with xnow at the last column, the next column wraps.
		fn.fncanv.xnow=fn.fncanv.xpix-1;
		fn.fncanv.shouldStop=true;
		fn.fncanv.run();
	}

	static int rgb(Image image, int x, int y){
		// The cast holds only when the image is a BufferedImage.
		return ((BufferedImage)image).getRGB(x, y) & 0xFFFFFF;
	}

	/**
	 * Searches the half-open box [x0,x1) by [y0,y1) and returns on the first match.
	 */
	static boolean has(Image image, int x0, int y0, int x1, int y1, int colour){
		for (int x=x0; x<x1; x++)
			for (int y=y0; y<y1; y++)
				if (rgb(image, x, y)==colour) return true;
		return false;
	}

	boolean phaseHas(int colour){
		PulsePanel pp=fn.ppanel;
		// Only the left halfwidth columns of phasespace are searched.
		return has(pp.phasespace, 0, 0, pp.halfwidth, pp.myheight, colour);
	}

	/** Black at the tops of both pulses, white above them. */
	boolean pulseDrawn(double I, double T){
		PulsePanel pp=fn.ppanel;
		// Example: with myheight 200 and I 0.5, y1 is 200-60-35, which is 105.
		int y1=pp.myheight-60-(int)(I*pp.myheight*7.0/20.0);
		int x3=20+(int)(T*pp.mywidth/40.0);
		return rgb(pp.pulseimage, 20, y1)==0 && rgb(pp.pulseimage, x3, y1)==0
			&& rgb(pp.pulseimage, 20, y1-1)==0xFFFFFF && rgb(pp.pulseimage, x3, y1-1)==0xFFFFFF;
	}

	void click(Button b){
		// dispatchEvent delivers synchronously, so the listener has run when click() returns.
		b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
	}

	void move(Scrollbar bar, int value){
		// setValue alone fires no AdjustmentEvent, so one carrying the same value is dispatched by
		// hand.
		bar.setValue(value);
		bar.dispatchEvent(new AdjustmentEvent(bar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
				AdjustmentEvent.TRACK, value));
	}

	@Test
	public void startShowsScanAbovePanelWithBarsAndButtons() throws Exception {
		show();
		String labels="";
		for (Component c : fn.buttonPanel.getComponents()) labels+=((Button)c).getLabel()+",";
		assertEquals("Chaos 1,Chaos 2,Chaos 3,Clear,", labels);
		// The canvas must end at or above the top of mainPanel.
		assertTrue(fn.fncanv.getY()+fn.fncanv.getHeight() <= fn.mainPanel.getY());
		PulsePanel pp=fn.ppanel;
		assertTrue(pp.wbar.getY() < pp.Tbar.getY());
		assertTrue(pp.Ibar.getX() >= pp.mywidth);
	}

	@Test
	public void scanDrawsTenStepsPerColumnAndWraps() throws Exception {
		show("xpix", "20", "random", "0");
		GraphCanvasFN c=fn.fncanv;
		// Twenty columns at 0.1 each span 2.0 of time, so waiting past 3.0 gives the scan room to
		// wrap.
		waitFor(() -> fn.fn.t > 3.0);
		halt();
		assertTrue(c.xnow < 20);
		// the axes and their labels lie left of and below the plot area
		assertTrue(has(c.offimageALL, 0, 0, c.yaxispos-1, c.ypix, 0));
		assertTrue(has(c.offimageALL, 0, c.ypix+2, c.yaxispos+20, c.ypix+30, 0));

		double t=fn.fn.t;
		c.xnow=5;
		// One ModifyPix call at column 5 advances t by 0.1 and draws only plot column yaxispos+5;
		// column 6 stays white, and the point at ynow is red.
		c.ModifyPix();
		assertEquals(t+0.1, fn.fn.t, 1e-9);
		int x=c.yaxispos+5;
		for (int y=0; y<=c.ypix; y++){
			int colour=rgb(c.offimageALL, x, y);
			// 0x777777 is the default background that the parameter test also expects.
			assertTrue(colour==RED || colour==0x777777);
			assertEquals(0xFFFFFF, rgb(c.offimageALL, x+1, y));
		}
		assertEquals(RED, rgb(c.offimageALL, x, c.ynow));
	}

	@Test
	public void colourModesSwitchAtWrap() throws Exception {
		show("random", "2", "fgcolor2", "0000FF", "bgcolor2", "FFFFFF");
		halt();
		GraphCanvasFN c=fn.fncanv;
		// The first wrap switches to the second colour pair and the second wrap switches back.
		// With colRandom 1 the foreground becomes a random colour, and with colRandom 0 that
		// colour is kept.
		wrap();
		assertEquals(new Color(BLUE), c.fgcolor);
		assertEquals(Color.white, c.bgcolor);
		wrap();
		assertSame(c.fgc1, c.fgcolor);
		assertSame(c.bgc1, c.bgcolor);
		c.colRandom=1;
		wrap();
		assertNotEquals(c.fgc1, c.fgcolor);
		Color random=c.fgcolor;
		c.colRandom=0;
		wrap();
		assertSame(random, c.fgcolor);
	}

	@Test
	public void parametersTakeDefaultsWhenMissingOrMalformed() throws Exception {
		// The malformed "zz" falls back to 0x777777. Missing random and trajcolor settings give 1
		// and red, and the panel width follows xpix.
		show("xpix", "300", "ypix", "150", "fgcolor", "00FF00", "bgcolor", "zz", "trajcolor2", "0000FF");
		GraphCanvasFN c=fn.fncanv;
		assertEquals(300, c.xpix);
		assertEquals(150, c.ypix);
		assertEquals(300, fn.ppanel.mywidth);
		assertEquals(new Color(GREEN), c.fgc1);
		assertEquals(new Color(0x777777), c.bgc1);
		assertEquals(1, c.colRandom);
		assertEquals(new Color(RED), fn.ppanel.fgcolor1);
		assertEquals(new Color(BLUE), fn.ppanel.fgcolor2);
	}

	@Test
	public void phasePlaneShowsNullclinesAndTrajectoryInBothColours() throws Exception {
		show();
		waitFor(() -> phaseHas(RED) && phaseHas(YELLOW));
		assertTrue(phaseHas(0) && phaseHas(GREEN) && phaseHas(BLUE));
	}

	@Test
	public void trajectoryColourTogglesOnRightwardCrossingOfUMinus1() throws Exception {
		show();
		halt();
		PulsePanel pp=fn.ppanel;
		Color first=pp.fgcolor;
		Color second=first==pp.fgcolor1 ? pp.fgcolor2 : pp.fgcolor1;
		// Only -1.2→-0.9 and -1.1→-0.9 cross -1 rightward, so the colour toggles at index 2 and
		// again at 4; leftward moves keep it.
		double[] u={-1.1, -1.2, -0.9, -1.1, -0.9};
		Color[] expected={first, first, second, second, first};
		for (int i=0; i<u.length; i++){
			fn.fn.x[0]=u[i];
			pp.drawPhase();
			assertSame(expected[i], pp.fgcolor);
		}
	}

	@Test
	public void pulseDiagramShowsTwoPulsesOnePeriodApart() throws Exception {
		show();
		// 0.5 and 5.0 are the pulse height and period that the clear test also expects as
		// defaults.
		waitFor(() -> pulseDrawn(0.5, 5.0));
		// Its text under a locale with a decimal comma.
		Locale locale=Locale.getDefault();
		// Under the German locale numbers format with a decimal comma; drawInput() must not throw,
		// and finally restores the default for later tests.
		Locale.setDefault(Locale.GERMANY);
		try {
			fn.ppanel.drawInput();
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void chaosButtonsLoadPresetsAndResetTheModel() throws Exception {
		show();
		halt();
		double[][] presets={{0.245, 1.230, 0.441}, {0.198, 1.430, 0.573}, {0.267, 2.020, 0.300}};
		// Clicking from Chaos 3 down to Chaos 1 leaves preset 0 in place for the bar checks.
		// Zeroing x[0] first makes the reset to ueq observable.
		for (int i=2; i>=0; i--){
			fn.fn.x[0]=0.0;
			click(fn.cbutton[i]);
			assertEquals(presets[i][0], fn.fnpulse.height, 0.0);
			assertEquals(presets[i][1], fn.fnpulse.period, 0.0);
			assertEquals(presets[i][2], fn.fnpulse.width, 0.0);
			assertEquals(FNwithI.ueq, fn.fn.getout(), 0.0);
			assertEquals(FNwithI.veq, fn.fn.getout2(), 0.0);
		}
		PulsePanel pp=fn.ppanel;
		// From the bar test, height is 1-value/1000, so 0.245 gives 755; period is 1+value/100, so
		// 1.230 gives about 23, hence delta 1; width 0.441 gives 441.
		assertEquals(755, pp.Ibar.getValue());
		assertEquals(23, pp.Tbar.getValue(), 1);
		assertEquals(441, pp.wbar.getValue());
		assertFalse(phaseHas(RED) || phaseHas(YELLOW));
		waitFor(() -> pulseDrawn(0.245, 1.230));
	}

	@Test
	public void clearEmptiesThePhasePlaneAndKeepsThePulse() throws Exception {
		show();
		waitFor(() -> phaseHas(RED));
		halt();
		click(fn.clearbutton);
		assertFalse(phaseHas(RED) || phaseHas(YELLOW));
		assertTrue(phaseHas(GREEN) && phaseHas(BLUE));
		assertEquals(0.5, fn.fnpulse.height, 0.0);
		assertEquals(5.0, fn.fnpulse.period, 0.0);
		assertEquals(0.3, fn.fnpulse.width, 0.0);
	}

	@Test
	public void barsSetThePulseWithoutResettingTheModel() throws Exception {
		show();
		waitFor(() -> phaseHas(RED));
		halt();
		PulsePanel pp=fn.ppanel;
		double u=fn.fn.getout();
		// I bar 1 at the top, T bar 1..10, w bar 0..1
		Scrollbar[] bars={pp.Ibar, pp.Ibar, pp.Tbar, pp.Tbar, pp.wbar};
		// Examples: 200 on Ibar gives 1-0.2, which is 0.8, and 900 on Tbar gives 1+9, which is
		// 10.0.
		int[] values={0, 200, 0, 900, 1000};
		double[] expected={1.0, 0.8, 1.0, 10.0, 1.0};
		for (int i=0; i<bars.length; i++){
			move(bars[i], values[i]);
			Pulse p=fn.fnpulse;
			assertEquals(expected[i], bars[i]==pp.Ibar ? p.height : bars[i]==pp.Tbar ? p.period : p.width, 1e-12);
		}
		// The bars redraw the pulse and clear the phase plane, but u stays exactly as it was.
		assertEquals(u, fn.fn.getout(), 0.0);
		assertFalse(phaseHas(RED) || phaseHas(YELLOW));
		waitFor(() -> pulseDrawn(0.8, 10.0));
	}

	@Test
	public void stopEndsTheScanThread() throws Exception {
		show();
		Thread t=fn.fncanv.gcs_thread;
		fn.stop();
		// A join of up to two seconds, then the thread must be dead.
		t.join(2000);
		assertFalse(t.isAlive());
	}
}
