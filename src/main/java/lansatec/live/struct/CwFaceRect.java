/*
 * Plain integer rectangle given by an x, y origin plus a width and height.
 */
package lansatec.live.struct;

import java.io.Serializable;

/**
 * 人脸矩形框
 * x,y为坐标点，width为矩形宽，height为矩形高。
 */
public class CwFaceRect implements Serializable {
    public int  x;
    public int  y;
    public int  width;
    public int  height;
}
