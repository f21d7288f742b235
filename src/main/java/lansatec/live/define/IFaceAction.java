package lansatec.live.define;

/** 动作活体标示位 */
public interface IFaceAction {
}
