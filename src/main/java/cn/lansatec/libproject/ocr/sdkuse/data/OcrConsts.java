package cn.lansatec.libproject.ocr.sdkuse.data;

// 当前OCR SDK总控状态的设定参数
public class OcrConsts {
    /**
     * Scores below these values end the detection and clear every cache.
     */
    public static float MinScoreIdFront  = 0.65f;             //身份证正面最低分数
    public static float MinScoreIdBack   = 0.65f;             //身份证背面最低分数
    public static float MinScoreBankLow  = 0.50f;             //低层缓存 最低分数
    public static float MinScoreBankMid  = 0.60f;             //中层缓存 最低分数
    /**
     * At or above these scores a detection is returned at once, without using the cache.
     */
    public static float ImmediateBankScore = 0.70f;           //触发缓存 最高分数
    public static float ImmediateIdScore = 0.70f;             //触发缓存 最高分数

    /**
     * A cache length of 1 or less turns caching off for that card kind.
     */
    public static int MAX_CACHE_SIZE_IDCARD = 3;              //身份证     缓存长度
    public static int MAX_CACHE_SIZE_BANKCARD_LOW = 8;        //银行卡低层 缓存长度
    public static int MAX_CACHE_SIZE_BANKCARD_MID = 3;        //银行卡中层 缓存长度

    public static boolean IS_DRAW_CACHE_ICON = false;         //是否显示缓存区域的裁切图标识
}
