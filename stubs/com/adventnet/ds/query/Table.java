// Stand-in for the persistence framework's Table: a table named in a query.
package com.adventnet.ds.query;

public class Table
{
	final String name;

	private Table(String name)
	{
		this.name = name;
	}

	public static Table getTable(String name)
	{
		return new Table(name);
	}
}
