/*
 * Holds one doctor record as plain mutable state: 36 private fields, each with a public getter
 * that returns it and a public setter that overwrites it. No constructor is declared, so Java
 * supplies a public no-argument one, and every field keeps its default until its setter runs. No
 * method checks, converts or copies a value, and no accessor touches any field but its own, so the
 * setters may be called in any order.
 */
package com.solnera.e_clinicapp.base.bean;

/**
 * No equals, hashCode or toString is overridden here, so two instances holding the same values
 * compare unequal by equals and print as the class name plus a hash code.
 */
public class SearchDoctor {

    private String address;
    /**
     * The int fields (age, cost, evaluate_num, gender, interest, left_num, limit_today,
     * limit_tomorrow, permit, total_left_pay, total_treat) start at 0 when never set, so a 0
     * cannot tell an unset value from a real zero; the String fields start at null instead.
     */
    private int age;
    private String alipay;
    private String city;
    private int cost;
    /**
     * The snake-case field name carries into the accessor names, as in evaluate_num with
     * getEvaluate_num and setEvaluate_num, so a rename has to change all three together to keep
     * the property name the same.
     */
    private int evaluate_num;
    /**
     * Stored as a bare int; no mapping from numbers to meanings is defined in this class, so any
     * such meaning lives with the callers.
     */
    private int gender;
    private String hospital;
    private String hx_groupid;
    private String id;
    private String idcard;
    private String idworker;
    private String img;
    /**
     * Like the other img fields, this only holds a string; nothing here loads, checks or formats
     * it.
     */
    private String img_idcard_a;
    private String img_idcard_b;
    private String img_package;
    private String img_paper;
    private String img_workcard;
    private String img_yishi;
    private String img_zige;
    private int interest;
    private String introduce;
    /**
     * left_num, limit_today and limit_tomorrow are independent ints; no method here keeps any
     * relation between them, so setting left_num to 5 leaves limit_today as it was.
     */
    private int left_num;
    private int limit_today;
    private int limit_tomorrow;
    private String name;
    private String office;
    private String passwd;
    /**
     * permit and permit_msg are set separately, and nothing ties the message to the code value.
     */
    private int permit;
    private String permit_msg;
    private String school;
    private String special;
    private String title;
    /**
     * Held as an int, so this field takes whole numbers only.
     */
    private int total_left_pay;
    private int total_treat;
    private String wechat;

    public String getAddress() {
        return address;
    }

    public int getAge() {
        return age;
    }

    public String getAlipay() {
        return alipay;
    }

    public String getCity() {
        return city;
    }

    public int getCost() {
        return cost;
    }

    public int getEvaluate_num() {
        return evaluate_num;
    }

    public int getGender() {
        return gender;
    }

    public String getHospital() {
        return hospital;
    }

    public String getHx_groupid() {
        return hx_groupid;
    }

    public String getId() {
        return id;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getIdworker() {
        return idworker;
    }

    public String getImg() {
        return img;
    }

    public String getImg_idcard_a() {
        return img_idcard_a;
    }

    public String getImg_idcard_b() {
        return img_idcard_b;
    }

    public String getImg_package() {
        return img_package;
    }

    public String getImg_paper() {
        return img_paper;
    }

    public String getImg_workcard() {
        return img_workcard;
    }

    public String getImg_yishi() {
        return img_yishi;
    }

    public String getImg_zige() {
        return img_zige;
    }

    public int getInterest() {
        return interest;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getLeft_num() {
        return left_num;
    }

    public int getLimit_today() {
        return limit_today;
    }

    public int getLimit_tomorrow() {
        return limit_tomorrow;
    }

    public String getName() {
        return name;
    }

    public String getOffice() {
        return office;
    }

    public String getPasswd() {
        return passwd;
    }

    public int getPermit() {
        return permit;
    }

    public String getPermit_msg() {
        return permit_msg;
    }

    public String getSchool() {
        return school;
    }

    public String getSpecial() {
        return special;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal_left_pay() {
        return total_left_pay;
    }

    public int getTotal_treat() {
        return total_treat;
    }

    public String getWechat() {
        return wechat;
    }

    /**
     * Each String setter stores the argument as given, null included, and the matching getter
     * later returns that same reference.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Int setters take a primitive, so a caller passing a null Integer fails while unboxing,
     * before this method runs.
     */
    public void setAge(int age) {
        this.age = age;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setEvaluate_num(int evaluate_num) {
        this.evaluate_num = evaluate_num;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public void setHx_groupid(String hx_groupid) {
        this.hx_groupid = hx_groupid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public void setIdworker(String idworker) {
        this.idworker = idworker;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImg_idcard_a(String img_idcard_a) {
        this.img_idcard_a = img_idcard_a;
    }

    public void setImg_idcard_b(String img_idcard_b) {
        this.img_idcard_b = img_idcard_b;
    }

    public void setImg_package(String img_package) {
        this.img_package = img_package;
    }

    public void setImg_paper(String img_paper) {
        this.img_paper = img_paper;
    }

    public void setImg_workcard(String img_workcard) {
        this.img_workcard = img_workcard;
    }

    public void setImg_yishi(String img_yishi) {
        this.img_yishi = img_yishi;
    }

    public void setImg_zige(String img_zige) {
        this.img_zige = img_zige;
    }

    public void setInterest(int interest) {
        this.interest = interest;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setLeft_num(int left_num) {
        this.left_num = left_num;
    }

    public void setLimit_today(int limit_today) {
        this.limit_today = limit_today;
    }

    public void setLimit_tomorrow(int limit_tomorrow) {
        this.limit_tomorrow = limit_tomorrow;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public void setPermit(int permit) {
        this.permit = permit;
    }

    public void setPermit_msg(String permit_msg) {
        this.permit_msg = permit_msg;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setSpecial(String special) {
        this.special = special;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal_left_pay(int total_left_pay) {
        this.total_left_pay = total_left_pay;
    }

    public void setTotal_treat(int total_treat) {
        this.total_treat = total_treat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }
}
