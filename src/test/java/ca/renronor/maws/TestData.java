package ca.renronor.maws;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import ca.renronor.maws.gui.Maws2;
import ca.renronor.maws.gui.config.FileConfig;

/**
 * The sample files laid out in the working directory, as the program finds them, and ways to
 * reach into the running program's windows.
 */
public final class TestData {
	/**
	 * Needs the basedir system property, as in ListingTest.
	 */
	public static final File BASE = new File(System.getProperty("basedir"));

	private TestData() {
	}

	public static void copy(String from, String to) throws IOException {
		Files.copy(new File(BASE, from).toPath(), Paths.get(to), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Every sample file but Catver.ini, which goes under a name of its own, chosen the way the
	 * Input Files tab of Settings stores it.
	 */
	public static void layOut() throws Exception {
		// Deleting the saved settings and database keeps an earlier run from carrying over into
		// this one.
		Files.deleteIfExists(Paths.get("MAWLER.properties"));
		Files.deleteIfExists(Paths.get("MAWLER-save.db"));
		// listFiles returns null when sample is not a directory, and the loop then throws
		// NullPointerException.
		for (File f : new File(BASE, "sample").listFiles())
			copy("sample/" + f.getName(), f.getName());
		Files.move(Paths.get("Catver.ini"), Paths.get("categories.ini"), StandardCopyOption.REPLACE_EXISTING);
		FileConfig files = new FileConfig();
		List<JTextField> fields = all(files, JTextField.class);
		// Relies on the category file being the last text field of the tab; a reordered tab would
		// write the name into another setting.
		fields.get(fields.size() - 1).setText("categories.ini");
		files.commitChanges();
	}

	/** Lays out the sample and starts the program as its start command does. */
	public static Maws2 start() throws Exception {
		layOut();
		Maws2.main(new String[0]);
		// Maws2.main leaves the window in the static frame, and it is read from there.
		return Maws2.frame;
	}

	/**
	 * Runs the call on the event thread and waits. A checked or runtime exception is rethrown on
	 * the test thread. An Error thrown inside reaches the caller wrapped in
	 * InvocationTargetException. Returns null when the call returns null.
	 */
	public static <T> T edt(Callable<T> call) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> failure = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				failure.set(e);
			}
		});
		if (failure.get() != null)
			throw failure.get();
		return result.get();
	}

	public static void edt(Runnable run) throws Exception {
		// invokeAndWait throws an Error if called from the event thread itself, so this is for
		// test threads only.
		SwingUtilities.invokeAndWait(run);
	}

	/**
	 * Depth-first in component order; the root itself is never included, and a match inside a
	 * match follows its container.
	 */
	public static <T extends Component> List<T> all(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Container)
				found.addAll(all((Container) c, type));
		}
		return found;
	}

	/**
	 * The first match in that depth-first order; having no match at all is a test failure.
	 */
	public static <T extends Component> T first(Container root, Class<T> type, Predicate<T> test) {
		for (T c : all(root, type))
			if (test.test(c))
				return c;
		throw new AssertionError("no such " + type.getSimpleName() + " in " + root.getClass().getSimpleName());
	}

	public static AbstractButton button(Container root, String textOrCommand) {
		// Either the shown text or the action command may match, so buttons with only an icon are
		// found by their command.
		return first(root, AbstractButton.class, b -> textOrCommand.equals(b.getText()) || textOrCommand.equals(b.getActionCommand()));
	}

	/** Presses the button later, for one that opens a modal dialog. */
	public static void pressLater(AbstractButton b) {
		// doClick on a button that opens a modal dialog blocks until that dialog closes, so the
		// click is queued and the test thread stays free to answer it.
		SwingUtilities.invokeLater(b::doClick);
	}

	/** Waits for the dialog with that title to show. */
	public static JDialog dialog(String title) throws Exception {
		// Up to 200 tries 50 ms apart, about 10 s.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
					return (JDialog) w;
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog " + title);
	}

	/** Presses a button of the dialog with that title, and waits until the dialog has gone. */
	public static void answer(String title, String buttonText) throws Exception {
		JDialog d = dialog(title);
		edt(() -> button(d, buttonText).doClick());
		// Gives up after about 10 s without failing; a dialog still open shows up in the next step
		// instead.
		for (int i = 0; i < 200 && d.isShowing(); i++)
			Thread.sleep(50);
	}
}
