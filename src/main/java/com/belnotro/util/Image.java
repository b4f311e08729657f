/*
 * Loads a whole file into memory and pairs the bytes with the file name stripped of its directory,
 * a caller-given form name and a content type. The constructor does the read through read, and the
 * setters let callers replace any field afterward.
 */
package com.belnotro.util;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class Image {
    private byte[] data;

    private String fileName;

    private String formName;

    /**
     * Kept when the constructor receives a null content type.
     */
    private String contentType = "image/jpeg";


    public Image(String fileFullName, String formName) {
        this(fileFullName, formName, null);
    }

    public Image(String fileFullName, String formName,
                       String contentType) {
        // Takes the text after the last platform separator and falls back to "/". With neither,
        // startIndex is -1 and the whole string is kept; e.g. "photos/a.jpg" gives "a.jpg".
        int startIndex = fileFullName
                .lastIndexOf(System.getProperty("file.separator"));
        if (startIndex < 0) {
            startIndex = fileFullName.lastIndexOf("/");
        }
        this.fileName = fileFullName
                .substring(startIndex + 1, fileFullName.length());

        this.formName = formName;

        if (contentType != null)
            this.contentType = contentType;

        // 读二进制文件
        if (this.data == null) {
            try {
                this.data = read(fileFullName);
            } catch (IOException e) {

                // A read failure is only printed, and the object is still built with data left
                // null.
                e.printStackTrace();
            }
        }
    }

    /**
     * 读取二进制文件
     *
     * @param fileName 要读取的文件
     */
    public static byte[] read(String fileName) throws IOException {
        DataInputStream in = null;
        in = new DataInputStream(new FileInputStream(fileName));
        try {
            // available() is taken as the full file size, and one read must fill the buffer, so a
            // short read throws rather than returning partial bytes. An empty file yields a
            // zero-length array.
            int size = in.available();
            byte[] buffer = new byte[size];
            int d = in.read(buffer, 0, buffer.length);
            if (d != size) {
                throw new IOException("读取文件失败！");
            }
            return buffer;
        } finally {
            // Runs after both success and the short-read exception. If opening the file throws,
            // the exception leaves before the try.
            in.close();
        }
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

}
