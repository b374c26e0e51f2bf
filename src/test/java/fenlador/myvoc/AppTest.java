package fenlador.myvoc;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Calendar;

import fenlador.myvoc.data.BusinessContext;
import fenlador.myvoc.data.WordContract;

import static org.robolectric.Shadows.shadowOf;

/** Shared setup of the app's tests: each starts on a new database with no current topic. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void clearCurrentCategory() throws Exception {
		// The cached topic is static and outlives a test, while the database and settings do not.
		Field field = BusinessContext.class.getDeclaredField("currentCategory");
		field.setAccessible(true);
		field.set(null, null);
		BusinessContext.init(RuntimeEnvironment.getApplication());
	}

	/** Stores a word in the current topic, dated minutesAgo minutes before now. */
	protected static WordContract addWord(String source, String target, int minutesAgo) {
		WordContract word = new WordContract();
		word.Source = source;
		word.Target = target;
		word.Notes = "";
		word.CategoryID = BusinessContext.getCurrentCategory().ID;
		Calendar date = Calendar.getInstance();
		date.add(Calendar.MINUTE, -minutesAgo);
		word.Date = date.getTime();
		BusinessContext.insertWord(word);
		return word;
	}

	protected static MainActivity startMain() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Starts the activity that the given one asked for and returns it. */
	protected static <T extends android.app.Activity> T startNext(android.app.Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands the finished activity's result back to MainActivity, as Android does. */
	protected static void returnTo(MainActivity main, android.app.Activity finished) {
		org.junit.Assert.assertTrue(finished.isFinishing());
		shadowOf(main).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
