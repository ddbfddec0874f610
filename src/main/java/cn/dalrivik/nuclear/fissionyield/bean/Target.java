/*
 * Wraps a single target name in a mutable holder with a getter and a setter.
 */
package cn.dalrivik.nuclear.fissionyield.bean;

public class Target {
	private String targetname;
	
	public Target(String targetname) {
		this.targetname = targetname;
	}

	public String getTargetname() {
		return targetname;
	}

	public void setTargetname(String targetname) {
		this.targetname = targetname;
	}

}
