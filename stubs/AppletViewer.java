// Stand-in for the applet host (a browser or appletviewer), which this JDK no longer has. It is no
// part of the applet: it hands Fn its parameters, calls init(), shows it, calls start(), and calls
// stop() and destroy() when the window closes.
// Usage: java -cp target/classes stubs/AppletViewer.java [width=460] [height=500] [name=value ...]
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class AppletViewer {
	public static void main(String[] args){
		Map<String,String> params=new HashMap<>();
		for (String arg : args){
			int eq=arg.indexOf('=');
			if (eq>0) params.put(arg.substring(0,eq),arg.substring(eq+1));
		}
		Applet applet=new Fn();
		applet.setStub(new AppletStub(){
			public boolean isActive(){ return true; }
			public URL getDocumentBase(){ return null; }
			public URL getCodeBase(){ return null; }
			public String getParameter(String name){ return params.get(name); }
			public AppletContext getAppletContext(){ return null; }
			public void appletResize(int width, int height){ }
		});
		int width=Integer.parseInt(params.getOrDefault("width","460"));
		int height=Integer.parseInt(params.getOrDefault("height","500"));
		applet.setPreferredSize(new Dimension(width,height));

		Frame frame=new Frame("Fn");
		frame.add(applet);
		frame.addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				applet.stop();
				applet.destroy();
				frame.dispose();
				System.exit(0);
			}
		});
		applet.init();
		frame.pack();
		frame.setVisible(true);
		applet.start();
	}
}
