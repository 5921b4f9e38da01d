/*
 * Presents the files from an enumeration as one continuous byte stream. The constructor opens the
 * first file. Each read drains the current FileInputStream, and at end of file advanceToNextStream
 * closes it and opens the next, so at most one file is open at a time. currentStream becomes null
 * once the enumeration runs out or close is called, and both read methods then return -1.
 */
package io;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Objects;

/**
 * Reads the given files one after another as a single stream.
 */
public final class ConcatenatedFileStream extends InputStream {
    @Nullable
    private InputStream currentStream;
    private final Enumeration<File> fileEnumerator;

    public ConcatenatedFileStream(Enumeration<File> fileEnumerator) throws IOException {
        this.fileEnumerator = fileEnumerator;
        // Opens the first file at once, so an error opening it is thrown from the constructor.
        this.advanceToNextStream();
    }

    final void advanceToNextStream() throws IOException {
        InputStream cur = this.currentStream;
        if (cur != null) {
            cur.close();
        }
        // Null marks exhaustion, so an empty enumeration leaves the stream at its end from the
        // start.
        this.currentStream = fileEnumerator.hasMoreElements() ? new FileInputStream(fileEnumerator.nextElement()) : null;
    }

    @Override
    public final void close() throws IOException {
        super.close();
        InputStream cur = this.currentStream;
        if (cur != null) {
            cur.close();
            this.currentStream = null;
        }
    }

    @Override
    public final int read() throws IOException {
        while (true) {
            InputStream cur = this.currentStream;
            if (cur == null) {
                return -1;
            }
            int i = cur.read();
            if (i != -1) {
                return i;
            }
            // This file has ended, so the next one is opened and the read is tried again; empty
            // files are passed over this way.
            this.advanceToNextStream();
        }
    }

    @Override
    public final int read(byte[] bytes, int offset, int length) throws IOException {
        // This check comes before argument validation, so once the stream has ended even invalid
        // arguments return -1.
        if (this.currentStream == null) {
            return -1;
        }
        Objects.requireNonNull(bytes);
        if (offset < 0 || length < 0 || length > bytes.length - offset) {
            throw new IndexOutOfBoundsException();
        } else if (length == 0) {
            return 0;
        } else {
            do {
                // A count of 0 or -1 moves on to the next file, so one call never returns bytes
                // from two files together.
                int count = this.currentStream.read(bytes, offset, length);
                if (count > 0) {
                    return count;
                }
                this.advanceToNextStream();
            } while (this.currentStream != null);
            return -1;
        }
    }
}
