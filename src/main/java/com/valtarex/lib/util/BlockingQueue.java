package com.valtarex.lib.util;

import com.valtarex.lib.debug.Trace;
import com.valtarex.lib.exceptions.ExceptionInvalidArgument;
import com.valtarex.lib.exceptions.ExceptionNoValue;

import java.util.NoSuchElementException;
import java.util.Vector;

/** 
 * Blocking queue mechanism, thread-safe.
 */
public class BlockingQueue 
{
	protected Vector m_vQueue = new Vector();
	private static final String[] strings = {
		decode(decodeChars("")),
		decode(decodeChars("")),
		decode(decodeChars("")),
		decode(decodeChars("")),
		decode(decodeChars("")),
		decode(decodeChars("")),
		decode(decodeChars("")) };


	/**
	 * Get the first element in the queue, blocking until an element 
	 * is available
	 * @return The first element in the queue
	 */
	public Object remove() throws InterruptedException
	{
		Object o = null;
		synchronized(m_vQueue)
		{
			while(m_vQueue.isEmpty())
				m_vQueue.wait();
			o = m_vQueue.firstElement();
			m_vQueue.removeElement(o);
		}
		return o;
	}
	
	/**
	 * Get the first element in the queue, waiting the specified time
	 * until an element is available.
	 * This call will throw an exception if the time elapses with no
	 * element available.
	 * @param waitTime The time to wait for an element to be available
	 * @return The first element in the queue
	 * @throws ExceptionNoValue if the time elapses without an element available
	 */
	public Object remove(long waitTime) throws ExceptionNoValue, ExceptionInvalidArgument
	{
		Object o = null;
		try
		{
			
			if(waitTime == 0)
			{
				Trace.logError(strings[6], strings[3]);
				throw new ExceptionInvalidArgument(strings[2]);
			}
			
			boolean timedOut = false;
			long deadline = System.currentTimeMillis() + waitTime;
			// Wait the specified amount of time for an object to be in the queue			
			synchronized(m_vQueue)
			{
				while(m_vQueue.isEmpty() && !timedOut)
				{
					m_vQueue.wait(waitTime);
					waitTime = deadline - System.currentTimeMillis();
					if(m_vQueue.isEmpty() && waitTime <= 0)
						timedOut = true;
				}
	
				if (timedOut) {
					throw new ExceptionNoValue();
				}
			
				// Once a queue entry is available, return from the wait
				// and process the queue, still holding the lock
				o = m_vQueue.firstElement();
				m_vQueue.removeElement(o);
			}
			
		}
		catch(InterruptedException intex)
		{
		    Trace.logError(strings[4], strings[5] + intex);
		    throw new ExceptionNoValue();
		}
		catch(NoSuchElementException nosuchelex)
		{
			Trace.logError(strings[0], strings[1] + nosuchelex);
			throw new ExceptionNoValue();
		}
		
		return o;
	}
	/**
	 * Add an element into the specified queue.
	 *
	 * @param o The element to add to the queue
	 */
	public void add(Object o)
	{
		synchronized(m_vQueue)
		{
			m_vQueue.addElement(o);
			m_vQueue.notify();
		}
	}
	
	public boolean isEmpty()
	{
		return m_vQueue.isEmpty();
	}
	
	public int size()
	{
		return m_vQueue.size();
	}
	
	public void removeElementAt(int index)
	{
		synchronized(m_vQueue)
		{
			m_vQueue.removeElementAt(index);
		}
	}
	
	public Object elementAt(int index)
	{
		Object o = null;
		synchronized(m_vQueue)
		{
			o = m_vQueue.elementAt(index);
		}
		return o;
	}
	
	public boolean removeElement(Object o)
	{
		boolean result = false;
		synchronized(m_vQueue)
		{
			result = m_vQueue.removeElement(o);
		}
		return result;
	}

	private static char[] decodeChars(String s) {
		char[] c = s.toCharArray();
		if (c.length == 1) {
			c[0] ^= 0x25;
		}
		return c;
	}

	private static String decode(char[] c) {
		for (int i = 0, l = c.length; i < l; i++) {
			switch (i % 5) {
			case 0:
				c[i] ^= 29;
				break;
			case 1:
				c[i] ^= 50;
				break;
			case 2:
				c[i] ^= 31;
				break;
			case 3:
				c[i] ^= 102;
				break;
			default:
				c[i] ^= 37;
				break;
			}
		}
		return new String(c).intern();
	}

}
