/**
 * Integrates a two-variable FitzHugh–Nagumo system driven by a Pulse input, using fixed-step
 * fourth-order Runge–Kutta. derivs evaluates du/dt = c(u − u³/3 − v + I(t)) and dv/dt = u − b·v +
 * a. iterate first runs nextStep, which fills dxdt at the current state and then runs rk4a into
 * xout. It then runs nextCopy, which commits xout to x and advances t. rk4a depends on dxdt having
 * already been computed for the current state. The state starts at (ueq, veq); seteq returns it
 * there but does not reset t.
 */
public class FNwithI {
	// derivs のパラメータ他
	int N=2;
	double a, b, c;
	double t,dt;
	Pulse input;
	double[] x;
	double[] dxdt; 

	//	rk4 関係
	double[] xout;  
	double th;         
	double dth;
	double dt6;
	double[] dxm;
	double[] dxt;
	double[] xt;

	//固定点
	public static final double ueq = -1.19941;
	public static final double veq = -0.62426;   

	//コンストラクター
	public FNwithI(double a0, double b0, double c0, Pulse pi, double dt0){
		a=a0;b=b0;c=c0;
		dt=dt0;
		t=0.0;
		input=pi;
		x=new double[N];
		dxdt=new double[N];
		xout=new double[N];
		dxm=new double[N];
		dxt=new double[N];
		xt=new double[N];

		//初期値設定
		x[0] = ueq;
		x[1] = veq;
	}

	public void derivs(double tp,double[] xp,double[] dxdtp){
		// 時間発展の基本式の第1成分
		dxdtp[0]=(-xp[1]+xp[0]-xp[0]*xp[0]*xp[0]/3.0+input.pulse(tp))*c;
		// 時間発展の基本式の第2成分
		dxdtp[1]=xp[0]-b*xp[1]+a;
	}

	public void nextStep(){
		derivs(t,x,dxdt);
		rk4a();
	}

	void rk4a(){
		dth=dt*0.5;
		dt6=dt/6.0;
		th=t+dth;
		int i;
		for(i=0;i<N;i++) xt[i]=x[i]+dth*dxdt[i];
		derivs(th,xt,dxt);

		for(i=0;i<N;i++) xt[i]=x[i]+dth*dxt[i];
		derivs(th,xt,dxm);
		for(i=0;i<N;i++){
			xt[i]=x[i]+dt*dxm[i];
			dxm[i]+=dxt[i];      
		}

		derivs(t+dt,xt,dxt);
		for(i=0;i<N;i++){
			xout[i]=x[i]+dt6*(dxdt[i]+dxt[i]+2.0*dxm[i]);
		}
	}
		
	public void nextCopy(){
		int i;
		for(i=0;i<N;i++) x[i]=xout[i];
		t+=dt;
	}

	public void iterate(){
		nextStep();
		nextCopy();
	}

	public double getout(){
		return x[0];
	}

	public double getout2(){
		return x[1];
	}

	public double geta(){
		return a;
	}
	public double getb(){
		return b;
	}
	public double getc(){
		return c;
	}

	public void seteq(){
		x[0] = ueq;
		x[1] = veq;
	}
	

}
