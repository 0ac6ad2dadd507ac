/*
 * Scrolling strip chart of the model's u value, run on a thread whose control flags come from
 * GraphCanvasScan. Each pass of run calls ModifyPix, which advances the model ten steps and draws
 * one pixel column. It then copies a narrow slice to the screen and sleeps 10 ms. At the right
 * edge the chart wraps to column zero and may change colors. Every second model step also plots
 * into the PulsePanel phase portrait, but only after that panel has painted once.
 */
import java.awt.Color;

public class GraphCanvasFN extends GraphCanvasScan {
	FNwithI fn;
	double ymax,ymin; //軸の範囲
	int ynow,yprev;
	int colint; // color random用
	Color fgcolor,bgcolor,linecolor,fgc1,bgc1,fgc2,bgc2;
	PulsePanel ppanel;
	int colRandom;	
	int scancount;
	
	public GraphCanvasFN(int xpix, int ypix, double xmin, double xmax,
			   double ymin, double ymax, String xlab, String ylab,
			        int gridx, int gridy, FNwithI fn0, PulsePanel ppanel,
			        int colRandom0, int fgcolor1, int bgcolor1, int fgcolor2, int bgcolor2){
		super(xpix, ypix, xmin, xmax, ymin, ymax, xlab, ylab, gridx, gridy);
		fn=fn0;
		//pix関係
		this.ymax=ymax;
		this.ymin=ymin;
		fgc1=new Color(fgcolor1);
		bgc1=new Color(bgcolor1);
		fgc2=new Color(fgcolor2);
		bgc2=new Color(bgcolor2);
		fgcolor=fgc1;
		bgcolor=bgc1;
		linecolor=Color.white;
		yprev=y2pix(fn.getout()); //初期設定
		this.ppanel=ppanel;
		colRandom=colRandom0;	
		scancount=0;
	}
	
	public void ModifyPix(){
		
		// Ten steps per column means each column covers 0.1 time units at the dt of 0.01 set in
		// Fn, which matches the xpix*0.1 axis width.
		for (int i=0; i<10; i++){
			fn.iterate();
			if (i % 2 ==0 && !ppanel.isFirst) ppanel.drawPhase();
			// Testing shouldStop inside the step loop lets a stop request end the thread before
			// anything is drawn for this column.
			if (shouldStop==true){
				threadActive=false;
				gcs_thread=null;
				return;
			}
		}
		
		ynow=this.y2pix(fn.getout());	

		// The column is first erased with the background, then joined to the previous column's
		// value. A white line one column ahead marks the sweep position.
		gall.setColor(bgcolor);
		gall.drawLine(yaxispos+xnow, 0, yaxispos+xnow, ypix);
		gall.setColor(fgcolor);
		if(xnow>0) gall.drawLine(yaxispos+xnow-1, yprev,
				               yaxispos+xnow, ynow);
		else gall.fillRect(yaxispos+xnow, ynow, 1, 1);    // when xnow=0
		if(xnow<xpix-1) {
  			gall.setColor(linecolor);
  			gall.drawLine(yaxispos+xnow+1, 0, yaxispos+xnow+1, ypix);
  		}
		
		yprev=ynow;
	}

	public void run(){
		do {
			ModifyPix();
	
			// Only a four-pixel band around xnow is copied to the screen, not the whole image.
			gthis.drawImage(offimageALL, yaxispos+xnow-2, 0, 
		            yaxispos+xnow+2, ypix, yaxispos+xnow-2, 0, 
	                yaxispos+xnow+2, ypix, this);
			if (!ppanel.isFirst) ppanel.repaint();
			try {Thread.sleep(10);} 
   	     	catch (InterruptedException e) { }
			xnow++;
			if(xnow>=xpix) {
				xnow=0;
				// Mode 1 draws fresh random colors each sweep. Mode 2 alternates the pairs,
				// starting with pair 2 because scancount begins at 0.
				if (colRandom==1){
					colint = (int)(0xFFFFFF * Math.random());
		    		fgcolor=new Color(0xFF000000 | colint);
		    		colint = (int)(0xFFFFFF * Math.random());
           			bgcolor=new Color(0xFF000000 | colint);
				}
				else if (colRandom==2){
					if (scancount % 2 == 0){
						fgcolor=fgc2;
						bgcolor=bgc2;
					}
					else{
						fgcolor=fgc1;
						bgcolor=bgc1;
					}
					scancount++;
				}
			}	
		} while (!shouldStop);

		shouldStop=false; threadActive=false; 
		gcs_thread=null;

	}

	//gcs_threadを強制的にkill する．applet.stop から呼ぶ
	public void forcethreadkill(){
		gcs_thread=null;
		fn=null;
	}
	
}
