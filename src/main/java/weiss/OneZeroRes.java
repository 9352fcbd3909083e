/*
 * Proxies a native value carrying a numeric status and five boolean flags (TC, RD, RA, AD, CD),
 * each read and written through a native getter and setter keyed by the Seq-tracked reference
 * number. equals, hashCode and toString fetch all six values live, so equality depends on current
 * field contents, not on identity or reference number.
 */
package weiss;

import go.Seq;

import java.util.Arrays;

//OneZeroRes
public final class OneZeroRes implements Seq.Proxy {
	static { Weiss.touch(); }

	private final int refnum;

	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	/**
	 * Package-private: adopts a reference number for a native value that already exists.
	 */
	OneZeroRes(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

	/**
	 * Allocates a new native value via __New and starts tracking its reference number.
	 */
	public OneZeroRes() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
	private static native int __New();

	public final native boolean getAD();
	public final native void setAD(boolean v);
	public final native boolean getCD();
	public final native void setCD(boolean v);
	public final native boolean getRA();
	public final native void setRA(boolean v);
	public final native boolean getRD();
	public final native void setRD(boolean v);
	public final native long getStatus();
	public final native void setStatus(long v);
	public final native boolean getTC();
	public final native void setTC(boolean v);

	public boolean equals(Object o) {
		if (o == null || !(o instanceof OneZeroRes)) {
			return false;
		}
		OneZeroRes that = (OneZeroRes)o;

		// Compares status first, then each flag; the first mismatch returns false.
		if (this.getStatus() != that.getStatus()) {
			return false;
		}
		if (this.getTC() != that.getTC()) {
			return false;
		}
		if (this.getRD() != that.getRD()) {
			return false;
		}
		if (this.getRA() != that.getRA()) {
			return false;
		}
		if (this.getAD() != that.getAD()) {
			return false;
		}
		if (this.getCD() != that.getCD()) {
			return false;
		}
		return true;
	}

	public int hashCode() {
		return Arrays.hashCode(new Object[] {getStatus(), getTC(), getRD(), getRA(), getAD(), getCD()});
	}

	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("OneZeroRes").append("{");
		b.append("Status:").append(getStatus()).append(",");
		b.append("TC:").append(getTC()).append(",");
		b.append("RD:").append(getRD()).append(",");
		b.append("RA:").append(getRA()).append(",");
		b.append("AD:").append(getAD()).append(",");
		b.append("CD:").append(getCD()).append(",");
		return b.append("}").toString();
	}
}
