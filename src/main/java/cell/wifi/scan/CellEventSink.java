package cell.wifi.scan;

/**
 * 接收基站快照和服务状态事件。
 */
public interface CellEventSink {

    /**
     * @param changed 与上次快照相比换了基站
     */
    void dispatchSnapshot(CellInfoSnapshot snapshot, boolean changed);

    /**
     * 如 12003：1 在服务区，0 不在，-1 未知。
     */
    void dispatchEvent(int what, int value);
}
