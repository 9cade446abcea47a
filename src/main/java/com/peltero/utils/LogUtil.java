/*
 * Writes to the Android log and to error files, and every method does nothing until setDEBUG(true)
 * is called. Each log call forwards to a two-argument form that adds a fixed prefix to the tag and
 * replaces a null message with the text "null". writeErrorLog renders a Throwable's stack trace in
 * memory and appends it to a file whose path comes from FileUtil.getExternal.
 */
package com.peltero.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class LogUtil {
	/**
	 * Prefixed to every tag; e("net", "x") logs under "wallet-net", and the one-argument forms use
	 * just "wallet-".
	 */
	private static final String TAG = "wallet-";

	/**
	 * Starts false, so logging is off by default; it is shared by all callers and is changed only
	 * through setDEBUG.
	 */
	private static boolean DEBUG = false;

	public static final void e(String message) {
		e("", message);
	}

	public static final void e(String tag, String message) {
		if (DEBUG) {
			// Swaps in the text "null" before a null message reaches Log.
			if (message == null) {
				message = "null";
			}

			Log.e(TAG + tag, message);
		}
	}

	public static final void i(String message) {
		i("", message);
	}

	public static final void i(String tag, String message) {
		if (DEBUG) {
			if (message == null) {
				message = "null";
			}

			Log.i(TAG + tag, message);
		}
	}

	public static final void logD(String message) {
		logD("", message);
	}

	public static final void logD(String tag, String message) {
		if (DEBUG) {
			if (message == null) {
				message = "null";
			}

			Log.i(TAG + tag, message);
		}
	}

	public static void setDEBUG(boolean isDebug) {
		DEBUG = isDebug;
	}

	public static final void w(String message) {
		w("", message);
	}

	public static final void w(String tag, String message) {
		if (DEBUG) {
			if (message == null) {
				message = "null";
			}

			Log.w(TAG + tag, message);
		}
	}

	public static void writeErrorLog(Context pContext, Throwable ex) {
		if (DEBUG) {
			// The file name carries the current time in milliseconds, "err<millis>.txt"; when the
			// returned path is null nothing is written.
			String filePath = FileUtil.getExternal(pContext, "err" + System.currentTimeMillis() + ".txt");
			if (filePath != null) {
				File file = new File(filePath);
				String result = "";
				ByteArrayOutputStream baos = null;
				PrintStream printStream = null;
				try {
					baos = new ByteArrayOutputStream();
					printStream = new PrintStream(baos);
					// The trace goes into a byte buffer rather than to stderr; if this fails,
					// result stays "" and an empty write still follows.
					ex.printStackTrace(printStream);
					byte[] data = baos.toByteArray();
					// Bytes are turned back into text with the platform default charset, the same
					// charset getBytes uses in the write below.
					result = new String(data);
				} catch (Exception ex2) {
					ex2.printStackTrace();
				} finally {
					try {
						if (printStream != null)
							printStream.close();
						if (baos != null)
							baos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				try {
					@SuppressWarnings("resource")
					FileOutputStream fos = new FileOutputStream(file, true);
					try {
						fos.write(result.getBytes());
					} finally {
						fos.close();
					}
				} catch (FileNotFoundException ex1) {
					ex1.printStackTrace();
				} catch (IOException ex2) {
					ex2.printStackTrace();
				}
			}
		}
	}

}
