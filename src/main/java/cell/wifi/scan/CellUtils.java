/*
 * Static helpers for cell scanning: TelephonyManager reads that give null instead of throwing, a
 * validity check on a snapshot's cell and lac, and a BSSID-set comparison of two Wi-Fi scans.
 */
package cell.wifi.scan;

import android.net.wifi.ScanResult;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class CellUtils {

    private CellUtils() {
    }

    /**
     * 任一为空即为 true（调用处据此判空，而非比较内容）。
     */
    static boolean isEqual(final Object a, final Object b) {
        return a == null || b == null;
    }

    static boolean isGsm(final int type) {
        return type == TelephonyManager.PHONE_TYPE_GSM;
    }

    static boolean isCdma(final int type) {
        return type == TelephonyManager.PHONE_TYPE_CDMA;
    }

    /**
     * 无权限或系统不支持时返回 null。
     */
    static List<NeighboringCellInfo> neighboringCells(final TelephonyManager tm) {
        // Any exception from the platform call, such as a missing permission, becomes null, so
        // callers must test for null rather than catch.
        try {
            return tm.getNeighboringCellInfo();
        } catch (Exception e) {
            return null;
        }
    }

    static CellLocation currentCellLocation(final TelephonyManager tm) {
        try {
            return tm == null ? null : tm.getCellLocation();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 基站号、区号有效（非 -1、0、65535 等占位值）才算新的基站。
     */
    static boolean isNewCell(final CellInfoSnapshot s) {
        // cid must be positive and not 65535 or Integer.MAX_VALUE; lac may be 0 but not negative
        // or Integer.MAX_VALUE. A snapshot with lac 0 and cid 1 passes, and one with cid -1 fails.
        return s.cid > 0 && s.cid != 0xffff && s.cid != Integer.MAX_VALUE
                && s.lac >= 0 && s.lac != Integer.MAX_VALUE;
    }

    /**
     * 两次扫描的 BSSID 集合相同。
     */
    static boolean sameScanResults(final List<ScanResult> a, final List<ScanResult> b) {
        // Both lists must be non-null. Equal sizes, with every BSSID of b found in a, count as the
        // same scan; order and signal levels are ignored.
        if (a.size() != b.size()) {
            return false;
        }
        final Set<String> ids = new HashSet<String>();
        for (ScanResult r : a) {
            ids.add(r.BSSID);
        }
        for (ScanResult r : b) {
            if (!ids.contains(r.BSSID)) {
                return false;
            }
        }
        return true;
    }
}
