package lansatec.live.define;

/** 人脸检测类型 */
public interface IFaceSwich {
}
