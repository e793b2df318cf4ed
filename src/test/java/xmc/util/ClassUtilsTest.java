/*
 * Tests the ClassUtils reflection helpers: creating an object from a class name, invoking methods
 * and getters by name, writing private fields, serializing an object to text and back, and
 * building a cglib subclass whose interceptor wraps each call. It also checks that walking an
 * interface's hierarchy with ClassHierIterator never yields null.
 */
package xmc.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import net.sf.cglib.proxy.MethodInterceptor;

import org.junit.Test;

public class ClassUtilsTest {

	/**
	 * Public and static so that cglib can subclass it; its fields are private, so only reflection
	 * can set them.
	 */
	public static class Counter {
		private int count;
		private String label;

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
		// The field is set to 41, and next pre-increments it, giving 42.
		assertEquals(42, counter.next());
		// a primitive parameter takes its boxed value; a field can be cleared
		assertEquals("one", ClassUtils.invoke(list, "get", 0));
		counter.label = "set";
		ClassUtils.violateProperty(counter, "label", null);
		assertNull(counter.label);
	}

	@Test
	public void anInterfacesHierarchyHasNoNullClass() {
		ClassHierIterator it = new ClassHierIterator(java.util.List.class);
		// The iterator starts with the interface itself; the loop then fails on any null it later
		// returns.
		assertEquals(java.util.List.class, it.next());
		while (it.hasNext())
			assertNotNull(it.next());
	}

	@Test
	public void serializedInstancesComeBackEqual() throws Exception {
		ArrayList<String> list = new ArrayList<String>();
		list.add("a & b");
		String text = ClassUtils.serializeInstance(list);
		Object back = ClassUtils.deserializeInstance(text);
		assertEquals(list, back);
		// The list deserialized from text must equal the original but be a new object.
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
