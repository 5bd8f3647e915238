/*
 * Holds the content authority and the t_strategy table's column names, URI, default sort order,
 * CREATE TABLE statement and projection map, all as static values that DataBaseHelper and query
 * code read.
 */
package com.snail.snailkeytool.provider;

import android.net.Uri;

import java.util.HashMap;

public class DataTables {

	//程序对外的唯一标识
    public static final String AUTHORITY = "com.snail.snailkeytool";
    
	public static class Strategy {
		public static final String TABLE_NAME = "t_strategy";
		public static final String ID = "_id";
		public static final String FIELD_NSTRATEGYID = "nStrategyId";
		public static final String FIELD_SSOURCE = "sSource";

		public static final String FIELD_STITLE = "sTitle";
		public static final String FIELD_SAUTHOR = "sAuthor";

		public static final String FIELD_SSKETCH = "sSketch";

		public static final String FIELD_CURL = "cUrl";
		public static final String FIELD_CPIC = "cPic";

		public static final String FIELD_DTIME = "dTime";

		/**
		 * The content:// style URL for this table
		 */
		public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/" + TABLE_NAME);

		/**
		 * The default sort order for this table
		 */
		public static final String DEFAULT_SORT_ORDER = ID + " desc";

		/**
		 * SQLite does not enforce the (255) length, and by its affinity rules varchar gives TEXT,
		 * LONG gives NUMERIC and INTEGER gives INTEGER; _id as INTEGER PRIMARY KEY AUTOINCREMENT
		 * is the rowid and only grows, so DEFAULT_SORT_ORDER puts the newest rows first.
		 */
		public static final String CREATE_TABLE_SQL = "CREATE TABLE " + TABLE_NAME + " (" +
					ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
	                FIELD_NSTRATEGYID + " LONG," +
	                FIELD_SSOURCE + " varchar(255)," +
	                
	                FIELD_STITLE + " varchar(255)," +
	                FIELD_SAUTHOR + " varchar(255)," +
	                
	                FIELD_SSKETCH + " INTEGER," +
	                
	                FIELD_CURL + " varchar(255)," +
	                FIELD_CPIC + " varchar(255), " +
	
	                FIELD_DTIME + " varchar(255)" +
	                ")";

		/**
		 * Maps each of the nine column names to itself, so a lookup by column yields the same
		 * name; the static block below fills it once, when Strategy is first loaded.
		 */
		public static HashMap<String, String> projectionMap;

		static {
			projectionMap = new HashMap<String, String>();
			projectionMap.put(ID, ID);
			projectionMap.put(FIELD_NSTRATEGYID, FIELD_NSTRATEGYID);

			projectionMap.put(FIELD_SSOURCE, FIELD_SSOURCE);
			projectionMap.put(FIELD_STITLE,   FIELD_STITLE);
			projectionMap.put(FIELD_SAUTHOR,   FIELD_SAUTHOR);
			projectionMap.put(FIELD_SSKETCH, FIELD_SSKETCH);
		
			projectionMap.put(FIELD_CURL, FIELD_CURL);
			projectionMap.put(FIELD_CPIC, FIELD_CPIC);
			projectionMap.put(FIELD_DTIME, FIELD_DTIME);

		}
	}

}
