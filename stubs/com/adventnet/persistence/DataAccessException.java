// Stand-in for the persistence framework's DataAccessException: a failed database access.
package com.adventnet.persistence;

public class DataAccessException extends Exception
{
	public DataAccessException(Throwable cause)
	{
		super(cause);
	}
}
