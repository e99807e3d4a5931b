/*
 * A checked exception with no message or cause, marking a request that failed.
 */
package com.valtarex.lib.exceptions;

public class ExceptionRequestFailed extends Exception
{

	public static int counter;

	public ExceptionRequestFailed()
	{
		super();
	}

}
