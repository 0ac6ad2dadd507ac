import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

/**
 * A graph that a subclass's run() draws column by column at xnow into offimageALL. The plot area
 * is [yaxispos, yaxispos+xpix) x [0, ypix]; the axes lie outside it.
 */
public abstract class GraphCanvasScan extends Canvas implements Runnable {
	int xpix,ypix; //描画領域の大きさ
	double xmin,xmax,ymin,ymax; //軸の範囲
	String xlab,ylab;
	int gridx,gridy; // tick step in axis units
	int xnow; // column being drawn
	int yaxispos=40; // room left of the plot area for the y axis
	Image offimageALL;
	Graphics gall,gthis;
	Thread gcs_thread;
	volatile boolean shouldStop,threadActive;

	public GraphCanvasScan(int xpix, int ypix, double xmin, double xmax,
			   double ymin, double ymax, String xlab, String ylab, int gridx, int gridy){
		this.xpix=xpix; this.ypix=ypix;
		this.xmin=xmin; this.xmax=xmax;
		this.ymin=ymin; this.ymax=ymax;
		this.xlab=xlab; this.ylab=ylab;
		this.gridx=gridx; this.gridy=gridy;
	}

	/**
	 * ymax is row 0 and ymin row ypix.
	 */
	public int y2pix(double y){
		return (int)((ymax-y)*ypix/(ymax-ymin));
	}

	void drawAxes(){
		gall.setColor(Color.white);
		gall.fillRect(0,0,offimageALL.getWidth(this),offimageALL.getHeight(this));
		gall.setColor(Color.black);
		gall.drawLine(yaxispos-1,0,yaxispos-1,ypix+1);
		gall.drawLine(yaxispos-1,ypix+1,yaxispos+xpix,ypix+1);
		for (double x=Math.ceil(xmin/gridx)*gridx; x<=xmax; x+=gridx){
			int px=yaxispos+(int)((x-xmin)*xpix/(xmax-xmin));
			gall.drawLine(px,ypix+1,px,ypix+4);
		}
		for (double y=Math.ceil(ymin/gridy)*gridy; y<=ymax; y+=gridy){
			gall.drawLine(yaxispos-4,y2pix(y),yaxispos-1,y2pix(y));
		}
		gall.drawString(""+xmin, yaxispos-6, ypix+16);
		gall.drawString(xlab, yaxispos+xpix/2, ypix+16);
		gall.drawString(""+xmax, yaxispos+xpix-12, ypix+16);
		gall.drawString(""+ymax, 4, 12);
		gall.drawString(ylab, 4, ypix/2);
		gall.drawString(""+ymin, 4, ypix);
	}

	/**
	 * The image is made on first paint, since createImage returns null until the canvas is
	 * displayable; the scan starts then.
	 */
	public void paint(Graphics g){
		if (offimageALL==null){
			offimageALL=createImage(yaxispos+xpix+20,ypix+30);
			gall=offimageALL.getGraphics();
			drawAxes();
			gthis=getGraphics();
			threadActive=true;
			gcs_thread=new Thread(this);
			gcs_thread.start();
		}
		g.drawImage(offimageALL,0,0,this);
	}

	public void update(Graphics g){
		paint(g);
	}

	/**
	 * Asks a running scan to end; it does not wait for it.
	 */
	public void stop(){
		if (threadActive) shouldStop=true;
	}
}
