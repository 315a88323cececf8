/*
 * Polls the cell location on the listener's worker looper. Each MSG_TICK reads the current
 * CellLocation through the owner's telephony manager and compares it with owner.lastCellLocation.
 * When it counts as changed, it is passed to owner.onCellLocationChanged on this thread, and the
 * tick is posted again 25 seconds later. The handler keeps no state of its own and reads and
 * writes fields of the owning CellStateListener.
 */
package cell.wifi.scan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

final class CellHandler extends Handler {

    /**
     * 周期性扫描基站的消息。
     */
    public static final int MSG_TICK = 5998;
    private CellStateListener owner;
    
    CellHandler(final CellStateListener owner, final Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(final Message msg) {
        super.handleMessage(msg);
        if (msg.what == MSG_TICK) {
            // Starts true, so any case not narrowed below (such as locations of different classes)
            // reports the new location; only same-class GSM or CDMA pairs can clear it.
            boolean changed = true;
            CellLocation newcell = CellUtils.currentCellLocation(
                    owner.provider.getTelephonyManager());
            if (newcell != null) {
                CellLocation old = owner.lastCellLocation;
                if (!CellUtils.isEqual(old, newcell)) {
                    //即使同一类型，也有可能不是同一个位置。
                    if (old.getClass() == newcell.getClass()) {
                        if (old instanceof GsmCellLocation) {
                            changed = ((GsmCellLocation) old).getCid() !=
                                ((GsmCellLocation) newcell).getCid();
                        } else if (old instanceof CdmaCellLocation) {
                            changed = ((CdmaCellLocation)old).getBaseStationId()
                                != ((CdmaCellLocation) newcell).
                                getBaseStationId();
                        }
                    }
                }

                if (changed) {
                    owner.onCellLocationChanged(newcell);
                }
            }

            //25s后再次扫描，刷新周边基站
            if (owner.handler == this) {
                // Reposting only while owner.handler is this handler ends the loop once stop()
                // clears that field or a later start() installs a new handler.
                sendEmptyMessageDelayed(MSG_TICK, 25 * 1000);
            }
        }
    }
}
