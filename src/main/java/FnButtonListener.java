/*
 * Buttons 0 to 2 carry fixed period, width and amplitude values that actionPerformed pushes into
 * the PulsePanel; button 3 clears the phase portrait.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FnButtonListener implements ActionListener {
	Fn fn;
	int ButtonID;
	
	double I,T,w;
   	
	public FnButtonListener(Fn fn, int id){
		this.fn=fn;
		ButtonID=id;
		if (ButtonID==0){
			I=0.245; T=1.230; w=0.441;
		}
		else if (ButtonID==1){
			I=0.198; T=1.430; w=0.573;
		}
		else if (ButtonID==2){
			I=0.267; T=2.020; w=0.300;
		}
		else{
			I=w=T=0.0;
		}
		
	}
		
	public void actionPerformed(ActionEvent ae){
		if (ButtonID==3) fn.ppanel.drawPhaseFirst();
		else
			fn.ppanel.setval(T,w,I);
		
		
	}
}
