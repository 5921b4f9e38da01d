/*
 * Empty Serializable class with no fields or methods of its own.
 */
package app.converters;

import java.io.Serializable;

public class SerializableStubThree implements Serializable {
}
