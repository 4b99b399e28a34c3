/*
 * A checked exception that carries an optional integer error code next to the usual message and
 * cause. Constructors without a code leave it at 0, which equals ERROR_UNKNOW.
 */
package com.torvifen.canone;

public class CanOneException extends Exception 
{
	private static final long serialVersionUID = 1L;
	
	public static final int ERROR_UNKNOW = 0;
	public static final int ERROR_COMMUNICATION_PROBLEM = 1;
		
	/**
	 * Defaults to 0 (ERROR_UNKNOW). Only the constructors that take an int change it.
	 */
	private int mErrorCode = 0;
		
	public CanOneException()
	{
		super();
	}
	
	public CanOneException(int error)
	{
		super();
		mErrorCode = error;
	}

	public CanOneException(String detailMessage) 
	{
		super(detailMessage);
	}
	
	public CanOneException(String detailMessage, int error) 
	{
		super(detailMessage);
		mErrorCode = error;
	}

	public CanOneException(String detailMessage, Throwable throwable) 
	{
		super(detailMessage, throwable);
	}
	
	public CanOneException(String detailMessage, Throwable throwable, int error) 
	{
		super(detailMessage, throwable);
		mErrorCode = error;
	}

	public CanOneException(Throwable throwable) 
	{
		super(throwable);
	}
	
	public CanOneException(Throwable throwable, int error) 
	{
		super(throwable);
		mErrorCode = error;
	}

	/**
	 * Returns the code given at construction, or 0 when none was given.
	 */
	public int getErrorCode()
	{
		return mErrorCode;
	}
}
