/*
 * File and stream helpers in two styles: blocking reads that drain a stream into a byte array
 * through copyStream, and asynchronous NIO reads and writes. Both asynchronous methods wrap the
 * caller's handler with closingWhenDone, so the channel is closed before the caller is told of the
 * result. main shows a file read asynchronously and its bytes written to another path from inside
 * the read handler.
 */
package com.game.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.AsynchronousFileChannel;
import java.nio.channels.CompletionHandler;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class IOUtil {

    public static String readFile(String filePath) throws Exception {
        return readFile(filePath, "utf-8");
    }

    /**
     * Loads the whole file into memory with a 16 KiB initial buffer, then decodes it with the
     * given charset name.
     */
    public static String readFile(String filePath, String charsetName) throws Exception {
        FileInputStream fis = new FileInputStream(filePath);

        byte[] bytes = toByteArray(fis, 16*1024);

        fis.close();

        return new String(bytes, charsetName);
    }

    /**
     * bufferSize is only the starting capacity; the output grows as copyStream writes, so any
     * stream length fits in memory limits.
     */
    public static byte[] toByteArray(InputStream is, int bufferSize) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(bufferSize);
        try {
            copyStream(is, baos);
        } finally {
            baos.close();
        }
        return baos.toByteArray();
    }

    /**
     * Copies in 2 KiB chunks until read returns -1; neither stream is closed here.
     */
    public static void copyStream(InputStream is, OutputStream os) throws Exception {
        byte[] buf = new byte[2 * 1024];

        int len;
        while ((len = is.read(buf)) != -1) {
            os.write(buf, 0, len);
        }
    }

    public static byte[] toByteArray(InputStream is) throws Exception {
        return toByteArray(is, 512);
    }

    /**
     * 全部读取文件内容，文件较大时可能引发OOM
     * @param filePath
     * @param completionHandler
     * @throws Exception
     */
    public static void readFileAsync(String filePath, CompletionHandler<Integer, ByteBuffer> completionHandler) throws Exception {
        AsynchronousFileChannel channel = AsynchronousFileChannel.open(Paths.get(filePath), StandardOpenOption.READ);
        // Capacity equals the file size at open time; the handler's result is the byte count of
        // this one read, which also sets the buffer's position.
        ByteBuffer buffer = ByteBuffer.allocate((int) channel.size());
        // The channel is closed once the read has ended, before the handler is told.
        channel.read(buffer, 0, buffer, closingWhenDone(channel, completionHandler));
    }

    /** Closes the channel once the operation has ended, before the handler is told. */
    private static CompletionHandler<Integer, ByteBuffer> closingWhenDone(AsynchronousFileChannel channel, CompletionHandler<Integer, ByteBuffer> completionHandler) {
        return new CompletionHandler<Integer, ByteBuffer>() {
            @Override
            public void completed(Integer result, ByteBuffer attachment) {
                closeQuietly(channel);
                completionHandler.completed(result, attachment);
            }

            @Override
            public void failed(Throwable exc, ByteBuffer attachment) {
                closeQuietly(channel);
                completionHandler.failed(exc, attachment);
            }
        };
    }

    /**
     * Close errors are printed rather than thrown, so the caller's handler always runs after the
     * close attempt.
     */
    private static void closeQuietly(AsynchronousFileChannel channel) {
        try {
            channel.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the buffer's bytes from its position to its limit, starting at file offset 0; any
     * earlier contents are truncated first.
     */
    public static void writeFileAsync(String filePath, ByteBuffer buffer, CompletionHandler<Integer, ByteBuffer> completionHandler) throws Exception {
        Path path = Paths.get(filePath);
        // 文件不存在,先创建文件
        if(!Files.exists(path)){
            Files.createFile(path);
        }

        AsynchronousFileChannel channel = AsynchronousFileChannel.open(path,
                StandardOpenOption.CREATE,
                StandardOpenOption.TRUNCATE_EXISTING,//覆盖已存在的文件
                StandardOpenOption.WRITE);//按指定方式写入
        // Writes from position 0 with a null attachment, so the handler's attachment argument is
        // always null. The channel is closed once the write has ended, before the handler is told.
        channel.write(buffer, 0, null, closingWhenDone(channel, completionHandler));
    }


    /**
     * Demonstration with fixed Windows paths: read one file, then write its bytes to a second file
     * from inside the read handler.
     */
    public static void main(String[] args) throws InterruptedException {
        try{
            readFileAsync("F:\\desktop\\mp_database_dev.sql", new CompletionHandler<Integer, ByteBuffer>() {
                @Override
                public void completed(Integer result, ByteBuffer attachment) {
                    // 文件读取回调
                    System.out.println("文件读取完成result="+result);

                    // flip sets the limit to the bytes read and the position to 0, so the write
                    // that follows copies exactly what was read.
                    attachment.flip();
                    // array() returns the whole backing array, so this length is the capacity (the
                    // file size at open), not the byte count read.
                    byte[] bytes = attachment.array();

                    System.out.println("读取到长度: "+bytes.length);

                    try {
                        writeFileAsync("F:\\desktop\\mp_database_dev_2.sql", attachment, new CompletionHandler<Integer, ByteBuffer>() {
                            @Override
                            public void completed(Integer result, ByteBuffer attachment) {
                                System.out.println("文件写入完成");
                            }

                            @Override
                            public void failed(Throwable exc, ByteBuffer attachment) {
                                exc.printStackTrace();
                            }
                        });
                        System.out.println("写入中");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void failed(Throwable exc, ByteBuffer attachment) {
                    exc.printStackTrace();
                }
            });
            System.out.println("读取中");

        }catch (Exception e){
            e.printStackTrace();
        }

        // Keeps main alive so the asynchronous read and write handlers have time to run.
        Thread.sleep(10000);
    }
}
