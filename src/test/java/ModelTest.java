/*
 * Runs FNwithI and Pulse directly, with no window: rest versus driven response, the accuracy of
 * one step size against a finer one, and the on/off timing of the pulse.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ModelTest {

	FNwithI model(double I, double dt){
		// The last Pulse argument is the height, because Pulse(5.0, 0.3, 0.5) returns 0.5 while
		// on.
		return new FNwithI(0.7, 0.8, 10.0, new Pulse(5.0, 0.3, I), dt);
	}

	@Test
	public void restsAtEquilibriumWithoutInputAndLeavesItWithInput(){
		FNwithI fn=model(0.0, 0.01);
		FNwithI driven=model(0.5, 0.01);
		double away=0.0;
		for (int i=0; i<1000; i++){
			fn.iterate();
			driven.iterate();
			// Keeps the largest distance of the driven run from ueq over all 1000 steps.
			away=Math.max(away, Math.abs(driven.getout()-FNwithI.ueq));
		}
		assertEquals(FNwithI.ueq, fn.getout(), 1e-4);
		assertEquals(FNwithI.veq, fn.getout2(), 1e-4);
		assertTrue(away > 1.0);
	}

	/** A fourth-order step at dt 0.01 stays within 1e-6 of a run at a twentieth of the step. */
	@Test
	public void rk4StepIsFourthOrder(){
		// Both runs start from the origin and reach time 1.0: 100 steps of 0.01 and 2000 steps of
		// 0.0005.
		FNwithI coarse=model(0.0, 0.01), fine=model(0.0, 0.0005);
		coarse.x[0]=fine.x[0]=0.0;
		coarse.x[1]=fine.x[1]=0.0;
		for (int i=0; i<100; i++) coarse.iterate();
		for (int i=0; i<2000; i++) fine.iterate();
		assertEquals(fine.getout(), coarse.getout(), 1e-6);
		assertEquals(fine.getout2(), coarse.getout2(), 1e-6);
	}

	@Test
	public void pulseIsOnForTheFirstWidthOfEachPeriod(){
		Pulse p=new Pulse(5.0, 0.3, 0.5);
		assertEquals(0.5, p.pulse(0.0), 0.0);
		assertEquals(0.5, p.pulse(0.2999), 0.0);
		// The pulse is off exactly at the width and on again exactly at the period; 10.2 is 0.2
		// into the third period.
		assertEquals(0.0, p.pulse(0.3), 0.0);
		assertEquals(0.0, p.pulse(4.9999), 0.0);
		assertEquals(0.5, p.pulse(5.0), 0.0);
		assertEquals(0.5, p.pulse(10.2), 0.0);
		p.setval(1.0, 1.0, 0.2);
		// With period and width both 1.0, the pulse never switches off, so every time gives the
		// height 0.2.
		assertEquals(0.2, p.pulse(1.5), 0.0);
		assertEquals(0.2, p.pulse(0.9999), 0.0);
	}
}
