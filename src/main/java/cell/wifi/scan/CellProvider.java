/*
 * Supplies the telephony service and the current network type to the cell-reading code;
 * createSnapshot reads the operator string through getTelephonyManager.
 */
package cell.wifi.scan;

import android.telephony.TelephonyManager;

/**
 * 基站监听的数据来源：电话服务和当前网络。
 */
public interface CellProvider {

    TelephonyManager getTelephonyManager();

    Network getNetwork();

    /**
     * 当前网络；type 为 TelephonyManager 的 PHONE_TYPE_*。
     */
    final class Network {
        public final int type;

        public Network(final int type) {
            this.type = type;
        }
    }
}
