package lansatec.live.struct;

import lansatec.live.define.CwImageAngle;
import lansatec.live.define.CwImageFormat;
import lansatec.live.define.CwImageMirror;

import java.io.Serializable;

/**
 * Unless set, format is CW_IMG_GRAY8, and angle and mirror wrap 0. dataLen is separate from
 * data.length and is not kept in step with it here.
 */
public class CwImage implements Serializable {
    /** 数据区 byte[] */
    public byte[] data;

    /** 数据区长度 */
    public int  dataLen;

    /** 图像宽(像素数) int */
    public int  width;

    /** 图像高(像素数) int */
    public int  height;

    /** 透明度 float*/
    public float   alpha;

    /** R通道默认值 int */
    public int    r;

    /** G通道默认值 int */
    public int    g;

    /** B通道默认值 int */
    public int    b;

    /** 图像格式参见CwImageFormat int */
    public CwImageFormat format = new CwImageFormat(CwImageFormat.CW_IMG_GRAY8);

    /** 图像旋转角度 int */
    public CwImageAngle angle = new CwImageAngle(0);

    /** 图像镜像类型 int */
    public CwImageMirror mirror = new CwImageMirror(0);

    /** 当前图片帧生成时间戳 long*/
    public long timestamp;

    /** 当前帧图片所处阶段 int*/
    public int  stageflag;

    /** 当前图片坐标映射方式 int*/
    public int  coordMap;

}
