/*
 * Three kinds of generated Java type, each returning its keyword from asJava.
 */
package xmc.core.schemata;

public enum ClassType {
	Enum {
		public String asJava() {
			return "enum";
		}
	},
	Class {
		public String asJava() {
			return "class";
		}
	},
	Interface {
		public String asJava() {
			return "interface";
		}
	};
	
	public abstract String asJava();
}
