/*
 * Turns objects into byte arrays and back with Java object serialization over in-memory streams,
 * so serialize produces the bytes that deserialize reads. Both methods return null for null input.
 * deserialize also returns null for an empty array. On any exception both methods print the stack
 * trace and return null, so callers cannot tell a failure from a null value.
 */
package com.weltario.play.db.utilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象序列化器
 */
public class SerializeUtil {

    /**
     * 将字节序列转换为可序列化的对象
     *
     * @param arg
     *            二进制字节序列
     * @return 可序列化的对象
     */
    public static Object deserialize(byte[] arg) {
        Object obj = null;
        // Returning early avoids building an ObjectInputStream, which reads a stream header at
        // construction and would fail on no bytes.
        if ((arg == null) || (arg.length == 0)) {
            return obj;
        }

        ObjectInputStream ois = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(arg);
            ois = new ObjectInputStream(bais);
            // Any failure, such as a missing class or corrupt bytes, falls to the catch below, and
            // obj stays null.
            obj = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {

                }
            }
        }

        return obj;
    }

    /**
     * 将对象序列化为byte[]
     *
     * @param arg
     *            可序列化的对象
     * @return 二进制字节序列
     */
    public static byte[] serialize(Object arg) {
        byte[] data = null;
        if (arg == null) {
            return data;
        }

        ObjectOutputStream oos = null;
        try {
             final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(arg);
            // Closing before toByteArray flushes buffered object data into baos; setting oos to
            // null stops the finally block from closing it a second time.
            oos.close();
            oos = null;

            data = baos.toByteArray();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {

                }
            }
        }
        return data;
    }

}
