/*
 * Robolectric tests of WordActivity's add, edit, delete, cancel and translate flows as reached
 * from MainActivity. A new-word screen comes from the new-word button or opens by itself when the
 * topic is empty, and an existing word opens by clicking its list row. After each screen finishes,
 * returnTo passes its result to MainActivity. The test then checks BusinessContext and the
 * reloaded header and list.
 */
package fenlador.myvoc;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;

import fenlador.myvoc.data.BusinessContext;
import fenlador.myvoc.data.WordContract;

import static fenlador.myvoc.MainActivityTest.header;
import static fenlador.myvoc.MainActivityTest.list;
import static fenlador.myvoc.MainActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WordActivityTest extends AppTest {

	static EditText field(WordActivity screen, int id) {
		return (EditText) screen.findViewById(id);
	}

	static WordActivity openWord(MainActivity main, int position) {
		ListView words = list(main);
		// Clicks the row with its adapter id, so MainActivity's list asks WordActivity to edit
		// that word.
		words.performItemClick(null, position, words.getItemIdAtPosition(position));
		return startNext(main, WordActivity.class);
	}

	@Test
	public void newWordIsStoredTrimmedInCurrentTopicAndListReloads() {
		addWord("casa", "house", 1);
		MainActivity main = startMain();
		main.findViewById(R.id.btnNewWord).performClick();
		WordActivity screen = startNext(main, WordActivity.class);
		// A new word offers cancel but no delete, and an edited word shows the reverse.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btnCancel).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.btnDelete).getVisibility());

		field(screen, R.id.txtFrom).setText(" perro ");
		field(screen, R.id.txtTo).setText(" dog ");
		field(screen, R.id.txtNotes).setText(" pet ");
		screen.findViewById(R.id.btnSave).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		returnTo(main, screen);

		// casa is id 1, so the new word is id 2. Each field is stored without its surrounding
		// spaces, and the date is now, within a minute.
		WordContract stored = BusinessContext.getWord(2);
		assertEquals("perro|dog|pet", stored.Source + "|" + stored.Target + "|" + stored.Notes);
		assertTrue(Math.abs(new Date().getTime() - stored.Date.getTime()) < 60000);
		assertEquals("Default Topic | 2 words", header(main));
		// Newest first, so perro, which was just added, comes before casa.
		assertEquals("perro,casa", rows(list(main), "Source"));
	}

	@Test
	public void blankWordShowsErrorsAndCancelStoresNothing() {
		MainActivity main = startMain();
		// There are no words, so starting MainActivity opens a new-word screen at once.
		WordActivity screen = startNext(main, WordActivity.class);

		// Both required fields fail together: the source is blank after trimming and the target is
		// empty.
		field(screen, R.id.txtFrom).setText("  ");
		screen.findViewById(R.id.btnSave).performClick();
		assertFalse(screen.isFinishing());
		assertEquals(screen.getString(R.string.word_from_requred), field(screen, R.id.txtFrom).getError());
		assertEquals(screen.getString(R.string.word_to_requred), field(screen, R.id.txtTo).getError());

		field(screen, R.id.txtFrom).setText("perro");
		// Cancel finishes with RESULT_CANCELED and stores nothing, even when a field holds text.
		screen.findViewById(R.id.btnCancel).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
		assertEquals(0, BusinessContext.getWordsCount(null));
	}

	@Test
	public void editedWordKeepsTopicAndDate() {
		// casa is dated a day ago, so it is row 1 under newest first.
		addWord("casa", "house", 60 * 24);
		addWord("perro", "dog", 1);
		Date stored = BusinessContext.getWord(1).Date;
		MainActivity main = startMain();

		WordActivity screen = openWord(main, 1);
		assertEquals(View.GONE, screen.findViewById(R.id.btnCancel).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btnDelete).getVisibility());
		assertEquals("casa", field(screen, R.id.txtFrom).getText().toString());
		field(screen, R.id.txtTo).setText("home");
		screen.findViewById(R.id.btnSave).performClick();
		returnTo(main, screen);

		// Editing changes only the target: the date stays, and topic 1 still holds both words.
		assertEquals("home", BusinessContext.getWord(1).Target);
		assertEquals(stored, BusinessContext.getWord(1).Date);
		assertEquals(2, BusinessContext.getWordsCount(1L));
		assertEquals("perro,casa", rows(list(main), "Source"));
	}

	@Test
	public void deletedWordIsGoneFromDatabaseAndList() {
		addWord("casa", "house", 2);
		addWord("perro", "dog", 1);
		MainActivity main = startMain();

		// Row 0 is perro, the newer word, with id 2.
		WordActivity screen = openWord(main, 0);
		screen.findViewById(R.id.btnDelete).performClick();
		returnTo(main, screen);

		assertNull(BusinessContext.getWord(2));
		assertEquals("casa", rows(list(main), "Source"));
		assertEquals("Default Topic | 1 words", header(main));
	}

	@Test
	public void translateShowsNotAvailableDialog() {
		WordActivity screen = startNext(startMain(), WordActivity.class);

		screen.findViewById(R.id.btnTranslate).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog uses the app name as its title and the learn_message text as its message, and
		// its positive button closes it.
		assertEquals(screen.getString(R.string.app_name), shadowOf(dialog).getTitle());
		assertEquals(screen.getString(R.string.learn_message), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}
}
