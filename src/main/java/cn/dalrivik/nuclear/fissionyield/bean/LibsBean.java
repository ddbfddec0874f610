/*
 * Holds one row of the lib table, which FYDBHelper caches in library order.
 */
package cn.dalrivik.nuclear.fissionyield.bean;

public class LibsBean {
	
	public  int libid=0;
	public  String lib="";
	public  String title="";
	public  int ordernum=0; 
	
}
