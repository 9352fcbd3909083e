// Stand-in for ObjectBox on hosts without its native library: the in-memory store has no transactions, so none is ever made.
package io.objectbox;

public class Transaction {
}
