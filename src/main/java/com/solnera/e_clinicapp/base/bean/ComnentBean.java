/*
 * Data holder for one comment: the ids of the comment, user and doctor, plus text, time, avatar
 * and nickname, each with a getter and setter. The no-argument constructor leaves the ints at 0
 * and the strings null; the full constructor sets every field.
 */
package com.solnera.e_clinicapp.base.bean;

public class ComnentBean {

    /**
     * Cid : 3
     * Uid : 3    用户id
     * UNmae    用户昵称
     * Content : AGDSHD
     * Did : 34
     * Uimage : asasas
     */

    private final String TAG = "ComnentBean";
    private int Cid; //评论id
    private int Uid;//用户id
    private String Content;//内容
    private int Did;//医生id
    /**
     * Time is plain text; nothing here parses it.
     */
    private String Time; //时间
    private String Uimage;//头像
    private String UName;//昵称

    public ComnentBean() {

    }

    /**
     * The arguments run cid, uid, did, then content, time, uimage, UName, which differs from the
     * field order. The three ints and the four strings cannot be told apart by type, so swapping
     * uid and did still compiles.
     */
    public ComnentBean(int cid, int uid, int did, String content, String time, String uimage, String UName) {
        Cid = cid;
        Uid = uid;
        Did = did;
        Content = content;
        Time = time;
        Uimage = uimage;
        this.UName = UName;
    }

    public int getCid() {
        return Cid;
    }

    public String getContent() {
        return Content;
    }

    public int getDid() {
        return Did;
    }

    public String getTime() {
        return Time;
    }

    public String getUName() {
        return UName;
    }

    public int getUid() {
        return Uid;
    }

    public String getUimage() {
        return Uimage;
    }

    public void setCid(int cid) {
        Cid = cid;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setDid(int did) {
        Did = did;
    }

    public void setTime(String time) {
        Time = time;
    }

    public void setUName(String UName) {
        this.UName = UName;
    }

    public void setUid(int uid) {
        Uid = uid;
    }

    public void setUimage(String uimage) {
        Uimage = uimage;
    }

    /**
     * TAG is left out of the string.
     */
    @Override
    public String toString() {
        return "ComnentBean{" +
                "Cid=" + Cid +
                ", Uid=" + Uid +
                ", Content='" + Content + '\'' +
                ", Did=" + Did +
                ", Time='" + Time + '\'' +
                ", Uimage='" + Uimage + '\'' +
                ", UName='" + UName + '\'' +
                '}';
    }
}
