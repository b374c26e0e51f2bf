/*
 * Keeps static, process-wide access to the vocabulary database and the default shared preferences,
 * so init must run before any other method. Words and categories move in and out as WordContract
 * and CategoryContract objects, and their dates are stored as text in one fixed pattern. The
 * current category is cached in a static field and mirrored in the current_category preference.
 * getWords filters by that cached category, while getRandomWord reads the preference directly and
 * opens its own DBHelper. Display order and learning options come from string preferences that
 * have built-in defaults.
 */
package fenlador.myvoc.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

// This class holds the business logic and the database access for words, categories and settings

public class BusinessContext
{
	/**
	 * Set by init and used by every database method except getRandomWord; it stays null until init
	 * runs.
	 */
	public static DBHelper dataContext = null;
	public static Context context = null;
	public static final int C_MIN_LEARN_WORDS_COUNT = 5;

	/**
	 * Null means getCurrentCategory must reload it from the preference or create a default
	 * category.
	 */
	private static CategoryContract currentCategory = null;
	/**
	 * A year-first, zero-padded pattern makes text dates sort in time order, so ORDER BY Date DESC
	 * on the TEXT column lists the newest rows first.
	 */
	private static final SimpleDateFormat C_DateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public static void init(Context app_context)
	{
		context = app_context;
		dataContext = new DBHelper(app_context);
	}

	public static void insertWord(WordContract newWord)
	{
		SQLiteDatabase db = dataContext.getWritableDatabase();
		ContentValues row = new ContentValues();
		row.put(WordContract.Entry.COL_Source, newWord.Source);
		row.put(WordContract.Entry.COL_Target, newWord.Target);
		row.put(WordContract.Entry.COL_Notes, newWord.Notes);
		row.put(WordContract.Entry.COL_CategoryID, newWord.CategoryID);
		row.put(WordContract.Entry.COL_Date, C_DateFormat.format(newWord.Date));

		// The row id returned by insert is not kept, so newWord.ID keeps its old value. CategoryID
		// must name an existing category, because writable connections enforce foreign keys.
		db.insert(WordContract.Entry.TABLE_NAME, null, row);
	}

	/**
	 * Rewrites Source, Target, Notes and Date of the row whose id is word.ID. The category column
	 * is not written, and an ID with no matching row changes nothing.
	 */
	public static void updateWord(WordContract word)
	{
		SQLiteDatabase db = dataContext.getWritableDatabase();
		ContentValues row = new ContentValues();
		row.put(WordContract.Entry.COL_Source, word.Source);
		row.put(WordContract.Entry.COL_Target, word.Target);
		row.put(WordContract.Entry.COL_Notes, word.Notes);
		row.put(WordContract.Entry.COL_Date, C_DateFormat.format(word.Date));

		db.update(WordContract.Entry.TABLE_NAME, row, WordContract.Entry._ID + "=" + Long.toString(word.ID),
		                null);
	}

	public static void deleteWord(long wordId)
	{
		SQLiteDatabase db = dataContext.getWritableDatabase();
		db.delete(WordContract.Entry.TABLE_NAME, WordContract.Entry._ID + "=" + Long.toString(wordId), null);
	}

	/**
	 * Returns an open cursor over the current category's words that the caller must close. The
	 * order is newest first or alphabetical by source, per display_order. The first call may
	 * insert a default category through getCurrentCategory.
	 */
	public static Cursor getWords()
	{
		SQLiteDatabase db = dataContext.getWritableDatabase();
		String orderBy = " ORDER BY " + (isDisplayOrderByDate() ? WordContract.Entry.COL_Date + " DESC" : WordContract.Entry.COL_Source + " ASC");
		String sql = "SELECT * FROM " + WordContract.Entry.TABLE_NAME + " WHERE " + WordContract.Entry.COL_CategoryID + " = ?" + orderBy;
		return db.rawQuery(sql, new String[]{Long.toString(getCurrentCategory().ID)});
	}

	/**
	 * ID, Source, Target, Notes and the stored Date are filled, so updateWord keeps the date.
	 * CategoryID keeps its field default.
	 */
	private static WordContract readWordRow(Cursor curWord)
	{
		WordContract word = new WordContract();

		word.ID = curWord.getInt(curWord.getColumnIndex(WordContract.Entry._ID));
		word.Source = curWord.getString(curWord.getColumnIndex(WordContract.Entry.COL_Source));
		word.Target = curWord.getString(curWord.getColumnIndex(WordContract.Entry.COL_Target));
		word.Notes = curWord.getString(curWord.getColumnIndex(WordContract.Entry.COL_Notes));
		// Parsing with a ParsePosition returns null instead of throwing when the stored text does
		// not match the pattern.
		word.Date = C_DateFormat.parse(curWord.getString(curWord.getColumnIndex(WordContract.Entry.COL_Date)), new ParsePosition(0));

		return word;
	}

	public static WordContract getWord(long wordId)
	{
		WordContract word = null;

		SQLiteDatabase db = dataContext.getReadableDatabase();
		String where = WordContract.Entry._ID + "=" + Long.toString(wordId);
		String columns[] = WordContract.Entry.ALL_COLUMNS;

		Cursor curWord = db.query(WordContract.Entry.TABLE_NAME, columns, where, null, null, null, null);
		// No matching id leaves word null; the cursor is closed in both cases.
		if( curWord.moveToFirst() )
		{
			word = readWordRow(curWord);
		}
		curWord.close();

		return word;
	}

	public static int getIntSetting(String settingName)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns 0 when the setting was never stored.
		return prefs.getInt(settingName, 0);
	}

	public static void setIntSetting(String settingName, int val)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(settingName, val);
		// commit writes synchronously before returning; its success flag is ignored.
		editor.commit();
	}

	public static String getSetting(String settingName)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns null when the setting is absent.
		return prefs.getString(settingName, null);
	}

	public static void setSetting(String settingName, String val)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(settingName, val);
		editor.commit();
	}

	public static boolean isDisplayOrderByDate()
	{
		String orderBy = PreferenceManager.getDefaultSharedPreferences(context).getString("display_order", "Newest First");
		// A missing display_order counts as "Newest First", so date order is the default; any
		// other value sorts ascending by source or title.
		return orderBy.equals("Newest First");
	}

	private static CategoryContract readCategoryRow(Cursor curCategory)
	{
		CategoryContract category = new CategoryContract();
		category.ID = curCategory.getInt(curCategory.getColumnIndex(CategoryContract.Entry._ID));
		category.Title = curCategory.getString(curCategory.getColumnIndex(CategoryContract.Entry.COL_Title));
		return category;
	}

	public static CategoryContract getCategory(long categoryId)
	{
		CategoryContract category = null;

		SQLiteDatabase db = dataContext.getReadableDatabase();
		String where = CategoryContract.Entry._ID + "=" + Long.toString(categoryId);
		String[] columns = CategoryContract.Entry.ALL_COLUMNS;

		Cursor curCategory = db.query(CategoryContract.Entry.TABLE_NAME, columns, where, null, null, null, null);
		// Returns null when no category has this id.
		if( curCategory.moveToFirst() )
		{
			category = readCategoryRow(curCategory);
		}
		curCategory.close();

		return category;
	}

	public static void insertCategory(CategoryContract newCategory)
	{
		SQLiteDatabase db = dataContext.getWritableDatabase();
		ContentValues row = new ContentValues();
		row.put(CategoryContract.Entry.COL_Title, newCategory.Title);
		row.put(CategoryContract.Entry.COL_Date, C_DateFormat.format(newCategory.Date));

		// insert returns the new row id, or -1 on failure. Storing it here lets setCurrentCategory
		// save the real id right afterwards.
		newCategory.ID = db.insert(CategoryContract.Entry.TABLE_NAME, null, row);
	}

	/**
	 * Updates both the cache and the preference, so getRandomWord, which reads only the
	 * preference, sees the same category.
	 */
	public static void setCurrentCategory(CategoryContract category)
	{
		currentCategory = category;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("current_category", category.ID);
		editor.commit();
	}

	public static CategoryContract getCurrentCategory()
	{
		if( currentCategory == null )
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			long currentCategoryId = prefs.getLong("current_category", -1);

			// AUTOINCREMENT ids start at 1, so only a stored positive id is looked up. A missing
			// preference (-1) leads to creating the default category.
			if( currentCategoryId > 0 )
			{
				// If no row has that id, getCategory yields null and the cache stays null, so the
				// next call repeats the lookup.
				currentCategory = getCategory(currentCategoryId);
			}
			else
			{
				// create default category
				currentCategory = createDefaultCategory();
				// Inserting must come first so that the id assigned by insert is what
				// setCurrentCategory writes to the preference.
				insertCategory(currentCategory);
				setCurrentCategory(currentCategory);
			}
		}
		return currentCategory;
	}

	private static CategoryContract createDefaultCategory()
	{
		CategoryContract defaultCategory = new CategoryContract();
		defaultCategory.Title = "Default Topic";
		defaultCategory.Date = Calendar.getInstance().getTime();

		return defaultCategory;
	}

	/**
	 * Returns a cursor over every category, newest first or by title per display_order; the caller
	 * must close it.
	 */
	public static Cursor getAllCategories()
	{
		SQLiteDatabase db = dataContext.getReadableDatabase();
		String orderBy = " ORDER BY " + (isDisplayOrderByDate() ? CategoryContract.Entry.COL_Date + " DESC" : CategoryContract.Entry.COL_Title + " ASC");
		String sql = "SELECT * FROM " + CategoryContract.Entry.TABLE_NAME + orderBy;
		return db.rawQuery(sql, null);
	}

	public static void updateCategory(CategoryContract category)
	{
		SQLiteDatabase db = dataContext.getWritableDatabase();
		ContentValues row = new ContentValues();
		row.put(CategoryContract.Entry.COL_Title, category.Title);
		row.put(CategoryContract.Entry.COL_Date, C_DateFormat.format(category.Date));

		db.update(CategoryContract.Entry.TABLE_NAME, row, CategoryContract.Entry._ID + "=" + Long.toString(category.ID),
		                null);
	}

	/**
	 * The ON DELETE CASCADE in DBHelper removes the category's words, since the writable
	 * connection has foreign keys on. If other categories remain, the first one in display order
	 * becomes current, even when a different category was deleted. If none remain, the preference
	 * stays cleared and getCurrentCategory later creates the default.
	 */
	public static void deleteCategory(long categoryId)
	{
		if( (currentCategory != null) && (currentCategory.ID == categoryId) )
			currentCategory = null;

		// clear current category

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("current_category");
		editor.commit();

		// delete category

		SQLiteDatabase db = dataContext.getWritableDatabase();
		db.delete(CategoryContract.Entry.TABLE_NAME, CategoryContract.Entry._ID + "=" + Long.toString(categoryId), null);

		// set the first remaining category in display order as current
		Cursor cCategories = getAllCategories();
		if( cCategories.moveToFirst() )
		{
			CategoryContract lastExistingCategory = readCategoryRow(cCategories);
			setCurrentCategory(lastExistingCategory);
		}
		cCategories.close();
	}

	/**
	 * A null id counts every word. For example, id 3 gives SELECT COUNT(_ID) FROM Words WHERE
	 * CategoryID=3. COUNT always returns one row, so moveToFirst succeeds, and an empty match
	 * yields 0.
	 */
	public static int getWordsCount(Long categoryId)
	{
		SQLiteDatabase db = dataContext.getReadableDatabase();
		String sql = "SELECT COUNT(_ID) FROM " + WordContract.Entry.TABLE_NAME;

		if( categoryId != null )
			sql += " WHERE " + WordContract.Entry.COL_CategoryID + "=" + categoryId.toString();

		Cursor cWordsCount = db.rawQuery(sql, null);
		cWordsCount.moveToFirst();
		int count = cWordsCount.getInt(0);
		cWordsCount.close();

		return count;
	}

	public static WordContract getWordToLearn()
	{
		// A random word with nothing excluded, using the context stored by init.
		return getRandomWord(context);
	}

	public static WordContract getRandomWord(List<Long> excludeWordIds)
	{
		return getRandomWord(context, excludeWordIds);
	}

	public static boolean isLearnDirectionForeign()
	{
		String direction = PreferenceManager.getDefaultSharedPreferences(context).getString("learn_direction", "From Foreign Language");
		// A missing learn_direction counts as "From Foreign Language", so this returns true by
		// default.
		return (direction.equals("From Foreign Language"));
	}

	public static boolean isLearningRangeTopic()
	{
		return isLearningRangeTopic(context);
	}

	public static boolean isLearningRangeTopic(Context appContext)
	{
		String range = PreferenceManager.getDefaultSharedPreferences(appContext).getString("learn_range", "Selected Topic");
		// A missing learn_range counts as "Selected Topic", so this returns true by default.
		return range.equals("Selected Topic");
	}

	/**
	 * Picks one random word and returns null when no row passes the filters. When learn_range
	 * selects the topic and a category is stored, only that category's words are candidates, and
	 * excluded ids are left out. It opens and closes its own DBHelper for the given context
	 * instead of using dataContext.
	 */
	public static WordContract getRandomWord(Context context, List<Long> excludeWordIds)
	{
		WordContract word = null;

		DBHelper helper = new DBHelper(context);
		SQLiteDatabase db = helper.getReadableDatabase();
		List<String> sqlFilters = new ArrayList<>();
		String where = null;

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		long categoryId = prefs.getLong("current_category", -1);

		if( isLearningRangeTopic(context) && categoryId > 0 )
			sqlFilters.add(WordContract.Entry.COL_CategoryID + "=" + Long.toString(categoryId));

		// An exclusion list of [4, 9] produces _ID NOT IN (4,9); the last id closes the
		// parenthesis, and an empty list adds no filter.
		if( excludeWordIds != null && excludeWordIds.size() > 0 )
		{
			String excludeIdsClause = "";
			int i = 0;
			int count = excludeWordIds.size();
			excludeIdsClause = WordContract.Entry._ID + " NOT IN (";

			while( i < count )
			{
				excludeIdsClause += Long.toString(excludeWordIds.get(i));
				if( i < count - 1 ) excludeIdsClause += ",";
				else excludeIdsClause += ")";

				i++;
			}

			sqlFilters.add(excludeIdsClause);
		}

		// Filters are joined with AND, e.g. CategoryID=2 AND _ID NOT IN (4,9). With no filters,
		// where stays null and every word is a candidate.
		if( sqlFilters.size() > 0 )
		{
			where = "";
			int i = 0;
			while( i < sqlFilters.size() )
			{
				where += sqlFilters.get(i);
				if( i < sqlFilters.size() - 1 ) where += " AND ";
				i++;
			}
		}

		// Passed as the orderBy argument, this becomes ORDER BY RANDOM() LIMIT 1, so at most one
		// row comes back.
		String orderBy = "RANDOM() LIMIT 1";
		String columns[] = WordContract.Entry.ALL_COLUMNS;

		Cursor curWord = db.query(WordContract.Entry.TABLE_NAME, columns, where, null, null, null, orderBy);
		if( curWord.moveToFirst() )
		{
			word = readWordRow(curWord);
		}
		curWord.close();
		helper.close();

		return word;
	}

	public static WordContract getRandomWord(Context context)
	{
		return getRandomWord(context, null);
	}
}
