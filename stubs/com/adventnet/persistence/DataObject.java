// Stand-in for the persistence framework's DataObject: rows read by or for a query.
package com.adventnet.persistence;

import java.util.Iterator;

public interface DataObject
{
	Iterator getRows(String table);

	void addRow(Row row);
}
