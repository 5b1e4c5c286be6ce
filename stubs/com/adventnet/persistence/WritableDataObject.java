// Stand-in for the persistence framework's WritableDataObject.
package com.adventnet.persistence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps rows in the order added and filters them by table name.
 */
public class WritableDataObject implements DataObject
{
	final List<Row> rows = new ArrayList<>();

	public Iterator getRows(String table)
	{
		return rows.stream().filter(row -> row.table.equals(table)).iterator();
	}

	public void addRow(Row row)
	{
		rows.add(row);
	}
}
