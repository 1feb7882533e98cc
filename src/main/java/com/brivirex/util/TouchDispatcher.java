/*
 * Routes touches to registered TouchListener regions, with one PointerState per pointer id.
 * dispatch splits each MotionEvent into single-pointer down, move and up events. A pointer pressed
 * inside a listener's bounds belongs to that listener until it is released, and its events are
 * consumed. A press outside every listener is kept as a pending claim and returned, and the next
 * sticky listener added takes it over. The return value is what the caller should handle further,
 * or null.
 */
package com.brivirex.util;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class TouchDispatcher 
{	
	/**
	 * Indexed by pointer id; index 0 always exists and entries are only added.
	 */
	public final ArrayList pointers = new ArrayList();
	private final HashSet listeners = new HashSet();
	
	static TouchDispatcher instance = null;
	
	public boolean enabled = true;
	
	/**
	 * While claimed is true, these hold the press that no listener took.
	 */
	private MotionEvent pendingEvent;
	private PointerState pendingPointer;
	private boolean claimed;
	
	TouchDispatcher()
	{
		pointers.add(new PointerState(0));
		claimed = false;
	}
	
	/**
	 * Returns null when the pointer is already down or a listener under the point takes it.
	 * Otherwise it returns the new down event and keeps it as the claim if no claim is pending.
	 * Listeners are tried in HashSet order, so when bounds overlap there is no fixed winner.
	 */
	private MotionEvent dispatchDown(PointerState p, long downTime, long eventTime, float x, float y, int metaState){
		MotionEvent e = null;
		
		if (!p.down) {
			p.down = true;
			
			e = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN, x, y, metaState);
			
			Iterator it = listeners.iterator();
			while (it.hasNext()) {
				TouchListener l = (TouchListener) it.next();
				if (l.getBounds().contains((int)x, (int)y)) {
					p.owner = l;	
					l.onTouch(e);
					
					e.recycle();
					e = null;
					
					break;
				}
			}
			
			if (e != null && !claimed) {
				claimed = true;
				
				pendingEvent = e;
				pendingPointer = p;
			}
			else {
				e = null;
			}
		} 
		
		return e;
	}
	
	public static TouchDispatcher getInstance() 
	{
		if (instance == null) { instance = new TouchDispatcher(); }
		return instance;
	}
	
	/**
	 * The owner gets ACTION_UP and null is returned; an unowned release ends a pending claim and
	 * returns the up event, and otherwise null.
	 */
	private MotionEvent dispatchUp(PointerState p, long downTime, long eventTime, float x, float y, int metaState) {
		MotionEvent e = null; 
		
	    if (p.down) 
	    {
			p.down = false;
			
			e = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, x, y, metaState);
			if (p.owner != null) 
			{
				p.owner.onTouch(e);
				p.owner = null;
				
				e.recycle();
				e = null;
			} 
			else if (claimed) 
			{
				claimed = false;
			}
			else
			{
				e = null;
			}
	    }
	    
	    return e;
	}
	
	public final MotionEvent dispatch(MotionEvent e) {

		if (!enabled) return e;

		int action = e.getAction();
		
		int np = pointers.size();
		
		if (action == MotionEvent.ACTION_DOWN) {
			MotionEvent last = e;
			
			// A new gesture releases every other pointer still marked down, highest id first,
			// before pointer 0 is pressed.
			for (int i = np - 1; i >= 0; --i) {
				PointerState p = (PointerState)pointers.get(i);
				
				if (i == 0) {
					last = dispatchDown(p, e.getDownTime(), e.getEventTime(), e.getX(), e.getY(), e.getMetaState());
				}
				else {
					dispatchUp(p, e.getDownTime(), e.getEventTime(), e.getX(), e.getY(), e.getMetaState());
				}
			}	
			e = last;	
		} 
		
		if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
			
			int pi = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
			int pid = e.getPointerId(pi);
			// Grows the list until pid is a valid index: with one entry and pid 3, entries 1 to 3
			// are added.
			for (int i = np; i <= pid; i++) {
				pointers.add(new PointerState(pid));
			}
			
			PointerState p = (PointerState)pointers.get(pid);
			e = dispatchDown(p, e.getDownTime(), e.getEventTime(), e.getX(pi), e.getY(pi), e.getMetaState());
		} 
		
		if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) 
		{
			MotionEvent result = null;
			
			int pointerCount = e.getPointerCount();
			for (int i = 0; i < pointerCount; i++) 
			{
				int pid = e.getPointerId(i);
				if (pid >= np) continue;
				
				PointerState p = (PointerState)pointers.get(pid);
			
				try 
				{
					MotionEvent last = null;
					
					long downTime = e.getDownTime();
					long eventTime = e.getEventTime();
					float x = e.getX(i);
					float y = e.getY(i);
					int metaState = e.getMetaState();
					
					if (p.down) 
					{
						last = MotionEvent.obtain(downTime, eventTime, 
								MotionEvent.ACTION_MOVE, x, y, metaState);
						
						// An owned move is consumed; an unowned one is returned only while a claim
						// is pending.
						if (p.owner != null) 
						{	
							p.owner.onTouch(last);
							last.recycle();
							last = null;
						}
						else if (!claimed) 
						{
							last = null;
						}
					}
					
					// A later pointer that gives nothing does not drop an earlier pointer's event.
					if (last != null)
						result = last;
				}
				catch (Exception ex) 
				{
					continue;
				}
			}
			
			e = result;
		}
		
		if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) 
		{
			int pi = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
			int pid = e.getPointerId(pi);
			
			if (pid < np) 
			{
				PointerState p = (PointerState)pointers.get(pid);
				e = dispatchUp(p, e.getDownTime(), e.getEventTime(), e.getX(pi), e.getY(pi), e.getMetaState());
			}
		}
		
		if (action == MotionEvent.ACTION_UP) 
		{	
			MotionEvent result = null;
			int pointerCount = e.getPointerCount();
			for (int i = 0; i < pointerCount; i++) 
			{
				int pid = e.getPointerId(i);
				
				if (pid < np) {
					PointerState p = (PointerState)pointers.get(pid);
					try
					{
						// Every listed pointer is released at the first pointer's coordinates, and
						// the result kept is the last pointer's.
						result = dispatchUp(p, e.getDownTime(), e.getEventTime(), e.getX(), e.getY(), e.getMetaState());
					}
					catch (Exception ex) { }
				}
			}
			
			e = result;
		}

		return e;
	}
	
	public final boolean removeListener(TouchListener l) 
	{
		// No onReleased call here, and pointers owned by the removed listener keep it as their
		// owner.
		listeners.remove(l);
		return true;
	}
	
	/**
	 * Releases every other non-sticky listener, so the new listener is the only non-sticky one
	 * left. When sticky is passed and a press is pending, the new listener takes over that pointer
	 * and receives the held down event.
	 */
	public final boolean addListener(TouchListener l, boolean sticky) {

		listeners.add(l);
		
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			TouchListener ll = (TouchListener) it.next();
			if (l != ll && !ll.isSticky()) {
				it.remove();
				ll.onReleased();
			}
		}
		
		
		if (sticky && claimed && pendingEvent != null) {
			claimed = false;
			pendingPointer.owner = l;	
			l.onTouch(pendingEvent);
			
			pendingEvent = null;
		}
		
		return true;	
	}
	
	public final void removeAllListeners() {
		
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			TouchListener l = (TouchListener) it.next();
			
			it.remove();
			l.onReleased();
		}
		
	}
}
