/*
 * Holds five sections named A to E, each typed by its own static nested class with the same three
 * members as CheckBean: a list of choice strings, a raw Map called resualt and an int type. The
 * outer setters store the section objects as given. Each section has its own distinct type, so an
 * object of one section cannot be assigned to another even though their shapes match.
 */
package com.solnera.e_clinicapp.doctor.bean;

import java.util.List;
import java.util.Map;

public class DisplayBean {
    /**
     * All five sections start null, so getA through getE return null until the matching setter has
     * run.
     */
    private ABean A;
    private BBean B;
    private CBean C;
    private DBean D;
    private EBean E;

    public ABean getA() {
        return A;
    }

    public BBean getB() {
        return B;
    }

    public CBean getC() {
        return C;
    }

    public DBean getD() {
        return D;
    }

    public EBean getE() {
        return E;
    }

    public void setA(ABean sectionA) {
        A = sectionA;
    }

    public void setB(BBean sectionB) {
        B = sectionB;
    }

    public void setC(CBean sectionC) {
        C = sectionC;
    }

    public void setD(DBean sectionD) {
        D = sectionD;
    }

    public void setE(EBean sectionE) {
        E = sectionE;
    }

    /**
     * The five nested classes are identical line for line but independent, so a field added to one
     * does not appear on the others.
     */
    public static class EBean {
        private List<String> choice;
        /**
         * Being a raw Map, get returns Object and put accepts anything, so any typing of the
         * entries is up to the caller.
         */
        private Map resualt;
        /**
         * type stays 0 until setType runs.
         */
        private int type;

        public List<String> getChoice() {
            return choice;
        }

        public Map getResualt() {
            return resualt;
        }

        public int getType() {
            return type;
        }

        /**
         * The caller's list reference itself is kept, so later changes to that list show through
         * getChoice.
         */
        public void setChoice(List<String> choice) {
            this.choice = choice;
        }

        public void setResualt(Map resualt) {
            this.resualt = resualt;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public static class DBean {
        private List<String> choice;
        private Map resualt;
        private int type;

        public List<String> getChoice() {
            return choice;
        }

        public Map getResualt() {
            return resualt;
        }

        public int getType() {
            return type;
        }

        public void setChoice(List<String> choice) {
            this.choice = choice;
        }

        public void setResualt(Map resualt) {
            this.resualt = resualt;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public static class CBean {
        private List<String> choice;
        private Map resualt;
        private int type;

        public List<String> getChoice() {
            return choice;
        }

        public Map getResualt() {
            return resualt;
        }

        public int getType() {
            return type;
        }

        public void setChoice(List<String> choice) {
            this.choice = choice;
        }

        public void setResualt(Map resualt) {
            this.resualt = resualt;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public static class BBean {
        private List<String> choice;
        private Map resualt;
        private int type;

        public List<String> getChoice() {
            return choice;
        }

        public Map getResualt() {
            return resualt;
        }

        public int getType() {
            return type;
        }

        public void setChoice(List<String> choice) {
            this.choice = choice;
        }

        public void setResualt(Map resualt) {
            this.resualt = resualt;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public static class ABean {
        private List<String> choice;
        private Map resualt;
        private int type;

        public List<String> getChoice() {
            return choice;
        }

        public Map getResualt() {
            return resualt;
        }

        public int getType() {
            return type;
        }

        public void setChoice(List<String> choice) {
            this.choice = choice;
        }

        public void setResualt(Map resualt) {
            this.resualt = resualt;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
