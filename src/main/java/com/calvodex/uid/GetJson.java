/*
 * Looks up a stored JSON document for the current login. doPost reads a single-line JSON request
 * body and takes its "uid". It queries the JSONSTORAGE table for a row matching both the caller's
 * login id and that uid; if none exists, it repeats the query under login id 0, so entries stored
 * there act as shared defaults. getResultJson turns the first matching row into the response
 * {"uid": ..., "json": {...}}. If neither query finds a row, or any step throws, nothing is
 * written to the response.
 */
package com.calvodex.uid;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.ads.fw.util.CommonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetJson extends HttpServlet 
{
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
	{
		PrintWriter out = response.getWriter();
		String tablename = "JSONSTORAGE"; 
		String uid = ""; 
		Long loginId = AuthUtil.getUserCredential().getLoginId(); 
		JSONObject jObj=null;
		// Only the first line of the body is read, so a payload spread over several lines fails to
		// parse and the request returns with an empty response.
		BufferedReader br = new BufferedReader(new InputStreamReader(request.getInputStream()));    
		String s= br.readLine();
		br.close();
		if(s!=null)
		{
			try {
				jObj = new JSONObject(s);
				uid = (String) jObj.get("uid");
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			SelectQuery sq = new SelectQueryImpl(Table.getTable(tablename));
			sq.addSelectColumn(Column.getColumn(tablename, "*"));
			Criteria c = new Criteria(Column.getColumn(tablename, "LOGIN_ID"), loginId, QueryConstants.EQUAL);
			// Both conditions must hold, so a user's lookup never returns another user's entry
			// with the same uid.
			c = c.and(new Criteria(Column.getColumn(tablename, "JSON_ID"), uid, QueryConstants.EQUAL));
			sq.setCriteria(c);
			try
			{
				DataObject dao = CommonUtil.getPersistence().get(sq);
				Iterator it = dao.getRows(tablename); 
				if(it.hasNext())
				{
					// getResultJson consumes only the first row, so any further matches are
					// ignored.
					out.write(getResultJson(it));
				}
				else
				{
					// no entry for this user: fall back to the one stored under login id 0
					sq.setCriteria(null);
					// The same query object is reused with new criteria; if this query is also
					// empty, the response stays empty.
					Criteria c1 = new Criteria(Column.getColumn(tablename, "LOGIN_ID"), 0, QueryConstants.EQUAL);
					c1 = c1.and(new Criteria(Column.getColumn(tablename, "JSON_ID"), uid, QueryConstants.EQUAL));
					sq.setCriteria(c1);
					DataObject dao1 = CommonUtil.getPersistence().get(sq);
					Iterator it1 = dao1.getRows(tablename);
					if(it1.hasNext())
					{
						out.write(getResultJson(it1));
					}
				}
			}
			catch(JSONException ex)
			{
				ex.printStackTrace();
			}
			catch(DataAccessException ex)
			{
				ex.printStackTrace();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	/**
	 * Takes the next row from the iterator, so callers must first have checked that hasNext() is
	 * true.
	 */
	private String getResultJson(Iterator it) throws JSONException
	{
		Row r = (Row) it.next();
		JSONObject jOb=new JSONObject();
		// column 3 holds the json id, column 4 the stored json stream
		jOb.put("uid",r.get(3));
		InputStream data = (InputStream)r.get(4);
		BufferedReader br1 = null;
		StringBuilder sb = new StringBuilder();
		String line;
		try 
		{
			br1 = new BufferedReader(new InputStreamReader(data));
			// Lines are joined without separators, which is harmless here because whitespace
			// between JSON tokens carries no meaning.
			while((line = br1.readLine())!=null)
			{
				sb.append(line);
			}
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		} 
		finally 
		{
			if (br1 != null) 
			{
				try 
				{
					br1.close();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
		}
		// Parsing the stored text nests it as a JSON object rather than as an escaped string;
		// content that is not an object throws JSONException, which doPost catches.
		jOb.put("json",new JSONObject(sb.toString()));
		return jOb.toString();
	}
}
