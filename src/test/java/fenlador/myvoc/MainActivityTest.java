/*
 * Robolectric tests of MainActivity's header and word list, of PickCategoryActivity and of the
 * settings screen. Each test drives screens by clicks, starts the activity MainActivity asked for
 * with startNext and hands its result back with returnTo. It then reads the header, the list rows
 * and BusinessContext to check what was stored and shown. The static helpers here are also used by
 * WordActivityTest and LearnActivityTest.
 */
package fenlador.myvoc;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Looper;
import android.preference.ListPreference;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import fenlador.myvoc.data.BusinessContext;
import fenlador.myvoc.data.CategoryContract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

	/**
	 * Joins the two header texts, for example "Default Topic | 2 words".
	 */
	static String header(MainActivity main) {
		return ((TextView) main.findViewById(R.id.txtCategory)).getText() + " | "
				+ ((TextView) main.findViewById(R.id.txtWordsCount)).getText();
	}

	static ListView list(MainActivity main) {
		return (ListView) main.findViewById(android.R.id.list);
	}

	/** The texts of a list's rows, read from its cursor's column. */
	static String rows(ListView list, String column) {
		StringBuilder texts = new StringBuilder();
		// On a cursor-backed list, getItemAtPosition returns the cursor moved to that row, so the
		// column is read from it. Rows are joined with commas, for example "zorro,abeja".
		for (int i = 0; i < list.getCount(); i++) {
			Cursor row = (Cursor) list.getItemAtPosition(i);
			texts.append(i > 0 ? "," : "").append(row.getString(row.getColumnIndex(column)));
		}
		return texts.toString();
	}

	/** Stores a topic dated a day ago, so that "Newest First" lists it after the default topic. */
	static CategoryContract addCategory(String title) {
		CategoryContract category = new CategoryContract();
		category.Title = title;
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DAY_OF_MONTH, -1);
		category.Date = date.getTime();
		BusinessContext.insertCategory(category);
		return category;
	}

	static PickCategoryActivity openTopics(MainActivity main) {
		main.findViewById(R.id.btnCategory).performClick();
		return startNext(main, PickCategoryActivity.class);
	}

	/** A long press on the topic at the position, then the dialog's button. */
	static void longPressTopic(PickCategoryActivity pick, int position, String newTitle, int button) {
		ListView topics = pick.getListView();
		// Calls the listener directly with a null view, which onItemLongClick does not read. The
		// id is taken from the adapter, as a real long press would pass it.
		topics.getOnItemLongClickListener().onItemLongClick(topics, null, position, topics.getItemIdAtPosition(position));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A null title leaves the prefilled text as it is, which is what the delete case uses.
		if (newTitle != null)
			((EditText) shadowOf(dialog).getView()).setText(newTitle);
		dialog.getButton(button).performClick();
		// Runs the pending main-looper tasks so that the click's effects are done before the test
		// checks them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void firstStartCreatesDefaultTopicAndOpensNewWord() {
		// The extra pause and resume run onResume a second time before the checks. Afterwards the
		// default topic is current and a new-word screen has been asked for.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().pause().resume().get();

		assertEquals("Default Topic", BusinessContext.getCurrentCategory().Title);
		assertEquals("Default Topic | 0 words", header(main));
		startNext(main, WordActivity.class);
		assertTrue(main.findViewById(R.id.adView) instanceof AdView);
	}

	@Test
	public void startShowsCurrentTopicWords() {
		addWord("casa", "house", 2);
		addWord("perro", "dog", 1);
		MainActivity main = startMain();

		assertEquals("Default Topic | 2 words", header(main));
		assertEquals(2, list(main).getAdapter().getCount());
		// With words present, no new-word screen opens on start.
		assertNull(shadowOf(main).getNextStartedActivityForResult());
	}

	@Test
	public void pickedTopicBecomesCurrentAndMainReloads() {
		addWord("casa", "house", 1);
		CategoryContract verbs = addCategory("Verbs");
		BusinessContext.setCurrentCategory(verbs);
		addWord("ir", "to go", 1);
		BusinessContext.setCurrentCategory(BusinessContext.getCategory(1));
		MainActivity main = startMain();

		PickCategoryActivity pick = openTopics(main);
		ListView topics = pick.getListView();
		// The default topic is category 1, and Verbs is dated a day ago, so under newest first
		// Verbs is listed second.
		assertEquals("Default Topic,Verbs", rows(topics, CategoryContract.Entry.COL_Title));
		// Position 1 is Verbs, so clicking it makes Verbs current before the result is handed
		// back.
		topics.performItemClick(null, 1, topics.getItemIdAtPosition(1));
		assertEquals(verbs.ID, BusinessContext.getCurrentCategory().ID);
		returnTo(main, pick);

		assertEquals("Verbs | 1 words", header(main));
		assertEquals("ir", rows(list(main), "Source"));
		assertNull(shadowOf(main).getNextStartedActivityForResult());
	}

	@Test
	public void addedTopicIsStoredAndCurrentAndOpensNewWord() {
		addWord("casa", "house", 1);
		MainActivity main = startMain();
		PickCategoryActivity pick = openTopics(main);
		EditText title = (EditText) pick.findViewById(R.id.txtTitle);

		// Spaces only: the error shows and the screen stays open.
		title.setText("   ");
		pick.findViewById(R.id.btnAdd).performClick();
		assertFalse(pick.isFinishing());
		assertEquals(pick.getString(R.string.category_title_requred), title.getError());

		// The surrounding spaces are trimmed away when the title is stored.
		title.setText(" Verbs ");
		pick.findViewById(R.id.btnAdd).performClick();
		CategoryContract verbs = BusinessContext.getCurrentCategory();
		assertEquals("Verbs", BusinessContext.getCategory(verbs.ID).Title);
		returnTo(main, pick);
		assertEquals("Verbs | 0 words", header(main));
		// The new topic has no words, so MainActivity opens a new-word screen. Cancelling that
		// screen stores nothing.
		WordActivity newWord = startNext(main, WordActivity.class);
		newWord.findViewById(R.id.btnCancel).performClick();
		returnTo(main, newWord);
		assertEquals(0, list(main).getCount());
	}

	@Test
	public void renamedTopicIsStored() {
		addWord("casa", "house", 1);
		PickCategoryActivity pick = openTopics(startMain());

		// Position 0 is the default topic, id 1, and the new title is stored trimmed to "Nouns".
		longPressTopic(pick, 0, " Nouns ", AlertDialog.BUTTON_POSITIVE);

		assertEquals("Nouns", BusinessContext.getCategory(1).Title);
		assertEquals("Nouns", rows(pick.getListView(), CategoryContract.Entry.COL_Title));
	}

	@Test
	public void deletedTopicTakesItsWordsAndNextTopicBecomesCurrent() {
		addWord("casa", "house", 1);
		CategoryContract verbs = addCategory("Verbs");
		PickCategoryActivity pick = openTopics(startMain());

		// Deleting the current topic removes its word, so getCategory(1) returns null and the
		// count for a null id is 0. Verbs then becomes current.
		longPressTopic(pick, 0, null, AlertDialog.BUTTON_NEGATIVE);
		assertNull(BusinessContext.getCategory(1));
		assertEquals(0, BusinessContext.getWordsCount(null));
		assertEquals(verbs.ID, BusinessContext.getCurrentCategory().ID);
		assertEquals("Verbs", rows(pick.getListView(), CategoryContract.Entry.COL_Title));

		// Deleting the last topic empties the list, and the next start of MainActivity creates a
		// new default topic.
		longPressTopic(pick, 0, null, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(0, pick.getListView().getCount());
		startMain();
		assertEquals("Default Topic", BusinessContext.getCurrentCategory().Title);
	}

	@Test
	public void settingsAreListedStoredAndFollowedByTheList() {
		addWord("zorro", "fox", 1);
		addWord("abeja", "bee", 2);
		MainActivity main = startMain();
		assertEquals("zorro,abeja", rows(list(main), "Source"));

		shadowOf(main).clickMenuItem(R.id.action_settings);
		SettingsActivity settings = startNext(main, SettingsActivity.class);
		// The three list settings are read at their default values.
		ListPreference order = (ListPreference) settings.findPreference("display_order");
		assertEquals("Newest First", order.getValue());
		assertEquals("From Foreign Language", ((ListPreference) settings.findPreference("learn_direction")).getValue());
		assertEquals("Selected Topic", ((ListPreference) settings.findPreference("learn_range")).getValue());
		// Entry value 1 is an order other than by date. Once settings closes, the list reloads
		// with abeja before zorro, the reverse of the newest-first order.
		order.setValue(order.getEntryValues()[1].toString());
		settings.finish();
		returnTo(main, settings);

		assertFalse(BusinessContext.isDisplayOrderByDate());
		assertEquals("abeja,zorro", rows(list(main), "Source"));
	}
}
