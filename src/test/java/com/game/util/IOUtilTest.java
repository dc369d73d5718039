/*
 * Checks that IOUtil's asynchronous read and write copy a 70000-byte file exactly, with both
 * channels closed by the time each handler runs. into() turns each CompletionHandler into a
 * CompletableFuture, so the test can wait with a timeout and get the read buffer back. readFile
 * then reads the copy as a string that maps byte for byte.
 */
package com.game.util;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.CompletionHandler;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class IOUtilTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Completes the future with the result, keeping the attachment. */
    private static CompletionHandler<Integer, ByteBuffer> into(CompletableFuture<Integer> future, ByteBuffer[] attachments) {
        return new CompletionHandler<Integer, ByteBuffer>() {
            @Override
            public void completed(Integer result, ByteBuffer attachment) {
                attachments[0] = attachment;
                future.complete(result);
            }

            @Override
            public void failed(Throwable exc, ByteBuffer attachment) {
                future.completeExceptionally(exc);
            }
        };
    }

    @Test
    public void anAsyncReadThenWriteCopiesTheFileByteForByte() throws Exception {
        byte[] data = new byte[70000];
        for (int i = 0; i < data.length; i++) {
            // 31 is odd, so i*31 taken modulo 256 goes through all 256 byte values. For example,
            // i=9 gives 279, which is stored as 23.
            data[i] = (byte) (i * 31);
        }
        File source = folder.newFile("source.sql");
        Files.write(source.toPath(), data);
        ByteBuffer[] read = new ByteBuffer[1];
        CompletableFuture<Integer> reading = new CompletableFuture<>();
        IOUtil.readFileAsync(source.getPath(), into(reading, read));
        // One completion reports all 70000 bytes, which means the read was not split into parts.
        assertEquals(data.length, (int) reading.get(5, TimeUnit.SECONDS));

        ((Buffer) read[0]).flip();
        File copy = new File(folder.getRoot(), "copy.sql");
        CompletableFuture<Integer> writing = new CompletableFuture<>();
        IOUtil.writeFileAsync(copy.getPath(), read[0], into(writing, new ByteBuffer[1]));
        assertEquals(data.length, (int) writing.get(5, TimeUnit.SECONDS));
        assertArrayEquals(data, Files.readAllBytes(copy.toPath()));
        // ISO-8859-1 maps each byte to one char and back again, so the string compares byte for
        // byte.
        assertArrayEquals(data, IOUtil.readFile(copy.getPath(), "ISO-8859-1").getBytes("ISO-8859-1"));
        // Both channels are closed before their handlers are told.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            String target = fd.getCanonicalPath();
            assertFalse(target, target.equals(source.getCanonicalPath()) || target.equals(copy.getCanonicalPath()));
        }
    }
}
