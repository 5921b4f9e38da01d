/*
 * Turns a tag context into bytes and back. serialize keeps only tags with unlimited propagation
 * and writes each one as a field id, then the key and value through writeString. deserialize
 * checks the version byte, reads fields with readString for as long as they carry the tag field
 * id, and wraps the tags in a ListTagContext. Both sides share the varint length prefix, so
 * writeString and readString must stay mirror images.
 */
package app.selranix;

import io.opencensus.tags.InternalUtils;
import io.opencensus.tags.Tag;
import io.opencensus.tags.TagContext;
import io.opencensus.tags.TagKey;
import io.opencensus.tags.TagMetadata;
import io.opencensus.tags.TagValue;
import io.opencensus.tags.propagation.TagContextDeserializationException;
import io.opencensus.tags.propagation.TagContextSerializationException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The binary form of a tag context: a version byte (0), then for each propagated tag the field id 0,
 * the key and the value, each as a varint length and its bytes. At most 8192 bytes of tags.
 */
public final class BinaryTagContextCodec extends TagContextCodec {

    private static final int VERSION_ID = 0;
    private static final int TAG_FIELD_ID = 0;
    private static final int MAX_TAG_BYTES = 8192;

    @Override
    public byte[] serialize(TagContext tags) throws TagContextSerializationException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(VERSION_ID);
        // Running count of key and value bytes only; field ids and length prefixes are not
        // counted, and skipped tags add nothing.
        int total = 0;
        for (Iterator<Tag> it = InternalUtils.getTags(tags); it.hasNext(); ) {
            Tag tag = it.next();
            // Tags with any other time-to-live are left out entirely, so a context with no
            // propagating tags yields just the single version byte.
            if (tag.getTagMetadata().getTagTtl() != TagMetadata.TagTtl.UNLIMITED_PROPAGATION) {
                continue;
            }
            byte[] key = tag.getKey().getName().getBytes(StandardCharsets.UTF_8);
            byte[] value = tag.getValue().asString().getBytes(StandardCharsets.UTF_8);
            total += key.length + value.length;
            // The check runs after the current tag is added, so the tag that crosses 8192 bytes
            // throws and no partial output is returned.
            if (total > MAX_TAG_BYTES) {
                throw new TagContextSerializationException("Size of TagContext exceeds the maximum serialized size " + MAX_TAG_BYTES);
            }
            out.write(TAG_FIELD_ID);
            writeString(out, key);
            writeString(out, value);
        }
        return out.toByteArray();
    }

    @Override
    public TagContext deserialize(byte[] bytes) throws TagContextDeserializationException {
        if (bytes.length == 0) {
            throw new TagContextDeserializationException("Input byte[] can not be empty.");
        }
        if (bytes[0] != VERSION_ID) {
            throw new TagContextDeserializationException("Wrong Version ID: " + bytes[0] + ". Currently supports version up to: " + VERSION_ID);
        }
        List<Tag> tags = new ArrayList<>();
        // A one-element array lets readString advance the shared read cursor; reading starts after
        // the version byte.
        int[] position = {1};
        try {
            // Parsing stops at the first field that is not a tag.
            while (position[0] < bytes.length && bytes[position[0]] == TAG_FIELD_ID) {
                position[0]++;
                TagKey key = TagKey.create(readString(bytes, position));
                tags.add(Tag.create(key, TagValue.create(readString(bytes, position))));
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            throw new TagContextDeserializationException("Invalid input for TagContext", e);
        }
        return new ListTagContext(tags);
    }

    private static void writeString(ByteArrayOutputStream out, byte[] bytes) {
        int length = bytes.length;
        // Seven bits per byte, lowest first, with the high bit set when more bytes follow: a
        // length of 300 is written as 0xAC (44 plus the flag), then 0x02.
        while ((length & ~0x7F) != 0) {
            out.write((length & 0x7F) | 0x80);
            length >>>= 7;
        }
        out.write(length);
        out.write(bytes, 0, bytes.length);
    }

    private static String readString(byte[] bytes, int[] position) {
        int length = 0;
        for (int shift = 0; ; shift += 7) {
            // Reverses writeString: 0xAC adds 44 and continues, then 0x02 shifted by 7 adds 256,
            // giving 300; a sixth byte that still has the high bit set is rejected.
            byte b = bytes[position[0]++];
            length |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) break;
            if (shift > 28) throw new IllegalArgumentException("Varint too long");
        }
        if (length < 0 || length > bytes.length - position[0]) {
            throw new IndexOutOfBoundsException("String length " + length + " runs past the input");
        }
        String s = new String(bytes, position[0], length, StandardCharsets.UTF_8);
        position[0] += length;
        return s;
    }

    private static final class ListTagContext extends TagContext {
        private final List<Tag> tags;

        ListTagContext(List<Tag> tags) {
            this.tags = tags;
        }

        @Override
        protected Iterator<Tag> getIterator() {
            return tags.iterator();
        }
    }
}
