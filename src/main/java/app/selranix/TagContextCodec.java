package app.selranix;

import io.opencensus.tags.propagation.TagContextDeserializationException;
import io.opencensus.tags.propagation.TagContextSerializationException;

import io.opencensus.tags.TagContext;

/**
 * Provides methods to serialize/deserialize a TagContext into a byte array representation.
 */
public abstract class TagContextCodec
{

    /**
     * Deserialize a tag context from a byte array.
     * @return the deserialized TagContext.
     * @throws TagContextDeserializationException when the input is not valid.
     */
    public abstract TagContext deserialize(byte[] value)
            throws TagContextDeserializationException;

    /**
     * Generate a serialized byte array representation of the given TagContext.
     * @return the byte array with the serialized data.
     * @throws TagContextSerializationException when cannot serialize the TagContext.
     */
    public abstract byte[] serialize(TagContext tags)
            throws TagContextSerializationException;
}
