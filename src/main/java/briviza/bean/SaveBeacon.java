/*
 * Mutable pairing of an imported Beacon object with a long time; the time is 0 until setTime is
 * called.
 */
package briviza.bean;

import com.aprilbrother.aprilbrothersdk.Beacon;

public class SaveBeacon {
    private Beacon beacon;
    private long time;
    public void setBeacon(Beacon beacon) { this.beacon = beacon; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
}
