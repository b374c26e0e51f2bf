package fenlador.myvoc;

import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;

import fenlador.myvoc.data.BusinessContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

	static String header(MainActivity main) {
		return ((TextView) main.findViewById(R.id.txtCategory)).getText() + " | "
				+ ((TextView) main.findViewById(R.id.txtWordsCount)).getText();
	}

	static ListView list(MainActivity main) {
		return (ListView) main.findViewById(android.R.id.list);
	}

	@Test
	public void firstStartCreatesDefaultTopicAndOpensNewWord() {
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
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
