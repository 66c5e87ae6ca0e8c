/*
 * Holds one message list entry: an int id, a name, an image, the message text, a time and a sender
 * marker, with plain accessors and a toString.
 */
package com.solnera.e_clinicapp.base.bean;

public class MsgListBean {
    /**
     * Id : 1212121
     * Name : 张三
     * Image :
     * MessContent : 导医，我要生孩子
     * Time : 2017.10.22 １８:00
     * Sender : 1
     */

    private int Id;
    private String Name;
    private String Image;
    private String MessContent;
    /**
     * Time is kept as text and never parsed here. The sample value mixes full-width and ASCII
     * digits, so any parser must allow for both.
     */
    private String Time;
    /**
     * Sender is a String here, while QuestionMessage stores its Sender as an int.
     */
    private String Sender;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getMessContent() {
        return MessContent;
    }

    public void setMessContent(String messContent) {
        MessContent = messContent;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getSender() {
        return Sender;
    }

    public void setSender(String sender) {
        Sender = sender;
    }

    @Override
    public String toString() {
        // Sender is printed without surrounding quotes, unlike the other String fields.
        return "MsgListBean{" +
                "Id=" + Id +
                ", Name='" + Name + '\'' +
                ", Image='" + Image + '\'' +
                ", MessContent='" + MessContent + '\'' +
                ", Time='" + Time + '\'' +
                ", Sender=" + Sender +
                '}';
    }
}
