/*
 * Converts a scrollbar position into a pulse parameter and stores it in both the PulsePanel field
 * and the shared Pulse. It then clears the phase portrait and repaints. Setting xprev/yprev to
 * -100 makes drawPhase skip the line from the old point.
 */
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

class ParameterBarListener implements AdjustmentListener{
	PulsePanel pp;
	int BarID;
	
	public ParameterBarListener(PulsePanel pp,int id){
		this.pp=pp;
		BarID=id;
	}

	public void adjustmentValueChanged(AdjustmentEvent ae){
		if (BarID==0){
			// 縦バーなので上下反転
			pp.I=pp.Imax+(pp.Imin-pp.Imax)*(pp.Ibar.getValue()-pp.Ibarmin)/(pp.Ibarmax-pp.Ibarmin);
			pp.ppulse.height=pp.I;
			pp.xprev=-100; pp.yprev=-100; //drawPhaseFirst の為
			pp.drawPhaseFirst();
			pp.repaint();
		}
		else if (BarID==1){
			// For example, bar 450 gives 1 + 9·450/900 = 5.5.
			pp.T=pp.Tmin+(pp.Tmax-pp.Tmin)*(pp.Tbar.getValue()-pp.Tbarmin)/(pp.Tbarmax-pp.Tbarmin);
			pp.ppulse.period=pp.T;
			pp.xprev=-100; pp.yprev=-100; //drawPhaseFirst の為
			pp.drawPhaseFirst();
			pp.repaint();
		}
		else{
			pp.w=pp.wmin+(pp.wmax-pp.wmin)*(pp.wbar.getValue()-pp.wbarmin)/(pp.wbarmax-pp.wbarmin);
			pp.ppulse.width=pp.w;
			pp.xprev=-100; pp.yprev=-100; //drawPhaseFirst の為
			pp.drawPhaseFirst();
			pp.repaint();
		}

	}
}
