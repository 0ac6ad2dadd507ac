/**
 * Square-wave drive. With period 5 and width 0.3, pulse(10.2) returns height because 10.2 − 2·5 =
 * 0.2 < 0.3, while pulse(10.4) returns 0.
 */
public class Pulse {
   public double period; //period Tp
   public double width;  //pulse width w
   public double height;   //pulse amplitude I
   public Pulse(double p, double w, double h){
     period=p;
     width=w;
     height=h;  //普通はIを入れる
   }  
   
   public double pulse(double t){
     int i=(int)(t/period);
     if (t-i*period < width)  return height;
     else return 0.0;
   }
   
   public void setval(double p, double w, double h){
   		period=p;
     	width=w;
     	height=h;
     }
   
}
