package lansatec.live.struct;

import java.io.Serializable;

/**
 * CwFaceKeypt 人脸关键点算法
 */
public class CwFaceKeypt implements Serializable {
    /** 固定：关键点数量 */
    public final static int CW_MAX_FACE_KEYPT_NUM = 68;

    /** 关键点数组 CwFacePoint[] */
    public CwFacePoint[] points;

    /** 关键点个数 */
    public int nkeypt;

    /** 关键点置信度 */
    public float keyptScore;
}
