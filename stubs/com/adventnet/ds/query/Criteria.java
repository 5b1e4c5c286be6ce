// Stand-in for the persistence framework's Criteria: a WHERE clause whose values go into the SQL
// as ? parameters.
package com.adventnet.ds.query;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class Criteria
{
	private final String sql;
	private final List<Object> values = new ArrayList<>();

	/** Only QueryConstants.EQUAL is used, so every comparator compares for equality. */
	public Criteria(Column column, Object value, int comparator)
	{
		sql = column.name + " = ?";
		values.add(value);
	}

	private Criteria(Criteria first, Criteria second)
	{
		sql = "(" + first.sql + ") AND (" + second.sql + ")";
		values.addAll(first.values);
		values.addAll(second.values);
	}

	public Criteria and(Criteria other)
	{
		return new Criteria(this, other);
	}

	/** Prepares sql, with where (if not null) appended, binding values and then where's values. */
	public static PreparedStatement prepare(Connection con, String sql, List<Object> values, Criteria where) throws SQLException
	{
		List<Object> all = new ArrayList<>(values);
		if (where != null)
		{
			sql += " WHERE " + where.sql;
			all.addAll(where.values);
		}
		PreparedStatement ps = con.prepareStatement(sql);
		for (int i = 0; i < all.size(); i++)
		{
			ps.setObject(i + 1, all.get(i));
		}
		return ps;
	}
}
