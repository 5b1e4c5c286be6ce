// Stand-in for the persistence framework's UpdateQueryImpl: an UPDATE of one table.
package com.adventnet.ds.query;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Binds the SET values in the order they were added, then the WHERE values; with no criteria,
 * every row is updated.
 */
public class UpdateQueryImpl implements UpdateQuery
{
	private final String table;
	private final Map<String, Object> columns = new LinkedHashMap<>();
	private Criteria criteria;

	public UpdateQueryImpl(String table)
	{
		this.table = table;
	}

	public void setCriteria(Criteria criteria)
	{
		this.criteria = criteria;
	}

	public void setUpdateColumn(String column, Object value)
	{
		columns.put(column, value);
	}

	public PreparedStatement prepare(Connection con) throws SQLException
	{
		String sql = "UPDATE " + table + " SET " + String.join(" = ?, ", columns.keySet()) + " = ?";
		return Criteria.prepare(con, sql, new ArrayList<>(columns.values()), criteria);
	}
}
