/*
 * Listens for telephony signal strength, service state and cell location callbacks, drops small or
 * repeated changes, and turns the rest into snapshot refreshes and service events for a
 * CellEventSink. start() creates a worker HandlerThread with a CellHandler that first polls after
 * 3 seconds and then every 25 seconds, and registers with the TelephonyManager; stop() unregisters
 * and tears the thread down. The last location, signal, service state and snapshot are package
 * fields shared with CellHandler and CellRefreshTask, which read them on the worker thread.
 * Refresh posts are throttled to one per two seconds.
 */
package cell.wifi.scan;

import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * 凡是基站和信号的接收都尽量降低系统调用频率，都做了差校。
 */
public final class CellStateListener extends PhoneStateListener {

    /**
     * 首次周期性扫描前的延迟（毫秒），也用于限制刷新频率。
     */
    private static final int TICK = 3000;

    /**
     * Set by onCellLocationChanged; scheduleRefresh posts nothing until it is non-null.
     */
    CellLocation lastCellLocation = null;
    SignalStrength lastSignal = null;
    ServiceState lastServiceState = null;

    /**
     * 上次细胞请求任务的执行时间戳。
     */
    private long lastRefresh;

    final CellProvider provider;
    final CellEventSink listener;

    CellInfoSnapshot lastSnapshot;

    /**
     * Read by scheduleRefresh and notifyServiceState so callbacks that arrive while stopped do
     * nothing.
     */
    private volatile boolean started;

    //以下属性只能在start、stop时初始化，否则不一致。
    private HandlerThread worker;
    /**
     * Read by CellHandler to decide whether to keep ticking; null while stopped.
     */
    Handler handler;

    private final Runnable refreshRunnable =
        new CellRefreshTask(this);

    public CellStateListener(final CellProvider provider,
            final CellEventSink listener) {
        //空参是没意义的
        if (CellUtils.isEqual(provider, listener)) {
            throw new NullPointerException();
        }
        this.provider = provider;
        this.listener = listener;
        if (provider.getTelephonyManager() == null) {
            throw new NullPointerException("CellProvider: telephony " +
                    "manager is null");
        }
    }

    public final void start() {
        if (!started) {
            started = true;

            // A fresh thread and handler on each start, since stop() quits the previous looper and
            // that thread cannot run again.
            worker = new HandlerThread("worker");
            worker.start();
            handler = new CellHandler(this, worker.getLooper());

            listen(PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
                    | PhoneStateListener.LISTEN_SERVICE_STATE
                    | PhoneStateListener.LISTEN_CELL_LOCATION);

            //周期性扫描基站
            handler.sendEmptyMessageDelayed(
                    CellHandler.MSG_TICK, TICK);
        }
    }

    private void listen(final int events) {
        TelephonyManager tm = provider.getTelephonyManager();
        try {
            tm.listen(this, events);
        } catch (Exception err) {
            Log.w("CellStateListener", new StringBuilder(
                    "can not listen cell state. flags=").append(events).toString(), err);
        }
    }

    public final void stop() {
        if (started) {
            started = false;
            listen(PhoneStateListener.LISTEN_NONE);
            // Clearing every pending tick and refresh post before quitting keeps none of them from
            // running after stop.
            handler.removeCallbacksAndMessages(null);
            worker.quit();
            handler = null;
            worker = null;
        }
    }

    @Override
    public final void onServiceStateChanged(final ServiceState newstate) {
        super.onServiceStateChanged(newstate);
        if (newstate != null) {
            if (CellUtils.isEqual(this.lastServiceState, newstate)) {
                this.lastServiceState = newstate;
                notifyServiceState();
            } else if (this.lastServiceState.getState() != newstate.getState()) {
                this.lastServiceState = newstate;
                notifyServiceState();
            }
        }
    }

    @Override
    public final void onSignalStrengthsChanged(final SignalStrength newone) {
        super.onSignalStrengthsChanged(newone);
        if (newone != null) {
            boolean changed = false;
            //忽略信号格数无意义的变化。
            final int nettype = provider.getNetwork().type;
            final SignalStrength old = this.lastSignal;
            // newone is already non-null here, so only a missing previous signal forces a change.
            if (old == null || newone == null) {
                changed = true;
            } else {
                // diff is old minus new, so only drops count: for GSM, old 20 and new 15 give 5 >
                // 3 and a refresh, while 15 to 20 gives -5 and is ignored; other network types
                // leave changed false.
                int diff = 0;
                if (CellUtils.isGsm(nettype)) {
                    diff = old.getGsmSignalStrength()
                            - newone.getGsmSignalStrength();
                } else if (CellUtils.isCdma(nettype)) {
                    diff = old.getCdmaDbm() - newone.getCdmaDbm();
                }

                if (CellUtils.isGsm(nettype)) {
                    if (diff > 3) {
                        changed = true;
                    }
                } else if (CellUtils.isCdma(nettype)) {
                    if (diff > 6) {
                        changed = true;
                    }
                }
            }

            if (changed) {
                this.lastSignal = newone;
                scheduleRefresh();
            }
        }
    }

    @Override
    public final void onCellLocationChanged(final CellLocation location) {
        super.onCellLocationChanged(location);
        if (location != null) {
            CellInfoSnapshot snapshot = CellInfoSnapshot.createSnapshot(
                    provider, location, null);
            // The location is stored when no snapshot can be built or CellUtils.isNewCell accepts
            // it; a refresh is requested either way.
            if (snapshot == null ? true : CellUtils.isNewCell(snapshot)) {
                this.lastCellLocation = location; //避免不正确的数据。
            }
            scheduleRefresh();
        }
    }

    private void scheduleRefresh() {
        if (started && this.lastCellLocation != null) {
            long now = System.currentTimeMillis();
            // TICK * 2 / 3 is 2000 ms in integer math, so a callback within two seconds of the
            // last post is dropped, not delayed.
            if (now - this.lastRefresh > TICK * 2 / 3) {
                this.lastRefresh = now;
                if (handler != null) {
                    handler.post(this.refreshRunnable);
                }
            }
        }
    }

    private void notifyServiceState() {
        if (started) {
            int event = -1;
            final ServiceState ss = this.lastServiceState;
            if (ss != null) {
                // Maps in service to 1, out of service to 0, and any other or missing state to -1.
                event = ss.getState() == ServiceState.STATE_IN_SERVICE
                        ? 1 : ss.getState() == ServiceState.STATE_OUT_OF_SERVICE
                        ? 0 : -1;
            }
            this.listener.dispatchEvent(12003, event);
        }
    }
}
