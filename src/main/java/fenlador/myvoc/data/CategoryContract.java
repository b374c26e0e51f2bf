/*
 * Holds one category row in memory and names the Categories table and its columns, which DBHelper
 * uses for the schema and BusinessContext for queries.
 */
package fenlador.myvoc.data;

import android.provider.BaseColumns;

import java.util.Date;

public class CategoryContract
{
	public long ID;
	public String Title;
	public Date Date;

	public static abstract class Entry implements BaseColumns
	{
		public static final String TABLE_NAME = "Categories";

		public static final String COL_Title = "Title";
		public static final String COL_Date = "Date";

		public static final String[] ALL_COLUMNS = {_ID, COL_Title, COL_Date};
	}
}
