package com.obvavik.exception;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ApplicoUncaughtExceptionHandler implements
		Thread.UncaughtExceptionHandler {

	private static final String TAG = ApplicoUncaughtExceptionHandler.class
			.getSimpleName();

	Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;
	private boolean mToFile = true;
	private SimpleDateFormat mFormater;

	/**
	 * The handler that is default at this moment is kept and gets the crash after the log is
	 * written, so create this instance before installing it as the default.
	 */
	public ApplicoUncaughtExceptionHandler(Context context, Boolean toFile) {
		// get the original handler
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		mContext = context;
		mFormater = new SimpleDateFormat("yyyy.MM.dd_HH-mm-ss");

		// Unboxing a null toFile throws NullPointerException.
		mToFile = toFile;
	}

	public void uncaughtException(Thread thread, Throwable ex) {
		Date cal = new Date(System.currentTimeMillis());

		// Prepare the date to be in file name
		String strDate = mFormater.format(cal);

		// Path to location where all log files are stored
		String path = "change to valid path";

		String logFolderName;
		String fullName;

		if (null == path || 0 == path.length()) // Couldn't locate folder. Pop a
		// StatusMessage to display error
		{

			Toast.makeText(mContext, "Couldn't locate app folder.",
					Toast.LENGTH_SHORT).show();
		} else {
			// Else: all is good, enable logging mechanism to begin
			logFolderName = path + "/Unhandled";
			// The date pattern uses dashes and an underscore, so the file name holds no colons or
			// spaces: Ex.yyyy.MM.dd_HH-mm-ss.txt.
			fullName = logFolderName + "/Ex." + strDate + ".txt";

			Writer result = new StringWriter();
			PrintWriter printWriter = new PrintWriter(result);
			ex.printStackTrace(printWriter);
			String stacktrace = result.toString();
			printWriter.close();

			// Write the stacktrace text to a new file
			try {
				File dirs = new File(logFolderName);
				// A failed mkdirs is only logged; the write below still runs, and its IOException
				// is dropped.
				if ((!dirs.exists()) && (dirs.mkdirs() == false)) {
					Log.e(TAG, "Can't create log foler");
				}

				BufferedWriter bos = new BufferedWriter(
						new FileWriter(fullName));
				bos.write(stacktrace);
				bos.flush();
				bos.close();
			} catch (IOException e) {
				// no use of logger here
			}

			mDefaultHandler.uncaughtException(thread, ex);

		}

	}

}
