/*
 * Runs on the worker handler and builds a CellInfoSnapshot from the owner's last cell location and
 * signal plus the current neighboring cells, then hands it to the owner's CellEventSink. The
 * owner's lastSnapshot is then replaced, so the next run compares its cellKey against this one.
 */
package cell.wifi.scan;

import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.util.Collections;
import java.util.List;

final class CellRefreshTask implements Runnable {
    private CellStateListener owner;
    
    CellRefreshTask(final CellStateListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        TelephonyManager tm = owner.provider.getTelephonyManager();
        if (tm != null) {
            final List<NeighboringCellInfo> cells =
                CellUtils.neighboringCells(tm);
            final CellProvider provider = owner.provider;
            final CellLocation location = owner.lastCellLocation;
            final SignalStrength signal = owner.lastSignal;
            final ServiceState service = owner.lastServiceState;
            final CellInfoSnapshot snapshot = 
                CellInfoSnapshot.createSnapshot(provider, location, signal);
            if (snapshot != null) {
                if (cells != null) {
                    // The neighbor list is wrapped unmodifiable before it reaches the sink, and a
                    // null list becomes an empty list instead.
                    snapshot.neighbors = Collections.unmodifiableList(cells);
                } else {
                    snapshot.neighbors = Collections.emptyList();
                }

                // The second argument is false on the first snapshot and otherwise true when
                // cellKey differs by != from the previous snapshot's.
                owner.listener.dispatchSnapshot(snapshot,
                        (owner.lastSnapshot == null ? false : snapshot.cellKey
                        != owner.lastSnapshot.cellKey));

                owner.lastSnapshot = snapshot;
            }
        }
    }
}
