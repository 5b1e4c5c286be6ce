// Stand-in for the persistence framework's Persistence: runs the queries through JDBC.
package com.adventnet.persistence;

import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.UpdateQuery;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Opens and closes a new DriverManager connection on each call. get names each row after the table
 * of the result's first column, and update(DataObject) inserts every row, so it needs a
 * WritableDataObject.
 */
public class Persistence
{
	private final String url;

	public Persistence(String url)
	{
		this.url = url;
	}

	public DataObject get(SelectQuery query) throws DataAccessException
	{
		DataObject result = new WritableDataObject();
		try (Connection con = DriverManager.getConnection(url))
		{
			ResultSet rs = query.prepare(con).executeQuery();
			ResultSetMetaData meta = rs.getMetaData();
			while (rs.next())
			{
				Row row = new Row(meta.getTableName(1));
				for (int i = 1; i <= meta.getColumnCount(); i++)
				{
					row.set(meta.getColumnName(i), rs.getObject(i));
				}
				result.addRow(row);
			}
		}
		catch (SQLException e)
		{
			throw new DataAccessException(e);
		}
		return result;
	}

	public void update(UpdateQuery query) throws DataAccessException
	{
		try (Connection con = DriverManager.getConnection(url))
		{
			query.prepare(con).executeUpdate();
		}
		catch (SQLException e)
		{
			throw new DataAccessException(e);
		}
	}

	/** Inserts the data object's rows. */
	public void update(DataObject data) throws DataAccessException
	{
		try (Connection con = DriverManager.getConnection(url))
		{
			for (Row row : ((WritableDataObject) data).rows)
			{
				String sql = "INSERT INTO " + row.table + " (" + String.join(", ", row.values.keySet()) + ") VALUES ("
						+ String.join(", ", Collections.nCopies(row.values.size(), "?")) + ")";
				Criteria.prepare(con, sql, new ArrayList<>(row.values.values()), null).executeUpdate();
			}
		}
		catch (SQLException e)
		{
			throw new DataAccessException(e);
		}
	}
}
