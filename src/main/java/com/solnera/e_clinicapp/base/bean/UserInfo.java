/*
 * Holds the patient profile. Every field except id has a setter, so an edited object keeps its id
 * while the other fields change.
 */
package com.solnera.e_clinicapp.base.bean;

/**
 * The patient as /api/user returns and takes it. gender: 1 male, 2 female, 0 unset; high in cm,
 * weight in kg; shared 1 lets doctors read the patient's other records.
 */
public class UserInfo {
    private String id;
    private String name;
    private String img;
    /**
     * gender uses the codes in the class comment; an unassigned int stays 0, the unset code.
     */
    private int gender;
    private int age;
    /**
     * high and weight are whole numbers, so fractions of a cm or kg cannot be held.
     */
    private int high;
    private int weight;
    private String address;
    private String desease_self;
    private String desease_family;
    private String other;
    private int shared;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getGender() {
        return gender;
    }

    /**
     * No range check: any int is stored, including codes other than 0, 1 and 2.
     */
    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    /**
     * age, high and weight accept any int, zero and negative values included.
     */
    public void setAge(int age) {
        this.age = age;
    }

    public int getHigh() {
        return high;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDesease_self() {
        return desease_self;
    }

    public void setDesease_self(String desease_self) {
        this.desease_self = desease_self;
    }

    public String getDesease_family() {
        return desease_family;
    }

    public void setDesease_family(String desease_family) {
        this.desease_family = desease_family;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public int getShared() {
        return shared;
    }

    /**
     * Stored as given; nothing here limits it to the value the class comment names.
     */
    public void setShared(int shared) {
        this.shared = shared;
    }
}
