/*
 * Captures log4j events by adding a collecting appender to the root logger before each test and
 * removing it afterwards. It checks that LogUtil.warn formats its pattern with the argument at
 * WARN level, and that getExtensionLessFileName logs its result.
 */
package xmc.util;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LogUtilTest {
	private final ArrayList<LoggingEvent> events = new ArrayList<LoggingEvent>();
	/**
	 * Stores each event as it arrives; no layout is needed because the tests read the message
	 * directly.
	 */
	private final AppenderSkeleton appender = new AppenderSkeleton() {
		protected void append(LoggingEvent event) {
			events.add(event);
		}

		public void close() {
		}

		public boolean requiresLayout() {
			return false;
		}
	};

	@Before
	public void listen() {
		Logger.getRootLogger().addAppender(appender);
		// Setting the root level to DEBUG lets debug events reach the appender.
		Logger.getRootLogger().setLevel(Level.DEBUG);
	}

	@After
	public void stop() {
		Logger.getRootLogger().removeAppender(appender);
	}

	@Test
	public void messagesNameTheirArgumentAtTheirLevel() {
		LogUtil.warn(Logger.getLogger("test"), "System property ''{0}'' not set", "a.b");
		assertEquals(Level.WARN, events.get(0).getLevel());
		// Doubled single quotes in the pattern yield one literal quote each, so the argument ends
		// up in single quotes.
		assertEquals("System property 'a.b' not set", events.get(0).getMessage());

		StringUtilities.getExtensionLessFileName("dir/file.txt");
		// The second captured event is the one getExtensionLessFileName logged, naming the method
		// and the name without its extension.
		assertEquals("getExtensionLessFileName: file", events.get(1).getMessage());
	}
}
