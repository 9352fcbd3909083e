/*
 * Empty marker class that has no members or behaviour of its own.
 */
package com.welmelio.home;

public final class PixivHelperApplication_ComponentTreeDeps {
}
