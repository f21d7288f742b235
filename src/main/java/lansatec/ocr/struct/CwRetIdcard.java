package lansatec.ocr.struct;

/**
 * 身份证识别结果
 */
public class CwRetIdcard extends CwRetBase {

    public int type;
    public String cardno;
    public String name;
    public String sex;
    public String folk;
    public String address;
    public String birthday;
    public String province;
    public String city;
    public String authority;
    public String validdate1;
    public String validdate2;
    public byte[] idCardImg;
    /**
     * face and idCardImg stay null until set. Face holds a width, a height and the raw image
     * bytes.
     */
    public Face face;

    /**
     * 身份证人像
     */
    public static class Face {
        public int width;
        public int height;
        public byte[] image;
    }
}
