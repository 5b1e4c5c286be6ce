// Stand-in for the persistence framework's SelectQuery.
package com.adventnet.ds.query;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Builds a SELECT as a JDBC PreparedStatement.
 */
public interface SelectQuery
{
	void addSelectColumn(Column column);

	void setCriteria(Criteria criteria);

	PreparedStatement prepare(Connection con) throws SQLException;
}
