// Stand-in for the persistence framework's Column: a column ("*" for all) of a table.
package com.adventnet.ds.query;

public class Column
{
	final String name;

	private Column(String name)
	{
		this.name = name;
	}

	public static Column getColumn(String table, String name)
	{
		return new Column(name);
	}
}
