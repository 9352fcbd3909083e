/*
 * Proxies a native value that exposes no fields, holding only a reference number that Seq tracks
 * from construction.
 */
package weiss;

import go.Seq;

import java.util.Arrays;

//OneZeroReq
public final class OneZeroReq implements Seq.Proxy {
	static { Weiss.touch(); }

	private final int refnum;

	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	OneZeroReq(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

	public OneZeroReq() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
	private static native int __New();


	/**
	 * With no fields to compare, any two instances are equal regardless of reference number, which
	 * is why hashCode hashes an empty array to one constant.
	 */
	public boolean equals(Object o) {
		if (o == null || !(o instanceof OneZeroReq)) {
			return false;
		}
		OneZeroReq that = (OneZeroReq)o;

		return true;
	}

	public int hashCode() {
		return Arrays.hashCode(new Object[] {});
	}

	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("OneZeroReq").append("{");
		return b.append("}").toString();
	}
}
