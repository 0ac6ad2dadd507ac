/*
 * Draws two off-screen images side by side, each half the panel wide. The left image shows the
 * input pulse shape and the current I, T and w. The right image shows the (u, v) phase portrait
 * over u in [-2.5, 2.5] and v in [-1.5, 1.5], with the cubic and linear nullclines. Both images
 * are created on the first paint, so g0 and g1 exist only once isFirst is false; the canvas checks
 * isFirst before calling drawPhase. Three scrollbars edit amplitude, period and width through
 * ParameterBarListener. setval applies a preset, resets the model to its fixed point and moves the
 * bars to match.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PulsePanel extends Panel{
	FNwithI fn;
	Image pulseimage, phasespace; //pulse configuration と相空間 用のイメージ
	Graphics g0,g1;
	int mywidth,myheight,halfwidth; //Panelの大きさ
	int x0,x1,x2,x3,x4,x5,y0,y1; //pulse configuration の座標値
	
	//定数
	double imax=1.0;
	double periodmin=2.0;    //最小周期
	double periodmax=10.0;
	double widthmin=0.01;
	double widthmax=2.0;

	double xmin,xmax,ymin,ymax,dx,dy;
	/**
	 * xprev/yprev hold the last plotted pixel, and -100 means there is no previous point yet. xth
	 * is the pixel column where u equals -1.
	 */
	int xprev,yprev,xnow,ynow,xth;

	Scrollbar Tbar,wbar,Ibar;
	Pulse ppulse;  //input
	public boolean isFirst=true;
	Color fgcolor,fgcolor1,fgcolor2; //線の色
	
	//scroll bar の情報
	double I,T,w;
	/**
	 * Each bar value from 0 to barmax maps linearly onto min to max. The Scrollbar maximum is
	 * barmax+barsize, so with a thumb of barsize the value can reach barmax.
	 */
	static final double Imin=0.0;
	static final double Imax=1.0;
	static final int Ibarsize=100;
	static final int Ibarmin=0;
	static final int Ibarmax=1000;
   
	static final double Tmin=1.0;
	static final double Tmax=10.0;
	static final int Tbarsize=90;
	static final int Tbarmin=0;
	static final int Tbarmax=900;
	
	static final double wmin=0.0;
	static final double wmax=1.0;
	static final int wbarsize=100;
	static final int wbarmin=0;
	static final int wbarmax=1000;
		
	public PulsePanel(int mywidth0, int myheight0, Pulse ppulse0, FNwithI fn0, int fgc1, int fgc2){
		mywidth=mywidth0;
		myheight=myheight0;
		halfwidth=mywidth/2;
		ppulse=ppulse0;
		fn=fn0;	
		this.I=0.5; this.T=5.0; this.w=0.3;
		xmax=2.5; xmin=-2.5; ymax=1.5; ymin=-1.5; //相空間の範囲  

		xprev=-100; yprev=-100; 
		// These are model units per pixel. For a 400×200 panel, dx = 5/200 = 0.025 and dy = 3/200
		// = 0.015.
		dx=(xmax-xmin)/halfwidth;
		dy=(ymax-ymin)/myheight;
		
		setBackground(Color.white);
		setLayout(new BorderLayout());
   		   		
		//scrollbarの設置
		int itemp=(int)(Ibarmax*(I-Imin)/(Imax-Imin))+Ibarmin;
		itemp=Ibarmax+Ibarmin-itemp;  // reverse for vertical bar
		Ibar=new Scrollbar(Scrollbar.VERTICAL,itemp,Ibarsize,Ibarmin,Ibarmax+Ibarsize);
		Ibar.addAdjustmentListener(new ParameterBarListener(this,0));
		
		int ttemp=(int)(Tbarmax*(T-Tmin)/(Tmax-Tmin))+Tbarmin;
		Tbar=new Scrollbar(Scrollbar.HORIZONTAL,ttemp,Tbarsize,Tbarmin,Tbarmax+Tbarsize);
		Tbar.addAdjustmentListener(new ParameterBarListener(this,1));
		
		int wtemp=(int)(wbarmax*(w-wmin)/(wmax-wmin))+wbarmin;
		wbar=new Scrollbar(Scrollbar.HORIZONTAL,wtemp,wbarsize,wbarmin,wbarmax+wbarsize);
		wbar.addAdjustmentListener(new ParameterBarListener(this,2));
   		
   		add("South",Tbar);
		add("North",wbar);
		add("East",Ibar);
		
		fgcolor1=new Color(fgc1);
		fgcolor2=new Color(fgc2);
		fgcolor=fgcolor1;
		
		//切り換え座標設定
		xth=(int)((-1.0-xmin)/dx);
	}

	public double cubefn(double x){
		return x-x*x*x/3.0;
	}
	public double linefn(double x){
		return (x+fn.geta())/fn.getb();
	}
	
   	/**
   	 * Samples the cubic nullcline v = u − u³/3 every 4 pixels and joins the samples. It then draws
   	 * the straight nullcline v = (u + a)/b across the full half width.
   	 */
   	public void drawCubic(){
   		int xprev,yprev;
   		xprev=0; yprev=0;
   		g1.setColor(Color.green);
   		for (int i=0;i<halfwidth;i+=4){
   			// Screen y grows downward, so subtracting from myheight makes larger v appear higher.
   			int y=myheight-(int)((cubefn(xmin+i*dx)-ymin)/dy);
   			if (i>0){
   				g1.setColor(Color.green);
   				g1.drawLine(i-4,yprev,i,y);
   			}
   			yprev=y;
   		}	
   		
   		int yl0=myheight-(int)((linefn(xmin)-ymin)/dy);
   		int yl1=myheight-(int)((linefn(xmin+halfwidth*dx)-ymin)/dy);
   		g1.setColor(Color.blue);
   		g1.drawLine(0,yl0,halfwidth,yl1);
   	}

	public void drawPhase(){ 
		xnow=(int)((fn.getout()-xmin)/dx); 
        ynow=myheight-(int)((fn.getout2()-ymin)/dy);
        
        // The trajectory color toggles each time u crosses -1 moving right, so consecutive passes
        // alternate between the two colors.
        if (xprev<xth && xnow>=xth){
        	if (fgcolor==fgcolor1) fgcolor=fgcolor2;
        	else fgcolor=fgcolor1;
        }
        
        g1.setColor(fgcolor);
		// No segment is drawn while the previous point is the -100 sentinel or lies on or left of
		// the top or left edge.
		if (xprev>0 && yprev>0) g1.drawLine(xprev, yprev, xnow, ynow);

    	xprev=xnow;  yprev=ynow; // Initial condition for the next step
		}
	
	public void drawInput(){
		x0=10; x1=x0+10;
		// The scale is mywidth/40 pixels per time unit, so 10 pixels for a 400-wide panel. A
		// period of 5 starts the second pulse 50 pixels after the first.
		x2=x1+(int)(ppulse.width*mywidth/40.0);
		x3=x1+(int)(ppulse.period*mywidth/40.0);
		x4=x1+(int)((ppulse.period+ppulse.width)*mywidth/40.0);
		x5=x4+10;
		y0=myheight-60;
		// An amplitude of 1.0 rises 7/20 of the panel height, which is 70 pixels for a height of
		// 200.
		y1=y0-(int)(ppulse.height*myheight*7.0/20.0);
		
		g0.setColor(Color.white);
		g0.fillRect(0,0,mywidth,myheight); //clear draw
		g0.setColor(Color.red);
		g0.drawString("Input-Pulse Configuration",10,40);
		g0.setColor(Color.blue);
		g0.drawString("Get the Chaotic Solution !",10,60);
		g0.setColor(Color.black);
		g0.drawLine(x0,y0,x1,y0);
		g0.drawLine(x2,y0,x3,y0);
		g0.drawLine(x4,y0,x5,y0);
		g0.drawLine(x1,y0,x1,y1);
		g0.drawLine(x2,y0,x2,y1);
		g0.drawLine(x3,y0,x3,y1);
		g0.drawLine(x4,y0,x4,y1);
		g0.drawLine(x1,y1,x2,y1);
		g0.drawLine(x3,y1,x4,y1);
		
		//text の表示
		DecimalFormat dfr=new DecimalFormat("0.0000", DecimalFormatSymbols.getInstance(Locale.ROOT));
		DecimalFormat dfr3=new DecimalFormat("00.00", DecimalFormatSymbols.getInstance(Locale.ROOT));  
       		
		// Root-locale symbols guarantee a dot separator that Double.valueOf can parse. Converting
		// back to a double drops trailing zeros, so 0.5000 is shown as 0.5.
		double dtemp=Double.valueOf(dfr.format(this.I));
		g0.drawString("I="+dtemp, 10, myheight-44);
		
		dtemp=Double.valueOf(dfr3.format(this.T));
		g0.drawString("T="+dtemp, 10, myheight-32);  
       		
		dtemp=Double.valueOf(dfr.format(this.w));
		g0.drawString("w="+dtemp, 10, myheight-20);  
   	  	
	}
	
	/**
	 * Only the phase image is cleared. The trajectory then restarts from xprev/yprev on the next
	 * drawPhase.
	 */
	public void drawPhaseFirst(){
		g1.setColor(Color.black);
		g1.fillRect(0,0,halfwidth,myheight); //clear draw
		drawCubic();
	}
	
	/**
	 * createImage returns null until the component is displayable, so the images are built on the
	 * first paint rather than in the constructor.
	 */
	public void paint(Graphics g){
		if (isFirst==true) {
			pulseimage=createImage(halfwidth,myheight);
			g0=pulseimage.getGraphics();
			phasespace=createImage(halfwidth,myheight);
			g1=phasespace.getGraphics();
			drawPhaseFirst();
			isFirst=false;
		}
		drawInput();
		g.drawImage(pulseimage,0,0,this);
		g.drawImage(phasespace,halfwidth,0,this);
	}
	
	public void update(Graphics g){
		paint(g);
	}
	
	/**
	 * The model state is reset to the fixed point, and xprev/yprev are set to that point's pixel
	 * so the next segment starts there. Time t is left unchanged.
	 */
	public void setval(double T,double w,double I){
		this.I = I; this.T = T; this.w = w;
		fn.seteq();
		this.xprev=(int)((fn.getout()-xmin)/dx); 
        this.yprev=myheight-(int)((fn.getout2()-ymin)/dy);
		fn.input.setval(T,w,I);
		
		setbars();
		
		this.drawPhaseFirst();
		repaint();
		
	}
	
	/**
	 * Uses the same mapping as the constructor. Scrollbar.setValue clamps a value outside the
	 * bar's range to its nearest end.
	 */
	public void setbars(){
		//このfunction は setval のみから使われる．値が範囲右を越えない前提．
		int itemp=(int)(Ibarmax*(I-Imin)/(Imax-Imin))+Ibarmin;
		itemp=Ibarmax+Ibarmin-itemp;  // reverse for vertical bar
		Ibar.setValue(itemp);
		int ttemp=(int)(Tbarmax*(T-Tmin)/(Tmax-Tmin))+Tbarmin;
		Tbar.setValue(ttemp);
		int wtemp=(int)(wbarmax*(w-wmin)/(wmax-wmin))+wbarmin;
		wbar.setValue(wtemp);	
	}
}
