/*
 * Holds one word row in memory and names the Words table and its columns; CategoryID links each
 * word to a Categories row.
 */
package fenlador.myvoc.data;

import android.provider.BaseColumns;

import java.util.Date;

public class WordContract
{
	public long ID;
	public String Source;
	public String Target;
	public String Notes;
	/**
	 * Row id of the owning category. insertWord writes it, updateWord does not, and readWordRow
	 * leaves it at 0.
	 */
	public long CategoryID;
	public Date Date;

	public static abstract class Entry implements BaseColumns
	{
		public static final String TABLE_NAME = "Words";

		public static final String COL_Source = "Source";
		public static final String COL_Target = "Target";
		public static final String COL_Notes = "Notes";
		public static final String COL_CategoryID = "CategoryID";
		public static final String COL_Date = "Date";

		public static final String[] ALL_COLUMNS = {_ID, COL_Source, COL_Target, COL_Notes, COL_CategoryID, COL_Date};
	}
}
