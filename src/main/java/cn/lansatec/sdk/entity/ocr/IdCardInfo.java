/*
 * Copies the text fields and images of one CwRetIdcard struct into a bean, pairing them with a
 * result code that the caller passes in separately. Several fields are renamed on the way: sex
 * becomes gender, folk becomes race, birthday becomes birth, cardno becomes id and idCardImg
 * becomes jpgData. The face image is taken from a nested face object. All setters return this so
 * values can be changed in a chain, and toString prints the text fields but leaves out both image
 * arrays.
 */
package cn.lansatec.sdk.entity.ocr;

import lansatec.ocr.struct.CwRetIdcard;

public class IdCardInfo {

    private int cardType;
    private int result;
    private String name;
    private String gender;
    private String race;
    private String birth;
    private String address;
    private String province;
    private String city;
    private String id;
    private String authority;
    private String validdate1;
    private String validdate2;
    private byte[] jpgData;
    private byte[] faceJpgData;

    /**
     * cwRetIdcard must not be null: reading its type field throws NullPointerException before
     * anything is stored. The result argument is stored as given and is not read from the struct.
     */
    public IdCardInfo(CwRetIdcard cwRetIdcard, int result) {
        this.cardType = cwRetIdcard.type;
        this.result = result;
        this.name = cwRetIdcard.name;
        this.gender = cwRetIdcard.sex;
        this.race = cwRetIdcard.folk;
        this.birth = cwRetIdcard.birthday;
        this.address = cwRetIdcard.address;
        this.province = cwRetIdcard.province;
        this.city = cwRetIdcard.city;
        this.id = cwRetIdcard.cardno;
        this.authority = cwRetIdcard.authority;
        this.validdate1 = cwRetIdcard.validdate1;
        this.validdate2 = cwRetIdcard.validdate2;
        // The image array is kept by reference, not copied, so the bean and the struct share the
        // same bytes.
        this.jpgData = cwRetIdcard.idCardImg;
        // When face is null, faceJpgData stays null, so callers must null-check getFaceJpgData
        // before decoding it.
        if (cwRetIdcard.face != null) {
            this.faceJpgData = cwRetIdcard.face.image;
        }
    }


    public int getCardType() {
        return cardType;
    }

    /**
     * Each setter stores the value without checks and returns this, e.g.
     * info.setName(n).setGender(g).
     */
    public IdCardInfo setCardType(int cardType) {
        this.cardType = cardType;
        return this;
    }

    public int getResult() {
        return result;
    }

    public IdCardInfo setResult(int result) {
        this.result = result;
        return this;
    }

    public String getName() {
        return name;
    }

    public IdCardInfo setName(String name) {
        this.name = name;
        return this;
    }

    public String getGender() {
        return gender;
    }

    public IdCardInfo setGender(String gender) {
        this.gender = gender;
        return this;
    }

    public String getRace() {
        return race;
    }

    public IdCardInfo setRace(String race) {
        this.race = race;
        return this;
    }

    public String getBirth() {
        return birth;
    }

    public IdCardInfo setBirth(String birth) {
        this.birth = birth;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public IdCardInfo setAddress(String address) {
        this.address = address;
        return this;
    }

    public String getProvince() {
        return province;
    }

    public IdCardInfo setProvince(String province) {
        this.province = province;
        return this;
    }

    public String getCity() {
        return city;
    }

    public IdCardInfo setCity(String city) {
        this.city = city;
        return this;
    }

    /**
     * Returns the struct's cardno text, not an identity of this object.
     */
    public String getId() {
        return id;
    }

    public IdCardInfo setId(String id) {
        this.id = id;
        return this;
    }

    public String getAuthority() {
        return authority;
    }

    public IdCardInfo setAuthority(String authority) {
        this.authority = authority;
        return this;
    }

    public String getValiddate1() {
        return validdate1;
    }

    /**
     * Validity strings are copied exactly as the struct held them; nothing here parses or compares
     * them.
     */
    public IdCardInfo setValiddate1(String validdate1) {
        this.validdate1 = validdate1;
        return this;
    }

    public String getValiddate2() {
        return validdate2;
    }

    public IdCardInfo setValiddate2(String validdate2) {
        this.validdate2 = validdate2;
        return this;
    }

    public byte[] getJpgData() {
        return jpgData;
    }

    public IdCardInfo setJpgData(byte[] jpgData) {
        this.jpgData = jpgData;
        return this;
    }

    public byte[] getFaceJpgData() {
        return faceJpgData;
    }

    public IdCardInfo setFaceJpgData(byte[] faceJpgData) {
        this.faceJpgData = faceJpgData;
        return this;
    }

    /**
     * Writes each String field in single quotes and prints a null one as 'null'; jpgData and
     * faceJpgData are left out.
     */
    @Override
    public String toString() {
        return "IdCardInfo{" +
                "cardType=" + cardType +
                ", result=" + result +
                ", name='" + name + '\'' +
                ", gender='" + gender + '\'' +
                ", race='" + race + '\'' +
                ", birth='" + birth + '\'' +
                ", address='" + address + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", id='" + id + '\'' +
                ", authority='" + authority + '\'' +
                ", validdate1='" + validdate1 + '\'' +
                ", validdate2='" + validdate2 + '\'' +
                '}';
    }
}
