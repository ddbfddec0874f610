/*
 * Holds one fission-yield row copied from the fy table by FYDBHelper, with its library title
 * attached.
 */
package cn.dalrivik.nuclear.fissionyield.bean;

public class FYBean {
	
	public int libid=0;
	public String target="";
	public int mt=0;
	public int z=0;
	public int a=0;
	public int m=0;
	public float energy=0;
	public String fy=""; 
	public String err="";
	public String title="";
	public float z1;

}
