package go.weiss.gojni;

// Java class to access to resources in a Go package.
public final class R {
	private R(){};
}
