// Stand-in for the persistence framework's SelectQueryImpl: a SELECT on one table.
package com.adventnet.ds.query;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Selects the added columns from one table, and turns the criteria into a WHERE with bound
 * parameters.
 */
public class SelectQueryImpl implements SelectQuery
{
	private final Table table;
	private final List<String> columns = new ArrayList<>();
	private Criteria criteria;

	public SelectQueryImpl(Table table)
	{
		this.table = table;
	}

	public void addSelectColumn(Column column)
	{
		columns.add(column.name);
	}

	public void setCriteria(Criteria criteria)
	{
		this.criteria = criteria;
	}

	public PreparedStatement prepare(Connection con) throws SQLException
	{
		String sql = "SELECT " + String.join(", ", columns) + " FROM " + table.name;
		return Criteria.prepare(con, sql, new ArrayList<>(), criteria);
	}
}
