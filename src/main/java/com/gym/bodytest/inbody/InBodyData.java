/*
 * A plain data holder for one set of body measurements. It has 44 float values, an int completion
 * flag and two strings. Every field is public, and each one also has a getter and setter pair.
 * Reading or writing a field directly and going through its accessor therefore touch the same
 * storage. No method computes, checks or converts anything. Each value keeps whatever was last
 * assigned to it, or its default of 0 or null.
 */
package com.gym.bodytest.inbody;

public class InBodyData {
    /**
     * The flag is an int rather than a boolean, so it can hold any int value. Nothing in this
     * class gives meaning to 0 or to any other value.
     */
    public int IsComplete = 0;
    /**
     * Each measurement starts at 0. An object that was never filled reads as all zeros, and a
     * caller cannot tell a stored 0 from a field that was never set.
     */
    public float HT = 0;
    public float WT = 0;
    public float BFM = 0;
    public float SMM = 0;
    public float PBF = 0;
    public float BMI = 0;
    public float WHR = 0;
    /**
     * GENDER and Interpretation are the only reference fields, and both start as null. Code that
     * reads them must handle null, because neither has a non-null default.
     */
    public String GENDER = null;
    public float VFL = 0;

    /**
     * Each *_MIN / *_MAX pair is two independent floats. No code keeps MIN at or below MAX, so a
     * setter can store bounds in either order.
     */
    public float WT_MIN = 0;
    public float WT_MAX = 0;
    public float SMM_MIN = 0;
    public float SMM_MAX = 0;
    public float BFM_MIN = 0;
    public float BFM_MAX = 0;
    public float VFL_MIN = 0;
    public float VFL_MAX = 0;
    /**
     * IBMI, IPBF and IWHR sit next to the BMI, PBF and WHR bounds, but nothing links them. Each is
     * read and written on its own.
     */
    public float IBMI = 0;
    public float BMI_MIN = 0;
    public float BMI_MAX = 0;
    public float IPBF = 0;
    public float PBF_MIN = 0;
    public float PBF_MAX = 0;
    public float IWHR = 0;
    public float WHR_MIN = 0;
    public float WHR_MAX = 0;
    public float BMR = 0;
    public float BMR_MIN = 0;
    public float BMR_MAX = 0;
    /**
     * WC, MC, FC and FS are single values with no paired bounds.
     */
    public float WC = 0;
    public float MC = 0;
    public float FC = 0;
    public float FS = 0;
    public float IBFM = 0;
    public float IFFM = 0;
    /**
     * This MAX_* / MIN_* group uses separate fields from the *_MAX / *_MIN group above. For
     * example, setWT_MAX(80) leaves MAX_WT at 0, and the reverse holds as well.
     */
    public float MAX_WT = 0;
    public float MIN_WT = 0;
    public float MAX_SMM = 0;
    public float MIN_SMM = 0;
    public float MAX_BFM = 0;
    public float MIN_BFM = 0;
    public float MAX_BMI = 0;
    public float MIN_BMI = 0;
    public float MAX_PBF = 0;
    public float MIN_PBF = 0;
    public String Interpretation = null;

    /**
     * Getters return the field as it is. They do not fall back to another value when the field is
     * still 0.
     */
    public int getIsComplete() {
        return IsComplete;
    }

    /**
     * Setters store any argument unchanged, including negative, NaN or infinite floats. No range
     * check is made.
     */
    public void setIsComplete(int isComplete) {
        IsComplete = isComplete;
    }

    public float getHT() {
        return HT;
    }

    public void setHT(float HT) {
        this.HT = HT;
    }

    public float getWT() {
        return WT;
    }

    public void setWT(float WT) {
        this.WT = WT;
    }

    public float getBFM() {
        return BFM;
    }

    public void setBFM(float BFM) {
        this.BFM = BFM;
    }

    public float getSMM() {
        return SMM;
    }

    public void setSMM(float SMM) {
        this.SMM = SMM;
    }

    public float getPBF() {
        return PBF;
    }

    public void setPBF(float PBF) {
        this.PBF = PBF;
    }

    public float getBMI() {
        return BMI;
    }

    public void setBMI(float BMI) {
        this.BMI = BMI;
    }

    public float getWHR() {
        return WHR;
    }

    public void setWHR(float WHR) {
        this.WHR = WHR;
    }

    public String getGENDER() {
        return GENDER;
    }

    /**
     * The String reference is stored as given, and null is accepted. This makes it possible to
     * clear a value that was set earlier.
     */
    public void setGENDER(String GENDER) {
        this.GENDER = GENDER;
    }

    public float getVFL() {
        return VFL;
    }

    public void setVFL(float VFL) {
        this.VFL = VFL;
    }

    public float getWT_MIN() {
        return WT_MIN;
    }

    public void setWT_MIN(float WT_MIN) {
        this.WT_MIN = WT_MIN;
    }

    public float getWT_MAX() {
        return WT_MAX;
    }

    public void setWT_MAX(float WT_MAX) {
        this.WT_MAX = WT_MAX;
    }

    public float getSMM_MIN() {
        return SMM_MIN;
    }

    public void setSMM_MIN(float SMM_MIN) {
        this.SMM_MIN = SMM_MIN;
    }

    public float getSMM_MAX() {
        return SMM_MAX;
    }

    public void setSMM_MAX(float SMM_MAX) {
        this.SMM_MAX = SMM_MAX;
    }

    public float getBFM_MIN() {
        return BFM_MIN;
    }

    public void setBFM_MIN(float BFM_MIN) {
        this.BFM_MIN = BFM_MIN;
    }

    public float getBFM_MAX() {
        return BFM_MAX;
    }

    public void setBFM_MAX(float BFM_MAX) {
        this.BFM_MAX = BFM_MAX;
    }

    public float getVFL_MIN() {
        return VFL_MIN;
    }

    public void setVFL_MIN(float VFL_MIN) {
        this.VFL_MIN = VFL_MIN;
    }

    public float getVFL_MAX() {
        return VFL_MAX;
    }

    public void setVFL_MAX(float VFL_MAX) {
        this.VFL_MAX = VFL_MAX;
    }

    public float getIBMI() {
        return IBMI;
    }

    public void setIBMI(float IBMI) {
        this.IBMI = IBMI;
    }

    public float getBMI_MIN() {
        return BMI_MIN;
    }

    public void setBMI_MIN(float BMI_MIN) {
        this.BMI_MIN = BMI_MIN;
    }

    public float getBMI_MAX() {
        return BMI_MAX;
    }

    public void setBMI_MAX(float BMI_MAX) {
        this.BMI_MAX = BMI_MAX;
    }

    public float getIPBF() {
        return IPBF;
    }

    public void setIPBF(float IPBF) {
        this.IPBF = IPBF;
    }

    public float getPBF_MIN() {
        return PBF_MIN;
    }

    public void setPBF_MIN(float PBF_MIN) {
        this.PBF_MIN = PBF_MIN;
    }

    public float getPBF_MAX() {
        return PBF_MAX;
    }

    public void setPBF_MAX(float PBF_MAX) {
        this.PBF_MAX = PBF_MAX;
    }

    public float getIWHR() {
        return IWHR;
    }

    public void setIWHR(float IWHR) {
        this.IWHR = IWHR;
    }

    public float getWHR_MIN() {
        return WHR_MIN;
    }

    public void setWHR_MIN(float WHR_MIN) {
        this.WHR_MIN = WHR_MIN;
    }

    public float getWHR_MAX() {
        return WHR_MAX;
    }

    public void setWHR_MAX(float WHR_MAX) {
        this.WHR_MAX = WHR_MAX;
    }

    public float getBMR() {
        return BMR;
    }

    public void setBMR(float BMR) {
        this.BMR = BMR;
    }

    public float getBMR_MIN() {
        return BMR_MIN;
    }

    public void setBMR_MIN(float BMR_MIN) {
        this.BMR_MIN = BMR_MIN;
    }

    public float getBMR_MAX() {
        return BMR_MAX;
    }

    public void setBMR_MAX(float BMR_MAX) {
        this.BMR_MAX = BMR_MAX;
    }

    public float getWC() {
        return WC;
    }

    public void setWC(float WC) {
        this.WC = WC;
    }

    public float getMC() {
        return MC;
    }

    public void setMC(float MC) {
        this.MC = MC;
    }

    public float getFC() {
        return FC;
    }

    public void setFC(float FC) {
        this.FC = FC;
    }

    public float getFS() {
        return FS;
    }

    public void setFS(float FS) {
        this.FS = FS;
    }

    public float getIBFM() {
        return IBFM;
    }

    public void setIBFM(float IBFM) {
        this.IBFM = IBFM;
    }

    public float getIFFM() {
        return IFFM;
    }

    public void setIFFM(float IFFM) {
        this.IFFM = IFFM;
    }

    public float getMAX_WT() {
        return MAX_WT;
    }

    public void setMAX_WT(float MAX_WT) {
        this.MAX_WT = MAX_WT;
    }

    public float getMIN_WT() {
        return MIN_WT;
    }

    public void setMIN_WT(float MIN_WT) {
        this.MIN_WT = MIN_WT;
    }

    public float getMAX_SMM() {
        return MAX_SMM;
    }

    public void setMAX_SMM(float MAX_SMM) {
        this.MAX_SMM = MAX_SMM;
    }

    public float getMIN_SMM() {
        return MIN_SMM;
    }

    public void setMIN_SMM(float MIN_SMM) {
        this.MIN_SMM = MIN_SMM;
    }

    public float getMAX_BFM() {
        return MAX_BFM;
    }

    public void setMAX_BFM(float MAX_BFM) {
        this.MAX_BFM = MAX_BFM;
    }

    public float getMIN_BFM() {
        return MIN_BFM;
    }

    public void setMIN_BFM(float MIN_BFM) {
        this.MIN_BFM = MIN_BFM;
    }

    public float getMAX_BMI() {
        return MAX_BMI;
    }

    public void setMAX_BMI(float MAX_BMI) {
        this.MAX_BMI = MAX_BMI;
    }

    public float getMIN_BMI() {
        return MIN_BMI;
    }

    public void setMIN_BMI(float MIN_BMI) {
        this.MIN_BMI = MIN_BMI;
    }

    public float getMAX_PBF() {
        return MAX_PBF;
    }

    public void setMAX_PBF(float MAX_PBF) {
        this.MAX_PBF = MAX_PBF;
    }

    public float getMIN_PBF() {
        return MIN_PBF;
    }

    public void setMIN_PBF(float MIN_PBF) {
        this.MIN_PBF = MIN_PBF;
    }

    public String getInterpretation() {
        return Interpretation;
    }

    /**
     * Interpretation is free text. This class neither parses nor limits its content.
     */
    public void setInterpretation(String Interpretation) {
        this.Interpretation = Interpretation;
    }
}
