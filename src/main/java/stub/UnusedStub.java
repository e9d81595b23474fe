/*
 * Declares an empty final class whose private constructor blocks any outside instantiation.
 */
package stub;

public final class UnusedStub {

	private UnusedStub() {
	}
}
