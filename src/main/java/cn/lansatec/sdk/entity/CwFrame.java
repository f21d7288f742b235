package cn.lansatec.sdk.entity;

/**
 * 检测帧基类，按时间戳排序（时间早的先处理）
 */
public class CwFrame implements Comparable<CwFrame> {

    protected long timestamp;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int compareTo(CwFrame other) {
        // Long.compare avoids the overflow that subtracting timestamps could cause.
        return Long.compare(timestamp, other.timestamp);
    }
}
