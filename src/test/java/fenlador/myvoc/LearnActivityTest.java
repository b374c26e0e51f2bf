/*
 * Robolectric tests of the learning game and of BusinessContext.getRandomWord. Each game test
 * stores words, starts MainActivity, presses the learn button and starts the LearnActivity it
 * asked for. It then answers through the three radio choices and checks the status, colours,
 * lives, score, closing toast and stored high score. Helper methods read views and find the right
 * or a wrong choice by the naming rule of the added words.
 */
package fenlador.myvoc;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import fenlador.myvoc.data.BusinessContext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LearnActivityTest extends AppTest {

	/**
	 * These are the three answer buttons, and every question is expected to show three different
	 * texts on them.
	 */
	static final int[] CHOICES = { R.id.rbResponse1, R.id.rbResponse2, R.id.rbResponse3 };

	/** Five words whose translation is the word with a "t" in front. */
	static void addFiveWords() {
		for (int i = 1; i <= 5; i++)
			addWord("w" + i, "tw" + i, i);
	}

	static String text(LearnActivity game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	static LearnActivity startGame(MainActivity main) {
		main.findViewById(R.id.btnLearn).performClick();
		return startNext(main, LearnActivity.class);
	}

	/** The choice that translates the question (from the foreign language: a "t" in front). */
	static RadioButton choice(LearnActivity game, boolean right) {
		String question = text(game, R.id.txtQuestion);
		// For example, question "w3" gives the answer "tw3" and "tw3" gives "w3". With right true
		// this returns the button showing that text; with right false it returns the first button
		// that does not.
		String answer = question.startsWith("t") ? question.substring(1) : "t" + question;
		for (int id : CHOICES) {
			RadioButton choice = (RadioButton) game.findViewById(id);
			if (choice.getText().toString().equals(answer) == right)
				return choice;
		}
		throw new AssertionError("no such choice for " + question);
	}

	static void endAnimation() {
		// Advancing the main looper by two seconds lets the delayed work after an answer run. The
		// tests then expect reset colours and the next question or the end of the game.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void rightPicksWinAndTheHighScoreShowsInTheNextGame() {
		addFiveWords();
		MainActivity main = startMain();
		LearnActivity game = startGame(main);
		assertEquals(View.GONE, game.findViewById(R.id.pnlHighScore).getVisibility());
		assertEquals("3 lives", text(game, R.id.txtLifes));

		Set<String> asked = new HashSet<>();
		while (!game.isFinishing()) {
			Set<String> choices = new HashSet<>();
			for (int id : CHOICES)
				choices.add(((RadioButton) game.findViewById(id)).getText().toString());
			assertEquals(3, choices.size());
			assertTrue(text(game, R.id.txtQuestion).matches("w[1-5]"));
			assertTrue(asked.add(text(game, R.id.txtQuestion)));

			choice(game, true).performClick();
			assertEquals(game.getString(R.string.learn_title_correct), text(game, R.id.txtStatus));
			assertEquals(Color.parseColor(game.getString(R.string.learn_color_correct)),
					((TextView) game.findViewById(R.id.txtStatus)).getCurrentTextColor());
			// A second click on the right choice before the delay ends must not count twice: the
			// score checked below still equals the number of questions asked.
			choice(game, true).performClick();
			endAnimation();
			// After the last word the game finishes, so the score check is skipped then. For
			// example, after the second question it expects "2 points".
			if (!game.isFinishing())
				assertEquals(asked.size() + (asked.size() == 1 ? " point" : " points"), text(game, R.id.txtScore));
		}

		// All five words were each asked once, and five points become the stored high score.
		assertEquals(5, asked.size());
		assertTrue(ShadowToast.showedToast("Congratulations, Your WON! Add new words to learn and play more!"));
		assertEquals(5, BusinessContext.getIntSetting("high_score"));
		returnTo(main, game);
		game = startGame(main);
		assertEquals(View.VISIBLE, game.findViewById(R.id.pnlHighScore).getVisibility());
		assertEquals("5 points", text(game, R.id.txtHighScore));
	}

	@Test
	public void wrongPicksMarkTheChoicesTakeLivesAndEndTheGame() {
		addFiveWords();
		// Questions now come as "tw1" to "tw5". A preset high score of 3 checks that a game lost
		// with fewer points leaves it unchanged.
		BusinessContext.setSetting("learn_direction", "To Foreign Language");
		BusinessContext.setIntSetting("high_score", 3);
		LearnActivity game = startGame(startMain());
		assertTrue(text(game, R.id.txtQuestion).matches("tw[1-5]"));
		choice(game, true).performClick();
		endAnimation();

		// Three wrong picks take the three lives. After each one, the right choice is green and
		// the wrong one red until the delay ends. The lives text reads "2 lives", then "1 life",
		// and at zero the game finishes instead.
		for (int lives = 2; lives >= 0; lives--) {
			RadioButton right = choice(game, true);
			RadioButton wrong = choice(game, false);
			int color = right.getCurrentTextColor();
			wrong.performClick();
			assertEquals(Color.GREEN, right.getCurrentTextColor());
			assertEquals(Color.RED, wrong.getCurrentTextColor());
			assertEquals(game.getString(R.string.learn_title_fail), text(game, R.id.txtStatus));
			endAnimation();
			assertEquals(color, wrong.getCurrentTextColor());
			if (lives > 0)
				assertEquals(lives + (lives == 1 ? " life" : " lives"), text(game, R.id.txtLifes));
		}

		assertTrue(game.isFinishing());
		assertTrue(ShadowToast.showedToast("GAME OVER. Try again to learn more words!"));
		assertEquals(3, BusinessContext.getIntSetting("high_score"));
	}

	@Test
	public void underFiveWordsInRangeShowsAToastAndNoGame() {
		for (int i = 1; i <= 4; i++)
			addWord("w" + i, "tw" + i, i);
		MainActivity main = startMain();

		main.findViewById(R.id.btnLearn).performClick();
		// With four words in the topic, the toast about the topic's count shows. After the range
		// is widened to all words, the toast about the total count shows, and no game starts
		// either time.
		assertEquals(main.getString(R.string.toast_learn_words_category_count), ShadowToast.getTextOfLatestToast());
		BusinessContext.setSetting("learn_range", "All Words");
		main.findViewById(R.id.btnLearn).performClick();
		assertEquals(main.getString(R.string.toast_learn_words_count), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivityForResult());
	}

	@Test
	public void randomWordSkipsExcludedWordsAndKeepsToTheRange() {
		addWord("casa", "house", 1);
		addWord("perro", "dog", 1);
		BusinessContext.setCurrentCategory(MainActivityTest.addCategory("Verbs"));
		addWord("ir", "to go", 1);
		BusinessContext.setCurrentCategory(BusinessContext.getCategory(1));

		// Category 1 holds casa (id 1) and perro (id 2). Excluding id 1 leaves only perro, and
		// excluding both leaves nothing in the selected topic. Once the range covers all words, ir
		// in Verbs is the only word left.
		assertEquals("perro", BusinessContext.getRandomWord(java.util.Arrays.asList(1L)).Source);
		assertNull(BusinessContext.getRandomWord(java.util.Arrays.asList(1L, 2L)));
		BusinessContext.setSetting("learn_range", "All Words");
		assertEquals("ir", BusinessContext.getRandomWord(java.util.Arrays.asList(1L, 2L)).Source);
	}
}
