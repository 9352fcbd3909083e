/*
 * Represents a native-side value by its integer reference number, which is registered with Seq on
 * construction. Its type, TTL and data fields are reached only through native accessors. Because
 * equals, hashCode and toString each read those fields afresh, two instances with different
 * reference numbers compare equal when the three values match.
 */
package weiss;

import go.Seq;

import java.util.Arrays;

//Answer
public final class Answer implements Seq.Proxy {
	static { Weiss.touch(); }

	private final int refnum;

	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	/**
	 * Wraps an existing native value instead of allocating one through __New.
	 */
	Answer(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

	public Answer() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
	private static native int __New();

	public final native String getData();
	public final native void setData(String v);
	public final native long getTTL();
	public final native void setTTL(long v);
	public final native long getType();
	public final native void setType(long v);

	public boolean equals(Object o) {
		if (o == null || !(o instanceof Answer)) {
			return false;
		}
		Answer that = (Answer)o;

		if (this.getType() != that.getType()) {
			return false;
		}
		if (this.getTTL() != that.getTTL()) {
			return false;
		}
		String thisData = this.getData();
		String thatData = that.getData();
		// Null data equals only null data.
		if (thisData == null) {
			if (thatData != null) {
				return false;
			}
		} else if (!thisData.equals(thatData)) {
			return false;
		}
		return true;
	}

	public int hashCode() {
		// Hashes the same three fields that equals compares, so equal objects hash alike.
		return Arrays.hashCode(new Object[] {getType(), getTTL(), getData()});
	}

	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("Answer").append("{");
		b.append("Type:").append(getType()).append(",");
		b.append("TTL:").append(getTTL()).append(",");
		b.append("Data:").append(getData()).append(",");
		return b.append("}").toString();
	}
}
