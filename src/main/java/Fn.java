/*
 * Applet entry point that builds one model around a Pulse, then wires a time-series canvas, a
 * pulse/phase-space panel and four buttons around that model. The same Pulse object goes to both
 * the model and the PulsePanel, so edits made through the panel change the drive the integrator
 * sees. init reads optional applet parameters and falls back to defaults when a value is absent or
 * not numeric. stop halts the canvas and then drops its references.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Panel;

public class Fn extends Applet{
	FNwithI fn;
	
	GraphCanvasFN fncanv;
   	PulsePanel ppanel;
   	Pulse fnpulse;
   	Button[] cbutton;
   	Button clearbutton;
   	Panel buttonPanel;
   	Panel mainPanel;

	public void init(){
		//time step width
		double dt = 0.01;
		//fhn coefficients
		double a=0.7;
		double b=0.8;
		double c=10.0;
		//input pulse
		double Tp=5.0;
		double w0=0.3;
		double I0=0.5;
		fnpulse= new Pulse(Tp,w0,I0);
		fn=new FNwithI(a, b, c, fnpulse, dt);

		//アプレット基本設定
		int xpix;
		try  {
		     // getParameter returns null for an absent parameter, and Integer.parseInt(null)
		     // throws NumberFormatException, so a missing value also lands on the default.
		     xpix = Integer.parseInt(getParameter("xpix"));
		} catch (NumberFormatException e) {
		     xpix = 400;
		}
		
		int ypix;
		try  {
		     ypix = Integer.parseInt(getParameter("ypix"));
		} catch (NumberFormatException e) {
		     ypix = 200;
		}
		
		int random;
		try  {
		     random = Integer.parseInt(getParameter("random"));
		} catch (NumberFormatException e) {
		     random = 1;
		}

		// 色の設定など
		int fgcolor;
		try  {
		     // Colors are parsed as hexadecimal RGB, so "00FF00" gives 0x00FF00.
		     fgcolor = Integer.parseInt(getParameter("fgcolor"),16);
		} catch (NumberFormatException e) {
		     fgcolor = 0xFF0000; // red
		}
		
		int bgcolor;
		try  {
		     bgcolor = Integer.parseInt(getParameter("bgcolor"),16);
		} catch (NumberFormatException e) {
		     bgcolor = 0x777777; // gray
		}
		
		
		int fgcolor2;
		try  {
		     fgcolor2 = Integer.parseInt(getParameter("fgcolor2"),16);
		} catch (NumberFormatException e) {
		     fgcolor2 = 0xFF0000; // red
		}
		
		int bgcolor2;
		try  {
		     bgcolor2 = Integer.parseInt(getParameter("bgcolor2"),16);
		} catch (NumberFormatException e) {
		     bgcolor2 = 0x777777; // gray
		}

		int trajcolor1;
		try  {
		     trajcolor1 = Integer.parseInt(getParameter("trajcolor1"),16);
		} catch (NumberFormatException e) {
		     trajcolor1 = 0xFF0000; // red
		}
		
		int trajcolor2;
		try  {
		     trajcolor2 = Integer.parseInt(getParameter("trajcolor2"),16);
		} catch (NumberFormatException e) {
		     trajcolor2 = 0xFFFF00; // yellow
		}

		ppanel=new PulsePanel(xpix, ypix, fnpulse, fn, trajcolor1, trajcolor2);
		// The time axis spans 0 to xpix*0.1, which is 40 for the default 400 pixels. The u axis
		// runs from -2.5 to 2.5. random picks the recoloring mode: 1 gives random colors each
		// sweep, and 2 alternates between the two color pairs.
		fncanv=new GraphCanvasFN(xpix, ypix, 0.0, xpix*0.1, -2.5, 2.5, "t", "u", 1, 2, fn, ppanel, random, fgcolor, bgcolor, fgcolor2, bgcolor2);

		cbutton=new Button[3];
		for(int i=0;i<3;i++){
	 		cbutton[i]=new Button("Chaos "+(i+1));
	 		// IDs 0 to 2 load preset pulse settings, and ID 3 belongs to the Clear button.
	 		cbutton[i].addActionListener(new FnButtonListener(this,i));
   		}

   		clearbutton=new Button("Clear");
   		clearbutton.addActionListener(new FnButtonListener(this,3));

   		buttonPanel=new Panel();
   		buttonPanel.setLayout(new GridLayout(1,0));
   		buttonPanel.add(cbutton[0]);
   		buttonPanel.add(cbutton[1]);
   		buttonPanel.add(cbutton[2]);
   		buttonPanel.add(clearbutton);

		mainPanel=new Panel();
   		mainPanel.setLayout(new BorderLayout());
   		mainPanel.add("South",buttonPanel);
   		mainPanel.add("Center",ppanel);
   		// A single-column grid stacks the strip chart above the panel that holds the phase
   		// portrait and the buttons.
   		setLayout(new GridLayout(0,1));
   		add(fncanv);
   		add(mainPanel);
	}
	
	/**
	 * The applet draws nothing itself; the child components paint their own areas.
	 */
	public void paint(Graphics g){
	 }
	 
		
	/**
	 * Calling paint directly skips the default background clear that update would otherwise do.
	 */
	public void update(Graphics g){
		paint(g);
		}

		public void stop(){
		fncanv.stop();
		fncanv.forcethreadkill();
		}
	
}
