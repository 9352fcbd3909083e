/*
 * Proxies a native value with a name string and a numeric type, both reached through native
 * accessors on the Seq-tracked reference number. equals, hashCode and toString read the fields at
 * call time.
 */
package weiss;

import go.Seq;

import java.util.Arrays;

//Question
public final class Question implements Seq.Proxy {
	static { Weiss.touch(); }

	private final int refnum;

	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	Question(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

	public Question() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
	private static native int __New();

	public final native String getName();
	public final native void setName(String v);
	public final native long getType();
	public final native void setType(long v);

	public boolean equals(Object o) {
		if (o == null || !(o instanceof Question)) {
			return false;
		}
		Question that = (Question)o;

		String thisName = this.getName();
		String thatName = that.getName();
		// A null name matches only another null name; otherwise String.equals decides.
		if (thisName == null) {
			if (thatName != null) {
				return false;
			}
		} else if (!thisName.equals(thatName)) {
			return false;
		}
		if (this.getType() != that.getType()) {
			return false;
		}
		return true;
	}

	public int hashCode() {
		// Hashes the same two fields that equals compares, so equal objects hash alike;
		// Arrays.hashCode accepts a null name.
		return Arrays.hashCode(new Object[] {getName(), getType()});
	}

	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("Question").append("{");
		b.append("Name:").append(getName()).append(",");
		b.append("Type:").append(getType()).append(",");
		return b.append("}").toString();
	}
}
