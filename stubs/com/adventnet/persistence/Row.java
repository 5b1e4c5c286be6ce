// Stand-in for the persistence framework's Row: a table's column values, in the table's order.
package com.adventnet.persistence;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class Row
{
	final String table;
	final Map<String, Object> values = new LinkedHashMap<>();

	public Row(String table)
	{
		this.table = table;
	}

	public void set(String column, Object value)
	{
		values.put(column, value);
	}

	/** Numbered from 1; a binary value comes as a new stream on each call. */
	public Object get(int column)
	{
		Object value = new ArrayList<>(values.values()).get(column - 1);
		return value instanceof byte[] ? new ByteArrayInputStream((byte[]) value) : value;
	}
}
