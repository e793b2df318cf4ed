/*
 * Binds a StringBuilder under "ejb/Home" in a new initial context and checks that each JNDIUtil
 * lookup form returns that same object. An unbound name must raise NameNotFoundException.
 */
package xmc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;

import org.junit.Test;

public class JNDIUtilTest {

	@Test
	public void looksUpAndNarrowsBoundObjects() throws Exception {
		StringBuilder home = new StringBuilder("home");
		new InitialContext().rebind("ejb/Home", home);
		assertSame(home, JNDIUtil.lookup("ejb/Home"));
		// Narrowing to CharSequence succeeds because StringBuilder implements it, and the object
		// is returned unchanged.
		assertSame(home, JNDIUtil.getEJBHome("ejb/Home", CharSequence.class));
		assertEquals("home", JNDIUtil.lookup(new InitialContext().getEnvironment(), "ejb/Home").toString());
	}

	@Test(expected = NameNotFoundException.class)
	public void anUnboundNameIsNotFound() throws Exception {
		JNDIUtil.lookup("ejb/Nothing");
	}
}
