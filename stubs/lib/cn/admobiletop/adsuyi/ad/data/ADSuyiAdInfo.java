// Stand-in for the unserved ADSuyi ad SDK: no ad ever fills.
package cn.admobiletop.adsuyi.ad.data;

/** One filled ad; this stand-in never hands one out. */
public interface ADSuyiAdInfo {
    boolean isReleased();

    void release();
}
