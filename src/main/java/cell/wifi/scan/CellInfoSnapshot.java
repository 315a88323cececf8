/*
 * Turns one GSM or CDMA cell location, plus an optional signal reading, into a flat snapshot with
 * operator codes and a 64-bit cell key. createSnapshot is the only way to build one, and any field
 * it cannot fill keeps -1.
 */
package cell.wifi.scan;

import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.SignalStrength;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import java.util.List;

/**
 * 一次基站读数：运营商、区号、基站号、信号和周边基站。
 */
public final class CellInfoSnapshot {
    public int phoneType;
    public int mcc = -1;
    public int mnc = -1;
    public int lac = -1;
    public int cid = -1;
    public int signal = -1;
    /** lac 与 cid 合成，用于判断是否换了基站。 */
    public long cellKey;
    public List<NeighboringCellInfo> neighbors;

    private CellInfoSnapshot() {
    }

    /**
     * GSM/CDMA 以外的位置或空位置返回 null。
     */
    static CellInfoSnapshot createSnapshot(final CellProvider provider,
            final CellLocation location, final SignalStrength strength) {
        final CellInfoSnapshot s = new CellInfoSnapshot();
        if (location instanceof GsmCellLocation) {
            final GsmCellLocation gsm = (GsmCellLocation) location;
            s.phoneType = 1;
            s.lac = gsm.getLac();
            s.cid = gsm.getCid();
            // Without a signal reading, signal stays -1.
            if (strength != null) {
                s.signal = strength.getGsmSignalStrength();
            }
        } else if (location instanceof CdmaCellLocation) {
            final CdmaCellLocation cdma = (CdmaCellLocation) location;
            s.phoneType = 2;
            s.mnc = cdma.getSystemId();
            s.lac = cdma.getNetworkId();
            s.cid = cdma.getBaseStationId();
            if (strength != null) {
                s.signal = strength.getCdmaDbm();
            }
        } else {
            return null;
        }
        // The operator string splits as three digits of MCC, then the rest as MNC: "46001" gives
        // mcc 460 and mnc 1. CDMA keeps its system id as mnc. A short or non-numeric string leaves
        // the codes at -1, but mcc stays set if only the mnc part fails.
        final String op = provider.getTelephonyManager().getNetworkOperator();
        if (op != null && op.length() >= 5) {
            try {
                s.mcc = Integer.parseInt(op.substring(0, 3));
                if (s.phoneType == 1) {
                    s.mnc = Integer.parseInt(op.substring(3));
                }
            } catch (NumberFormatException ignored) {
            }
        }
        // Puts lac in the high 32 bits and cid in the low 32. The mask stops a negative cid from
        // sign-extending over lac: lac 0x12 with cid -1 gives 0x00000012FFFFFFFF.
        s.cellKey = ((long) s.lac << 32) | (s.cid & 0xffffffffL);
        return s;
    }
}
