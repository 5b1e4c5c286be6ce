// Stand-in for the persistence framework's UpdateQuery.
package com.adventnet.ds.query;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Builds an UPDATE as a JDBC PreparedStatement.
 */
public interface UpdateQuery
{
	void setCriteria(Criteria criteria);

	void setUpdateColumn(String column, Object value);

	PreparedStatement prepare(Connection con) throws SQLException;
}
