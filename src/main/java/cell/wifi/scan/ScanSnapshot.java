/*
 * Holds one Wi-Fi scan as a list of ScanResult sorted strongest first, with a timestamp and a scan
 * time. merge combines two snapshots: every result of the one with the later time is kept, then
 * results of the other are added only when their BSSID is not already present.
 */
package cell.wifi.scan;

import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 一次Wifi扫描的结果集。
 *
 */
public final class ScanSnapshot {
    /**
     * signal的量级倒序排列。
     */
    private static final Comparator<ScanResult> SIGNAL_ORDER =
        new SignalLevelComparator();

    private int sequence;
    private ArrayList<ScanResult> results = new ArrayList();
    private long timestamp = 0;
    /**
     * last scand time
     */
    private long time;

    private ScanSnapshot() {
    }

    ScanSnapshot(final List<ScanResult> rs, final long timestamp,
                   final long time) {
        // Copies the caller's list before sorting, so the input list's order is left alone.
        results = new ArrayList(rs);
        Collections.sort(results, SIGNAL_ORDER);
        this.timestamp = timestamp;
        this.time = time;
    }

    public final ArrayList<ScanResult> getResults() {
        return results;
    }

    public final long getTime() {
        return time;
    }

    public final int size() {
        return results.size();
    }

    /**
     * 比较是否有相同的扫描结果集合。
     * 该方法可用于判断wifi网络名单是否发生变化。
     */
    public final boolean sameResults(final ScanSnapshot other) {
        boolean flag = other == null;
        // A null other counts as having the same results.
        return !flag ? CellUtils.sameScanResults(this.results,
                other.results) : true;
    }

    public final ScanSnapshot merge(final ScanSnapshot other) {
        if (other == null) {
            return new ScanSnapshot(this.results,
                    this.timestamp, this.time);
        }
        final ScanSnapshot newone; final ScanSnapshot old;
        if (this.time > other.time) {
            newone = this;
            old = other;
        } else {
            newone = other;
            old = this;
        }

        ScanSnapshot merged = new ScanSnapshot();
        final ArrayList<ScanResult> rs = merged.results;
        // Post-increment: merged gets this snapshot's current sequence, and this snapshot's
        // counter then goes up by one.
        merged.sequence = sequence++;
        merged.timestamp = Math.max(newone.timestamp, old.timestamp);
        merged.time = Math.max(newone.time, old.time);

        // The newer snapshot's results come first in their sorted order, and the older ones added
        // below follow unsorted.
        rs.addAll(newone.results);

        for (ScanResult r : old.results) {
            String bssid = r.BSSID;
            boolean exist = false;
            // Scans rs, which already holds old entries added earlier, so duplicates inside old
            // are skipped too; for example newone {A,B} and old {B,C,C} merge to {A,B,C}.
            for (ScanResult e : merged.results) {
                if (e.BSSID.equals(bssid)) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                rs.add(r);
            }
        }

        return merged;
    }
}
