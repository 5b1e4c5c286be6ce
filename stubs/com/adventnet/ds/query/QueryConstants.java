// Stand-in for the persistence framework's QueryConstants: the comparators of a Criteria.
package com.adventnet.ds.query;

public interface QueryConstants
{
	int EQUAL = 0;
}
