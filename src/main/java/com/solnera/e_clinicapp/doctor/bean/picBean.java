/*
 * Pairs a File with a random UUID id fixed at creation. Because the class is Serializable, a
 * deserialized copy keeps the stored id instead of drawing a new one.
 */
package com.solnera.e_clinicapp.doctor.bean;

import java.io.File;
import java.io.Serializable;
import java.util.UUID;

public class picBean implements Serializable {
    private String id = UUID.randomUUID().toString();
    private File file;

    public File getFile() {
        return file;
    }

    public String getId() {
        return id;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
