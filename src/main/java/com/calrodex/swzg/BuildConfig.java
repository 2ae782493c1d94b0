package com.calrodex.swzg;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
