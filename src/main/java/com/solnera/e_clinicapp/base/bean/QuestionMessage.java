/*
 * Serializable holder for one message: two int ids, a DNumber string, two content slots typed
 * AnswerBean and Question, a time string, a boolean flag and an int sender code. Java
 * serialization of an instance also requires AnswerBean and Question to be serializable, since
 * both are non-transient fields. Every member is a plain field with a getter and setter.
 */
package com.solnera.e_clinicapp.base.bean;

import com.solnera.e_clinicapp.customer.bean.Question;
import com.solnera.e_clinicapp.doctor.bean.AnswerBean;

import java.io.Serializable;

public class QuestionMessage implements Serializable {
    private int MId;
    private int UId;
    private String DNumber;
    private AnswerBean DocContent;
    private Question UserContent;
    private String Time;
    /**
     * A primitive boolean, so it is false until set; its getter follows the isRecFlag naming.
     */
    private boolean RecFlag;
    /**
     * Sender is an int here but a String in MsgListBean, so moving values between the two needs a
     * conversion.
     */
    private int Sender;

    public int getMId() {
        return MId;
    }

    public void setMId(int MId) {
        this.MId = MId;
    }

    public int getUId() {
        return UId;
    }

    public void setUId(int UId) {
        this.UId = UId;
    }

    public String getDNumber() {
        return DNumber;
    }

    public void setDNumber(String DNumber) {
        this.DNumber = DNumber;
    }

    public AnswerBean getDocContent() {
        return DocContent;
    }

    public void setDocContent(AnswerBean DocContent) {
        this.DocContent = DocContent;
    }

    public Question getUserContent() {
        return UserContent;
    }

    public void setUserContent(Question UserContent) {
        this.UserContent = UserContent;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }

    public boolean isRecFlag() {
        return RecFlag;
    }

    public void setRecFlag(boolean RecFlag) {
        this.RecFlag = RecFlag;
    }

    public int getSender() {
        return Sender;
    }

    public void setSender(int Sender) {
        this.Sender = Sender;
    }

    @Override
    public String toString() {
        // The nested contents print through their own toString, so this output depends on
        // AnswerBean and Question.
        return "QuestionMessage{" +
                "MId=" + MId +
                ", UId=" + UId +
                ", DNumber='" + DNumber + '\'' +
                ", DocContent=" + DocContent +
                ", UserContent=" + UserContent +
                ", Time='" + Time + '\'' +
                ", RecFlag=" + RecFlag +
                ", Sender=" + Sender +
                '}';
    }
}
