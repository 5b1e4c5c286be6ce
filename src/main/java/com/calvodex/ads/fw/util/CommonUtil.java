package com.calvodex.ads.fw.util;

import com.adventnet.persistence.Persistence;

/**
 * Hands out the persistence both servlets use. The database's JDBC URL is the system property
 * "jsonstorage.db"; by default an H2 file database in the working folder.
 */
public class CommonUtil
{
	private static final Persistence PERSISTENCE = new Persistence(System.getProperty("jsonstorage.db",
			"jdbc:h2:./jsonstorage;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:jsonstorage.sql'"));

	public static Persistence getPersistence()
	{
		return PERSISTENCE;
	}

	public static Persistence getPersistenceLite()
	{
		return PERSISTENCE;
	}
}
