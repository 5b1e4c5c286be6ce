/*
 * Stores or replaces a JSON document for the current login. doPost reads a single-line request
 * body that holds a "uid" and a "json" object, then serializes that object to bytes. It checks
 * JSONSTORAGE for a row keyed by the caller's login id and that uid. An existing row gets its
 * TAB_JSON column overwritten; otherwise a new row with the login id, uid and document is
 * inserted. A short status text is written on success; parse errors return before any database
 * access, and database errors leave the response empty.
 */
package com.calvodex.uid;

import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.calvodex.ads.fw.util.CommonUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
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

public class PutJson extends HttpServlet 
{
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException 
	{
		PrintWriter out = response.getWriter();
		String tablename = "JSONSTORAGE"; 
		String uid = ""; 
		Long loginId = AuthUtil.getUserCredential().getLoginId();
		JSONObject json=null;
		BufferedReader br = new BufferedReader(new InputStreamReader(request.getInputStream()));    
		// Only the first body line is read, so the JSON must arrive on one line.
		String s= br.readLine();
		br.close();
		if(s!=null)
		{
			try {
				JSONObject jObj = new JSONObject(s);
				uid = (String) jObj.get("uid");
				// getJSONObject requires "json" to be an object; any other value throws
				// JSONException and the request ends with no response body.
				json = jObj.getJSONObject("json");
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			// The stream is built once and passed to whichever branch runs; getBytes() encodes
			// with the platform default charset.
			InputStream stream = new ByteArrayInputStream(json.toString().getBytes());
			SelectQuery sq = new SelectQueryImpl(Table.getTable(tablename));
			sq.addSelectColumn(Column.getColumn(tablename, "*"));
			Criteria c = new Criteria(Column.getColumn(tablename, "LOGIN_ID"), loginId, QueryConstants.EQUAL);
			c = c.and(new Criteria(Column.getColumn(tablename, "JSON_ID"), uid, QueryConstants.EQUAL));
			sq.setCriteria(c);
			try
			{
				DataObject dao = CommonUtil.getPersistence().get(sq);
				Iterator check = dao.getRows(tablename);
				// update the existing entry, otherwise insert a new one
				if(check.hasNext())
				{
					UpdateQuery uq = new UpdateQueryImpl(tablename);
					// Reusing the select criteria makes the update touch exactly the rows that the
					// existence check found.
					uq.setCriteria(c);
					uq.setUpdateColumn("TAB_JSON", stream);
					CommonUtil.getPersistenceLite().update(uq);
					out.write("updated successfully");
				}
				else
				{
					// The new row carries the same login id and uid as the failed lookup, so a
					// later request with this uid takes the update branch.
					DataObject dataObj = new WritableDataObject(); 
					Row row = new Row(tablename); 
					row.set("LOGIN_ID",loginId);
					row.set("JSON_ID", uid); 
					row.set("TAB_JSON", stream);
					dataObj.addRow(row); 
					CommonUtil.getPersistenceLite().update(dataObj);
					out.write("written successfully");
				}
			}
			catch(DataAccessException e)
			{
				e.printStackTrace();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
}
