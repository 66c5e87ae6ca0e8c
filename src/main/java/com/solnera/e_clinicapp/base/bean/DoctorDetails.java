/*
 * Wraps a doctor record with an int named interest. The record is the nested static DoctorBean
 * defined below, not the package's top-level DoctorBean. The nested type holds text, counters and
 * many image references under snake_case names that match the keys in its sample comment, so
 * name-based mapping can fill it without annotations. Nothing is computed: every member is a plain
 * field with a getter and setter, and all fields start as null or 0.
 */
package com.solnera.e_clinicapp.base.bean;

public class DoctorDetails {
    /**
     * Primitive, so a missing value reads as 0 and cannot be told apart from an explicit 0.
     */
    private int interest;
    /**
     * This field is the nested DoctorDetails.DoctorBean, not
     * com.solnera.e_clinicapp.base.bean.DoctorBean. Inside this file the nested name shadows the
     * top-level one, and the two types cannot be assigned to each other.
     */
    private DoctorBean doctor;
    public int getInterest() {
        return interest;
    }

    public void setInterest(int interest) {
        this.interest = interest;
    }

    /**
     * Returns null until setDoctor runs, so callers must check it before reading nested fields.
     */
    public DoctorBean getDoctor() {
        return doctor;
    }

    public void setDoctor(DoctorBean doctor) {
        this.doctor = doctor;
    }


    /**
     * Static nested, so it can be created without a DoctorDetails instance; outside this file it
     * is written DoctorDetails.DoctorBean.
     */
    public static class DoctorBean {
        /**
         * id : 0
         * passwd : 123456
         * name : 张三
         * hospital : 四川大学华西医院
         * office : 外科
         * special : 骨科
         * cost : 10
         * limit_today : 5
         * limit_tomorrow : 5
         * left_num : 5
         * evaluate_num : 5
         * total_left_pay : 0
         * total_treat : 5
         * title : 主任医师
         * img :
         */

        private String id;
        private String passwd;
        private String name;
        private String hospital;
        private String office;
        private String special;
        /**
         * cost through total_treat are ints, so any key absent from the input leaves its field at
         * 0.
         */
        private int cost;
        private int limit_today;
        private int limit_tomorrow;
        private int left_num;
        private int evaluate_num;
        private int total_left_pay;
        private int total_treat;
        private String title;
        private String img;

        /**
         * The fields from here on are not listed in the sample block above. Expect them to be null
         * or 0 when a source supplies only the sampled keys.
         */
        private String idcard;
        private String img_workcard;
        private String img_paper;
        private String img_zige;
        private String img_yishi;
        private String city;
        private String wechat;
        /**
         * Both age and gender are ints, so an absent value reads as 0, the same as a real 0.
         */
        private int age;
        private String address;
        private int gender;
        private String img_idcard_a;
        private String img_idcard_b;
        private String school;
        private String introduce;
        /**
         * wallet is an int here but a String in the top-level DoctorBean, so copying between the
         * two types needs an explicit conversion.
         */
        private int wallet;
        /**
         * permit is kept as an int beside the text permit_msg; this class does nothing to keep the
         * two consistent.
         */
        private int permit;
        private String permit_msg;
        private String alipay;
        private String idworker;
        private String img_package;
        /**
         * Declared last and not in the sample block; it stays null unless set.
         */
        private String hx_groupid;

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        /**
         * Each img_ getter returns the stored text exactly as given; nothing here checks or loads
         * it.
         */
        public String getImg_workcard() {
            return img_workcard;
        }

        public void setImg_workcard(String img_workcard) {
            this.img_workcard = img_workcard;
        }

        public String getImg_paper() {
            return img_paper;
        }

        public void setImg_paper(String img_paper) {
            this.img_paper = img_paper;
        }

        public String getImg_zige() {
            return img_zige;
        }

        public void setImg_zige(String img_zige) {
            this.img_zige = img_zige;
        }

        public String getImg_yishi() {
            return img_yishi;
        }

        public void setImg_yishi(String img_yishi) {
            this.img_yishi = img_yishi;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }

        public int getAge() {
            return age;
        }

        /**
         * Accepts any int, including negatives; no range check is made.
         */
        public void setAge(int age) {
            this.age = age;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getGender() {
            return gender;
        }

        /**
         * Any int is accepted; this class does not define which values stand for which gender.
         */
        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getImg_idcard_a() {
            return img_idcard_a;
        }

        public void setImg_idcard_a(String img_idcard_a) {
            this.img_idcard_a = img_idcard_a;
        }

        public String getImg_idcard_b() {
            return img_idcard_b;
        }

        public void setImg_idcard_b(String img_idcard_b) {
            this.img_idcard_b = img_idcard_b;
        }

        public String getSchool() {
            return school;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public int getWallet() {
            return wallet;
        }

        public void setWallet(int wallet) {
            this.wallet = wallet;
        }

        public int getPermit() {
            return permit;
        }

        public void setPermit(int permit) {
            this.permit = permit;
        }

        public String getPermit_msg() {
            return permit_msg;
        }

        public void setPermit_msg(String permit_msg) {
            this.permit_msg = permit_msg;
        }

        public String getAlipay() {
            return alipay;
        }

        public void setAlipay(String alipay) {
            this.alipay = alipay;
        }

        public String getIdworker() {
            return idworker;
        }

        public void setIdworker(String idworker) {
            this.idworker = idworker;
        }

        public String getImg_package() {
            return img_package;
        }

        public void setImg_package(String img_package) {
            this.img_package = img_package;
        }

        public String getId() {
            return id;
        }

        /**
         * id is a String even though the sample block shows a number, so numeric comparisons need
         * parsing first.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getPasswd() {
            return passwd;
        }

        public void setPasswd(String passwd) {
            this.passwd = passwd;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHospital() {
            return hospital;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public String getOffice() {
            return office;
        }

        public void setOffice(String office) {
            this.office = office;
        }

        public String getSpecial() {
            return special;
        }

        public void setSpecial(String special) {
            this.special = special;
        }

        public int getCost() {
            return cost;
        }

        public void setCost(int cost) {
            this.cost = cost;
        }

        public int getLimit_today() {
            return limit_today;
        }

        /**
         * limit_today and limit_tomorrow are independent counters. No method here rolls one into
         * the other or checks either against left_num.
         */
        public void setLimit_today(int limit_today) {
            this.limit_today = limit_today;
        }

        public int getLimit_tomorrow() {
            return limit_tomorrow;
        }

        public void setLimit_tomorrow(int limit_tomorrow) {
            this.limit_tomorrow = limit_tomorrow;
        }

        public int getLeft_num() {
            return left_num;
        }

        /**
         * left_num is set directly; nothing recomputes it from the limits.
         */
        public void setLeft_num(int left_num) {
            this.left_num = left_num;
        }

        public int getEvaluate_num() {
            return evaluate_num;
        }

        public void setEvaluate_num(int evaluate_num) {
            this.evaluate_num = evaluate_num;
        }

        /**
         * total_left_pay and total_treat are plain ints set from outside; no method here
         * accumulates them.
         */
        public int getTotal_left_pay() {
            return total_left_pay;
        }

        public void setTotal_left_pay(int total_left_pay) {
            this.total_left_pay = total_left_pay;
        }

        public int getTotal_treat() {
            return total_treat;
        }

        public void setTotal_treat(int total_treat) {
            this.total_treat = total_treat;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getHx_groupid() {
            return hx_groupid;
        }

        public void setHx_groupid(String hx_groupid) {
            this.hx_groupid = hx_groupid;
        }
    }
}
