package xmc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.util.ArrayList;

import net.sf.cglib.proxy.MethodInterceptor;

import org.junit.Test;

public class ClassUtilsTest {

	public static class Counter {
		private int count;

		public int next() {
			return ++count;
		}
	}

	@Test
	public void createsInvokesAndSetsByName() throws Exception {
		ArrayList<String> list = ClassUtils.fromName("java.util.ArrayList");
		ClassUtils.invoke(list, "add", "one");
		assertEquals(1, ClassUtils.invokeGetter(list, "size"));
		Counter counter = new Counter();
		ClassUtils.violateProperty(counter, "count", 41);
		assertEquals(42, counter.next());
	}

	@Test
	public void serializedInstancesComeBackEqual() throws Exception {
		ArrayList<String> list = new ArrayList<String>();
		list.add("a & b");
		String text = ClassUtils.serializeInstance(list);
		Object back = ClassUtils.deserializeInstance(text);
		assertEquals(list, back);
		assertNotSame(list, back);
	}

	@Test
	public void aDynamicSubclassInterceptsItsMethods() {
		Counter counter = ClassUtils.createDynamicSubclass(Counter.class,
				(MethodInterceptor) (obj, method, args, proxy) -> 10 * (Integer) proxy.invokeSuper(obj, args));
		assertEquals(10, counter.next());
		assertEquals(20, counter.next());
	}
}
