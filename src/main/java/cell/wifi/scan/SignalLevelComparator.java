/*
 * Orders ScanResult objects by descending level, so the strongest signal sorts first.
 */
package cell.wifi.scan;

import android.net.wifi.ScanResult;

import java.util.Comparator;

final class SignalLevelComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        return ((ScanResult) o2).level - ((ScanResult) o1).level;
    }
}
