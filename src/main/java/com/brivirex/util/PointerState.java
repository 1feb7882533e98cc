/*
 * Per-pointer touch state: a pressed flag and the owning listener.
 */
package com.brivirex.util;

public final class PointerState {
	public TouchListener owner;
	boolean down;
	private int pointerId;
	
	PointerState(int pid) 
	{
		pointerId = pid;
	}
}
